/*
 * Holds one item with String values google_id, level, usd, rmb and coin, a selected flag and an
 * optional child list of the same type. Nothing here ties the flag to the list or to any sibling,
 * so callers that want a single selection must clear the other flags themselves.
 */
package com.dramevik.chat.model;

import java.io.Serializable;
import java.util.List;

public class GoogleModel implements Serializable {

    // 是否是选中状态 默认是false
    private boolean isSelected = false;
    private String google_id;
    private String level;
    private String usd;
    private String rmb;
    private String coin;

    /**
     * Elements are GoogleModel objects, so instances can nest to any depth, and Java serialization
     * writes every nested level along with the parent.
     */
    private List<GoogleModel> list;

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUsd(String usd) {
        this.usd = usd;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setList(List<GoogleModel> list) {
        this.list = list;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public String getLevel() {
        return level;
    }

    public String getUsd() {
        return usd;
    }

    public String getRmb() {
        return rmb;
    }

    public String getCoin() {
        return coin;
    }

    public List<GoogleModel> getList() {
        return list;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter drops the "is" prefix, so the JavaBean property is named selected while the
     * field keeps isSelected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
