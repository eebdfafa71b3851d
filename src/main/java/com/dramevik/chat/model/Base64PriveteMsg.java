package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * The JSON inside a Base64 private message: its type ("pic" for a picture) and value (for a
 * picture, its URL).
 */
public class Base64PriveteMsg implements Serializable {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
