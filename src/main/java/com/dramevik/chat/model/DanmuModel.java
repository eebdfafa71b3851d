/*
 * Holds one bullet-comment entry: sender id, nickname, avatar, VIP level, message text, level and
 * location. All are Strings with plain accessors. It is Serializable so it can be put into a
 * Bundle or Intent, and toString prints every field for logging.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * 弹幕model
 */

public class DanmuModel implements Serializable {
    private String userId;
    private String nickName;
    private String headPic;
    private String vipLevel;
    private String msg;
    private String level;
    private String location;

    public String getHeadPic() {
        return headPic;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Lists all seven fields in declaration order, each inside single quotes. A null field shows
     * as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "DanmuModel{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headPic='" + headPic + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", msg='" + msg + '\'' +
                ", level='" + level + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
