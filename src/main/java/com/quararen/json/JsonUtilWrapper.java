/*
 * Sends each IJsonProcessor call to one Gson instance with default settings; the Type overload
 * serves generic targets that a Class alone cannot describe.
 */
package com.quararen.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The JSON processor behind JsonUtil, on Gson.
 */
public class JsonUtilWrapper implements IJsonProcessor {

    private final Gson gson = new Gson();

    @Override
    public <M> M fromJson(String json, Class<M> mClass) {
        return gson.fromJson(json, mClass);
    }

    @Override
    public <M> M fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    @Override
    public <M> String toJson(M model) {
        return gson.toJson(model);
    }
}
