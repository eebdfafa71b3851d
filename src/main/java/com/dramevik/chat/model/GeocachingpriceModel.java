/*
 * Serializable holder of three strings, price, free and category, with plain accessors.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class GeocachingpriceModel implements Serializable {

    /**
     * price : 173.91304347826087
     * free : 29
     * category : 4
     */

    private String price;
    /**
     * All three values are strings, even the numeric ones shown above, so callers parse them and
     * must handle a fractional price.
     */
    private String free;
    private String category;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
