/*
 * Holds four remaining balances (coin, diamond, shell and silver) as Strings, each behind a plain
 * getter and setter. Being Serializable, an instance can be passed whole between Android
 * components or written out by Java serialization.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class MyWalletModel implements Serializable {

    /**
     * Each balance is a String and stays null until its setter runs, so callers must check for
     * null before parsing it as a number.
     */
    private String coin_remain;
    private String diamond_remain;
    private String shell_remain;
    private String silver_remain;

    public String getCoin_remain() {
        return coin_remain;
    }

    public String getDiamond_remain() {
        return diamond_remain;
    }

    public String getShell_remain() {
        return shell_remain;
    }

    public String getSilver_remain() {
        return silver_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public void setDiamond_remain(String diamond_remain) {
        this.diamond_remain = diamond_remain;
    }

    public void setShell_remain(String shell_remain) {
        this.shell_remain = shell_remain;
    }

    public void setSilver_remain(String silver_remain) {
        this.silver_remain = silver_remain;
    }
}
