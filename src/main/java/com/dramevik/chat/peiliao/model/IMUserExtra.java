/*
 * uid defaults to an empty string, while nickName and avatarUrl start null.
 */
package com.dramevik.chat.peiliao.model;

//该类用于存放一些用户信息,如:头像,昵称等
public class IMUserExtra {
    public String uid="";
    public String nickName;
    public String avatarUrl;
}
