/*
 * Runs the function panel of the user's own page, nested inside MineFragment, whose user info it
 * observes to fill in coin balance, certification text, follower avatars, the do-not-disturb
 * switch and which entries are visible. Certification status 0 unlocks the content entries,
 * user_type picks the management entries, and a positive coin balance shows the exchange entry.
 * Taps on entries go to onClick, which opens screens, web pages or customer service. Switch
 * changes go to onDisturbSwitchChanged, which sends the new state and, on success, writes it into
 * UserInfoMannager and the activity-scoped HomeViewModel, so other observers see the same user
 * info.
 */
package com.dramevik.chat.peiliao.mine

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.DialogFragment
import android.view.View

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.quararen.idialog.BaseDialogFragment
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.fragment.BaseLazyFragment2
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.avtivity.BeautySettingActivity
import com.dramevik.chat.peiliao.avtivity.ExchangeDiamondActivity
import com.dramevik.chat.peiliao.avtivity.GuardianRankingControlActivity
import com.dramevik.chat.peiliao.avtivity.IdentityAuthActivity
import com.dramevik.chat.peiliao.avtivity.MyWalletActivity
import com.dramevik.chat.peiliao.avtivity.UserVideoPhotoActivity
import com.dramevik.chat.peiliao.circle.CircleActivity
import com.dramevik.chat.peiliao.dialog.CommonTipDialog
import com.dramevik.chat.peiliao.home.HomeViewModel
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.setting.SettingActivity
import com.dramevik.chat.utils.ChannelUtils
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.utils.Utility
import kotlinx.android.synthetic.main.mine_func_fragment.*

@NBSInstrumented
class MineFuncFragment : BaseLazyFragment2() {

    // Set in onActivityCreated to the negation of ChannelUtils.isNativeChannel() and read only
    // when the wallet entry is tapped: true opens MyWalletActivity, false opens the recharge web
    // page.
    private var useNativeWallet = false

    private val messageCode = 1133
    // Message what value that doHandler treats as a certification-status reply.
    private var certifyMessageWhat = 1144
    // Last status parsed by doHandler; stays -1 until such a message arrives.
    private var certifyStatus = -1

    /**
     * 修改免打扰状态
     */
    private fun onDisturbSwitchChanged(disturb: Boolean) {
        // A programmatic isChecked change from setSwitchDisturb or the dialog's cancel also calls
        // this method, and this check ends those calls without a request when the stored flag
        // already matches.
        if (disturb == (UserInfoMannager.getUserInfo()?.is_disturb == "1")) return
        // Deferred so it can run at once or only after the user confirms the dialog below.
        val httpFunc = {
            val monitor = HttpMonitor<Any>(this, Any::class.java, {
                // Runs only on success, so the stored flag changes only after the server accepted
                // the new state.
                if (disturb) {
                    UserInfoMannager.getUserInfo()?.is_disturb = "1"
                } else {
                    UserInfoMannager.getUserInfo()?.is_disturb = "0"
                }
                activity?.let {
                    // Pushing into the activity-scoped LiveData lets other screens observing it
                    // see the new flag; the !! requires user info to still be loaded.
                    ViewModelProviders.of(it).get(HomeViewModel::class.java).userCenterLiveData.value =
                            UserInfoMannager.getUserInfo()!!
                }
            } , { map ->
                map?.let {
                    // On failure a non-null result map is shown as a toast; the switch keeps its
                    // new position.
                    it.showToast(context!!)
                }
            })
            HttpAction.getInstance().updateStatus(if (disturb) "1" else "0", monitor)
        }
        // Only turning on while the stored flag is exactly "0" asks for confirmation; a null or
        // any other stored value sends the request directly.
        if (disturb && UserInfoMannager.getUserInfo()?.is_disturb == "0") {
            val builder = CommonTipDialog.TipBuild()
            val s = getString(R.string.tip_disturb_not)
            builder.setMessage(s)
            builder.setCancelable(true)
            builder.setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onCancel(dialog: DialogFragment, any: Any) {
                    super.onCancel(dialog, any)
                    // Unchecking re-enters onDisturbSwitchChanged with false; the stored flag is
                    // still "0", so false equals ("0" == "1") and the early return skips any
                    // request.
                    switchDisturb.isChecked = false
                }

                override fun onConfirm(dialog: DialogFragment, any: Any) {
                    super.onConfirm(dialog, any)
                    httpFunc()
                }
            })
            builder.build().showDialog(childFragmentManager)
        } else {
            httpFunc()
        }
    }

    /**
     * 设置免打扰开关
     */
    private fun setSwitchDisturb(disturb: Boolean) {
        // Leaving an equal state alone avoids an extra call into the checked-change listener.
        if (disturb == switchDisturb.isChecked) return
        switchDisturb.isChecked = disturb
    }

    /**
     * 设置点击水波纹背景
     */
    fun setRippleBackgrounds() {
        //判断版本号
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 21 and above; older versions keep the backgrounds from the layout.
            mineRankView.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            mineWalletView.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            mineCertifyView.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_beauty.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_anchor_manage.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_family_manage.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_service.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            inviteView.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_exchange.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            mineVip.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            mineCircle.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_setting.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_photo.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_video.setBackgroundResource(R.drawable.ripple_selectedable_bg)
            ll_circle.setBackgroundResource(R.drawable.ripple_selectedable_bg)
        }
    }

    override fun doHandler(msg: Message?) {
        super.doHandler(msg)
        // msg must be non-null; its obj's string form is read as JSON and data.status becomes the
        // shown certification text.
        if (msg!!.what == certifyMessageWhat) {
            val body = NBSJSONObjectInstrumentation.init(msg.obj.toString()).optJSONObject("data")
            certifyStatus = body.optInt("status")
            certifyStatusTv.text = getCertifyStatusText(certifyStatus)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mineRankView.setOnClickListener(this)
        mineWalletView.setOnClickListener(this)
        inviteView.setOnClickListener(this)
        mineCertifyView.setOnClickListener(this)
        ll_beauty.setOnClickListener(this)
        ll_anchor_manage.setOnClickListener(this)
        ll_family_manage.setOnClickListener(this)
        ll_service.setOnClickListener(this)
        ll_exchange.setOnClickListener(this)
        ll_setting.setOnClickListener(this)
        ll_photo.setOnClickListener(this)
        ll_video.setOnClickListener(this)
        ll_circle.setOnClickListener(this)
        // The parent must be a MineFragment, otherwise this cast throws.
        val fragment = parentFragment as MineFragment
        fragment.observeUserInfo(Observer {
            if (it == null) return@Observer
            // Safe calls skip the update when the synthetic view lookup returns null; the coin is
            // shown with two decimals in the default locale, so 12.5 becomes "12.50".
            coinTv?.run {
                text = String.format("%.2f", it.coin)
            }
            certifyStatusTv?.run {
                text = getCertifyStatusText(it.anchorCertifyStatus)
            }
            // 1 hides both management entries, 2 shows anchor management, 3 and 4 show family
            // management, 5 shows both; any other value leaves both as they were.
            when (it.user_type) {
                1 -> {
                    ll_anchor_manage.visibility = View.GONE
                    ll_family_manage.visibility = View.GONE
                }
                2 -> {
                    ll_anchor_manage.visibility = View.VISIBLE
                    ll_family_manage.visibility = View.GONE
                }
                3 -> {
                    ll_anchor_manage.visibility = View.GONE
                    ll_family_manage.visibility = View.VISIBLE
                }
                4 -> {
                    ll_anchor_manage.visibility = View.GONE
                    ll_family_manage.visibility = View.VISIBLE
                }
                5 -> {
                    ll_anchor_manage.visibility = View.VISIBLE
                    ll_family_manage.visibility = View.VISIBLE
                }
            }
            // Avatars fill from headIv3 towards headIv1 in list order; with two follows headIv1 is
            // not reloaded, and beyond three entries the rest are ignored.
            it.follows?.let { follows ->
                if (follows.size >= 3) {
                    GlideHelper.loadImage(headIv3, follows[0].avatar)
                    GlideHelper.loadImage(headIv2, follows[1].avatar)
                    GlideHelper.loadImage(headIv1, follows[2].avatar)
                } else if (follows.size >= 2) {
                    GlideHelper.loadImage(headIv3, follows[0].avatar)
                    GlideHelper.loadImage(headIv2, follows[1].avatar)
                } else if (follows.size >= 1) {
                    GlideHelper.loadImage(headIv3, follows[0].avatar)
                }
            }
            // 0：已认证
            if (it.anchorCertifyStatus == 0) {
                // mineCircle is hidden in the other branch and shown again here.
                clNotDisturb.visibility = View.VISIBLE
                mineCircle.visibility = View.VISIBLE
                mineRankView.visibility = View.VISIBLE
                ll_beauty.visibility = View.VISIBLE
                ll_video.visibility = View.VISIBLE
                ll_photo.visibility = View.VISIBLE
                ll_circle.visibility = View.VISIBLE
            } else {
                // Any status but 0, including 1, 2 and other values, hides the do-not-disturb row
                // and the content entries.
                clNotDisturb.visibility = View.GONE
                mineCircle.visibility = View.GONE
                mineRankView.visibility = View.GONE
                ll_beauty.visibility = View.GONE
                ll_video.visibility = View.GONE
                ll_photo.visibility = View.GONE
                ll_circle.visibility = View.GONE
            }

            // Zero or a negative balance hides the exchange entry.
            if (it.coin > 0) {
                ll_exchange.visibility = View.VISIBLE
            } else {
                ll_exchange.visibility = View.GONE
            }
            // Keeps the switch in step with the server flag; the listener this triggers ends at
            // the early return in onDisturbSwitchChanged.
            setSwitchDisturb(it.is_disturb == "1")
        })
        useNativeWallet = !ChannelUtils.isNativeChannel()
        mineVip.setOnClickListener(this)
        mineCircle.setOnClickListener(this)
        // Fires for user taps and for programmatic changes alike.
        switchDisturb.setOnCheckedChangeListener { _, b ->
            onDisturbSwitchChanged(b)
        }
        setRippleBackgrounds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_func_fragment
    }

    override fun onClick(v: View?) {
        // Every tap is wrapped by the enter call here and the exit call at the end of this method.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        when (v) {
            mineRankView -> {
                // activity!! requires the fragment to be attached when the tap arrives.
                GuardianRankingControlActivity.start(activity!!, UserInfoMannager.getUid())
            }
            mineWalletView -> {
                if (useNativeWallet) {
                    MyWalletActivity.start(activity!!)
                } else {
                    val transport = WebTransportModel()
                    transport.url = AppConfig.RECHARGE_URL
                    transport.title = getString(R.string.title_str_recharge)
                    transport.uid = UserInfoMannager.getUid()
                    WebActivity.startWebActivity(mContext, transport)
                }
            }
            mineCertifyView -> {
                // An already certified user only gets a toast; every other status is passed on,
                // and the !! requires user info to be loaded.
                if (UserInfoMannager.getUserInfo()?.anchorCertifyStatus == 0) {
                    ToastUtils.show(activity, R.string.tip_pass_authentication)
                } else
                    IdentityAuthActivity.start(activity!!, UserInfoMannager.getUserInfo()!!.anchorCertifyStatus)
            }
            ll_beauty -> {
                val intent = Intent(activity, BeautySettingActivity::class.java)
                startActivity(intent)
            }
            ll_anchor_manage -> {
                val transport = WebTransportModel()
                transport.title = getString(R.string.anchor_manager)
                transport.url = AppConfig.anchorManagerUrl
                WebActivity.startWebActivity(mContext, transport)
            }
            ll_family_manage -> {
                val transport = WebTransportModel()
                transport.title = getString(R.string.family_manager)
                transport.url = AppConfig.familyManagerUrl
                WebActivity.startWebActivity(mContext, transport)
            }
            ll_service -> {
                // The device string joins OS version and model with no separator, and the last
                // argument names platform and channel from AppConfig.
                CustomerserviceManager.openCustomerService(mContext,UserInfoMannager.getUid(),UserInfoMannager.getNickname(),UserInfoMannager.getAvatar()
                        ,"","官方客服", Utility.getOsVersion()+Utility.getDeviceModel(),"平台 "+AppConfig.PLATFORM+"渠道 "+AppConfig.CHANNEL)
            }
            inviteView -> {
                val transport = WebTransportModel()
                transport.url = AppConfig.inviteUrl
                WebActivity.startWebActivity(mContext, transport)
            }
            ll_exchange -> {
                startActivity(Intent(activity, ExchangeDiamondActivity::class.java))
            }
            mineVip -> {
                // The native-channel check here selects the web page when true, the reverse of the
                // wallet branch through useNativeWallet.
                if (ChannelUtils.isNativeChannel()) {
                    val transport = WebTransportModel()
                    transport.url = AppConfig.VIP_URL
                    transport.uid = UserInfoMannager.getUid()
                    WebActivity.startWebActivity(activity, transport)
                } else {
                    MineVipActivity.start(mContext)
                }
            }
            mineCircle -> {
                // Opens the same screen as ll_circle below, with context!! instead of mContext.
                CircleActivity.start(context!!, UserInfoMannager.getUid())
            }
            ll_setting -> {
                SettingActivity.start(activity)
            }
            ll_photo -> {
                // The request codes come from MineAlbumFragment and MineVideoFragment, which can
                // then match the results to their own pick requests.
                UserVideoPhotoActivity.start(activity!!, "photo", MineAlbumFragment.pickRequestCode)
            }
            ll_video -> {
                UserVideoPhotoActivity.start(activity!!, "video", MineVideoFragment.getRequestCode())
            }
            ll_circle -> {
                CircleActivity.start(mContext, UserInfoMannager.getUid())
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // 0 gives the certified text, 1 failure, 2 pending review, and any other value, including the
    // initial -1, the not-certified text; the result is never null despite the nullable type.
    private fun getCertifyStatusText(certifyStatus: Int): String? {
        val statusTxt: String = when (certifyStatus) {
            1 -> getString(R.string.auth_fail)
            0 -> {
                getString(R.string.authed)
            }
            2 -> {
                getString(R.string.wait_examine)
            }
            else -> {
                getString(R.string.has_not_auth)
            }
        }
        return statusTxt
    }
}
