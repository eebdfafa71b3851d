/*
 * Data holder for a gift list response: a capital amount as a double and a list of GrabsBean gift
 * entries. Each entry keeps coin, weight, name, comment, image, charge-assignment, id, price, SVGA
 * and cid values as strings, all with plain accessors.
 */
package com.dramevik.chat.model;

import java.util.List;

public class GiftBeen {

    /**
     * A double here, while GiftModel2.DataBean keeps capital as a String, so values copied between
     * the two need conversion.
     */
    private double capital;
    private List<GrabsBean> grabs;

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public List<GrabsBean> getGrabs() {
        return grabs;
    }

    public void setGrabs(List<GrabsBean> grabs) {
        this.grabs = grabs;
    }

    /**
     * Not Serializable, unlike GiftModel2's GrabsBean, and it has no is_luck, category or shell
     * price, so it cannot be passed to GiftAnimationModel.makeGiftAnimationModel, which takes the
     * GiftModel2 type.
     */
    public static class GrabsBean {

        private String getcoin;
        private String weight;
        private String grab_name;
        private String comment;
        private String img;
        private String charge_assign;
        private String id;
        private String grab_price;
        private String svga;

        public String getGetcoin() {
            return getcoin;
        }

        public void setGetcoin(String getcoin) {
            this.getcoin = getcoin;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCharge_assign() {
            return charge_assign;
        }

        public void setCharge_assign(String charge_assign) {
            this.charge_assign = charge_assign;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        /**
         * Has no default, so cid is null until set, whereas GiftModel2's entry starts at "1".
         */
        private String cid;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }
}
