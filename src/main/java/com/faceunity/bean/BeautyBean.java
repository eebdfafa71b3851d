/*
 * Read-only list item holding a title, an icon resource id and a selected flag, which
 * BeautyItemAdapter reads when binding a row.
 */
package com.faceunity.bean;

public class BeautyBean {
    private String title;
    private int iconRes;
    private boolean selected; //是否被选中

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }
}
