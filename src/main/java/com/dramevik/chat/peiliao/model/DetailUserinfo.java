/*
 * Plain holder of a user's profile fields, with an audio NewAudioBean and a tab list; public
 * fields, no accessors or validation.
 */
package com.dramevik.chat.peiliao.model;

import java.util.ArrayList;

public class DetailUserinfo {
    public String age;
    public String nickname;
    public String cover;
    public String sign;
    public String sex;
    public String province;
    public String city;
    public boolean is_check;
    public int uid;
    public NewAudioBean audio;
    public ArrayList<TagItemBean> tab;

}
