/*
 * Declares a single callback through which a view is told to show its empty or error state, picked
 * by an integer type code.
 */
package com.dramevik.chat.peiliao.refresh;

public interface IEmptyView {
    /**
     * 显示空界面
     */
    void setErrorType(int errorType);
}
