/*
 * Serializable gift entry with string weight, name, comment, image, price, luck flag, silver, id,
 * coin type and category, plus a boolean selection flag. Accessors store values unchanged, and
 * toString prints every field for logging.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class GiftModel implements Serializable {
    
    private String weight;
    private String grab_name;
    private String comment;
    private String img;
    private String grab_price;
    /**
     * A string flag rather than a boolean; GiftAnimationModel treats "0" as not lucky and any
     * other value as lucky.
     */
    private String is_luck;
    private String silver;
    private String id;
    /**
     * The capitalized field name means reflection-based mappers that bind by field name look for
     * the key "CoinType", while bean-style mappers see the property coinType through the
     * accessors.
     */
    private String CoinType;
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCoinType() {
        return CoinType;
    }

    public void setCoinType(String coinType) {
        CoinType = coinType;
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

    public String getGrab_price() {
        return grab_price;
    }

    public void setGrab_price(String grab_price) {
        this.grab_price = grab_price;
    }

    public String getIs_luck() {
        return is_luck;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors come before the field's declaration below, which Java permits for instance
     * fields used inside methods.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Defaults to false; unlike the other fields it is a boolean, and it appears in toString
     * without quotes.
     */
    private boolean select;

    /**
     * Unlike GiftAnimationModel's toString, this one prints every field of the class, with strings
     * quoted and select unquoted.
     */
    @Override
    public String toString() {
        return "GiftModel{" +
                "id='" + id + '\'' +
                ", grab_name='" + grab_name + '\'' +
                ", img='" + img + '\'' +
                ", grab_price='" + grab_price + '\'' +
                ", is_luck='" + is_luck + '\'' +

                ", select=" + select +

                ", silver='" + silver + '\'' +

                ", comment='" + comment + '\'' +

                ", weight='" + weight + '\'' +
                ", category='" + category + '\'' +

                ", CoinType='" + CoinType + '\'' +

                '}';
    }
}
