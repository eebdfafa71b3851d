/*
 * Hosts one fragment chosen by the "FRAGMENTNAME" intent extra, with the layout's toolbar hidden.
 * onCreate maps the name to a fragment, where only "UserAgreementFragment" creates one, and
 * showFragment puts it into contentFrame. Activity results are forwarded to the fragment for three
 * names, and permission results for one. The lifecycle overrides surround the superclass calls
 * with NBS instrumentation begin and end hooks.
 */
package com.dramevik.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.UserAgreementFragment;

@NBSInstrumented
public class FragmentTransparentActivtiy extends BaseActivity {
    private String fragmentName;
    Toolbar toolbar;
    private Fragment fragment;

    /**
     * If the fragment is not yet added, it replaces whatever is in contentFrame and is shown; if
     * it is already added, it is hidden. A null fragment produces an empty commit.
     */
    private void showFragment(String name) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (fragment != null) {
            if (!fragment.isAdded()) {
                fragmentTransaction.replace(R.id.contentFrame, fragment, name).show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int i = -1;
        // fragmentName comes from the intent extra; a null value makes this String switch throw
        // NullPointerException.
        switch (fragmentName) {
            case "IdentityAuthFragment":
                i = 0;
                break;
            case "EditInfoFragment":
                i = 2;
                break;
            case "ChioceAddressFragment":
                i = 1;
                break;

        }
        // Results reach the fragment only for the three names mapped above; every other name drops
        // them.
        switch (i) {
            case 0:
            case 1:
            case 2:
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base setup falls inside the trace, which
        // ends after showFragment.
        NBSTraceEngine.startTracing(FragmentTransparentActivtiy.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mgr);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");
        int i = -1;
        // Any name other than "UserAgreementFragment" leaves fragment null.
        switch (fragmentName) {
            case "UserAgreementFragment":
                i = 0;
                break;

        }
        switch (i) {
            case 0:
                if (fragment == null)
                    fragment = new UserAgreementFragment();
                break;

        }

        showFragment(fragmentName);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentTransparentActivtiy.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentTransparentActivtiy.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        NBSActionInstrumentation.onKeyDownAction(paramInt, FragmentTransparentActivtiy.class.getName());
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only "EditInfoFragment" receives permission results; for other names the superclass
        // handling is all that runs.
        switch (fragmentName) {
            case "EditInfoFragment":
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
