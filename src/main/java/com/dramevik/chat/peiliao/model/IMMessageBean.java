/*
 * Carries an IM user action: userId, nickName and param default to empty strings, and userAction
 * is an int that stays 0 until set.
 */
package com.dramevik.chat.peiliao.model;

public class IMMessageBean {
    /**
     * These fields are package-private, so other classes in this package can read them without the
     * getters.
     */
    String userId="";
    String nickName="";
    int userAction;
    String param="";

    public String getNickName() {
        return nickName;
    }

    public String getParam() {
        return param;
    }

    public int getUserAction() {
        return userAction;
    }

    public String getUserId() {
        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
