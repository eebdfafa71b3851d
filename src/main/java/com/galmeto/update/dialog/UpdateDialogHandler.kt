/*
 * Drives the update dialog by inflating one layout into a CommonDialogFragment, filling it from
 * the model and reacting to the downloader's progress and completion callbacks. The caller must
 * call onSetStatus and noticeStart before show, because the start button runs only whatever
 * function noticeStart stored. Progress and completion updates change views only while the
 * fragment is visible and not hidden, so callbacks arriving after dismissal leave the views alone.
 */
package com.galmeto.update.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.app.AppCompatActivity
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.quararen.dialogfragment.CommonDialogFragment
import com.galmeto.update.R
import com.galmeto.update.UpDataModel

class UpdateDialogHandler(
    val context: Context
) : IupdateDialogCallBack {
    override fun noticeStart(noticeFunc: () -> Unit) {
        this.mNoticeFunc = noticeFunc
    }

    /**
     * Null until noticeStart is called. Pressing start with no function stored still switches the
     * dialog into its progress state.
     */
    private var mNoticeFunc: (() -> Unit)? = null

    private var isForcement: Boolean = false

    /**
     * Brings back the start button and clears the progress text on both success and failure, so
     * the user can press start again.
     */
    override fun onComplete(isSuccess: Boolean) {
        if (!dialog.isHidden && dialog.isVisible) {
            pbUpdateProgress.visibility = View.INVISIBLE
            btnOk.visibility = View.VISIBLE
            tvProgressText.text = ""
            tvProgressText.visibility = View.INVISIBLE
        }
    }

    override fun onSetStatus(isForcement: Boolean, upDataModel: UpDataModel) {
        this.isForcement = isForcement
        // A forced update cannot be cancelled and has no close button.
        dialog.isCancelable = !isForcement
        ivVersionName.text = upDataModel.version
        tvContent.text = upDataModel.destxt
        btnCancel.visibility = if (isForcement) View.GONE else View.VISIBLE


    }

    override fun setBig(dialogBg: Drawable) {

    }

    override fun onUpdateProgress(l: Long, l1: Long) {
        if (!dialog.isHidden && dialog.isVisible) {
            tvProgressText.visibility = View.VISIBLE
            // With 512 of 2048 this is 25.0, so the text shows "25.0" through the
            // tip_has_downloader format and the bar gets 25.
            var pro = l.toDouble()/l1.toDouble() * 100
            tvProgressText.text =
                    String.format(
                        context.getString(R.string.tip_has_downloader),
                        pro.toString()
                    )

            pbUpdateProgress.progress=pro.toInt()
        }

    }

    override fun show() {
        // Any other context shows nothing, since the fragment needs a support fragment manager.
        if (context is AppCompatActivity) {
            dialog.showInContainer(context.supportFragmentManager, view)
        }
    }

    private var view: View
    private var dialog: CommonDialogFragment
    private val tvProgressText: TextView
    private val btnOk: View
    private val ivVersionName: TextView
    private val tvContent: TextView
    private val btnCancel: View
                private val pbUpdateProgress: ProgressBar

            private fun onStart() {
                pbUpdateProgress.visibility = View.VISIBLE
                btnOk.visibility = View.INVISIBLE

            }

            /**
             * Assigns the view, the dialog and every widget exactly once. The non-null properties
             * declared above without initializers rely on this block.
             */
            init {
                this.view = LayoutInflater.from(this.context).inflate(R.layout.updata_dialog_new, null)
                val builder = CommonDialogFragment.Builder();

                builder.setGravity(Gravity.CENTER)
                builder.setCancelOnTouchOutside(true)
                dialog = builder.build()



                tvProgressText = view.findViewById(R.id.tvProgressText)
                btnOk = view.findViewById(R.id.btnUpdate1)
                ivVersionName = this.view.findViewById(R.id.ivVersionName)
                tvContent = this.view.findViewById(R.id.tvUpDataContent)
                pbUpdateProgress = this.view.findViewById(R.id.pbUpdateProgress)
                tvContent.movementMethod = ScrollingMovementMethod()
                btnCancel = this.view.findViewById(R.id.ivUpdateClose)



                btnCancel.setOnClickListener {
                    dialog.dismiss()
                }

                // Calls the stored start function first, then hides the button and shows the
                // progress bar.
                btnOk.setOnClickListener {
                    mNoticeFunc?.invoke()


                    //下载并更新
                    onStart()

                }



            }


        }
