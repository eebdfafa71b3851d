/*
 * Pairs a type with a CharSequence message. The five constants give type values 1 to 5, but
 * setType accepts any int.
 */
package com.dramevik.chat.model;

public class TopNotifyBean {

    public static final int BIG_GIFT = 1;
    public static final int GET_PRIZE = 2;
    public static final int CATCH_GIFT = 3;
    public static final int SAN_GUO = 4;
    public static final int DIG_COIN = 5;
    int type;
    /**
     * As a CharSequence, msg can hold styled text as well as a plain String.
     */
    CharSequence msg;

    public CharSequence getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }


}
