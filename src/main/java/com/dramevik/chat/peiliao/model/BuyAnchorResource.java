/*
 * Holds a single int, free, which reads 0 until it is set.
 */
package com.dramevik.chat.peiliao.model;

public class BuyAnchorResource {

    private int free;

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
