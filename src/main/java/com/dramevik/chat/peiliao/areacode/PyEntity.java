/*
 * Contract for list items that expose a non-null pinyin string.
 */
package com.dramevik.chat.peiliao.areacode;

import android.support.annotation.NonNull;

public interface PyEntity {

    @NonNull
    String getPinyin();
}
