/*
 * Serializable response envelope of code, message and a DataBean that pairs an AwardBean with an
 * int isAddress flag. All three classes implement Serializable, because serializing the outer
 * object walks the whole object graph and throws NotSerializableException at any nested value that
 * is not serializable. Every AwardBean field, id included, is a String, and the int fields read 0
 * until set.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * 文件描述：奖品是否填写地址的返回
 */
public class AwardNoAddress2 implements Serializable{


    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Serializable is needed here and on AwardBean so an AwardNoAddress2 with data set can be
     * serialized.
     */
    public static class DataBean implements Serializable{

        private AwardBean award;
        /**
         * isAddress is an int rather than a boolean, so callers compare it against numbers; it
         * defaults to 0 until set.
         */
        private int isAddress;

        public AwardBean getAward() {
            return award;
        }

        public int getIsAddress() {
            return isAddress;
        }

        public void setAward(AwardBean award) {
            this.award = award;
        }

        public void setIsAddress(int isAddress) {
            this.isAddress = isAddress;
        }

        public static class AwardBean implements Serializable{

            private String awardname;
            private String describes;
            private String desctxt;
            private String id;
            private String imgsrc;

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
        }
    }
}
