/*
 * Converts JSON text to objects, by class or by generic Type, and back.
 */
package com.quararen.json;

import java.lang.reflect.Type;

public interface IJsonProcessor {
    public <M> M fromJson(String json, Class<M> mClass);
    public <M> M fromJson(String json, Type type);
    public <M> String toJson(M model);
}
