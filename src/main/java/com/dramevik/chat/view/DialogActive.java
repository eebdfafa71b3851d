/*
 * Shows a promotional dialog as soon as the constructor runs: it loads the model's image into the
 * background, records the current formatted time in shared preferences, and offers a detail button
 * that opens the model's URL and title in WebActivity plus a close button. Outside touches do not
 * dismiss it; only setCanceledOnTouchOutside is changed, so the back key keeps the dialog's
 * default cancel behavior.
 */
package com.dramevik.chat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.model.ActiveModel;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.utils.SharedPreferencesTool;
import com.dramevik.chat.utils.Utility;

public class DialogActive {
    public DialogActive(final Activity activity, final ActiveModel activeModel) {

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NormalDialog).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // A finishing activity gets no show(), but the layout, image load and preference write
        // below still run.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.CENTER);
        // Layout is set after show() so AlertDialog's own content does not replace it.
        window.setContentView(R.layout.dialog_active);
        ImageView activeBg = (ImageView) window.findViewById(R.id.active_bg);
        Button btn_detail = (Button) window.findViewById(R.id.btnDetail);
        ImageView btn_close = (ImageView) window.findViewById(R.id.btnClose);

        GlideHelper.loadImage(activeBg, activeModel.getImg());

        // The time is stored under the DialogActive file and showDialog key on every construction,
        // whether or not the dialog was shown.
        String temp = Utility.formatTime(String.valueOf(System.currentTimeMillis()));
        SharedPreferencesTool.putString(activity, "DialogActive", "showDialog", temp);//记录展示的时间

        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismisses before starting WebActivity from the activity.
                dialog.dismiss();
                WebTransportModel model = new WebTransportModel();
                model.url = activeModel.getUrl();
                model.title = activeModel.getTitle();
                WebActivity.startWebActivity(activity, model);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
