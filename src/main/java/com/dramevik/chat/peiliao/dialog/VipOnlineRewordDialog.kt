/*
 * Shows a centered dialog that describes a VIP online reward and lets the user claim it with one
 * request. The reward data arrives as a Parcelable in the fragment arguments, set by newInstance.
 * initViews reads it to fill the avatar, name, tier icon, a colored HTML tip, the coin amount and
 * the expiry date. It also wires the accept button so that any response, success or failure, shows
 * a toast and closes the dialog.
 */
package com.dramevik.chat.peiliao.dialog

import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quararen.idialog.BaseDialogFragment
import com.quararen.idialog.gravity.GravityEnum
import com.dramevik.chat.R
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.model.VipOnlineReword
import com.dramevik.chat.peiliao.view.FinalCircleImageView
import com.dramevik.chat.utils.Gilde.GlideHelper
import java.text.SimpleDateFormat
import java.util.Date

class VipOnlineRewordDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the model under the key that initViews reads back; a dialog created without this
         * factory shows no reward data.
         */
        fun newInstance(vipOnlineReword: VipOnlineReword): VipOnlineRewordDialog {
            val dialog = VipOnlineRewordDialog()
            val bundle = Bundle()
            bundle.putParcelable("vipOnlineReword", vipOnlineReword)
            dialog.arguments = bundle
            return dialog
        }
    }

    init {
        // Set in the constructor, so the centering is already configured before the base fragment
        // builds the dialog.
        setGravity(GravityEnum.Center)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_vip_online
    }

    override fun initViews() {
        requireView().findViewById<Button>(R.id.btnAccept).setOnClickListener {
            // The response body is typed as Any and never read, so only success or failure matters
            // here.
            HttpAction.getInstance().getVipReward(
                HttpMonitor<Any>(this@VipOnlineRewordDialog, Any::class.java, {
                    context?.let { it1 -> Toast.makeText(it1, getString(R.string.sign_success_tip), Toast.LENGTH_SHORT).show() }
                    dismiss()
                }, {
                    // The error's own showToast shows the message, and context!! throws if the
                    // fragment has already detached when the failure arrives.
                    it?.let { it1 -> it1.showToast(context!!) }
                    dismiss()
                })
            )
        }
        // If the arguments or the parcelable are missing, no views are filled, but the accept
        // button above is still active.
        arguments?.let {
            val vipOnlineReword: VipOnlineReword? = it.getParcelable("vipOnlineReword")
            vipOnlineReword?.let {
                GlideHelper.loadAvatar(requireView().findViewById<FinalCircleImageView>(R.id.ivUserAvatar),it.avatar)
                // Only level 1 counts as gold; any other value, including unknown levels, shows
                // the platinum icon.
                if(vipOnlineReword.member_level==1){
                    requireView().findViewById<ImageView>(R.id.ivVipIcon).setImageResource(R.drawable.online_icon_gold_n)
                }else{
                    requireView().findViewById<ImageView>(R.id.ivVipIcon).setImageResource(R.drawable.onlion_icon_platinum_n)
                }

                requireView().findViewById<TextView>(R.id.tvUserName).text=it.nickname
                // Built as HTML so that only the tier name takes the font color; Html.fromHtml
                // turns the font tags into spans.
                val text = getString(R.string.online_vip_tip)+
                        if(vipOnlineReword.member_level==1){
                            "<font color=#9347DA>"+getString(R.string.vip_gold)+"</font>"
                        }else{
                            "<font color=#FFCC0F>"+getString(R.string.vip_bojin)+"</font>"
                        }+
                        getString(R.string.online_vip_coin_tip)
                requireView().findViewById<TextView>(R.id.tvRewordTip).text=Html.fromHtml(text)
                requireView().findViewById<TextView>(R.id.tvCoinVipReword).text=String.format(getString(R.string.vip_coin_reword),it.coin.toString())

                // The localized year, month and day unit strings are placed between the number
                // fields of the pattern.
                val simpleDateFormat = SimpleDateFormat("yyyy${getString(R.string.time_year)}MM${getString(R.string.time_month)}dd${getString(R.string.time_day)}")
                // expire_time is in seconds and Date needs milliseconds; the Long multiply avoids
                // Int overflow. For example, 86400 becomes 86400000 ms, one day after the epoch,
                // formatted in the device's default time zone.
                val expireTime = simpleDateFormat.format(Date(vipOnlineReword.expire_time.toLong() * 1000L))
                requireView().findViewById<TextView>(R.id.tvVipExpireTime).text=expireTime
            }

        }
    }

    override fun initListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
