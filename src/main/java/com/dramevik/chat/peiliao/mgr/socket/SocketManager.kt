/*
 * Keeps one WebSocket to AppConfig.SOCKET_HOST for the logged-in user, with a heartbeat and
 * automatic reconnect. connect() builds a signed URL and opens a JWebSocketClient. onOpen resets
 * the retry counter and starts the heartbeat. onClose stops the heartbeat and, unless disconnect()
 * set isManualClose, posts reconnectRunnable 5 seconds later on the heartbeat handler. That
 * runnable calls client.reconnect() up to six times before switching to a blocking dialog, and
 * checkConnectAfterNetAvailable restarts the count from zero. The flags are @Volatile because
 * socket callbacks run on the library's threads.
 */
package com.dramevik.chat.peiliao.mgr.socket

import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.quararen.ut.AppCache
import com.dramevik.chat.application.AppManager
import com.dramevik.chat.R
import com.dramevik.chat.application.App
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.peiliao.dialog.CommonTipDialog
import com.dramevik.chat.peiliao.remote.RoomWindowManager
import com.dramevik.chat.utils.AuthSecretUtil
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake

object SocketManager {

    /**
     * Replaced by each openSocket; reconnect() reuses the same instance.
     */
    private var client: JWebSocketClient? = null

    private var url: String = ""

    /**
     * The number of reconnect attempts since the last successful onOpen.
     */
    private var reconnectCount = 0

    @Volatile
    private var isManualClose = false

    @Volatile
    private var isConnected = false

    private val heartHelper = SocketHeartHelper()

    /**
     * Cleared only in onClose, so it blocks overlapping retries while an attempt is still pending.
     */
    @Volatile
    private var isReconnecting = false

    public fun isConnected(): Boolean = isConnected

    public fun setConnected(isConnected: Boolean) {
        this.isConnected = isConnected
    }


    /**
     * Does nothing when there is no client. A send on a socket that is not open throws, and that
     * exception is printed and swallowed here.
     */
    fun sendMessage(msg: String) {
        try {
            client?.send(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun connect(uid: String, token: String) {
        // While a socket is open, the call is ignored, even if the uid or token is different.
        if (client != null && client?.isOpen == true) {
            return
        }
        val s = "ws://" + AppConfig.SOCKET_HOST
        // Only this query string is signed with the token, and the signature is sent as the token
        // parameter; for uid 7 the signed text ends in "&uid=7".
        val param = "app=" + AppConfig.APP_ID + "&tune=" + AppConfig.TUNE + "&uid=" + uid
        url = s + "?" + param + "&token=" + AuthSecretUtil.sign(param, token)
        openSocket()

    }

    fun disconnect() {
        // The flag is set before close() so that onClose sees it and skips the reconnect.
        isManualClose = true
        client?.close()
    }

    private fun openSocket() {
        isManualClose = false
        Log.e("JWebSocketClient", "reconnect(   )     " + Thread.currentThread().id + "  ")
        try {
            val uri = URI.create(url)
            client = JWebSocketClient(uri)
            client?.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class JWebSocketClient(serverUri: URI) : WebSocketClient(serverUri, Draft_6455()) {

        override fun onOpen(handshakedata: ServerHandshake) {
            Log.e("JWebSocketClient", "onOpen()")
            reconnectCount = 0
            heartHelper.startHeart()
            setConnected(true)
        }

        override fun onMessage(message: String) {
            Log.e("JWebSocketClient", "onMessage(   )     " + message + "  " + Thread.currentThread().id + "  ")
        }

        override fun onError(ex: java.lang.Exception) {
            Log.e("JWebSocketClient", "onError() " + ex.cause + "    " + ex.message + "  ")
        }

        override fun onClose(code: Int, reason: String, remote: Boolean) {
            Log.e("JWebSocketClient", "onClose() " + code + " " + reason + "  " + remote + "   " + Thread.currentThread().id + " ")
            heartHelper.stopHeart()
            setConnected(false)
            isReconnecting = false
            if (isManualClose) {
                return
            }
            // 5 s backoff on the heartbeat handler, so the retry runs on that handler's thread
            // rather than the socket thread.
            heartHelper.handler.postDelayed(reconnectRunnable, 5000)
        }
    }

    private val reconnectRunnable = object : Runnable {
        override fun run() {
            if (isManualClose) {
                return
            }
            if (isReconnecting) {
                return
            }
            if (client?.isOpen == true) {
                return
            }
            // The count is read before it is incremented, so the tip appears on the second and
            // fifth attempts.
            if (reconnectCount == 1 || reconnectCount == 4) {
                val tip = AppCache.getContext().getString(R.string.tip_net_bad_o)
                RoomWindowManager.showText(tip)
            }
            // Counts 0 to 5 make six attempts. At 6 the else branch schedules no further retry, so
            // retrying resumes only after onOpen or checkConnectAfterNetAvailable resets the
            // count.
            if (reconnectCount <= 5) {
                isReconnecting = true
                reconnectCount ++
                isReconnecting = true
                client?.reconnect()
            } else {
                val activity = AppManager.getInstance().currentActivity()
                if (activity != null && activity is AppCompatActivity) {
                    // The dialog needs an AppCompatActivity for its fragment manager and is shown
                    // only while an activity is counted; otherwise the failure goes unreported.
                    if (App.getInstance().mActivityCount > 0) {
                        val tipDialog = CommonTipDialog.TipBuild().apply {
                            setMessage(activity.getString(R.string.tip_net_bad_o))
                            setCancelable(false)
                        }.build()
                        tipDialog.showDialog(activity.supportFragmentManager)
                    }

                }
            }
        }
    }

    /**
     * Sets isReconnecting before reconnecting so that a reconnectRunnable firing in the meantime
     * returns early. The counter resets so that the full six attempts are available again.
     */
    fun checkConnectAfterNetAvailable () {
        Log.e("JWebSocketClient", "checkConnectAfaterNetAvaliable(   )     " + isReconnecting + "   ")
        if (isManualClose) {
            return
        }
        if (isReconnecting) {
            return
        }
        isReconnecting = true
        if (client?.isOpen == true) {
            return
        }
        reconnectCount = 0
        client?.reconnect()
    }

}
