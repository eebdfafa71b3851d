/*
 * Holds one boolean, isCan, which reads false until setCan stores a value.
 */
package com.dramevik.chat.peiliao.model;

public class CanDateOrderModel {

    private boolean isCan;

    public boolean isCan() {
        return isCan;
    }

    public void setCan(boolean can) {
        isCan = can;
    }
}
