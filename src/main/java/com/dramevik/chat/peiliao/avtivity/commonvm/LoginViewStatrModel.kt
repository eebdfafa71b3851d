/*
 * Runs app start-up and the login routes for the login screens. appStart picks a host: the test or
 * pre-release URL in debug builds, otherwise the saved domain and then the fallback list. When the
 * host config succeeds, it sets up AppConfig and IM, loads the boot image, and then tries
 * auto-login. Each login or register method sends one HttpAction request through an HttpVmMonitor;
 * on success it stores the user in UserInfoMannager and logs into TCLoginMgr with tcLoginCallback,
 * which posts the result to loginLiveData. Some server error codes post a ToEditInfo instead,
 * sending the user to profile completion. Call order matters: getVerifyCode must fill smsId before
 * loginByPhone, and loginByPlatform must set platformName before the SDK calls back authListener.
 */
package com.dramevik.chat.peiliao.avtivity.commonvm

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.lahm.library.EasyProtectorLib
import com.torteren.live.phonelogin.ConfigUtils
import com.torteren.live.phonelogin.OauthManager
import com.quararen.logger.LogUtil
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.quararen.ut.SpUtil
import com.dramevik.chat.R
import com.dramevik.chat.TalkingDataMobclickAgent
import com.dramevik.chat.application.App
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.BootImg
import com.dramevik.chat.model.HostConfig
import com.dramevik.chat.model.SmsId
import com.dramevik.chat.peiliao.avtivity.InfoUAuthListener
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.ImMannager
import com.dramevik.chat.peiliao.mgr.TCIMInitMgr
import com.dramevik.chat.peiliao.mgr.TCLoginMgr
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.ChatLoginModel
import com.dramevik.chat.utils.LineLoginUitls
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.utils.Utility
import com.dramevik.chat.view.LoadingDialog

class LoginViewStatrModel(app: Application) : BaseViewModel(app) {
    private  var oneKeyReady = false

    val loginLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val toEditInfoLiveData: MutableLiveData<ToEditInfo> by lazy { MutableLiveData<ToEditInfo>() }
    val smsLiveData: MutableLiveData<SmsId> by lazy { MutableLiveData<SmsId>() }
    val bootImgLiveData: MutableLiveData<BootImg> by lazy { MutableLiveData<BootImg>() }
    /**
     * Filled from the getVerifyCode response, then sent with loginBySms and copied into
     * ToEditInfo; it stays empty until a code has been requested.
     */
    var smsId=""
    /**
     * Index into domains of the next host to try; each failed attempt moves it forward, and
     * reaching domains.size ends the search.
     */
    private var domainIndex = 0
   /**
    * Tried in this order: the main host first, then the two alternates.
    */
   private val domains = mutableListOf<String>(
           AppConfig.HOST_URL_M,
           AppConfig.HOST_URL_M_TEMP1,
           AppConfig.HOST_URL_M_TEMP2)

    /**
     * Set by loginByPlatform before the SDK calls back; authListener uses it to choose the uid
     * field and sends it to the server as the referer.
     */
    private var platformName = ""

    /**
     * Holds the last platform profile so clientLogin's error path can build a ToEditInfo from its
     * name, avatar and sex; it is set before clientLogin is ever called.
     */
    private var loginBean: ULoginBean?=null
    val authListener = object :UAuthListener{
        override fun onSuccess(uLoginBean: ULoginBean) {
            loginBean = uLoginBean
            LoadingDialog.getInstance().dismiss()
            LogUtil.log("登录成功", "referer" + uLoginBean.name + "  uLoginBean.sex " + uLoginBean.sex + "   " + uLoginBean.extra)
            uid = uLoginBean.uid
            // WeChat uses unionid and QQ keeps uid. For Facebook and Line the avatar URL is
            // blanked on the same object loginBean points to, so a later ToEditInfo gets an empty
            // headimgurl.
            when(platformName){
                "weixin"->uid = uLoginBean.unionid
                "qq"->uid = uLoginBean.uid
                "facebook",
                        "line"-> uLoginBean.headimgurl=""
            }

            // The platform uid goes out as the wxToken argument; a missing name is sent as an
            // empty string.
            clientLogin(platformName,if(TextUtils.isEmpty(uLoginBean.name)) "" else uLoginBean.name,uid)

        }

        override fun onError(code: Int, msg: String?) {

            msg?.let { showAsToast(it) }

        }

    }

    private var uid = ""
    /**
     * Last step shared by every login path that succeeds on the server. UserInfoMannager has
     * already been filled by login(it), so its nickname and avatar are pushed to the IM profile
     * after true is posted.
     */
    private val tcLoginCallback = object : TCLoginMgr.TCLoginCallback {
        override fun onSuccess() {
            loginLiveData.value = true
            ImMannager.getInstance().updateProfile(UserInfoMannager.getInstance().nickname,
                    UserInfoMannager.getInstance().avatar)
        }

        override fun onError3(code: Int, msg: String?) {
            msg?.let { showAsToast(it) }
            loginLiveData.value = false
        }
    }


    // Tries the fallback domains one after another until one of them answers.
    private fun checkDomainFromList() {
        // When the index equals the list size, every host has failed. For example, with three
        // domains, indices 0, 1 and 2 are tried and index 3 stops here with a toast.
        if (domainIndex == domains.size) {
            showAsToast(getString2(R.string.tip_cant_connect_server_check_net_please))
            return
        }
      // Captured so the success callback saves the host that actually answered.
      val c =  domains[domainIndex]
        val vmMonitor =   HttpVmMonitor(HostConfig::class.java, {

            AppConfig(it)
            TCIMInitMgr.init2(getApplication(), false)
            loadBootimg()
            // Saved so the next start tries this host first in checkLastDomain.
            SpUtil.getInstance("domains").putString("currentDomains",c)

        }, {

            // Each attempt is asynchronous, so the next host is tried from inside the failure
            // callback rather than in a loop.
            domainIndex++

            checkDomainFromList()
        })

        HttpAction.getInstance().checkAppUpdate(c, vmMonitor)
    }

    /**
     * Tries the host saved by checkDomainFromList first; if it fails, the search falls back to the
     * list from the current domainIndex, which is 0 on a fresh ViewModel.
     */
    private fun checkLastDomain() {
        val lastDomain = SpUtil.getInstance("domains").getString("currentDomains")
        if(TextUtils.isEmpty(lastDomain)){
            checkDomainFromList()
        }else{
            val vmMonitor =   HttpVmMonitor(HostConfig::class.java, {
                AppConfig(it)
                TCIMInitMgr.init2(getApplication(), false)
                loadBootimg()

            }, {
                checkDomainFromList()
            })

            HttpAction.getInstance().checkAppUpdate(lastDomain, vmMonitor)
        }

    }
    /**
     * Does nothing when no uid is stored. Otherwise the server login result is fed to TCLoginMgr,
     * and a failed request posts false.
     */
    private fun getAutologin() {
        if (!TextUtils.isEmpty(UserInfoMannager.getInstance().uid)) {
            val hvm= HttpVmMonitor(ChatLoginModel::class.java, {
                UserInfoMannager.getInstance().login(it)
                TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
            },{
                loginLiveData.value = false});
            HttpAction.getInstance().autoLogin(hvm)

        }
    }

    /**
     * Fetches app settings for the boot image. A response with an empty image posts null, just as
     * a failed request does, so observers handle both the same way. getAutologin is attached as
     * this request's third callback, so auto-login follows the settings call.
     */
    private fun loadBootimg() {

        val hvm= HttpVmMonitor(BootImg::class.java,{
            if (TextUtils.isEmpty(it.image)) {
                bootImgLiveData.value = null
            } else {
                bootImgLiveData.value = it
            }
        },{
            bootImgLiveData.value = null
        },{getAutologin()});
        HttpAction.getInstance().getAppSettings(hvm)
    }
    @SuppressLint("CheckResult")
    fun onekeyLogin() {
        if (!oneKeyReady) {
            ToastUtils.show(getApplication(), getString2(R.string.onkey_login_not_ready))
        }
        OauthManager.getInstance().startOneKeyLogin(getApplication(),2,
        ConfigUtils.OtherLoginCallBack { }, object : OauthManager.OauthCallBack {
            override fun onSuccess(appId: String, accessToken: String, telecom: String, timestamp: String, randoms: String, sign: String, version: String, device: String) {
                LogUtil.log("devtrace $device")
                oneKeyLoginServer(appId, accessToken, telecom, timestamp, randoms, sign, version, device)
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        });

    }
    /**
     * Sends the app type as a string together with every carrier value. Success also records a
     * login event for analytics, and the third callback hides the loading indicator.
     */
    private fun oneKeyLoginServer(appId: String, accessToken: String, telecom: String, timestamp: String, randoms: String, sign: String, version: String, device: String) {
        val hvm = HttpVmMonitor(ChatLoginModel::class.java,{
            UserInfoMannager.getInstance().login(it)
            TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
            TalkingDataMobclickAgent.trackLoginSuccess()

        },{
            if (it != null) {
              it.showToast(getApplication())
            }
        },{
            getLoadingCallback()?.invoke(false)
        })
        HttpAction.getInstance().oneKeyLogin(AppConfig.APP_TYPE.toString(), appId, accessToken, telecom, timestamp, randoms, sign, version, device, hvm)


    }
    /**
     * Logs in with account, password and device id. No loading indicator is shown here, and a null
     * error shows no toast.
     */
    fun loginByPwd(account:String,pwd:String){
        val hvm  = HttpVmMonitor(ChatLoginModel::class.java,{
            UserInfoMannager.getInstance().login(it)
            TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
        },{
            if (it != null) {
                it.showToast(getApplication())
            }

        })
        HttpAction.getInstance().login(
                AppConfig.LOGIN_PATH, account
                ,pwd
                , Utility.deviceId(getApplication()), hvm)
    }

    /**
     * Running in an emulator stops start-up with a toast. Debug builds try only one URL, the
     * pre-release one if isPreRelease is set and the test one otherwise, with no fallback. Release
     * builds go through checkLastDomain.
     */
    fun appStart() {
        if (EasyProtectorLib.isRunningInEmulator()) {
            ToastUtils.show(getApplication(), R.string.tip_cant_running_in_emulator)
            return
        }

        if (App.isDebug) {
            var url = AppConfig.HOST_URL_T
            if (App.isPreRelease) {
                url = AppConfig.HOST_URL_P
            }
            val hvm = HttpVmMonitor(HostConfig::class.java,{
                AppConfig(it)
                TCIMInitMgr.init2(getApplication(), false)
                loadBootimg()
            },{
                showAsToast(getString2(R.string.tip_cant_connect_server_check_net_please))
            })
            HttpAction.getInstance().checkAppUpdate(url, hvm)
        } else {
            checkLastDomain()
        }


    }

    /**
     * Depends on smsId from an earlier getVerifyCode. An error whose key_call is "1002" posts a
     * ToEditInfo with the phone, smsId and code so that registerByPhone can use them; any other
     * non-null error shows a toast.
     */
    fun loginByPhone(phone: String, smsCode: String) {

        getLoadingCallback()?.invoke(true)
        val hvm =  HttpVmMonitor(ChatLoginModel::class.java,{
            UserInfoMannager.getInstance().login(it)
            TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
            TalkingDataMobclickAgent.trackLoginSuccess()
        },{
            if(it?.get("key_call")?.toString() =="1002"){
                toEditInfoLiveData.value = ToEditInfo( phone,smsId,smsCode)

                TalkingDataMobclickAgent.trackRegisterStart()
            }else{
                if (it != null) {
                    it.showToast(getApplication())
                }
            }

        },{getLoadingCallback()?.invoke(false)})

        HttpAction.getInstance().loginBySms(phone,smsId,smsCode,true,hvm)

    }


    /**
     * Carries data to the profile-completion screen. The five-argument constructor serves
     * third-party logins and the three-argument one serves phone logins; fields a constructor
     * doesn't set stay empty strings.
     */
    class ToEditInfo {

        var wxToken = ""
        var name = ""
        var headimgurl = ""
        var sex = ""
        var referer = ""
        var cellphone = ""
        var smsId = ""
        var smsCode = ""


        constructor(wxToken: String, name: String, headimgurl: String, sex: String, referer: String) {
            this.wxToken = wxToken
            this.name = name
            this.headimgurl = headimgurl
            this.sex = sex
            this.referer = referer

        }

        constructor(cellphone: String, smsId: String, smsCode: String) {
            this.cellphone = cellphone
            this.smsId = smsId
            this.smsCode = smsCode
        }
    }

    /**
     * QQ and WeChat read the profile straight into authListener. Line is started through
     * LineLoginUitls and doesn't touch authListener here. Facebook first deletes the existing
     * authorization, then fetches user info through an InfoUAuthListener that wraps authListener;
     * an error from the delete step goes straight to authListener. Other platforms do nothing.
     */
    fun loginByPlatform(activity: Activity, platform: Platform) {
        when(platform){

            Platform.QQ->{
                platformName = "qq"
                UShare.getUserInfo(activity, Platform.QQ,authListener )
            }
            Platform.Wechat-> {
                this.platformName = "weixin"
                UShare.getUserInfo(activity, Platform.Wechat, authListener)
            }
            Platform.Line->{
                this.platformName = "line"
                LineLoginUitls.startLogin(activity)
            }
            Platform.Facebook->{
                this.platformName = "facebook"
                UShare.deleteAuth(activity,Platform.Facebook,object :UAuthListener{
                    override fun onSuccess(bean: ULoginBean) {
                        UShare.getUserInfo(activity, Platform.Facebook
                                , InfoUAuthListener(Platform.Facebook,bean, authListener))

                    }

                    override fun onError(code: Int, msg: String) {
                        authListener.onError(code,msg)
                    }

                })
            }
            else -> {
            }
        }

    }


    /**
     * Shows the loading indicator and, on success, stores the returned smsId for loginByPhone. The
     * "2" is passed through to sendSmsCode as it stands.
     */
    fun getVerifyCode(cellphone: String, areaCode: String) {
        getLoadingCallback()?.invoke(true)
        val hvm= HttpVmMonitor(SmsId::class.java,{
            smsId = it.smsId
        },{
            if (it != null) {
                it.showToast(getApplication())
            }
        },{getLoadingCallback()?.invoke(false)})
        HttpAction.getInstance().sendSmsCode(cellphone, "2", areaCode, hvm)


    }

    /**
     * Called only from authListener, after loginBean has been set, which the non-null assertions
     * below rely on. An error whose key_call is "10002" (not the "1002" checked in loginByPhone)
     * posts a ToEditInfo built from loginBean, with the platform uid as wxToken; any other error
     * shows a toast.
     */
    private fun clientLogin(referer: String,nickname:String, wxToken: String) {
        getLoadingCallback()?.invoke(true)
        val hvm = HttpVmMonitor(ChatLoginModel::class.java,{
            UserInfoMannager.getInstance().login(it)
            TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
        },{
                    if(it?.get("key_call")?.toString() =="10002"){
                        toEditInfoLiveData.value = ToEditInfo(wxToken ,loginBean!!.name,loginBean!!.headimgurl,loginBean!!.sex,referer)
                    }else{
                        if (it != null) {
                            it.showToast(getApplication())
                        }
                    }

        },{getLoadingCallback()?.invoke(false)})

        HttpAction.getInstance().login(AppConfig.CLIENT_LOGIN_PATH, referer, wxToken, nickname, Utility.deviceId(getApplication()),
                AppConfig.APP_TYPE,hvm);



    }

    /**
     * Finishes a third-party registration using the referer and wxtoken taken from ToEditInfo.
     * Success logs the user in the same way as the other routes.
     */
    fun saveBaseInfo(referer: String, avatar: String, nickname: String, sex: String, province: String, city: String, age: String, wxtoken: String) {
        getLoadingCallback()?.invoke(true)
        val hvm = HttpVmMonitor(ChatLoginModel::class.java,{
            UserInfoMannager.getInstance().login(it)
            TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
        },{
            if (it != null) {
                it.showToast(getApplication())
            }
        },{getLoadingCallback()?.invoke(false)})

        HttpAction.getInstance().wechatRegister(referer, avatar, nickname, sex, province,city,age,wxtoken,hvm)

    }
    /**
     * Finishes a phone registration. smsId and smsCode are passed in by the caller, usually from
     * ToEditInfo, rather than read from this ViewModel's smsId.
     */
    fun registerByPhone(avatar:String,nickname:String,sex:String,province:String,city:String,age:String,cellphone:String,smsId:String,smsCode:String){
        getLoadingCallback()?.invoke(true)
        val hvm = HttpVmMonitor(ChatLoginModel::class.java,{
            UserInfoMannager.getInstance().login(it)
            TCLoginMgr.getInstance().login(it.uid, it.sig, tcLoginCallback)
        },{
            if (it != null) {
                it.showToast(getApplication())
            }
        },{getLoadingCallback()?.invoke(false)})
        HttpAction.getInstance().registerUser(avatar, nickname, sex, province,city,age,cellphone,smsId,smsCode,hvm)

    }

}
