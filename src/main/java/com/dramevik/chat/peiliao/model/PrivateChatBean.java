package com.dramevik.chat.peiliao.model;

/**
 * The text of a private chat message, carried as JSON in the param of an IMMessageBean.
 */
public class PrivateChatBean {
    private String message;

    public PrivateChatBean() {
    }

    public PrivateChatBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
