package com.dramevik.chat.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.fragment.NewChatPrivateFragment;
import com.dramevik.chat.peiliao.circle.CircleFragment;
import com.dramevik.chat.peiliao.home.HomeFragment;
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity;
import com.dramevik.chat.peiliao.home.HomeViewModel;
import com.dramevik.chat.peiliao.mgr.SimplePeilIml;
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr;
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr;
import com.dramevik.chat.peiliao.mine.MineFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The main screen: home, messages, circle and me, one fragment per tab in fl_tab_content. A tab's
 * fragment is added the first time it is chosen and only hidden afterwards. The message tab shows
 * the unread count of the C2C conversations.
 */
public class TabMenuActivity extends BaseLacalBroadActivity implements TCPrivateChatMgr.C2CListener {

    @BindView(R.id.iv_tab_home)
    ImageView ivTabHome;
    @BindView(R.id.ll_home)
    View llHome;
    @BindView(R.id.iv_tab_message)
    ImageView ivTabMessage;
    @BindView(R.id.tv_message_pot)
    TextView tv_message_pot;
    @BindView(R.id.ll_message)
    RelativeLayout llMessage;
    @BindView(R.id.iv_tab_me)
    ImageView ivTabMe;
    @BindView(R.id.rl_me)
    RelativeLayout rlMe;
    @BindView(R.id.ll_tab_circle)
    LinearLayout llCircle;
    @BindView(R.id.iv_tab_circle)
    ImageView ivTabCircle;
    @BindView(R.id.tv_tab_circle)
    TextView tvCircle;
    @BindView(R.id.tv_tab_home)
    TextView tvHome;
    @BindView(R.id.tv_tab_me)
    TextView tvMe;
    @BindView(R.id.tv_tab_message)
    TextView tvMessage;
    @BindView(R.id.tvMyStatus)
    TextView tvMyStatus;

    private final Fragment[] tabFragments = new Fragment[4];
    private int currentTab = -1;
    private HomeViewModel homeViewModel;

    /** A call invite opens the call screen as callee. */
    private final SimplePeilIml incomingCallListener = new SimplePeilIml() {
        @Override
        public boolean isOnlineUserInRoomWithFlag(String uid, String nickName, String pubId, boolean isLiver) {
            AbsVideoChatActivity.Companion.start(TabMenuActivity.this, uid, pubId, false, null);
            return true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_menu);
        ButterKnife.bind(this);
        // HomeFragment and MineFuncFragment share this view model with the activity.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        llHome.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        TCPrivateChatMgr.getInstance().addListener(this);
        TCPeiLiaoMgr.getInstance().registerListener(incomingCallListener, true);
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeViewModel.refreshAll();
        refreshUnreadCount();
    }

    @Override
    protected void onDestroy() {
        TCPrivateChatMgr.getInstance().removeListener(this);
        TCPeiLiaoMgr.getInstance().registerListener(incomingCallListener, false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llHome) {
            selectTab(0);
        } else if (v == llMessage) {
            selectTab(1);
        } else if (v == llCircle) {
            selectTab(2);
        } else if (v == rlMe) {
            selectTab(3);
        }
    }

    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            tabFragments[currentTab].setUserVisibleHint(false);
            transaction.hide(tabFragments[currentTab]);
        }
        if (tabFragments[tab] == null) {
            tabFragments[tab] = createTab(tab);
            transaction.add(R.id.fl_tab_content, tabFragments[tab]);
        } else {
            transaction.show(tabFragments[tab]);
        }
        // The chosen tab hears it is visible once it is added: a lazy tab (MineFragment) prepares its
        // views from that hint.
        transaction.commitNowAllowingStateLoss();
        tabFragments[tab].setUserVisibleHint(true);
        currentTab = tab;

        View[][] tabViews = {{ivTabHome, tvHome}, {ivTabMessage, tvMessage}, {ivTabCircle, tvCircle}, {ivTabMe, tvMe}};
        for (int i = 0; i < tabViews.length; i++) {
            for (View view : tabViews[i]) {
                view.setSelected(i == tab);
            }
        }
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NewChatPrivateFragment();
            case 2:
                return new CircleFragment();
            default:
                return new MineFragment();
        }
    }

    /**
     * Shows the unread count of all C2C conversations on the message tab, hidden at 0.
     */
    public void refreshUnreadCount() {
        long unread = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getType() == TIMConversationType.C2C) {
                unread += conversation.getUnreadMessageNum();
            }
        }
        tv_message_pot.setText(String.valueOf(unread));
        tv_message_pot.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageReceived(TIMMessage msg) {
        refreshUnreadCount();
    }
}
