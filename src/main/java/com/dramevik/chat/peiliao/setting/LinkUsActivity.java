/*
 * Shows a static contact screen whose layout comes from requestLayoutId and whose title is set in
 * setViewData, both called by the base toolbar activity. The remaining overrides only wrap the
 * superclass lifecycle calls in NetworkBench instrumentation keyed by this class's name.
 */
package com.dramevik.chat.peiliao.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseToolbarActivity;

@NBSInstrumented
public class LinkUsActivity extends BaseToolbarActivity {

    @Override
    protected int requestLayoutId() {
        // The base activity inflates this layout itself, so there is no setContentView call here.
        return R.layout.activity_link_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the base class's layout and view setup are
        // included in the creation timing.
        NBSTraceEngine.startTracing(LinkUsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setViewData() {
        // Setting the title is the only view data; the screen has no other dynamic content.
        setTitle(getString(R.string.link_us));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LinkUsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LinkUsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LinkUsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Tells the state monitor the screen started before the superclass runs; onStop sends the
        // matching stop event.
        NBSApplicationStateMonitor.getInstance().activityStarted(LinkUsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LinkUsActivity.class.getName());
        super.onStop();
    }
}
