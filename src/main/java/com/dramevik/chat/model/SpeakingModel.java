/*
 * Models a response with a String code, an empty DataBean and a MessageBean that carries an int
 * ErrorCode and a String ErrorInfo. Here message is an object rather than plain text, so callers
 * reach the error details through getMessage().
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class SpeakingModel implements Serializable {


    private String code;
    private DataBean data;
    private MessageBean message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Declares no fields, so data carries nothing readable beyond whether it is null.
     */
    public static class DataBean implements Serializable {
    }

    public static class MessageBean implements Serializable {

        private int ErrorCode;
        private String ErrorInfo;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getErrorInfo() {
            return ErrorInfo;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public void setErrorInfo(String ErrorInfo) {
            this.ErrorInfo = ErrorInfo;
        }
    }
}
