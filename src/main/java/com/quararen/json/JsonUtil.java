/*
 * Static JSON helpers that delegate to one shared JsonUtilWrapper instance.
 */
package com.quararen.json;

import android.text.TextUtils;

import java.lang.reflect.Type;

public class JsonUtil {

    private static JsonUtilWrapper processor=new JsonUtilWrapper();

    public static <M> M fromJson(String json, Class<M> mClass){
        // A null or empty string returns null without calling the processor.
        return !TextUtils.isEmpty(json)?processor.fromJson(json,mClass):null;
    }

    public static <M> M fromJson(String json,Type type){
        return !TextUtils.isEmpty(json)? processor.fromJson(json,type):null;
    }

    public static <M> String toJson(M model){
        // No input check here; the model goes straight to the processor.
        return processor.toJson(model);
    }
}
