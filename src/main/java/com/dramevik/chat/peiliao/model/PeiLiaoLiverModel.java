/*
 * Holds a room id, a peer id and a flag id as Strings, with plain accessors that do no checking.
 */
package com.dramevik.chat.peiliao.model;

public class PeiLiaoLiverModel {
    /**
     * roomId and peerId start out as the same fixed id, so until a setter runs both getters return
     * "1000004", while flagId starts as null.
     */
    private String roomId = "1000004";
    //订单id是否已经派单
    private String flagId;
    private String peerId = "1000004";

    public String getFlagId() {
        return flagId;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
