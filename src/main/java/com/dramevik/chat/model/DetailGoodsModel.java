/*
 * Holds one item's detail record: id, state, name, two description texts, an image source and a
 * nested user_info block. That block holds username, cellphone and four address parts. All values
 * are Strings, including id and state. The outer class and UserInfoBean are both Serializable, and
 * Java serialization of the outer object would throw NotSerializableException if the nested type
 * were not.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * 商品详情
 */

public class DetailGoodsModel implements Serializable {


    /**
     * id : 8
     * state : 1
     * awardname : 小米手机
     * desctxt :
     * describes :
     * user_info : {"username":"","cellphone":"","province":"","city":"","region":"","area":""}
     */

    private String id;
    /**
     * Kept as a String, so a value such as "1" must be compared with equals("1"); == only compares
     * references.
     */
    private String state;
    private String awardname;
    private String desctxt;
    private String describes;
    private String imgsrc;
    /**
     * null until set, so getUser_info returns null when no user block was assigned.
     */
    private UserInfoBean user_info;

    public String getAwardname() {
        return awardname;
    }

    public String getDescribes() {
        return describes;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public String getId() {
        return id;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getState() {
        return state;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setAwardname(String awardname) {
        this.awardname = awardname;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Contact and address parts for the item. Each defaults to null, so a part that was never set
     * stays null rather than empty.
     */
    public static class UserInfoBean implements Serializable {
        /**
         * username :
         * cellphone :
         * province :
         * city :
         * region :
         * area :
         */

        private String username;
        private String cellphone;
        private String province;
        private String city;
        private String region;
        private String area;

        public String getArea() {
            return area;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getRegion() {
            return region;
        }

        public String getUsername() {
            return username;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
