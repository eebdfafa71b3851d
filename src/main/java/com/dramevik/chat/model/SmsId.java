package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * The id of a sent SMS code, sent back with the code the user types.
 */
public class SmsId implements Serializable {
    private String smsId;

    public String getSmsId() {
        return smsId;
    }
}
