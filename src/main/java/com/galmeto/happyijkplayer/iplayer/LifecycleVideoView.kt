package com.galmeto.happyijkplayer.iplayer

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.galmeto.happyijkplayer.DefaultProgressController

/**
 * A video player view that follows its host's lifecycle: it pauses with the host, resumes what was
 * playing, and lets the player go when the host is destroyed. A controller drawn above the video
 * shows the cover, the play button and the progress.
 */
class LifecycleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleObserver {

    private val videoView = VideoView(context)
    private var controller: DefaultProgressController? = null
    private var prepared = false
    private var autoPlay = false
    private var resumeOnStart = false
    private var fullScreen = false

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        videoView.setOnPreparedListener {
            prepared = true
            if (autoPlay) start()
        }
        videoView.setOnCompletionListener { controller?.onPlayStateChanged(false) }
        videoView.setOnErrorListener { _, _, _ ->
            controller?.onPlayStateChanged(false)
            true
        }
    }

    fun setController(controller: DefaultProgressController) {
        this.controller?.let { removeView(it) }
        this.controller = controller
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        controller.attach(this)
    }

    /**
     * Loads a video. It plays when start is called, or by itself once ready if auto play is set.
     */
    fun setUp(url: String, headers: Map<String, String>?) {
        prepared = false
        autoPlay = false
        videoView.setVideoURI(Uri.parse(url), headers)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        if (autoPlay && prepared) start()
    }

    fun start() {
        videoView.start()
        controller?.onPlayStateChanged(true)
    }

    fun pause() {
        videoView.pause()
        controller?.onPlayStateChanged(false)
    }

    fun isPlaying(): Boolean = videoView.isPlaying

    fun getDuration(): Int = videoView.duration

    fun getCurrentPosition(): Int = videoView.currentPosition

    fun seekTo(position: Int) {
        videoView.seekTo(position)
    }

    /**
     * Stops the video and frees the player; setUp may load another one afterwards.
     */
    fun release() {
        exitFullScreen()
        videoView.stopPlayback()
        prepared = false
        autoPlay = false
        resumeOnStart = false
        controller?.onPlayStateChanged(false)
    }

    fun isFullScreen(): Boolean = fullScreen

    /** Hides the system bars so the video has the whole screen. */
    fun enterFullScreen() {
        fullScreen = true
        systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun exitFullScreen() {
        if (!fullScreen) return
        fullScreen = false
        systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onHostPause() {
        resumeOnStart = videoView.isPlaying
        if (resumeOnStart) pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onHostResume() {
        if (resumeOnStart) start()
        resumeOnStart = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onHostDestroy() {
        release()
    }
}
