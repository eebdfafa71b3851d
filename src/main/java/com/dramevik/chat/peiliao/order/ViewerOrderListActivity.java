/*
 * Lists the responses to the viewer's current order as a two-column grid with pull-to-refresh and
 * paged loading, and counts down to the order's end time. Network callbacks only post the raw
 * response to uiHandler, as code 1113 for the order list or 1114 for the date check. doHandler
 * then parses and applies it on the handler's thread. Tapping an item opens SelectAnchorDialog.
 * Confirming chat there stores the item in selectedBean and asks the server whether a date can
 * start, and only a positive answer launches the video chat. Voice clips play through one shared
 * MediaRecorderUtil.
 */
package com.dramevik.chat.peiliao.order;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.dramevik.chat.peiliao.MediaRecorderUtil;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.model.CanDateOrderModel;
import com.dramevik.chat.peiliao.model.ViewerOrderModel;
import com.dramevik.chat.peiliao.order.adapter.AnchorResponseAdapter;
import com.dramevik.chat.peiliao.mine.GridItemDecration;
import com.dramevik.chat.utils.DebugLogs;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.TimeUtils;
import com.dramevik.chat.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class ViewerOrderListActivity extends NTitleBarBaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.rv_viewer_list)
    XRecyclerView xrvViewer;

    /**
     * Set once a short page or an error arrives; while true, onLoadMore sends no request. Only
     * onRefresh resets it.
     */
    private boolean loadFinished = false;
    /**
     * The same list instance is handed to the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<ViewerOrderModel.ListBean> orderList = new ArrayList<>();
    private AnchorResponseAdapter adapter;
    /**
     * Number of full pages already loaded; requests ask for page + 1, so the server's pages count
     * from 1.
     */
    private int page = 0;
    private SelectAnchorDialog anchorDialog;
    private MediaRecorderUtil recorder;
    /**
     * Item chosen in the dialog, read when the date check answers under code 1114.
     */
    private ViewerOrderModel.ListBean selectedBean;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ViewerOrderListActivity.class));
    }


    /**
     * Shows the remaining order time, updated by the countdown runnable.
     */
    @BindView(R.id.tv_viewer_waiting_time)
    TextView tvTime;

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1113:
                //转换成实体
                CommonParseModel<ViewerOrderModel> model = JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<ViewerOrderModel>>() {
                }.getType());

                // A null model from unparseable JSON, or a non-success code, takes the else
                // branch.
                if (model != null && HttpFunction.isSuccess(model.code)) {

                    // page 0 means this answers the first load or a refresh, so old items are
                    // dropped before the new ones are added.
                    if (page == 0) orderList.clear();


                    // An empty or absent list changes neither page nor loadFinished, so the next
                    // load-more asks for the same page again.
                    if (model.data.getList() != null && model.data.getList().size() > 0) {
                        orderList.addAll(model.data.getList());
                        // a full page of 20 means more may follow
                        if(model.data.getList().size() == 20){
                            // E.g. the first load returns 20 items: page becomes 1 and the next
                            // request asks for "2"; if that returns 7, loadFinished is set and
                            // page stays 1.
                            page++;
                        } else {
                            loadFinished = true;
                        }
                    }

                    // end_time is a timestamp in seconds that startCountdown turns into seconds
                    // left; a non-numeric value throws NumberFormatException here.
                    countdownSeconds = Long.parseLong(model.data.getEnd_time());
                    startCountdown();
                    adapter.notifyDataSetChanged();
                } else {
                    // The list is emptied and a toast shown only when the server sent a message;
                    // otherwise the items stay. Either way load-more stops until a refresh.
                    if(model != null && !TextUtils.isEmpty(model.message)){
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(mContext, model.message);
                    }
                    loadFinished = true;
                }
                // Both calls run whichever gesture started the request, so neither the header nor
                // the footer spinner is left running.
                xrvViewer.loadMoreComplete();
                xrvViewer.refreshComplete();
                break;
            case 1114:
                CommonParseModel<CanDateOrderModel> model2 = JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<CanDateOrderModel>>() {
                }.getType());
                // A failed check shows nothing; a success with can false, or with no selected
                // item, shows the order_selected_tips text.
                if (HttpFunction.isSuccess(model2.code)) {
                    if (model2.data.isCan() && selectedBean != null) {
                        // Starts the video chat with the chosen item's auid and pub_id.
                        AbsVideoChatActivity.Companion.start(this, selectedBean.getAuid(), selectedBean.getPub_id(), true, null);
                    } else {
                        ToastUtils.show(mContext, getString(R.string.order_selected_tips));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViewerOrderListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_order_list);
        // Binding must come before initView, which uses xrvViewer and tvTime.
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onReceiveOrderGrabed(String orderId, String anchorId, JSONArray counts) {
        // Any grab notice reloads the list from its first page; the arguments are not used.
        onRefresh();
    }

    private void requestOrderList() {
        // page is 0-based, so the requested number is 1-based: page 0 asks for "1".
        httpAction.requestViewerOrders("" + (page + 1), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseData) {
                super.onSuccess(responseData);
                // Posting stops once the activity is finishing, so doHandler does not update views
                // of a closing screen.
                if (!isFinishing()) {
                    uiHandler.obtainMessage(1113, responseData).sendToTarget();
                }
            }
        });
    }
    private void initView() {
        initTitleBar(R.string.order_list);
        adapter = new AnchorResponseAdapter(mContext, orderList);
        // Two columns, with 10 dp of spacing converted to pixels for this screen.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        xrvViewer.setLayoutManager(layoutManager);
        xrvViewer.setAdapter(adapter);
        xrvViewer.setLoadingListener(this);
        xrvViewer.addItemDecoration(new GridItemDecration(ScreenUtils.dip2px(mContext, 10.0F)));
        // One player for the whole screen, so starting a clip can stop the previous one.
        recorder = new MediaRecorderUtil(this);

        anchorDialog = new SelectAnchorDialog(mContext);
        anchorDialog.setChatListener(new SelectAnchorDialog.onChatListener() {
            @Override
            public void onChat(ViewerOrderModel.ListBean bean) {
                // Stored before the request so the 1114 handler knows whom to call when the answer
                // arrives.
                selectedBean = bean;
                checkCanDate(bean.getAuid());
            }
        });

        adapter.setListener(new AnchorResponseAdapter.anchorClickListener() {
            @Override
            public void onItemClick(ViewerOrderModel.ListBean bean) {
                anchorDialog.bindAnchor(bean);
                anchorDialog.show();
            }

            @Override
            public void onAvatarClick(ViewerOrderModel.ListBean bean) {
                AnchorInfoActivity.Companion.start(mContext, bean.getAuid(), bean.getPub_id());
            }

            @Override
            public void onVoiceClick(ViewHolder holder, ViewerOrderModel.ListBean bean) {
                playAudio(holder, bean);
            }
        });
        // Sent last, once the adapter and listeners exist, since the response notifies the
        // adapter.
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the response clear the old items; resetting loadFinished
        // re-enables load-more.
        page = 0;
        loadFinished = false;
        requestOrderList();
    }

    @Override
    public void onLoadMore() {
        if (!loadFinished) {
            requestOrderList();
        } else {
            // Nothing left to fetch; ending the load-more state hides the footer spinner.
            xrvViewer.loadMoreComplete();
        }
    }

    /**
     * Seconds left until the order ends; set from end_time in doHandler, then decremented once a
     * second.
     */
    private long countdownSeconds;
    /**
     * The pending tick, kept so that a new countdown can cancel it.
     */
    private Runnable countdownRunnable;

    private void startCountdown(){
        // end time comes as a timestamp in seconds; turn it into the seconds left
        countdownSeconds = countdownSeconds - System.currentTimeMillis()/1000;
        // Without this cancel, each response would add another runnable and the shared counter
        // would drop faster than once a second.
        if (countdownRunnable != null) uiHandler.removeCallbacks(countdownRunnable);
        uiHandler.postDelayed(countdownRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                countdownSeconds--;
                // The tick reschedules itself every second while time is left; at 0 or below it
                // shows zero and stops posting.
                if(countdownSeconds > 0){
                    tvTime.setText(TimeUtils.formatDuration(countdownSeconds));
                    uiHandler.postDelayed(this,1000);
                } else {
                    tvTime.setText(TimeUtils.formatDuration(0L));
                }
            }
        }, 1000);
    }

    private void checkCanDate(String auid){
        httpAction.checkCanDateOrder(auid, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseData) {
                super.onSuccess(responseData);
                uiHandler.obtainMessage(1114,responseData).sendToTarget();
            }
        });
    }

    private void playAudio(ViewHolder holder, final ViewerOrderModel.ListBean msgItem) {
        // Any clip already playing is stopped first, so only one plays at a time.
        recorder.stopPlaying();
        recorder.play(msgItem.getAudio().getPath());
        // Set on each play, replacing the listener tied to the previous item's view holder.
        recorder.setPlayListener(new MediaRecorderUtil.mediaPalyListener() {
            @Override
            public void onPlayProgress(MediaPlayer mediaPlayer) {
                try {
                    int currPosition = mediaPlayer.getCurrentPosition() / 1000;
                    int totalDuration = mediaPlayer.getDuration() / 1000;
                } catch (IllegalStateException ex) {
                    DebugLogs.error("");
                }
            }

            @Override
            public void onPlayStateChanged(int stateType) {
                if (adapter != null) {
                    // On any state change the item's label is reset to the clip length, e.g. a
                    // time of 12 shows as 12".
                    adapter.setVoiceDuration(holder, String.format("%s\"", msgItem.getAudio().getTime()));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the remaining lifecycle overrides only report the event to the tracing hooks
        // around the super call.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ViewerOrderListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewerOrderListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViewerOrderListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewerOrderListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewerOrderListActivity.class.getName());
        super.onStop();
    }
}
