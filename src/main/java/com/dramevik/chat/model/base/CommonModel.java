/*
 * Serializable base response that the generic result models extend. It carries a status code, a
 * message and error fields, plus assorted counters, totals and family or rank strings.
 */
package com.dramevik.chat.model.base;

import java.io.Serializable;

public class CommonModel implements Serializable {

    /**
     * 状态码
     */
    public String code = "-1";

    /**
     * 提示消息
     */
    public String message;

    public int npi;

    public long count;

    public long frequence;

    public String total;

    public int countNum;

    public boolean status;

    public String familyLevel; // 家族等级

    public long todayGain; // 今日创收

    public String familyname;

    public String sixrank;

    public String errorCode;

    public String errorInfo;

    @Override
    public String toString() {
        // Builds a debug string; familyLevel, familyname and sixrank are not included.
        return "CommonModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", npi=" + npi +
                ", count=" + count +
                ", frequence=" + frequence +
                ", total='" + total + '\'' +
                ", countNum=" + countNum +
                ", status=" + status +
                ", todayGain=" + todayGain +
                ", errorCode=" + errorCode +
                ", errorInfo=" + errorInfo +
                '}';
    }
}
