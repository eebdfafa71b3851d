/*
 * The button only passes both fields to loginByPwd. The outcome comes back through loginLiveData,
 * which initData observes, and the phone link goes to LoginByPhoneActivity.
 */
package com.dramevik.chat.peiliao.avtivity.login

import android.arch.lifecycle.Observer
import android.content.Intent
import android.text.TextUtils
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.activity.TabMenuActivity
import com.dramevik.chat.peiliao.avtivity.commonvm.LoginViewStatrModel
import kotlinx.android.synthetic.main.activity_chat_login.*

/**
 * Login with account id and password; a successful login opens the main tabs.
 */
class ChatLoginActivity : BaseVmActivity<LoginViewStatrModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_login
    }

    override fun initView2() {
        btn_back.setOnClickListener {
            onBackPressed()
        }
        btn_login.setOnClickListener {
            // The account is trimmed, but the password is sent as typed, spaces included.
            val account = etAccount.text.toString().trim()
            val pwd = etPassword.text.toString()
            // If either field is empty, nothing happens and no message is shown.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                viewModel.loginByPwd(account, pwd)
            }
        }
        tv_login_phone.setOnClickListener {
            LoginByPhoneActivity.start(this)
        }
    }

    override fun initData() {
        viewModel.loginLiveData.observe(this, Observer<Boolean> { loggedIn ->
            if (loggedIn == true) {
                startActivity(Intent(this, TabMenuActivity::class.java))
                // finish removes the login screen, so pressing back from the tabs does not return
                // to it. A false or null value keeps it open.
                finish()
            }
        })
    }
}
