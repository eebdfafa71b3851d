/*
 * Shows the viewer's order messages and a header for their current order. A single unpaged request
 * for "user" messages is made on creation, and its callback posts the raw response as code 1115.
 * doHandler parses it on the handler's thread, fills the header and appends the messages to the
 * list. The header shows the order's publish time and grab count, or is hidden when there is no
 * current order. Tapping it opens ViewerOrderListActivity.
 */
package com.dramevik.chat.peiliao.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dramevik.chat.fragment.privateChat.TimeUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ViewerOrderMsgActivity extends NTitleBarBaseActivity {

    @BindView(R.id.xrv_order_msg)
    XRecyclerView xrvMsg;

    @BindView(R.id.v_order_msg_empty)
    View vFree;

    @BindView(R.id.ll_order_msg_grab)
    LinearLayout llCurrOrder;

    @BindView(R.id.tv_order_msg_grab_count)
    TextView tvGrabCount;

    @BindView(R.id.tv_order_msg_create_time)
    TextView tvCreateTime;

    private int page = 1;
    private List<OrderMsgModel.ListBean> msgList = new ArrayList<>();
    /**
     * The adapter shares msgList, so additions appear after notifyDataSetChanged.
     */
    private OrderMsgAdapter adapter;

    private void loadMessages() {
        httpAction.getOrderMessages("user", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseData) {
                super.onSuccess(responseData);
                uiHandler.obtainMessage(1115, responseData).sendToTarget();
            }
        });
    }

    private void initView() {
        initTitleBar(R.string.order_msg);
        adapter = new OrderMsgAdapter(mContext, msgList, false);
        // Refresh and load-more are off because loadMessages takes no page and fetches everything
        // in one request.
        xrvMsg.setLoadingMoreEnabled(false);
        xrvMsg.setPullRefreshEnabled(false);
        xrvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        xrvMsg.setAdapter(adapter);
        loadMessages();

        llCurrOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the list of responses to the current order.
                ViewerOrderListActivity.start(mContext);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1115:
                CommonParseModel<OrderMsgModel> model = JsonUtil.fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<OrderMsgModel>>() {
                        }.getType());

                // A null model, a non-success code or missing data leaves the screen as laid out,
                // with no message shown.
                if (model != null) {
                    if (HttpFunction.isSuccess(model.code)) {
                        if (model.data != null) {
                            if(model.data.getCurrnt_order() != null){
                                // The publish_time and grab_count strings are format patterns,
                                // filled with the formatted init time and the total customer
                                // count.
                                tvCreateTime.setText(String.format(getString(R.string.publish_time),TimeUtil.formatTime(model.data.getCurrnt_order().getInit_time())));
                                tvGrabCount.setText(String.format(getString(R.string.grab_count),model.data.getCurrnt_order().getTotal_customers()));
                            } else {
                                // Hidden for the rest of this screen's life; nothing here shows it
                                // again.
                                llCurrOrder.setVisibility(View.GONE);
                            }


                            if (model.data.getList() != null) {
                                // Appended without clearing, since the messages load only once,
                                // when the activity is created.
                                msgList.addAll(model.data.getList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViewerOrderMsgActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_msg_viewer);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ViewerOrderMsgActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the remaining lifecycle overrides only report the event to the tracing hooks
        // around the super call.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ViewerOrderMsgActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewerOrderMsgActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViewerOrderMsgActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewerOrderMsgActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewerOrderMsgActivity.class.getName());
        super.onStop();
    }
}
