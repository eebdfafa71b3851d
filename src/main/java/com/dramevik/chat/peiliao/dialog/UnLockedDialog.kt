/*
 * A centered dialog for unlocking content tied to an anchor. It picks one of three texts and
 * button setups from the free count and vip level passed in its arguments. It reports the user's
 * choice to getDialogListener as a numeric code. Its coin-spending button compares the user's coin
 * balance with the price first; when the balance is short, it opens ChargeDialog for the anchor
 * instead of reporting a result.
 */
package com.dramevik.chat.peiliao.dialog

import com.dramevik.chat.peiliao.ext.requireView
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quararen.idialog.BaseDialogFragment
import com.quararen.idialog.gravity.GravityEnum
import com.dramevik.chat.R
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.view.ChargeDialog

class UnLockedDialog : BaseDialogFragment() {
    //回调值：1为免费次数解锁 2为vip用户确认或使用金币 3为非vip用户确认
    companion object {
        /**
         * Writes the four keys that initViews reads back. Price is kept as a String but parsed
         * with toInt when the coin button is pressed, so it should hold a whole number.
         */
        fun newInstance(
            anchorId: String,
            freeCount: Int,
            vipLevel: Int,
            price: String
        ): UnLockedDialog {
            val dialog = UnLockedDialog()
            val bundle = Bundle()
            bundle.putInt("freeCount", freeCount)
            bundle.putInt("vipLevel", vipLevel)
            bundle.putString("price", price)
            bundle.putString("anchorId",anchorId)
            dialog.arguments = bundle
            return dialog
        }
    }

    init {
        setGravity(GravityEnum.Center) //设置dialog位置
    }

    override fun initViews() {

        // These default handlers and texts are set first. The non-free branches below replace
        // them, because a button keeps only its last click listener.
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btn_cancel).text = getString(R.string.cancel)
        requireView().findViewById<Button>(R.id.btn_ok).text = getString(R.string.confirm)

        arguments?.apply {
            val freeCount = getInt("freeCount",0)
            // Any positive count takes the free path. For example, freeCount 3 shows the count, ok
            // reports code 1, and cancel only dismisses.
            if (freeCount>0){
                requireView().findViewById<TextView>(R.id.tvFreeCount).text = String.format(getString(R.string.unlock_free_count),freeCount.toString())
                requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener {
                    getDialogListener()?.onDialogResult(this@UnLockedDialog,1)
                    dismiss()
                }
            }else{
                val vipLevel = getInt("vipLevel",0)
                val price = getString("price", "")
                val anchorID = getString("anchorId","")
                // Reaching this else means freeCount is 0 or less. A negative count fails the
                // freeCount==0 test and falls to the non-vip branch, just as vipLevel 0 does.
                if (freeCount==0 && vipLevel>0) {//vip用户
                    requireView().findViewById<TextView>(R.id.tvFreeCount).text = String.format(getString(R.string.vip_use_coin),price.toString())
                    requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener {
                        getDialogListener()?.onDialogResult(this@UnLockedDialog,2)
                        dismiss()
                    }
                    requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                       // A missing user or coin value counts as 0. For example, coin 50 with price
                       // "80" opens ChargeDialog and dismisses without reporting a result, while
                       // coin 100 reports code 2.
                       if ((UserInfoMannager.userInfo?.coin?.toInt() ?: 0)<price.toInt()){
                           ChargeDialog(context, anchorID).show()
                           dismiss()
                           return@setOnClickListener
                       }
                        getDialogListener()?.onDialogResult(this@UnLockedDialog, 2)
                        dismiss()
                    }
                    // In this branch both buttons report code 2: cancel after the balance check,
                    // ok directly.
                    requireView().findViewById<Button>(R.id.btn_cancel).text = getString(R.string.use_coin)
                    requireView().findViewById<Button>(R.id.btn_ok).text = getString(R.string.get_vip)
                }else{
                    //非vip用户
                    requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener {
                        getDialogListener()?.onDialogResult(this@UnLockedDialog,3)
                        dismiss()
                    }
                    // Same balance check as the vip branch. With enough coins it reports 2, so
                    // non-vip users differ from vip users only by code 3 on ok.
                    requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                        if ((UserInfoMannager.userInfo?.coin?.toInt() ?: 0)<price.toInt()){
                            ChargeDialog(context, anchorID).show()
                            dismiss()
                            return@setOnClickListener
                        }
                        getDialogListener()?.onDialogResult(this@UnLockedDialog, 2)
                        dismiss()
                    }
                    requireView().findViewById<Button>(R.id.btn_cancel).text = getString(R.string.use_coin)
                    requireView().findViewById<Button>(R.id.btn_ok).text = getString(R.string.get_vip)
                    requireView().findViewById<TextView>(R.id.tvFreeCount).text = String.format(getString(R.string.is_not_vip_use_coin),price.toString())
                }
            }
        }
    }

    /**
     * Left empty because initViews attaches every listener.
     */
    override fun initListeners() {

    }

    /**
     * The layout must contain btn_cancel, btn_ok and tvFreeCount, which initViews looks up.
     */
    override fun getLayoutId() = R.layout.dialog_unlock

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
