// Stand-in for TingYun APM's trace engine (com.networkbench.agent.impl.instrumentation.NBSTraceEngine): it only reports, so it does nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
