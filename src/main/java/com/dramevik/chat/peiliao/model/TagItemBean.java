package com.dramevik.chat.peiliao.model;

import java.io.Serializable;

/**
 * A profile tag. Two beans are equal when their ids are, so a copy that came back through an
 * Intent or from the server still finds its tag in the list (TagAdapter.setSelectedList).
 */
public class TagItemBean implements Serializable {
    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagItemBean && ((TagItemBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
