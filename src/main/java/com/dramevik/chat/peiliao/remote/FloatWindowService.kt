/*
 * Runs as a sticky foreground service that shows the floating room window while overlay permission
 * is held and removes the window when destroyed. onCreate registers a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS. onStartCommand shows the window and then promotes the service to
 * foreground, and onDestroy hides the window and unregisters that same receiver. Tapping the
 * notification opens TabMenuActivity.
 */
package com.dramevik.chat.peiliao.remote

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import com.dramevik.chat.R
import com.dramevik.chat.application.App

class FloatWindowService : Service() {

    /**
     * Fixed id for startForeground; each start command posts under the same id, so the
     * notification is replaced rather than added again.
     */
    private val notificationId = -1001
    /**
     * Created on first use in onCreate; the same instance is unregistered in onDestroy.
     */
    private val homeWatcherReceiver by lazy {
        HomeWatcherReceiver()
    }

    override fun onCreate() {
        super.onCreate()
        val homeFilter =
                IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(homeWatcherReceiver, homeFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        RoomWindowManager.hide()
        homeWatcherReceiver?.apply {
            unregisterReceiver(homeWatcherReceiver)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command tries again, and RoomWindowManager.show returns early when the window
        // is already visible.
        showRoomWindowIfAllowed()
        startForeground(notificationId, buildForegroundNotification())
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    private fun showRoomWindowIfAllowed() {
        // With permission already held, the requestPermission call inside show returns true at
        // once instead of opening a dialog.
        if (FloatPermissionManager.instance.hasPermission(App.context)) {
            RoomWindowManager.show(this)
        }
    }

    private fun buildForegroundNotification(): Notification {

        val builder = Notification.Builder(this)
        val nfIntent = Intent(Intent.ACTION_VIEW)
        nfIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Names the activity by its class name string instead of a class reference.
        nfIntent.component = ComponentName(this, "com.dramevik.chat.activity.TabMenuActivity")
        nfIntent.flags = (Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes it;
        // auto-cancel off keeps the notification after a tap.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getString(R.string.app_is_running))
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(this, 0, nfIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every start, but creating a channel with an existing id does not add a
            // second channel.
            val mChannel = NotificationChannel("qiliao", "qiliao",
                    NotificationManager.IMPORTANCE_LOW)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(mChannel)
            builder.setChannelId("qiliao")
        }
        val notification = builder.build() // 获取构建好的Notification
        return notification
    }
}
