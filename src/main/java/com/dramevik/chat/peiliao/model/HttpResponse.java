/*
 * Generic envelope pairing an int code and a message with a data payload of type T.
 */
package com.dramevik.chat.peiliao.model;

public class HttpResponse<T> {
    public int code;
    public String message;
    public T data;
}
