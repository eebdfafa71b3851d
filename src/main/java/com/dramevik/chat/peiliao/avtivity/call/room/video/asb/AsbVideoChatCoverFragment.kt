/*
 * Builds the overlay shown over a one-to-one video call: a public chat list, a text input, a topic
 * picker, gift buying with animations, a report button and a call timer that ticks once per
 * second. Subclasses supply the footer layout, the view model setup and the unread hint, and
 * initData calls initFootLayout before initViewModel. Updates from the room view model arrive
 * through the LiveData observers set up in initView. Local sends go through sendMessage, or
 * through the gift path checkAndSendGift, sendGift, getBuygrab, jsonformatBuygrab and
 * playGiftAnimation. The private chat listener that initData registers is removed in onDestroy.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.asb

import android.arch.lifecycle.Observer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAImageView
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.adapter.ChatMsgAdapter
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.fragment.FullScreenChatFragment
import com.dramevik.chat.fragment.PrivateChatListFragment
import com.dramevik.chat.funaction.AdapterCallBack
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.ChatLineModel
import com.dramevik.chat.model.GiftAnimationModel
import com.dramevik.chat.model.GiftModel2
import com.dramevik.chat.model.MsgModel
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.avtivity.ReportActivity
import com.dramevik.chat.peiliao.avtivity.call.room.view.RoomInput
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AbsVideoRoomVm
import com.dramevik.chat.peiliao.ext.buildWebpController
import com.dramevik.chat.peiliao.fragment.GiftDialogFragment
import com.dramevik.chat.peiliao.mgr.ImMannager
import com.dramevik.chat.peiliao.mgr.TCChatRoomMgr
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.topic.TopicsSelectorDialog
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.utils.TimeUtils
import com.dramevik.chat.view.CommDialog
import com.dramevik.chat.view.SceneAnimation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.umeng.analytics.MobclickAgent
import com.telmevik.web.handle.HttpBusinessCallback

/**
 * Generic over the room view model so each subclass binds its own AbsVideoRoomVm; it also serves
 * as the AdapterCallBack given to ChatMsgAdapter, whose onResult does nothing here.
 */
abstract class AsbVideoChatCoverFragment<T : AbsVideoRoomVm> : BaseVmFragment<T>(), AdapterCallBack {

    /**
     * Assigned in initData, and appendChatLine calls it, so no chat line may be appended before
     * initData has run.
     */
    private lateinit var chatMsgAdapter: ChatMsgAdapter
    /**
     * Null until showGiftDialog runs, so dismissGiftDialog and refreshCoins do nothing before the
     * first gift dialog is opened.
     */
    private var giftDialog: GiftDialogFragment? = null

    /**
     * Seconds counted since billing started; zero means the timer loop has not started, and the
     * onStartAccountingLiveData observer relies on that to start the loop only once.
     */
    private var timeCount = 0

    private var privateChatListFragment: PrivateChatListFragment? = null
    /**
     * Backing list for chatMsgAdapter; only appendChatLine adds to it, and it notifies the adapter
     * straight after.
     */
    private var chatLines = ArrayList<ChatLineModel>()

    private val sceneAnimation by lazy { SceneAnimation() }

    /**
     * The first id is always the caller's and the second the callee's. For a caller with uid "a"
     * and peer "b" it passes ("a", "b"), and a callee gets the same pair the other way round.
     * Being lazy, it reads mViewModel on the first tap, after initData.
     */
    private val topicDialog by lazy {
        TopicsSelectorDialog.newInstance(
            if (mViewModel.isCaller) {
                UserInfoMannager.getInstance().uid
            } else {
                mViewModel.peerId
            },
            if (mViewModel.isCaller) {
                mViewModel.peerId
            } else {
                UserInfoMannager.getInstance().uid
            }, mViewModel.flag, mViewModel.isCaller
        ).apply {
            topicListener = object : TopicsSelectorDialog.TopicListener {
                // A chosen topic is sent exactly like typed text, so it also shows up as a local
                // chat line.
                override fun onTopicSelected(content: String) {
                    sendMessage(content)
                }
            }
        }

    }

    /**
     * Ticks once per second: raises timeCount, reports it to the view model, shows
     * formatDuration(timeCount) and posts itself again. After 65 ticks, timeCount is 65. The loop
     * refers to itself, so it is built lazily.
     */
    private val timeRun: Runnable by lazy<Runnable> {
        object : Runnable {

            override fun run() {
                timeCount++
                mViewModel.callState = timeCount
                val tvCountTime = requireView().findViewById<TextView>(R.id.tvCountTime)
                tvCountTime.text = TimeUtils.formatDuration(timeCount.toLong())
                handler.postDelayed(timeRun, 1000)
            }
        }
    }

    /**
     * Uses the total unread count from ImMannager, not the received message, which may be null, to
     * decide whether the hint shows.
     */
    private val mc2cListener = object : TCPrivateChatMgr.C2CListener {
        override fun onMessageReceived(message: TIMMessage?) {
            if (ImMannager.getInstance().unreadCount > 0) {
                showUnreadHint(true)
            } else {
                showUnreadHint(false)
            }
        }
    }

    private val mPrivateChatListListener = object : PrivateChatListFragment.PrivateChatListListener {
        // Shows the footer again and recomputes the unread hint from the current total count.
        override fun onDismiss() {
            val footContentFrame = requireView().findViewById<FrameLayout>(R.id.footContentFrame)
            footContentFrame.visibility = View.VISIBLE
            if (ImMannager.getInstance().unreadCount > 0) {
                showUnreadHint(true)
            } else {
                showUnreadHint(false)
            }
        }

        override fun onChatSelected(model: PrivateChatListModel?) {
            // Opens the selected conversation full screen as a child dialog, passing the room's
            // pubId along with the fixed 1 and false arguments.
            val fragment =
                FullScreenChatFragment.newInstance(
                    model,
                    1,
                    false,
                    mViewModel.pubId
                )
            fragment.show(childFragmentManager, "FullScreenChatFragment")
        }
    }


    /**
     * The gift dialog hides the footer through onRefresh and restores it through onDismiss; a send
     * keeps the chosen count and gift, then goes through the coin check.
     */
    private val setGiftListener = object : GiftDialogFragment.setGiftListener {
        private var selectedNum: String = ""
        private var selectedGift: GiftModel2.DataBean.GrabsBean? = null


        override fun onDismiss() {
            val footContentFrame = requireView().findViewById<FrameLayout>(R.id.footContentFrame)
            footContentFrame.visibility = View.VISIBLE
        }

        override fun onRefresh() {
            val footContentFrame = requireView().findViewById<FrameLayout>(R.id.footContentFrame)
            footContentFrame.visibility = View.INVISIBLE
        }

        override fun onSendGift(selceteNum: String, gift: GiftModel2.DataBean.GrabsBean) {
            selectedNum = selceteNum
            selectedGift = gift
            checkAndSendGift(gift, selceteNum)
        }
    }


    /**
     * Safe call, so nothing happens when no gift dialog has been created.
     */
    private fun dismissGiftDialog() {
        giftDialog?.closeDialog()
    }


    abstract fun initViewModel()

    /**
     * Receives footContentFrame before initViewModel runs, so subclasses must not rely on view
     * model state while building the footer.
     */
    abstract fun initFootLayout(footContentFrame: FrameLayout)


    abstract fun showUnreadHint(unread: Boolean)

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_vchat_cover
    }

    override fun isSharedViewModel(): Boolean {
        return true
    }

    /**
     * The steps run in order: the footer, then the view model, then the adapter and the click
     * handlers, then the listener registration that onDestroy undoes.
     */
    override fun initData() {
        val footContentFrame = requireView().findViewById<FrameLayout>(R.id.footContentFrame)
        initFootLayout(footContentFrame)
        initViewModel()

        chatMsgAdapter = ChatMsgAdapter(
            mContext, R.layout.item_chat_line, chatLines,
            this
        )
        val lstvChatLine = requireView().findViewById<ListView>(R.id.lstvChatLine)
        lstvChatLine.adapter = chatMsgAdapter

        val tvReport = requireView().findViewById<TextView>(R.id.tvReport)
        tvReport.setOnClickListener {
            // Opens the report screen for the peer's profile uid.
            ReportActivity.start(context!!, mViewModel.peerUserInfo.profile.uid)
        }

        val roomEdit = requireView().findViewById<RoomInput>(R.id.roomEdit)
        roomEdit.setChatView(object : RoomInput.RoomEditInpetCall {
            override fun onMessageSend(content: String?) {
                // Null or empty input is dropped, so only non-empty text reaches sendMessage.
                if (!TextUtils.isEmpty(content))
                    sendMessage(content!!)
            }

            override fun onInputShown() {
                val footContentFrame =
                    requireView().findViewById<FrameLayout>(R.id.footContentFrame)
                footContentFrame.visibility = View.INVISIBLE
            }

            // Hides the input bar itself as well as showing the footer again, undoing what
            // showRoomInput did.
            override fun onInputDismissed() {
                roomEdit.visibility = View.INVISIBLE
                val footContentFrame =
                    requireView().findViewById<FrameLayout>(R.id.footContentFrame)
                footContentFrame.visibility = View.VISIBLE
            }


        })
        roomEdit.setHost(childFragmentManager, activity)
        // Registered with the fragment lifecycle so the input view receives its lifecycle events.
        lifecycle.addObserver(roomEdit)

        val ivTopic = requireView().findViewById<SimpleDraweeView>(R.id.ivTopic)
        val topicUri = Uri.parse("asset:///webp/ic_topic_room.webp")
        // The topic icon is an animated webp loaded from the app assets.
        ivTopic.controller = topicUri.buildWebpController()
        ivTopic.setOnClickListener {
            topicDialog.showDialog(childFragmentManager)
        }
        TCPrivateChatMgr.getInstance().addListener(mc2cListener)
    }

    override fun initView() {
        // Each observer uses the fragment as its lifecycle owner, so updates stop once the
        // fragment is destroyed.
        mViewModel.publicChatTextLiveDate.observe(this, Observer<ChatLineModel> {
            appendChatLine(it!!)
        })
        mViewModel.giftSendedLiveData.observe(this, Observer<GiftAnimationModel> {
            playGiftAnimation(it!!)


        })

        // While the beauty panel is open (true), the footer is hidden so the two do not overlap.
        mViewModel.showBeautyLayoutLiveData.observe(this, Observer<Boolean> {
            if (it!!) {
                val footContentFrame =
                    requireView().findViewById<FrameLayout>(R.id.footContentFrame)
                footContentFrame.visibility = View.INVISIBLE
            } else {
                val footContentFrame =
                    requireView().findViewById<FrameLayout>(R.id.footContentFrame)
                footContentFrame.visibility = View.VISIBLE
            }
        })

        mViewModel.onStartAccountingLiveData.observe(this, Observer{
            Log.d("mViewModel", "开始计费")
            // Starts the loop only if timeCount is still 0, so a repeated emission does not post a
            // second loop. run() ticks at once, so timeCount becomes 1 immediately.
            if (timeCount == 0) {
                timeRun.run()
            }
        })

        // The follow button is hidden once the peer is followed (true) and shown otherwise.
        mViewModel.followPeerUserLiveData.observe(this, Observer<Boolean> {
            if(it!!){
                requireView().findViewById<TextView>(R.id.tv_concern).visibility=View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tv_concern).visibility=View.VISIBLE
            }
        })
    }


    override fun onResult(uid: String) {}

    /**
     * Each call builds a new dialog with the peer's nickname and uid as arguments and replaces the
     * giftDialog reference, so only the latest dialog can be closed or refreshed.
     */
    protected fun showGiftDialog() {
        val bundle = Bundle()
        bundle.putString("FRAGMENTNAME", mViewModel.peerUserInfo.profile.nickname)
        bundle.putString("adminUid", mViewModel.peerUserInfo.profile.uid)
        childFragmentManager.beginTransaction().apply {
            giftDialog = (GiftDialogFragment().apply {
                setArguments(bundle)
                setListener(setGiftListener)
            })
            // show with a transaction adds the dialog and commits that transaction.
            giftDialog?.show(this, "PrivateChatListFragment")
        }
    }

    fun showPrivateChatList() {
        childFragmentManager.beginTransaction().apply {
            // Passes the current user's uid, nickname and avatar; the listener is attached before
            // show so onDismiss and onChatSelected are wired from the start.
            privateChatListFragment = PrivateChatListFragment.newInstance(
                UserInfoMannager.getInstance().uid,
                UserInfoMannager.getInstance().nickname,
                UserInfoMannager.getInstance().avatar
            )
            privateChatListFragment?.let {
                it.setListener(mPrivateChatListListener)
                it.show(this, "PrivateChatListFragment")
            }
        }
    }

    /**
     * Switches the input to text mode and hides the footer; onInputDismissed undoes both.
     */
    fun showRoomInput() {
        val roomEdit = requireView().findViewById<RoomInput>(R.id.roomEdit)
        roomEdit.visibility = View.VISIBLE
        roomEdit.setInputMode(RoomInput.InputMode.TEXT)
        val footContentFrame = requireView().findViewById<FrameLayout>(R.id.footContentFrame)
        footContentFrame.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addListener call in initData.
        TCPrivateChatMgr.getInstance().removeListener(mc2cListener)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Does nothing once detached. Otherwise it shows the line locally first and then sends it with
     * command 260, so the local line stays even if sending fails.
     */
    fun sendMessage(content: String) {
        if (activity == null) return
        sendChatMessage(260, content, 0)
        TCChatRoomMgr.getInstance().sendCommand(260, content,
            object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) {
                    // Only code 10017 shows a tip, using the tips_chat_message_nospeek string; any
                    // other error is dropped silently.
                    if (code == 10017) {
                        ToastUtils.show(activity, getString(R.string.tips_chat_message_nospeek))
                    }
                }

                override fun onSuccess(timMessage: TIMMessage) {}
            })
    }

    private fun sendChatMessage(act: Int, content: String, level: Int) {
        // Builds the line from the current user's uid, avatar and nickname, keeping the plain text
        // in normal_Msg and a JSON MsgModel in msg.
        val msg = ChatLineModel()
        msg.userAction = act
        msg.userId = UserInfoMannager.getInstance().uid
        msg.headPic = UserInfoMannager.getInstance().avatar
        msg.nickName = UserInfoMannager.getInstance().nickname
        msg.normal_Msg = content
        msg.msg = JsonUtil.toJson(
            MsgModel(content)
        )
        appendChatLine(msg)
    }


    private fun appendChatLine(chatLine: ChatLineModel) {
        // Lines that arrive after the fragment is detached are dropped, so the adapter is not
        // touched outside its host.
        if (!isAdded)
            return
        chatLines.add(chatLine)
        chatMsgAdapter.notifyDataSetChanged()
    }

    /**
     * Nothing happens if the count is null or the price is empty. The cost is count times price:
     * "3" at "20" costs 60, which is more than a coin balance of 50. With silver "0" that stops
     * the send; for special users it shows a toast and for everyone else it offers the recharge
     * dialog. When silver is not "0", the balance is not checked.
     */
    private fun checkAndSendGift(giftModel: GiftModel2.DataBean.GrabsBean, selceteNum: String?) {

        val coin = UserInfoMannager.getInstance().coin
        if (selceteNum != null && giftModel.grab_price.isNotEmpty()) {
            if (selceteNum.toInt().toDouble() * giftModel.grab_price.toDouble() > coin && giftModel.silver == "0") {
                if (UserInfoMannager.getInstance().isSpecialUser()) {
                    ToastUtils.show(activity, getString(R.string.tip_coin_not_enough))
                } else {
                    showInsufficientCoinsDialog(
                        activity!!.getString(R.string.dialog_coins_insufficient_recharge),
                        mViewModel.peerUserInfo.profile.uid
                    )
                }

            } else {
                // Logs an analytics event before the purchase request.
                MobclickAgent.onEvent(activity, "interact_anchor")

                sendGift(giftModel, selceteNum, mViewModel.peerUserInfo.profile.uid)

            }
        }
    }

    fun sendGift(
        giftModel: GiftModel2.DataBean.GrabsBean,
        selectedNum: String,
        receivedId: String
    ) {
        getBuygrab(receivedId, giftModel, selectedNum)
    }

    //购买一个礼物
    private fun getBuygrab(
        receiverId: String,
        giftModel: GiftModel2.DataBean.GrabsBean,
        selectedNum: String
    ) {
        // Only the receiver id and the gift id go into the request; selectedNum is carried through
        // to jsonformatBuygrab to build the animation.
        HttpAction.getInstance()
            .sendGift(receiverId, giftModel.id, object : HttpBusinessCallback() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    // The response is handled on the UI thread, and only while the activity exists
                    // and is not finishing.
                    if (activity != null && !activity!!.isFinishing) {
                        activity!!.runOnUiThread {
                            jsonformatBuygrab(response, selectedNum, giftModel)
                        }
                    }
                }
            })
    }

    private fun jsonformatBuygrab(
        response: String,
        selectedNum: String,
        giftModel: GiftModel2.DataBean.GrabsBean
    ) {
        // A TypeToken keeps the generic data type, so results.data is parsed as
        // GiftAnimationModel.DataBean.
        val results = JsonUtil.fromJson<CommonParseModel<GiftAnimationModel.DataBean>>(
                response, object : TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {}.type
            )
        if (results != null) {
            if (isAdded && activity != null) {
                if (HttpFunction.isSuccess(results.code)) {
                    val dataBean = results.data
                    // Builds the animation from the server's data and the chosen gift, sender and
                    // count, with fixed 1 values and the gift's silver flag.
                    val gift = GiftAnimationModel().makeGiftAnimationModel(
                        dataBean,
                        giftModel,
                        UserInfoMannager.getInstance().userInfo,
                        selectedNum,
                        1,
                        1.toString(),
                        giftModel.silver
                    )
                    // The stored balance is replaced by the server's remainCoins, not worked out
                    // locally.
                    UserInfoMannager.getInstance()
                        .setCoin(dataBean!!.remainCoins.toDouble())

                    playGiftAnimation(gift)
                    giftDialog?.refreshCoins(giftModel)
                    // After playing the gift locally and refreshing the dialog's coins, it sends
                    // the same gift model as JSON to the room with custom message type 257.
                    TCChatRoomMgr.getInstance()
                        .sendCustomMessage(
                            257,
                            JsonUtil.toJson(gift)
                        )
                } else if (isAdded && activity != null) {
                    // Failed codes show the server's message as a toast.
                    requireActivity().runOnUiThread { ToastUtils.show(activity, results.message) }
                }
            }
        }
    }

    /**
     * The title, body and buttons are fixed strings; content is used only to decide what confirm
     * does.
     */
    fun showInsufficientCoinsDialog(content: String, uid: String) {
        val dialog = CommDialog()
        dialog.showDetailDialog(activity,
            activity?.getString(R.string.dialog_title_coins_insufficient),
            activity?.getString(R.string.dialog_coins_insufficient_recharge),
            false,
            R.color.color_ff9600,
            activity?.getString(R.string.dialog_confirm_gorecharge),
            activity?.getString(R.string.dialog_btn_cancel),
            object : CommDialog.Callback {
                override fun onConfirm() {
                    // Confirm opens the recharge web page only when content equals the
                    // dialog_coins_insufficient_recharge string, which is what checkAndSendGift
                    // passes.
                    if (content == activity?.getString(R.string.dialog_coins_insufficient_recharge)) {
                        val model =
                            WebTransportModel()
                        model.url =
                            AppConfig.RECHARGE_URL
                        model.title = activity?.getString(R.string.title_recharge)
                        model.auid = uid
                        WebActivity.startWebActivity(
                            activity,
                            model
                        )
                    }
                }

                override fun onCancel() {}
            })
    }

    fun playGiftAnimation(model: GiftAnimationModel?) {
        if (model == null) return
        // Only cid "2" plays the big SVGA animation. The gift dialog is closed for every non-null
        // model, including gifts that arrive through giftSendedLiveData.
        if (model.cid == "2") {
            with(sceneAnimation) {
                play(mContext, requireView().findViewById<SVGAImageView>(R.id.svgBigGift), model)
            }
        }
        dismissGiftDialog()
    }
}
