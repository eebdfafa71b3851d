/*
 * Response model that adds a single typed payload object to the CommonModel status fields.
 */
package com.dramevik.chat.model.base;

public class CommonParseModel<T> extends CommonModel{
    public T data;

    @Override
    public String toString() {
        // Prints only data, not the inherited status fields.
        return "CommonParseModel{" +
                "data=" + data +
                '}';
    }
}
