/*
 * Holds twelve fields: adorable, pushres, rid, sixrank, vip_level, xanchor, guardtag, wapurl,
 * gifShellValue, countGainCoins, onimg and expireDoubleLevel. Each is read and written through one
 * getter and one setter with no checks or conversion. It is Serializable, so an instance can be
 * passed whole between components.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class StartLiveModel implements Serializable {

    private String adorable;
    private String pushres;
    /**
     * rid is an int and expireDoubleLevel a long, both 0 when unset; every other field is a String
     * and stays null until its setter runs.
     */
    private int rid;
    private String sixrank;
    private String vip_level;
    private String xanchor;
    private String guardtag;
    private String wapurl;
    private String gifShellValue;
    private String countGainCoins;
    private String onimg;
    /**
     * Held as a long, so it can take values beyond the int range used by rid.
     */
    private long expireDoubleLevel;

    public String getAdorable() {
        return adorable;
    }

    public String getCountGainCoins() {
        return countGainCoins;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public String getOnimg() {
        return onimg;
    }

    public String getPushres() {
        return pushres;
    }

    public int getRid() {
        return rid;
    }

    public String getSixrank() {
        return sixrank;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getWapurl() {
        return wapurl;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public void setCountGainCoins(String countGainCoins) {
        this.countGainCoins = countGainCoins;
    }

    /**
     * Stores the value as given; no range or sign is checked here.
     */
    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public void setPushres(String pushres) {
        this.pushres = pushres;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }
}
