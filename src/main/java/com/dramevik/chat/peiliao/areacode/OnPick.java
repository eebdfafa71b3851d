/*
 * Callback that receives the Country a user has picked.
 */
package com.dramevik.chat.peiliao.areacode;

import com.dramevik.chat.model.Country;

public interface OnPick {
    void onPick(Country country);
}
