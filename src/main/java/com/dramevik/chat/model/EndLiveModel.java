/*
 * Holds end-of-broadcast statistics: share count, new fans, today's time span and the current live
 * gain, all as Strings with plain accessors. It is Serializable for passing in a Bundle.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class EndLiveModel implements Serializable {
    private String  shareNum;
    private String newFans;
    private String todayTimeSpan;
    /**
     * Only this field starts as "". The other three stay null until set, so text built by
     * concatenating them can show "null".
     */
    private String currentLiveGain = "";

    public String getCurrentLiveGain() {
        return currentLiveGain;
    }

    public String getNewFans() {
        return newFans;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public void setCurrentLiveGain(String currentLiveGain) {
        this.currentLiveGain = currentLiveGain;
    }

    public void setNewFans(String newFans) {
        this.newFans = newFans;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public void setTodayTimeSpan(String todayTimeSpan) {
        this.todayTimeSpan = todayTimeSpan;
    }
}
