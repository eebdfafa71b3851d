/*
 * Exposes four public String fields that are read and written directly, with no accessors.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class UsepropConfigModel implements Serializable {
    public String barrage, broadcast, remainCoins, transfer;
}
