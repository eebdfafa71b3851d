/*
 * Tells the user they have no free uses left and offers two ways forward, paying or becoming a
 * VIP. The constructor builds everything in setupViews, which picks a tip format string and the
 * VIP button state from the current user's member level and then fills the tip with a default
 * count. Callers may later replace the count with setCountText and show the dialog with
 * showSafely. Each button forwards to the listener and closes the dialog.
 */
package com.dramevik.chat.peiliao.topic;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.DebugLogs;

public class NoFreeCountDialog extends Dialog {
    private Context context;
    private TextView payText;
    private TextView vipText;
    private TextView tipsText;
    private String tipsFormat;
    /**
     * Count put into the tip text at construction, before any caller supplies a real value.
     */
    private String defaultCount="1000";

    /**
     * May be null; without it both buttons do nothing and the dialog stays open.
     */
    private freeCountListener listener;

    public NoFreeCountDialog(@NonNull Context context,freeCountListener listener) {
        // Uses a transparent dialog theme so only the layout's own background shows.
        super(context,R.style.dialogTransparent);
        this.context=context;
        this.listener=listener;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_topic_no_freecount);
        payText=findViewById(R.id.tv_tipic_pay);
        vipText=findViewById(R.id.tv_topic_tovip);
        tipsText=findViewById(R.id.tv_topic_tips);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // Centred and full width, with the height sized to the content.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Level 2 hides the VIP button and uses the platinum tip text, level 1 relabels the button
        // as an upgrade, and any other level keeps the plain tip and shows the button.
        if(UserInfoMannager.instance
                .getUserInfo().member_level==2) {//白金已经达到vip 最高等级 隐藏vip显示
            vipText.setVisibility(View.GONE);
            tipsFormat=context.getString(R.string.no_freecount_tips_platinum);//特殊文案 去掉 升级vip
        }else if(UserInfoMannager.instance.getUserInfo().member_level==1) {//黄金升级白金
            tipsFormat=context.getString(R.string.no_freecount_tips_gold);
            vipText.setText(R.string.upgrade_vip);
            vipText.setVisibility(View.VISIBLE);
        } else {
            vipText.setVisibility(View.VISIBLE);
            tipsFormat=context.getString(R.string.no_freecount_tips);
        }
        vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog closes only after the listener has been called, and only when a
                // listener exists.
                if(listener!=null) {
                    listener.onVipClick();
                    NoFreeCountDialog.this.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener!=null) {
                    listener.onPayClick();
                    NoFreeCountDialog.this.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // tipsFormat must already be set before this call, so it comes after the member-level
        // branch.
        setCountText(defaultCount);
    }

    /**
     * Closes an open instance first so show starts fresh; any exception from showing is logged and
     * not rethrown.
     */
    public void showSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
            show();
        } catch (Exception e) {
            DebugLogs.error("show content error is " + e.getMessage());
        }
    }

    public  interface freeCountListener{
        void onPayClick();
        void onVipClick();
    }

    public void setCountText(String count) {
        // String.format puts the count into the placeholder of the level-specific format chosen in
        // setupViews.
        tipsText.setText(String.format(tipsFormat,count));
    }
}
