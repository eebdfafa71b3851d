/*
 * Phone-number sign-in screen that also offers Line, Facebook and WeChat login through the view
 * model, whose LiveData then routes to the main tab screen or to a new-user profile editor. One
 * text watcher on both input fields and a 60-second countdown decide together whether the
 * verify-code and login buttons are enabled. Results from other activities all arrive in
 * onActivityResult, which hands them to the Line login handler and the UMShare API, and reads the
 * country picked for request code 86.
 */
package com.dramevik.chat.peiliao.avtivity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.arch.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.share.Platform
import com.dramevik.chat.R
import com.dramevik.chat.TalkingDataMobclickAgent
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.activity.TabMenuActivity
import com.dramevik.chat.model.Country
import com.dramevik.chat.peiliao.areacode.AreaPickActivity
import com.dramevik.chat.peiliao.avtivity.commonvm.LoginViewStatrModel
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivity
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.LineLoginUitls
import com.dramevik.chat.utils.TimeCountUtil
import com.dramevik.chat.utils.VerificationUtils
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_login_by_phone.*

@NBSInstrumented
class LoginByPhoneActivity : BaseVmActivity<LoginViewStatrModel>() {
    
    private lateinit var timeCountUtil: TimeCountUtil
    // Sent with each verify-code request; replaced by the code of the country picked in the
    // area-code screen.
    private var areaCode: String = "86"

    // Shared by both input fields, so any edit to either re-evaluates both buttons.
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(p0: Editable?) {
            updateButtonState()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login_by_phone
    }

    override fun initView2() {
        // Registered as a lifecycle observer of this activity so the countdown is tied to it.
        timeCountUtil = TimeCountUtil(60000L)
        lifecycle.addObserver(timeCountUtil)

        // 区号选择
        llAreaCode.setOnClickListener {
            // 86 is the request code; it must match the check in onActivityResult or the picked
            // country is ignored.
            AreaPickActivity.start(this, 86)
        }

        tvVerifyCode.setOnClickListener {
            trackVerifyClick()
            // Resetting to a full minute before start makes every tap begin a fresh 60-second
            // count.
            timeCountUtil.setRemaining(60 * 1000L)
            timeCountUtil.start()
            viewModel.getVerifyCode(etPhone.text.toString(), areaCode)
        }

        btn_login.setOnClickListener {
            viewModel.loginByPhone(etPhone.text.toString(), etCode.text.toString())
        }

        btn_login_line.setOnClickListener {
            viewModel.loginByPlatform(this, Platform.Line)
        }
        btn_login_facebook.setOnClickListener {
            viewModel.loginByPlatform(this, Platform.Facebook)
        }
        btn_login_weixin.setOnClickListener {
            viewModel.loginByPlatform(this, Platform.Wechat)
        }

        btn_back.setOnClickListener {
            onBackPressed()
        }

        tv_login_id.setOnClickListener {
            val login = Intent(this, ChatLoginActivity::class.java)
            startActivity(login)
        }

        etPhone.addTextChangedListener(textWatcher)
        etCode.addTextChangedListener(textWatcher)
        // onTick shows whole seconds left, e.g. 42500 ms gives "42" by integer division; clickable
        // stays false so the label cannot be tapped again mid-count. onFinish restores the label
        // and lets updateButtonState set enabled from the current phone number.
        timeCountUtil.setListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onTick(l: Long) {
                tvVerifyCode.text = String.format(
                    getString(R.string.xml_tip_verify_time),
                    (l / 1000).toString()
                )
                tvVerifyCode.isEnabled = true
                tvVerifyCode.isClickable = false
            }


            override fun onFinish() {
                tvVerifyCode.text = getString(R.string.xml_tip_verify)
                updateButtonState()
                tvVerifyCode.isClickable = true
            }

        })
    }

    override fun initData() {
        btn_login_facebook.setVisibility(View.GONE)
        // Only true starts the main tab screen; finish removes this screen from the back stack.
        viewModel.loginLiveData.observe(this, Observer<Boolean> { aBoolean ->
            if (aBoolean == true) {
                intent = Intent(this@LoginByPhoneActivity, TabMenuActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        // A non-empty cellphone selects the phone sign-up path with its SMS id and code; otherwise
        // the third-party path passes token, name, avatar URL and referer. A null value throws at
        // the !! on either branch.
        viewModel.toEditInfoLiveData.observe(this, Observer {

            if (!TextUtils.isEmpty(it?.cellphone)) {
                NewUserEditActivity.start(
                    it!!.cellphone,
                    it.smsId,
                    it.smsCode,
                    this@LoginByPhoneActivity
                )
            } else {
                NewUserEditActivity.start(
                    this@LoginByPhoneActivity,
                    it!!.wxToken,
                    it.name,
                    it.headimgurl,
                    it.referer
                )
            }

        })
    }

    // While the countdown runs, the verify button's state is left to the timer listener. Login
    // needs both a valid phone and a non-empty code.
    private fun updateButtonState() {
        var phoneLengthValid = VerificationUtils.isValidPhone(etPhone.text.toString())
        if (!timeCountUtil.isRunning()) {
            tvVerifyCode.isEnabled = phoneLengthValid
        }
        btn_login.isEnabled = phoneLengthValid && !TextUtils.isEmpty(etCode.text.toString())
    }


    // Every result goes to the Line handler and the UMShare API whatever its request code, and
    // only then is the area-code result checked.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * line 登录回调
         */
        LineLoginUitls.handleLoginResult(
            requestCode,
            resultCode,
            data,
            viewModel.authListener
        )

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode == 86 && resultCode == Activity.RESULT_OK) {
            val jsonAreaCode = data?.getStringExtra("country")
            if (!TextUtils.isEmpty(jsonAreaCode)) {
                // The parsed country's code becomes the stored area code and the label, e.g. code
                // 886 shows "+886".
                areaCode =
                        JsonUtil.fromJson(jsonAreaCode, Country::class.java).code.toString()
                tvAreaCode.text = "+$areaCode"
            }
        }
    }

    private fun trackVerifyClick() {
        TalkingDataMobclickAgent.trackEvent2()
    }

    companion object {
        /**
         * Starts this screen from any context without extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginByPhoneActivity::class.java))
        }
    }

}
