/*
 * Inflates a static layout with no data or listeners; its lifecycle overrides only surround the
 * base calls with instrumentation session hooks, following the same begin-then-end pattern in
 * each.
 */
package com.dramevik.chat.peiliao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.BaseFragment;

@NBSInstrumented
public class EmptyFragment extends BaseFragment {

    /**
     * Returns the inflated fragment_empty layout without attaching it to container; the false flag
     * leaves attaching to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(EmptyFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.EmptyFragment", container);
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(EmptyFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.EmptyFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and the create phase is closed after it, so the
        // base call falls inside the measured span.
        NBSTraceEngine.startTracingInFragment(EmptyFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(EmptyFragment.class.getName());
    }

    @Override
    public void onResume() {
        // Resume begin and end hooks wrap the base call in the same bracketing pattern.
        NBSFragmentSession.fragmentSessionResumeBegin(EmptyFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.EmptyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(EmptyFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.EmptyFragment");
    }

    @Override
    public void onStart() {
        // The start is recorded through the session instance, while the end hook after the base
        // call is static.
        NBSFragmentSession.getInstance().fragmentSessionStarted(EmptyFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.EmptyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(EmptyFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.EmptyFragment");
    }

    @Override
    public void onPause() {
        // The pause is reported before the base call, passing whether the fragment is currently
        // visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(EmptyFragment.class.getName(), isVisible());
        super.onPause();
    }
}
