/*
 * Confirm/cancel dialog: showDetailDialog builds a non-cancelable AlertDialog from the
 * dialog_commnd layout, fills in optional texts, colors the confirm button, and routes the two
 * button clicks to a Callback before dismissing. showDialog is a shortcut with only a message and
 * the cancel button left visible. The whole body runs only while the dialog field is null, so a
 * CommDialog instance builds and shows its dialog once and later calls change nothing.
 */
package com.dramevik.chat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;

public class CommDialog {
    private AlertDialog dialog = null;
    private CommDialog.Callback callback;

    public void showDialog(Activity activity, String title, int colorRes, CommDialog.Callback _callback) {
        // title goes into the content view, the title view and button labels keep their layout
        // defaults, and false keeps the cancel button visible.
        showDetailDialog(activity, null, title, false, colorRes, null, null, _callback);
    }


    public void showDetailDialog(Activity activity, String tips, String title, boolean isShowCancel, int colorRes, String confirm, String cancel, CommDialog.Callback _callback) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
            // The callback is stored only on the first build, so a later call's callback is
            // ignored.
            callback = _callback;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // A finishing activity gets no show(), but the views below are still set up.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            // Content is set after show() so AlertDialog's own content does not replace this
            // layout.
            window.setContentView(R.layout.dialog_commnd);
            TextView content = (TextView) window.findViewById(R.id.content);
            TextView titleView = (TextView) window.findViewById(R.id.title);
            TextView cancelView = (TextView) window.findViewById(com.sobot.chat.R.id.btnCancel);
            TextView confirmView = (TextView) window.findViewById(com.dramevik.chat.R.id.btnConfirm);
            if (confirm != null) {
                confirmView.setText(confirm);
            }
            confirmView.setTextColor(activity.getResources().getColor(colorRes));
            // tips fills the title view while title fills the content view.
            if (tips != null) {
                titleView.setText(tips);
            }
            if (title != null) {
                content.setText(title);
            }
            // 为true时隐藏取消按钮
            if (isShowCancel) {
                cancelView.setVisibility(View.GONE);
            }
            if (cancel != null) {
                cancelView.setText(cancel);
            }
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Both buttons call back first and dismiss afterwards.
                    if (callback != null)
                        callback.onCancel();
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (callback != null)
                        callback.onConfirm();
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public interface Callback {

        void onConfirm();

        void onCancel();
    }

}
