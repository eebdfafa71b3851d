/*
 * Wraps one boolean, is_show, which reads false until setIs_show(true) runs.
 */
package com.dramevik.chat.peiliao.model;

public class ShowFirstRecharge {
    private boolean is_show;

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
