/*
 * Shows the end-of-call summary with the anchor's name, cover, avatar, call duration and coins
 * earned. initView2 reads the identifiers and display data from the launch Intent and fills the
 * name and images at once. It then asks CalledViewModel to save the chat record, and initData
 * shows the duration and earnings when the record arrives through recordLiveData. The coins line
 * is kept hidden for white-listed users both before and after the record loads.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.SwithsManager

@NBSInstrumented
class LiverEndActivity : BaseVmActivity<CalledViewModel>() {
    override fun initView2() {
        hideState(0)
        // The extras are read under the same keys that start writes. Any key that was not set
        // yields null here.
        val userId = intent.getStringExtra("userId")
        val auId = intent.getStringExtra("auId")
        val flagId = intent.getStringExtra("flagId")
        val headUrl = intent.getStringExtra("headUrl")
        val auName = intent.getStringExtra("auName")
        val isSendBroadcast = intent.getBooleanExtra("isSendBroadcast", false)

        findViewById<TextView>(R.id.tvAnchorName).text = auName
        GlideHelper.loadImage(findViewById<ImageView>(R.id.ivCover), headUrl)
        GlideHelper.loadAvatar(findViewById<ImageView>(R.id.ivAvatar), headUrl)
        findViewById<TextView>(R.id.btOk).setOnClickListener { finish() }
        // The coins view is hidden up front, and the observer below re-checks the white list
        // before making it visible, so white-listed users never see it.
        if (SwithsManager.instance.isWhiteListed(UserInfoMannager.instance.uid)) {
            findViewById<TextView>(R.id.tvCoins).visibility = View.GONE
        }
        // The save result comes back asynchronously through recordLiveData, not as a return value.
        viewModel.saveChattingRecord(userId, auId, flagId)
    }

    override fun initData() {
        viewModel.recordLiveData.observe(this, Observer {
            // A null record leaves the time and coins views in their layout state.
            it?.let {
                if (!SwithsManager.instance.isWhiteListed(UserInfoMannager.instance.uid)) {
                    findViewById<TextView>(R.id.tvCoins).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                // With an empty time_span, the time view is still made visible but keeps its
                // layout text.
                if (!TextUtils.isEmpty(it.time_span)) {
                    findViewById<TextView>(R.id.tvTime).text =
                        String.format(getString(R.string.called_time_format), it.time_span)
                }

                // total_gain is formatted for every user, but for white-listed users the view
                // stays GONE.
                findViewById<TextView>(R.id.tvCoins).text =
                    String.format(getString(R.string.called_earn), it.total_gain)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_liver_call_end

    companion object {
        /**
         * Writes each argument under the string key that initView2 reads it back from.
         */
        fun start(
            context: Context,
            userId: String,
            auId: String,
            auName: String,
            flagId: String,
            headUrl: String,
            isSendBroadcast: Boolean
        ) {
            val starter = Intent(context, LiverEndActivity::class.java)
                .putExtra("userId", userId)
                .putExtra("auId", auId)
                .putExtra("flagId", flagId)
                .putExtra("headUrl", headUrl)
                .putExtra("auName", auName)
                .putExtra("isSendBroadcast", isSendBroadcast)
            context.startActivity(starter)
        }

    }
}
