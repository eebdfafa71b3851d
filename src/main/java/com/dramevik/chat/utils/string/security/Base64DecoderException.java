/*
 * Checked exception that carries only a message string and adds no fields or behavior of its own.
 */
package com.dramevik.chat.utils.string.security;

public class Base64DecoderException extends Exception {
    private static final long serialVersionUID = 1L;

    public Base64DecoderException(String s) {
        super(s);
    }

}
