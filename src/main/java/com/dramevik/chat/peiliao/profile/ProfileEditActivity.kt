/*
 * Lets the user edit a profile and submit it: cover image, nickname, region, birthday, signature,
 * voice clip and tags. On setup the activity fetches the stored profile and binds it. Pickers,
 * editor screens and the recording dialog then update the local state fields. Cover and voice
 * files are uploaded right away, and the server's reply replaces the local path. Network callbacks
 * do not touch the UI directly: they post a message to the activity's handler or run on the main
 * thread. doHandler turns those messages into toasts or into finishing the screen.
 */
package com.dramevik.chat.peiliao.profile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Message
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.DatePicker
import cn.qssq666.voiceutil.PlayEngine
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.imagepicker.MediaCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.StrUtil
import com.quararen.ut.callback.Callback
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseToolbarActivity
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.base.CommonModel
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.AddressPickHelper
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager
import com.dramevik.chat.peiliao.mgr.ImMannager
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.DetailUserinfo
import com.dramevik.chat.peiliao.model.HttpResponse
import com.dramevik.chat.peiliao.model.NewAudioBean
import com.dramevik.chat.peiliao.model.TagItemBean
import com.dramevik.chat.peiliao.tag.TagManager
import com.dramevik.chat.peiliao.voice.VoiceRecordDialog
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.ScreenUtils
import com.dramevik.chat.utils.ToastUtils
import com.dramevik.chat.utils.Utility
import com.telmevik.web.handle.HttpBusinessCallback
import kotlinx.android.synthetic.main.profile_activity_edit.*
import java.util.Calendar

@NBSInstrumented
class ProfileEditActivity : BaseToolbarActivity(), Callback<NewAudioBean> {
    /**
     * These request codes tell editor results apart in onActivityResult, and any other code is
     * forwarded to the avatar picker helper.
     */
    private val nickRequestCode = 1400
    private val signRequestCode = 1401
    private val tagRequestCode = 1402
    /**
     * Each key is handed to the editor activity it belongs to and read back from the result intent
     * under the same name.
     */
    private val nickExtraKey = "nick_data"
    private val signExtraKey = "sign_data"
    private val tagExtraKey = "tag_data"
    /**
     * Seven is passed both to the input filter and to EditInputActivity; the limit toast also
     * shows 7 / 2, which integer division makes 3.
     */
    private val maxNameLength = 7
    private val maxSignLength = 50
    /**
     * Each helper is built lazily through the delegates below, so it is created on first use,
     * after the activity exists.
     */
    private val permissionHelperLazy = lazy { PermissionHelper(this@ProfileEditActivity) }
    private val avatarPickHelperLazy = lazy { PicPickHelper(this@ProfileEditActivity) }
    /**
     * The picker is a shared instance, configured once when it is first used: no wrap-around
     * wheels and three columns.
     */
    private val addressPickerLazy = lazy {
        AddressPickHelper.getInstance().apply {
            setCyclic(false)
            setThreeColumn(true)
        }
    }
    /**
     * The range runs from 1900-1-1 to today, with 2000-1-1 preselected. Calendar.MONTH counts from
     * zero, hence the +1: a date in March gives 2 + 1 = 3.
     */
    private val datePickerLazy = lazy {
        DatePicker(this@ProfileEditActivity).apply {
            val calendarDate = Calendar.getInstance()
            setCanceledOnTouchOutside(true)
            setUseWeight(true)
            setTextPadding(ScreenUtils.dip2px(this@ProfileEditActivity, 5f))
            setRangeEnd(calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH) + 1, calendarDate.get(Calendar.DAY_OF_MONTH))
            setRangeStart(1900, 1, 1)
            setSelectedItem(2000, 1, 1)
            setCanLoop(false)
            setOnDatePickListener { year, month, day -> showToast("$year-$month-$day") }
            // Each wheel callback rebuilds the title from the wheeled value plus the two current
            // selections, so the header always shows a full year-month-day.
            setOnWheelListener(object : DatePicker.OnWheelListener {
                override fun onDayWheeled(index: Int, day: String) {
                    setTitleText(getSelectedYear() + "-" + getSelectedMonth() + "-" + day)
                }

                override fun onMonthWheeled(index: Int, month: String) {
                    setTitleText(getSelectedYear() + "-" + month + "-" + getSelectedDay())
                }

                override fun onYearWheeled(index: Int, year: String) {
                    setTitleText(year + "-" + getSelectedMonth() + "-" + getSelectedDay())
                }
            })

            // The picked date is written into birthTv as "year-month-day", and submitProfile later
            // reads that text as the birthday.
            setOnDatePickListener { year, month, day -> birthTv.text = "$year-$month-$day" }
        }
    }
    /**
     * coverUrl, province, city, audioBean and tagIds must all be non-empty for submitProfile to
     * send anything. Each comes either from the fetched profile or from an upload, picker or
     * editor result.
     */
    private var coverUrl: String? = null
    private var province: String? = null
    private var city: String? = null
    private var audioBean: NewAudioBean? = null
    private var tagIds: List<Int?>? = null
    private var tagItems: ArrayList<TagItemBean>? = null
    private var activity: Activity? = null
    /**
     * Set to false by bindUserInfo while the profile is under review, and every editing click
     * checks it first. Playback and save do not check it; save is disabled separately.
     */
    private var mEditable = true

    private val avatarPickDialogHelper by avatarPickHelperLazy
    private val addressPicker by addressPickerLazy
    private val datePicker by datePickerLazy

    override fun requestLayoutId(): Int {
        return R.layout.profile_activity_edit
    }

    private val permissionHelper by permissionHelperLazy

    /**
     * Wires every clickable view to onClick, then requests the stored profile. A successful,
     * non-null parse is bound on the main thread, and an error is shown as a toast through message
     * 284.
     */
    override fun setViewData() {
        setTitle(getString(R.string.tittle_info_edit))
        uploadCoverView.setOnClickListener(this)
        locationTv.setOnClickListener(this)
        birthTv.setOnClickListener(this)
        recordVoiceBtn.setOnClickListener(this)
        playVoiceBtn.setOnClickListener(this)
        saveBtn.setOnClickListener(this)
        signTv.setOnClickListener(this)
        nameTv.setOnClickListener(this)
        tv_tag_add.setOnClickListener(this)
        this.activity = this
        TagManager.instance.getTags(object : Callback<List<TagItemBean>> {
            override fun onResult(tagList: List<TagItemBean>?) {

            }
        })

        // 用户名限制输入
        MaxTextLengthFilter(maxNameLength).setOnTextChangeListener(object : MaxTextLengthFilter.OnTextChangeListener {
            // Input is kept only when Utility.isValidInput accepts the inserted range
            // source[start, end).
            override fun acceptInput(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): Boolean {
                return Utility.isValidInput(source.subSequence(start, end))
            }

            // Shows the limit message with the two numbers 3 and 7 derived from maxNameLength.
            override fun onLimitExceeded() {
                ToastUtils.show(this@ProfileEditActivity,
                        java.lang.String.format(getString(R.string.limit_input),
                                (maxNameLength / 2).toString(),
                                maxNameLength.toString()))
            }


        })

        HttpAction.getInstance().getProfileDetail(object : HttpBusinessCallback() {
            override fun onSuccess(response: String?) {
                super.onSuccess(response)
                // A TypeToken keeps the generic DetailUserinfo type, so that data parses as that
                // class; both a null parse and a failed code are dropped silently.
                val dataMode = com.quararen.json.JsonUtil.fromJson<CommonParseModel<DetailUserinfo>>(response, object : TypeToken<CommonParseModel<DetailUserinfo>>() {

                }.type)
                if (dataMode != null && HttpFunction.isSuccess(dataMode.code)) {
                    // bindUserInfo writes to views, so it is posted to the main thread.
                    MainThreadHelper.runOnMainThread(Runnable { bindUserInfo(dataMode.data) })
                }
            }

            override fun onError(errorMsg: Map<String, *>?) {
                super.onError(errorMsg)
                uiHandler.obtainMessage(284, errorMsg.toString()).sendToTarget()
            }
        })
    }

    /**
     * Hides the play button when there is no clip path; otherwise the label is the clip time
     * followed by two quote marks, for example time 12 gives 12''.
     */
    private fun updateVoiceButton() {
        if (audioBean == null || TextUtils.isEmpty(audioBean!!.path)) {
            playVoiceBtn!!.visibility = View.GONE
        } else {
            playVoiceBtn!!.visibility = View.VISIBLE
            playVoiceBtn!!.text = audioBean!!.time.toString() + "''"
        }
    }

    private fun showLocation(province: String?, city: String?) {
        // Null parts become empty, and trim removes the separating space when one part is missing:
        // province "A" with city null shows "A".
        locationTv.text = "${StrUtil.nullToEmpty(province)} ${StrUtil.nullToEmpty(city)}".trim()
    }

    /**
     * Any exception from the RTC engine is swallowed. Audio is switched off before the recording
     * dialog opens and back on when its result arrives.
     */
    fun setLocalAudioEnabled(enabled: Boolean) {
        try {
            RtcEngineManager.instance.enableLocalAudio(enabled)
        } catch (e: Exception) {
        }

    }

    /** The voice dialog's recording, also from a dialog the system recreated with this screen. */
    override fun onResult(newAudioBean: NewAudioBean?) {
        // Local audio is re-enabled before the upload starts; a null recording makes the !! throw.
        setLocalAudioEnabled(true)
        uploadVoiceRecord(newAudioBean!!)
    }

    /**
     * Uploads the recorded file as "audio". Only code 200 counts as success, and the response
     * message then becomes the clip path used by playback and submit.
     */
    private fun uploadVoiceRecord(audioBean: NewAudioBean) {
        HttpAction.getInstance().uploadFile("audio", audioBean.path, null, object : HttpBusinessCallback() {
            override fun onSuccess(response: String?) {
                super.onSuccess(response)
                val httpResponse = com.quararen.json.JsonUtil.fromJson<HttpResponse<*>>(response, HttpResponse::class.java)
                if (httpResponse!!.code == 200) {
                    // With no clip yet, the recorded bean is adopted. An existing bean is updated
                    // in place: its path and time are overwritten.
                    if (this@ProfileEditActivity.audioBean == null) {
                        this@ProfileEditActivity.audioBean = audioBean
                    }
                    this@ProfileEditActivity.audioBean!!.path = httpResponse.message
                    this@ProfileEditActivity.audioBean!!.time = audioBean.time
                    MainThreadHelper.runOnMainThread(Runnable { updateVoiceButton() })
                } else {
                    uiHandler.obtainMessage(284,
                            getString(R.string.voice_upload_error) + " code:" + httpResponse.code).sendToTarget()
                }
            }

            override fun onError(errorMsg: Map<String, *>?) {
                super.onError(errorMsg)
                uiHandler.obtainMessage(284,
                        getString(R.string.voice_upload_error) + ":" + errorMsg).sendToTarget()
                uiHandler.obtainMessage(284, Unit)
            }
        })
    }

    /**
     * Fields are checked in a fixed order: cover, nickname, region, birthday, signature, voice,
     * tags. The first empty one shows its toast and stops the submit. Only a fully filled form
     * reaches the request.
     */
    private fun submitProfile() {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtils.show(this, R.string.tip_first_upload_cover_please)
            return
        }
        val nickName = nameTv.text.toString().trim()
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(this, R.string.tip_input_nick_name_please)
            return
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            ToastUtils.show(this, R.string.tip_choose_area_please)
            return
        }
        val birthday = birthTv.text.toString().trim()
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.show(this, R.string.tip_choose_birthday_please)
            return
        }
        val sign = signTv.text.toString().trim()
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.show(this, R.string.tip_input_autograph_please)
            return
        }
        if (audioBean == null || TextUtils.isEmpty(audioBean!!.path)) {
            ToastUtils.show(this, R.string.tip_upload_recording_please)
            return
        }
        if (tagIds == null || tagIds!!.isEmpty()) {
            ToastUtils.show(this, R.string.tip_choose_tabs_please)
            return
        }
        // On a success code, message 261 carries the server text, which leads doHandler to finish
        // the screen. Unless the user is a special user, the new nickname is also pushed to the IM
        // manager.
        HttpAction.getInstance().submitAnchorProfile(coverUrl, nickName, province, city, birthday, sign, audioBean, tagIds, object : HttpBusinessCallback() {
            override fun onSuccess(response: String) {
                super.onSuccess(response)
                try {
                    val commonModel = JsonUtil.fromJson(response, CommonModel::class.java)
                    if (commonModel != null) {
                        if (HttpFunction.isSuccess(commonModel.code)) {
                            uiHandler.obtainMessage(261, commonModel.message).sendToTarget()
                            if (!UserInfoMannager.isSpecialUser) {
                                ImMannager.getInstance().setNickName(nickName)
                            }
                        } else {
                            uiHandler.obtainMessage(284, commonModel.message).sendToTarget()
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

            }

            override fun onError(errorMap: Map<String, *>) {
                super.onError(errorMap)
                // Any transport error shows the generic save-failed text, not the error map.
                uiHandler.obtainMessage(284, getString(R.string.save_fail)).sendToTarget()
            }
        })
    }

    /**
     * Message 284 shows its String obj as a toast. Message 261 shows it, returns RESULT_OK and
     * closes the screen. Any other what is left to the base class.
     */
    override fun doHandler(msg: Message?) {
        super.doHandler(msg)
        when (msg!!.what) {
            284 -> {
                val tip = msg.obj as String
                ToastUtils.show(this, tip)
            }
            261 -> {
                val success = msg.obj as String
                ToastUtils.show(this, success)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely, including those meant for the avatar
        // picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == nickRequestCode) {
                nameTv.text = data!!.getStringExtra(nickExtraKey)
            } else if (requestCode == signRequestCode) {
                signTv.text = data!!.getStringExtra(signExtraKey)
            } else if (requestCode == tagRequestCode) {
                // The selected tags replace tagItems, and showTags then rebuilds tagIds from them.
                tagItems = data!!.getSerializableExtra(tagExtraKey) as ArrayList<TagItemBean>
                showTags(tagItems)
            } else {
                // Codes that are not this screen's own belong to the image picker, which starts
                // its own camera or gallery activities.
                avatarPickDialogHelper.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == uploadCoverView) {
            if (!mEditable) {
                return
            }
            // The chosen image is previewed from its local path at once. coverUrl changes only
            // after uploadCoverImage gets code 200, so a failed upload still leaves the preview
            // visible.
            avatarPickDialogHelper.showChooseDialog(Size.Tall, object : MediaCallback<String>() {
                override fun onSuccess(path: String?) {
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show(this@ProfileEditActivity, R.string.tip_photo_no_exist)
                        return
                    }
                    GlideHelper.loadImage(coverIv, path)
                    uploadCoverImage(path!!)
                }
            })
        } else if (v == locationTv) {
            if (!mEditable) {
                return
            }
            // Opens the region picker with three default names from resources preselected.
            addressPicker.showPicker(this, getString(R.string.zhejiang), getString(R.string.hangzhou), getString(R.string.xihu), object : AddressPickHelper.PickCallback {
                override fun onAddressEmpty() {
                    showToast(getString(R.string.tip_data_init_failed))
                }

                // Only the province and city names are stored; the county is ignored.
                override fun onAddressPicked(province: Province, city: City, county: County?) {
                    this@ProfileEditActivity.province = province.areaName
                    this@ProfileEditActivity.city = city.areaName
                    showLocation(this@ProfileEditActivity.province, this@ProfileEditActivity.city)
                }
            })
        } else if (v == birthTv) {
            if (!mEditable) {
                return
            }
            datePicker.show()
        } else if (v == signTv) {
            if (!mEditable) {
                return
            }
            EditInputActivity.start(activity, signTv.text.toString().trim(),
                    getString(R.string.sign), getString(R.string.please_input_sign),
                    maxSignLength, signExtraKey, signRequestCode)
        } else if (v == nameTv) {
            if (!mEditable) {
                return
            }
            EditInputActivity.start(activity, nameTv.text.toString().trim(), getString(R.string.xml_nick_name),
                    getString(R.string.please_input_nick), maxNameLength, nickExtraKey, nickRequestCode)
        } else if (v == tv_tag_add) {
            if (!mEditable) {
                return
            }
            SelectTagActivity.start(activity, tagExtraKey, tagItems, tagRequestCode)
        } else if (v == recordVoiceBtn) {
            if (!mEditable) {
                return
            }
            // Both permissions must be granted before recording. The dialog's result comes back
            // through onResult, which uploads the clip.
            permissionHelper.request(setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), object : PermissionCallback() {
                override fun onGranted() {
                    setLocalAudioEnabled(false)
                    val dialog = VoiceRecordDialog(this@ProfileEditActivity)
                    dialog.show(supportFragmentManager, "voice_record")
                }
            })
        } else if (v == playVoiceBtn) {
            // Plays only when a clip path exists, and swaps the button background between pause
            // and play icons as playback starts and stops.
            if (audioBean != null && !TextUtils.isEmpty(audioBean!!.path)) {
                PlayEngine.play(audioBean!!.path, null, object : PlayEngine.PlayListener {
                    override fun onPlayProgress(position: Int, duration: Int) {

                    }

                    override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int) {

                    }

                    override fun onPlayStart(startPlay: Boolean) {
                        playVoiceBtn.setBackgroundResource(R.drawable.ic_play_pause)
                    }

                    override fun onPlayStop(position: Int, endPlay: Boolean) {
                        playVoiceBtn.setBackgroundResource(R.drawable.ic_play_voice)
                    }
                })
            }
        } else if (v == saveBtn) {
            submitProfile()
        }
    }

    /**
     * Copies the server profile into the state fields, fills the views, then applies the review
     * lock and tags. updateVoiceButton runs last so it sees the new audioBean.
     */
    private fun bindUserInfo(userInfo: DetailUserinfo) {
        coverUrl = userInfo.cover
        province = userInfo.province
        city = userInfo.city
        audioBean = userInfo.audio
        GlideHelper.loadImage(coverIv, coverUrl)
        nameTv.text = userInfo.nickname
        genderTv.text = userInfo.sex
        showLocation(province, city)
        birthTv.text = userInfo.age
        signTv.text = userInfo.sign
        // While under review, the notice is shown, v_free is hidden, the save button is disabled
        // and dimmed to 0.4 alpha, and editing clicks are blocked.
        if (userInfo.is_check) {
            tv_examing.visibility = View.VISIBLE
            v_free.visibility = View.GONE
            saveBtn.isEnabled = false
            mEditable = false
            saveBtn.alpha = .4f
        } else {
            tv_examing.visibility = View.GONE
            v_free.visibility = View.VISIBLE
            saveBtn.isEnabled = true
            mEditable = true
            saveBtn.alpha = 1f
        }
        // A null tab list leaves any earlier tags in place; otherwise tagItems and tagIds are
        // taken from it.
        val tabInfoBeans = userInfo.tab
        if (tabInfoBeans != null) {
            tagItems = tabInfoBeans
            val tagList = ArrayList<Int>(tabInfoBeans.size)
            for (bean in tabInfoBeans) {
                tagList.add(bean.id)
            }
            tagIds = tagList
            showTags(tabInfoBeans)
        }
        updateVoiceButton()
    }

    /**
     * Rebuilds tagIds from the full list, but only the first two names get a label. With three
     * tags, tv_tag1 and tv_tag2 show the first two, and all three ids are submitted. A null list
     * hides both labels and leaves tagIds unchanged.
     */
    private fun showTags(tabInfoBeans: List<TagItemBean>?) {
        if (tabInfoBeans != null) {
            val tagList = ArrayList<Int?>(tabInfoBeans.size)
            for (bean in tabInfoBeans) {
                tagList.add(bean.id)
            }
            tagIds = tagList
            tv_tag1.visibility = View.GONE
            tv_tag2.visibility = View.GONE
            for (i in tabInfoBeans.indices) {
                if (i == 0) {
                    tv_tag1.text = tabInfoBeans[i].name
                    tv_tag1.visibility = View.VISIBLE
                } else if (i == 1) {
                    tv_tag2.text = tabInfoBeans[i].name
                    tv_tag2.visibility = View.VISIBLE
                }
            }
        } else {
            tv_tag1.visibility = View.GONE
            tv_tag2.visibility = View.GONE
        }
    }

    /**
     * Uploads the picked image as "cover". On code 200 the response message becomes coverUrl;
     * otherwise a toast shows the failure with its code.
     */
    private fun uploadCoverImage(path: String) {
        HttpAction.getInstance().uploadFile("cover", path, null, object : HttpBusinessCallback() {
            override fun onSuccess(response: String?) {
                super.onSuccess(response)
                val httpResponse = com.quararen.json.JsonUtil.fromJson<HttpResponse<*>>(response, HttpResponse::class.java)
                if (httpResponse!!.code == 200) {
                    coverUrl = httpResponse.message
                } else {
                    uiHandler.obtainMessage(284,
                            getString(R.string.tip_failed_upload_photo) + " code:" + httpResponse.code).sendToTarget()
                }
            }

            override fun onError(errorMsg: Map<String, *>?) {
                super.onError(errorMsg)
                uiHandler.obtainMessage(284,
                        getString(R.string.tip_failed_upload_photo) + ":" + errorMsg).sendToTarget()
            }
        })
    }

    companion object {
        /**
         * Starts the screen with no extras through startActivity, so the RESULT_OK set on save
         * reaches no caller.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProfileEditActivity::class.java))
        }
    }
}
