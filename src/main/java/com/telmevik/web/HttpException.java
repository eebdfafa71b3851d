/*
 * Checked throwable that pairs an error message with the request URL it concerns.
 */
package com.telmevik.web;

public class HttpException extends Throwable {
    /**
     * Public and mutable, so holders can read or replace it directly.
     */
    public String url;

    public HttpException(String url, String msg) {
        super(msg);
        this.url = url;
    }
}
