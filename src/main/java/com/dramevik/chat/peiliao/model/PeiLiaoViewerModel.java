/*
 * Holds a flag id, a room id and an AnchorInfo reference, with plain accessors that do no
 * checking.
 */
package com.dramevik.chat.peiliao.model;

public class PeiLiaoViewerModel {
    //订单id是否已经派单
    private String flagId;
    /**
     * roomId starts as an empty string, unlike flagId and girlInfoModel, so getRoomId returns null
     * only after setRoomId(null).
     */
    private String roomId = "";
    private AnchorInfo girlInfoModel;

    public String getFlagId() {
        return flagId;
    }

    public AnchorInfo getGirlInfoModel() {
        return girlInfoModel;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public void setGirlInfoModel(AnchorInfo girlInfoModel) {
        this.girlInfoModel = girlInfoModel;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
