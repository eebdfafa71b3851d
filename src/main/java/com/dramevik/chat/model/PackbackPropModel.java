/*
 * Describes one prop entry with prid, cateid, prop, img, linkurl, desctxt, num, newer and pid, all
 * read and written through plain getters and setters. Instances are Comparable by prid, so a
 * sorted collection orders them by the string value of that field. toString lists every field for
 * logging.
 */
package com.dramevik.chat.model;

import android.support.annotation.NonNull;

public class PackbackPropModel implements Comparable<PackbackPropModel> {

    private String prid;
    private String cateid;
    private String prop;
    private String img;
    private String linkurl;
    private String desctxt;
    /**
     * num is the only numeric field and defaults to 0; every other field is a String that stays
     * null until set.
     */
    private int num;
    private String newer;
    private String pid;

    public String getCateid() {
        return cateid;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public String getImg() {
        return img;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getNewer() {
        return newer;
    }

    public int getNum() {
        return num;
    }

    public String getPid() {
        return pid;
    }

    public String getPrid() {
        return prid;
    }

    public String getProp() {
        return prop;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setNewer(String newer) {
        this.newer = newer;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    @Override
    public String toString() {
        return "PackbackPropModel{" +
                "prid='" + prid + '\'' +
                ", cateid='" + cateid + '\'' +
                ", prop='" + prop + '\'' +
                ", img='" + img + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", desctxt='" + desctxt + '\'' +
                ", num='" + num + '\'' +
                ", newer='" + newer + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }

    /**
     * Orders lexicographically by prid using String.compareTo, so "10" sorts before "9". Both prid
     * values must be non-null, since a null on either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull PackbackPropModel model) {
        return getPrid().compareTo(model.getPrid());
    }
}
