/*
 * Pairs a reason name with an int id; the empty constructor leaves name null and id 0.
 */
package com.dramevik.chat.peiliao.model;

public class ReportReasonItem {

    public int id;
    public String name;

    public ReportReasonItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public ReportReasonItem() {
    }
}
