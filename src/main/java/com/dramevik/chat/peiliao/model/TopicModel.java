/*
 * Describes one topic with its text, id, remaining count, price and type, plus a local selection
 * flag. It implements Serializable, so instances can pass through Java serialization as long as
 * all of their fields can.
 */
package com.dramevik.chat.peiliao.model;

import java.io.Serializable;

public class TopicModel implements Serializable {


    /**
     * contents : 话题内容
     * leftNums : 当前话题还能换几次
     * price : 当前话题值多少金币
     * type : 区分是免费还是付费话题，1:付费，0:免费
     */

    private String contents;
    private String id;
    private int leftNums;
    /**
     * price is a String, so it must be parsed before any arithmetic.
     */
    private String price;
    private String type;
    /**
     * isSelect is not among the keys in the sample comment above; it starts false and changes only
     * through setSelect.
     */
    private boolean isSelect = false;

    public String getContents() {
        return contents;
    }

    public String getId() {
        return id;
    }

    public int getLeftNums() {
        return leftNums;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeftNums(int leftNums) {
        this.leftNums = leftNums;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }
}
