/*
 * Shows a bottom dialog where the user holds a circular button to record a voice clip, previews or
 * deletes it, and then returns it as a NewAudioBean. Touches on recordBtn drive recording through
 * touchCallback, and RecordHelper reports start, progress and stop to recordEventListener. Those
 * events set the button state, progress and title that the next touch reads. recordFile is set
 * only when a stop yields at least minRecordSeconds, and delete clears it. The listeners are wired
 * in onActivityCreated, and onDismiss stops any recording, releases the recorder and stops
 * playback.
 */
package com.dramevik.chat.peiliao.voice

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.qssq666.voiceutil.PlayEngine
import cn.qssq666.voiceutil.RecordHelper
import cn.qssq666.voiceutil.record.RecordManagerI

import com.quararen.ut.callback.Callback
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.NewAudioBean
import com.dramevik.chat.utils.ToastUtils

import kotlinx.android.synthetic.main.voice_dialog_record.*

import java.io.File
import java.io.IOException

/**
 * Kotlin generates a no-argument constructor because callback has a default, so an instance the
 * system recreates has a null callback; it then hands the result to the host that shows it.
 */
@SuppressLint("ValidFragment")
class VoiceRecordDialog(
    private var callback: Callback<NewAudioBean>? = null
) : DialogFragment(), View.OnClickListener {
    /**
     * Compared with whole seconds, so a 2999 ms recording counts as 2 s and is discarded, while a
     * 3000 ms recording is kept.
     */
    private val minRecordSeconds = 3
    /**
     * Passed to startRecord as the limit and used as the button's maxProgress, so progress counted
     * in seconds fills the ring at 30.
     */
    private val maxRecordSeconds = 30
    /**
     * Holds the kept clip for preview and delete. It stays null until a long enough recording
     * stops, and delete sets it back to null.
     */
    private var recordFile: File? = null
    private val recordHelper by lazy { RecordHelper() }

    private val touchCallback = object : VoiceRecordCircleView.TouchCallback {
        override fun onRelease() {
            // Completing or recording state here means a stop already kept a clip. Any other state
            // means a recording is still live, so the else branch stops it.
            if (recordBtn.recordState == VoiceRecordCircleView.completeState) {
                recordBtn.recordState = VoiceRecordCircleView.recordingState
            } else if (recordBtn.recordState == VoiceRecordCircleView.recordingState) {
                // Hand the finished recording to the caller and close the dialog
                val bean = NewAudioBean()
                bean.path = recordHelper.recordManager.absoluteFilePa?.absolutePath
                bean.time = recordHelper.recordManager.recordTime
                // callback is null when neither the constructor nor onAttach supplied one. The
                // result is then dropped, but the dialog still closes.
                callback?.onResult(bean)
                recordHelper.recordManager.release()
                dismiss()
            } else {
                stopRecording()
            }
        }

        override fun onPress() {
            if (recordHelper.recordManager.isRecording()) {
                return
            }

            // Treats recordingState and any state above it as having a kept clip, so the user must
            // delete before recording again.
            if (recordBtn.recordState >= VoiceRecordCircleView.recordingState) {
                return
            }

            try {
                startRecording()
            } catch (e: IOException) {
                e.printStackTrace()
                // Stops the recorder after a failed start. context!! assumes the dialog is still
                // attached.
                stopRecording()
                ToastUtils.show(context, context!!.getString(R.string.tip_cant_recording) + e.toString())
            }
        }
    }
    private val recordEventListener = object : RecordManagerI.OnRecordEventlistener {
        override fun onRecordStop(recordedTime: Int, hasEnoughTime: Boolean) {
            // The animations stop for both discarded and kept recordings.
            voiceAnima1.stopWaveAnimation()
            voiceAnima2.stopWaveAnimation()
            val seconds = recordedTime / 1000
            // Recordings shorter than the minimum are discarded
            if (seconds < minRecordSeconds) {
                recordTitleTv.text = "按住录音"
                recordBtn.progress = 0
                ToastUtils.show(context, R.string.tip_recording_time_too_short)
            } else {
                recordFile = recordHelper.recordManager.absoluteFilePa
                recordTitleTv.text = "已录音 ${seconds}s"
                // hasEnoughTime picks the state the next release acts on. completeState is moved
                // back to recordingState, and recordingState delivers the result.
                if (hasEnoughTime) {
                    recordBtn.recordState = VoiceRecordCircleView.completeState
                } else {
                    recordBtn.recordState = VoiceRecordCircleView.recordingState
                }
                prelistenerView.visibility = View.VISIBLE
                deleteView.visibility = View.VISIBLE
            }
        }

        override fun onRecordStart(o: Any?) {
            voiceAnima1.startWaveAnimation()
            voiceAnima2.startWaveAnimation()
            // Resets the ring before progress callbacks fill it.
            recordBtn.progress = 0
            recordTitleTv.text = "松开停止 0s"
        }

        override fun onRecordProgress(recordedTime: Int) {
            val seconds = recordedTime / 1000
            // Integer division keeps the ring in whole seconds, so 12500 ms shows 12s.
            recordBtn.progress = seconds
            recordTitleTv.text = "松开停止 ${seconds}s"
        }
    }

    private fun startRecording() {
        recordHelper.recordManager.startRecord(maxRecordSeconds)
    }

    private fun stopRecording() {
        recordHelper.recordManager.stopRecord()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (callback == null) {
            // Falls back to the parent fragment, else the activity. as? leaves callback null when
            // neither implements Callback.
            callback = (parentFragment ?: activity) as? Callback<NewAudioBean>
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the synthetic view references resolve to the inflated
        // layout.
        recordBtn.maxProgress = maxRecordSeconds
        recordBtn.touchCallback = touchCallback
        prelistenerBtn.setOnClickListener(this)
        deleteBtn.setOnClickListener(this)
        recordHelper.setListener(recordEventListener)
    }

    override fun onClick(v: View?) {
        when (v) {
            prelistenerBtn -> {
                // Preview does nothing until a kept clip exists. The listener swaps the button
                // between the pause and preview icons.
                recordFile?.let { file ->
                    PlayEngine.play(
                        file.absolutePath,
                        null,
                        object : PlayEngine.PlayListener {
                            override fun onPlayStart(p0: Boolean) {
                                prelistenerBtn.setBackgroundResource(R.drawable.voice_record_pause)
                            }

                            override fun onPlayProgress(p0: Int, p1: Int) {

                            }

                            override fun onPlayStop(p0: Int, p1: Boolean) {
                                prelistenerBtn?.setBackgroundResource(R.drawable.voice_record_prelistener)
                            }

                            override fun onBufferingUpdate(player: MediaPlayer?, percent: Int) {

                            }
                        })
                }
            }

            deleteBtn -> {
                // Deleting the file, clearing recordFile and returning to idleState lets onPress
                // start a fresh recording.
                if (recordFile?.exists() == true) {
                    recordFile?.delete()
                }
                recordFile = null
                recordTitleTv.text = "按住录音"
                recordBtn.progress = 0
                recordBtn.recordState = VoiceRecordCircleView.idleState
                voiceAnima1.resetOffsets()
                voiceAnima2.resetOffsets()
                // Stops any preview of the deleted clip before hiding its controls.
                PlayEngine.stop()
                prelistenerView.visibility = View.GONE
                deleteView.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.voice_dialog_record, container, false)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Ends a live recording before release. This also runs when a touch outside cancels the
        // dialog.
        if (recordHelper.recordManager.isRecording()) {
            stopRecording()
        }
        recordHelper.recordManager.release()
        super.onDismiss(dialog)
        PlayEngine.stop()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists. Bottom gravity with full width and
        // wrapped height places the dialog along the screen's lower edge.
        val dialogWindow = dialog.window
        val wl = dialogWindow.attributes
        wl.gravity = Gravity.BOTTOM
        dialog.window.attributes = wl
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.BottomViewWhiteWithDim)
        // An outside touch dismisses the dialog, which reaches the cleanup in onDismiss.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setWindowAnimations(R.style.AnimBottomIn)
        return dialog
    }
}
