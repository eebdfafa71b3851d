/*
 * Decides whether a newer version described by an UpDataModel should be offered and whether it
 * must be forced, then opens the update dialog wired to a downloader. startCheck compares version
 * codes as integers, and showDownLoadDialog builds an UpdateDialogHandler. The handler's start
 * button creates the UpdateDownloader, which reports back through that same handler.
 */
package com.galmeto.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.galmeto.update.dialog.UpdateDialogHandler

class UpdateHelper {


    private fun getVersionCode(context: Context): String? {
        try {
            val packageInfo: PackageInfo = context.packageManager
                .getPackageInfo(
                    context.packageName, PackageManager.GET_CONFIGURATIONS
                )
            // Returns the installed versionCode as text, and any failure yields null.
            return packageInfo.versionCode.toString()


        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }



    private fun showDownLoadDialog(
        context: Context,
        model: UpDataModel, isForcement: Boolean,
        dialogBg: Drawable? = null
    ) {


        var handler = UpdateDialogHandler(context)
        handler.onSetStatus(isForcement, model)
        handler.noticeStart {
            // Runs only when the start button is pressed, and the handler doubles as the progress
            // and completion callback.
            UpdateDownloader(context).startDownLoad(model.code, model.url, handler)
        }



        handler.show()
    }

    @SuppressLint("CheckResult")
    fun startCheck(
        context: Context, upDataModel: UpDataModel,
        dialogBg: Drawable? = null
    ) {
        upDataModel.run {
            // A missing code or an empty url means no dialog is shown.
            if (this.code == null || TextUtils.isEmpty(this.url)) {

            } else {
                var oldver = getVersionCode(context)!!.toInt()
                // An installed code equal to or above the offered one shows nothing.
                if (oldver >= upDataModel.code.toInt()) {

                } else {
                    // Installed 10 and remote 16 differ by 6, which is above
                    // MAX_CODE_DIFF_COMPULSORY, so the update becomes compulsory. Remote 15
                    // differs by 5 and stays optional unless the model already marked it.
                    if (upDataModel.code.toInt() - oldver > MAX_CODE_DIFF_COMPULSORY) {
                        upDataModel.isCompulsory = true
                    }


                    if (upDataModel.isCompulsory) {
                        showDownLoadDialog(context, upDataModel, true)

                    } else {
                        showDownLoadDialog(context, upDataModel, false)
                    }
                }
            }


        }
    }

    companion object {
        const val MAX_CODE_DIFF_COMPULSORY = 5
    }


}
