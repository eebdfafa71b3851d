/*
 * Lets the user pick tags from a paged grid and submit them as a new order. Tags come from
 * TagManager with every selection cleared. The grid's page callbacks post messages 1118 and 1119
 * to uiHandler, and doHandler then rebuilds or highlights the dot indicators. The adapter's
 * selection callback enables the submit button while something is selected and disables it when
 * nothing is. Submitting sends the joined selected ids, and the server reply comes back as message
 * 1117, which opens the waiting screen on success or shows the server's message otherwise.
 */
package com.dramevik.chat.peiliao.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.quararen.ut.callback.Callback;
import com.dramevik.chat.R;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonModel;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.model.TagItemBean;
import com.dramevik.chat.peiliao.order.adapter.AnchorTagAdapter;
import com.dramevik.chat.peiliao.order.widget.PagerGridLayoutManager;
import com.dramevik.chat.peiliao.order.widget.PagerGridSnapHelper;
import com.dramevik.chat.peiliao.tag.TagManager;
import com.dramevik.chat.peiliao.mine.GridItemDecration;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.List;

@NBSInstrumented
public class CreateOrderActivity extends NTitleBarBaseActivity {
    @BindView(R.id.rv_create_order_tags)
    RecyclerView rvTags;
    @BindView(R.id.btn_create_order)
    Button btnCreateOrder;
    @BindView(R.id.iv_title_back)
    ImageView ivBack;
    @BindView(R.id.ll_create_order_tags_point)
    LinearLayout llPoints;
    @BindView(R.id.rl_create_order_root)
    RelativeLayout rlRoot;

    /**
     * Stays null until setupTags runs with the tag list from TagManager.
     */
    private AnchorTagAdapter tagAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * The view binding must come after setContentView, and initView after the binding, because
     * initView uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreateOrderActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        initTitleBar(R.string.create_order);
        // setupTags runs from this callback, so the grid and adapter exist only once TagManager
        // answers.
        TagManager.Companion.getInstance().getTags(new Callback<List<TagItemBean>>() {
            @Override public void onResult(List<TagItemBean> response) {
                setupTags(response);
            }
        });
        ivBack.setOnClickListener(this);
        btnCreateOrder.setOnClickListener(this);
    }

    private void setupTags(List<TagItemBean> tags) {
        // Selection is reset on each item so the screen starts with nothing chosen; a null list
        // skips the reset and is handed to the adapter as is.
        if (tags != null) {
            for (TagItemBean item : tags) {
                item.setSelected(false);
            }
        }
        tagAdapter = new AnchorTagAdapter(mContext, R.layout.griditem_order_tags, tags);
        rvTags.addItemDecoration(new GridItemDecration(ScreenUtils.dip2px(mContext, 12.0F)));
        rvTags.setAdapter(tagAdapter);
        PagerGridLayoutManager layoutManager =  new PagerGridLayoutManager(
                5, 3, 1
        );
        rvTags.setLayoutManager(layoutManager);
        // Page events are posted to uiHandler as messages, with the page number or count boxed in
        // msg.obj, and are handled in doHandler.
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelected(int page) {
                uiHandler.obtainMessage(1119, page).sendToTarget();
            }

            @Override
            public void onPageCountChanged(int count) {
                uiHandler.obtainMessage(1118, count).sendToTarget();
            }
        });
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(rvTags);

        // The adapter reports whether no tag is selected: then the button is disabled with a grey
        // background, otherwise it is enabled with the colored one. After the first selection
        // change, the button tracks whether anything is selected.
        tagAdapter.setListener(new AnchorTagAdapter.onSelectedListener() {
            @Override public void onSelectionChanged(boolean noneSelected) {
                if (noneSelected) {
                    btnCreateOrder.setEnabled(false);
                    btnCreateOrder.setBackgroundResource(R.drawable.rect_rounded_arc_b9b9b9);
                } else {
                    btnCreateOrder.setEnabled(true);
                    btnCreateOrder.setBackgroundResource(R.drawable.rect_rounded_arc_9c32ff_5a79ff);
                }
            }
        });
    }

    /**
     * Rebuilds one grey dot per page. Each dot is 7dp square and all but the last get a 3dp right
     * margin, so 3 pages give 3 dots and 2 gaps. No dot is highlighted until a page-selected
     * message arrives.
     */
    private void showPageIndicators(int pageCount) {
        llPoints.removeAllViews();
        int indicatorWidth = ScreenUtils.dip2px(mContext, 7.0F);
        int margin = ScreenUtils.dip2px(mContext, 3.0F);
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < pageCount; i++) {
            ImageView indicatorView = new ImageView(mContext);
            indicatorView.setImageResource(R.drawable.circle_d9d9d9);
            layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
            if (i < pageCount - 1) {
                layoutParams.setMargins(0, 0, margin, 0);
            }
            indicatorView.setLayoutParams(layoutParams);
            llPoints.addView(indicatorView);
        }
        rlRoot.invalidate();
    }

    /**
     * Highlights the dot at index page and greys the rest. A page at or beyond the dot count is
     * ignored, so a selection reported before any dots are built changes nothing.
     */
    private void updatePageIndicator(int page) {
        int childCount = llPoints.getChildCount();
        if (page >= childCount) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            if (i == page) {
                ((ImageView) llPoints.getChildAt(i)).setImageResource(R.drawable.circle_9c32ff);
            } else {
                ((ImageView) llPoints.getChildAt(i)).setImageResource(R.drawable.circle_d9d9d9);
            }
        }
        rlRoot.invalidate();
    }

    /**
     * All three messages are posted to uiHandler from callbacks in this class; the base handler
     * runs first.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // msg.obj holds a boxed int, so toString followed by parseInt recovers it.
            case 1118:
                showPageIndicators(Integer.parseInt(msg.obj.toString()));
                break;
            case 1119:
                updatePageIndicator(Integer.parseInt(msg.obj.toString()));
                break;
            // This is the create-order reply. Success opens the waiting screen and closes this
            // one, and a failure with a message shows it. An unparsable reply, or a failure
            // without a message, is ignored.
            case 1117:
                CommonModel parseModel = JsonUtil.fromJson(msg.obj.toString(), CommonModel.class);
                if (parseModel != null && HttpFunction.isSuccess(parseModel.code)) {
                    OrderWatingActivity.start(mContext);
                    finish();
                } else if (parseModel != null && !TextUtils.isEmpty(parseModel.message)) {
                    ToastUtils.show(mContext, parseModel.message);
                }
                break;
        }
    }

    private void createOrder() {
        // The adapter joins the ids of the selected tags; an empty result sends nothing.
        String tags = tagAdapter.joinSelectedIds();
        if (!TextUtils.isEmpty(tags)) {
            httpAction.createOrder(tags, new HttpBusinessCallback() {
                @Override public void onSuccess(String data) {
                    super.onSuccess(data);
                    // A reply that arrives after the activity began finishing is dropped instead
                    // of posted.
                    if (!isFinishing()) {
                        uiHandler.obtainMessage(1117, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Handles the two click listeners set in initView: submit sends the order, and back closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_create_order:
                createOrder();
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The key and lifecycle overrides below only add tracing calls around the base behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateOrderActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateOrderActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateOrderActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateOrderActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateOrderActivity.class.getName());
        super.onStop();
    }
}
