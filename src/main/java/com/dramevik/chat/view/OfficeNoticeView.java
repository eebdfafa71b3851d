/*
 * Inflates a notice row with content, date and unread-count labels and three tap areas. The notice
 * and order areas forward to an OnClickOfficeListener, and the service area opens customer service
 * with the current user's details. loadNotice() fetches the system message list over HTTP and, on
 * a valid non-empty reply, shows the first item's title and time, then calls refreshCount().
 * refreshCount() shows the unread count from OfficialMegUtil, or hides the badge when the count is
 * not positive. setOfficeMsg() sets the content directly and stamps it with the current time.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.dramevik.chat.R;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.SystemmsgModel;
import com.dramevik.chat.model.base.CommonListResult;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.OfficialMegUtil;
import com.dramevik.chat.utils.Utility;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.List;

/**
 * 描述         通知消息
 */
public class OfficeNoticeView extends RelativeLayout {

    /**
     * Read only when a tap happens, so it may be set at any time. Taps made while it is null do
     * nothing.
     */
    public OnClickOfficeListener listener;
    private TextView contentText;
    private TextView dateText;
    private TextView countText;

    public void setOfficeMsg(String msg){
        contentText.setVisibility(VISIBLE);
        contentText.setText(msg);
        // The current time is divided by 1000, so it is passed in seconds.
        dateText.setText(Utility.formatDate("MM-dd HH:mm",System.currentTimeMillis() / 1000));
    }

    public void setOnClickOfficeListener(OnClickOfficeListener listener) {
        this.listener = listener;
    }

    public OfficeNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OfficeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfficeNoticeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context){
        // The layout is attached to this view, so the lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.office_notice, this);
        contentText = (TextView) findViewById(R.id.tv_notice_content);
        dateText = (TextView) findViewById(R.id.tv_notice_date);
        countText = (TextView) findViewById(R.id.tv_private_chat_msg_count);
        LinearLayout ll_notice_root = (LinearLayout) findViewById(R.id.ll_notice_root);
        ll_notice_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler body is bracketed by matching enter and exit instrumentation
                // calls.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onNoticeClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayout ll_order_msg = (LinearLayout) findViewById(R.id.ll_order_msg);
        ll_order_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onOrderClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.ll_kefu_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the current user's uid, nickname and avatar, an empty string, the label
                // "官方客服", device and app info joined together, and the platform and channel as one
                // text.
                CustomerserviceManager.openCustomerService(context,
                        UserInfoMannager.instance.getUid(),
                        UserInfoMannager.instance.getNickname(),
                        UserInfoMannager.instance.getAvatar(),
                        "",
                        "官方客服",
                        Utility.getDeviceInfo() + Utility.getAppInfo(),
                        "平台 " + AppConfig.PLATFORM + "渠道 " + AppConfig.CHANNEL );
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 未读消息数量
     */
    public void refreshCount() {
        // A count of 3 shows "3". Zero or a negative count hides the badge, and nothing happens
        // before the label exists.
        long count = OfficialMegUtil.getUnreadCount();
        if (countText!=null){
            if(count > 0)
            {
                countText.setVisibility(View.VISIBLE);
                countText.setText(count + "");
            }
            else
            {
                countText.setVisibility(View.GONE);
            }
        }
    }

    //加载消息通知
    public void loadNotice(){
        // Requests the SYSTEM_MSG_TYPE config with "-1" as the second argument. The reply is
        // handled in onSuccess.
        HttpAction.getInstance().getTypeConfig(AppConfig.SYSTEM_MSG_TYPE,"-1",new HttpBusinessCallback(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonListResult<SystemmsgModel> models = (CommonListResult<SystemmsgModel>) JsonUtil.fromJson(result, new TypeToken<CommonListResult<SystemmsgModel>>() {}.getType());
                // All four checks must pass. Otherwise the view keeps whatever it showed before,
                // and no error is displayed.
                if (models!=null && HttpFunction.isSuccess(models.code) && models.data!=null && !models.data.isEmpty()) {
                    final List<SystemmsgModel> items = models.data;
                    // The update is posted on this view 500 ms later, so it runs on the UI thread.
                    // Only the first item in the list is used.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String title = items.get(0).getTitle();
                            // A null or empty title hides the content label, but the date and
                            // count are still updated.
                            if (TextUtils.isEmpty(title)){
                                contentText.setVisibility(GONE);
                            }else{
                                contentText.setVisibility(VISIBLE);
                                contentText.setText(title);
                            }

                            dateText.setText(Utility.formatDate("MM-dd HH:mm",items.get(0).getPubtime()));
                            refreshCount();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Callbacks for the notice and order areas. The customer-service area does not go through this
     * interface.
     */
    public interface OnClickOfficeListener{
        void onNoticeClick();
        void onOrderClick();
    }
}
