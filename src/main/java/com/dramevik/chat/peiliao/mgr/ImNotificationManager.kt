/*
 * Posts a system notification for an incoming TIMMessage, but only while App's mActivityCount is
 * zero. The message is converted through MessageFactory and dropped unless it has a non-empty
 * summary and a numeric sender id; otherwise it is handed to RoomWindowManager.showMessage and
 * then turned into a notification that opens PrivateChatActivity with a PrivateChatListModel of
 * the sender. The parsed sender id is used as both the PendingIntent request code and the
 * notification id, so each sender has one notification slot that newer messages replace.
 */
package com.dramevik.chat.peiliao.mgr

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import com.dramevik.chat.R
import com.dramevik.chat.activity.PrivateChatActivity
import com.dramevik.chat.application.App
import com.dramevik.chat.fragment.privateChat.MessageFactory
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.peiliao.remote.RoomWindowManager
import com.tencent.imsdk.TIMMessage

object ImNotificationManager {


    fun showNotification(context: Context, msg: TIMMessage) {

        if (App.getInstance().mActivityCount > 0) {
            return
        }

        var message = MessageFactory.getMessage(msg)

        if (TextUtils.isEmpty(message.summary)) {
            return
        }

        // -1 marks an unparsable sender id: "abc" leaves uid at -1 and the method returns, and so
        // does a sender id that is literally "-1".
        var uid = -1
        try {
            uid = Integer.parseInt(message.senderId)
        } catch (ignored: NumberFormatException) {
        }
        if (uid == -1) {
            return
        }

        RoomWindowManager.showMessage(message)

        val chatListModel = PrivateChatListModel()
        chatListModel.faceUrl = message.faceUrl
        chatListModel.peer = message.senderId
        chatListModel.userName = message.userName

        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = Notification.Builder(context)
        val notificationIntent = Intent(context, PrivateChatActivity::class.java)
        // The sender's face URL, id and name travel to PrivateChatActivity under the extra key
        // "chatListModel"; NEW_TASK is needed because the context may not be an Activity.
        notificationIntent.putExtra("chatListModel", chatListModel)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // A distinct request code per sender keeps each sender's PendingIntent and its extras
        // separate, and FLAG_ONE_SHOT lets it fire only once.
        builder.setContentTitle(message.userName)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(message.summary)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(context, uid, notificationIntent, PendingIntent.FLAG_ONE_SHOT)
            )
            .setWhen(System.currentTimeMillis())

        // From Android 8.0, a notification without a channel is not shown. Creating the "qiliaoIm"
        // channel again on every call is harmless because an existing channel keeps its current
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("qiliaoIm", "qiliaoIm", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager!!.createNotificationChannel(channel)
            builder.setChannelId("qiliaoIm")

        }

        val notification = builder.build() // 获取构建好的Notification
        // Same id as uid, so a second message from sender 42 replaces the notification shown for
        // the first.
        mNotificationManager.notify(Integer.parseInt(message.senderId), notification)
    }

}
