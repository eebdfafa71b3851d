/*
 * Holds a release description as plain strings (url, version, publish_time, destxt, code) plus the
 * isCompulsory flag, with no parsing or comparison of versions.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class UpDataModel implements Serializable {

    private String url;
    private String version;
    private String publish_time;
    private String destxt;
    private String code;
    /**
     * Defaults to false. Its accessors are isCompulsory and setCompulsory, so bean tools see a
     * property named compulsory while the field itself is isCompulsory.
     */
    private boolean isCompulsory;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getDestxt() {
        return destxt;
    }

    public String getCode() {
        return code;
    }

    public boolean isCompulsory() {
        return isCompulsory;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setDestxt(String destxt) {
        this.destxt = destxt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompulsory(boolean compulsory) {
        isCompulsory = compulsory;
    }
}
