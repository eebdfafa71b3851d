/*
 * Adds layout inflation to the lazy fragment: subclasses give getLayoutId, and onCreateView
 * inflates that layout into rootView. Each lifecycle override wraps its super call in
 * instrumentation begin and end calls keyed by the runtime class name.
 */
package com.dramevik.chat.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseLazyFragment2 extends BaseLazyFragment {

    /**
     * The same view that onCreateView returns; nothing here clears it after onDestroyView.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.dramevik.chat.fragment.BaseLazyFragment2", container);
        // Inflated with a null parent, so a container does not apply the layout params declared on
        // the layout's root; the fragment manager attaches the view to the container afterwards.
        rootView = inflater.inflate(getLayoutId(), null);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.dramevik.chat.fragment.BaseLazyFragment2");
        return view;
    }

    /**
     * Layout resource that onCreateView inflates; called once for each view creation.
     */
    protected abstract int getLayoutId();

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.dramevik.chat.fragment.BaseLazyFragment2");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.dramevik.chat.fragment.BaseLazyFragment2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.dramevik.chat.fragment.BaseLazyFragment2");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.dramevik.chat.fragment.BaseLazyFragment2");
    }

    @Override
    public void onPause() {
        // The pause call goes before super and passes isVisible(), whether the fragment is shown
        // at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

}
