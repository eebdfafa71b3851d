/*
 * Holds wallet figures: balance, cash and coin as doubles, plus leftCoins, an int price and a
 * String uid, grouped in two blocks with their own sample values. Fields a response leaves out
 * stay at 0 or null. Because doubles cannot store values like 0.10 exactly, display code should
 * round them.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class CoinModel implements Serializable {
    /**
     * balance : 1000.00
     * cash : 0.00
     * coin : 1000.00
     */

    private double balance;
    private double cash;
    private double coin;
    /**
     * leftCoins : 1234343
     * price : 25
     * uid : 1
     */

    private double leftCoins;
    private int price;
    private String uid;

    public double getBalance() {
        return balance;
    }

    public double getCash() {
        return cash;
    }

    public double getCoin() {
        return coin;
    }

    public double getLeftCoins() {
        return leftCoins;
    }

    public int getPrice() {
        return price;
    }

    public String getUid() {
        return uid;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setLeftCoins(double leftCoins) {
        this.leftCoins = leftCoins;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
