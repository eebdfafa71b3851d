// Stand-in for TingYun APM's OkHttp 3 wrapper (com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation): does the wrapped work only.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
