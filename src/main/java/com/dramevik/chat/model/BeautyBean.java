/*
 * Describes one beauty-filter option: a display name, an int preview image, a filter code and
 * whether it is selected. The constructor sets the first three. selected starts false and changes
 * only through setSelected, so marking one option selected does not clear any other instance.
 */
package com.dramevik.chat.model;

/**
 * 美颜bean
 */

public class BeautyBean {
    private String name;
    private  int previewImg;
    private  boolean selected;
    private String filterCode;
    public BeautyBean(String name, int previewImg,String filterCode){
        this.previewImg=previewImg;
        this.name=name;
        this.filterCode=filterCode;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public String getName() {
        return name;
    }

    public int getPreviewImg() {
        return previewImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImg(int previewImg) {
        this.previewImg = previewImg;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
