// Stand-in for TingYun APM's Gson wrapper (com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation): does the wrapped work only.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static Object fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }
}
