package com.dramevik.chat.peiliao.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hears the home and recents keys (ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" or
 * "recentapps"): the app goes to the background, so the room window is put on screen when the
 * overlay permission allows it.
 */
class HomeWatcherReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS != intent.action) {
            return
        }
        val reason = intent.getStringExtra("reason")
        if ((reason == "homekey" || reason == "recentapps") && !RoomWindowManager.isVisible()
                && FloatPermissionManager.instance.hasPermission(context)) {
            RoomWindowManager.show(context)
        }
    }
}
