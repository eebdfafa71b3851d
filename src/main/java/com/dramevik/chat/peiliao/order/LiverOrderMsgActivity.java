/*
 * Shows a single, non-paging list of order messages requested with the "anchor" argument. On
 * creation the views are bound, the list starts empty and one request is sent. Its success
 * callback forwards the raw response to the base class's UI handler as message 1116, and doHandler
 * parses it there and appends the orders to the list the adapter was built with. When the server
 * returns a non-success code, the user only sees a toast, and only if a message came back. The
 * other lifecycle overrides just wrap the superclass calls in monitoring-agent hooks.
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
import android.widget.LinearLayout;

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
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.model.OrderMsgModel;
import com.dramevik.chat.peiliao.order.adapter.OrderMsgAdapter;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiverOrderMsgActivity extends NTitleBarBaseActivity {

    @BindView(R.id.xrv_order_msg)
    XRecyclerView xrvMsg;

    @BindView(R.id.v_order_msg_empty)
    View vFree;             /* 没有抢单或跟单中，显示空闲状态 */
    @BindView(R.id.ll_order_msg_grab)
    LinearLayout llCurrOrder;       /* 有抢单的订单时先显示正在进行的订单 */

    /**
     * These are the rows the adapter displays. doHandler only appends to this list, so a second
     * response would land after the first instead of replacing it.
     */
    private List<OrderMsgModel.ListBean> orders = new ArrayList<>();
    private OrderMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the measured span
        // covers layout inflation, view binding and sending the first request.
        NBSTraceEngine.startTracing(LiverOrderMsgActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_msg_viewer);
        // Binding must happen before initView, because initView touches xrvMsg, vFree and
        // llCurrOrder.
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LiverOrderMsgActivity.class);
        context.startActivity(intent);
    }

    private void requestOrders () {
        // The callback does not touch views itself. It hands the raw JSON string to the UI handler
        // as obj of message 1116, and doHandler parses it.
        httpAction.getOrderMessages("anchor", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                uiHandler.obtainMessage(1116, data).sendToTarget();
            }
        });
    }

    private void initView() {
        initTitleBar(R.string.order_msg);
        // The idle placeholder and the current-order panel both start hidden, so only the list is
        // visible.
        llCurrOrder.setVisibility(View.GONE);
        vFree.setVisibility(View.GONE);

        adapter = new OrderMsgAdapter(mContext, orders, true);
        // Paging and pull-to-refresh are both off, so the requestOrders call at the end of this
        // method is the only load.
        xrvMsg.setLoadingMoreEnabled(false);
        xrvMsg.setPullRefreshEnabled(false);
        xrvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        xrvMsg.setAdapter(adapter);

        requestOrders();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);

        switch (msg.what) {
            case 1116:
                // The whole response envelope is parsed here. model is null-checked below, so an
                // unparseable body changes nothing and shows no toast.
                CommonParseModel<OrderMsgModel> model = (CommonParseModel<OrderMsgModel>) JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<OrderMsgModel>>(){}.getType());
                // On a success code with a non-empty list, the rows are appended and the adapter
                // is redrawn. A success with an empty or missing list changes nothing. A
                // non-success code shows the server's message only when one is present.
                if (model!=null && HttpFunction.isSuccess(model.code)) {
                    if (model.data!=null && model.data.getList()!=null && model.data.getList().size()>0) {
                        orders.addAll(model.data.getList());
                        adapter.notifyDataSetChanged();
                    }
                } else if (model != null && !TextUtils.isEmpty(model.message)) {
                    ToastUtils.show(mContext, model.message);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiverOrderMsgActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiverOrderMsgActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiverOrderMsgActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the monitoring agent's application-state monitor around
        // the superclass calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(LiverOrderMsgActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiverOrderMsgActivity.class.getName());
        super.onStop();
    }
}
