/*
 * Pairs a user id with a VIP level and an expiry time, all as strings. It implements no
 * serialization interface, so it cannot go into an Intent extra as it stands.
 */
package com.dramevik.chat.model;

public class MutUsersVipModel {
    private String uid;
    private String level;
    private String expire_time;

    public String getExpire_time() {
        return expire_time;
    }

    public String getLevel() {
        return level;
    }

    public String getUid() {
        return uid;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
