/*
 * Base support fragment that keeps the attached Context in mContext and the arguments taken in
 * onCreate. It owns a CommonHandler bound to itself whose queue is cleared in onDestroyView, and
 * it reports pause and resume to MobclickAgent. requireView gives subclasses a non-null view or an
 * exception, and doHandler is left empty for them to override.
 */
package com.dramevik.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.utils.Handler.CommonDoHandler;
import com.dramevik.chat.utils.Handler.CommonHandler;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class BaseFragment extends Fragment implements View.OnClickListener,
        CommonDoHandler {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context mContext;
    protected Bundle arguments;
    /**
     * Created with the fragment, not the view, so it outlives each view; only its pending work is
     * dropped when the view goes.
     */
    protected CommonHandler<BaseFragment> handler = new CommonHandler<>(this);
    protected Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = this.getArguments();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, so nothing queued runs after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The host activity is reported, not the fragment.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    /**
     * The view made by onCreateView; throws when there is none (before it or after onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    @Override
    public void doHandler(Message msg) {
    }
}
