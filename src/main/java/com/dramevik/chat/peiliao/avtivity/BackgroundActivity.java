/*
 * Hosts a one-pixel window in the top-left corner that stays open until a "close_activity"
 * broadcast arrives, and then it finishes itself. The receiver is registered in onCreate and
 * released in onDestroy. Most lifecycle callbacks are wrapped in NBS instrumentation calls: the
 * begin or started call comes before the super call and the end call after it, so the monitor
 * brackets the platform work.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.utils.DebugLogs;

@NBSInstrumented
public class BackgroundActivity extends AppCompatActivity {
    /**
     * Null until onCreate registers it; onDestroy checks it before unregistering, so an activity
     * whose onCreate never reached registration does not try to release a receiver it never
     * registered.
     */
    MyBroadcastReceiver receiver;

    /**
     * Inner, non-static class, so onReceive can reach the enclosing activity and finish it; any
     * intent that matches the filter closes this instance.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BackgroundActivity.this.finish();
        }
    }

    private void registerCloseReceiver() {
        receiver = new MyBroadcastReceiver();
        // The filter matches only the "close_activity" action, so no other broadcast reaches the
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_activity");
        registerReceiver(receiver, intentFilter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BackgroundActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        // Shrink the window to a single pixel in the top-left corner
        Window window = getWindow();
        // Start and top gravity anchor the window, so the zero x and y offsets below place it at
        // the corner rather than at the centre.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = 1;
        params.height = 1;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);

        // Registered after the window is set up; it stays active for the whole life of the
        // activity, including while paused or stopped, until onDestroy.
        registerCloseReceiver();
        DebugLogs.debug("BackgroundActivity  ---onCreate");
         NBSAppInstrumentation.activityCreateEndIns();
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
        DebugLogs.debug("BackgroundActivity  ---onDestroy");

    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogs.debug("BackgroundActivity  ---onPause");

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BackgroundActivity.class.getName());
        super.onResume();
        DebugLogs.debug("BackgroundActivity  ---onResume");
         NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       NBSActionInstrumentation.onKeyDownAction(keyCode, BackgroundActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BackgroundActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BackgroundActivity.class.getName()); super.onStart();
         NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BackgroundActivity.class.getName());
        super.onStop();
    }
}
