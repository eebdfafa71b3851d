/*
 * Holds String and int settings mapped by Gson, as the SerializedName annotation shows: wsurl,
 * main, static and qyweb as Strings, plus qyimSdkAppId, qyimBigGroupID and qyimAccountType.
 * Accessors are plain, with no defaults or checks.
 */
package com.dramevik.chat.model;

import com.google.gson.annotations.SerializedName;

public class HostConfig {
    private String wsurl;
    private String main;
    /**
     * static is a Java keyword and cannot name a field, so the field is staticX and Gson maps the
     * JSON key "static" to it in both directions; every other field uses its own name as the key,
     * so renaming any of them changes the JSON it expects.
     */
    @SerializedName("static")
    private String staticX;
    private String qyweb;
    /**
     * qyimSdkAppId and qyimAccountType are ints and read 0 when their key is absent, so a 0 cannot
     * be told apart from a missing value.
     */
    private int qyimSdkAppId;
    private String qyimBigGroupID;
    private int qyimAccountType;

    public void setQyimSdkAppId(int qyimSdkAppId) {
        this.qyimSdkAppId = qyimSdkAppId;
    }

    public int getQyimSdkAppId() {
        return qyimSdkAppId;
    }

    public void setStaticX(String staticX) {
        this.staticX = staticX;
    }

    public String getStaticX() {
        return staticX;
    }

    public void setQyimAccountType(int qyimAccountType) {
        this.qyimAccountType = qyimAccountType;
    }

    public int getQyimAccountType() {
        return qyimAccountType;
    }

    public void setWsurl(String wsurl) {
        this.wsurl = wsurl;
    }

    public String getWsurl() {
        return wsurl;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getMain() {
        return main;
    }

    public void setQyweb(String qyweb) {
        this.qyweb = qyweb;
    }

    public String getQyweb() {
        return qyweb;
    }

    public void setQyimBigGroupID(String qyimBigGroupID) {
        this.qyimBigGroupID = qyimBigGroupID;
    }

    public String getQyimBigGroupID() {
        return qyimBigGroupID;
    }
}
