/*
 * Describes one media item: its ids, path and cover path, payment fields kept as Strings, a
 * duration in seconds and an UploadStatus. The accessors only read and write fields. Nothing links
 * uploadStatus to process or to the payment fields, so callers must keep them consistent
 * themselves.
 */
package com.dramevik.chat.peiliao.model;

import com.dramevik.chat.peiliao.mine.UploadStatus;

public class PhotoOrVideoBeen {
    private String id;
    private String uid;
    private String path;
    //视频文件的时长，秒为单位
    private int videoTime;
    /**
     * is_pay, is_buy and pay_amount are Strings, so both the flags and the amount arrive as text
     * and must be parsed before any check or arithmetic.
     */
    private String is_pay;
    private String is_buy;
    private String pay_amount;
    private String process;
    /**
     * uploadStatus has no default and reads null until setUploadStatus runs.
     */
    private UploadStatus uploadStatus;
    private String cover_path;
    private String init_time;

    public String getCover_path() {
        return cover_path;
    }

    public String getId() {
        return id;
    }

    public String getInit_time() {
        return init_time;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getPath() {
        return path;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getProcess() {
        return process;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The getter for is_buy is named isIs_buy, yet it returns a String rather than a boolean; its
     * setter is setIs_buy.
     */
    public String isIs_buy() {
        return is_buy;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }
}
