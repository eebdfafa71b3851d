// Stand-in for TingYun APM's fragment lifecycle hooks (com.networkbench.agent.impl.instrumentation.NBSFragmentSession): they only report, so they do nothing here.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String fragment) {
    }

    public static void fragmentOnCreateViewBegin(String fragment, String className, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String fragment, String className) {
    }

    public static void fragmentSessionResumeBegin(String fragment, String className) {
    }

    public static void fragmentSessionResumeEnd(String fragment, String className) {
    }

    public static void fragmentStartEnd(String fragment, String className) {
    }

    public void fragmentSessionStarted(String fragment, String className) {
    }

    public void fragmentSessionPause(String fragment, boolean visible) {
    }
}
