/*
 * Decides whether the app may draw overlay windows and, if not, asks the user through a confirm
 * dialog before sending them to the system or a vendor-specific settings screen. hasPermission
 * picks a checker by API level and ROM vendor, and requestPermission starts the prompt flow only
 * when that check fails. Every prompt goes through showConfirmDialog, which keeps the single
 * dialog field. A new prompt first dismisses one still on screen. The user's answer arrives later
 * through an OnConfirmResult callback, never as a return value.
 */
package com.dramevik.chat.peiliao.remote

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.dramevik.chat.R
import com.dramevik.chat.application.App
import com.dramevik.chat.permission.rom.HuaweiUtils
import com.dramevik.chat.permission.rom.MeizuUtils
import com.dramevik.chat.permission.rom.MiuiUtils
import com.dramevik.chat.permission.rom.QikuUtils
import com.dramevik.chat.permission.rom.RomUtils

class FloatPermissionManager {
    /**
     * Holds the latest confirm dialog, so only one permission prompt is on screen at a time.
     */
    private var dialog: Dialog? = null

    companion object {
        private var TAG = "FloatPermissionManager"

        /**
         * Returns the single shared manager; the JVM initializes the Holder object on first
         * access, so the instance is created lazily and once.
         */
        val instance: FloatPermissionManager
            get() = Holder.manager
    }

    private object Holder {
        val manager = FloatPermissionManager()
    }

    /**
     * On confirmation, QikuUtils opens the 360 ROM's own permission screen; a refusal is only
     * logged.
     */
    private fun ROM360PermissionApply(context: Context) {
        showPermissionDialog(context, object : OnConfirmResult {
            override fun onConfirm(confirmed: Boolean) {
                if (confirmed) {
                    QikuUtils.applyPermission(context)
                } else {
                    Log.e(TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION")
                }
            }
        })
    }

    /**
     * Below API 23 the vendor flow is chosen in the order Miui, Meizu, Huawei, 360; the generic
     * flow then runs in every case. Both flows use the shared dialog, so a later dialog replaces
     * an earlier one still showing.
     */
    private fun applyRomPermission(context: Context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomUtils.isMiuiRom()) {
                miuiROMPermissionApply(context)
            } else if (RomUtils.isMeizuRom()) {
                meizuROMPermissionApply(context)
            } else if (RomUtils.isHuaweiRom()) {
                huaweiROMPermissionApply(context)
            } else if (RomUtils.is360Rom()) {
                ROM360PermissionApply(context)
            }
        }
        commonROMPermissionApply(context)
    }

    /**
     * On Meizu this always uses the Meizu flow; on API 23+ it opens the system overlay settings;
     * on other ROMs below API 23 it does nothing.
     */
    private fun commonROMPermissionApply(context: Context) {
        // 这里还是弹框提示并引导用户授权好了
        if (RomUtils.isMeizuRom()) {
            meizuROMPermissionApply(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showPermissionDialog(context, object : OnConfirmResult {
                override fun onConfirm(confirmed: Boolean) {
                    if (confirmed) {
                        try {// ACTION_MANAGE_OVERLAY_PERMISSION
                            val clazz = Settings::class.java
                            // Reads the action string from the static Settings field by
                            // reflection; a missing field or a failed launch is caught and logged,
                            // and no screen opens.
                            val field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
                            val intent = Intent(field[null].toString())
                            // NEW_TASK lets startActivity work when the context is not an
                            // Activity, such as a service context.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // The package URI opens the settings page at this app's own entry.
                            intent.data = Uri.parse("package:${context.packageName}")
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Log.e(TAG, Log.getStackTraceString(e))
                        }
                    } else {
                        Log.d(TAG, "user manually refuse OVERLAY_PERMISSION")
                    }
                }
            })
        }
    }

    // Meizu is checked separately; elsewhere Settings.canDrawOverlays is called via reflection on API 23+
    private fun checkOverlayPermission(context: Context): Boolean {
        if (RomUtils.isMeizuRom()) {
            return checkMeizuPermission(context)
        }
        // Defaults to true, so below API 23, or when the reflective call throws, the permission
        // counts as granted.
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val clazz = Settings::class.java
                val canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
                // The receiver is null because canDrawOverlays is a static method.
                result = canDrawOverlays.invoke(null, context) as Boolean
            } catch (e: Exception) {
                Log.e(TAG, Log.getStackTraceString(e))
            }
        }
        return result
    }

    private fun checkHuaweiPermission(context: Context): Boolean {
        return HuaweiUtils.checkFloatWindowPermission(context)
    }

    private fun huaweiROMPermissionApply(context: Context) {
        showPermissionDialog(context, object : OnConfirmResult {
            override fun onConfirm(confirmed: Boolean) {
                if (confirmed) {
                    HuaweiUtils.applyPermission(context)
                } else {
                    Log.e(TAG, "ROM:huawei, user manually refuse OVERLAY_PERMISSION")
                }
            }
        })
    }

    private fun checkMeizuPermission(context: Context): Boolean {
        return MeizuUtils.checkFloatWindowPermission(context)
    }

    private fun meizuROMPermissionApply(context: Context) {
        showPermissionDialog(context, object : OnConfirmResult {
            override fun onConfirm(confirmed: Boolean) {
                if (confirmed) {
                    MeizuUtils.applyPermission(context)
                } else {
                    Log.e(TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION")
                }
            }
        })
    }

    private fun checkMiuiPermission(context: Context): Boolean {
        return MiuiUtils.checkFloatWindowPermission(context)
    }

    private fun miuiROMPermissionApply(context: Context) {
        showPermissionDialog(context, object : OnConfirmResult {
            override fun onConfirm(confirmed: Boolean) {
                if (confirmed) {
                    MiuiUtils.applyPermission(context)
                } else {
                    Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION")
                }
            }
        })
    }

    private fun checkQikuPermission(context: Context): Boolean {
        return QikuUtils.checkFloatWindowPermission(context)
    }

    fun hasPermission(context: Context): Boolean {
        // Below API 23 the vendor checker is chosen in the same order as applyRomPermission;
        // unknown ROMs and all API 23+ devices go to checkOverlayPermission. For example, API 22
        // on an unlisted ROM reaches checkOverlayPermission, which skips both branches and returns
        // true.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) if (RomUtils.isMiuiRom()) {
            checkMiuiPermission(context)
        } else if (RomUtils.isMeizuRom()) {
            checkMeizuPermission(context)
        } else if (RomUtils.isHuaweiRom()) {
            checkHuaweiPermission(context)
        } else if (RomUtils.is360Rom()) {
            checkQikuPermission(context)
        } else {
            checkOverlayPermission(context)
        } else {
            checkOverlayPermission(context)
        }
    }

    /**
     * 通用 rom 权限申请
     */
    fun requestPermission(context: Context): Boolean {
        // A false result means the prompt was started, not that it was refused; the choice comes
        // later through the dialog, so callers must check again afterwards.
        if (hasPermission(context)) {
            return true
        }
        applyRomPermission(context)
        return false
    }

    /**
     * 显示授权界面
     */
    private fun showPermissionDialog(context: Context, result: OnConfirmResult) {
        // The text comes from the application context, while the dialog itself is built on the
        // passed context.
        val msg = App.getContext().getString(R.string.float_permission)
        showConfirmDialog(context, msg, result)
    }

    private fun showConfirmDialog(context: Context, msg: String, result: OnConfirmResult) {
        if (null != dialog && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // The positive button reports true and the negative button false, then each closes the
        // dialog. A cancel by back press or outside touch closes it without calling the callback.
        dialog = AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton("现在去开启") { di, i ->
                    result.onConfirm(true)
                    di.dismiss()
                }
                .setNegativeButton("暂不开启") { di, i ->
                    result.onConfirm(false)
                    di.dismiss()
                }
                .create()
        dialog!!.show()
    }

    /**
     * Receives the user's choice from showConfirmDialog: true for the positive button, false for
     * the negative.
     */
    interface OnConfirmResult {
        fun onConfirm(confirmed: Boolean)
    }
}
