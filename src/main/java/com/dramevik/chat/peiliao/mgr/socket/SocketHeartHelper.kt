/*
 * Sends "PING" through SocketManager every 25 seconds on the handler's thread until stopHeart
 * removes the pending callback.
 */
package com.dramevik.chat.peiliao.mgr.socket

import android.os.Handler
import android.util.Log

class SocketHeartHelper {
    
    val handler = Handler()
    
    private val heartRunnable = object : Runnable {
        override fun run() {
            Log.e("JWebSocketClient", "in socket heart send msg")
            SocketManager.sendMessage("PING")
            handler.postDelayed(this, 25000)
        }
    }

    fun stopHeart(){
        handler.removeCallbacks(heartRunnable)
    }

    fun startHeart(){
        // Removing the callback first keeps repeated startHeart calls from running two ping
        // chains.
        handler.removeCallbacks(heartRunnable) //每隔25s发送一个心跳包给服务器
        handler.post(heartRunnable)
    }

    companion object
}
