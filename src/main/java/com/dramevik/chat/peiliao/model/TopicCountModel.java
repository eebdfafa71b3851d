/*
 * Wraps one int, leftNums, which reads 0 until setLeftNums runs.
 */
package com.dramevik.chat.peiliao.model;

public class TopicCountModel {
    /**
     * leftNums : 还有话题次数
     */

    private int leftNums;

    public int getLeftNums() {
        return leftNums;
    }

    public void setLeftNums(int leftNums) {
        this.leftNums = leftNums;
    }
}
