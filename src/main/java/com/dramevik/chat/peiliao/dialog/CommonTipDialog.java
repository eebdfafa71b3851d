/*
 * TipBuild gathers the title, message and cancel-button flag in an arguments Bundle, and sets
 * cancelable and the listener on the dialog itself. initViews reads the arguments once the
 * dialog's view exists and wires both buttons to dismiss and then notify.
 */
package com.dramevik.chat.peiliao.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.quararen.idialog.BaseDialogFragment;
import com.quararen.idialog.gravity.GravityEnum;

/**
 * A centred tip: an optional title, a message, a confirm button and, unless hidden, a cancel
 * button. Either button closes it and tells the listener (onConfirm / onCancel). Made with a
 * TipBuild.
 */
public class CommonTipDialog extends BaseDialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SHOW_CANCEL = "showCancel";

    /**
     * The system recreates fragments through this no-argument constructor, so the centring is set
     * here for every instance.
     */
    public CommonTipDialog() {
        setGravity(GravityEnum.Center);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    public void initViews() {
        // With no arguments there is no title row and no message text, and the cancel button is
        // shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View view = getView();
        TextView titleView = view.findViewById(R.id.tvTipTitle);
        String title = args.getString(KEY_TITLE);
        titleView.setText(title);
        // A null or empty title hides the title row instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvTipMessage)).setText(args.getString(KEY_MESSAGE));
        View cancel = view.findViewById(R.id.btnTipCancel);
        // Shown unless setShowCancel(false) was called.
        cancel.setVisibility(args.getBoolean(KEY_SHOW_CANCEL, true) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with no listener, a tap only
                // closes it. The payload passed is always empty.
                dismiss();
                if (getDialogListener() != null) {
                    getDialogListener().onCancel(CommonTipDialog.this, "");
                }
            }
        });
        view.findViewById(R.id.btnTipConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getDialogListener() != null) {
                    getDialogListener().onConfirm(CommonTipDialog.this, "");
                }
            }
        });
    }

    public static class TipBuild {
        private final Bundle args = new Bundle();
        /**
         * Stays true when setCancelable is never called.
         */
        private boolean cancelable = true;
        private BaseDialogListener listener;

        public TipBuild setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public TipBuild setMessage(String message) {
            args.putString(KEY_MESSAGE, message);
            return this;
        }

        public TipBuild setShowCancel(boolean showCancel) {
            args.putBoolean(KEY_SHOW_CANCEL, showCancel);
            return this;
        }

        /**
         * false: back and taps outside leave it open.
         */
        public TipBuild setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TipBuild setListener(BaseDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builder calls may come in any order. Any part left unset falls back to the defaults read
         * in initViews.
         */
        public CommonTipDialog build() {
            CommonTipDialog dialog = new CommonTipDialog();
            dialog.setArguments(args);
            dialog.setCancelable(cancelable);
            dialog.setDialogListener(listener);
            return dialog;
        }
    }
}
