/*
 * Hosts the call preview screen and picks which fragment fills R.id.fl_live_chat. When
 * canDealPeiLiaoLiveData emits, it shows the outgoing-call fragment if viewModel.isActive is true
 * and the incoming-request fragment otherwise. Either accept event finishes the activity.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.arch.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity

@NBSInstrumented
class ChatCPrewActivity : BaseVmActivity<CallViewModel>() {

    override fun initView2() {
        hideState(0)
    }

    override fun initData() {
        // The emitted value is ignored, and isActive is read again on every emission, so a later
        // emission can swap one fragment for the other.
        viewModel.canDealPeiLiaoLiveData.observe(this, Observer {
            if (viewModel.isActive) {
                showStartVideoCallFragment()
            } else {
                showReceiveRequestFragment()
            }
        })
        // The peer accepting and this side sending an acceptance both end the preview the same
        // way.
        viewModel.onPeerAcceptPeiLiaoLiveData.observe(this, Observer {
            exitActivity()
        })
        viewModel.onSendedAcceptPeiLiaoLiveData.observe(this, Observer {
            exitActivity()
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_live_chat_cpreview

    private fun showStartVideoCallFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val startVideoCallFragment = StartVideoCallFragment()
        // replace removes any fragment already in the container, so the two screens are never
        // shown together.
        fragmentTransaction.replace(R.id.fl_live_chat, startVideoCallFragment)
        fragmentTransaction.commit()
    }

    private fun showReceiveRequestFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val receiveRequestFragment = ReceiveLiveRequestFragment()
        fragmentTransaction.replace(R.id.fl_live_chat, receiveRequestFragment)
        fragmentTransaction.commit()
    }

    private fun exitActivity() {
        finish()
    }

    companion object
}
