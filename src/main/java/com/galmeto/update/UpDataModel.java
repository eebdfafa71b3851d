/*
 * Plain mutable bean for one update record. Each field has a matching getter and setter and holds
 * only what callers set, with null strings and false as defaults.
 */
package com.galmeto.update;

public class UpDataModel {
    private String code;
    private String destxt;
    private String url;
    private String version;
    /**
     * The accessors for this boolean are isCompulsory() and setCompulsory(), following the
     * JavaBeans boolean pattern rather than the field name.
     */
    private boolean isCompulsory;
    private String publish_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDestxt() {
        return destxt;
    }

    public void setDestxt(String destxt) {
        this.destxt = destxt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isCompulsory() {
        return isCompulsory;
    }

    public void setCompulsory(boolean compulsory) {
        isCompulsory = compulsory;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }
}
