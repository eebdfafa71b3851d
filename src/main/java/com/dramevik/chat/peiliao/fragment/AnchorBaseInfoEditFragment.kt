/*
 * Collects a cover image, a signature text, a recorded voice clip and up to three tags, then hands
 * them as one IdentityAuthInfo to whoever set submitCallback. The cover and the recording are each
 * uploaded as soon as they are picked, and only the server's returned path is kept, in coverUrl
 * and audioBean. The next button checks those fields, the signature and the tag ids before
 * building the result. Tags arrive through a TagManager callback and fill the flow layout, whose
 * selection listener keeps selectedTagIds in step, while the recording dialog reports back through
 * onResult.
 */
package com.dramevik.chat.peiliao.fragment

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.qssq666.voiceutil.PlayEngine

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.imagepicker.MediaCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.json.JsonUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.callback.Callback
import com.dramevik.chat.R
import com.dramevik.chat.fragment.BaseFragment
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.IdentityAuthInfo
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager
import com.dramevik.chat.peiliao.model.HttpResponse
import com.dramevik.chat.peiliao.model.NewAudioBean
import com.dramevik.chat.peiliao.model.TagItemBean
import com.dramevik.chat.peiliao.tag.TagManager
import com.dramevik.chat.peiliao.view.FlowLayout
import com.dramevik.chat.peiliao.view.TagAdapter
import com.dramevik.chat.peiliao.view.TagFlowLayout
import com.dramevik.chat.peiliao.voice.VoiceRecordDialog
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ToastUtils
import com.telmevik.web.handle.HttpBusinessCallback

import kotlinx.android.synthetic.main.fragment_apply_entry_info.*

import java.lang.reflect.Type

@NBSInstrumented
class AnchorBaseInfoEditFragment : BaseFragment(), Callback<NewAudioBean> {

    /**
     * Server path of the uploaded cover; stays empty until an upload returns code 200 and is reset
     * to empty on failure, which keeps the next button from submitting.
     */
    private var coverUrl: String = ""
    /**
     * Cap shown in the selected-count text; the flow layout's own limit is set separately.
     */
    private val maxSelectCount: Int = 3
    /**
     * Tag ids in the order the selection set yields positions; null until the first selection, so
     * the submit check uses isNullOrEmpty.
     */
    private var selectedTagIds: List<Int>? = null
    private var tagItems: List<TagItemBean>? = null
    /**
     * Null until a recording upload succeeds; afterwards path holds the server's returned path and
     * time holds the recorded length.
     */
    private var audioBean: NewAudioBean? = null

    /**
     * Receives the assembled info only after every check in the next button passes.
     */
    var submitCallback: ((IdentityAuthInfo) -> Unit)? = null

    private val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }
    /**
     * Lazy so the host activity is read on first use, after the fragment is attached; the !!
     * throws if it is first used while detached.
     */
    private val picPickHelper: PicPickHelper by lazy { PicPickHelper(activity!!) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_apply_entry_info, null)
        return layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are bound here because the synthetic view properties resolve against the
        // fragment's view, which exists only after onCreateView returns.
        bindListeners()
    }

    private fun bindListeners() {
        // Starts the counter text at 0 selected out of maxSelectCount.
        tv_apply_entry_tag_selected
                .text = String.format(getString(R.string.selected_tag_info), 0, maxSelectCount)

        tfl_apply_entry_tag.setMaxSelectCount(3)

        tfl_apply_entry_tag.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelect(selectPosSet: MutableSet<Int>) {
                val selectedList = ArrayList<Int>()
                selectPosSet.forEach {
                    // Positions are mapped through the adapter to tag ids, so the adapter from
                    // setupTagFlow must exist before any selection is made.
                    selectedList.add((tfl_apply_entry_tag.adapter.getItem(it) as TagItemBean).id)
                }
                selectedTagIds = selectedList
                val count = selectPosSet.size
                tv_apply_entry_tag_selected
                        .text = String.format(getString(R.string.selected_tag_info), count, maxSelectCount)
            }
        })

        // The adapter is built only when the tag list arrives through this callback.
        TagManager.instance.getTags(object : Callback<List<TagItemBean>> {
            override fun onResult(data: List<TagItemBean>) {
                setupTagFlow(data)
            }
        })

        // Checks run in a fixed order and stop at the first missing field with one toast: cover,
        // signature, recording, then tags.
        grb_apply_entry_next.setOnClickListener { v ->
            if (TextUtils.isEmpty(coverUrl)) {
                ToastUtils.show(context, R.string.tip_first_upload_cover_please)
            } else if (TextUtils.isEmpty(et_apply_entry_sign.text.toString())) {
                ToastUtils.show(context, R.string.tip_input_autograph_please)
            } else if (audioBean == null) {
                ToastUtils.show(context, R.string.tip_upload_recording_please)
            } else if (selectedTagIds.isNullOrEmpty()) {
                ToastUtils.show(context, R.string.tip_choose_tabs_please)
            } else {
                val result = IdentityAuthInfo()
                result.audio = audioBean!!.path
                result.cover = coverUrl
                result.sign = et_apply_entry_sign.text.toString()

                // The audio field ends up as the JSON of this object, made from the server path
                // and duration stored by uploadAudio.
                val audio = IdentityAuthInfo.Audio(audioBean!!.path, audioBean!!.time.toString())
                result.audio = audio.toJsonStr()

                // Joins ids with commas and then drops the trailing comma; e.g. ids 4 and 7 give
                // "4,7," and then "4,7". The substring length cannot go negative because the
                // earlier check ensures at least one id.
                var tabString = ""
                for (id in selectedTagIds!!) {
                    tabString += "$id,"
                }
                tabString = tabString.substring(0, tabString.length - 1)

                result.tab = tabString
                submitCallback?.invoke(result)
            }
        }

        iv_apply_entry_cover.setOnClickListener {
            // The picked image reaches this callback only through the onActivityResult forwarding
            // below.
            picPickHelper.showChooseDialog(Size.Tall, object : MediaCallback<String>() {
                override fun onSuccess(path: String?) {
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show(mContext, R.string.tip_photo_no_exist)
                    } else {
                        // The local image is previewed at once while the upload runs; coverUrl
                        // stays empty until the server answers with code 200.
                        GlideHelper.loadImage(iv_apply_entry_cover, path)
                        tv_apply_entry_cover_edit.visibility = View.VISIBLE
                        uploadCover(path)
                    }
                }
            })
        }

        tv_apply_entry_record_status.setOnClickListener {
            // Both storage and microphone permissions must be granted before the dialog opens.
            permissionHelper.request(setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                    object : PermissionCallback() {
                        override fun onGranted() {
                            // Local RTC audio is switched off before recording; onResult switches
                            // it back on.
                            setLocalAudioEnabled(false)
                            val dialog = VoiceRecordDialog(this@AnchorBaseInfoEditFragment)
                            dialog.show(childFragmentManager, "voice_record")
                        }
                    })
        }

        // Plays from audioBean's stored path, which is the server path after upload; the selected
        // state follows playback start and stop.
        tvMyVoice.setOnClickListener {
            if (audioBean != null) {
                if (!TextUtils.isEmpty(audioBean!!.path)) {
                    PlayEngine.play(audioBean!!.path, null, object : PlayEngine.PlayListener {
                        override fun onPlayProgress(total: Int, current: Int) {}

                        override fun onPlayStop(index: Int, updateEachSecond: Boolean) {
                            tvMyVoice.isSelected = false
                        }

                        override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {}

                        override fun onPlayStart(flag: Boolean) {
                            tvMyVoice.isSelected = true
                        }

                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding picPickHelper never delivers the chosen image to its
        // MediaCallback.
        picPickHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each tag becomes a TextView inflated against the flow layout, showing the tag's name.
     */
    private fun setupTagFlow(items: List<TagItemBean>) {
        tfl_apply_entry_tag.adapter = object : TagAdapter<TagItemBean>(items) {
            override fun getView(parent: FlowLayout?, position: Int, t: TagItemBean?): View {
                val inflateTv = layoutInflater.inflate(R.layout.item_flow_tab,
                        tfl_apply_entry_tag, false) as TextView
                inflateTv.text = t?.name
                return inflateTv
            }

        }
        if (tagItems != null) {
            tfl_apply_entry_tag.adapter.setSelectedList(tagItems)
        }
    }

    private fun setLocalAudioEnabled(enabled: Boolean) {
        // Any exception from the RTC engine is swallowed, so the caller goes on whether or not the
        // engine accepted the change.
        try {
            RtcEngineManager.instance.enableLocalAudio(enabled)
        } catch (e: Exception) {

        }
    }

    /**
     * Uploads the picked image under the "cover" key; on code 200 the response message is taken as
     * the stored cover path.
     */
    private fun uploadCover(path: String?) {
        HttpAction.getInstance().uploadFile("cover", path, null, object : HttpBusinessCallback() {
            override fun onSuccess(response: String) {
                super.onSuccess(response)
                val httpResponse = JsonUtil.fromJson(response, HttpResponse::class.java)
                // On any other code, coverUrl is cleared and a failure message is shown.
                if (httpResponse.code == 200) {
                    coverUrl = httpResponse.message
                } else {
                    handler.post { ToastUtils.show(mContext, R.string.tip_failed_upload_photo) }
                    coverUrl = ""
                }
            }

            override fun onError(errorMap: Map<String, *>) {
                super.onError(errorMap)
                // Request errors are handled like a non-200 code: the toast is posted to the
                // handler and the cover path is cleared.
                handler.post { ToastUtils.show(mContext, R.string.tip_failed_upload_photo) }
                coverUrl = ""
            }
        })
    }

    /** The voice dialog's recording, also from a dialog the system recreated with this form. */
    override fun onResult(data: NewAudioBean) {
        setLocalAudioEnabled(true)
        // audioBean is set only when this upload succeeds, so an upload that fails leaves the
        // submit check unmet.
        uploadAudio(data)
    }

    private fun uploadAudio(bean: NewAudioBean) {
        HttpAction.getInstance().uploadFile("audio", bean.path, null, object : HttpBusinessCallback() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                val httpResponse = JsonUtil.fromJson<Any>(t, HttpResponse::class.java as Type) as HttpResponse<*>
                if (httpResponse.code == 200) {
                    // The first successful upload adopts the dialog's bean; later uploads reuse
                    // the existing object and overwrite its path and time.
                    if (audioBean == null) {
                        audioBean = bean
                    }
                    audioBean!!.path = httpResponse.message
                    audioBean!!.time = bean.time

                    // The duration view is updated through MainThreadHelper, so the view is
                    // touched on the main thread.
                    MainThreadHelper.post(Runnable { showVoiceDuration() })
                } else {
                    // The failure reaches the fragment's handler as a message carrying the error
                    // text with the response code appended.
                    handler.obtainMessage(284,
                            getString(R.string.voice_upload_error) + " code:" + httpResponse.code).sendToTarget()
                }
            }

            override fun onError(errorMap: Map<String, *>?) {
                super.onError(errorMap)
                // The error text here carries the whole error map, converted to a string.
                handler.obtainMessage(284,
                        getString(R.string.voice_upload_error) + ":" + errorMap).sendToTarget()
                // obtained but never sent
                handler.obtainMessage(284, Unit)
            }

        })
    }

    private fun showVoiceDuration() {
        tvMyVoice.visibility = View.VISIBLE
        // Shows the duration followed by a double-prime sign; e.g. a time of 12 gives 12″.
        tvMyVoice.text = "${audioBean!!.time}″"
    }
}
