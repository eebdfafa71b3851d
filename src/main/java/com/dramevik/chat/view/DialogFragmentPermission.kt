package com.dramevik.chat.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.bumptech.glide.Glide
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.AppUtil
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.SharedPreferencesTool
import kotlinx.android.synthetic.main.dialog_fragment_permission.*

class DialogFragmentPermission:
    DialogFragment(),DialogInterface.OnDismissListener {

    private lateinit var permissionHelper: PermissionHelper
    private var dismissCallback: ((DialogInterface) -> Unit)? = null
    // Set true only in onGranted and reset by any onDenied. The listener reads it to decide
    // whether a box may be unchecked.
    private var permissionGranted: Boolean = false
    // Shows a non-cancelable dialog that requests storage, camera and audio permissions through
    // PermissionHelper and mirrors the outcome in a set of check boxes. onCreateView inflates the
    // layout and sizes the window. onActivityCreated then wires one shared checked-change
    // listener, starts the request and sets up the close, settings and confirm buttons. The
    // permission callback writes permissionGranted, which the listener reads to keep boxes checked
    // after a grant. Two other boxes switch the dialog to a guide view with an animated picture,
    // and toSetting switches it back before opening app settings.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Once the permissions are granted, their boxes stay checked
        val listener = object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                when (compoundButton.id){
                    R.id.rbWriteExternalStorage -> {
                        // After a grant, an unchecked box is forced back to checked. Before a
                        // grant, the box keeps whatever state it was given.
                        if (permissionGranted){
                            rbWriteExternalStorage.isChecked = true
                        }else{
                            rbWriteExternalStorage.isChecked = isChecked
                        }
                    }
                    R.id.rbCamera -> {
                        if (permissionGranted){
                            rbCamera.isChecked = true
                        }else{
                            rbCamera.isChecked = isChecked
                        }

                    }
                    R.id.rbMicrophone -> {
                        if (permissionGranted){
                            rbMicrophone.isChecked = true
                        }else{
                            rbMicrophone.isChecked = isChecked
                        }

                    }
                    R.id.rbAlbum -> {
                        if (permissionGranted){
                            rbAlbum.isChecked = true
                        }else{
                            rbAlbum.isChecked = isChecked
                        }

                    }
                    // Tapping either of these boxes switches the dialog to the guide view with its
                    // own animation, and the box is set back to checked.
                    R.id.rbSelfStart -> {
                        showGuideLayout()
                        rbSelfStart.isChecked = true
                        Glide.with(gifPic.context).asGif().load(R.drawable.oppo_permission).into(gifPic)
                    }
                    R.id.rbCloseFrozen -> {
                        showGuideLayout()
                        rbCloseFrozen.isChecked = true
                        Glide.with(gifPic.context).asGif().load(R.drawable.vivo_permission).into(gifPic)
                    }
                }
            }
        }

        rbWriteExternalStorage.setOnCheckedChangeListener(listener)
        rbCamera.setOnCheckedChangeListener(listener)
        rbMicrophone.setOnCheckedChangeListener(listener)
        rbAlbum.setOnCheckedChangeListener(listener)
        rbSelfStart.setOnCheckedChangeListener(listener)
        rbCloseFrozen.setOnCheckedChangeListener(listener)
        // The request starts only after every listener is attached, so the box updates made by
        // onGranted and onDenied also pass through the listener.
        requestPermissions()
        ivClose.setOnClickListener {
            dismiss()
        }

        // The permission list view is restored before leaving through AppUtil.openAppSettings and dismissing.
        toSetting.setOnClickListener {
            dialogTitle.text = getString(R.string.tip_app_permison)
            radioGroup.visibility = View.VISIBLE
            gifPic.visibility = View.GONE
            tipsPermission.visibility = View.GONE
            AppUtil.openAppSettings(context)
            dismiss()
        }
        // The flag is stored under the current user id, so each account keeps its own value.
        btnOpenPermission.setOnClickListener{
            SharedPreferencesTool.putBoolean(context, UserInfoMannager.getUid(), "permission", false)
            dismiss()
        }

    }

    private fun requestPermissions() {
        val ctx: Context? = activity
        // Nothing is requested while the fragment has no activity.
        if (ctx != null) {
            permissionHelper = PermissionHelper(activity!!)
            val tipStorage = getAppNamedString(ctx, R.string.permissions_denied_tips_storage)
            val tipCamera = getAppNamedString(ctx, R.string.permissions_denied_tips_camera)
            val tipRecordAudio =
                getAppNamedString(ctx, R.string.permissions_denied_tips_camera)

            permissionHelper.requestPermissions(
                mapOf(
                    Pair(Manifest.permission.WRITE_EXTERNAL_STORAGE, tipStorage),
                    Pair(Manifest.permission.CAMERA, tipCamera),
                    Pair(Manifest.permission.RECORD_AUDIO, tipRecordAudio)
                ),
                object : PermissionCallback() {
                    // Checks all four permission boxes, album included, before setting
                    // permissionGranted. During these updates the listener still sees false and
                    // simply keeps each new checked state.
                    override fun onGranted() {
                        rbWriteExternalStorage.isChecked = true
                        rbCamera.isChecked = true
                        rbAlbum.isChecked = true
                        rbMicrophone.isChecked = true
                        permissionGranted = true
                    }

                    // Each denied permission unchecks its own box. A camera denial also clears the
                    // album box, which has no entry of its own in the request map.
                    override fun onDenied(permission: String?, tip: String?) {
                        super.onDenied(permission, tip)
                        permissionGranted = false
                        when (permission) {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                rbWriteExternalStorage.isChecked = false
                            }
                            Manifest.permission.CAMERA -> {
                                rbCamera.isChecked = false
                                rbAlbum.isChecked = false
                            }
                            Manifest.permission.RECORD_AUDIO -> {
                                rbMicrophone.isChecked = false
                            }
                        }
                    }
                })
        }
    }

    // When dismissCallback is set, it receives the dialog after the base class has handled the
    // dismissal.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke(dialog)
    }

    // The string resource must take one format argument, filled with AppUtil.getAppName(context).
    private fun getAppNamedString(context: Context, template: Int): String {
        return context.getString(
            template,
            AppUtil.getAppName(context)
        )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so its root layout params are ignored, and the
        // window params below set the size instead.
        val view = inflater.inflate(R.layout.dialog_fragment_permission, null)
        // Neither back nor a touch outside closes the dialog. Within this class it closes through
        // the close, settings or confirm buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val window = dialog.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.MATCH_PARENT//设置弹窗会窗全屏
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params

        return view
    }

    @SuppressLint("CheckResult")
    private fun showGuideLayout() {
        //显示图片
        dialogTitle.setText(getString(R.string.get_permison))
        radioGroup.visibility = View.GONE
        gifPic.visibility = View.VISIBLE
        tipsPermission.visibility = View.VISIBLE
    }

}
