/*
 * Pairs a playUrl with a pushUrl. Both fields are public, are also exposed through getters and
 * setters, and start as null.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class PushUrlModel implements Serializable {

    public String playUrl;
    public String pushUrl;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
