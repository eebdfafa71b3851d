/*
 * Shows a vertical, page-at-a-time feed of videos passed in through the intent, with one shared
 * player view that moves into whichever page is selected. The page listener calls loadVideo, which
 * detaches the player, attaches it to the current row and picks a locked or playable cover from
 * the item's is_pay and is_buy values. VideoAdapter binds each row's unlock texts and button; a
 * successful unlock updates the item, adds its id to resultIds and sets the activity result. A
 * VipBuyEvent rebinds every row, and the NBS overrides wrap the lifecycle calls for tracing.
 */
package com.dramevik.chat.peiliao.avtivity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.idialog.BaseDialogFragment
import com.galmeto.happyijkplayer.DefaultProgressController
import com.galmeto.happyijkplayer.cache.HttpProxyCacheManager
import com.galmeto.happyijkplayer.iplayer.LifecycleVideoView
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseActivity
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.App
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.dialog.UnLockedDialog
import com.dramevik.chat.peiliao.event.VipBuyEvent
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.VideoListItem
import com.dramevik.chat.peiliao.view.videolist.OnViewPagerListener
import com.dramevik.chat.peiliao.view.videolist.ViewPagerLayoutManager
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@NBSInstrumented
class VideoListActivity : BaseActivity() {
    companion object {
        /**
         * The extras "key_position" and "key_videos" are read back in initView, where a missing
         * position becomes 0.
         */
        fun start(context: Context, videos: ArrayList<VideoListItem>,position:Int) {
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("key_position",position)
            intent.putParcelableArrayListExtra("key_videos", videos)
            context.startActivity(intent)
        }
        /**
         * Same extras as start, but the caller gets this activity's result, which carries the ids
         * unlocked here under "key_result".
         */
        fun startForResult(context: Activity,videos: ArrayList<VideoListItem>,position:Int,requestCode:Int) {
            val intent = Intent(context, VideoListActivity::class.java)
            intent.putExtra("key_position",position)
            intent.putParcelableArrayListExtra("key_videos", videos)
            context.startActivityForResult(intent,requestCode)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The audio service is taken from the application context
        super.attachBaseContext(object : ContextWrapper(newBase) {
            // Any service name other than the audio service goes to the wrapped base context
            // unchanged.
            override fun getSystemService(name: String): Any? {
                if (Context.AUDIO_SERVICE == name) {
                    return applicationContext.getSystemService(name)
                }
                return super.getSystemService(name)
            }
        })
    }

    private lateinit var layoutManager:ViewPagerLayoutManager
    private lateinit var adapter:VideoAdapter
    private lateinit var player:LifecycleVideoView
    private lateinit var controller:DefaultProgressController
    /**
     * Starting page index from the intent; it is read only during setup and not changed by paging.
     */
    private var position = 0
    /**
     * Ids of items unlocked in this session, filled by the unlock success callback and sent back
     * whole with every setResult call.
     */
    private val resultIds = arrayListOf<String>()
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun makeImmersive() {
        // Skipped while player.isFullScreen() is true.
        if (player.isFullScreen()) {
            return
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Must run before makeImmersive, because that method reads the lateinit player that is created
     * here.
     */
    private fun initView(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(){
            onBackPressed()
        }
        val videos = intent.getParcelableArrayListExtra<VideoListItem>("key_videos")
        position = intent.getIntExtra("key_position",0)
        layoutManager = ViewPagerLayoutManager(this,OrientationHelper.VERTICAL)
        adapter = VideoAdapter()
        adapter.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setNewData(videos)
        // The player is inflated with rlContent only for its layout params and is not attached
        // (attachToRoot is false); loadVideo decides which row hosts it.
        player  = LayoutInflater.from(this).inflate(R.layout.view_player,findViewById<RelativeLayout>(R.id.rlContent),false) as LifecycleVideoView
        // As a lifecycle observer, the player receives this activity's lifecycle events.
        lifecycle.addObserver(player)
        controller = DefaultProgressController(this)
        player.setController(controller)
        val listener = object : OnViewPagerListener {
            private var previous = -1
            private var currentPosition = -1
            fun setCurrentPosition(currentPosition1:Int){
                currentPosition = currentPosition1
            }
            override fun onPageRelease() {              }

            override fun onPageScrolled(isNext: Boolean,position: Int) {
                val previousPos = previous
                previous = position
                //无数据加载
            }

            // loadVideo runs only when the reported page differs from the last one. For example,
            // after the initial post sets currentPosition to 3, a report of page 3 does not reload
            // the video, but a report of page 4 does.
            override fun onPageSelected(posi: Int, isNext: Boolean) {
                //播放
                if (posi != currentPosition) {
                   loadVideo(posi,isNext)
                }
                currentPosition = posi
            }
        }
        layoutManager.setOnViewPagerListener(listener)
        // The scroll is followed by a post so that loadVideo runs after layout, when the
        // RecyclerView has a child view to host the player.
        findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)
        findViewById<RecyclerView>(R.id.recycler).post {
             loadVideo(position,true)
            listener.setCurrentPosition(position)
        }



    }

    /**
     * Returns the live list, not a copy, so later unlocks also show up in it.
     */
    fun getResultIds():ArrayList<String>{
        return resultIds
    }

    /**
     * Moves the single player into the current page and prepares item i. The player is released
     * and removed from its old parent first, because adding a view that already has a parent
     * throws IllegalStateException.
     */
    private fun loadVideo(i:Int,isNext:Boolean){
        val parent = player.parent
        if (parent != null) {
            parent as ViewGroup
            player.release()
            parent.removeView(player)
        }
        // The player is attached to the RecyclerView's first child view; if there is no child yet,
        // nothing is loaded for item i.
        val holder = findViewById<RecyclerView>(R.id.recycler).getChildAt(0)
        holder?.let {
            val containerView = holder  as ViewGroup
            // At index 0 the player is drawn beneath the row's other children, such as the unlock
            // button.
            containerView.addView(player,0)

            // isnotPayed ends up true when is_pay is not "1", or when is_buy is not "0". Only then
            // is the cover shown unblurred, the play button visible and player.setAutoPlay(true) called.
            var isnotPayed = false
            // For a paid item that is not bought (is_pay "1", is_buy "0"), the cover goes through
            // loadLockedImage and the play button is hidden; every other combination shows the
            // normal cover and the play button.
            if (adapter.getData().get(i).is_pay == "1"){
                if(adapter.getData().get(i).is_buy == "0"){
                    GlideHelper.loadLockedImage(controller.imageView(),adapter.getData().get(i).cover,11)
                    controller.playButton().visibility = View.GONE
                    isnotPayed = false
                }else{
                    GlideHelper.loadImage(controller.imageView(),adapter.getData().get(i).cover)
                    controller.playButton().visibility = View.VISIBLE
                    isnotPayed = true
                }
            }else{
                GlideHelper.loadImage(controller.imageView(),adapter.getData().get(i).cover)
                controller.playButton().visibility = View.VISIBLE
                isnotPayed = true
            }
            val proxy = adapter.getData().get(i).url
            // Values starting with "http" are played through the HttpProxyCacheManager proxy URL;
            // any other value is handed to setUp as it is.
            if (proxy.startsWith("http")){
                val url = HttpProxyCacheManager.getInstance().getProxy(App.context).getProxyUrl(proxy)
                player.setUp(url,null)
            }else{
                player.setUp(proxy,null)
            }

            if(isnotPayed)
            player.setAutoPlay(true)
        }
    }

    /**
     * Rows start empty and are filled by setNewData in initView; convert runs again for every row
     * after notifyDataSetChanged.
     */
    inner class VideoAdapter: BaseQuickAdapter<VideoListItem, BaseViewHolder>(R.layout.item_video_list, arrayListOf()) {
        override fun convert(helper: BaseViewHolder, item: VideoListItem) {
            // Both values are read when the row is bound, so the text shown in a row reflects user
            // info as of its last bind; the !! throws if there is no user info.
            val free = UserInfoMannager.getUserInfo()!!.free
            val vipLevel = UserInfoMannager.getUserInfo()!!.member_level
            // tvTittle1 is first set to the unlock price, then overwritten when the member level
            // is above 0. For example, with member_level 2 and free 3, tvTittle1 shows the
            // unlock-count tip with "3" and tvTittle2 is cleared; with a null or 0 level,
            // tvTittle2 shows the VIP tip instead.
            fun resetLock() {
                helper.itemView.findViewById<TextView>(R.id.tvTittle1).text =
                    String.format(mContext.getString(R.string.unlock_price), item.pay_amount)
                if (vipLevel?:0 > 0) {
                    helper.itemView.findViewById<TextView>(R.id.tvTittle2).text = ""
                    helper.itemView.findViewById<TextView>(R.id.tvTittle1).text =
                        String.format(
                            mContext.getString(R.string.tip_vip_unlock_count),
                            free.toString()
                        )
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvTittle2).text =
                        mContext.getString(R.string.tip_vip_unlock)
                }
                // The unlock button is shown only for paid items that are not bought, the same
                // rule loadVideo uses to lock the cover.
                if (item.is_pay == "1" && item.is_buy == "0") {
                    helper.itemView.findViewById<LinearLayout>(R.id.btn_unlocked).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<LinearLayout>(R.id.btn_unlocked).visibility = View.GONE
                }
            }
            resetLock()
            helper.itemView.findViewById<LinearLayout>(R.id.btn_unlocked).setOnClickListener() {
                // Sends the unlock request for this item as type "video"; the two lambdas handle
                // success and failure.
                fun call() {
                    HttpAction.getInstance().unlockResource(
                        item.anchorId,
                        item.id,
                        "video",
                        HttpMonitor<AnchorInfo>(this@VideoListActivity,
                            AnchorInfo::class.java,
                            {      //后台返回结果
                                // On success the play button and cover of the shared controller
                                // change at once, whichever page the player currently sits in.
                                controller.playButton().visibility = View.VISIBLE
                                controller.imageView().visibility = View.GONE
                                item.is_buy = "1"
                                resultIds.add(item.id)

                                // The free count is lowered only while it is above 0, so it never
                                // goes below 0 here; the !! throws if user info is null.
                                if( UserInfoMannager.getUserInfo()?.free!! > 0) {
                                    UserInfoMannager.getUserInfo()!!.free--
                                }
                                val intent = Intent()
                                intent.putStringArrayListExtra("key_result",resultIds)
                                this@VideoListActivity.setResult(Activity.RESULT_OK,intent)
                                // Running resetLock again hides the unlock button, now that is_buy
                                // is "1", and redraws the texts with the new free count.
                                resetLock()

                            }, {
                                val msg = HttpMonitor.getErrorMessage(it)
                                // Failures with an empty message show no toast.
                                if (!TextUtils.isEmpty(msg))
                                    ToastUtils.show(mContext, msg  )
                            })
                    )
                }
                // The dialog receives the free count and member level read at click time, and the
                // pay amount, with null replaced by "".
                val unlockDialog = UnLockedDialog.newInstance(
                    item.anchorId,
                    UserInfoMannager.getUserInfo()?.free!!,
                    UserInfoMannager.getUserInfo()!!.member_level,
                    item.pay_amount?:"")
                unlockDialog.setDialogListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogResult(dialog: DialogFragment, any: Any) {
                        super.onDialogResult(dialog, any)
                        // Results 1 and 2 both send the unlock request; 3 opens the VIP page with
                        // the user's uid; other values and non-Int results do nothing.
                        if (any is Int) {
                            when (any) {
                                1 -> call()
                                2 -> call()
                                3 -> {
                                    var m = WebTransportModel()
                                    m.url = AppConfig.VIP_URL
                                    m.uid = UserInfoMannager.getUid()
                                    WebActivity.startWebActivity(
                                        this@VideoListActivity,
                                        m
                                    )
                                }
                            }
                        }
                    }
                })
                unlockDialog.showDialog(supportFragmentManager)
            }


        }
    }

    /**
     * A VIP purchase rebinds every row, so resetLock reads the new member level and free count.
     */
    @Subscribe
    fun onAlbumChange(event: VipBuyEvent) {
        adapter.notifyDataSetChanged()

    }

    override fun onBackPressed() {
        // While player.isFullScreen() is true, back goes to player.exitFullScreen() and the activity stays open.
        if (player.isFullScreen()) {
            player.exitFullScreen()
            return
        }
        // The player is released before the activity finishes so that playback stops as it closes.
        player.release()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(VideoListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Registration here is matched by unregister in onDestroy, so VipBuyEvent is delivered
        // only while the activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_video_list)
        initView()
        makeImmersive()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Each override from here on reports to the NBS instrumentation classes before or after
     * calling the superclass and adds no other behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,"com.dramevik.chat.peiliao.avtivity.VideoListActivity")
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.dramevik.chat.peiliao.avtivity.VideoListActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.dramevik.chat.peiliao.avtivity.VideoListActivity")
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.dramevik.chat.peiliao.avtivity.VideoListActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.dramevik.chat.peiliao.avtivity.VideoListActivity")
        super.onStop()
    }

}
