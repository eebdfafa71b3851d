/*
 * Holds two GoogleModel references, gold and platinum, with plain accessors; each reads null until
 * its setter runs.
 */
package com.dramevik.chat.peiliao.model;

import com.dramevik.chat.model.GoogleModel;

public class VipGoogleModel {

    /**
     * gold : GoogleModel
     * platinum : GoogleModel
     */

    private GoogleModel gold;
    private GoogleModel platinum;

    public GoogleModel getGold() {
        return gold;
    }

    public GoogleModel getPlatinum() {
        return platinum;
    }

    public void setGold(GoogleModel gold) {
        this.gold = gold;
    }

    public void setPlatinum(GoogleModel platinum) {
        this.platinum = platinum;
    }
}
