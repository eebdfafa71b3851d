/*
 * Shows a grid of photos or videos, uploads newly added local items and tracks which items the
 * user has selected. addBean appends an item, and binding an item whose process is "-1" and status
 * Idle calls uploadMedia. uploadMedia marks the item Uploading at once, so later rebinds do not
 * start it again. Progress reaches a progress view only while that view's tag still holds the
 * item. The server reply is applied on the main thread and then the row is rebound.
 */
package com.dramevik.chat.peiliao.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.quararen.ut.MainThreadHelper
import com.dramevik.chat.R
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.mine.UploadStatus
import com.dramevik.chat.peiliao.model.NewMediaItem
import com.dramevik.chat.peiliao.model.PhotoOrVideoBeen
import com.dramevik.chat.peiliao.view.CircleProgress
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.ToastUtils
import com.telmevik.web.handle.HttpBusinessCallback
import com.telmevik.web.okhttp3.UIProgressRequestListener
import kotlinx.android.synthetic.main.item_more_photo_video.view.*

class MorePhotoOrVideoAdapter(private val mediaType: String, private val actionType: String) : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_more_photo_video, ArrayList()) {

    // Together with actionType "ACTION_TYPE_MANAGER" this shows the check mark. It also stops
    // process "1" items from being selected on click.
    var editMode = false
    // Set when an upload starts. In this class only a successful response clears it, so it stays
    // true after a failed upload.
    var uploading = false
    var itemClickListener: ((View, PhotoOrVideoBeen) -> Unit)? = null
    // Ids of selected items. Only true is ever stored, and deselecting removes the key.
    val selectedIds = HashMap<String, Boolean>()

    override fun convert(viewHolder: BaseViewHolder, item: PhotoOrVideoBeen) {
        // For videos the play icon always shows, but the cover overlay appears only for actionType
        // "TYPE_DEFAUT".
        if (mediaType == "video") {
            if (actionType == "TYPE_DEFAUT") viewHolder.itemView.viewCover.visibility = View.VISIBLE
            viewHolder.itemView.ivPlay.visibility = View.VISIBLE
        }
        // Holders are reused, so the progress view is tied to the item bound now
        viewHolder.itemView.uoloadProgress.tag = item
        // Default visibility comes from the upload status. It is switched on again below when this
        // bind starts the upload itself.
        viewHolder.itemView.uoloadProgress.visibility = if (item.uploadStatus == UploadStatus.Uploading) View.VISIBLE else View.GONE
        // A freshly added item that has not been uploaded yet starts its upload here
        if (item.process == "-1" && item.uploadStatus == UploadStatus.Idle) {
            uploading = true
            // The pay flag and amount are read from the item now and sent along with the upload.
            val isPay = item.is_pay.equals("1")
            val payAmount = item.pay_amount
            uploadMedia(item, isPay, payAmount, viewHolder.itemView.uoloadProgress)
            viewHolder.itemView.uoloadProgress.visibility = View.VISIBLE
        } else if (item.process == "1"){
            viewHolder.itemView.ivVerify.visibility = View.VISIBLE
        } else{
            viewHolder.itemView.ivVerify.visibility = View.GONE
        }
        if (item.is_pay == "1") viewHolder.itemView.ivLocked.visibility = View.VISIBLE else
            viewHolder.itemView.ivLocked.visibility = View.GONE
        // Videos show cover_path and photos show path. A paid item whose isIs_buy is "0" goes
        // through loadLockedImage; every other item loads normally with the default head
        // placeholder.
        if (mediaType == "video"){
            if (item.is_pay == "1"){
                if (item.isIs_buy == "0"){
                    GlideHelper.loadLockedImage(viewHolder.itemView.ivCover, item.cover_path, 11)
                }else{
                    GlideHelper.loadImage(viewHolder.itemView.ivCover, item.cover_path,R.drawable.default_head)
                }
            }else{
                GlideHelper.loadImage(viewHolder.itemView.ivCover, item.cover_path,R.drawable.default_head)
            }
        }else{
            if (item.is_pay == "1"){
                if (item.isIs_buy == "0"){
                    GlideHelper.loadLockedImage(viewHolder.itemView.ivCover, item.path, 11)
                }else{
                    GlideHelper.loadImage(viewHolder.itemView.ivCover, item.path,R.drawable.default_head)
                }
            }else{
                GlideHelper.loadImage(viewHolder.itemView.ivCover, item.path,R.drawable.default_head)
            }
        }


        // Selection is restored from selectedIds rather than from the view, because a recycled
        // view may still hold another item's selected state.
        val selected = selectedIds[item.id] ?: false
        viewHolder.itemView.isSelected = selected

        viewHolder.itemView.setOnClickListener {
            // In edit mode a process "1" item only shows a toast and is never toggled. Any other
            // click flips the selection.
            if (item.process == "1" && editMode){
                ToastUtils.show(mContext,"未审核不能删除")
            }else{
                val selected = selectedIds[item.id] ?: false
                viewHolder.itemView.isSelected = !selected
                if (!viewHolder.itemView.isSelected) {
                    selectedIds.remove(item.id)
                } else {
                    // An item without an id stays marked selected on screen, but nothing is stored
                    // and the listener is not called.
                    if (item.id == null) return@setOnClickListener
                    selectedIds.put(item.id.toString(), true)
                }

                itemClickListener?.invoke(viewHolder.itemView, item)
            }

        }

        if ( actionType == "ACTION_TYPE_MANAGER"&& editMode) {
            viewHolder.itemView.ivCheck.visibility = View.VISIBLE
        } else {
            viewHolder.itemView.ivCheck.visibility = View.GONE
        }
    }

    // Appends the item and refreshes the whole list. Binding the new item is what starts its
    // upload.
    fun addBean(bean: PhotoOrVideoBeen) {
        mData.add(bean)
        notifyDataSetChanged()
    }

    // Sends the local file and cover with a progress listener. On success it copies the server's
    // path, cover, id and pay flag into the item. On failure or a non-success code it marks the
    // item Fail, then rebinds its row.
    private fun uploadMedia(item: PhotoOrVideoBeen, isPay: Boolean, paMount: String, progressBar: CircleProgress) {

        item.uploadStatus = UploadStatus.Uploading

        val progressListener: UIProgressRequestListener = object : UIProgressRequestListener() {
            override fun onProgressUpdate(bytesWrite: Long, contentLength: Long, done: Boolean) {
                // The holder may have been rebound to another item, so progress is drawn only if
                // this view still belongs to the uploading item.
                if (progressBar.tag !== item) return
                // For example, 512 bytes written of 2048 gives 100 × 512 / 2048 = 25 percent.
                progressBar.setProgress((100.0f * bytesWrite / contentLength).toInt())
                if (done) {
                    progressBar.visibility = View.GONE
                }
            }
        }

        HttpAction.getInstance().uploadVideo(AppConfig.UPLOAD_VIDEO_URL, isPay, paMount, item.videoTime, item.path, item.cover_path, progressListener, object : HttpBusinessCallback() {
            override fun onSuccess(response: String) {
                super.onSuccess(response)
                // A reply that does not parse yields a null model. The item then stays Uploading
                // and no message is shown.
                val type = object : TypeToken<CommonParseModel<NewMediaItem>>() {}.type
                val model: CommonParseModel<NewMediaItem>? = JsonUtil.fromJson(response, type)
                // Changes to the item, the adapter notification and the toast are all posted to
                // the main thread.
                MainThreadHelper.post(Runnable {
                    if (model != null) {
                        if (HttpFunction.isSuccess(model.code)) {
                            uploading = false
                            // The local paths are replaced by the server's, and the new id lets
                            // the item be selected later.
                            item.path = model.data.path
                            item.cover_path = model.data.cover_path
                            item.uploadStatus = UploadStatus.Success
                            item.id = model.data.id.toString()
                            if (isPay) item.is_pay = "1" else item.is_pay = "0"
                        } else {
                            item.uploadStatus = UploadStatus.Fail
                        }
                        notifyItemChanged(mData.indexOf(item))
                        ToastUtils.show(mContext, model.message)
                    }
                })
            }

            // The error map's text is shown as the message. The item becomes Fail, and uploading
            // is left true.
            override fun onError(errorMap: Map<String, *>) {
                super.onError(errorMap)
                MainThreadHelper.post(Runnable {
                    ToastUtils.show(mContext, errorMap.toString())
                    item.uploadStatus = UploadStatus.Fail
                    notifyItemChanged(mData.indexOf(item))
                })
            }
        })
    }
}
