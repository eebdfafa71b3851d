/*
 * Plain Serializable holder for a tab entry: title, image, url and three time fields. All are kept
 * as strings with no parsing or range check, so any format the source supplies passes through
 * unchanged.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * Serializable lets the whole object be passed with Java serialization; every field is a String,
 * which serializes directly.
 */
public class ActiveTabModel implements Serializable {

    private String title;
    private String img;
    private String url;
    private String timespan;
    private String start_time;
    private String end_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getImg() {
        return img;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTimespan() {
        return timespan;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
