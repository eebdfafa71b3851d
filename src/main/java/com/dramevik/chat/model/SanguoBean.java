/*
 * Holds a coin string, an ischipin flag and a nested ChipBean whose coin list is made of CoinBean
 * entries, each pairing a total with a user. toString chains through this nesting: SanguoBean
 * prints its chip, the chip prints its list, and the list prints each CoinBean.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class SanguoBean {


    private ChipBean chip;
    private String coin;

    private boolean ischipin;

    public ChipBean getChip() {
        return chip;
    }

    public String getCoin() {
        return coin;
    }

    public boolean isIschipin() {
        return ischipin;
    }

    public void setChip(ChipBean chip) {
        this.chip = chip;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setIschipin(boolean ischipin) {
        this.ischipin = ischipin;
    }

    @Override
    public String toString() {
        // With coin "10" and an ArrayList holding one entry of total "5" and user "u", the result
        // is SanguoBean{chip=ChipBean{coin=[CoinBean{total='5', user='u'}]}, coin='10'}. ischipin
        // is not printed, and a null chip prints as chip=null.
        return "SanguoBean{" +
                "chip=" + chip +
                ", coin='" + coin + '\'' +
                '}';
    }

    public static class ChipBean implements Serializable {

        /**
         * Stays null until setCoin runs, and toString then prints coin=null.
         */
        private List<CoinBean> coin;

        public List<CoinBean> getCoin() {
            return coin;
        }

        public void setCoin(List<CoinBean> coin) {
            this.coin = coin;
        }

        @Override
        public String toString() {
            return "ChipBean{" +
                    "coin=" + coin +
                    '}';
        }

        public static class CoinBean implements Serializable {


            private String total;
            private String user;

            public String getTotal() {
                return total;
            }

            public String getUser() {
                return user;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public void setUser(String user) {
                this.user = user;
            }

            @Override
            public String toString() {
                return "CoinBean{" +
                        "total='" + total + '\'' +
                        ", user='" + user + '\'' +
                        '}';
            }
        }
    }
}
