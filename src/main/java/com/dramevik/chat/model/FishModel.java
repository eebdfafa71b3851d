/*
 * Serializable bundle of the values this record carries: an API URL, an integer inx, head image,
 * auid, mount, uid, nickname and token. Every accessor stores or returns its field directly, with
 * no checks or conversions.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class FishModel implements Serializable {

    private String apiurl;
    /**
     * The only primitive field here, so it defaults to 0 rather than null when never set.
     */
    private int inx;
    private String headImg;
    private String auid;
    private String mount;
    private String uid;
    private String nickName;
    /**
     * Stored as a plain field and serialized with the rest of the object, with no transient
     * marker.
     */
    private String token;

    public String getApiurl() {
        return apiurl;
    }

    public void setApiurl(String apiurl) {
        this.apiurl = apiurl;
    }

    public int getInx() {
        return inx;
    }

    public void setInx(int inx) {
        this.inx = inx;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
