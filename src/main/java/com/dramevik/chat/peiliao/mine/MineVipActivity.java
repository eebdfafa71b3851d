/*
 * Shows a two-page VIP screen: a ViewPager holding the gold and platinum member fragments, with a
 * tab strip above it whose titles and underline follow the pager. initView fills the shared titles
 * and fragments lists and only then hands them to the pager adapter and to navigatorAdapter, which
 * reads the same titles list. Tabs and pages therefore line up by index. The activity closes
 * itself when a result for request code 1134 comes back as RESULT_OK. The other lifecycle
 * overrides only wrap the framework calls with tracing hooks.
 */
package com.dramevik.chat.peiliao.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.base.CommonPagerAdapter;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@NBSInstrumented
public class MineVipActivity extends NTitleBarBaseActivity {
    @BindView(R.id.mi_member_type)
    MagicIndicator miType;
    @BindView(R.id.vp_member)
    ViewPager vpMember;
    /**
     * Tab labels, where entry i names the page fragments[i]; the navigator's getCount returns this
     * list's size, so both lists must hold the same number of entries.
     */
    private List<String> titles = new ArrayList<>();//导航栏的标题
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Supplies the tab strip's title views and its single indicator, all built from the titles
     * list at the moment the strip asks for them.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
            pagerTitleView.setText(titles.get(index));
            pagerTitleView.setTextSize(19);
            pagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            pagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_white_alpha20));
            pagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_d4ad71));
            pagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    vpMember.setCurrentItem(index);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(2);
            //线的颜色
            linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.color_d4ad71));
            linePagerIndicator.setRoundRadius(2);
            return linePagerIndicator;
        }
    };

    /**
     * Must run after ButterKnife.bind, because it dereferences miType and vpMember.
     */
    private void initView() {
        initTitleBar(getString(R.string.my_vip));
        hideState(ContextCompat.getColor(mContext, R.color.color_161724));
        backButton.setImageResource(R.drawable.ic_back_white);
        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        // The order of these adds fixes the tab order: gold at index 0, platinum at index 1,
        // matching the fragments added just below.
        titles.add(getString(R.string.vip_gold));
        titles.add(getString(R.string.vip_bojin));

        fragments.add(GoldMemberFragment.getInstance());
        fragments.add(PlatinumFragment.getInstance());
        // A limit of 2 with only two pages keeps both fragments inside the retained range, so
        // neither page is torn down while the other is shown.
        vpMember.setOffscreenPageLimit(fragments.size());
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(fragments, getSupportFragmentManager(), titles);
        vpMember.setAdapter(pagerAdapter);

        //导航栏
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setScrollPivotX(0.7f);
        // Set only after titles has been filled, since getCount reads titles.size().
        navigator.setAdapter(navigatorAdapter);
        miType.setNavigator(navigator);
        // Feeds the pager's page and scroll events to the strip, so the selected tab and the
        // indicator follow swipes; the tab click listener covers the opposite direction.
        ViewPagerHelper.bind(miType, vpMember);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1134 is the request code the VIP pages use to open the pay page
        if (requestCode == 1134 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MineVipActivity.class.getName());
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, whose binding looks up the required
        // views and fails if they are absent; initView then works on bound views.
        setContentView(R.layout.activity_vip_member);
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Opens this screen with a plain intent and no extras, because the screen reads no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MineVipActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MineVipActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MineVipActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MineVipActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop hooks report this screen to the app state monitor before the
        // framework callbacks run; they change no screen state.
        NBSApplicationStateMonitor.getInstance().activityStarted(MineVipActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MineVipActivity.class.getName());
        super.onStop();
    }
}
