/*
 * Wraps one boolean, yaMedals, with accessors and a toString such as ShareModel{yaMedals=true} for
 * logging.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class ShareModel implements Serializable {
    private boolean yaMedals;

    public boolean isYaMedals() {
        return yaMedals;
    }

    public void setYaMedals(boolean yaMedals) {
        this.yaMedals = yaMedals;
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "yaMedals=" + yaMedals +
                '}';
    }
}
