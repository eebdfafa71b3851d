/*
 * Holds four Strings, total, occasion, camp and hourMinute, each behind a plain getter and setter
 * and null until set.
 */
package com.dramevik.chat.model;

public class TotalMoneyBean {



    /**
     * total is a String, so summing it or comparing it numerically needs parsing first.
     */
    private String total;
    private String occasion;
    private String camp;
    private String hourMinute;

    public String getCamp() {
        return camp;
    }

    public String getHourMinute() {
        return hourMinute;
    }

    public String getOccasion() {
        return occasion;
    }

    public String getTotal() {
        return total;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public void setHourMinute(String hourMinute) {
        this.hourMinute = hourMinute;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
