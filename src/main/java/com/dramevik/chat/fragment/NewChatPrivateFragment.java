/*
 * Shows the list of one-to-one chat conversations under a notice/order header, keeps it in step
 * with the IM SDK, and offers delete and mark-read from a long-press popup. onCreateView binds the
 * views and calls setupList, which registers this fragment as a C2C listener, builds the popup and
 * the adapter over chatList and wires the clicks. onResume reloads conversations after a delay,
 * and messages from other users are merged in by onMessageReceived. chatList is shared by the
 * adapter, MessageUtil and every click handler, and RecyclerView positions are shifted down by two
 * to index into it.
 */
package com.dramevik.chat.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.logger.LogUtil;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.PrivateChatActivity;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.adapter.PrivateChatListAdapter;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.avtivity.OfficialNoticeActivity;
import com.dramevik.chat.peiliao.mgr.ImMannager;
import com.dramevik.chat.peiliao.mgr.MessageUtil;
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.UserInfo;
import com.dramevik.chat.peiliao.order.LiverOrderMsgActivity;
import com.dramevik.chat.peiliao.order.ViewerOrderMsgActivity;
import com.dramevik.chat.utils.DebugLogs;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.view.OfficeNoticeView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewChatPrivateFragment extends BaseLazyFragment implements TCPrivateChatMgr.C2CListener {
    private View rootView;

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;


    private PrivateChatListAdapter chatAdapter;
    /**
     * Backing list that the adapter renders and that MessageUtil refills or updates in place; the
     * adapter must be notified after each change.
     */
    private List<PrivateChatListModel> chatList = new ArrayList<>();
    OfficeNoticeView officeNoticeView;
    /**
     * Raw adapter position from the last long press, header offset included; delete and mark-read
     * subtract two, so a long press at position 3 acts on chatList.get(1).
     */
    int selectedPosition;

    PopupWindow popupWindow;

    /**
     * Must run after ButterKnife.bind because it uses recyclerView; the listener it registers is
     * removed in onDestroyView so callbacks stop once the view is gone.
     */
    private void setupList() {
        TCPrivateChatMgr.getInstance().addListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The popup has to exist before any long press, because onItemLongClick shows it without a
        // null check.
        initPopupWindow();
        chatAdapter = new PrivateChatListAdapter(getContext(), R.layout.private_chat_list_item, chatList);
        officeNoticeView = new OfficeNoticeView(getActivity());
        officeNoticeView.loadNotice();
        officeNoticeView.setOnClickOfficeListener(new OfficeNoticeView.OnClickOfficeListener() {
            @Override
            public void onNoticeClick() {
                OfficialNoticeActivity.start(getActivity());
            }

            @Override
            public void onOrderClick() {
                // With cached user info, special users open the liver order screen and others the
                // viewer screen; without it the tap only starts fetchUserInfo, and the user must
                // tap again once it has completed.
                if (UserInfoMannager.instance.getUserInfo() != null)
                    if (UserInfoMannager.instance.isSpecialUser())
                        LiverOrderMsgActivity.start(mContext);
                    else
                        ViewerOrderMsgActivity.start(mContext);
                else {
                    fetchUserInfo();
                }
            }
        });
        // The notice view sits in front of the conversation rows, which is part of why the
        // handlers subtract two from positions.
        recyclerView.addHeaderView(officeNoticeView);
        recyclerView.setLayoutManager(manager);
        // Pull refresh and load-more are off, so the list changes only through refreshChatList,
        // onMessageReceived and the popup actions.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(chatAdapter);

        chatAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {

                // 列表前有两个头部视图
                pos = pos - 2;
                // Header rows give negative indices and are ignored; a tap at position 2 opens
                // chatList.get(0).
                if (pos >= 0) {
                    PrivateChatListModel model = chatList.get(pos);
                    // The row is marked read both locally and in the SDK, and the adapter redrawn,
                    // before the chat screen opens, so the unread mark is gone on return.
                    model.setRead(true);
                    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, model.peer);
                    ImMannager.getInstance().setConversationRead(conversation);
                    if (chatAdapter != null)
                        chatAdapter.notifyDataSetChanged();

                    PrivateChatActivity.openChat(getActivity(), model, 0, false);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                DebugLogs.debug("当前的position--》" + position);
                // Kept raw; the popup actions apply the offset of two.
                selectedPosition = position;
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                return true;
            }
        });
    }


    /**
     * Builds one full-screen popup reused for every long press; its delete and read buttons act on
     * selectedPosition and both end by dismissing it.
     */
    private void initPopupWindow() {
        // 用于PopupWindow的View
        View contextView = LayoutInflater.from(getContext())
                .inflate(R.layout.chat_popup, null, false);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(contextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        RelativeLayout rootLayout = contextView.findViewById(R.id.rl_root);
        TextView tvDelete = contextView.findViewById(R.id.tv_delete_chat);
        TextView tvRead = contextView.findViewById(R.id.tv_chat_read);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedChat();

            }


        });
        tvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markSelectedRead();
            }
        });
        //点击弹出框的根布局时关闭弹出框
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Deletes the conversation and its local messages through the SDK, and only when that returns
     * true removes the row, redraws the list and has TabMenuActivity recount unread messages; the
     * popup is dismissed whatever the outcome.
     */
    private void deleteSelectedChat() {
        // An empty list or a long press on a header row (position below 2) deletes nothing.
        if (chatList != null && !chatList.isEmpty()) {

            int pos = selectedPosition - 2;
            if (pos >= 0) {
                PrivateChatListModel model = chatList.get(pos);
                boolean deleted = TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, model.peer);
                Log.d("deleteChat", "deleteChat" + deleted);
                if (deleted) {
                    chatList.remove(model);
                    chatAdapter.notifyDataSetChanged();
                    ((TabMenuActivity) getActivity()).refreshUnreadCount();
                }
            }
        }
        popupWindow.dismiss();
    }

    /**
     * Marks the row read locally at once, then asks the SDK to mark the conversation read; only on
     * success are conversations reloaded and the unread count refreshed, while an error is only
     * logged.
     */
    private void markSelectedRead() {
        if (chatList != null) {
            int pos = selectedPosition - 2;
            if (pos >= 0) {
                PrivateChatListModel model = chatList.get(pos);
                model.setRead(true);
                TIMConversation conversation = TCPrivateChatMgr.getInstance().getConversation(model.getPeer());
                conversation.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.log("im", "设置  setReadMessage" + s);
                    }

                    @Override
                    public void onSuccess() {
                        // The SDK callback can arrive after the fragment has been detached, so it
                        // returns without touching the list or the activity.
                        if (!isAdded()) return;
                        MessageUtil.loadConversations(chatList, chatAdapter, "");
                        ((TabMenuActivity) getActivity()).refreshUnreadCount();
                    }
                });
            }
        }
        popupWindow.dismiss();

    }


    /**
     * Posts the reload on the inherited handler 500 ms later; MessageUtil.loadConversations
     * refills chatList for the adapter, and the header's counts are refreshed if it exists.
     */
    public void refreshChatList() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageUtil.loadConversations(chatList, chatAdapter, "");
                if (officeNoticeView != null) {
                    officeNoticeView.refreshCount();
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // The Unbinder is kept in the inherited field so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        setupList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatList != null)
            chatList.clear();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in setupList so message callbacks stop once the view is
        // destroyed.
        TCPrivateChatMgr.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the chat screen or elsewhere appear when the
        // user returns.
        refreshChatList();
    }

    @Override
    public void onMessageReceived(TIMMessage msg) {
        // Messages can arrive while the fragment is detached; those are dropped, as are the user's
        // own sent messages, and the rest are inserted or updated in chatList by
        // MessageUtil.upsertConversation.
        if (!isAdded()) return;

        if (msg.isSelf()) return;
        MessageUtil.upsertConversation(msg, chatList, chatAdapter);
    }

    /**
     * Asks the server for user info and caches it in UserInfoMannager only when the response
     * parses and its code counts as success; otherwise nothing is stored and the user sees no
     * message.
     */
    private void fetchUserInfo() {
        HttpAction.getInstance().getUserInfo(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                CommonParseModel<UserInfo> countModel = (CommonParseModel<UserInfo>) JsonUtil.fromJson(result, new TypeToken<CommonParseModel<UserInfo>>() {
                }.getType());
                if (countModel != null) {
                    if (HttpFunction.isSuccess(countModel.code)) {
                        UserInfo count = countModel.data;
                        UserInfoMannager.instance.setUserInfo(count);

                    }
                }
            }
        });

    }

    /**
     * Calls made before setupList has created the header view are ignored.
     */
    public void setOfficeMessage(String message) {
        if (officeNoticeView != null) {
            officeNoticeView.setOfficeMsg(message);
        }
    }
}
