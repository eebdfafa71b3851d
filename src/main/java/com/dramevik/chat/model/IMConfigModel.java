/*
 * Serializable holder for im_appid, im_biggroupid and im_accounttype with plain getters and
 * setters; the two ints read 0 and the String reads null until set, and no serialVersionUID is
 * declared, so the JVM computes one.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class IMConfigModel implements Serializable {
    private int im_appid;
    private String im_biggroupid;
    private int im_accounttype;

    public int getIm_accounttype() {
        return im_accounttype;
    }

    public int getIm_appid() {
        return im_appid;
    }

    public String getIm_biggroupid() {
        return im_biggroupid;
    }

    public void setIm_accounttype(int im_accounttype) {
        this.im_accounttype = im_accounttype;
    }

    public void setIm_appid(int im_appid) {
        this.im_appid = im_appid;
    }

    public void setIm_biggroupid(String im_biggroupid) {
        this.im_biggroupid = im_biggroupid;
    }
}
