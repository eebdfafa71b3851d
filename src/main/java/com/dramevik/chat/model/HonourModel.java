/*
 * Holds an onuse String and a list of HonourListBean entries, each with a double process, five
 * String values and a local isPeidai flag. Both classes override toString, and the outer one
 * prints items through List.toString, which calls each entry's own toString in turn.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class HonourModel implements Serializable {
    //字符串	是	当前佩戴的徽章ID
    String onuse;
    /**
     * items, like onuse and the bean fields, has no access modifier, so any class in this package
     * can read or replace them directly without going through the setters.
     */
    List<HonourListBean> items;

    public List<HonourListBean> getItems() {
        return items;
    }

    public void setItems(List<HonourListBean> items) {
        this.items = items;
    }

    public String getOnuse() {
        return onuse;
    }

    public void setOnuse(String onuse) {
        this.onuse = onuse;
    }

    /**
     * items prints as null when never set and as [] when empty, so the two cases can be told apart
     * in logs.
     */
    @Override
    public String toString() {
        return "HonourModel{" +
                "onuse='" + onuse + '\'' +
                ", items=" + items +
                '}';
    }

    public static class HonourListBean implements Serializable {
        /**
         * process is a double with no range enforced here.
         */
        double process;
        String medals;
        String img;
        String onimg;
        String field;
        String desctxt;
        /**
         * isPeidai starts false and is left out of toString, so two logged entries can look
         * identical while their flags differ.
         */
        boolean isPeidai = false;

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

        public double getProcess() {
            return process;
        }

        public boolean isPeidai() {
            return isPeidai;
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

        /**
         * The setter drops the "is" prefix, so the JavaBean property is named peidai; nothing in
         * this class derives the flag from onuse or medals.
         */
        public void setPeidai(boolean peidai) {
            isPeidai = peidai;
        }

        public void setProcess(double process) {
            this.process = process;
        }

        @Override
        public String toString() {
            return "HonourListBean{" +
                    "process=" + process +
                    ", medals='" + medals + '\'' +
                    ", img='" + img + '\'' +
                    ", onimg='" + onimg + '\'' +
                    ", field='" + field + '\'' +
                    ", desctxt='" + desctxt + '\'' +
                    '}';
        }
    }

}
