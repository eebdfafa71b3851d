/*
 * Hold-to-record voice panel. Press and release callbacks from a VoiceRecordCircleView button
 * drive a RecordHelper, and the helper's record events update the wave animations, the progress
 * and the title text. A press starts a recording capped at maxRecordSeconds. The recorder's stop
 * event then either rejects a take that is too short or moves the button to completeState or
 * recordingState. A release in recordingState hands the file path and duration to callback as a
 * NewAudioBean, then releases the recorder and returns the button to idleState. Both listeners are
 * built in the constructor before setupViews registers them.
 */
package com.dramevik.chat.peiliao.view.chat_input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import cn.qssq666.voiceutil.RecordHelper
import cn.qssq666.voiceutil.record.RecordManagerI

import com.quararen.ut.callback.Callback
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.model.NewAudioBean
import com.dramevik.chat.peiliao.voice.VoiceRecordCircleView
import com.dramevik.chat.utils.ToastUtils

import kotlinx.android.synthetic.main.view_input_pan.view.*

import java.io.File
import java.io.IOException

class VoiceRecordPan : FrameLayout {

    private var recordFile: File? = null
    private val minRecordSeconds = 1
    private val maxRecordSeconds = 30

    /**
     * Created on first access, which is setupViews registering the listener during construction.
     */
    private val recordHelper: RecordHelper by lazy { RecordHelper() }
    public var callback: Callback<NewAudioBean>? = null

    private lateinit var touchCallback: VoiceRecordCircleView.TouchCallback

    private lateinit var recordEventlistener: RecordManagerI.OnRecordEventlistener

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        touchCallback = object : VoiceRecordCircleView.TouchCallback {



            override fun onRelease() {
                // A release in completeState sends nothing and only switches to recordingState, so
                // the next release delivers the recording.
                if (recordBtn.recordState == VoiceRecordCircleView.completeState) {
                    recordBtn.recordState = VoiceRecordCircleView.recordingState
                } else if (recordBtn.recordState == VoiceRecordCircleView.recordingState) {
                    val bean = NewAudioBean()
                    // The safe call leaves path null when the recorder has no file.
                    bean.path = recordHelper.recordManager.absoluteFilePa?.getAbsolutePath()
                    bean.time = recordHelper.recordManager.recordTime

                    callback?.onResult(bean)
                    recordHelper.recordManager.release()
                    recordBtn.recordState = VoiceRecordCircleView.idleState
                } else {
                    //取消录音
                    stopRecording()
                }
            }

            override fun onPress() {
                if (recordHelper.recordManager.isRecording()) {
                    return
                }

                // Presses are ignored whenever the button state is numerically at or above
                // recordingState, which includes states such as completeState if they are ordered
                // higher.
                if (recordBtn.recordState >= VoiceRecordCircleView.recordingState) {
                    return
                }

                try {
                    startRecording()
                } catch (e: IOException) {
                    e.printStackTrace()
                    stopRecording()
                    val builder = StringBuilder()
                    // The toast shows the localized message with the exception text appended.
                    ToastUtils.show(context, builder.append(context.getString(R.string.tip_cant_recording)).append(e.toString()).toString())
                }

            }
        }

        recordEventlistener = object : RecordManagerI.OnRecordEventlistener {
            override fun onRecordStart(data: Any?) {
                voiceAnima1.startWaveAnimation()
                voiceAnima2.startWaveAnimation()
                recordBtn.setProgress(0)
                recordTitleTv.setText("松开停止 0s")
            }

            override fun onRecordProgress(millions: Int) {
                // Integer division truncates, so 2999 ms shows as 2s.
                val seconds = millions / 1000
                recordBtn.setProgress(seconds)
                recordTitleTv.setText("松开停止 " + seconds + "s")

            }

            override fun onRecordStop(millions: Int, close: Boolean) {
                voiceAnima1.stopWaveAnimation()
                voiceAnima2.stopWaveAnimation()
                val seconds = millions / 1000
                // For example, 900 ms gives 0 seconds, below the 1-second minimum. The UI is reset
                // and recordFile is not updated, while the button state stays unchanged.
                if (seconds < minRecordSeconds) {
                    recordTitleTv.setText("按住录音")
                    recordBtn.setProgress(0)
                    ToastUtils.show(context, R.string.tip_recording_time_too_short)
                } else {
                    recordFile = recordHelper.recordManager.absoluteFilePa ;
                    recordTitleTv.setText("已录音 " + seconds + "s")
                    // The close flag from the recorder decides whether the button moves to
                    // completeState or recordingState.
                    if (close) {
                        recordBtn.recordState = VoiceRecordCircleView.completeState
                    } else {
                        recordBtn.recordState = VoiceRecordCircleView.recordingState
                    }
                }
            }
        }

        setupViews()

    }

    fun setupViews() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_input_pan, this, false))
        recordBtn.setMaxProgress(maxRecordSeconds)
        recordBtn.setTouchCallback(touchCallback)
        recordHelper.setListener(recordEventlistener)


    }

    private fun startRecording() {
        recordHelper.recordManager.startRecord(maxRecordSeconds)
    }

    private fun stopRecording() {
        recordHelper.recordManager.stopRecord()
    }
}
