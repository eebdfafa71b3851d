/*
 * Shows the user agreement, an HTML page bundled in the app's assets, in a WebView, and finishes
 * the host activity when the back icon is tapped.
 */
package com.dramevik.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;

@NBSInstrumented
public class UserAgreementFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.iv_user_agreement_back)
    ImageView ivBack;

    /**
     * Base handling runs first. The back icon then finishes the whole activity rather than popping
     * this fragment. The NBS enter and exit calls must stay paired around the handler.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user_agreement_back:
                getActivity().finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserAgreementFragment.class.getName(),
                "com.dramevik.chat.fragment.UserAgreementFragment", container);
        View rootView = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        unbinder = ButterKnife.bind(UserAgreementFragment.this, rootView);
        // The listener can only be attached after binding, since ivBack is null until
        // ButterKnife.bind fills it. The page load starts at the same point.
        ivBack.setOnClickListener(this);
        loadAgreement();
        NBSFragmentSession.fragmentOnCreateViewEnd(UserAgreementFragment.class.getName(),
                "com.dramevik.chat.fragment.UserAgreementFragment");
        return rootView;
    }

    /**
     * Releases the binding made in onCreateView, which leaves the view fields null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadAgreement() {
        // The android_asset file URL makes the WebView read lanprotocol.html from the app's
        // packaged assets, so no network request is made.
        String agreeMentUrl = "file:////android_asset/lanprotocol.html";
        webView.loadUrl(agreeMentUrl);
    }

    /**
     * Tracing hooks wrap each lifecycle step: begin marks come before the super call and end marks
     * after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserAgreementFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(UserAgreementFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserAgreementFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserAgreementFragment.class.getName(),
                "com.dramevik.chat.fragment.UserAgreementFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserAgreementFragment.class.getName(),
                "com.dramevik.chat.fragment.UserAgreementFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(UserAgreementFragment.class.getName(),
                "com.dramevik.chat.fragment.UserAgreementFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserAgreementFragment.class.getName(),
                "com.dramevik.chat.fragment.UserAgreementFragment");
    }
}
