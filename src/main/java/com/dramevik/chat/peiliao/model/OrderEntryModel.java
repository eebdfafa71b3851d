/*
 * Holds pubId, pubOrderNums, a running flag and freeAnchorNum behind plain getters and setters.
 */
package com.dramevik.chat.peiliao.model;

public class OrderEntryModel {

    private String pubId;
    private int pubOrderNums;
    private boolean isRuningPubOrder;
    private int freeAnchorNum;

    public int getFreeAnchorNum() {
        return freeAnchorNum;
    }

    public String getPubId() {
        return pubId;
    }

    public int getPubOrderNums() {
        return pubOrderNums;
    }

    public boolean isRuningPubOrder() {
        return isRuningPubOrder;
    }

    public void setFreeAnchorNum(int freeAnchorNum) {
        this.freeAnchorNum = freeAnchorNum;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public void setPubOrderNums(int pubOrderNums) {
        this.pubOrderNums = pubOrderNums;
    }

    /**
     * Writes isRuningPubOrder; the parameter is spelled runningPubOrder, while the field and
     * getter keep the single-n spelling.
     */
    public void setRuningPubOrder(boolean runningPubOrder) {
        isRuningPubOrder = runningPubOrder;
    }
}
