/*
 * Downloads an update APK for a given version code into a per-version file and reports progress
 * and outcome to a dialog callback. It hands the file to the installer only after its package name
 * and signing certificates match the running app. startDownLoad chooses between installing an
 * existing file and downloading a new one. install runs the signer check and deletes the file when
 * the check fails. isFileOk is set when a download on this instance completes with the file
 * present, and it is cleared when the check rejects that file.
 */
package com.galmeto.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.widget.Toast

import com.quararen.renovace2.request.download.DownloadRequest
import com.galmeto.update.dialog.IupdateDialogCallBack

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

class UpdateDownloader(val context: Context) {

    /**
     * Starts false on every new instance, so the first startDownLoad call downloads even when the
     * file already exists.
     */
    private var isFileOk = false

    @SuppressLint("CheckResult")
    fun startDownLoad(
        verSionCode: String,
        url: String,
        updateDialogCallBack: IupdateDialogCallBack
    ) {



        val file = File(getFileApkPath(verSionCode))
        // Both the file and the flag are required, so a file left by an earlier instance is
        // downloaded again into the same path.
        if (checkFile(file) && isFileOk) {
            install(file)
        } else {
            Toast.makeText(context, R.string.start_downloader, Toast.LENGTH_SHORT).show()
            DownloadRequest(url, getFileApkPath(verSionCode))
                .observeProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d("DownloadRequestBuidler", "it  下载中　?" + it.first + "  " + it.second)
                    updateDialogCallBack.onUpdateProgress(it.first, it.second)
                    // Completion is taken as first reaching second: (2048, 2048) or a first value
                    // past the second triggers the finish toast and onComplete(true), then install
                    // if the file exists.
                    if (it.first >= it.second) {
                        Toast.makeText(context, R.string.update_finsih, Toast.LENGTH_SHORT)
                            .show()
                        updateDialogCallBack.onComplete(true)
                        if (checkFile(file)) {
                            isFileOk = true
                            install(file)
                        }
                    }

                }, {
                    Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show()
                    updateDialogCallBack.onComplete(false)
                    // A failed download removes whatever was written at the target path.
                    deleteOldFile(file)
                    Log.d("DownloadRequestBuidler", "it  文件失败　?" + it?.message.toString())
                }


                )

        }


    }

    private fun checkFile(file: File): Boolean {
        return file.exists()
    }

    private fun deleteOldFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    private fun getFileApkPath(verSionCode: String): String {
        // Appends directly to the directory string from FileConstans().getPath, with no separator
        // added. Version "42" yields that string followed by "42update.apk", so each version code
        // gets its own file.
        return FileConstans().getPath(context) + verSionCode + "update" + ".apk"
    }

    private fun install(file: File) {
        if (isSamePackageAndSigner(file)) {
            ApkInstallUtils.installApk(context, file)
        } else {
            // A rejected archive is deleted and the flag cleared so the file is not reused.
            isFileOk = false
            deleteOldFile(file)
            Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress("DEPRECATION")
    private fun isSamePackageAndSigner(file: File): Boolean {
        return try {
            val pm = context.packageManager
            val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES)
                ?: return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures
            val installedSigs = installed.signatures
            // Comparing sets ignores order. The archive must carry at least one signature and
            // exactly the same distinct signatures as the installed app, plus the same package
            // name. Any exception, including one from reading the archive, yields false.
            archive.packageName == installed.packageName &&
                    archiveSigs != null && archiveSigs.isNotEmpty() &&
                    installedSigs != null &&
                    archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }


}
