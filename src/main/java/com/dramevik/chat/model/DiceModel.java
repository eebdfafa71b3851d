/*
 * Holds a dice result: coin, coinRemain, diamondRemain and dice, every one a String, so callers
 * must parse them before any arithmetic. No field has an initial value, so an unset one reads as
 * null, and parsing null throws.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class DiceModel implements Serializable {

    private String coin;

    private String coinRemain;

    private String diamondRemain;

    private String dice;

    public String getCoin() {
        return coin;
    }

    public String getCoinRemain() {
        return coinRemain;
    }

    public String getDiamondRemain() {
        return diamondRemain;
    }

    public String getDice() {
        return dice;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCoinRemain(String coinRemain) {
        this.coinRemain = coinRemain;
    }

    public void setDiamondRemain(String diamondRemain) {
        this.diamondRemain = diamondRemain;
    }

    public void setDice(String dice) {
        this.dice = dice;
    }
}
