/*
 * Opens a private chat screen. The static open helpers put a chat list model, a type, a gift flag
 * and a pub id into an Intent. setViewData reads those extras back and shows a
 * FullScreenChatFragment built from them. Each lifecycle override wraps its superclass call in NBS
 * tracing or state-monitor calls.
 */
package com.dramevik.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.FullScreenChatFragment;
import com.dramevik.chat.model.PrivateChatListModel;

@NBSInstrumented
public class PrivateChatActivity extends BaseToolbarActivity {

    /**
     * Assigned in setViewData from the current intent's extras.
     */
    FullScreenChatFragment fullScreenChatFragment;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_private_chat;
    }

    /**
     * Delegates to open with pubId fixed at "0", so this path never sends a null pub id.
     */
    public static void openChat(Context context, PrivateChatListModel chatListModel, int
            type, boolean isShowGift){
        open(context,chatListModel,type,isShowGift,"0");
    }

    @Override
    protected void setViewData() {
        setContentView(R.layout.activity_private_chat);
        Intent intent = getIntent();
        // Keys must match those written in open. A missing extra gives null for the model and pub
        // id, 0 for type and false for the gift flag.
        PrivateChatListModel chatListModel = (PrivateChatListModel) intent.getSerializableExtra("chatListModel");
        int type = intent.getIntExtra("type",0);
        boolean isShowGift = intent.getBooleanExtra("isShowGift",false);
        String pubId = intent.getStringExtra("pubId");

        fullScreenChatFragment = FullScreenChatFragment.newInstance(chatListModel,type,isShowGift,pubId);
        fullScreenChatFragment.show(getSupportFragmentManager(), "FullScreenChatFragment");
    }

    /**
     * The flag b is stored under the key isShowGift. The model is read back with
     * getSerializableExtra.
     */
    public static void open(Context context, PrivateChatListModel chatListModel, int type, boolean b, String pubId) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("chatListModel",chatListModel);
        intent.putExtra("type",type);
        intent.putExtra("isShowGift",b);
        intent.putExtra("pubId",pubId);
        context.startActivity(intent);
    }

@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the span includes the superclass work;
        // activityCreateEndIns closes it afterwards.
        NBSTraceEngine.startTracing(PrivateChatActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,PrivateChatActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super so the recorded restart span covers it; onResume
        // and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(PrivateChatActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PrivateChatActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PrivateChatActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PrivateChatActivity.class.getName());
        super.onStop();
    }
}
