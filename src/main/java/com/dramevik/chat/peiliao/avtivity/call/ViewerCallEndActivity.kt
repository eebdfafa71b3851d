/*
 * Shows the viewer's post-call rating screen. The companion builders pack the liver id, avatar
 * URL, flag id, duration and name into intent extras. initView2 reads these back with empty, zero
 * or false defaults and fills in the cover, avatar, name and call time. initData binds the tag
 * list from commentTagLiveData into CallCommendView. The view's confirm callback sends the score,
 * comment and joined tag ids through submitEvaluation.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.peiliao.view.callcommend.CallCommendView
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.TimeUtils

@NBSInstrumented
class ViewerCallEndActivity : BaseVmActivity<CalledViewModel>() {

    private var useExperience = false
    private var callTime = 0//通话时间
    private val maxDuration = 60

    private var liverId: String = ""
    private var avatarUrl = ""
    private var flagId = ""


    companion object {
        /**
         * This always passes false for isUseExperience and otherwise forwards its arguments
         * unchanged.
         */
        fun start(context: Context, name: String, liverID: String, avatarUrl: String, flagId: String, time: Int) {
            startWithExperience(
                context,
                name,
                false,
                liverID,
                avatarUrl,
                flagId,
                time
            )
        }

        fun startWithExperience(
            context: Context,
            name: String,
            isUseExperience: Boolean,
            liverID: String,
            avatarUrl: String,
            flagId: String,
            time: Int
        ) {
            // These extra keys must match the strings read back in initView2.
            val intent = Intent(context, ViewerCallEndActivity::class.java)
            intent.putExtra("isUseExperience", isUseExperience)
            intent.putExtra("liverID", liverID)
            intent.putExtra("avatarUrl", avatarUrl)
            intent.putExtra("flagId", flagId)
            intent.putExtra("time", time)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    override fun initView2() {
        hideState(0)
        liverId = intent.getStringExtra("liverID") ?: ""
        avatarUrl = intent.getStringExtra("avatarUrl") ?: ""
        flagId = intent.getStringExtra("flagId") ?: ""
        // When the "time" extra is missing, the call time becomes 0.
        callTime = intent.getIntExtra("time", 0)
        useExperience = intent.getBooleanExtra("isUseExperience", false)
        val name = intent.getStringExtra("name") ?: ""
        GlideHelper.loadImage(findViewById(R.id.ivCover), avatarUrl)
        GlideHelper.loadAvatar(findViewById(R.id.ivAvatar), avatarUrl)
        findViewById<TextView>(R.id.tvAnchorName).text = name
        findViewById<TextView>(R.id.tvTime).text = String.format(getString(R.string.time_call), TimeUtils.formatDuration(callTime.toLong()))
        // The callback fires when the user confirms a rating. A null content is sent as an empty
        // string.
        findViewById<CallCommendView>(R.id.callCommendView).okClickCall = { list, content, score ->
            var tagId = ""
            list?.let { mLabels ->
                for (index in mLabels.indices) {
                    val label = mLabels[index]
                    // The selected tag ids are joined with commas and no trailing comma. Ids 3, 7
                    // and 9 give "3,7,9", and a null or empty list gives "".
                    tagId = if (index == mLabels.size - 1) {
                        tagId + label.id
                    } else {
                        "$tagId${label.id},"
                    }
                }
            }
            mViewModel.submitEvaluation(
                liverId,
                flagId,
                score.toString(),
                tagId,
                content ?: ""
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_viewer_call_end

    override fun initData() {
        mViewModel.commentTagLiveData.observe(this, Observer {
            // The !! throws if the LiveData ever emits null.
            findViewById<CallCommendView>(R.id.callCommendView).bindTags(it!!)
        })
    }
}
