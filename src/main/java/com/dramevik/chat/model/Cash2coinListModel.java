/*
 * Holds one cash-to-coin option with coin, ext_coin and cash amounts, all kept as Strings.
 * Arithmetic or ordering needs parsing first; sorted as text, "500" comes before "60".
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class Cash2coinListModel implements Serializable {


    /**
     * coin : 500
     * ext_coin : 0
     * cash : 50
     */

    private String coin;
    private String ext_coin;
    private String cash;

    public String getCash() {
        return cash;
    }

    public String getCoin() {
        return coin;
    }

    public String getExt_coin() {
        return ext_coin;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setExt_coin(String ext_coin) {
        this.ext_coin = ext_coin;
    }
}
