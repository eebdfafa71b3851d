/*
 * Lists the user's call history in a pull-to-refresh list and opens a profile when an entry is
 * tapped. loadHistory fetches the history over HTTP, parses it on the UI thread, refills dataList
 * and notifies the adapter, then swaps between the list and iv_back depending on whether any
 * entries came back. The list is reloaded on every resume and on each pull-down, and onCreateView
 * must bind the views before initRecyclerView configures them. The uid of the last tapped entry is
 * kept, so onActivityResult can offer a RecommendDialog when a matching OK result arrives.
 */
package com.dramevik.chat.peiliao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.fragment.BaseLazyFragment;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.peiliao.adapter.ChatHistoryAdapter;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.dialog.RecommendDialog;
import com.dramevik.chat.peiliao.model.ChatHistoryModel;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.CustomDialog;
import com.sobot.chat.R;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 通话记录
 */
@NBSInstrumented
public class CallHistoryFragment extends BaseLazyFragment {
    /**
     * Request code matched in onActivityResult; because it is static, every instance of this
     * fragment shares it.
     */
    private static int requestCode = 456;
    /**
     * Uid of the most recently tapped entry, kept between the click and onActivityResult; it is
     * null until an entry is tapped.
     */
    private String selectedUid;
    private View rootView;
    @BindView(com.dramevik.chat.R.id.xr_list)
    XRecyclerView xrList;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    CustomDialog customDialog;
    private ChatHistoryAdapter adapter;
    /**
     * Backing list handed to the adapter; loadHistory refills this same list in place and notifies
     * the adapter after each change.
     */
    private ArrayList<ChatHistoryModel.DataBean> dataList = new ArrayList<>();

    public void loadHistory() {
        // Only onSuccess is overridden, so other outcomes are left to the base
        // HttpBusinessCallback and never update the list.
        HttpAction.getInstance().getCallHistory(new HttpBusinessCallback() {

            @Override
            public void onSuccess(String successString) {
                super.onSuccess(successString);
                // The response can arrive after the fragment has left its activity; in that case
                // the whole update is skipped, including stopping the refresh header.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The header is stopped before parsing, so it stops even when the body
                        // fails to parse or reports an error code.
                        xrList.refreshComplete();
                        ChatHistoryModel model = JsonUtil.
                                fromJson(successString, ChatHistoryModel.class);
                        if (model != null) {
                            // The numeric code is turned into a string for isSuccess; a success
                            // code with null data still falls to the else branch and shows the
                            // message as a toast.
                            if (HttpFunction.isSuccess(model.getCode() + "") && model.getData() != null) {
                                // Clearing before adding replaces the previous result completely,
                                // so repeated refreshes never duplicate entries.
                                dataList.clear();
                                dataList.addAll(model.getData());
                                adapter.notifyDataSetChanged();
                                // An empty history hides the list and shows iv_back in its place,
                                // and any entries bring the list back.
                                if (model.getData().isEmpty()) {
                                    xrList.setVisibility(View.GONE);
                                    iv_back.setVisibility(View.VISIBLE);
                                } else {
                                    xrList.setVisibility(View.VISIBLE);
                                    iv_back.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.show(getActivity(), model.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrList.setLayoutManager(layoutManager);
        // Only pull-down refresh is on; loading more is turned off and onLoadMore is empty, so the
        // list is never paged.
        xrList.setPullRefreshEnabled(true);
        xrList.setLoadingMoreEnabled(false);
        xrList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                loadHistory();
                // Fallback that stops the refresh header after 3000 ms, because loadHistory only
                // stops it when onSuccess runs while an activity is attached.
                handler.postDelayed(() -> xrList.refreshComplete(), 3000);
            }
        });

        customDialog = new CustomDialog(getActivity());
        adapter = new ChatHistoryAdapter(getActivity(), com.dramevik.chat.R.layout.item_chat_history, dataList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // the list has a refresh header, so item positions start at 1
                ChatHistoryModel.DataBean beans = dataList.get(position - 1);
                // The uid is stored for onActivityResult before the profile screen is opened.
                selectedUid = beans.getUid();
                AnchorInfoActivity.Companion.start(getContext(), selectedUid);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this fragment's request code opens the dialog; any other result is
        // handled by super alone.
        if (requestCode == CallHistoryFragment.requestCode && resultCode == Activity.RESULT_OK) {
            RecommendDialog dialog = new RecommendDialog(getContext(), selectedUid, new RecommendDialog.Callback() {
                @Override
                public void onConfirm(String uid) {
                    // Confirming opens the profile of the uid the dialog passes back, but only
                    // once a tapped entry's uid has been recorded.
                    if (!TextUtils.isEmpty(selectedUid)) {
                        AnchorInfoActivity.Companion.start(getActivity(), uid);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CallHistoryFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.CallHistoryFragment", container);
        rootView = inflater.inflate(com.dramevik.chat.R.layout.fragment_call_history, container, false);
        // Binding has to come before initRecyclerView, which uses xrList; the returned unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        NBSFragmentSession.fragmentOnCreateViewEnd(CallHistoryFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.CallHistoryFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; calling unbind a second time throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CallHistoryFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.CallHistoryFragment");
        super.onResume();
        // History is reloaded on every resume, so returning from a profile screen shows fresh
        // entries.
        loadHistory();
        NBSFragmentSession.fragmentSessionResumeEnd(CallHistoryFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.CallHistoryFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CallHistoryFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(CallHistoryFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(CallHistoryFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(CallHistoryFragment.class.getName(),
                        "com.dramevik.chat.peiliao.fragment.CallHistoryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CallHistoryFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.CallHistoryFragment");
    }
}
