/*
 * Describes a purchasable guard option: a tag text plus a menu list of price plans. Each plan is a
 * MenuBean holding price, months and percentage as strings.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class MyGuard implements Serializable {

    /**
     * tag : 仅此主播
     * menu : [{"price":"2.6","months":"1","percentage":"0.7"}]
     */

    private String tag;
    /**
     * Null until set. The setter keeps the caller's list reference rather than copying it.
     */
    private List<MenuBean> menu;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public String getTag() {
        return tag;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Every value, months included, is a string. A plan such as price "2.6" for months "1" must be
     * parsed before any total is computed.
     */
    public static class MenuBean implements Serializable{
        /**
         * price : 2.6
         * months : 1
         * percentage : 0.7
         */

        private String price;
        private String months;
        private String percentage;

        public String getMonths() {
            return months;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getPrice() {
            return price;
        }

        public void setMonths(String months) {
            this.months = months;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
