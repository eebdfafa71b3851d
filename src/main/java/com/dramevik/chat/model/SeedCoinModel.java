/*
 * Holds two long values, inx and remain, both 0 until set, with plain accessors; it is
 * Serializable so it can be passed between components.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class SeedCoinModel implements Serializable {

     private long inx;
     private long remain;

    public long getInx() {
        return inx;
    }

    public long getRemain() {
        return remain;
    }

    public void setInx(long inx) {
        this.inx = inx;
    }

    public void setRemain(long remain) {
        this.remain = remain;
    }
}
