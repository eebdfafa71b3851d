/*
 * Shows one block of topic text in a centred, full-width dialog with a close button. The
 * constructor inflates the layout and wires the button through initView, and showContent replaces
 * the text and shows the dialog again.
 */
package com.dramevik.chat.peiliao.topic;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.utils.DebugLogs;

public class TopicContentDialog extends Dialog {
    private ImageView closeButton;
    private TextView contentView;

    public TopicContentDialog(@NonNull Context context) {
        super(context,R.style.dialogTransparent);
        initView();
    }

    /**
     * Dismisses an already visible dialog first so the new text appears in a fresh show; any
     * exception from showing is logged instead of propagated.
     */
    public void showContent(String content) {
        try {
            if (isShowing()) {
                dismiss();
            }
            contentView.setText(content);
            show();
        } catch (Exception e) {
            DebugLogs.error("show content error is " + e.getMessage());
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_topic_content);
        closeButton=findViewById(R.id.iv_topic_content_close);
        contentView=findViewById(R.id.tv_topic_content);
        // Back presses and touches outside the dialog both close it, in addition to the close
        // button.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width fills the screen and height wraps the text, on top of the transparent theme from
        // the constructor.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TopicContentDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
