/*
 * Popup that shows an avatar, a name and up to three tags, offering to go see now or later. Views
 * are inflated and click handlers bound once in the constructor, so showGrabInfo can fill and
 * display the dialog at any later time. A caller registers a grabDialogListener to learn when the
 * user chooses to go see.
 */
package com.dramevik.chat.peiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.utils.Gilde.GlideHelper;

import org.json.JSONArray;

/**
 * 发单提示推荐 去看一眼 弹窗
 */

public class OrderGrabedDialog extends Dialog {
    private Context context;
    private ImageView avatarView;
    private TextView nameView, tag1View, tag2View, tag3View;
    private Button seeButton, seeLaterButton;
    /**
     * Optional. While it is null, the go-see button neither calls back nor closes the dialog.
     */
    private grabDialogListener listener;

    public OrderGrabedDialog(@NonNull Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        initViews();
    }

    public void showGrabInfo(String imgUrl, String name, JSONArray tagArray) {
        // A call made while the dialog is visible is ignored, so the displayed data is not
        // replaced.
        if (isShowing()) {
            return;
        }
        GlideHelper.loadRoundedImage(avatarView, imgUrl, 12);
        nameView.setText(name);
        // Returns before show(). A call with null or empty tags therefore sets the avatar and name
        // but displays nothing.
        if (tagArray == null || tagArray.length() == 0) {
            return;
        }
        int length = tagArray.length();
        try {
            if (length == 1) {
                setTagText(tag1View, tagArray.optString(0));
            } else if (length == 2) {
                setTagText(tag1View, tagArray.optString(0));
                setTagText(tag2View, tagArray.optString(1));
            } else {
                setTagText(tag1View, tagArray.optString(0));
                setTagText(tag2View, tagArray.optString(1));
                setTagText(tag3View, tagArray.optString(2));
            }
        } catch (Exception e) {
        }
        show();
    }

    /**
     * Makes the tag view visible as well as setting its text.
     */
    private void setTagText(TextView tagView, String text) {
        tagView.setText(text);
        tagView.setVisibility(View.VISIBLE);
    }

    public void setGrabDialogListener(grabDialogListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        setContentView(R.layout.dialog_user_order_grabed);
        avatarView = findViewById(R.id.iv_head);
        nameView = findViewById(com.dramevik.chat.R.id.tv_name);
        tag1View = findViewById(com.dramevik.chat.R.id.tv_tag1);
        tag2View = findViewById(com.dramevik.chat.R.id.tv_tag2);
        tag3View = findViewById(R.id.tv_tag3);
        seeButton = findViewById(R.id.btn_to_see);
        seeLaterButton = findViewById(R.id.btn_see_later);

        // Back presses and outside touches dismiss the dialog, just like the see-later button.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);
        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onGoSee();
                    // Dismissed only after the listener runs, inside the null check.
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        seeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Receives only the go-see choice. See-later and cancel are not reported.
     */
    public interface grabDialogListener {
        void onGoSee();
    }
}
