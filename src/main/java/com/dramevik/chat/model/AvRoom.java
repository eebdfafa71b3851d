/*
 * Holds one public mutable field, avRoomId, with no accessors.
 */
package com.dramevik.chat.model;

public class AvRoom {

    public String avRoomId;
}
