/*
 * Represents one row of a private chat list with peer, userName, faceUrl, message,
 * unreadMessageNum, isRead, time and topType. Fields are public and also have accessors. The
 * String fields start as "" so display code gets an empty string rather than null until a setter
 * supplies one. compareTo sorts rows by time in descending order, so Collections.sort places the
 * row with the largest time first.
 */
package com.dramevik.chat.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class PrivateChatListModel implements Serializable, Comparable {
    public PrivateChatListModel() {
    }

    public String peer = "";
    public String userName = "";
    public String faceUrl = "";
    public long unreadMessageNum = 0;
    public String message = "";
    public boolean isRead;
    public long time;
    public int topType = 0;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getPeer() {
        return peer;
    }

    public long getTime() {
        return time;
    }

    public int getTopType() {
        return topType;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public void setUnreadMessageNum(long unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    @Override
    public String toString() {
        return "PrivateChatListModel{" +
                "peer='" + peer + '\'' +
                ", userName='" + userName + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", unreadMessageNum=" + unreadMessageNum +
                ", message='" + message + '\'' +
                ", isRead=" + isRead +
                ", time=" + time +
                ", topType=" + topType +
                '}';
    }

    /**
     * Takes a raw Object because the class implements the raw Comparable type; any argument that
     * is not a PrivateChatListModel throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (!(o instanceof PrivateChatListModel)) {
            throw new ClassCastException();
        }

        // Subtracts this time from the other row's time, so a larger time sorts earlier. With
        // this.time 100 and the other row's time 200, l is 100 and the result is 1, which places
        // this row after the other.
        long l = ((PrivateChatListModel) o).getTime() - this.getTime();

        if (l > 0) {
            return 1;
        } else if (l < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
