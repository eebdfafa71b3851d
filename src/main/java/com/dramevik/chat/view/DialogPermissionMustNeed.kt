/*
 * Keeps a non-cancelable dialog open until camera, microphone and both storage permissions are
 * granted. initViews wires the views, syncs the read-only status buttons through
 * updatePermissionState and starts requestPermissions. When a request round completes, the state
 * is checked again and either another round is requested or, once retryCount reaches its limit, a
 * must-grant message is shown. retryCount is shared by the per-result consumer and the completion
 * action, so it keeps growing across rounds. Two extra buttons only show guide GIFs, and toSetting
 * calls AppUtil.openAppSettings.
 */
package com.dramevik.chat.view

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton

import com.bumptech.glide.Glide
import com.dramevik.chat.R
import com.quararen.idialog.BaseDialogFragment
import com.quararen.idialog.gravity.GravityEnum
import com.quararen.logger.LogUtil
import com.quararen.ut.AppUtil
import com.dramevik.chat.utils.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.dialog_mustpermison.*

class DialogPermissionMustNeed : BaseDialogFragment() {

    // Running total, across all request rounds, of required results that came back granted or
    // permanently denied; it is never reset, so once it reaches 4 no further automatic request is
    // made.
    private var retryCount: Int = 0
    override fun getLayoutId(): Int = com.dramevik.chat.R.layout.dialog_mustpermison


    private lateinit var rxPermissions: RxPermissions

    // Starts non-cancelable; updatePermissionState switches this to true right before it
    // dismisses.
    init {
        setCancelable(false)
        setGravity(GravityEnum.Center)
    }

    // isChecked is ignored, so the guide GIF is shown and loaded again whenever either button is
    // checked or unchecked.
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            when (compoundButton.id) {
                R.id.rbSelfStart -> {//自启动
                    showGifPic()
                    Glide.with(gifPic.context)
                            .asGif()
                            .load(com.dramevik.chat.R.drawable.oppo_permission)
                            .into(gifPic)
                }
                R.id.rbCloseFrozen -> {//关闭冻结
                    showGifPic()
                    Glide.with(gifPic.context)
                            .asGif()
                            .load(com.dramevik.chat.R.drawable.vivo_permission)
                            .into(gifPic)
                }
            }
        }
    }

    override fun initListeners() {
    }

    @SuppressLint("CheckResult")
    private fun showGifPic() {
        gifPic.visibility = View.VISIBLE
    }


    override fun initViews() {
        rxPermissions = RxPermissions(this)


        // These four buttons only mirror the grant state set by updatePermissionState, so taps
        // must not change them.
        rbCamera.isClickable = false
        rbMicrophone.isClickable = false
        rbWriteExternalStorage.isClickable = false
        rbAlbum.isClickable = false


        // Tapping the guide GIF hides it until the next check change.
        gifPic.setOnClickListener {
            gifPic.visibility = View.GONE
        }

        toSetting.setOnClickListener {
            AppUtil.openAppSettings(context)
        }

        rbSelfStart.setOnCheckedChangeListener(checkedChangeListener)
        rbCloseFrozen.setOnCheckedChangeListener(checkedChangeListener)

        updatePermissionState()
        requestPermissions()
    }

    // Returns true and closes the dialog only when all four permissions are granted; the storage
    // button is checked only if both read and write are. When called from initViews with
    // everything already granted, the dialog is dismissed before the first request is sent.
    fun updatePermissionState(): Boolean {
        val camera = rxPermissions.isGranted(Manifest.permission.CAMERA)
        val record = rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)
        val writeSDCard = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readSDCard = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)

        rbCamera.isChecked = camera
        rbMicrophone.isChecked = record
        rbWriteExternalStorage.isChecked = writeSDCard && readSDCard
        if (camera && record && writeSDCard && readSDCard) {
            ivBack.visibility = View.VISIBLE
            setCancelable(true)
            dismiss()

            return true
        }

        return false
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // requestEach emits one Permission per name and then completes, so the consumer below sees
        // every result before doOnComplete decides whether to run another round.
        rxPermissions
                .requestEach(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnComplete(Action {
                    // When not all are granted: after four or more counted results, a toast and
                    // the title ask for the permissions; otherwise the same request is sent again.
                    if (!updatePermissionState()) {
                        if (retryCount >= 4) {
                            ToastUtils.show(context, com.dramevik.chat.R.string.permison_must_to_requset)
                            dialogTitle.text = getString(com.dramevik.chat.R.string.permison_must_to_requset)
                        } else {
                            requestPermissions()
                        }
                    }
                })
                .subscribe(Consumer<Permission> { permission ->
                    if (permission.granted) {
                        // `permission.name` is granted !
                        LogUtil.log(permission.name + " is granted.")
                        // Example: camera and microphone granted and both storage permissions
                        // permanently denied adds 4 in one round, so completion shows the message.
                        // If one is instead denied with rationale, only 3 are counted and another
                        // round runs, in which the granted ones count again.
                        if (isRequiredPermission(permission)) {
                            retryCount++
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        ToastUtils.show(context, com.dramevik.chat.R.string.permison_call)
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        if (isRequiredPermission(permission)) {
                            retryCount++
                        }
                    }
                })
    }

    // Matches exactly the four names passed to requestEach, so every emitted result passes.
    private fun isRequiredPermission(permission: Permission): Boolean {
        return when {
            permission.name == Manifest.permission.CAMERA -> true
            permission.name == Manifest.permission.RECORD_AUDIO -> true
            permission.name == Manifest.permission.WRITE_EXTERNAL_STORAGE -> true
            permission.name == Manifest.permission.READ_EXTERNAL_STORAGE -> true
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
