/*
 * Holds an achievement response (code, message, and a data tree of a VIP honor plus a medal list)
 * as nested Parcelable classes so it can travel through an Android Parcel. Each class's Parcel
 * constructor reads its fields in exactly the order its writeToParcel writes them. Changing the
 * order, type or count on one side without the other misreads every later field. Nested objects go
 * through writeParcelable and come back with their own class loader, while the medal list uses
 * writeTypedList and ItemsBean.CREATOR. Each class's only constructor takes a Parcel, so instances
 * come from CREATOR, subclasses or code in this package.
 */
package com.dramevik.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AchievementModel implements Parcelable {


    private int code;
    private DataBean data;
    private String message;

    /**
     * Reads code, message, then data, matching writeToParcel; data comes back null when null was
     * written, because writeParcelable stores a null marker that readParcelable turns back into
     * null.
     */
    protected AchievementModel(Parcel in) {
        code = in.readInt();
        message = in.readString();
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * The Parcel machinery finds this public static field named CREATOR by reflection to rebuild
     * the object, so renaming or removing it breaks unparceling.
     */
    public static final Creator<AchievementModel> CREATOR = new Creator<AchievementModel>() {
        @Override
        public AchievementModel createFromParcel(Parcel in) {
            return new AchievementModel(in);
        }

        @Override
        public AchievementModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which a Parcel uses when reading an
            // array of these objects.
            return new AchievementModel[size];
        }
    };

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        // Writes the class name before the content, and readParcelable needs it together with the
        // DataBean class loader. flags is passed on so the nested write gets the same context.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are held, which fits because every field is an
        // int, a string or a nested bean.
        return 0;
    }

    public static class DataBean implements Parcelable {

        private VipHonorBean vipHonor;
        private MedalsItemsBean medalsItems;
        private String onuse;

        /**
         * Order is vipHonor, medalsItems, onuse, the same as writeToParcel; either bean may come
         * back null if null was written.
         */
        protected DataBean(Parcel in) {
            vipHonor = in.readParcelable(VipHonorBean.class.getClassLoader());
            medalsItems = in.readParcelable(MedalsItemsBean.class.getClassLoader());
            onuse = in.readString();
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

        public MedalsItemsBean getMedalsItems() {
            return medalsItems;
        }

        public String getOnuse() {
            return onuse;
        }

        public VipHonorBean getVipHonor() {
            return vipHonor;
        }

        public void setMedalsItems(MedalsItemsBean medalsItems) {
            this.medalsItems = medalsItems;
        }

        public void setOnuse(String onuse) {
            this.onuse = onuse;
        }

        public void setVipHonor(VipHonorBean vipHonor) {
            this.vipHonor = vipHonor;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(vipHonor, flags);
            dest.writeParcelable(medalsItems, flags);
            dest.writeString(onuse);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static class VipHonorBean implements Parcelable {

            private String level;
            private String honor;
            /**
             * quarterly_price and base_recharge are the only ints in this class, read and written
             * with readInt/writeInt in third and fourth position; the other eight fields are
             * strings.
             */
            private int quarterly_price;
            private int base_recharge;
            private String img;
            private String onimg;
            private String expire_time;
            private String keep;
            private String next;
            private String field;

            /**
             * Ten reads in the exact order of writeToParcel: level, honor, the two ints, img,
             * onimg, expire_time, keep, next, field. Reading a string where an int was written
             * would shift every later field.
             */
            protected VipHonorBean(Parcel in) {
                level = in.readString();
                honor = in.readString();
                quarterly_price = in.readInt();
                base_recharge = in.readInt();
                img = in.readString();
                onimg = in.readString();
                expire_time = in.readString();
                keep = in.readString();
                next = in.readString();
                field = in.readString();
            }

            public static final Creator<VipHonorBean> CREATOR = new Creator<VipHonorBean>() {
                @Override
                public VipHonorBean createFromParcel(Parcel in) {
                    return new VipHonorBean(in);
                }

                @Override
                public VipHonorBean[] newArray(int size) {
                    return new VipHonorBean[size];
                }
            };

            public int getBase_recharge() {
                return base_recharge;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public String getField() {
                return field;
            }

            public String getHonor() {
                return honor;
            }

            public String getImg() {
                return img;
            }

            public String getKeep() {
                return keep;
            }

            public String getLevel() {
                return level;
            }

            public String getNext() {
                return next;
            }

            public String getOnimg() {
                return onimg;
            }

            public int getQuarterly_price() {
                return quarterly_price;
            }

            public void setBase_recharge(int base_recharge) {
                this.base_recharge = base_recharge;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public void setField(String field) {
                this.field = field;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setKeep(String keep) {
                this.keep = keep;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setNext(String next) {
                this.next = next;
            }

            public void setOnimg(String onimg) {
                this.onimg = onimg;
            }

            public void setQuarterly_price(int quarterly_price) {
                this.quarterly_price = quarterly_price;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(level);
                dest.writeString(honor);
                dest.writeInt(quarterly_price);
                dest.writeInt(base_recharge);
                dest.writeString(img);
                dest.writeString(onimg);
                dest.writeString(expire_time);
                dest.writeString(keep);
                dest.writeString(next);
                dest.writeString(field);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        public static class MedalsItemsBean implements Parcelable {

            private List<ItemsBean> items;

            protected MedalsItemsBean(Parcel in) {
                // createTypedArrayList returns null when a null list was written, so getItems can
                // return null; otherwise each element is rebuilt by ItemsBean.CREATOR.
                items = in.createTypedArrayList(ItemsBean.CREATOR);
            }

            public static final Creator<MedalsItemsBean> CREATOR = new Creator<MedalsItemsBean>() {
                @Override
                public MedalsItemsBean createFromParcel(Parcel in) {
                    return new MedalsItemsBean(in);
                }

                @Override
                public MedalsItemsBean[] newArray(int size) {
                    return new MedalsItemsBean[size];
                }
            };

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the size, then each element through ItemsBean.writeToParcel, without
                // class names, so the reader must supply ItemsBean.CREATOR, as the constructor
                // does.
                dest.writeTypedList(items);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static class ItemsBean implements Parcelable {

                private String img;
                private String onimg;
                private String process;
                private String medals;
                private String desctxt;
                private String category;
                private String field;

                /**
                 * Seven string reads in the same order as writeToParcel: img, onimg, process,
                 * medals, desctxt, category, field.
                 */
                protected ItemsBean(Parcel in) {
                    img = in.readString();
                    onimg = in.readString();
                    process = in.readString();
                    medals = in.readString();
                    desctxt = in.readString();
                    category = in.readString();
                    field = in.readString();
                }

                public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                    @Override
                    public ItemsBean createFromParcel(Parcel in) {
                        return new ItemsBean(in);
                    }

                    @Override
                    public ItemsBean[] newArray(int size) {
                        return new ItemsBean[size];
                    }
                };

                public String getCategory() {
                    return category;
                }

                public String getDesctxt() {
                    return desctxt;
                }

                public String getField() {
                    return field;
                }

                public String getImg() {
                    return img;
                }

                public String getMedals() {
                    return medals;
                }

                public String getOnimg() {
                    return onimg;
                }

                public String getProcess() {
                    return process;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public void setDesctxt(String desctxt) {
                    this.desctxt = desctxt;
                }

                public void setField(String field) {
                    this.field = field;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setMedals(String medals) {
                    this.medals = medals;
                }

                public void setOnimg(String onimg) {
                    this.onimg = onimg;
                }

                public void setProcess(String process) {
                    this.process = process;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(img);
                    dest.writeString(onimg);
                    dest.writeString(process);
                    dest.writeString(medals);
                    dest.writeString(desctxt);
                    dest.writeString(category);
                    dest.writeString(field);
                }

                @Override
                public int describeContents() {
                    return 0;
                }
            }
        }
    }
}
