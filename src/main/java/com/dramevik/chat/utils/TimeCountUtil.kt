/*
 * Counts down from a start time in one-second steps on a Handler and reports each remaining value
 * to a listener. It calls finish once the count reaches zero. start sends the first tick, and each
 * tick reports the current remainingMillis, then subtracts 1000 and schedules the next tick one
 * second later. Lifecycle callbacks mute reporting while paused, but the count keeps dropping. On
 * destroy they clear every queued message.
 */
package com.dramevik.chat.utils

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Message
import android.util.Log

class TimeCountUtil(private var millisInFuture: Long): LifecycleObserver {
    var remainingMillis: Long = 0
    private var paused = false
    private var running = false
    val tickMessage = 102
    private var listener: TimeCountUtilListener? = null
    fun setListener(listener: TimeCountUtilListener?) {
        this.listener = listener
    }

    // Ticks once per second until the remaining time runs out, then finishes after a short delay
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(){
        override fun handleMessage(msg: Message) {
            if (msg.what == tickMessage) {
                onTick(remainingMillis)
                // Starting from 3000 ms, the listener sees 3000, 2000, 1000 and 0. The zero tick
                // stops scheduling, and finish runs 500 ms later.
                if (remainingMillis <= 0) {
                    running = false
                    removeMessages(tickMessage)
                    postDelayed(
                        { finish() },
                        500
                    )
                    return
                }
                remainingMillis -= 1000
                sendEmptyMessageDelayed(tickMessage, 1000)
            }
        }
    }

    private fun sendTick() {
        handler.sendEmptyMessage(tickMessage)
    }

    /**
     * Takes effect on the next tick; it neither starts nor restarts the countdown.
     */
    fun setRemaining(remaining: Long) {
        remainingMillis = remaining
    }

    fun finish() {
        handler.removeMessages(tickMessage)
        running = false
        listener?.onFinish()
    }

    fun start() {
        // A second start while a chain is running is ignored, so two tick chains never count down
        // at once.
        if (running) {
            return
        }
        running = true
        sendTick()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Queued ticks and a finish already posted with postDelayed are removed.
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        paused = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause(activity: LifecycleOwner) {
        paused = true
    }

    fun isRunning(): Boolean {
        return running
    }

    fun onTick(millis: Long) {
        running = true
        if (paused) {
            return
        }
        listener?.onTick(millis)
        Log.d("onTick","onTick $millis")
    }


    interface TimeCountUtilListener {
        fun onFinish()
        fun onTick(millis: Long)
    }

    init {
        remainingMillis = millisInFuture
    }
}
