/*
 * Holds an exchange response made of a code, a message and a nested data block, and moves it
 * between Android components as a Parcel. The outer object writes code and message, then hands
 * data to DataBean.writeToParcel. That method writes the isAddress int and then its AwardBean and
 * AddressBean, and each of those flattens its own strings. Reading runs the same chain through
 * each CREATOR, so each read sequence must match its write sequence step for step. The only
 * constructors shown take a Parcel; setters fill or change fields afterwards.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 物品
 */

public class AwardNoAddressModel implements Parcelable {


    /**
     * code : 1
     * message : 兑换成功
     */

    private String code;
    private String message;
    private DataBean data;

    /**
     * Reads in the order writeToParcel writes: code, message, data. Swapping two reads would
     * silently put values in the wrong fields or break the nested read. data is read with
     * DataBean's class loader so the nested class can be resolved, and a null written for data
     * comes back as null.
     */
    protected AwardNoAddressModel(Parcel in) {
        code = in.readString();
        message = in.readString();
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<AwardNoAddressModel> CREATOR = new Creator<AwardNoAddressModel>() {
        @Override
        public AwardNoAddressModel createFromParcel(Parcel in) {
            return new AwardNoAddressModel(in);
        }

        @Override
        public AwardNoAddressModel[] newArray(int size) {
            return new AwardNoAddressModel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload of the response: an int isAddress plus an award and an address, each Parcelable in
     * its own right.
     */
    public static class DataBean implements Parcelable {
        /**
         * isAddress : 0
         * address : {"id":"","username":"","cellphone":"","province":"","city":"","region":"","area":"","isdefault":"0"}
         */

        private int isAddress;
        private AwardBean award;
        private AddressBean address;

        /**
         * Reads isAddress, award, address, mirroring writeToParcel below. A read taken out of
         * order would misalign every read that follows it.
         */
        protected DataBean(Parcel in) {
            isAddress = in.readInt();
            award = in.readParcelable(AwardBean.class.getClassLoader());
            address = in.readParcelable(AddressBean.class.getClassLoader());
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public AddressBean getAddress() {
            return address;
        }

        public AwardBean getAward() {
            return award;
        }

        public int getIsAddress() {
            return isAddress;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public void setAward(AwardBean award) {
            this.award = award;
        }

        public void setIsAddress(int isAddress) {
            this.isAddress = isAddress;
        }

        /**
         * Returns 0 because no field here or in the nested beans holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each nested bean goes through writeParcelable, which records its class before its
         * contents so readParcelable can find the matching CREATOR. flags are passed through
         * unchanged.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isAddress);
            dest.writeParcelable(award, flags);
            dest.writeParcelable(address, flags);
        }

        /**
         * Item details: five strings, all copied to and from the Parcel in declaration order.
         */
        public static class AwardBean implements Parcelable {
            /**
             * id : 4
             * awardname : 绿豆
             * desctxt :
             * describes :
             */

            private String id;
            private String awardname;
            private String desctxt;
            private String describes;
            private String imgsrc;

            /**
             * Reads id, awardname, desctxt, describes, imgsrc, the order writeToParcel uses.
             */
            protected AwardBean(Parcel in) {
                id = in.readString();
                awardname = in.readString();
                desctxt = in.readString();
                describes = in.readString();
                imgsrc = in.readString();
            }

            public static final Creator<AwardBean> CREATOR = new Creator<AwardBean>() {
                @Override
                public AwardBean createFromParcel(Parcel in) {
                    return new AwardBean(in);
                }

                @Override
                public AwardBean[] newArray(int size) {
                    return new AwardBean[size];
                }
            };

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

            /**
             * getImgsre returns the imgsrc field, and setImgsre below writes it.
             */
            public String getImgsre() {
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

            public void setImgsre(String imgsre) {
                this.imgsrc = imgsre;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the five strings in declaration order. A null field is written as null and
             * read back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(awardname);
                dest.writeString(desctxt);
                dest.writeString(describes);
                dest.writeString(imgsrc);
            }
        }

        /**
         * Address block: eight strings, including isdefault, which is kept as a String rather than
         * a number.
         */
        public static class AddressBean implements Parcelable {
            /**
             * id :
             * username :
             * cellphone :
             * province :
             * city :
             * region :
             * area :
             * isdefault : 0
             */

            private String id;
            private String username;
            private String cellphone;
            private String province;
            private String city;
            private String region;
            private String area;
            private String isdefault;

            /**
             * Eight sequential string reads that match writeToParcel field by field. Adding a
             * field means adding it at the same position in both methods.
             */
            protected AddressBean(Parcel in) {
                id = in.readString();
                username = in.readString();
                cellphone = in.readString();
                province = in.readString();
                city = in.readString();
                region = in.readString();
                area = in.readString();
                isdefault = in.readString();
            }

            public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
                @Override
                public AddressBean createFromParcel(Parcel in) {
                    return new AddressBean(in);
                }

                @Override
                public AddressBean[] newArray(int size) {
                    return new AddressBean[size];
                }
            };

            public String getArea() {
                return area;
            }

            public String getCellphone() {
                return cellphone;
            }

            public String getCity() {
                return city;
            }

            public String getId() {
                return id;
            }

            public String getIsdefault() {
                return isdefault;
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

            public void setId(String id) {
                this.id = id;
            }

            public void setIsdefault(String isdefault) {
                this.isdefault = isdefault;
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id through isdefault in the exact order the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(username);
                dest.writeString(cellphone);
                dest.writeString(province);
                dest.writeString(city);
                dest.writeString(region);
                dest.writeString(area);
                dest.writeString(isdefault);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code and message, then delegates data to DataBean.writeToParcel via writeParcelable,
     * which also handles a null data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }
}
