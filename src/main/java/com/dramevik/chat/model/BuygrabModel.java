/*
 * Holds the result of a flash-purchase request: a message to show, an int field mutil and an
 * announcement text. It is Serializable, so it can be placed in an Intent extra or Bundle as is.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * 购买抢购信息
 */

public class BuygrabModel implements Serializable {


    /**
     * showMsg : 抢购成功！
     * mutil : 34
     * announce : 恭喜 ? 成功秒杀商品 NPR 8k熊大熊二一套GF一套 商品30%的拥有权
     */

    private String showMsg;
    private int mutil;
    private String announce;

    public String getAnnounce() {
        return announce;
    }

    public int getMutil() {
        return mutil;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
