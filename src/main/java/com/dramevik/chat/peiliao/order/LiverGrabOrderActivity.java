/*
 * Lists orders that can be grabbed, loading them in pages of up to 20 with pull-to-refresh,
 * load-more and a title-bar refresh button. List replies come back as message 1111 with the
 * requested page in arg1, grab replies come back as message 1112, and doHandler applies both. A
 * grab records the clicked position; on success it shows AnchorGrabedDialog for that order and
 * marks the order grabbed. The dialog and the adapter's chat button both lead to startPrivateChat,
 * which refuses the current user's own uid.
 */
package com.dramevik.chat.peiliao.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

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
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.model.base.CommonModel;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.AnchorGrabModel;
import com.dramevik.chat.peiliao.order.adapter.GrabOrderAdapter;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiverGrabOrderActivity extends NTitleBarBaseActivity
                implements XRecyclerView.LoadingListener {
    @BindView(R.id.rv_grab_order)
    XRecyclerView xrvOrder;
    @BindView(R.id.iv_grab_order_emtpy)
    ImageView ivEmpty;

    private GrabOrderAdapter adapter;
    /**
     * Passed to the adapter at creation; doHandler edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<AnchorGrabModel.ListBean> orders = new ArrayList<>();
    /**
     * Zero-based index of the next page to request. loadOrders sends it plus one, and it advances
     * only after a full page.
     */
    private int page = 0;
    /**
     * Adapter position of the order being grabbed, which is one more than its index in orders; -1
     * when no grab is pending.
     */
    private int selectedPosition = -1;
    private ViewHolder holder;
    /**
     * Set once a page returns fewer than 20 items or a request fails. onLoadMore then stops
     * requesting until onRefresh clears it.
     */
    private boolean noMoreData = false;
    private AnchorGrabedDialog grabedDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiverGrabOrderActivity.class));
    }

    private void showGrabDialog() {
        // The dialog and its listener are built once and reused for later grabs.
        if (grabedDialog == null) {
            grabedDialog = new AnchorGrabedDialog(mContext);
            grabedDialog.setListener(new AnchorGrabedDialog.grabedDialogListener() {
                @Override
                public void onSeeOther() {
                    grabedDialog.dismiss();
                }

                @Override
                public void onPrivateChat(String uid, String nickname, String avatar) {
                    startPrivateChat(uid, nickname, avatar);
                    grabedDialog.dismiss();
                }
            });
        }
        // Positions count from 1 against the list, so position 3 shows orders[2]. A position of 0
        // or -1, or one past the end, shows nothing.
        if (selectedPosition > 0 && selectedPosition < orders.size() + 1) {
            AnchorGrabModel.ListBean item = orders.get(selectedPosition - 1);
            grabedDialog.showDialog(item.getUid(), item.getNickname(), item.getAvatar());
        }
    }

    private void initView() {
        initTitleBar(R.string.order_list);
        // The first page is requested before the adapter is created; its reply arrives as a queued
        // handler message, after initView has finished.
        loadOrders(page);
        super.otherView.setText(R.string.refresh);
        super.otherView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        adapter = new GrabOrderAdapter(mContext, orders);
        xrvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        xrvOrder.setAdapter(adapter);
        xrvOrder.setPullRefreshEnabled(true);
        xrvOrder.setLoadingListener(this);
        // onGrab stores the position and holder before the request, because the reply carries no
        // position and the order is found through them.
        adapter.setListener(new GrabOrderAdapter.grabListener() {
            @Override
            public void onGrab(ViewHolder holder, String uid, int position) {
                selectedPosition = position;
                LiverGrabOrderActivity.this.holder = holder;
                grabOrder(uid);

            }

            @Override public void onChatClick(String uid, String userName, String faceUrl) {
                startPrivateChat(uid, userName, faceUrl);
            }

            @Override public void onHeadClick(String uid) {
                AnchorInfoActivity.Companion.start(mContext, uid);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiverGrabOrderActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order);
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1111:
                // A reply for a page other than the one now expected is out of date.
                if (msg.arg1 != page) {
                    break;
                }
                CommonParseModel<AnchorGrabModel> parseModel = (CommonParseModel<AnchorGrabModel>)
                    JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<AnchorGrabModel>>(){}.getType());
                if (parseModel != null && parseModel.data != null && HttpFunction.isSuccess(parseModel.code)) {
                    // Page 0 means a refresh, so the old list is dropped before the new items are
                    // added.
                    if (page == 0) {
                        orders.clear();
                    }
                    if (parseModel.data.getList() != null) {
                        orders.addAll(parseModel.data.getList());
                        // A full page of 20 means more may follow
                        if (parseModel.data.getList().size() == 20) {
                            // For example, 45 orders arrive as 20, 20 and 5: page goes from 0 to 1
                            // to 2, and the third reply sets noMoreData.
                            page ++;
                        } else {
                            noMoreData = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any failure stops further load-more; a failure with a server message also
                    // empties the list and shows the message.
                    if (parseModel != null && !TextUtils.isEmpty(parseModel.message)) {
                        noMoreData = true;
                        orders.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(mContext, parseModel.message);
                    }
                    noMoreData = true;
                }
                // Both spinners are stopped whichever request produced the reply, and the empty
                // image follows the adapter's item count.
                xrvOrder.refreshComplete();
                xrvOrder.loadMoreComplete();
                if (adapter.getItemCount() == 0) {
                    ivEmpty.setVisibility(View.VISIBLE);
                } else {
                    ivEmpty.setVisibility(View.GONE);
                }
                break;
            case 1112:
                CommonModel model = JsonUtil.fromJson(msg.obj.toString(), CommonModel.class);
                if (model != null && HttpFunction.isSuccess(model.code)) {
                    showGrabDialog();
                    // showGrabDialog reads selectedPosition, so it must run before the selection
                    // is reset here.
                    if (selectedPosition > 0 && selectedPosition < orders.size() + 1) {
                        orders.get(selectedPosition - 1).setStatus(true);
                        adapter.notifyDataSetChanged();
                        holder = null;
                        selectedPosition = -1;
                    }
                } else {
                    if (model != null && !TextUtils.isEmpty(model.message)) {
                        ToastUtils.show(mContext, model.message);
                    } else {
                        ToastUtils.show(mContext, getString(R.string.grab_failure));
                    }
                }
                break;
        }
    }

    @Override
    public void onReceiveOrderMsg() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 also makes doHandler drop any reply still in flight for a later
        // page, because its arg1 no longer matches.
        page = 0;
        noMoreData = false;
        loadOrders(page);
    }

    private void loadOrders(final int page) {
        // Server pages start at 1, so page 0 is sent as "1". The page also goes in arg1 so that
        // doHandler can recognize stale replies.
        httpAction.getGrabOrderList(page + 1 + "", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                uiHandler.obtainMessage(1111, page, 0, data).sendToTarget();
            }
        });
    }

    private void grabOrder(String id) {
        httpAction.grabOrder(id, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Only the reply body is sent; which order was grabbed is tracked by
                // selectedPosition.
                uiHandler.obtainMessage(1112, data).sendToTarget();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // When no more data is expected, the load-more spinner is just stopped.
        if (!noMoreData) {
            loadOrders(page);
        } else {
            xrvOrder.loadMoreComplete();
        }
    }

    private void startPrivateChat(String uid, String userName, String faceUrl) {
        // Chatting with oneself is refused with a toast; uid must not be null here because equals
        // is called on it.
        if (uid.equals(UserInfoMannager.Companion.getUid())) {
            ToastUtils.show(mContext, getString(R.string.tip_can_not_call_self));
            return;
        }
        PrivateChatListModel listModel = new PrivateChatListModel();
        listModel.setPeer(uid);
        listModel.setFaceUrl(faceUrl);
        listModel.setUserName(userName);
        PrivateChatActivity.openChat(mContext, listModel, 0, false);
    }

    /**
     * The key and lifecycle overrides only add tracing calls around the base behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiverGrabOrderActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiverGrabOrderActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiverGrabOrderActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiverGrabOrderActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiverGrabOrderActivity.class.getName());
        super.onStop();
    }
}
