/*
 * Builds an animated waiting view. The user's avatar is centred, a membership badge is added when
 * the user has a non-zero level, and four head images are dropped at random spots around the
 * avatar, one per second. The layout size is unknown in onCreate, so initView defers setupViews to
 * the first global-layout pass. generatePositions must fill the position list before
 * startHeadAnimation reads it. When the base class reports the order as grabbed, the screen opens
 * the viewer order list and closes itself.
 */
package com.dramevik.chat.peiliao.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.ViewMarginModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

@NBSInstrumented
public class OrderWatingActivity extends NTitleBarBaseActivity {

    @BindView(R.id.fl_order_waiting)
    FrameLayout flWaitting;
    /**
     * This array holds twenty head drawables. pickHeadIndices chooses which of them are shown and
     * returns indices only in the range 0 to 18.
     */
    private int[] headIcons = new int[]{R.drawable.ic_wait_head1, R.drawable.ic_wait_head2, R.drawable.ic_wait_head3, R.drawable.ic_wait_head4, R.drawable.ic_wait_head5, R.drawable.ic_wait_head6, R.drawable.ic_wait_head7, R.drawable.ic_wait_head8, R.drawable.ic_wait_head9, R.drawable.ic_wait_head10, R.drawable.ic_wait_head11,
                                        R.drawable.ic_wait_head12, R.drawable.ic_wait_head13, R.drawable.ic_wait_head14, R.drawable.ic_wait_head15, R.drawable.ic_wait_head16, R.drawable.ic_wait_head17, R.drawable.ic_wait_head18, R.drawable.ic_wait_head19, R.drawable.ic_wait_head20};
    private int width;
    private int height;
    /**
     * itemSize is the side of each head in pixels. minGap is both the side of the centred avatar
     * and the minimum distance a head must keep from the centre on each axis.
     */
    private int itemSize;
    private int minGap;
    /**
     * These are the top-left margins for the heads, filled once by generatePositions. The list's
     * size sets how many ticks the animation runs.
     */
    private List<ViewMarginModel> positions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OrderWatingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_order);
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderWatingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveOrderGrabed(String peer, String orderId, JSONArray data) {
        ViewerOrderListActivity.start(mContext);
        finish();
    }

    private void initView() {
        initTitleBar(R.string.waiting_accept);

        // Both sizes are converted to pixels once. At a density of 2 this gives 92 px heads and a
        // 168 px avatar and clearance.
        itemSize = ScreenUtils.dip2px(mContext, 46.0F);
        minGap   = ScreenUtils.dip2px(mContext, 84.0F);

        // The frame has zero width and height until it is laid out, and generatePositions draws
        // random numbers bounded by those sizes.
        flWaitting.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so setup runs only once. Otherwise later layout
                // passes, including those triggered by the added views, would call setupViews
                // again.
                flWaitting.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = flWaitting.getHeight();
                width  = flWaitting.getWidth();
                setupViews();
            }
        });
    }

    private void setupViews () {
        // avatar
        ImageView  ivProfile = new ImageView(mContext);
        GlideHelper.loadImage(ivProfile, UserInfoMannager.instance.getAvatar());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(minGap, minGap);
        flp.gravity = Gravity.CENTER;
        ivProfile.setLayoutParams(flp);
        flWaitting.addView(ivProfile);

        // 会员图标
        if (UserInfoMannager.instance.getUserInfo()!=null && UserInfoMannager.instance.getUserInfo().member_level!=0) {
            ImageView ivGrade = new ImageView(mContext);
            // Level 1 gets the gold badge, and any other non-zero level gets the diamond badge.
            if (UserInfoMannager.instance.getUserInfo().member_level == 1)
                GlideHelper.loadImage(ivGrade, R.drawable.ic_member_gold);
            else
                GlideHelper.loadImage(ivGrade, R.drawable.ic_member_diamond);

            // These locals shadow the width and height fields, which is why the badge margin below
            // uses this.height for the frame's height.
            int height   = ScreenUtils.dip2px(mContext, 30.0F);
            int width    = ScreenUtils.dip2px(mContext, 76.0F);
            FrameLayout.LayoutParams gp = new FrameLayout.LayoutParams(width, height);
            gp.gravity = Gravity.CENTER_HORIZONTAL;
            // placed below the centred avatar
            gp.setMargins(0, this.height/2 + ScreenUtils.dip2px(mContext, 24.0F), 0, 0);
            ivGrade.setLayoutParams(gp);
            flWaitting.addView(ivGrade);
        }

        generatePositions();
        startHeadAnimation();


    }

    /**
     * Picks four indices spaced two apart from a random start between 0 and 18. It steps up when
     * the start is at most 10 and down otherwise, so all four stay in range and are distinct. For
     * example, a start of 3 gives 3, 5, 7, 9 and a start of 15 gives 15, 13, 11, 9.
     */
    private int[] pickHeadIndices () {
        Random random = new Random();
        int[] heads = new int[4];
        int rdm = random.nextInt(19);
        heads[0] = rdm;
        if (rdm <=10) {
            heads[1] = rdm + 2;
            heads[2] = rdm + 4;
            heads[3] = rdm + 6;
        } else {
            heads[1] = rdm - 2;
            heads[2] = rdm - 4;
            heads[3] = rdm - 6;
        }
        return heads;
    }

    /**
     * Draws random points until four are accepted. A point is kept only if it lies more than
     * minGap from the centre on both axes and still leaves a full itemSize before the right and
     * bottom edges. With width 720, itemSize 92 and minGap 168, x is drawn from 46 to 673 and kept
     * only if it is below 192 or between 529 and 627. nextInt needs a positive bound, so the frame
     * must be larger than itemSize in both directions.
     */
    private void generatePositions() {
        Random random = new Random();
        int count = 0;

        while (count < 4) {
            int x = itemSize/2 + random.nextInt(width-itemSize);
            int y = itemSize/2 + random.nextInt(height-itemSize);

            if (Math.abs(x - width/2) > minGap && Math.abs(y - height/2) > minGap) {
                if (x < width-itemSize && y < height-itemSize) {
                    ViewMarginModel model = new ViewMarginModel(x, y);
                    positions.add(model);
                    count ++;
                }
            }
        }
    }

    private void startHeadAnimation () {
        if (positions.size() == 0) return;

        final int[] headIndices = pickHeadIndices();
        // A one-element array lets the anonymous Runnable advance the counter across its reposts.
        final int[] index = {0};

        // Each run adds one head and reposts itself a second later until every position is used,
        // so four heads appear at 1, 2, 3 and 4 seconds. headIndices has four entries, matching
        // the four positions it is indexed alongside.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addHeadView(positions.get(index[0]).getMarginLeft(), positions.get(index[0]).getMarginTop(), headIcons[headIndices[index[0]]]);
                index[0] ++;

                if (index[0] < positions.size())
                    uiHandler.postDelayed(this, 1000);
            }
        }, 1000);

    }

    private void addHeadView (int left, int top, @DrawableRes int res) {
        ImageView ivHead = new ImageView(mContext);
        ivHead.setImageResource(res);
        GlideHelper.loadImage(ivHead, res);
        // With only left and top margins and no gravity, the margins place the head's top-left
        // corner inside the frame.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(itemSize, itemSize);
        flp.setMargins(left, top, 0, 0);
        ivHead.setLayoutParams(flp);
        flWaitting.addView(ivHead);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OrderWatingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderWatingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderWatingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderWatingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderWatingActivity.class.getName());
        super.onStop();
    }
}
