package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * What WebActivity shows: the page url, its title, and the uid/auid the page is opened for
 * (null when the page needs none).
 */
public class WebTransportModel implements Serializable {

    public String url;
    public String title;
    public String uid;
    public String auid;
}
