package com.dramevik.chat.peiliao.model;

/**
 * Where a view sits in its parent: left and top margins in px.
 */
public class ViewMarginModel {
    private final int marginLeft;
    private final int marginTop;

    public ViewMarginModel(int marginLeft, int marginTop) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }
}
