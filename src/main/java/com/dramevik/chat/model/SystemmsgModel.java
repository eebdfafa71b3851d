/*
 * Holds one message with title, href, content, img, a long pubtime and an int jumpUid, each behind
 * a plain getter and setter.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class SystemmsgModel implements Serializable {

    /**
     * The String fields start as "" so getters return an empty string rather than null, unless a
     * setter passes null. pubtime and jumpUid start at 0.
     */
    private String title = "";
    private String href = "";
    private long pubtime;
    private String content = "";
    private String img = "";
    private int jumpUid;

    public String getContent() {
        return content;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }

    public int getJumpUid() {
        return jumpUid;
    }

    public long getPubtime() {
        return pubtime;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpUid(int jumpUid) {
        this.jumpUid = jumpUid;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
