/*
 * Describes one comment tag as six string fields, including level_id and the tag_contnet text, and
 * orders tags by the length of that text so that a sort puts shorter tags first.
 */
package com.dramevik.chat.peiliao.model;

import android.support.annotation.NonNull;

public class CommentTag implements Comparable<CommentTag> {
    private String id;
    private String init_time;
    private String last_time;
    private String level_id;
    private String status;
    private String tag_contnet;

    public String getId() {
        return id;
    }

    public String getInit_time() {
        return init_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTag_contnet() {
        return tag_contnet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag_contnet(String tag_contnet) {
        this.tag_contnet = tag_contnet;
    }

    @Override
    public int compareTo(@NonNull CommentTag o) {
        return this.tag_contnet.length() - o.tag_contnet.length();
    }
}
