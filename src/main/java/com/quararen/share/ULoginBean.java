package com.quararen.share;

/**
 * The account a platform authorisation returns. Fields a platform does not give stay empty.
 */
public class ULoginBean {
    public String uid = "";
    public String unionid = "";
    public String name = "";
    public String headimgurl = "";
    public String sex = "";
    public String extra = "";
    public String info = "";
}
