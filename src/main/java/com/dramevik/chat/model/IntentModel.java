/*
 * Carries a user id (auid) and a nickname (anickName) together as one Serializable object, filled
 * and read through plain setters and getters.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class IntentModel implements Serializable {

    private String auid;
    private String anickName;

    public String getAnickName() {
        return anickName;
    }

    public String getAuid() {
        return auid;
    }

    public void setAnickName(String anickName) {
        this.anickName = anickName;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    @Override
    public String toString() {
        // Prints both fields in quotes; a null field shows as null inside the quotes.
        return "IntentModel{" +
                "auid='" + auid + '\'' +
                ", anickName='" + anickName + '\'' +
                '}';
    }
}
