/*
 * Serializable entry for a list of items, each with a title, link URL, package name, aid,
 * description text, an integer type and an icon. Accessors only store and return fields, so any
 * meaning of type is left to the code that reads it.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class FoundModel implements Serializable {

    private String title;
    private String linkurl;
    private String packagename;
    private String aid;
    private String desctxt;
    /**
     * An int defaulting to 0 when unset, so callers cannot tell a missing type from an explicit 0.
     */
    private int type;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
