/*
 * Starts a camera capture or a gallery pick once RxPermissions grants the needed permissions, then
 * turns the returned activity result into a File. The optional crop step goes through the system
 * crop activity. The request methods set cropEnabled and, for the camera, a fresh tempPhotoName,
 * and both values are written to SharedPreferences. handleActivityResult reads them back, so they
 * survive if the process is recreated. Callers must forward onActivityResult to
 * handleActivityResult with the same photoId each time. When cropping, the first result returns
 * null and starts the crop, and the crop's own result later returns the file.
 */
package com.dramevik.chat.peiliao

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.widget.Toast

import com.dramevik.chat.R
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

object PhotoUtil {

    /**
     * These three codes tell the flows apart in handleActivityResult; only the camera code can be
     * read from outside.
     */
    var cameraRequestCode = 501
        private set
    private var pickRequestCode = 502
    private var cropRequestCode = 503

    /**
     * Set by both request methods and read by resolveResultFile, so only one pick or capture flow
     * can be pending at a time.
     */
    private var cropEnabled = false

    /**
     * Replaced by newTempPhotoName before every capture, so each photo gets its own file name.
     */
    var tempPhotoName = "temp_photo" + System.currentTimeMillis() + ".jpg"
        private set

    private fun checkStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    private fun newTempPhotoName() {
        tempPhotoName = "temp_photo" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Saved just before the camera starts, so the name and crop flag can be restored if the
     * process dies while the camera app is in front; apply writes asynchronously.
     */
    private fun saveCameraState(context: Context) {
        context.getSharedPreferences("photo_util", Context.MODE_PRIVATE).edit()
            .putString("temp_photo_name", tempPhotoName)
            .putBoolean("crop_enabled", cropEnabled)
            .apply()
    }

    private fun restoreCameraState(context: Context) {
        val prefs = context.getSharedPreferences("photo_util", Context.MODE_PRIVATE)
        // Falls back to the current value when the stored string is missing or null.
        tempPhotoName = prefs.getString("temp_photo_name", tempPhotoName) ?: tempPhotoName
        cropEnabled = prefs.getBoolean("crop_enabled", cropEnabled)
    }

    @SuppressLint("CheckResult")
    fun requestCameraPermission(activity: FragmentActivity, needCrop: Boolean = false) {
        cropEnabled = needCrop
        RxPermissions(activity)
            .request(Manifest.permission.CAMERA)
            .subscribe { granted -> if (granted!!) requestSystemCamera(activity) }
    }

    /**
     * Requests a 1:1 crop scaled to 600x600 JPEG, written to small<photoId>.jpg at the external
     * storage root; for example, photoId "42" gives <external storage>/small42.jpg. The result
     * comes back with cropRequestCode.
     */
    fun cropImage(uri: Uri, activity: Activity, photoId: String) {
        val cropIntent = Intent("com.android.camera.action.CROP")
        cropIntent.setDataAndType(uri, "image/*")
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("aspectX", 1)
        cropIntent.putExtra("aspectY", 1)
        cropIntent.putExtra("outputX", 600)
        cropIntent.putExtra("outputY", 600)
        cropIntent.putExtra("outputFormat", "JPEG")
        cropIntent.putExtra("noFaceDetection", true)
        val externalStorage = Environment.getExternalStorageDirectory()
        // handleActivityResult rebuilds this same path from photoId, so both calls must get the
        // same id.
        val outputUri = Uri.parse("file:///" + externalStorage.path + "/small" + photoId + ".jpg")
        cropIntent.putExtra("output", outputUri)
        // Uses the same key as above, so this put replaces the earlier value with the enum's name,
        // "JPEG".
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        activity.startActivityForResult(cropIntent, cropRequestCode)
    }

    @SuppressLint("CheckResult")
    fun requestPhotoLibrary(activity: FragmentActivity, needCrop: Boolean = false) {
        cropEnabled = needCrop
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted -> if (granted!!) launchPicker(activity) }
    }

    @SuppressLint("CheckResult")
    private fun requestSystemCamera(activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Relaxed VM policy so a file:// Uri can be handed to the camera app.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted!!) {
                    val cameraIntent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                    // If storage is not mounted, the camera starts without EXTRA_OUTPUT, so no
                    // temp file is named.
                    if (checkStorageMounted()) {
                        val storageDir = File(Environment.getExternalStorageDirectory(), "wohenok")
                        if (!storageDir.exists()) {
                            storageDir.mkdirs()
                        }
                        // The new name is saved before launching, so the result handler finds this
                        // capture's file.
                        newTempPhotoName()
                        saveCameraState(activity)
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(storageDir, tempPhotoName)))
                    }
                    activity.startActivityForResult(cameraIntent, cameraRequestCode)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.tip_open_memory_authority), Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun launchPicker(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        activity.startActivityForResult(intent, pickRequestCode)
    }

    /**
     * Null and "file" schemes return the Uri's path directly. "content" queries the DATA column.
     * The result is null when the cursor is null or empty or the column is absent.
     */
    private fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        var filePath: String? = null
        when (uri.scheme) {
            null -> {
                filePath = uri.path
            }
            "file" -> {
                // Handle direct file Uri.
                filePath = uri.path
            }
            "content" -> {
                // Handle a content Uri.
                val columns = arrayOf(MediaStore.MediaColumns.DATA)
                val cursor = context.contentResolver.query(uri, columns, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex(columns[0])
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex)
                        }
                    }
                    cursor.close()
                }
            }
        }

        return filePath
    }

    /**
     * Returns a File for the pick or camera flow when crop is off. Returns null when a crop was
     * just started, when the result is not OK, or for an unknown code. The default empty photoId
     * makes the crop path end in "small.jpg".
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context, photoId: String = ""): File? {
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                return resolveResultFile(context as Activity, data.data!!, photoId)
            }
        } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            // Restores from preferences because the object's fields may have been reset while the
            // camera app ran.
            restoreCameraState(context)
            if (checkStorageMounted()) {
                val externalDir = File(Environment.getExternalStorageDirectory(), "wohenok")
                if (!externalDir.exists()) {
                    externalDir.mkdirs()
                }
                // Points at the file named in requestSystemCamera.
                val tempFileUri = Uri.fromFile(File(externalDir, tempPhotoName))
                return resolveResultFile(context as Activity, tempFileUri, photoId)
            } else {
                Toast.makeText(context, R.string.store_error, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            val externalStorage = Environment.getExternalStorageDirectory()
            val outputUri = Uri.parse("file:///" + externalStorage.path + "/small" + photoId + ".jpg")
            // A file Uri resolves to its own path, so this yields <external
            // storage>/small<photoId>.jpg.
            val cropPath = getPathFromUri(context, outputUri)
            return File(cropPath!!)
        }
        return null
    }

    /**
     * With crop on, starts the crop and returns null; the caller gets the file from the later crop
     * result.
     */
    private fun resolveResultFile(activity: Activity, source: Uri, photoId: String): File? {
        if (cropEnabled) {
            cropImage(source, activity, photoId)
            return null
        }
        val resultPath = getPathFromUri(activity, source)
        return File(resultPath!!)
    }
}
