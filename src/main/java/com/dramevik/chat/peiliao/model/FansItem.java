/*
 * Public-field row with a numeric uid, avatar, nickname, follow flag and numval.
 */
package com.dramevik.chat.peiliao.model;

public class FansItem {
    public int uid;
    public String avatar;
    public String nickname;
    public boolean is_follow;
    public int numval;
}
