/*
 * Lists official notices in a pull-to-refresh XRecyclerView, fetching pages from
 * AppConfig.noticeUrl and opening a tapped notice either as an anchor profile or as a web page.
 * Requests go out from requestNotices, and each reply comes back to doHandler as message 297,
 * which replaces the list after a refresh or appends to it after a load-more. nextPageIndex,
 * isLoadingMore and noMoreData carry the paging state between onRefresh, onLoadMore and doHandler.
 * The publish time of the first notice in the list is recorded with OfficialMegUtil as the read
 * mark.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseToolbarActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.adapter.OfficialNoticeAdapter;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.SystemmsgModel;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.model.base.CommonListResult;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.OfficialMegUtil;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 官方公告
 */
@NBSInstrumented
public class OfficialNoticeActivity extends BaseToolbarActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.rv_official_notice)
    XRecyclerView rvOfficialNotice;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private ArrayList<SystemmsgModel> messageList;

    private SystemmsgModel selectedMessage;

    private OfficialNoticeAdapter adapter;

    /**
     * Page cursor sent with each request: "-1" asks for the first page, and afterwards it holds
     * the npi value of the last reply.
     */
    private String nextPageIndex = "-1";

    /**
     * Set to true by a load-more, so later replies append; it stays true until onRefresh sets it
     * back.
     */
    private boolean isLoadingMore = false;

    /**
     * Set when a reply's npi is -1; stops onLoadMore from sending requests until a refresh.
     */
    private boolean noMoreData = false;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.xml_official_announcement));
        messageList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvOfficialNotice.setLayoutManager(linearLayoutManager);
        rvOfficialNotice.setLoadingListener(this);
        // The adapter is given messageList itself, so calling notifyDataSetChanged after the list
        // changes is enough to redraw.
        adapter = new OfficialNoticeAdapter(mContext, R.layout.fragment_official_notice_item, messageList);
        rvOfficialNotice.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions run one ahead of list indexes: position 1 is messageList index
                // 0. Position 0 and null entries are ignored.
                if (position < 1 || messageList.get(position - 1) == null) {
                    return;
                }
                // A non-zero jumpUid opens that user's anchor profile; 0 opens the notice's href
                // in a web page.
                if (messageList.get(position - 1).getJumpUid() != 0) {
                    AnchorInfoActivity.Companion.start(OfficialNoticeActivity.this, String.valueOf(messageList.get(position - 1).getJumpUid()));
                } else {
                    //链接
                    selectedMessage = messageList.get(position - 1);
                    openNotice(selectedMessage);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_official_notice;
    }

    @Override
    protected void setViewData() {
        requestNotices();
    }

    private void requestNotices() {
        // Resets the read mark to 0 before each request; only a successful, non-empty reply sets
        // it again.
        OfficialMegUtil.markRead(0L);
        HttpAction.getInstance().queryCpiInfo(AppConfig.noticeUrl, nextPageIndex, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (uiHandler != null) {
                    // 297 is the what code doHandler checks.
                    uiHandler.obtainMessage(297, result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void doHandler(Message message) {
        if (message.what == 297) {
            // Parsed as CommonListResult of SystemmsgModel; a null result leaves the list and the
            // refresh state untouched.
            CommonListResult listResult = JsonUtil.fromJson(message.obj.toString(), new TypeToken<CommonListResult<SystemmsgModel>>() {
            }.getType());
            if (listResult != null) {
                if (HttpFunction.isSuccess(listResult.code)) {
                    // An empty or null page returns here, before loadMoreComplete() and refreshComplete() run. The delayed
                    // calls from onRefresh and onLoadMore still run.
                    if (listResult.data == null || listResult.data.isEmpty()) {
                        return;
                    }
                    if (!isLoadingMore) {
                        // A refresh or the first load replaces the list; a load-more keeps it and
                        // appends the new page.
                        messageList.clear();
                    }
                    messageList.addAll(listResult.data);

                    // 记录最新公告的发布时间
                    if (messageList.get(0) != null) {
                        // Index 0 stays the first item of the first page even after a load-more,
                        // so appending pages does not change the recorded time.
                        OfficialMegUtil.markRead(messageList.get(0).getPubtime());
                    }

                    // Example: npi 40 stores "40" for the next load-more; npi -1 stores "-1" and
                    // sets noMoreData, and the next onRefresh also starts from "-1".
                    nextPageIndex = String.valueOf(listResult.npi);
                    if (Integer.parseInt(nextPageIndex) == -1) {
                        noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();
                }
                // loadMoreComplete() and refreshComplete() run for any parsed reply, even one whose code is not a success.
                rvOfficialNotice.loadMoreComplete();
                rvOfficialNotice.refreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Marks the next reply as a replacement of the list by the first page.
        isLoadingMore = false;
        // Start again from the first page and allow load-more again.
        nextPageIndex = "-1";
        noMoreData = false;
        requestNotices();
        if (uiHandler != null) {
            // refreshComplete() is posted 1000 ms later whether or not a reply has come.
            uiHandler.postDelayed(() -> rvOfficialNotice.refreshComplete(), 1000);
        }
    }

    @Override
    public void onLoadMore() {
        // Once the last page is reached, no request is sent. loadMoreComplete() is still posted below.
        if (!noMoreData) {
            isLoadingMore = true;
            requestNotices();
        }
        if (uiHandler != null) {
            uiHandler.postDelayed(() -> rvOfficialNotice.loadMoreComplete(), 1000);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OfficialNoticeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the notice's href in WebActivity under the notice's title.
     */
    private void openNotice(SystemmsgModel message) {
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.url = message.getHref();
        webTransportModel.title = message.getTitle();
        WebActivity.startWebActivity(mContext, webTransportModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OfficialNoticeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OfficialNoticeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OfficialNoticeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OfficialNoticeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OfficialNoticeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OfficialNoticeActivity.class.getName());
        super.onStop();
    }
}
