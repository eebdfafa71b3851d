/*
 * Plain serializable data holder for one room or session state snapshot: gift totals, watch time,
 * manager and mute flags, a guard record, stream URLs, a red-packet queue, VIP level, follow
 * status and rank text. Each field has its own getter and setter, which store and return the value
 * unchanged, with no validation or derived state. The nested AnchorGuardBean is also serializable,
 * so the whole object graph can pass through Java serialization as one unit.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance needs every non-null field value to be serializable too,
 * including the AnchorGuardBean and each element in the red-packet list; otherwise writing it
 * throws NotSerializableException.
 */
public class EntenModel implements Serializable {

    private long giftValue;
    private String gifShellValue;
    private long uidWatchMin;
    private boolean ismanager;
    private boolean isnowords;
    private AnchorGuardBean anchorGuard;
    private String adorable;
    private String freeGift;
    private String onimg;
    private long expireDoubleLevel;
    /**
     * Holds whatever list the setter received, and the getter returns that same reference, so
     * callers that change the list change this model's state.
     */
    private List<String> steamurl;
    /**
     * Declared as the concrete ArrayList rather than List, so the setter accepts only an
     * ArrayList, and any mapper filling this field has to produce one.
     */
    private ArrayList<RedpacketModel> redpacketqueue;
    private String vipLevel;
    private boolean followed;
    private String wapurl;
    private String sixrank;

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public ArrayList<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }

    public void setRedpacketqueue(ArrayList<RedpacketModel> redpacketqueue) {
        this.redpacketqueue = redpacketqueue;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public long getUidWatchMin() {
        return uidWatchMin;
    }

    public void setUidWatchMin(long uidWatchMin) {
        this.uidWatchMin = uidWatchMin;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    /**
     * Both this getter and isIsnowords below read the same field, so a mapper that matches either
     * accessor name sees one consistent value.
     */
    public boolean getIsnowords() {
        return isnowords;
    }

    public boolean isIsnowords() {
        return isnowords;
    }

    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }

    public AnchorGuardBean getAnchorGuard() {
        return anchorGuard;
    }

    public void setAnchorGuard(AnchorGuardBean anchorGuard) {
        this.anchorGuard = anchorGuard;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(String freeGift) {
        this.freeGift = freeGift;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    /**
     * Must stay Serializable because EntenModel stores an instance in a serialized field; all four
     * of its values are kept as plain strings.
     */
    public static class AnchorGuardBean implements Serializable {

        private String tag;
        private String guardETS;
        private String anchor;
        private String guardPage;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getGuardETS() {
            return guardETS;
        }

        public void setGuardETS(String guardETS) {
            this.guardETS = guardETS;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGuardPage() {
            return guardPage;
        }

        public void setGuardPage(String guardPage) {
            this.guardPage = guardPage;
        }
    }

}
