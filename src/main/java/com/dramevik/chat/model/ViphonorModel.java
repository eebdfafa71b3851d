/*
 * Describes two kinds of tiers. ViphonorBean carries lists of VipBean and HonorBean entries, while
 * the top-level honor and vip fields hold single HonorBeanX and VipBeanX records next to the plain
 * strings next and keep. Every value, including prices and levels, is a String, so callers that
 * compare or add them must parse first. Each nested type implements Serializable so that a whole
 * ViphonorModel can be written with Java serialization. Setters store what they receive without
 * checks or copies.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class ViphonorModel implements Serializable {

    /**
     * This holds a single HonorBeanX record, a different type from the HonorBean entries listed
     * inside viphonor.
     */
    private HonorBeanX honor;
    /**
     * Both lists inside stay null unless they are set, so iterating them needs a null check.
     */
    private ViphonorBean viphonor;
    private String next;
    private String keep;
    private VipBeanX vip;

    public HonorBeanX getHonor() {
        return honor;
    }

    public void setHonor(HonorBeanX honor) {
        this.honor = honor;
    }

    public VipBeanX getVip() {
        return vip;
    }

    public void setVip(VipBeanX vip) {
        this.vip = vip;
    }

    public ViphonorBean getViphonor() {
        return viphonor;
    }

    public void setViphonor(ViphonorBean viphonor) {
        this.viphonor = viphonor;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public static class ViphonorBean implements Serializable {
        /**
         * The list reference is stored and returned as given, so changes a caller makes through it
         * show up in this bean.
         */
        private List<VipBean> vip;
        private List<HonorBean> honor;

        public List<VipBean> getVip() {
            return vip;
        }

        public void setVip(List<VipBean> vip) {
            this.vip = vip;
        }

        public List<HonorBean> getHonor() {
            return honor;
        }

        public void setHonor(List<HonorBean> honor) {
            this.honor = honor;
        }

        public static class VipBean implements Serializable{

            private String img;
            private String onimg;
            private String level;
            /**
             * Each price is its own String with no numeric check. A caller must parse it, for
             * example "30.00" to 30.0, before comparing tiers or computing with it.
             */
            private String quarterly_price;
            private String semi_annually_price;
            private String annually_price;
            private String honor;


            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }


            public String getOnimg() {
                return onimg;
            }

            public void setOnimg(String onimg) {
                this.onimg = onimg;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getQuarterly_price() {
                return quarterly_price;
            }

            public void setQuarterly_price(String quarterly_price) {
                this.quarterly_price = quarterly_price;
            }

            public String getSemi_annually_price() {
                return semi_annually_price;
            }

            public void setSemi_annually_price(String semi_annually_price) {
                this.semi_annually_price = semi_annually_price;
            }

            public String getAnnually_price() {
                return annually_price;
            }

            public void setAnnually_price(String annually_price) {
                this.annually_price = annually_price;
            }

            public String getHonor() {
                return honor;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }
        }

        public static class HonorBean implements Serializable{

            private String img;
            private String onimg;
            private String level;
            private String honor;
            /**
             * base_recharge and more_recharge are Strings like the VipBean prices and need the
             * same parsing before arithmetic.
             */
            private String base_recharge;
            private String more_recharge;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getOnimg() {
                return onimg;
            }

            public void setOnimg(String onimg) {
                this.onimg = onimg;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getHonor() {
                return honor;
            }

            public void setHonor(String honor) {
                this.honor = honor;
            }

            public String getBase_recharge() {
                return base_recharge;
            }

            public void setBase_recharge(String base_recharge) {
                this.base_recharge = base_recharge;
            }

            public String getMore_recharge() {
                return more_recharge;
            }

            public void setMore_recharge(String more_recharge) {
                this.more_recharge = more_recharge;
            }
        }
    }

    /**
     * VipBeanX and HonorBeanX declare the same four fields yet are distinct classes. A value of
     * one cannot be assigned to a field of the other, and a change to one shape has to be repeated
     * in the other if the two are to stay aligned.
     */
    public static class VipBeanX implements Serializable{

        private String honor;
        private String more_money;
        private String vip_level;
        /**
         * expire_time is kept as raw text; the class neither parses it nor checks its format.
         */
        private String expire_time;

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getMore_money() {
            return more_money;
        }

        public void setMore_money(String more_money) {
            this.more_money = more_money;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }
    }

    /**
     * ViphonorModel holds this type in its honor field, whereas the list inside ViphonorBean uses
     * HonorBean, which has recharge fields instead of more_money and expire_time.
     */
    public static class HonorBeanX implements Serializable{

        private String honor;
        private String more_money;
        private String vip_level;
        private String expire_time;

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getMore_money() {
            return more_money;
        }

        public void setMore_money(String more_money) {
            this.more_money = more_money;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }
    }
}
