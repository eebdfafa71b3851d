// Stand-in for TingYun APM's JSONArray wrapper (com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation): does the wrapped work only.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
