/*
 * Carries two strings, coin_remain and howPay, through plain getters and setters; coin_remain
 * stays a String, so callers must parse it before doing arithmetic.
 */
package com.dramevik.chat.peiliao.model;

public class CoinPeilLiaoModel {

    private String coin_remain;
    private String howPay;

    public String getCoin_remain() {
        return coin_remain;
    }

    public String getHowPay() {
        return howPay;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public void setHowPay(String howPay) {
        this.howPay = howPay;
    }
}
