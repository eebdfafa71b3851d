/*
 * Launch screen that may show a boot image with a countdown, then either opens the main tab screen
 * or reveals the login options. The view model's appStart feeds three LiveData streams: the boot
 * image, a login result, and new-user data that opens profile editing. navigateNext makes the
 * routing decision. It waits while the countdown runs, shows login when no uid is stored, waits
 * for a login result, and moves on to TabMenuActivity only when that result is true. Clicks start
 * WeChat, phone or one-key login, open the agreement or privacy page, or open the boot image's
 * link.
 */
package com.dramevik.chat.peiliao.avtivity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.PermissionChecker
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.share.Platform
import com.dramevik.chat.R
import com.dramevik.chat.TalkingDataMobclickAgent
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.activity.TabMenuActivity
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.avtivity.commonvm.LoginViewStatrModel
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivity
import com.dramevik.chat.peiliao.avtivity.login.ChatLoginActivity
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.ChannelUtils
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.LineLoginUitls
import com.dramevik.chat.view.CountDownView
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_start_chat.*

@NBSInstrumented
class ChatStartActivity : BaseVmActivity<LoginViewStatrModel>(), View.OnClickListener {
    // Stays null until loginLiveData first emits. While it is null and a uid exists, navigateNext
    // returns without acting.
    private var loggedIn: Boolean? = null
    private fun navigateNext() {
        // The boot image stays on screen while the countdown runs. The countdown's finish and a
        // tap on it both call back into this method.
        if (cdv_time!!.isRunning) {
            return
        }

        // With no stored uid, the login options are shown at once, whatever the login result is.
        if (TextUtils.isEmpty(UserInfoMannager.uid)) {
            welcome2!!.visibility = View.GONE
            rlLoginContent!!.visibility = View.VISIBLE
            return
        }

        // The login result is not known yet. The loginLiveData observer calls this method again
        // once it arrives.
        val isLoggedIn = loggedIn ?: return

        if (isLoggedIn) {
            // Replaces this activity's intent with the target before starting it. finish then
            // takes the launch screen off the back stack.
            intent = Intent(this, TabMenuActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            welcome2!!.visibility = View.GONE
            rlLoginContent!!.visibility = View.VISIBLE
        }
    }

    private fun requestPermissions() {
        // The two check results are combined with a bitwise OR. PERMISSION_GRANTED is 0 and the
        // denied values are negative, so a missing permission makes the result nonzero, and then
        // both permissions are requested together.
        if (PermissionChecker.checkSelfPermission(this, permissions[0]) or PermissionChecker.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
    private fun initTalkingData() {
        TalkingDataMobclickAgent.trackEvent()
    }
    override fun getLayoutId() = R.layout.activity_start_chat

    override fun initView2() {
        requestPermissions()
        // Hides the Facebook, Line, QQ and one-key buttons. Listeners are still attached to them
        // below, but a view that is gone receives no taps.
        btnFaceBook!!.visibility = View.GONE
        btnLine!!.visibility = View.GONE
        btnQQ!!.visibility = View.GONE
        btnFaceBook!!.visibility = View.GONE
        btnPhoneVerifyCode!!.visibility = View.GONE
        initTalkingData()
        btnQQ!!.setOnClickListener(this)
        btnWeChat!!.setOnClickListener(this)
        btnPhone2!!.setOnClickListener(this)
        tv_user_pravicy!!.setOnClickListener(this)
        tv_user_argument!!.setOnClickListener(this)
        btnPhoneVerifyCode!!.setOnClickListener(this)
        welcome2!!.setOnClickListener(this)
        cdv_time!!.setAddCountDownListener(object : CountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                // Waits one second after the countdown ends before deciding where to go.
                cdv_time!!.postDelayed({ navigateNext() }, 1000)
            }
        })
        cdv_time!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View){
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // A tap while the countdown runs skips the rest of it and decides at once. A tap
                // after it has finished does nothing.
                if (cdv_time!!.isRunning) {
                    cdv_time!!.stop()
                    navigateNext()
                }
                NBSActionInstrumentation.onClickEventExit()

            }
        })
        // Starts the start-up work, whose results reach this screen through the observers set in
        // initData.
        mViewModel!!.appStart()
    }

    override fun initData() {
        mViewModel!!.bootImgLiveData.observe(this) {
            // With no boot image and no uid, the login options appear after 2 s. With no image but
            // a stored uid, nothing happens here, and navigateNext decides once the login result
            // arrives.
            if (it == null && TextUtils.isEmpty(UserInfoMannager.uid)) {
                welcome2!!.postDelayed({
                    welcome2!!.visibility = View.GONE
                    rlLoginContent!!.visibility = View.VISIBLE
                }, 2000)
            } else if (it != null) {
                // With a boot image, the countdown starts and holds navigateNext off until it
                // finishes or is tapped.
                welcome2!!.visibility = View.VISIBLE
                GlideHelper.loadImage(welcome2!!, it.image, R.drawable.star_bg)
                cdv_time!!.visibility = View.VISIBLE
                cdv_time!!.start()
            }
        }
        mViewModel!!.loginLiveData.observe(this) {
            // Stores the result so that a navigateNext call from the countdown can still use it if
            // the countdown is running now.
            loggedIn = it
            navigateNext()
        }
        mViewModel!!.toEditInfoLiveData.observe(this) {
            // Opens profile editing with the token, name, avatar URL and referer carried by the
            // emitted value.
            NewUserEditActivity.start(this, it!!.wxToken, it.name, it.headimgurl, it.referer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Brackets super.onCreate between the trace start and the creation-end call, so that the
        // creation work falls inside the trace.
        NBSTraceEngine.startTracing(ChatStartActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of third-party login screens come back here. They go to the Line login helper
        // with the view model's auth listener, and then to the UMeng share API.
        LineLoginUitls.handleLoginResult(requestCode, resultCode, data, mViewModel!!.authListener)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        super.onClick(view)
        when (view.id) {
            R.id.btnWeChat -> mViewModel!!.loginByPlatform(this, Platform.Wechat)
            R.id.btnPhone2 -> startActivity(Intent(this, ChatLoginActivity::class.java))
            R.id.btnPhoneVerifyCode -> mViewModel!!.onekeyLogin()

            R.id.tv_user_argument -> {
                //用户协议
                val webTransportModel = WebTransportModel()
                // Chinese channels get the zh agreement page and all others get the tc page, both
                // bundled as assets.
                if (ChannelUtils.isChineseChannel(this)) {
                    webTransportModel.url = "file:////android_asset/lanprotocol_zh.html"
                } else {
                    webTransportModel.url = "file:////android_asset/lanprotocol_tc.html"
                }

                webTransportModel.title = getString(R.string.user_argument)
                WebActivity.startWebActivity(this, webTransportModel)
            }
            R.id.tv_user_pravicy -> {
                //隐私政策
                val webTransportModel = WebTransportModel()
                // The privacy page follows the same channel check, choosing between the zh and hw
                // asset pages.
                webTransportModel.url = if (ChannelUtils.isChineseChannel(this))
                    "file:////android_asset/privacy_zh.html"
                else
                    "file:////android_asset/privacy_hw.html"
                webTransportModel.title = getString(R.string.prvacy)
                WebActivity.startWebActivity(this, webTransportModel)
            }
            R.id.welcome2->{
                // Tapping the welcome view opens the boot image's href and title in the web
                // screen, but only once a boot image has been loaded.
                if(mViewModel!!.bootImgLiveData.value!=null){
                    val webTransportModel = WebTransportModel()
                    webTransportModel.url = mViewModel!!.bootImgLiveData.value!!.href
                    webTransportModel.title = mViewModel!!.bootImgLiveData.value!!.title
                    WebActivity.startWebActivity(mContext, webTransportModel)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChatStartActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChatStartActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChatStartActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChatStartActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChatStartActivity::class.java.name)
        super.onStop()
    }



    companion object {
        /**
         * Request code sent with the permission prompt in requestPermissions.
         */
        private const val requestCode = 1
        /**
         * requestPermissions reads indexes 0 and 1, so this array needs at least these two
         * entries.
         */
        private val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
        )
    }
}
