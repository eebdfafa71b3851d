/*
 * Holds one task entry with tid, tname, shell and reward as Strings plus an int status, each with
 * a direct getter and setter.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class TaskModel implements Serializable {

    private String tid;
    private String tname;
    private String shell;
    private String reward;
    /**
     * status is an int that defaults to 0; this class neither defines nor checks a set of allowed
     * values.
     */
    private int status;

    public String getReward() {
        return reward;
    }

    public String getShell() {
        return shell;
    }

    public int getStatus() {
        return status;
    }

    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
