/*
 * Adds NBS performance instrumentation around the lifecycle and key events of BaseActivity,
 * without setting a layout or any other behaviour of its own. Each hook calls the monitor's begin
 * or start method before the super call and, where there is one, its end method after it.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.activity.BaseActivity;

@NBSInstrumented
public class BaseInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the time spent in BaseActivity's setup is
        // counted; activityCreateEndIns closes the span afterwards.
        NBSTraceEngine.startTracing(BaseInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
         NBSAppInstrumentation.activityCreateEndIns();
        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       NBSActionInstrumentation.onKeyDownAction(keyCode, BaseInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BaseInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BaseInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BaseInfoActivity.class.getName()); super.onStart();
         NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only a stopped notice is sent here, before super.onStop, with no matching end call,
        // unlike the other hooks.
        NBSApplicationStateMonitor.getInstance().activityStopped(BaseInfoActivity.class.getName());
        super.onStop();
    }
}
