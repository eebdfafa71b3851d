/*
 * Serializable wrapper for a gift list response: a code, a message and a DataBean holding capital,
 * a list of GrabsBean gift entries and a multiLick string list. Each GrabsBean starts with
 * defaults: category "6", cid "1", shell price "0", not selected, and constant silver and is_luck
 * values of "0". GiftAnimationModel.makeGiftAnimationModel reads these entries, turning cid and
 * is_luck into its click mode and luck flag and parsing grab_price as an int.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftModel2 implements Serializable {

    /**
     * Code is kept as a string, so callers compare it as text rather than as a number.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {

        private String capital;
        private List<GrabsBean> grabs;
        /**
         * Starts as an empty list, so the getter returns non-null unless setMultiLick stores null.
         */
        private List<String> multiLick = new ArrayList<>();

        public List<String> getMultiLick() {
            return multiLick;
        }

        public void setMultiLick(List<String> multiLick) {
            this.multiLick = multiLick;
        }

        public String getCapital() {
            return capital;
        }

        public void setCapital(String capital) {
            this.capital = capital;
        }

        public List<GrabsBean> getGrabs() {
            return grabs;
        }

        public void setGrabs(List<GrabsBean> grabs) {
            this.grabs = grabs;
        }

        /**
         * Field initializers set the defaults when an instance is created; a mapper that builds
         * instances without running the constructor may leave these fields null or false instead.
         */
        public static class GrabsBean implements Serializable {
            private String getcoin;
            private String charge_assign;
            private String weight;
            private String grab_name;
            private String comment;
            private String img;
            private String grab_price;
            /**
             * silver and is_luck are final constant variables with no setters, so getSilver and
             * getIs_luck compile to return "0" whatever any mapper writes into the fields.
             */
            private final String silver = "0";
            private final String is_luck = "0";
            private String id;
            private String svga;
            /**
             * Defaults to "6" until a setter or mapper replaces it; GiftAnimationModel copies it
             * over unchanged.
             */
            private String category = "6";
            /**
             * Default "1" matters in the factory, where any cid other than "2", this default
             * included, becomes cid "1" with multi-click on.
             */
            private String cid = "1";
            /**
             * Default "0" is the value the animation model receives when the response gives no
             * shell price.
             */
            private String grab_shell_price = "0";
            /**
             * Accessors are isSelection and setSelection, so bean-style mappers see the property
             * as "selection", not "isSelection".
             */
            private boolean isSelection = false;

            public String getGetcoin() {
                return getcoin;
            }

            public void setGetcoin(String getcoin) {
                this.getcoin = getcoin;
            }

            public String getCharge_assign() {
                return charge_assign;
            }

            public void setCharge_assign(String charge_assign) {
                this.charge_assign = charge_assign;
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

            /**
             * Must hold a whole number when passed to GiftAnimationModel.makeGiftAnimationModel,
             * which parses it with Integer.parseInt.
             */
            public String getGrab_price() {
                return grab_price;
            }

            public void setGrab_price(String grab_price) {
                this.grab_price = grab_price;
            }

            public String getIs_luck() {
                return is_luck;
            }

            public String getSilver() {
                return silver;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSvga() {
                return svga;
            }

            public void setSvga(String svga) {
                this.svga = svga;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getGrab_shell_price() {
                return grab_shell_price;
            }

            public void setGrab_shell_price(String grab_shell_price) {
                this.grab_shell_price = grab_shell_price;
            }

            public boolean isSelection() {
                return isSelection;
            }

            public void setSelection(boolean selection) {
                isSelection = selection;
            }
        }
    }
}
