/*
 * Receives keyboard height reports through the KeyboardHeightObserver callback and applies them to
 * a placeholder child view with id vTemp. The lifecycle handlers register this view as the
 * provider's observer on resume, unregister it on pause and close the provider on destroy, so
 * height reports reach it only between resume and pause.
 */
package com.dramevik.chat.peiliao.view.chat_input

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.view.View
import android.widget.FrameLayout

import com.quararen.base.utils.kb.KeyboardHeightObserver
import com.quararen.base.utils.kb.KeyboardHeightProvider
import com.dramevik.chat.R

/**
 * The host lifecycle must deliver pause, resume and destroy events here. Events that arrive
 * while keyboardHeightProvider is not assigned are ignored.
 */
class ChatInputEdit protected constructor() : FrameLayout(null),
    KeyboardHeightObserver, LifecycleObserver {

    /**
     * Each lifecycle handler checks isInitialized first, because reading a lateinit property
     * before it is assigned throws.
     */
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    private var keyboardOriginHeight = 0

    private val pageList by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf<View>()
    }

    // Sizes the placeholder view to the keyboard height and shows it; hides it when the keyboard is gone
    private fun setKeyboardOriginHeight(height: Int) {
        keyboardOriginHeight = height
        if (height > 0) {
            val p = findViewById<View>(R.id.vTemp).layoutParams
            // The height is applied only while the placeholder still has height 0, so the first
            // positive report fixes its size: reports of 800 and then 700 leave it at 800.
            if (p.height == 0) {
                p.height = height
                findViewById<View>(R.id.vTemp).layoutParams = p
            }
            if (findViewById<View>(R.id.vTemp).visibility == GONE) {
                findViewById<View>(R.id.vTemp).visibility = VISIBLE
            }
        } else {
            if (findViewById<View>(R.id.vTemp).visibility == VISIBLE) {
                findViewById<View>(R.id.vTemp).visibility = GONE
            }
        }
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        setKeyboardOriginHeight(height)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (::keyboardHeightProvider.isInitialized) keyboardHeightProvider.close()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (::keyboardHeightProvider.isInitialized) keyboardHeightProvider.setKeyboardHeightObserver(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (::keyboardHeightProvider.isInitialized) keyboardHeightProvider.setKeyboardHeightObserver(this)
    }

}
