/*
 * Holds a user's balance figures (cash, cashout, cashOuted, coin and shell) as strings. A value
 * such as "300" must be parsed before any sum or comparison.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class MyCapitalModel implements Serializable {

    /**
     * cash : 300
     * cashout : 299
     * cashOuted : 20
     * coin : 500
     * shell : 100
     */

    private String cash;
    /**
     * cashout and cashOuted have similar names but are separate fields, each with its own getter
     * and setter.
     */
    private String cashout;
    private String cashOuted;
    private String coin;
    private String shell;

    public String getCash() {
        return cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }

    public String getCashout() {
        return cashout;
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

    public void setCashOuted(String cashOuted) {
        this.cashOuted = cashOuted;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }
}
