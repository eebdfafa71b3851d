/*
 * Holds six String values (id, img, msg, award, post_time, state) behind plain setters and getters
 * with no checks, so each reads null until its setter runs. It implements Serializable without a
 * declared serialVersionUID, so the JVM computes one from the class shape, and adding or removing
 * a field makes older serialized copies fail to read back.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class GoodsModel implements Serializable {

    private String id;
    private String img;
    private String msg;
    private String award;
    private String post_time;
    private String state;

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getMsg() {
        return msg;
    }

    public String getAward() {
        return award;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getState() {
        return state;
    }
}
