/*
 * Holds a list of CircleModel entries plus a lastId string, exposed through plain getters and
 * setters that do no checking.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

public class CircleResult {

    private List<CircleModel> data;
    private String lastId;

    public List<CircleModel> getData() {
        return data;
    }

    public String getLastId() {
        return lastId;
    }

    public void setData(List<CircleModel> data) {
        this.data = data;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
