package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * The start screen's picture, and the web page (href and title) a tap on it opens.
 */
public class BootImg implements Serializable {
    private String image;
    private String href;
    private String title;

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }
}
