/*
 * Turns setUserVisibleHint changes and onActivityCreated into visibility hooks for subclasses.
 * onFirstUserVisible comes from the second call to initPrepare, and both onActivityCreated and the
 * first visible hint make that call, so it fires only once both have happened, in either order.
 * Later visible hints call onUserVisible. The first invisible hint calls onFirstUserInvisible,
 * while later invisible hints and onPause while visible call onUserInvisible.
 */
package com.dramevik.chat.fragment;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.logger.LogUtil;

/**
 * Fragment with callbacks for its first and later visibility changes.
 */
@NBSInstrumented
public abstract class BaseLazyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the first call to initPrepare; any later call fires onFirstUserVisible.
     */
    private boolean prepared = false;
    /**
     * Cleared on the first visible hint, so only that hint goes through initPrepare.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onActivityCreated");
        initPrepare();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onResume");
    }

    @Override
    public void onPause() {
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onPause");
        super.onPause();
        // Pausing counts as becoming invisible only when the fragment is marked visible to the
        // user.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * Example: a visible hint arrives before onActivityCreated, so the first call only sets
     * prepared and the call from onActivityCreated fires onFirstUserVisible. A fragment that never
     * gets a visible hint never fires it, while a second onActivityCreated fires it again.
     */
    public synchronized void initPrepare() {
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " initPrepare");
        if (prepared) {
            onFirstUserVisible();
        } else {
            prepared = true;
        }
    }

    public void onFirstUserVisible() {
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onFirstUserVisible");
    }

    public void onUserVisible() {
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onUserVisible");
    }

    public void onFirstUserInvisible() {
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onFirstUserInvisible");
    }

    public void onUserInvisible() {
        LogUtil.tag("lazyFragment").d("class:" + getClass().getName() + " onUserInvisible");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first visible hint goes through initPrepare instead of calling
            // onFirstUserVisible directly, so it waits for onActivityCreated.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }
}
