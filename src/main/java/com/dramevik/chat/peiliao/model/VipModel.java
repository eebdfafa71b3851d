/*
 * Holds level and expire_time, both as Strings, so a caller must parse them before comparing or
 * calculating.
 */
package com.dramevik.chat.peiliao.model;

public class VipModel {

    private String level;
    private String expire_time;

    public String getExpire_time() {
        return expire_time;
    }

    public String getLevel() {
        return level;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
