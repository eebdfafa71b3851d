/*
 * Base dialog fragment that shows its dialog full screen, with no title and a transparent window
 * background. It keeps the attached Context and the creation arguments for subclasses and reports
 * pause and resume to MobclickAgent. It owns a CommonHandler bound to itself, whose pending work
 * is cleared when the view is destroyed, and it implements CommonDoHandler with an empty doHandler
 * for subclasses to override. onClick only brackets a click with instrumentation calls.
 */
package com.dramevik.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.utils.Handler.CommonDoHandler;
import com.dramevik.chat.utils.Handler.CommonHandler;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener,
        CommonDoHandler {


    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context context;
    /**
     * Result of getArguments() taken in onCreate; null when the fragment was created without
     * arguments.
     */
    protected Bundle arguments;
    /**
     * Created by the field initializer, so it exists before onAttach and lives as long as the
     * fragment.
     */
    protected CommonHandler<BaseDialogFragment> handler = new CommonHandler<>(this);
    protected Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super.onActivityCreated, which sets the dialog's content view; once
        // content is set, a window feature can no longer be requested.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Applied after super so they act on the window that now holds the content; MATCH_PARENT
        // on both axes replaces the dialog's usual size.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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
        // A null token removes every pending callback and message, so none of them runs against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    public CommonHandler<BaseDialogFragment> getHandler() {
        return handler;
    }

    @Override
    public void doHandler(Message msg) {

    }
}
