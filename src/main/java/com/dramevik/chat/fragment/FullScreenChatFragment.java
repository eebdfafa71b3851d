/*
 * Hosts a paid one-to-one chat with one peer inside a dialog, showing the conversation in a list
 * and letting the user send text, images, voice clips and gifts. newInstance packs the peer model
 * and a type flag into the arguments, which pick between a live-room header and a home header.
 * onCreateView reads those arguments before initChatViews wires up the views, listeners and
 * network loads. For non-VIP users, outgoing content is first checked against the cached coin
 * balance and coinPrice, sent through ChatPresenter, and then charged on the server. Incoming
 * messages arrive through the TCPrivateChatMgr listener and presenter callbacks and are added to
 * the shared messages list behind the adapter, while layout and refresh events post what-codes
 * that doHandler applies.
 */
package com.dramevik.chat.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.adapter.PrivateChatAdapter1;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.fragment.privateChat.ChatInput;
import com.dramevik.chat.fragment.privateChat.ChatPresenter;
import com.dramevik.chat.fragment.privateChat.ChatView;
import com.dramevik.chat.fragment.privateChat.CustomMessage;
import com.dramevik.chat.fragment.privateChat.ImageMessage;
import com.dramevik.chat.fragment.privateChat.MediaUtil;
import com.dramevik.chat.fragment.privateChat.Message;
import com.dramevik.chat.fragment.privateChat.MessageFactory;
import com.dramevik.chat.fragment.privateChat.RecorderUtil;
import com.dramevik.chat.fragment.privateChat.TextMessage;
import com.dramevik.chat.fragment.privateChat.VoiceMessage;
import com.dramevik.chat.fragment.privateChat.VoiceSendingView;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.CoinModel;
import com.dramevik.chat.model.GiftAnimationModel;
import com.dramevik.chat.model.GiftModel2;
import com.dramevik.chat.model.MutUsersVipModel;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.model.base.CommonListResult;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.avtivity.ReportActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager;
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity;
import com.dramevik.chat.peiliao.fragment.GiftFragment;
import com.dramevik.chat.peiliao.mgr.ImMannager;
import com.dramevik.chat.peiliao.mgr.MessageUtil;
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.UserIsFollowBean;
import com.dramevik.chat.utils.DebugLogs;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.PictureObtain;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.SwithsManager;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.ChargeDialog;
import com.dramevik.chat.view.CommDialog;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a TCPrivateChatMgr C2C listener from initChatViews until onDestroyView, and serves
 * as the ChatView that both ChatInput and ChatPresenter call back into; clicks on header, gift,
 * VIP and popup views all route to onClick.
 */
public class FullScreenChatFragment extends BaseDialogFragment implements XRecyclerView.LoadingListener, TCPrivateChatMgr.C2CListener, PopupMenu.OnDismissListener, PrivateChatAdapter1.ClickListener, ChatView, DialogInterface.OnKeyListener{
    @BindView(R.id.input_panel)
    ChatInput             input;
    @BindView(R.id.lv_full_chat)
    ListView              listViewChat;
    @BindView(R.id.iv_back)
    ImageView             ivHomeBack;
    @BindView(R.id.iv_room_back)
    ImageView             ivRoomBack;
    @BindView(R.id.iv_room_close)
    ImageView             tvRoomClose;
    @BindView(R.id.tv_title)
    TextView              tvRoomtitle;
    @BindView(R.id.tv_full_chat_more)
    TextView              tvHomeMore;
    @BindView(R.id.tv_full_chat_title)
    TextView              tvHomeTitle;
    @BindView(R.id.iv_private_chat_peiliao)
    ImageView             ivPeiliao;
    @BindView(R.id.iv_private_chat_gift)
    ImageView             ivGift;
    @BindView(R.id.ll_chat_root_view)
    View                  llChatRootView;
    @BindView(R.id.voice_sending)
    VoiceSendingView      voiceSendingView;
    @BindView(R.id.ll_root)
    LinearLayout          llRoot;
    @BindView(R.id.head_live_room)
    View vHeadLiveRoom;
    @BindView(R.id.rl_head_root)
    RelativeLayout rlHeadHome;
    @BindView(R.id.view_holder)
    View                  view_holder;
    @BindView(R.id.llVipAds)
    View llVipAds;
    @BindView(R.id.tvGetVip)
    View tvGetVip;

    private String audioFilePath = "";
    /**
     * Read from the arguments: 1 selects the live-room header, whose back, close and outside-area
     * clicks dismiss the dialog, while 0 selects the home header and lets onKey handle the back
     * key.
     */
    private int privateType;
    private PrivateChatListModel chatModel;
    private Rect windowRect;
    private PrivateChatAdapter1 chatAdapter;
    /**
     * Backing list shared with the adapter, kept oldest first: history pages are inserted at index
     * 0 and live messages are appended at the end.
     */
    private List<Message>        messages = new ArrayList<>();
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * Changed only in doHandler, so it reflects the last keyboard message the layout listener
     * posted; the layout listener reads it to avoid posting a hide when the keyboard was never
     * shown.
     */
    private boolean keyboardShowing   = false;
    /**
     * Handler what-codes for keyboard changes; they must stay distinct from refreshMsgWhat and the
     * other codes that doHandler switches on.
     */
    private final int               keyboardShowMsg = 14;
    private final int               keyboardHideMsg = 12;
    private String pubId = "0";

    /**
     * Told when the live-room variant closes via back, close or the outside holder view, if one
     * has been assigned.
     */
    ChatViewStateListener chatStateListener;

    PictureObtain pictureObtain;
    /**
     * Path of the file created for the camera to write into; onActivityResult sends it when
     * request 100 returns RESULT_OK.
     */
    String cameraPhotoPath;
    GiftFragment giftFragment;
    FragmentManager fragmentManager;

    private ChatPresenter chatPresenter;
    /**
     * Per-message price from loadCoinInfo; it stays 0 until that reply arrives, so before then the
     * balance check passes for any non-negative balance.
     */
    private int coinPrice;

    private boolean showGiftOnStart;

    /**
     * Fetches the chat price and current coins for this user, then updates the balance, coinPrice
     * and the input hint on the UI thread.
     */
    private void loadCoinInfo() {
        HttpAction.getInstance().getChatPrice(UserInfoMannager.instance.getUid(), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<CoinModel> model = JsonUtil.fromJson(result, new TypeToken<CommonParseModel<CoinModel>>() {
                }.getType());
                // The reply can arrive after the fragment is detached, in which case there is no
                // activity to post the UI update to.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (model == null || model.data == null) {
                        return;
                    }
                    if (HttpFunction.isSuccess(model.code)) {
                        UserInfoMannager.instance.setCoin(model.data.getCoin());
                        coinPrice = model.data.getPrice();
                        // isVip and the whitelist are read when the reply arrives, not when the
                        // request is made; VIP or whitelisted peers get an empty hint instead of
                        // the price text.
                        if (!isVip && input.getInputView()!= null && !SwithsManager.instance.isWhiteListed(chatModel.peer)) {
                            input.getInputView().setHint(String.format(getString(R.string.private_chat_cost), coinPrice));
                        } else {
                            input.getInputView().setHint("");
                        }
                    } else {
                        // On a non-success code the balance is still stored, and coinPrice falls
                        // back to 100, so a balance of 50 would then trigger the charge dialog.
                        if (!SwithsManager.instance.isWhiteListed(chatModel.peer)) {
                            ToastUtils.show(context, getString(R.string.private_chat_not_enough));
                        }
                        UserInfoMannager.instance.setCoin(model.data.getCoin());
                        coinPrice = 100;
                    }
                });
            }
        });
    }

    /**
     * Called once from onCreateView after binding and argument parsing, so chatModel and
     * chatPresenter must already be set or the first dereference fails.
     */
    private void initChatViews() {
        // The live-room variant hides the video-call button and shows the holder view, whose click
        // dismisses the dialog.
        if (privateType == 1) {
            vHeadLiveRoom.setVisibility(View.VISIBLE);
            rlHeadHome.setVisibility(View.GONE);
            tvRoomtitle.setText(chatModel.getUserName());
            ivRoomBack.setOnClickListener(this);
            tvRoomClose.setOnClickListener(this);

            ivPeiliao.setVisibility(View.GONE);
            view_holder.setVisibility(View.VISIBLE);
        }
        else {
            vHeadLiveRoom.setVisibility(View.GONE);
            rlHeadHome.setVisibility(View.VISIBLE);
            ivHomeBack.setOnClickListener(this);
            tvHomeTitle.setText(chatModel.getUserName());
            tvHomeMore.setOnClickListener(this);
            view_holder.setVisibility(View.GONE);
        }

        // Listeners are attached to every view regardless of variant; onClick dispatches by view
        // id.
        view_holder.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivPeiliao.setOnClickListener(this);
        tvGetVip.setOnClickListener(this);

        tvHomeMore.setText("\u00b7\u00b7\u00b7");
        int tvSize = getResources().getDimensionPixelSize(R.dimen.txt_size_17);
        tvHomeMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);


        // Both loads are asynchronous: loadCoinInfo sets coinPrice and the hint, and loadMinCoin
        // refreshes the stored balance.
        loadCoinInfo();
        loadMinCoin();





        // 监听会话变化
        TCPrivateChatMgr.getInstance().addListener(this);

        //输入框和加号
        listViewChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag in the list collapses the input panel and moves the gift button back to
                // its low position; returning false leaves scrolling to the list.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                    adjustGiftMargin(79);
                }
                return false;
            }
        });
        input.setChatView(this);
        input.bindHost(getChildFragmentManager(), getActivity());
        // isVip is set here from the user manager and may later be read by the loadCoinInfo reply
        // when it updates the hint.
        isVip = UserInfoMannager.instance.isSpecialUser();
        if (!isVip && !SwithsManager.instance.isWhiteListed(chatModel.peer)) {
            input.getInputView().setHint(R.string.private_chat_cost_default);
        } else {
            input.getInputView().setHint("");
        }

        //聊天显示的内容
        chatPresenter.loadInitialMessages();
        chatAdapter = new PrivateChatAdapter1(getActivity(), R.layout.item_private_chat_item, messages, this);
        listViewChat.setAdapter(chatAdapter);
        HttpAction.getInstance().getChatRecord(chatModel.peer, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                UserIsFollowBean bean = JsonUtil.fromJson(result, UserIsFollowBean.class);
                if (bean.getCode() == 200) {
                } else {
                }
            }
        });

        // Both user ids are sent as one comma-joined string, and the reply sets the member levels
        // for each side.
        loadVipLevels(chatModel.getPeer() + "," + UserInfoMannager.instance.getUid());
    }

    /**
     * Server-side charge made after a text, image or voice message has already been handed to the
     * presenter; success reloads the balance, and failure shows the server message if there is
     * one.
     */
    private void chargeChatFee() {
        HttpAction.getInstance().sendMessage(UserInfoMannager.instance.getUid(), chatModel.peer, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<CoinModel> model = JsonUtil.fromJson(result, new TypeToken<CommonParseModel<CoinModel>>() {
                }.getType());
                if (model == null || model.data == null) {
                    return;
                }
                if (HttpFunction.isSuccess(model.code)) {
                    loadMinCoin();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    // Toasts must run on the UI thread, and the callback may not be on it.
                    getActivity().runOnUiThread(() -> {
                        if (!TextUtils.isEmpty(model.message)) {
                            ToastUtils.show(context, model.message);
                        }
                    });
                }
            }
        });
    }

    private void reportUser() {
        ReportActivity.Companion.start(getActivity(), chatModel.getPeer());
    }

    /**
     * Requests the user's coin data and stores the coin_ramin value as the current balance, but
     * only when the code is a success.
     */
    public void loadMinCoin() {
        HttpAction.getInstance().fetchWithUid(AppConfig.URL_USER_COIN, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // optString returns a nested object as its JSON text, so this parses both
                    // object and string forms; a missing field gives an empty string, which throws
                    // and is caught below.
                    JSONObject data = new JSONObject(jsonObject.optString("data"));
                    double min = data.optDouble("coin_ramin");
                    if (HttpFunction.isSuccess(code)) {
                        UserInfoMannager.instance.setCoin(min);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the activity window back to full opacity; called when the popup menu is dismissed.
     */
    public void restoreWindowAlpha() {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * What-codes for messages handled in doHandler; secondMsgWhat and thirdMsgWhat are accepted
     * but do nothing.
     */
    private final int refreshMsgWhat = 1, secondMsgWhat = 2, thirdMsgWhat = 3, notifyAdapterWhat = 4;

    /**
     * Runs the UI-side effects of messages posted by the layout listener, onRequestMessageRefresh,
     * onSendMessageFailed and the base class.
     */
    @Override
    public void doHandler(android.os.Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case secondMsgWhat:
                break;
            case thirdMsgWhat:
                break;
            case keyboardHideMsg:
                keyboardShowing = false;
                break;
            case keyboardShowMsg: {
                keyboardShowing = true;
                int keyboardHeight = (int) msg.obj;
            }
            break;
            // msg.obj is null when posted by onRequestMessageRefresh, and appendMessage then only
            // redraws; the isAdded check skips work after detach.
            case refreshMsgWhat:
                if (isAdded()) {
                    appendMessage((TIMMessage) msg.obj);
                }
                break;
            case notifyAdapterWhat:
                chatAdapter.notifyDataSetChanged();
                break;
            // A message with what 272 shows an informational dialog whose buttons take no action.
            case 272:
                new CommDialog().showDetailDialog(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_report_success), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * The gift button's bottom margin in dp follows the panel state: 79 when closed, 310 for the
     * input and emoji panels, and 320 for the gift panel.
     */
    @Override
    public void onInputPanelClosed() {
        adjustGiftMargin(79);
    }

    @Override
    public void onInputPanelOpened() {
        adjustGiftMargin(310);
    }

    /**
     * The local recorder and the RTC engine's audio recording start together and are stopped
     * together in onVoiceRecordFinished.
     */
    @Override
    public void onVoiceRecordBegin() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showSending();
        recorder.startRecording();
        RtcEngineManager.INSTANCE.getEngine().startAudioRecording(audioFilePath, 1);
    }

    @Override
    public void onVoiceSending() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showSending();
    }

    @Override
    public void onEmojiPanelOpened() {
        adjustGiftMargin(310);
    }

    @Override
    public void onVoicePlayStop() {
        chatAdapter.notifyDataSetChanged();
        MediaUtil.getInstance().stopPlay();
    }

    @Override
    public void onVoiceRecordStart() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showCancel();
    }

    /**
     * Finds the failed message by unique id and, for the three listed codes, replaces its
     * description with the blocked-content text; the redraw goes through the handler.
     */
    @Override
    public void onSendMessageFailed(int code, String desc, TIMMessage msg) {
        long id = msg.getMsgUniqueId();
        for (Message message: messages) {
            if (message.getTimMessage().getMsgUniqueId() == id) {
                if (code == 10016 || code == 20006 || code == 80001) {
                    // 内容被拦截时更新消息提示
                    message.setDesc(getString(R.string.chat_content_bad));
                    handler.sendEmptyMessage(notifyAdapterWhat);
                }
            }
        }
    }

    /**
     * The input panel is collapsed for every result; request 100 is the camera capture from
     * startCameraCapture, and request 200 is the picker from openPhotoPicker, whose content URI is
     * resolved to a file path before sending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        input.setInputMode(ChatInput.InputMode.NONE);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(cameraPhotoPath)) {
                sendImageFile(cameraPhotoPath);
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            sendImageFile(pictureObtain.getRealPath(getActivity(), data.getData()));
        }
    }

    /**
     * Only supported way to create this fragment, since onCreateView and initChatViews depend on
     * these four argument keys.
     */
    public static FullScreenChatFragment newInstance(PrivateChatListModel chatModel, int chatType, boolean isShowGift, String pubId) {
        FullScreenChatFragment fragment = new FullScreenChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("position", chatModel);
        args.putInt("private_type", chatType);
        args.putBoolean("IS_SHOW_GIFT",isShowGift);
        args.putString("pub_id", pubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates into the container, then binds the views, so every @BindView field is set
        // before initChatViews runs.
        View view = inflater.inflate(R.layout.full_screen_chat_fragment, container);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        pictureObtain = new PictureObtain();
        if (bundle != null) {
            chatModel = (PrivateChatListModel) bundle.getSerializable("position");
            privateType = bundle.getInt("private_type");
            showGiftOnStart = bundle.getBoolean("IS_SHOW_GIFT", false);
            // The presenter is created only when arguments exist, and initChatViews calls it
            // unconditionally.
            chatPresenter = new ChatPresenter(this, chatModel.getPeer());

            pubId = bundle.getString("pub_id");
        }
        initChatViews();
        // Back-key handling goes through onKey, so privateType 0 can close the input panel before
        // leaving.
        getDialog().setOnKeyListener(this);
        // 可以触摸关闭
        setCancelable(true);

        // windowRect must exist before the layout listener is registered, because the listener
        // writes into it on every layout pass.
        windowRect = new Rect();
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // 首先显示礼物界面
        if (showGiftOnStart) {
            showGiftPanel();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so that none are processed after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // removeOnGlobalLayoutListener exists only from API 16, hence the version check.
        if (llRoot != null && llRoot.getViewTreeObserver() != null && Build.VERSION.SDK_INT >= 16) {
            llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        TCPrivateChatMgr.getInstance().removeListener(this);
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        restoreWindowAlpha();
    }

    /**
     * Consumes the back key only for privateType 0, and only on ACTION_UP: the first press closes
     * any open input mode and a press with no open mode finishes the activity. Down events and
     * other types fall through to the dialog's own handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && privateType == 0) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (getActivity() != null) {
                    if (input.getMode() != ChatInput.InputMode.NONE) {
                        input.setInputMode(ChatInput.InputMode.NONE);
                    } else {
                        getActivity().finish();
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * For non-VIP users a balance below coinPrice opens the charge dialog and sends nothing; with
     * coin 50 and coinPrice 100 the message is blocked, and with no user info the check is
     * skipped.
     */
    @Override
    public void sendTextMessage() {
        if (!isVip) {
            if (UserInfoMannager.instance.getUserInfo() != null && UserInfoMannager.instance.getUserInfo().coin < coinPrice) {
                ChargeDialog dialog = new ChargeDialog(context, chatModel.peer);
                dialog.show();
                return;
            }
        }

        // The text is sent before the input is cleared, and the server charge follows the send.
        TextMessage message = new TextMessage(input.getText());
        chatPresenter.sendChatMessage(message);
        input.setText("");
        chargeChatFee();
    }

    /**
     * Applies the same balance gate as text, then sends only an existing file of at most 10 MiB
     * (10,485,760 bytes), toasting otherwise.
     */
    private void sendImageFile(String theLastImagePath) {
        if (!isVip) {
            if (UserInfoMannager.instance.getUserInfo() != null && UserInfoMannager.instance.getUserInfo().coin < coinPrice) {
                ChargeDialog dialog = new ChargeDialog(context, chatModel.peer);
                dialog.show();
                return;
            }
        }

        File file = new File(theLastImagePath);
        boolean exists = file.exists();
        long len = file.length();
        if (exists) {
            if (file.length() > 1024 * 1024 * 10) {
                ToastUtils.show(getActivity(), getString(R.string.chat_file_too_large));
            }
            else {
                ImageMessage message = new ImageMessage(theLastImagePath, false);
                chatPresenter.sendChatMessage(message);
                chargeChatFee();
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.chat_file_not_exist));
        }
    }

    /**
     * Request code 200 is matched in onActivityResult.
     */
    @Override
    public void openPhotoPicker() {
        pictureObtain.pickPhoto(this, 200);
    }

    /**
     * Posted with a 100 ms delay; it creates an empty file at a fresh path, deleting any existing
     * one, and passes its URI as the camera output, so onActivityResult can send it under request
     * code 100.
     */
    @Override
    public void startCameraCapture() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 确保有摄像头可以拍照
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        cameraPhotoPath = pictureObtain.createPhotoPath();
                        photoFile = new File(cameraPhotoPath);
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }
                        boolean result = photoFile.createNewFile();
                        DebugLogs.debug("sendPhoto=%s" + result);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // From Android N, file URIs cannot be handed to other apps, so a FileProvider
                    // content URI is used with the package name plus .fileprovider as authority;
                    // older versions use a file URI, and a failed file creation passes null.
                    Uri fuceUri = photoFile != null ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile) :
                            Uri.fromFile(photoFile) : null;
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fuceUri);
                    takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(takePictureIntent, 100);
                }
            }
        }, 100);
    }

    /**
     * Hides the input panel while the gift panel is shown; the gift listener's onHide shows it
     * again.
     */
    @Override
    public void showGiftPanel() {
        input.setPanelVisible(false);
        showGiftFragment(chatModel.getUserName(), chatModel.getPeer());
    }

    /**
     * Keeps one GiftFragment: the first call adds it to contentFrame, and later calls replace its
     * arguments, call onResume to refresh it, and show it again. commitAllowingStateLoss lets the
     * transaction go through even after state has been saved.
     */
    protected void showGiftFragment(String fragmentName, String adminUid) {
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENTNAME", fragmentName);
            bundle.putString("adminUid", adminUid);
            if (giftFragment == null) {
                giftFragment = new GiftFragment();
                giftFragment.setArguments(bundle);
                transaction.add(R.id.contentFrame, giftFragment, "GiftAminViewFragment").show(giftFragment);
            } else {
                giftFragment.setArguments(bundle);
                giftFragment.onResume();
                transaction.show(giftFragment);
            }
            giftFragment.setGiftListener(giftListener);
            transaction.commitAllowingStateLoss();
            adjustGiftMargin(320);
        }
    }

    /**
     * Receives gift panel events: hiding restores the input panel and low gift-button margin, and
     * choosing a gift checks the price before sending.
     */
    private GiftFragment.setGiftListener giftListener = new GiftFragment.setGiftListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onHide() {
            input.setPanelVisible(true);
            adjustGiftMargin(79);
        }

        // The panel is hidden before the price check; an empty price does nothing, a price of 50
        // against a balance of 30 opens the charge dialog, and otherwise the gift goes to
        // sendGift.
        @Override
        public void onGiftChosen(String rname, GiftModel2.DataBean.GrabsBean grabsBean) {
            if (giftFragment != null) {
                giftFragment.hideFragment();
            }

            double selfCoin = UserInfoMannager.instance.getUserInfo().coin;
            if (grabsBean.getGrab_price().isEmpty()) {

            } else if (Double.parseDouble(grabsBean.getGrab_price()) > selfCoin) {
                ChargeDialog dialog = new ChargeDialog(context, chatModel.peer);
                dialog.show();
            } else {
                sendGift(chatModel.getPeer() , grabsBean);
            }
        }
    };

    @Override
    public void onAvatarClick(String peer) {
        AnchorInfoActivity.Companion.start(getContext(), peer);
    }

    /**
     * Asks the server to send the gift, then processes the reply on the UI thread through
     * onGiftSendResult, unless the activity is gone or finishing.
     */
    public void sendGift(String adminUid, GiftModel2.DataBean.GrabsBean grabsBean) {
        //发送礼物信息
        HttpAction.getInstance().sendGift(adminUid, grabsBean.getId(), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                getActivity().runOnUiThread(() -> {
                    onGiftSendResult(result, grabsBean);
                });
            }
        });
    }

    /**
     * Only a success code leads to a TIM gift message, so the chat shows a gift only after the
     * server has accepted it; the returned remaining coins become the new balance and the gift
     * panel's coin display is refreshed.
     */
    public synchronized void onGiftSendResult(String result, GiftModel2.DataBean.GrabsBean grabsBean) {
        final CommonParseModel<GiftAnimationModel.DataBean> parseModel = JsonUtil.fromJson(result,
                new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
                }.getType());

        if (parseModel == null || !isAdded() ||  getActivity() == null) {
            return;
        }

        if (HttpFunction.isSuccess(parseModel.code)) {
            UserInfoMannager.instance.setCoin(Double.parseDouble(parseModel.data.getRemainCoins()));

            // 更新礼物面板的金币
            if (giftFragment != null) {
                giftFragment.refreshCoins(grabsBean);
            }

            // 发送TIM消息
            CustomMessage message = new CustomMessage(grabsBean, CustomMessage.Type.GIFT);
            chatPresenter.sendChatMessage(message);
        }
        else {
            if (isAdded() && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    ToastUtils.show(getActivity(), parseModel.message);
                });
            }
        }
    }

    /**
     * Recording is always stopped and its overlay hidden first, so a blocked or cancelled send
     * still ends recording.
     */
    @Override
    public void onVoiceRecordFinished(boolean send) {
        voiceSendingView.hide();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        RtcEngineManager.INSTANCE.getEngine().stopAudioRecording();

        // The balance gate runs after recording stops; when it blocks, the clip is not sent even
        // if send is true.
        if (!isVip) {
            if (UserInfoMannager.instance.getUserInfo() != null && UserInfoMannager.instance.getUserInfo().coin < coinPrice) {
                ChargeDialog dialog = new ChargeDialog(context, chatModel.peer);
                dialog.show();
                return;
            }
        }

        if (!send) {
            return;
        }

        // A recording with an interval below 1 is rejected as too short instead of being sent.
        if (recorder.getTimeInterval() < 1) {
            ToastUtils.show(getActivity(), getActivity().getString(R.string.chat_audio_too_short));
        } else {
            VoiceMessage message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            chatPresenter.sendChatMessage(message);
            chargeChatFee();
        }
    }

    //下拉刷新时加载更早的消息
    @Override
    public void onRefresh() {
        chatPresenter.loadMessages((messages.size() > 0) ? messages.get(0).getTimMessage() : null);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Goes through the handler with no obj, so doHandler's appendMessage call only redraws the
     * list.
     */
    @Override
    public void onRequestMessageRefresh() {
        handler.sendEmptyMessage(refreshMsgWhat);
    }

    /**
     * Each message in the page is inserted at index 0 in turn, so the page's last element ends up
     * at the top. For a page [m0, m1, m2] the list begins [m2, m1, m0], and each message's
     * previous message is the following page element, which ends up directly above it.
     */
    @Override
    public void onNewMessages2(List<TIMMessage> msgs) {
        Message chatMessage;
        for (int i = 0; i < msgs.size(); i++) {
            TIMMessage m = msgs.get(i);
            chatMessage = MessageFactory.getMessage(m);
            if (chatMessage == null) {
                continue;
            }
            // Deleted messages and messages with an empty summary are skipped.
            if (msgs.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (TextUtils.isEmpty(chatMessage.getSummary())) {
                    // 意料之外的情况
                    continue;
                }

                TIMElem timElem = m.getElement(0);
                TIMElemType timElemType = timElem.getType();
                boolean isVoice = false;
                // 是否是语音消息
                if (m.getElementCount() > 1L) {
                    TIMElem timElem1 = m.getElement(1);
                    if (timElem1.getType() == TIMElemType.Sound) {
                        isVoice = true;
                    }
                }

                // Plain text is kept only when MessageUtil.isFriendAction accepts it; face, image
                // and sound elements are always kept; a custom message is kept only when it is a
                // gift.
                boolean contain = false;
                if (timElemType == TIMElemType.Text && !isVoice) {
                    contain = MessageUtil.isFriendAction(((TIMTextElem) timElem).getText());
                }
                else if (timElemType == TIMElemType.Face ||
                        timElemType == TIMElemType.Image ||
                        timElemType == TIMElemType.Sound) {
                    contain = true;
                }
                else if (chatMessage instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage)chatMessage;
                    if (customMessage.getType() == CustomMessage.Type.GIFT) {
                        contain = true;
                    }
                }

                if (contain || isVoice) {
                    // Sender and avatar come from local data: the current user for own messages
                    // and chatModel for the peer.
                    if (chatMessage.isSelf()) {
                        chatMessage.senderId = UserInfoMannager.instance.getUid();
                        chatMessage.faceUrl = UserInfoMannager.instance.getAvatar();
                    } else {
                        chatMessage.senderId = chatModel.peer;
                        chatMessage.faceUrl = chatModel.faceUrl;
                    }

                    if (i != msgs.size() - 1) {
                        chatMessage.setPreviousMessage(msgs.get(i + 1));
                        messages.add(0, chatMessage);
                    } else {
                        chatMessage.setPreviousMessage(null);
                        messages.add(0, chatMessage);
                    }
                }
            }
        }

        // After a page is added, the list scrolls to its last row.
        if (listViewChat != null) {
            chatAdapter.notifyDataSetChanged();
            listViewChat.setSelection(messages.size() - 1);
        }
    }

    /**
     * Adds a live message at the bottom and links it to the current last message; a null message
     * or one the factory cannot convert adds nothing, and only null forces a redraw.
     */
    public void appendMessage(TIMMessage message) {
        if (message == null) {
            chatAdapter.notifyDataSetChanged();
            return;
        }

        Message chatMessage = MessageFactory.getMessage(message);
        if (chatMessage != null) {
            if (messages.size() == 0) {
                chatMessage.setPreviousMessage(null);
            } else {
                chatMessage.setPreviousMessage(messages.get(messages.size() - 1).getTimMessage());
            }
            messages.add(chatMessage);
            chatAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The VIP promotion shows unless the user is special, a VIP member, or the peer is
     * whitelisted, and it is re-evaluated every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!UserInfoMannager.instance.isSpecialUser()
                && !UserInfoMannager.instance.isVipMember()
                && !SwithsManager.instance.isWhiteListed(chatModel.peer)) {
            llVipAds.setVisibility(View.VISIBLE);
        } else {
            llVipAds.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving the screen marks the conversation read and stops any voice playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        chatPresenter.markConversationRead();
        MediaUtil.getInstance().stopPlay();
    }

    /**
     * Ignores messages from other conversations, marks this one read, and fills in sender id and
     * avatar from the peer profile before appending, so the message appears only once the profile
     * lookup calls back.
     */
    @Override
    public void onMessageReceived(TIMMessage msg) {
        if (!msg.getConversation().getPeer().equals(chatModel.getPeer()))
            return;
        final Message chatMessage = MessageFactory.getMessage(msg);
        ImMannager.getInstance().setConversationRead(msg.getConversation());
        if (chatMessage == null) {
            return;
        }
        TCPrivateChatMgr.getInstance().fetchUserProfile(msg.getConversation().getPeer(), new TCPrivateChatMgr.UserProfileListener() {
            @Override
            public void onProfileReceived(TIMUserProfile profile) {
                chatMessage.senderId = profile.getIdentifier();
                chatMessage.faceUrl = profile.getFaceUrl();
                ImMannager.getInstance().setConversationRead(msg.getConversation());
                messages.add(chatMessage);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onMessageReceived2(TIMMessage msg) {
        appendMessage(msg);
    }

    /**
     * Keeps an 18 dp right margin and sets the bottom margin from the given dp value, both
     * converted to pixels.
     */
    private void adjustGiftMargin(int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGift.getLayoutParams();
        layoutParams.setMargins(0, 0, ScreenUtils.dip2px(this.context, 18), ScreenUtils.dip2px(this.context, bottomMargin));
        ivGift.setLayoutParams(layoutParams);

    }

    /**
     * Despite its name, this holds the last visible display height, not a keyboard height; 0 means
     * no layout has been measured yet.
     */
    private int lastKeyboardHeight;

    /**
     * Estimates the keyboard height on each layout pass from the decor view height, minus the
     * navigation bar, and the visible frame, and posts show or hide messages only when the visible
     * height changes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getActivity() == null) {
                return;
            }
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
            final int screenHeight = getActivity().getWindow().getDecorView().getHeight() - ScreenUtils.getNavigationBarHeight(getContext());

            //计算出可见屏幕的高度
            int displayHeight = windowRect.height();

            //获得键盘高度
            int keyboardHeight = screenHeight - displayHeight;

            // The first pass only records the visible height, since there is nothing to compare it
            // with yet.
            if (lastKeyboardHeight == 0) {
                lastKeyboardHeight = displayHeight;
                return;
            }

            if (lastKeyboardHeight == displayHeight) {
                return;
            } else {
                lastKeyboardHeight = displayHeight;
            }

            // The keyboard counts as shown when it takes more than a fifth of the screen: with a
            // screen height of 2000 and a visible height of 1200, 800 exceeds 400, so show is
            // posted. A visible height of 1950 gives 50, and hide is posted only if the field says
            // the keyboard is showing.
            boolean keyboardShowing = keyboardHeight > screenHeight / 5;
            if (keyboardShowing) {
                getHandler().obtainMessage(keyboardShowMsg, keyboardHeight).sendToTarget();
            } else if (FullScreenChatFragment.this.keyboardShowing) {
                getHandler().obtainMessage(keyboardHideMsg).sendToTarget();
            }
        }
    };

    /**
     * Home back finishes the host activity; the three live-room close paths notify the state
     * listener, hide the keyboard and dismiss only this dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    input.hideKeyboard();
                    getActivity().finish();
                }
                break;
            case R.id.iv_private_chat_gift:
                // The gift button goes through the input so that its gift path, rather than this
                // fragment directly, opens the panel.
                input.performGiftClick();
                break;
            case R.id.iv_private_chat_peiliao:
                AbsVideoChatActivity.Companion.start(getActivity(), chatModel.peer, "", true, null);
                break;
            case R.id.iv_room_back:
                if (chatStateListener != null) {
                    chatStateListener.onClosed();
                }
                input.hideKeyboard();
                dismiss();
                break;
            case R.id.view_holder:
                if (chatStateListener != null) {
                    chatStateListener.onClosed();
                }
                input.hideKeyboard();
                dismiss();
                break;
            case R.id.iv_room_close:
                if (chatStateListener != null) {
                    chatStateListener.onClosed();
                }
                input.hideKeyboard();
                dismiss();
                break;
            // Opens the VIP page in the web activity with the current uid.
            case R.id.tvGetVip:
                WebTransportModel model = new WebTransportModel();
                model.url = AppConfig.VIP_URL;
                model.uid = UserInfoMannager.instance.getUid();
                WebActivity.startWebActivity(getContext(), model);
                break;
            // Builds a 200 dp by 46 dp focusable popup whose report row dismisses it and opens the
            // report screen for the peer.
            case R.id.tv_full_chat_more:
                View popupView = LayoutInflater.from(this.context).inflate(R.layout.popup_report, null);
                PopupWindow popupWindow = new PopupWindow(popupView, ScreenUtils.dip2px(getActivity(), 200), ScreenUtils.dip2px(getActivity(), 46), true);
                RelativeLayout rlReport = popupView.findViewById(R.id.rlReportUser);

                rlReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        reportUser();
                    }
                });
                // The x offset of 120 px minus the popup width shifts it left of the anchor, and
                // the y offset lowers it by 30 px.
                popupWindow.showAsDropDown(tvHomeMore, 120 - ScreenUtils.dip2px(getActivity(), 200), 30);
                break;
        }
    }
    /**
     * Implemented by a host that needs to know when the live-room chat is closed.
     */
    public interface ChatViewStateListener {
        void onClosed();
    }

    /**
     * Set in initChatViews from the user manager; VIP users skip the balance gate before sending
     * and see no price hint.
     */
    private boolean isVip;
    /**
     * Fetches member levels for the comma-separated ids and applies the matching levels to the
     * adapter for self and peer, then redraws.
     */
    private void loadVipLevels(String serIds) {
        HttpAction.getInstance().getVipUsers(serIds, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonListResult<MutUsersVipModel> parseModel = JsonUtil.fromJson(result,
                        new TypeToken<CommonListResult<MutUsersVipModel>>() {
                        }.getType());
                if (parseModel == null) {
                    return;
                }

                if (HttpFunction.isSuccess(parseModel.code)) {
                    List<MutUsersVipModel> data = parseModel.data;
                    if (data == null) {
                        return;
                    }

                    // Entries matching neither the current uid nor the peer are ignored; the self
                    // check comes first.
                    for (MutUsersVipModel item : data) {
                        if (UserInfoMannager.instance.getUid().equals(item.getUid())) {
                            if (chatAdapter != null) {
                                chatAdapter.setMeMemberLevel(item.getLevel());
                            }
                        } else if (chatModel.getPeer().equals(item.getUid())) {
                            if (chatAdapter != null) {
                                chatAdapter.setOtherMemberLevel(item.getLevel());
                            }
                        }
                    }

                    chatAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Keeps the manager used to show this dialog before delegating to the standard show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        this.fragmentManager = manager;
        super.show(fragmentManager, tag);
    }
}
