/*
 * Lets the user report another user by picking a reason from a server-loaded grid, optionally
 * adding text and a photo. The start helper passes the target id as an extra, which setViewData
 * reads before it wires up the reason grid, the photo picker and the OK button, then fetches the
 * reasons. A photo picked through PhotoUtil comes back in onActivityResult, is kept in reasonImg
 * and shown as a preview. When a photo is set, OK uploads it first and sends the report only after
 * the upload succeeds, using the returned message as the image reference. Otherwise the report is
 * sent at once with no image.
 */
package com.dramevik.chat.peiliao.avtivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseToolbarActivity
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.PhotoUtil
import com.dramevik.chat.peiliao.adapter.ReportReasonAdapter
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.HttpResponse
import com.dramevik.chat.peiliao.model.ReportReasonItem
import com.dramevik.chat.peiliao.view.GradientRoundButton
import com.quararen.json.JsonUtil
import com.dramevik.chat.view.LoadingDialog
import com.telmevik.web.handle.HttpBusinessCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.reflect.Type

class ReportActivity : BaseToolbarActivity() {
    var uid: String = ""
    lateinit var reasonAdapter: ReportReasonAdapter
    /**
     * The adapter is given this same list, so adding to it and notifying the adapter is how
     * fetched reasons appear.
     */
    private val reasonItems = ArrayList<ReportReasonItem>()
    /**
     * Stays null until a photo is picked; when null, the report is sent without an image.
     */
    var reasonImg: File? = null

    private fun decodeBitmap(imagePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            var fis = FileInputStream(imagePath)
            // use closes the stream even if decoding throws. A missing file yields null, as does
            // data BitmapFactory cannot decode.
            fis.use { bitmap = BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }

    override fun requestLayoutId() = R.layout.activity_report

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // reasonImg is replaced with PhotoUtil's return on every activity result, and the preview
        // updates only when that return is non-null.
        reasonImg = PhotoUtil.handleActivityResult(requestCode, resultCode, data, this)
        reasonImg?.let {
            val reasonFile = it.absolutePath
            val bitmap = decodeBitmap(reasonFile)
            findViewById<ImageView>(R.id.ivReasonImg).setImageBitmap(bitmap)
        }
    }

    override fun setViewData() {
        // Set by start under the same key.
        uid = intent.getStringExtra("key_uid")
        title = getString(R.string.report_user)

        reasonAdapter = ReportReasonAdapter(this, R.layout.item_report_reason, reasonItems)
        findViewById<RecyclerView>(R.id.revReportReason).adapter = reasonAdapter
        // Three reason cells per row.
        findViewById<RecyclerView>(R.id.revReportReason).layoutManager = GridLayoutManager(this, 3)

        findViewById<ImageView>(R.id.ivReasonImg).setOnClickListener { PhotoUtil.requestPhotoLibrary(this) }

        findViewById<GradientRoundButton>(R.id.btnOk).setOnClickListener {
            // Null until the user selects a reason, which blocks the report below.
            val item = reasonAdapter.selectedItem
            val reasonText = findViewById<EditText>(R.id.etReportReason).text.toString()

            if (item == null) {
                Toast.makeText(this, getString(R.string.tip_report_reason), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Closed by the monitor's third callback once the report finishes, or by the upload's
            // failure handling.
            LoadingDialog.getInstance().showLoading(this)

            // The first callback runs on success, the second gets the error and falls back to a
            // generic message when getErrorMessage returns an empty one, and the third closes the
            // loading dialog.
            val mHttpMonitor = HttpMonitor<Any>(this, Any::class.java, {
                Toast.makeText(this@ReportActivity, getString(R.string.tip_report_success), Toast.LENGTH_SHORT).show()
            }, {
                val msg = HttpMonitor.getErrorMessage(it)
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this@ReportActivity, msg!!, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@ReportActivity, getString(R.string.tip_report_error), Toast.LENGTH_SHORT).show()
                }
            }, {
                LoadingDialog.getInstance().dismiss()
            })

            // With an image, reportUser runs only inside the upload's success callback. If the
            // upload fails, the monitor is never used, so the upload callbacks close the dialog
            // themselves.
            if (reasonImg != null) {
                uploadReasonImage(reasonImg!!.absolutePath, {
                    // it is the upload response's message, sent as the image value of the report.
                    HttpAction.getInstance().reportUser(UserInfoMannager.getUid(), uid, item.id.toString(), reasonText, it, mHttpMonitor)
                })
            } else {
                HttpAction.getInstance().reportUser(UserInfoMannager.getUid(), uid, item.id.toString(), reasonText, null, mHttpMonitor)
            }
        }

        loadReportReasons()
    }

    private fun loadReportReasons() {
        // Class objects erase generics, so this builds the type ArrayList<ReportReasonItem> and
        // the monitor can parse the response into typed items.
        val type = ParameterizedTypeImpl(arrayOf<Type>(ReportReasonItem::class.java), ArrayList::class.java, ArrayList::class.java)
        // Only a success callback is given. Reasons are fetched once per setViewData call.
        HttpAction.getInstance().getReportReasons(HttpMonitor<ArrayList<ReportReasonItem>>(this, type, {
            addReportReasons(it)
        }))
    }

    private fun addReportReasons(items: List<ReportReasonItem>) {
        // Appends rather than replaces, so a second load would duplicate entries.
        reasonItems.addAll(items)
        reasonAdapter.notifyDataSetChanged()
    }

    // Uploads the image; on code 200 the server's message is handed to onSucceed
    private fun uploadReasonImage(reasonImg: String, onSucceed: (String) -> Unit) {
        HttpAction.getInstance().uploadFile("${UserInfoMannager.getUid()}idetity1", reasonImg, null, object : HttpBusinessCallback() {
            override fun onSuccess(response: String?) {
                super.onSuccess(response)
                var result = JsonUtil.fromJson(response, HttpResponse::class.java)
                if (result.code == 200) {
                    var imgUrl: String = result.message
                    onSucceed(imgUrl)
                } else {
                    // Posting through the image view runs the toast and the dialog dismissal on
                    // the main thread.
                    findViewById<ImageView>(R.id.ivReasonImg).post {
                        Toast.makeText(this@ReportActivity, getString(R.string.tip_report_error), Toast.LENGTH_SHORT).show()
                        LoadingDialog.getInstance().dismiss()
                    }
                }
            }

            override fun onError(params: MutableMap<String, *>?) {
                super.onError(params)
                // The same error path as a non-200 upload result.
                findViewById<ImageView>(R.id.ivReasonImg).post {
                    Toast.makeText(this@ReportActivity, getString(R.string.tip_report_error), Toast.LENGTH_SHORT).show()
                    LoadingDialog.getInstance().dismiss()
                }
            }

        })
    }

    companion object {
        fun start(context: Context, userId: String) {
            val starter = Intent(context, ReportActivity::class.java)
            starter.putExtra("key_uid", userId)
            context.startActivity(starter)
        }
    }
}
