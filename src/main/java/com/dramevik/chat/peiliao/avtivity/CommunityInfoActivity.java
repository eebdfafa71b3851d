/*
 * Shows a community card built from intent extras: a cover drawable id, a name and a signature. A
 * heart button records a one-time "liked" mark in SharedPreferences, keyed by community name and
 * current uid. The stored default is true, meaning not yet liked. A tap writes false and shows the
 * filled heart. On later visits onCreate reads that flag, shows the filled heart and disables the
 * button, so the mark can be set but the screen never clears it.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.utils.SharedPreferencesTool;
import com.sobot.chat.R;

@NBSInstrumented
public class CommunityInfoActivity extends BaseActivity {
    @BindView(com.dramevik.chat.R.id.iv_cover)
    ImageView ivCover;
    /**
     * Here R is com.sobot.chat.R, imported above; every other id names com.dramevik.chat.R explicitly.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.dramevik.chat.R.id.tv_nickname)
    TextView tvNickname;
    @BindView(com.dramevik.chat.R.id.tv_signature)
    TextView tvSignature;
    @BindView(com.dramevik.chat.R.id.iv_heart)
    ImageView ivHeart;
    @BindView(com.dramevik.chat.R.id.ll_community_info)
    RelativeLayout llCommunityInfo;
    /**
     * A drawable resource id from the "cover" extra, or 0 when the extra is missing.
     */
    private int cover;
    private String communityName;
    private String signature;

    private void bindData() {
        GlideHelper.loadImage(ivCover,cover);
        tvNickname.setText(communityName);
        tvSignature.setText(signature);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        ivHeart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case com.dramevik.chat.R.id.iv_heart:
                ivHeart.setBackgroundResource(com.dramevik.chat.R.drawable.community_heart_pre);
                // Writes false under (communityName, uid), which onCreate later reads as already
                // liked. The button stays enabled for the rest of this visit, so another tap
                // repeats the same write.
                SharedPreferencesTool.putBoolean(this,communityName,UserInfoMannager.instance.getUid(),false);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CommunityInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(com.dramevik.chat.R.layout.activity_community_info);
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//内容延伸到状态栏下
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));//设置状态栏透明
        }

        ButterKnife.bind(this);
        // Extras are read before the preference lookup below because communityName forms part of
        // its key.
        if (getIntent() != null) {
            cover = getIntent().getIntExtra("cover", 0);
            communityName = getIntent().getStringExtra("name");
            signature = getIntent().getStringExtra("signature");
        }
        // The default true means "not liked yet". Only a stored false, written by the heart click,
        // disables the button.
        if (!SharedPreferencesTool.getBoolean(this,communityName,UserInfoMannager.instance.getUid(), true)){
            ivHeart.setBackgroundResource(com.dramevik.chat.R.drawable.community_heart_pre);
            ivHeart.setEnabled(false);
        }else {
            ivHeart.setBackgroundResource(com.dramevik.chat.R.drawable.community_heart);
            ivHeart.setEnabled(true);
        }
        // Runs after the extras are read, so the views show the values passed in rather than null
        // or 0.
        bindData();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CommunityInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CommunityInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CommunityInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CommunityInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CommunityInfoActivity.class.getName());
        super.onStop();
    }
}
