/*
 * Collects a new account's nickname and gender, fills province and city from the device location
 * when possible, then submits through the view model. Which of two submissions runs depends on
 * which start overload launched the screen, because initView2 reads their extras and the click
 * handler branches on whether phone is empty. Location goes from requestLocation to a background
 * reverseGeocode, which writes the province and city fields that the submit click later reads. If
 * location is off, the settings screen opens and its return calls requestLocation again. initData
 * watches loginLiveData, and a true value moves on to TabMenuActivity.
 */
package com.dramevik.chat.peiliao.avtivity.infoedit

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quararen.base.utils.GPSUtils
import com.quararen.idialog.BaseDialogFragment
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.activity.TabMenuActivity
import com.dramevik.chat.peiliao.avtivity.commonvm.LoginViewStatrModel
import com.dramevik.chat.peiliao.dialog.CommonTipDialog
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.utils.Utility
import java.io.IOException
import java.util.Locale

class NewUserEditActivity : BaseVmActivity<LoginViewStatrModel>() {
    /**
     * Holds 1 or 2, written only by selectGender and sent as the string "1" or "2".
     */
    private var gender: Int = 1
    /**
     * Stays "" until reverseGeocode succeeds, so a submit made before then, or after a failed
     * lookup, sends empty province and city.
     */
    private var province = ""
    private var city = ""

    companion object {
        /**
         * Puts no wxToken extra, so on this path wxToken reads back as "".
         */
        fun start(
            cellphone: String,
            smsId: String,
            smsCode: String,
            context: Context
        ) {
            val intent = Intent(context, NewUserEditActivity::class.java)
            intent.putExtra("cellphone", cellphone)
            intent.putExtra("smsId", smsId)
            intent.putExtra("smsCode", smsCode)
            context.startActivity(intent)
        }

        /**
         * Puts no cellphone extra, so phone becomes "" and the submit takes the saveBaseInfo
         * branch.
         */
        fun start(
            context: Context,
            wxToken: String,
            name: String,
            headimgurl: String,
            referer: String
        ) {
            val intent = Intent(context, NewUserEditActivity::class.java)
            intent.putExtra("wxToken", wxToken)
            intent.putExtra("name", name)
            intent.putExtra("headimgurl", headimgurl)
            intent.putExtra("referer", referer)
            context.startActivity(intent)
        }
    }

    /**
     * All four are assigned in initView2 with a "" fallback, so reading them before initView2 runs
     * would throw.
     */
    private lateinit var phone: String
    private lateinit var smsId: String
    private lateinit var smsCode: String
    private lateinit var wxToken: String
    override fun getLayoutId(): Int {
        return R.layout.activity_new_user_edit
    }

    /**
     * Shown when permission is granted but location is disabled. Confirming opens the system
     * location settings with request code 1314, which onActivityResult matches to retry.
     * Cancelling leaves province and city empty.
     */
    private fun showLocationDialog() {
        val build = CommonTipDialog.TipBuild()
        val string = getString(R.string.str_very_bad)
        build.setMessage(string)
        build.setCancelable(true)
        build.setListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onConfirm(dialog: DialogFragment, any: Any) {
                val intent = Intent()
                intent.action = ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1314) //此为设置完成后返回到获取界面

            }
        })
        val dialog = build.build()
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Both location permissions are requested together. Only onGranted is overridden, so on denial
     * nothing further happens here.
     */
    private fun requestLocation() {
        val permissionHelper = PermissionHelper(this)
        permissionHelper.request(
            setOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), object : PermissionCallback() {
                override fun onGranted() {
                    val utils = GPSUtils.getInstance(this@NewUserEditActivity)
                    if (utils.isLocationEnabled()) {
                        val utils = GPSUtils.getInstance(this@NewUserEditActivity)
                        val location = utils.getLocation()
                        // Runs on a new thread because Geocoder.getFromLocation can block on a
                        // lookup.
                        Thread(Runnable { reverseGeocode(location.latitude, location.longitude) })
                            .start()
                    } else {
                        showLocationDialog()
                    }
                }
            })
    }

    override fun initView2() {

        findViewById<ImageView>(R.id.ivBoy).setOnClickListener {
            selectGender(1)
        }
        findViewById<TextView>(R.id.tvBoy).setOnClickListener {
            selectGender(1)
        }
        findViewById<ImageView>(R.id.ivGirl).setOnClickListener {
            selectGender(2)
        }
        findViewById<TextView>(R.id.tvGril).setOnClickListener {
            selectGender(2)
        }
        // Extras that the other start overload never puts come back null and become "".
        phone = intent.getStringExtra("cellphone") ?: ""
        smsId = intent.getStringExtra("smsId") ?: ""
        smsCode = intent.getStringExtra("smsCode") ?: ""
        wxToken = intent.getStringExtra("wxToken") ?: ""
        val name = intent.getStringExtra("name") ?: ""
        val headimgurl = intent.getStringExtra("headimgurl") ?: ""
        val referer = intent.getStringExtra("referer") ?: ""
        // Neither start overload puts an "age" extra, so through them age is always "".
        val age = intent.getStringExtra("age") ?: ""
        // The button is enabled here explicitly because the text watcher is only attached later,
        // so this setText does not trigger it.
        if (!TextUtils.isEmpty(name)) {
            findViewById<EditText>(R.id.etName).setText(name)
            findViewById<TextView>(R.id.tvOk).isEnabled = true
        }

        // Selects gender 1 by default, highlighting both boy views before any tap.
        selectGender(1)
        // Location is requested on every call, before the user can submit.
        requestLocation()
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            val text = findViewById<EditText>(R.id.etName).text.toString()
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(this, getString(R.string.tip_input_nickname_please))
                return@setOnClickListener
            }
            // Reached only for non-empty text. Utility.isValidInput alone decides acceptance, and
            // a rejection shows a toast and returns without a dialog.
            val validName = Utility.isValidInput(text)
            if (!validName) {
                ToastUtils.show(
                    this, getString(
                        R.string.tip_username_must_chinese_number_character
                    )
                )
                return@setOnClickListener
            }
            // An empty phone means the screen came from the third-party start, which puts no "cellphone"
            // extra. That path saves base info with the wxToken; otherwise it registers with the
            // phone number and SMS id and code.
            val callFuc: () -> Unit = {
                if (TextUtils.isEmpty(phone)) {
                    viewModel.saveBaseInfo(
                        referer,
                        headimgurl,
                        text,
                        gender.toString(),
                        province,
                        city, age, wxToken
                    )
                } else {
                    viewModel.registerByPhone(
                        headimgurl,
                        text, gender.toString(), province, city, age, phone, smsId, smsCode
                    )
                }
            }
            // The dialog cannot be cancelled, and only onConfirm runs callFuc, so nothing is
            // submitted unless the user confirms.
            CommonTipDialog.TipBuild().run {
                setCancelable(false)
                val string = getString(R.string.gender_save_toast)
                setMessage(string)
                setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onConfirm(dialog: DialogFragment, any: Any) {
                        callFuc.invoke()
                    }
                })
                build()
            }.run {
                showDialog(supportFragmentManager)
            }
        }
        // Keeps OK enabled only while the field has text. For example, typing "a" enables it and
        // deleting back to "" disables it. A lone space counts as text, because TextUtils.isEmpty
        // only checks the length.
        findViewById<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tvOk).isEnabled =
                    !TextUtils.isEmpty(findViewById<EditText>(R.id.etName).text.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    override fun initData() {
        // Only true navigates. False or null leaves the user on this screen, and finish keeps Back
        // from returning to it.
        viewModel.loginLiveData.observe(this, Observer {
            if (it == true) {
                val intent = Intent(this, TabMenuActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, triggers a new request. If location is still off,
        // the settings dialog appears again.
        if (requestCode == 1314) {
            requestLocation()
        }
    }

    /**
     * Passing 1 selects the boy views and 2 selects the girl views. Any other value deselects all
     * four but is still stored in gender.
     */
    private fun selectGender(i: Int) {
        findViewById<TextView>(R.id.tvBoy).isSelected = i == 1
        findViewById<TextView>(R.id.tvGril).isSelected = i == 2
        findViewById<ImageView>(R.id.ivBoy).isSelected = i == 1
        findViewById<ImageView>(R.id.ivGirl).isSelected = i == 2
        gender = i
    }

    private fun reverseGeocode(latitude: Double, longitude: Double) {
        val geocoder: Geocoder = Geocoder(mContext, Locale.getDefault())
        var address: MutableList<Address>? = null
        try {

            // 纬度 // 经度 // 获取的结果个数
            address = geocoder.getFromLocation(latitude, longitude, 1)
            // A null or empty result leaves province and city unchanged.
            if (address == null || address.isEmpty()) {
            } else {
                val item = address[0]
                val countryName = item.countryName
                val countryCode = item.countryCode
                val adminArea = item.adminArea//省
                val locality = item.locality//市
                val subLocality = item.subAdminArea//区

                val featureName = item.featureName

                var i = 0
                while (item.getAddressLine(i) != null) {
                    println("addressLine=====" + item.getAddressLine(i))
                    i++
                }
                // Null adminArea or locality is stored as "", so the submit calls never receive
                // null for these.
                this.province = adminArea ?: ""
                this.city = locality ?: ""
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
