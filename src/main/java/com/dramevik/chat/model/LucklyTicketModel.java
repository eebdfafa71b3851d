/*
 * Holds a single flag, isGet, which is read by isGet and written by setGet.
 */
package com.dramevik.chat.model;

public class LucklyTicketModel {
    private boolean isGet;

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }
}
