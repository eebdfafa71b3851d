/*
 * Shows the beauty-settings screen. Its layout holds a local render view that is registered as an
 * observer of the activity's lifecycle, so the view follows the screen's lifecycle events. The
 * other lifecycle overrides only wrap the superclass calls with tracing hooks. findCachedView
 * keeps a per-activity map of views already looked up.
 */
package com.dramevik.chat.peiliao.avtivity.usercenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.view.AgoraLoalRenderView;

import java.util.HashMap;

/**
 * 美颜设置
 *
 */
@NBSInstrumented
public final class BeautifySettingActivity extends BaseActivity {
    /**
     * Created lazily and maps a view id to the view found for it. It is a raw map, so ids are
     * stored as boxed Integer keys.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BeautifySettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        hideState(0);
        setContentView(R.layout.activity_beautify_setting);
        // This must follow setContentView, because the view is found in that layout. A view with
        // this id but of another type would throw ClassCastException here.
        getLifecycle().addObserver((AgoraLoalRenderView) findCachedView(R.id.local_view));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Looks up a view by id, caching the result for later calls.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored too, but it reads back as absent, so an id missing from the
        // layout is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press before normal handling, and the superclass result decides whether
        // the event is consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BeautifySettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BeautifySettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BeautifySettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before the superclass runs, while
        // restart and resume are bracketed by begin and end hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(BeautifySettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BeautifySettingActivity.class.getName());
        super.onStop();
    }

}
