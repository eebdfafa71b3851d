package com.dramevik.chat.peiliao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user in the home user lists. member_level 1 is gold, 2 platinum; sex "2" is female.
 */
public class UsersModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    private String constellation;
    private int member_level;
    private String sex;
    private String city;
    /**
     * Readers index it without a null check, so a reply without tags leaves it empty.
     */
    private List<String> tab = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getMember_level() {
        return member_level;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public List<String> getTab() {
        return tab;
    }
}
