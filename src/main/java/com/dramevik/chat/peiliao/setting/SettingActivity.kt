/*
 * Settings screen that sends taps on six rows to blacklist management, image cache clearing, the
 * update check, logout, the contact page and the about page. setViewData has to run first: it
 * shows the version name, stores the local version code for the update check, loads the cache size
 * off the main thread and registers this activity as the click listener for every row. onClick
 * then finds which row was tapped by looking each row up again with findViewById and comparing it
 * with the clicked view.
 */
package com.dramevik.chat.peiliao.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseToolbarActivity
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.App
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.application.AppManager
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.Gilde.GlideCatchUtil
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.utils.Utility

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SettingActivity :BaseToolbarActivity(){

    /**
     * The base handler runs first, then at most one branch matches, because each row view is
     * compared by equality in turn; a view that matches no row does nothing more here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        //黑名单管理
        if (v == findViewById<TextView>(R.id.blackView)){
            BlackListMgrActivity.start(mContext)
        }
        //清除缓存
        else if (v == findViewById<TextView>(R.id.clearCacheView)){
            // After clearing, the label is set straight to "0.00B" instead of being measured
            // again.
            GlideCatchUtil.getInstance().clearCache()
            val cacheSizeTv = findViewById<TextView>(R.id.cacheSizeTv)
            cacheSizeTv.text = "0.00B"
        }
        //检测更新
        else if (v == findViewById<TextView>(R.id.updateView)){
            // An update is offered only when the server code is strictly greater than the
            // installed one. For example, upCode 12 against local 11 opens the update web page,
            // while 11 against 11 shows the no-update toast.
            if (App.upCode > localVersionCode){
                val model = WebTransportModel()
                model.url = App.UpDataUrl
                model.title = getString(R.string.title_chack_updata)
                WebActivity.startWebActivity(this, model)
            } else {
                ToastUtils.show(this,getString(R.string.tips_no_updata))
            }
        }
        //退出登录
        else if (v == findViewById<TextView>(R.id.logoutView)){
            // Logout order: send the server logout request, clear local user state, open
            // ChatStartActivity with extra "edit" set to "1", then finish all activities tracked
            // by AppManager.
            requestLogout()
            UserInfoMannager.getInstance().logout()
            val intent = Intent(this, ChatStartActivity::class.java)
            intent.putExtra("edit", "1")
            startActivity(intent)
            AppManager.getInstance().finishAll()
            // Each authorize call below passes a listener with empty bodies, so no result from
            // these calls reaches this screen.
            UShare.authorize(this, Platform.QQ, object : UAuthListener {
                override fun onSuccess(bean: ULoginBean) {
                }
                override fun onError(errorCode: Int, errorMsg: String) {
                }
            })
            UShare.authorize(this, Platform.Wechat, object : UAuthListener {
                override fun onSuccess(bean: ULoginBean) {
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                }
            })
            UShare.authorize(this, Platform.Facebook, object : UAuthListener {
                override fun onSuccess(bean: ULoginBean) {
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                }
            })
            UserInfoMannager.getInstance().logout()
        }
        //联系我们
        else if (v ==  findViewById<LinearLayout>(R.id.ll_link_us)){
            val model = WebTransportModel()
            model.url = AppConfig.contactUrl
            model.title = "联系我们"
            WebActivity.startWebActivity(mContext, model)
        }
        //关于我们
        else if (v ==  findViewById<TextView>(R.id.aboutUsView)){
            AboutActivity.start(mContext)
        }
    }

    /**
     * Installed version code, 0 until setViewData fills it in; only the update branch reads it.
     */
    private var localVersionCode = 0
    private fun requestLogout() {
        HttpAction.getInstance().logout()
    }


    /**
     * The Disposable returned by subscribe is not kept, so the lint warning for an unused result
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun setViewData() {
        setTitle("设置")
        localVersionCode = Utility.getVersionCode(this)
        val versionTv = findViewById<TextView>(R.id.versionTv)
        versionTv.text = Utility.getVersionName(this)

        // The emitter sends one value, the cache size string, and then completes. The size is read
        // on an io thread and the label is set on the main thread.
        Observable.create<String> { subscriber: ObservableEmitter<String> ->
            val glideCatchUtil: GlideCatchUtil = GlideCatchUtil.getInstance()
            subscriber.onNext(glideCatchUtil.cacheSize)
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { s: String? ->
                    val cacheSizeTv = findViewById<TextView>(R.id.cacheSizeTv)
                    cacheSizeTv.text = s
                })

        // Each row is registered here, and onClick tells the rows apart by view identity.
        findViewById<TextView>(R.id.blackView).setOnClickListener(this)
        findViewById<TextView>(R.id.clearCacheView).setOnClickListener(this)
        findViewById<TextView>(R.id.updateView).setOnClickListener(this)
        findViewById<TextView>(R.id.logoutView).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_link_us).setOnClickListener(this)
        findViewById<TextView>(R.id.aboutUsView).setOnClickListener(this)
    }

    companion object {
        /**
         * If the context is null, no activity is started.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun requestLayoutId() = R.layout.activity_setting


}
