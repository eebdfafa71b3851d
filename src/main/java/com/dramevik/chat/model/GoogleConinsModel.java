/*
 * Holds six independent String values with plain accessors and no derived values or checks.
 * Because every value is kept as text, a caller that uses one as a number must parse it and handle
 * null or non-numeric input itself.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class GoogleConinsModel implements Serializable {
    private String cashOuted;
    private String shell;
    private String coin;
    /**
     * cashOuted and cashout are separate fields with separate accessors; setting one never changes
     * the other.
     */
    private String cashout;
    private String silver;
    private String cash;

    public void setCashOuted(String cashOuted) {
        this.cashOuted = cashOuted;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }

    public String getShell() {
        return shell;
    }

    public String getCoin() {
        return coin;
    }

    public String getCashout() {
        return cashout;
    }

    public String getSilver() {
        return silver;
    }

    public String getCash() {
        return cash;
    }
}
