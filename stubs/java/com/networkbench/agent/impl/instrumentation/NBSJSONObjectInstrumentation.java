// Stand-in for TingYun APM's JSONObject wrapper (com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation): does the wrapped work only.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
