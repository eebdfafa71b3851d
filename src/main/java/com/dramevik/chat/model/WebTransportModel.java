package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * What a web page is opened with: its URL and title, and the user (uid) and anchor (auid) the
 * page is for. Unset fields stay null.
 */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String uid;
    public String auid;
}
