/*
 * A bottom-anchored dialog shown when coins run out. It reads a liver id from its arguments, and
 * tapping the charge button opens a web page at the recharge URL with that id, then closes the
 * dialog. Create it through newInstance, because initViews expects the "liverID" argument to be
 * present.
 */
package com.dramevik.chat.peiliao.dialog

import android.os.Bundle
import android.widget.Button
import com.quararen.idialog.BaseDialogFragment
import com.quararen.idialog.gravity.GravityEnum
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.model.WebTransportModel

class NoCoinDialog : BaseDialogFragment() {
    /**
     * Filled from the arguments in initViews. Other code can read it, but only this class sets it.
     */
    var liverId: String = ""
        private set

    init {
        setGravity(GravityEnum.Bottom) //设置dialog位置
    }


    override fun initViews() {
        arguments?.apply {
            // The !! throws if the dialog is shown without a "liverID" argument; newInstance
            // always stores one.
            liverId = getString("liverID")!!
        }
        requireView().findViewById<Button>(R.id.btn_charge).setOnClickListener {
            val webModel =
                WebTransportModel().apply {
                    url = AppConfig.RECHARGE_URL
                    title = context?.getString(R.string.title_str_recharge)
                    auid = liverId
                }
            WebActivity.startWebActivity(context, webModel)
            dismiss()
        }

    }


    override fun initListeners() {

    }

    override fun getLayoutId() = R.layout.no_coin_pup

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the id under "liverID", the exact key that initViews reads back.
         */
        fun newInstance(liverID: String): NoCoinDialog {
            val args = Bundle()
            args.putString("liverID", liverID)
            val fragment =
                NoCoinDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
