/*
 * Public-field audio clip: an int time plus path and cover strings.
 */
package com.dramevik.chat.peiliao.model;

public class NewAudioBean {
    public int time;
    public String path;
    public String cover;
}
