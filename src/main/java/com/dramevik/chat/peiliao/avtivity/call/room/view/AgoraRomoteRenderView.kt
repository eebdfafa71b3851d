/*
 * Shows one remote user's video. setupRemoteVideo replaces any child with an inflated
 * AgoraTextureView. It initializes that view on the EGL context of the RtcEngineManager texture
 * source, sets it to RGBA byte-array frames, and registers it with the engine as the renderer for
 * the given uid.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.view

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager

import io.agora.rtc.mediaio.AgoraTextureView
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.mediaio.TextureSource

class AgoraRomoteRenderView : FrameLayout, LifecycleObserver {

    /**
     * Uid from the last setupRemoteVideo call, 0 before any.
     */
    var mUid = 0

    /**
     * Reading this before setupRemoteVideo throws, because it is lateinit.
     */
    private lateinit var mAgoraTextureView: AgoraTextureView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Each call inflates a fresh view and drops the previous one.
     */
    fun setupRemoteVideo(uid: Int) {
        mUid = uid
        removeAllViews()
        mAgoraTextureView =
            LayoutInflater.from(context).inflate(R.layout.agora_remote_view, this, false)
                    as AgoraTextureView
        addView(mAgoraTextureView)
        mAgoraTextureView?.visibility = View.VISIBLE
        // The cast throws if no texture source exists yet, so that source must be set up first.
        val source = RtcEngineManager.instance.getTextureSource() as TextureSource
        mAgoraTextureView?.apply {
            init(source.eglContext)
            setBufferType(MediaIO.BufferType.BYTE_ARRAY)
            setPixelFormat(MediaIO.PixelFormat.RGBA)
        }
        val mRtcEngine = RtcEngineManager.instance.getEngine()
        // From here the engine draws frames for this uid into the new view.
        mRtcEngine.setRemoteVideoRenderer(uid, mAgoraTextureView)
    }

    fun init() {

    }

}
