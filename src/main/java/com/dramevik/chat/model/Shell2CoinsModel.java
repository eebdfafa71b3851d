/*
 * Holds four String values, cash, cashouted, coin and shell, each with a direct getter and setter
 * and null until set. Because every value is a String, any arithmetic on them needs parsing first.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class Shell2CoinsModel implements Serializable {

    private String cash;
    private String cashouted;
    private String coin;
    private String shell;

    public String getCash() {
        return cash;
    }

    public String getCashouted() {
        return cashouted;
    }

    public String getCoin() {
        return coin;
    }

    public String getShell() {
        return shell;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCashouted(String cashouted) {
        this.cashouted = cashouted;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }
}
