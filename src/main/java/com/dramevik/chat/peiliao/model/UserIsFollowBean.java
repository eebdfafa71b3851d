package com.dramevik.chat.peiliao.model;

/**
 * Reply to the follow check; code 200 is success.
 */
public class UserIsFollowBean {
    private int code;

    public int getCode() {
        return code;
    }
}
