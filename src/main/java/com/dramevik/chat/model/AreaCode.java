/*
 * Holds four fields, en, zh, code and locale, with plain accessors. Unlike its sibling models it
 * is not Serializable, and code is an int that reads 0 until set.
 */
package com.dramevik.chat.model;

public class AreaCode  {

    private String en;
    private String zh;
    private int code;
    private String locale;


    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public int getCode() {
        return code;
    }

    public String getLocale() {
        return locale;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
