/*
 * Shows a dialog that lists private one-to-one chats, with a pinned header row for the
 * conversation passed in as peer and a notice banner above the list. newInstance packs peer,
 * userName and faceUrl into arguments, and onCreateView reads them before initViews builds the
 * list, the header and the click handlers. onResume then reloads chatModels through MessageUtil.
 * While the fragment sits inside a parent fragment it registers with TCPrivateChatMgr, so each
 * incoming message either redraws the header or is merged into the list. Tapping the pinned row or
 * a list row passes that row's PrivateChatListModel to the PrivateChatListListener, if one is set,
 * and that listener is also told when the view is destroyed.
 */
package com.dramevik.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.adapter.PrivateChatListAdapter;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.peiliao.avtivity.OfficialNoticeActivity;
import com.dramevik.chat.peiliao.mgr.ImMannager;
import com.dramevik.chat.peiliao.mgr.MessageUtil;
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.fragment.privateChat.TimeUtil;
import com.dramevik.chat.view.OfficeNoticeView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PrivateChatListFragment extends BaseDialogFragment implements View.OnClickListener, XRecyclerView.LoadingListener, TCPrivateChatMgr.C2CListener {
    @BindView(R.id.title)
    TextView                                title;
    @BindView(R.id.view_holder)
    View                                    view_holder;
    @BindView(R.id.btnBack)
    ImageView                               btnBack;
    @BindView(R.id.recyclerview)
    XRecyclerView                           recyclerview;
    /**
     * Built in initViews over chatModels. It is not created until the view exists.
     */
    private PrivateChatListAdapter          adapter;
    private PrivateChatListListener         listener;
    /**
     * User id of the pinned conversation. It is compared with the signed-in uid to hide the header
     * row, and with each incoming message's peer to decide between redrawing the header and
     * updating the list.
     */
    private String                          peer;
    private String                          userName;
    private String                          faceUrl;
    private Unbinder                        unbinder2;
    LinearLayout                            liverRootLayout;
    ImageView                               headImage;
    TextView                                nicknameText;
    TextView                                contentText;
    TextView                                timeText;
    TextView                                unreadNumText;
    /**
     * Rebuilt by each refreshHeader call. It is the object handed to the listener when the pinned
     * row is tapped, so it always reflects the last header refresh.
     */
    PrivateChatListModel                    chatModel;
    View                                    rootView;
    FragmentTransaction                     fragmentTransaction;
    /**
     * The adapter holds this same list, and MessageUtil fills and upserts it in place. Replacing
     * the reference while the view is alive would detach it from the adapter.
     */
    private List<PrivateChatListModel>      chatModels = new ArrayList<>();
    View                                    headView;
    OfficeNoticeView                        officeNoticeView;


    /**
     * Needs the bound views, rootView and the argument fields, so it runs only from onCreateView,
     * after ButterKnife.bind and after the arguments have been read.
     */
    private void initViews() {
        // Registration is tied to having a parent fragment, and onDestroyView removes it under the
        // same condition. Both checks must stay in step or the manager keeps a stale listener.
        if (PrivateChatListFragment.this.getParentFragment() != null){
            TCPrivateChatMgr.getInstance().addListener(this);
        }
        btnBack.setOnClickListener(this);
        view_holder.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Refresh and load-more gestures call back into onRefresh and onLoadMore, which only end
        // the spinner.
        recyclerview.setLoadingListener(this);

        // The adapter shares the chatModels list rather than copying it, so later loads only need
        // to mutate the list and notify.
        adapter = new PrivateChatListAdapter(getContext(), R.layout.private_chat_list_item, chatModels);
        recyclerview.setAdapter(adapter);

        // Inflated with attachToRoot false, because addHeaderView below is what places it in the
        // list.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_head_live_chat_list, rootView.findViewById(android.R.id.content), false);
        officeNoticeView = headView.findViewById(R.id.office_notice_view);
        officeNoticeView.loadNotice();
        officeNoticeView.setOnClickOfficeListener(new OfficeNoticeView.OnClickOfficeListener() {
            @Override
            public void onNoticeClick() {
                OfficialNoticeActivity.start(getActivity());

            }

            @Override
            public void onOrderClick() {

            }
        });
        liverRootLayout = headView.findViewById(R.id.ll_liver_root);
        headImage = headView.findViewById(R.id.headImg);
        nicknameText = headView.findViewById(R.id.nickname);
        contentText = headView.findViewById(R.id.content);
        timeText = headView.findViewById(R.id.time);
        unreadNumText = headView.findViewById(R.id.unreadNum);
        liverRootLayout.setOnClickListener(this);
        // Fills the header views before the header is added, so the first layout already shows the
        // pinned conversation.
        refreshHeader();
        recyclerview.addHeaderView(headView);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Without a fragment manager the tap is ignored completely, including the read
                // marking.
                if (PrivateChatListFragment.this.getFragmentManager() == null) return;
                // Reported positions run 2 ahead of the chatModels index, so every lookup
                // subtracts 2; a tap at position 2 selects chatModels.get(0). The entry is marked
                // read both locally and on the IM conversation before the listener is told.
                chatModels.get(position-2).setRead(true);
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatModels.get(position-2).peer);
                ImMannager.getInstance().setConversationRead(conversation);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onChatSelected(chatModels.get(position - 2));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Closes only when hosted in a parent fragment and attached to a fragment manager. Otherwise
     * back and outside taps do nothing.
     */
    public void dismissFragment() {
        if (PrivateChatListFragment.this.getParentFragment() == null) return;
        if (PrivateChatListFragment.this.getFragmentManager() == null) return;
        PrivateChatListFragment.this.dismiss();
    }

    /**
     * Called from onResume, and returns early while the fragment is not added.
     */
    public void refreshChatList() {
        if (!isAdded()) {
            return;
        }

        MessageUtil.loadConversations(chatModels, adapter, peer);
    }

    /**
     * Rebuilds chatModel from the arguments plus the IM conversation for peer, then writes it into
     * the header views. It can run only after initViews has looked those views up.
     */
    public void refreshHeader() {
        // The pinned row is hidden when peer is the signed-in user's own uid. A null peer keeps it
        // visible.
        if (peer != null && peer.equals(UserInfoMannager.instance.getUid())) {
            liverRootLayout.setVisibility(View.GONE);
        } else {
            liverRootLayout.setVisibility(View.VISIBLE);
        }
        chatModel = new PrivateChatListModel();
        TIMConversation conversation = TCPrivateChatMgr.getInstance().getConversation(peer);
        long unreadMessageNum = 0;
        chatModel.setFaceUrl(faceUrl);
        chatModel.setPeer(peer);
        chatModel.setUserName(userName);
        // Without a conversation, the model keeps only face, peer and name, so the badge stays
        // hidden and the time is blank.
        if (conversation != null) {
            unreadMessageNum = conversation.getUnreadMessageNum();
            chatModel.setUnreadMessageNum(unreadMessageNum);
            TIMMessage lastMessage = getLastMessage(conversation);
            if (lastMessage != null) {
                String message = getMessageSummary(lastMessage);
                long time = lastMessage.timestamp();
                boolean isRead = lastMessage.isRead();
                chatModel.setRead(isRead);
                chatModel.setMessage(message);
                chatModel.setTime(time);
            }
        }
        GlideHelper.loadAvatar(headImage,faceUrl);
        nicknameText.setText(userName);
        contentText.setText(chatModel.getMessage());
        // Worked cases: 42 unread shows "42", 100 or more shows "99+", and 0 hides the badge.
        if (unreadMessageNum > 0) {
            unreadNumText.setVisibility(View.VISIBLE);
            if (unreadMessageNum >= 100) {
                unreadNumText.setText("99+");
            } else {
                unreadNumText.setText("" + unreadMessageNum);
            }
        } else {
            unreadNumText.setVisibility(View.GONE);
            unreadNumText.setText("0");
        }
        // A time of 0 means no last message was found, so the label is cleared instead of
        // formatted.
        if (chatModel.getTime() == 0) {
            timeText.setText("");
        } else {
            timeText.setText(TimeUtil.formatTime(chatModel.getTime()));
        }
    }

    /**
     * Back and the outside holder both route through dismissFragment, and the pinned row passes
     * the current chatModel to the listener. The NBS enter and exit calls bracket the handler and
     * must stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.btnBack) {
            dismissFragment();
        } else if (i == R.id.view_holder) {
            dismissFragment();
        } else if (i == R.id.ll_liver_root) {
            if (listener != null) {
                listener.onChatSelected(chatModel);
            }
        } else if (i == R.id.ll_notice_root) {
            OfficialNoticeActivity.start(PrivateChatListFragment.this.getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * ButterKnife binding must come before initViews touches the bound fields. The arguments are
     * read before initViews because refreshHeader uses peer, userName and faceUrl.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PrivateChatListFragment.class.getName(),
                "com.dramevik.chat.fragment.PrivateChatListFragment", container);
        rootView = inflater.inflate(R.layout.fragment_private_chat_view, null);
        unbinder2 = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            peer = bundle.getString("peer");
            userName = bundle.getString("userName");
            faceUrl = bundle.getString("faceUrl");
        }
        initViews();
        setCancelable(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(PrivateChatListFragment.class.getName(),
                "com.dramevik.chat.fragment.PrivateChatListFragment");
        return rootView;
    }

    /**
     * Undoes initViews in order: it drops the manager listener, notifies the listener, then
     * empties and releases the model list. It unbinds last, and a second unbind would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (PrivateChatListFragment.this.getParentFragment() != null){
            TCPrivateChatMgr.getInstance().removeListener(this);
        }
        if (listener != null) {
            listener.onDismiss();
        }
        if (chatModels != null) {
            chatModels.clear();
            chatModels = null;
        }
        unbinder2.unbind();
    }

    /**
     * Nothing is reloaded here; the spinner is ended at once, and reloading happens in onResume.
     */
    @Override
    public void onRefresh() {
        if (recyclerview != null) {
            recyclerview.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PrivateChatListFragment.class.getName(),
                "com.dramevik.chat.fragment.PrivateChatListFragment");
        super.onResume();
        refreshChatList();
        NBSFragmentSession.fragmentSessionResumeEnd(PrivateChatListFragment.class.getName(),
                "com.dramevik.chat.fragment.PrivateChatListFragment");
    }

    /**
     * Keeps the transaction it was shown with, then defers to the base class.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        fragmentTransaction = transaction;
        return super.show(transaction, tag);
    }




    /**
     * Stores the three values under the keys onCreateView reads. Any value left out arrives as
     * null.
     */
    public static PrivateChatListFragment newInstance(String peer, String userName, String faceUrl) {
        PrivateChatListFragment fragment = new PrivateChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("peer", peer);
        bundle.putString("userName", userName);
        bundle.putString("faceUrl", faceUrl);
        fragment.setArguments(bundle);
        return fragment;
    }


    private String getMessageSummary(TIMMessage msg) {
        return MessageUtil.getMessageSummary(msg);
    }

    @Override
    public void onLoadMore() {
        if (recyclerview != null) {
            recyclerview.loadMoreComplete();
        }
    }

    /**
     * Own messages are ignored. A message from the pinned peer redraws the header, and any other
     * message is inserted or updated in chatModels.
     */
    @Override
    public void onMessageReceived(TIMMessage message) {
        if (!isAdded()) return;
        if (message.isSelf()) return;
        if (message.getConversation().getPeer().equals(peer)) {
            refreshHeader();
        } else {
            MessageUtil.upsertConversation(message, chatModels, adapter);
        }
    }

    /**
     * Only a C2C conversation, matched by enum name, yields a last message. Any other type returns
     * null, which leaves the header without text or time.
     */
    public TIMMessage getLastMessage(TIMConversation conversation) {
        if (conversation.getType().name().equals("C2C")) {
            TIMMessage lastMessage = conversation.getLastMsg();
            return lastMessage;
        } else {
            return null;
        }
    }


    /**
     * With no listener set, row taps and the destroy notice have no effect beyond marking rows
     * read.
     */
    public void setListener(PrivateChatListListener listener) {
        this.listener = listener;
    }

    /**
     * Tracing starts before super.onCreate and the end mark follows it. The other lifecycle
     * overrides use the same before-and-after pattern.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PrivateChatListFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(PrivateChatListFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PrivateChatListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PrivateChatListFragment.class.getName(),
                "com.dramevik.chat.fragment.PrivateChatListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PrivateChatListFragment.class.getName(),
                "com.dramevik.chat.fragment.PrivateChatListFragment");
    }

    /**
     * onChatSelected receives either the pinned header's model or a list entry. onDismiss is
     * called from onDestroyView.
     */
    public interface PrivateChatListListener {
        void onChatSelected(PrivateChatListModel data);

        void onDismiss();
    }
}
