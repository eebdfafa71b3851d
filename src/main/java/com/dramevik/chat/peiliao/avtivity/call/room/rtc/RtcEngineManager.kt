/*
 * A single shared object that wraps one Agora RtcEngine for video calls. On first access it
 * creates the engine, enables video and picks an encoder profile from the user type. Engine
 * callbacks reach mRtcEventHandler, which logs them and passes some of them on to handlers added
 * with addListener. Both leaveChannel and createTextureSource empty that list, so screens must
 * register again after calling either one. MyTextureSource is an external video source that keeps
 * the frame consumer, so callers can push frames through getConsumer.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.rtc

import android.util.Log
import com.dramevik.chat.R
import com.dramevik.chat.application.App
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.gl.EglBase
import io.agora.rtc.mediaio.IVideoFrameConsumer
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.mediaio.TextureSource
import io.agora.rtc.video.VideoEncoderConfiguration
import java.util.concurrent.CopyOnWriteArrayList

object RtcEngineManager {

    /**
     * Points to the same object, so callers can write RtcEngineManager.instance in the singleton
     * style.
     */
    val instance = this

    private val TAG = "RtcEngineManager"
    private var textureSource: MyTextureSource? = null
    /**
     * Assigned in initRtcEngine, which init calls before anything else, so the other members never
     * see it unset; calling initRtcEngine again replaces the engine.
     */
    lateinit var mRtcEngine: RtcEngine
    /**
     * Callbacks iterate this list with forEach; listeners may be added or removed meanwhile.
     */
    private val listeners = CopyOnWriteArrayList<IRtcEngineEventHandler>()

    // Logs engine callbacks and forwards most of them to the registered listeners
    private val mRtcEventHandler = object : IRtcEngineEventHandler() {
        private val tag = "IRtcEngineEventHandler"

        // Errors are only logged; listeners never receive them.
        override fun onError(err: Int) {
            super.onError(err)
            Log.e(tag, "onError "+err)

        }

        // Logged only and not passed on to listeners.
        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            Log.d(tag, "onFirstLocalVideoFrame "+width+" "+height+" "+elapsed)
        }

        override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
            Log.d(tag, "onFirstRemoteAudioFrame "+uid)
            listeners.forEach { it.onFirstRemoteAudioFrame(uid, elapsed) }
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            Log.d(tag, "onFirstRemoteVideoDecoded $uid$width $height $elapsed")
            listeners.forEach { it.onFirstRemoteVideoDecoded(uid, width, height, elapsed) }
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            Log.d(tag, "onFirstRemoteVideoFrame $uid$width $height $elapsed")
            listeners.forEach { it.onFirstRemoteVideoFrame(uid, width, height, elapsed) }
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            Log.d(tag, "onJoinChannelSuccess "+channel+" "+uid+" ")
            listeners.forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            listeners.forEach { it.onNetworkQuality(uid, txQuality, rxQuality) }
        }

        // A rejoin after a dropped connection is not passed on; listeners only hear about the
        // first join.
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            Log.d(tag, "onRejoinChannelSuccess "+channel+" "+uid+" "+elapsed)
        }

        override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
            Log.d(tag, "onUserEnableLocalVideo $enabled")
            listeners.forEach { it.onUserEnableLocalVideo(uid, enabled) }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            listeners.forEach { it.onUserJoined(uid, elapsed) }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            Log.d(tag, "onUserOffline "+reason+"  ${listeners.size}")
            listeners.forEach { it.onUserOffline(uid, reason) }
        }

        override fun onWarning(warn: Int) {
            Log.w(tag, "onWarning $warn")
        }

        // These four callbacks do nothing and are not passed on.
        override fun onLastmileQuality(quality: Int) {

        }
        override fun onLeaveChannel(stats: RtcStats?) {

        }
        override fun onRtcStats(stats: RtcStats) {

        }
        override fun onUserMuteVideo(uid: Int, muted: Boolean) {

        }

    }

    /**
     * Runs once, on the object's first use; enableVideo needs the engine that initRtcEngine has
     * just created.
     */
    init {
        initRtcEngine()
        mRtcEngine.enableVideo()
        // The flag is read only here, so changing it later does not change the profile. Special
        // users get 960x720 at 400 → 1000 bitrate (15 fps, fixed portrait); everyone else gets
        // 480x360 at bitrate 400.
        if (UserInfoMannager.instance.isSpecialUser){
            mRtcEngine.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_960x720,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    1000,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )

        }else{
            mRtcEngine.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_480x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    400,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )

        }
    }

    fun initRtcEngine() {
        App.getContext()
            .run {
                try {
                   // The engine is built with the app id from resources and with the handler
                   // above, so all engine events go through that handler.
                   mRtcEngine = RtcEngine.create(
                        this,
                        getString(R.string.agora_app_id),
                        mRtcEventHandler
                    )

                } catch (e: Exception) {
                    Log.e(TAG, Log.getStackTraceString(e))

                    // A create failure is rethrown, so the object's initialization fails instead
                    // of leaving mRtcEngine unset.
                    throw RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e))
                }
            }
    }

    /**
     * Returns null until createTextureSource has run.
     */
    fun getTextureSource():MyTextureSource?=textureSource

    fun leaveChannel(){
        mRtcEngine.leaveChannel()
        // Removes every listener, including those added by screens that are still showing.
        listeners.clear()
    }

    fun createTextureSource(){
        // Built with no EGL context at 640x480; the RGBA format is set before the source is given
        // to the engine.
        textureSource = MyTextureSource(null,640,480)
        (textureSource as MyTextureSource).setPixelFormat(MediaIO.PixelFormat.RGBA)
        mRtcEngine.setVideoSource(textureSource)
        // This also drops all listeners, so addListener must be called after this method.
        listeners.clear()
    }

    fun getEngine():RtcEngine=mRtcEngine

    fun enableLocalAudio(enabled: Boolean) {
        mRtcEngine.enableLocalAudio(enabled)
    }

    fun removeListener(lister: IRtcEngineEventHandler) {
        listeners.remove(lister)
    }
    fun addListener(lister: IRtcEngineEventHandler) {
        listeners.add(lister)
    }

    fun joinChannel(channel: String, uid: Int) {
        // Joins without a token and with "peiliao_chat" as the optional info; the result reaches
        // listeners through onJoinChannelSuccess.
        mRtcEngine.joinChannel(
            null,
            channel, "peiliao_chat", uid
        )
    }

    /**
     * Tells the engine it supplies byte-array buffers; started follows the capturer's lifecycle,
     * but nothing shown here reads it.
     */
    class MyTextureSource(context: EglBase.Context?, width: Int, height: Int) : TextureSource(context, width, height) {
        private var started = false

        private var consumer: IVideoFrameConsumer? = null

        override fun getBufferType(): Int {
            return MediaIO.BufferType.BYTE_ARRAY.intValue()
        }

        override fun onCapturerStarted(): Boolean {
            started = true
            return true
        }

        override fun onCapturerStopped() {
            started = false
        }

        override fun onCapturerOpened(): Boolean {
            // Copies the base class's consumer when the capturer opens; getConsumer returns null
            // before that.
            consumer = mConsumer.get()
            return true
        }

        /**
         * Closing clears started but keeps the consumer it already took.
         */
        override fun onCapturerClosed() {
            started = false
        }

        fun getConsumer(): IVideoFrameConsumer? {
            return consumer
        }

        fun setPixelFormat(pixelFormat: MediaIO.PixelFormat) {
            // Writes the base class's mPixelFormat field as the format's int value.
            mPixelFormat = pixelFormat.intValue()
        }
    }
}
