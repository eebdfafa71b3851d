/*
 * Runs the identity step of applying to become an anchor: it shows either the application form or,
 * once submitted, a screen with a support contact the user can copy. In form mode an
 * AnchorBaseInfoEditFragment collects profile data into authInfo, and the user then picks front
 * and back ID card photos and fills in name, ID number, phone and contact handle. Submission is a
 * strict chain: front upload, then back upload, then applyAnchor with both URLs. Success sets
 * authStatus to 2 and calls refreshView again, which swaps to the submitted view and fetches the
 * support contact from the server.
 */
package com.dramevik.chat.peiliao.avtivity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.dialogfragment.CommonDialogFragment
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseToolbarActivity
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.IdentityAuthInfo
import com.dramevik.chat.peiliao.PhotoUtil
import com.dramevik.chat.peiliao.fragment.AnchorBaseInfoEditFragment
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorCertifyStatus
import com.dramevik.chat.peiliao.model.HttpResponse
import com.dramevik.chat.peiliao.model.UserInfo
import com.dramevik.chat.peiliao.view.GradientRoundButton
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.VerificationUtils
import com.dramevik.chat.view.LoadingDialog
import com.telmevik.web.handle.HttpBusinessCallback

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * 类描述：申请成为主播的实名认证
 *
 */
@NBSInstrumented
class IdentityAuthActivity : BaseToolbarActivity() {
    /**
     * Set in onActivityResult and required non-null by checkGotoIdentity before either upload
     * reads it with !!.
     */
    private var forceIdCardFile: File? = null
    private var reverseIdCardFile: File? = null
    /**
     * Comes from the intent extra or from the edit fragment's submit callback; applyAnchor reads
     * its cover, sign, tab and audio.
     */
    private var authInfo: IdentityAuthInfo? = null
    /**
     * Non-null only while the form fragment is attached; refreshView removes it and clears this
     * field in the submitted state.
     */
    private var baseInfoFragment: AnchorBaseInfoEditFragment? = null

    /**
     * Read from the intent in setViewData; 2 is the value the success path sets after applyAnchor,
     * and refreshView treats only 2 as submitted.
     */
    private var authStatus = 3

    //是否正在选择正面照
    private var selectingForce = true

    // 客服微信号
    private var customerServiceWechat = "wx_service_demo"

    override fun requestLayoutId(): Int {
        return R.layout.activity_identity_auth
    }

    /**
     * The tips text is filled before authStatus is read, so the submitted view shows the default
     * contact until loadAppliedStatus replaces it.
     */
    override fun setViewData() {
        // 设置客服微信号
        findViewById<TextView>(R.id.tv_applied_success_tips).text = String.format(
            getString(R.string.apply_success_tips),
            customerServiceWechat
        )
        
        authStatus =
            intent.getIntExtra("authStatus", 3)
        setTitle(getString(R.string.application_for_settlement))
        authInfo = intent.getParcelableExtra("identityAuthInfo")
        refreshView()
        findViewById<GradientRoundButton>(R.id.grb_applied_ensure).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Copies the contact, shows a toast, then opens another app's launcher activity in
                // a new task, so the user can paste the contact there.
                val cbm = this@IdentityAuthActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将客服微信号放在剪切板中
                cbm.setPrimaryClip(ClipData.newPlainText(null, customerServiceWechat))
                // 提示用户
                Toast.makeText(
                    this@IdentityAuthActivity,
                    R.string.tip_copy_finish,
                    Toast.LENGTH_SHORT
                ).show()

                // 启动外部 App
                val intent = Intent()
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                // The result of this launch also reaches onActivityResult under request code 0,
                // where it passes through the same photo handling.
                startActivityForResult(intent, 0)
            }
        })
        findViewById<ImageView>(R.id.ivIdCardForce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectingForce = true
                showSelectPhotoDialog()
            }
        })
        findViewById<ImageView>(R.id.ivIdCardReverse).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                selectingForce = false
                showSelectPhotoDialog()
            }
        })
        findViewById<Button>(R.id.btnGotoIdentity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                checkGotoIdentity()
            }
        })
    }

    /**
     * With authStatus 2 it shows the submitted message, hides the form and the fragment container,
     * starts the contact lookup and detaches any edit fragment; any other status builds a fresh
     * edit fragment.
     */
    private fun refreshView() {
        if (authStatus == 2) {
            findViewById<View>(R.id.includeIdentityMsg).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_apply_entry).visibility = View.GONE

            loadAppliedStatus()
            if (baseInfoFragment != null) {
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Removing the fragment and nulling the field stops onActivityResult from
                // forwarding later results to a detached fragment.
                baseInfoFragment?.let { transaction.remove(it) }
                transaction.commit()
                baseInfoFragment = null
            }
        } else {
            setShowFragment()
        }
    }

    /**
     * Any non-200 response or a null parse leaves the current contact in place; nothing is shown
     * for a failure.
     */
    private fun loadAppliedStatus() {
        HttpAction.getInstance().getAnchorService(object : HttpBusinessCallback() {
            override fun onSuccess(json: String?) {
                super.onSuccess(json)
                val response: HttpResponse<*>? =
                    JsonUtil.fromJson(json, HttpResponse::class.java)
                if (response != null && response.code == 200) {
                    val message = response.message
                    customerServiceWechat = message
                    // Posting through a view moves the text update onto the UI thread, whatever
                    // thread the callback runs on.
                    findViewById<TextView>(R.id.tv_applied_success_tips).post { showAppliedTips() }
                    return
                }
            }
        })
    }

    /**
     * replace puts a new fragment in fl_apply_entry each time. Its submit callback saves the
     * profile data and hides the fragment rather than removing it, so baseInfoFragment stays set
     * and keeps receiving activity results.
     */
    private fun setShowFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        baseInfoFragment = AnchorBaseInfoEditFragment()
        baseInfoFragment?.submitCallback = { identityAuthInfo: IdentityAuthInfo ->
            authInfo = identityAuthInfo
            val transaction = supportFragmentManager.beginTransaction()
            baseInfoFragment?.let { transaction.hide(it) }
            transaction.commit()
        }
        baseInfoFragment?.let { transaction.replace(com.dramevik.chat.R.id.fl_apply_entry, it) }
        transaction.commit()
    }

    private fun showAppliedTips() {
        // 显示客服微信号
        findViewById<TextView>(R.id.tv_applied_success_tips).text = String.format(
            getString(R.string.apply_success_tips),
            customerServiceWechat
        )
    }

    /**
     * The dialog is built before the listeners are set so each listener can dismiss it after it
     * starts the camera or gallery request through PhotoUtil.
     */
    private fun showSelectPhotoDialog() {
        // The parent is passed with attachToRoot false, so it only supplies layout parameters; the
        // view is placed by showInContainer.
        val view = LayoutInflater.from(this@IdentityAuthActivity).inflate(
            R.layout.dialog_select_photo, findViewById<LinearLayout>(
                R.id.linearLayout3
            ), false
        )
        val dialogBuilder = CommonDialogFragment.Builder()
        dialogBuilder.setGravity(Gravity.CENTER)
        dialogBuilder.setCancelOnTouchOutside(true)

        val dialog: CommonDialogFragment = dialogBuilder.build()
        val takePhotoTv: TextView = view.findViewById(R.id.tvTakePhoto)
        takePhotoTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PhotoUtil.requestCameraPermission(this@IdentityAuthActivity)
                dialog.dismiss()
            }
        })
        val albumTv = view.findViewById<TextView>(R.id.tvSelectPhoto)
        albumTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PhotoUtil.requestPhotoLibrary(this@IdentityAuthActivity)
                dialog.dismiss()
            }
        })

        // Clearing both click listeners on dismiss drops the inner objects that point back to the
        // activity.
        dialog.setDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                // 从底层移除依赖
                albumTv.setOnClickListener(null)
                takePhotoTv.setOnClickListener(null)
            }
        })

        dialog.showInContainer(supportFragmentManager, view)
    }

    /**
     * Every result is first turned into a file by PhotoUtil and stored for the side chosen by
     * selectingForce, then forwarded to the edit fragment so its own picks are handled too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file =
            PhotoUtil.handleActivityResult(requestCode, resultCode, data, this)
        if (selectingForce) {
            // A null file, for example from a cancelled pick, clears any file chosen before for
            // this side, but the preview image keeps showing the earlier photo.
            forceIdCardFile = file
            if (file != null) {
                val ivIdCardForce = findViewById<ImageView>(R.id.ivIdCardForce)
                ivIdCardForce.setImageBitmap(decodeBitmap(file.absolutePath))
                // Hiding the caption under the card shows that this side now has a photo.
                findViewById<TextView>(R.id.tvIdCardForce).visibility = View.GONE

            }
        } else {
            reverseIdCardFile = file
            if (file != null) {
                val ivIdCardForce = findViewById<ImageView>(R.id.ivIdCardReverse)
                ivIdCardForce.setImageBitmap(decodeBitmap(file.absolutePath))
                findViewById<TextView>(R.id.tvIdCardReverse).visibility = View.GONE

            }
        }
        baseInfoFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns null if the file cannot be opened; use closes the stream whether or not decoding
     * succeeds.
     */
    private fun decodeBitmap(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            FileInputStream(path).use { fileInputStream ->
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fileInputStream)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }


    /**
     * Checks run in order and stop at the first failure with one toast: front photo, back photo,
     * name, ID number, phone, contact handle. Both photo checks use the same message.
     */
    private fun checkGotoIdentity() {
        if (forceIdCardFile == null) {
            Toast.makeText(this, R.string.please_upload_id_card, Toast.LENGTH_SHORT).show()
            return
        }
        if (reverseIdCardFile == null) {
            Toast.makeText(this, R.string.please_upload_id_card, Toast.LENGTH_SHORT).show()
            return
        }
        val relNameEt = findViewById<EditText>(R.id.etRelName)
        val cdCardEt: EditText = findViewById<EditText>(R.id.etCdCard)
        val phoneEt = findViewById<EditText>(R.id.etPhone)
        val weiChatEt: EditText = findViewById<EditText>(R.id.etWeiChat)
        val realName = relNameEt.text.toString()
        val cdCard = cdCardEt.text.toString()
        val phone = phoneEt.text.toString()
        val weiChat = weiChatEt.text.toString()
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, R.string.please_input_real_name, Toast.LENGTH_SHORT).show()
            return
        }
        // Only length is checked here: a 15-character entry is rejected and any entry of 16 or
        // more characters passes, with no format check.
        if (TextUtils.isEmpty(cdCard) || cdCard.length < 16) {
            Toast.makeText(this, R.string.please_input_correct_id_card, Toast.LENGTH_SHORT).show()
            return
        }
        // Phone format is left to VerificationUtils.isValidPhone; an empty field is rejected
        // before it is called.
        if (TextUtils.isEmpty(phone) || !VerificationUtils.isValidPhone(
                phone
            )
        ) {
            Toast.makeText(this, R.string.please_input_correct_mobile, Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (TextUtils.isEmpty(weiChat)) {
            Toast.makeText(this, R.string.please_input_weichat, Toast.LENGTH_SHORT).show()
            return
        }
        // This dialog is dismissed by showResultToast when an upload fails, or by the last
        // HttpMonitor callback after applyAnchor.
        LoadingDialog.getInstance().showLoading(this)
        // The uploads run strictly in order: front, then back, then applyAnchor with both URLs
        // joined by a comma, e.g. "urlA,urlB". authInfo!! depends on the edit fragment's submit
        // callback having run, because start passes only authStatus.
        uploadFrontIdCard { forceUrl: String, reverseUrl: String ->
            HttpAction.getInstance().applyAnchor(
                UserInfoMannager.getUid(),
                cdCard,
                realName,
                phone,
                weiChat,
                "$forceUrl,$reverseUrl",
                authInfo!!.cover,
                authInfo!!.sign,
                authInfo!!.tab,
                authInfo!!.audio,
                HttpMonitor<Any>(
                    this@IdentityAuthActivity,
                    Any::class.java,
                    {
                        Toast.makeText(
                            this@IdentityAuthActivity,
                            getString(R.string.submit_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The success path marks the state as submitted, mirrors it into the
                        // cached UserInfo if one exists, and refreshView then switches the screen
                        // and loads the support contact.
                        authStatus = 2
                        val userInfo: UserInfo? = UserInfoMannager.getUserInfo()
                        if (userInfo != null) {
                            userInfo.anchorCertifyStatus = authStatus
                        }
                        refreshView()
                    },
                    { map ->
                        val message = HttpMonitor.getErrorMessage(map)
                        // When HttpMonitor.getErrorMessage gives no message, the failure shows no
                        // toast at all.
                        if (message != null) {
                            Toast.makeText(this@IdentityAuthActivity, message, Toast.LENGTH_SHORT).show()
                        }
                    },
                    {
                        LoadingDialog.getInstance().dismiss()
                    })
            )
        }
    }

    //上传身份证正面
    private fun uploadFrontIdCard(callback: (String, String) -> Unit) {
        // Stored under the uid plus a fixed suffix, so each user's front image uses its own name;
        // the back image uses a different suffix.
        HttpAction.getInstance().uploadFile(
            UserInfoMannager.getUid() + "idetity1",
            forceIdCardFile!!.absolutePath,
            null,
            object : HttpBusinessCallback() {
                override fun onSuccess(json: String?) {
                    super.onSuccess(json)
                    val response = JsonUtil.fromJson(
                        json,
                        HttpResponse::class.java
                    )
                    // On code 200 the message field holds the uploaded image URL, which is passed
                    // along to the back upload together with the final callback.
                    if (response.code == 200) {
                        val fomtUrl = response.message
                        uploadReverseIdCard(fomtUrl, callback)
                        return
                    }
                    // A non-empty server message selects the front-failure text; otherwise the
                    // generic submit failure is shown. Either way the chain stops and the loading
                    // dialog is dismissed.
                    if (!TextUtils.isEmpty(response.message)) {
                        showResultToast(false, getString(R.string.input_id_card_front_fail))
                    } else {
                        showResultToast(false, getString(R.string.submit_fail))
                    }
                }

                // Network or transport failures end the chain with the generic submit failure
                // message.
                override fun onError(msg: Map<String, *>?) {
                    super.onError(msg)
                    showResultToast(false, getString(R.string.submit_fail))
                }
            })
    }

    //上传身份证反面
    private fun uploadReverseIdCard(forceUrl: String, callback: (String, String) -> Unit) {
        // Called only from a successful front upload, so forceUrl is always the front image URL.
        HttpAction.getInstance().uploadFile(
            UserInfoMannager.getUid() + "idetity2",
            reverseIdCardFile!!.absolutePath,
            null,
            object : HttpBusinessCallback() {
                override fun onSuccess(json: String?) {
                    super.onSuccess(json)
                    val response = JsonUtil.fromJson(
                        json,
                        HttpResponse::class.java
                    )
                    // Only after both uploads succeed does the callback receive both URLs and call
                    // applyAnchor.
                    if (response.code == 200) {
                        val reverseUrl = response.message
                        callback(forceUrl, reverseUrl)
                        return
                    }
                    // Failures here end the chain the same way as in the front upload and show the
                    // same texts.
                    if (!TextUtils.isEmpty(response.message)) {
                        showResultToast(false, getString(R.string.input_id_card_front_fail))
                    } else {
                        showResultToast(false, getString(R.string.submit_fail))
                    }
                }

                override fun onError(msg: Map<String, *>?) {
                    super.onError(msg)
                    showResultToast(false, getString(R.string.submit_fail))
                }
            })
    }

    //展示上传结果
    private fun showResultToast(success: Boolean, failMsg: String) {
        // Posting through a view runs the toast and the dismissal on the UI thread, since the
        // upload callbacks call this method.
        findViewById<View>(R.id.ivIdCardForce).post(Runnable {
            Toast.makeText(
                this@IdentityAuthActivity,
                if (success) getString(R.string.submit_success) else failMsg,
                Toast.LENGTH_SHORT
            ).show()
            LoadingDialog.getInstance().dismiss()
        })
    }

    companion object {
        /**
         * Passes only the status; identityAuthInfo is not set, so authInfo stays null until the
         * edit fragment submits.
         */
        fun start(context: Context, @AnchorCertifyStatus status: Int) {
            val intent = Intent(context, IdentityAuthActivity::class.java)
            intent.putExtra(
                "authStatus",
                status
            )
            context.startActivity(intent)
        }
    }
}
