/*
 * Shows a list of topic rules as newline-separated text in a centred, full-width dialog. The
 * constructor inflates the layout and wires the close button in initView, and showRules rebuilds
 * the text and shows the dialog.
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

import java.util.List;

public class TopicRuleDialog extends Dialog {
    private ImageView closeButton;
    private TextView ruleText;

    public TopicRuleDialog(@NonNull Context context) {
        super(context,R.style.dialogTransparent);
        initView();
    }

    public void showRules(List<String> rules) {
        // The dismiss sits outside the try below, so only failures from show are caught and
        // logged.
        if(isShowing()) {
            dismiss();
        }
        // A null or empty list leaves the text as it was, so the dialog shows the previous rules
        // or the layout's default.
        if(rules!=null && rules.size() >0) {
            int length=rules.size();
            StringBuilder builder=new StringBuilder();
            // Puts a newline between entries but not after the last one; for the list a, b, c it
            // yields "a\nb\nc".
            for(int i=0;i<length;i++) {
                if(i==length-1) {
                    builder.append(rules.get(i));
                } else {
                    builder.append(rules.get(i)).append("\n");
                }
            }
            ruleText.setText(builder.toString());
        }

        try{
            show();
        }catch (Exception e){
            DebugLogs.error("show content error is " + e.getMessage());
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_topic_rule);
        closeButton=findViewById(R.id.iv_topic_rule_close);
        ruleText=findViewById(R.id.tv_topic_rule);
        // Back presses and outside touches close the dialog as well as the close button.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Full screen width, and a height that grows with the number of rule lines.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TopicRuleDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
