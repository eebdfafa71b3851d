/*
 * Pairs a coin string with a shell string. Both are null until set and have plain accessors.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class Shell2coinListModel implements Serializable {

    private String coin;
    private String shell;

    public String getCoin() {
        return coin;
    }

    public String getShell() {
        return shell;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }
}
