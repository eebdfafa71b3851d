/*
 * Recharge prompt dialog: show() lazily builds a non-cancelable AlertDialog from the dialog_charge
 * layout, wires a cancel and a confirm button, and displays it. Confirming notifies the optional
 * listener, dismisses, and opens AppConfig.RECHARGE_URL in WebActivity, passing the user id given
 * to the constructor. The dialog is built once per instance and reused on later show() calls.
 */
package com.dramevik.chat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.model.WebTransportModel;

//充值提示框
public class ChargeDialog {
    private AlertDialog dialog = null;
    String titleText = "";
    String messageText = "";
    String cancelText = "";
    TextView titleView, messageView, cancelView,sureView;
    private OnClickListener listener;

    Context context;
    /**
     * Color resource applied to the confirm button's text when the dialog is built.
     */
    int colorRes = R.color.color_ff9600;
    /**
     * Read once in createDialog, so changing it after the first show() has no effect.
     */
    boolean showCancel = true;
    String userId;

    public ChargeDialog(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    private void createDialog() {
        // The guard makes construction happen once per instance; later calls reuse the existing
        // dialog.
        if (dialog != null)
            return;
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The window content is set after show(), because AlertDialog installs its own content
        // when first shown and would otherwise replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_charge);
        messageView = (TextView) window.findViewById(com.dramevik.chat.R.id.tvMsg);
        titleView = (TextView) window.findViewById(com.sobot.chat.R.id.tvTitle);
        cancelView = (TextView) window.findViewById(com.dramevik.chat.R.id.tvCancel);
        sureView = (TextView) window.findViewById(R.id.tvSure);
        int color =  context.getResources().getColor(this.colorRes);
        sureView.setTextColor(color);
        if (showCancel) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel only notifies the listener and dismisses.
                if (listener != null)
                    listener.onCancel();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onSure();
                dialog.dismiss();
                WebTransportModel model = new WebTransportModel();
                model.url = AppConfig.RECHARGE_URL;
                model.title = context.getString(R.string.title_recharge);
                // The user id from the constructor travels with the model as auid.
                model.auid =  userId;
                WebActivity.startWebActivity(context, model);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public void show() {
        createDialog();
        // Dismissing and then showing again redisplays an already built dialog; on the first call
        // createDialog has just shown it, so this re-shows it.
        dialog.dismiss();
        dialog.show();
    }

    public interface OnClickListener {
        void onCancel();

        void onSure();
    }
}
