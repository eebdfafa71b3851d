/*
 * Starts FloatWindowService through a lazily created shared instance; a repeated call delivers
 * another start command to the running service.
 */
package com.dramevik.chat.peiliao.remote

import android.content.Context
import android.content.Intent

class FloatWindowController {

    companion object {
        val instance: FloatWindowController
            get() = Holder.instance
    }

    private object Holder {
        val instance = FloatWindowController()
    }

    fun startFloatService(context: Context) {
        context.startService(Intent(context, FloatWindowService::class.java))
    }
}
