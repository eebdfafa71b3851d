package com.dramevik.chat.peiliao.model;

/**
 * The "buyres" config: the lowest and highest price an album may ask, as digit strings.
 */
public class Buyres {
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
