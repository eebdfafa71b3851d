/*
 * Shows a centered, cancelable dialog with two buttons once an order is grabbed, and holds the
 * uid, nickname and avatar of that order's user until a button is clicked. The caller builds it
 * once, sets a listener, then calls showDialog for each grab. The buttons only forward to the
 * listener and do not close the dialog, so the listener has to dismiss it.
 */
package com.dramevik.chat.peiliao.order;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;

public class AnchorGrabedDialog extends Dialog {
    private Button seeOtherButton;
    private Button privateChatButton;
    /**
     * Set by showDialog and read when the private-chat button is clicked, so the listener receives
     * the values from the latest showDialog call.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private grabedDialogListener listener;

    public interface grabedDialogListener {
        void onSeeOther();
        void onPrivateChat(String uid, String nickname, String avatar);
    }

    public AnchorGrabedDialog(@NonNull Context context) {
        super(context, R.style.dialogTransparent);
        setupViews();
    }

    /**
     * An open dialog is dismissed before the fields are replaced and it is shown again.
     */
    public void showDialog(String uid, String nickname, String avatar) {
        if (isShowing()) {
            dismiss();
        }
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        show();
    }

    public void setListener(grabedDialogListener listener) {
        this.listener = listener;
    }

    private void setupViews() {
        setContentView(R.layout.dialog_anchor_grab_succ);
        privateChatButton = (Button) findViewById(R.id.btn_private_chat);
        seeOtherButton = (Button) findViewById(R.id.btn_see_other);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);

        seeOtherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener set, both buttons do nothing.
                if (listener != null) {
                    listener.onSeeOther();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        privateChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onPrivateChat(uid, nickname, avatar);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
