/*
 * Serializable holder for a broadcast entry: sender fields (uid, nickname, avatar, level), a type
 * string, an amount and a nested ContentsBean. The outer fields, contents included, start null.
 * Every ContentsBean field is set when it is declared, so a new ContentsBean never returns null
 * from a getter unless a setter stores null. All values are strings, amounts and prices included,
 * with no parsing.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class AllWorldModel implements Serializable {

    private String uid;
    private String nickname;
    private String type;
    private String avatar;
    private ContentsBean contents;
    /**
     * amount and level are strings here, while AlltransferModel keeps uid and level as ints; code
     * that moves values between the two must convert.
     */
    private String amount;
    private String level;

    public String getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Must be Serializable because it is a field of AllWorldModel: serializing an AllWorldModel
     * whose contents were not serializable would throw NotSerializableException.
     */
    public static class ContentsBean implements Serializable {

        /**
         * Set at declaration so getters such as getGrab return a non-null value on a new bean; a
         * setter call with null still stores null.
         */
        private String grab = "";
        private String grab_img = "";
        private String anchor = "";
        private String gid = "";
        private String mutil = "";
        private String price = "";
        private String goldtype = "";
        private String coins = "";

        public String getAnchor() {
            return anchor;
        }

        public String getCoins() {
            return coins;
        }

        public String getGid() {
            return gid;
        }

        public String getGoldtype() {
            return goldtype;
        }

        public String getGrab() {
            return grab;
        }

        public String getGrab_img() {
            return grab_img;
        }

        public String getMutil() {
            return mutil;
        }

        public String getPrice() {
            return price;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGoldtype(String goldtype) {
            this.goldtype = goldtype;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public void setGrab_img(String grab_img) {
            this.grab_img = grab_img;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
