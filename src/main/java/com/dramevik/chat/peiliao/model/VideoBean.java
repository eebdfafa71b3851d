/*
 * Holds a video's cover, path and duration text. The accessor names differ from the field names:
 * getThumbPath and setThumbPath work on cover, and getDuration and setDuration work on time.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String cover;
    private String path;
    private String time;

    public String getDuration() {
        return time;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return cover;
    }

    public void setDuration(String time) {
        this.time = time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String cover) {
        this.cover = cover;
    }

    @Override
    public String toString() {
        // Labels the fields by their accessor names (thumbPath, duration) rather than their field
        // names, and prints duration without quotes.
        return "VideoBean{" +
                "thumbPath='" + cover + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + time +
                '}';
    }
}
