/*
 * Response model that adds one typed payload, held in special, to the CommonModel status fields.
 */
package com.dramevik.chat.model.base;

public class CommonSpecialModel<T> extends CommonModel{
    public T special;

    @Override
    public String toString() {
        return "CommonParseModel{" +
                "special=" + special +
                '}';
    }
}
