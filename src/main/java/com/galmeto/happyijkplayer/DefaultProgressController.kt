package com.galmeto.happyijkplayer

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.galmeto.happyijkplayer.iplayer.LifecycleVideoView

/**
 * The layer over the video: a cover image until playback starts, a play button while it is
 * stopped, a progress bar that also seeks, and a button that switches full screen. A tap on the
 * playing video pauses it.
 */
class DefaultProgressController(context: Context) : FrameLayout(context) {

    private val cover = ImageView(context)
    private val play = ImageView(context)
    private val progress = SeekBar(context)
    private val fullScreen = ImageView(context)
    private var player: LifecycleVideoView? = null

    private val progressUpdate = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (p.isPlaying()) {
                progress.max = p.getDuration()
                progress.progress = p.getCurrentPosition()
                postDelayed(this, 500)
            }
        }
    }

    init {
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        play.setImageResource(android.R.drawable.ic_media_play)
        addView(play, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            rightMargin = (48 * resources.displayMetrics.density).toInt()
        })
        fullScreen.setImageResource(android.R.drawable.ic_menu_zoom)
        addView(fullScreen, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun imageView(): ImageView = cover

    fun playButton(): ImageView = play

    fun attach(player: LifecycleVideoView) {
        this.player = player
        play.setOnClickListener { player.start() }
        setOnClickListener { if (player.isPlaying()) player.pause() }
        fullScreen.setOnClickListener {
            if (player.isFullScreen()) player.exitFullScreen() else player.enterFullScreen()
        }
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                if (fromUser) player.seekTo(value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Playing hides the cover and the play button and follows the progress; stopping shows the play
     * button again.
     */
    fun onPlayStateChanged(playing: Boolean) {
        removeCallbacks(progressUpdate)
        if (playing) {
            cover.visibility = GONE
            play.visibility = GONE
            post(progressUpdate)
        } else {
            play.visibility = VISIBLE
        }
    }
}
