package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * A promotion: its picture, and the web page (URL and title) it opens.
 */
public class ActiveModel implements Serializable {
    private String img;
    private String url;
    private String title;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
