/*
 * Confirms a successful membership payment, showing a diamond count and a single ensure button
 * that reports through Callback. The constructor stores the count and the callback. onCreate
 * inflates the layout, binds the two views, wires the button, makes the window full width and
 * centered, and then writes the count into the text view once it exists.
 */
package com.dramevik.chat.peiliao.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.view.GradientRoundButton;

public class MemberPayedDialog extends Dialog {
    private View contentView;
    private String diamondCount;

    private TextView diamondText;
    private GradientRoundButton ensureButton;

    private Callback callback;
    /**
     * Used to read the format string in onCreate. It is the same context passed to the super
     * constructor.
     */
    private Context context;

    public MemberPayedDialog(@NonNull Context context, String diamondCount, Callback callback) {
        super(context, R.style.dialogTransparent);
        this.callback = callback;
        this.context = context;
        this.diamondCount = diamondCount;
        if (this.diamondText!=null){
            this.diamondText.setText(String.format(context.getString(R.string.vip_pay_diamond), diamondCount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_pay_success);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        initViews(contentView);
        // The click calls onEnsure but does not dismiss the dialog. With no callback, it does
        // nothing.
        this.ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (MemberPayedDialog.this.callback!=null){
                    MemberPayedDialog.this.callback.onEnsure();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setCancelable(true);
        // Back press and a touch outside both close the dialog without calling onEnsure.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity( Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The attributes are changed after setContentView so that the dialog spans the screen
        // width and wraps its content height.
        lp.width = WindowManager.LayoutParams. MATCH_PARENT;
        lp.height = WindowManager.LayoutParams. WRAP_CONTENT;
        window.setAttributes(lp);

        // With a null or empty count, the layout's own text stays. Otherwise the count fills the
        // resource's placeholder.
        if (!TextUtils.isEmpty(this.diamondCount)){
            this.diamondText.setText(String.format(this.context.getString(R.string.vip_pay_diamond),
                    this.diamondCount));
        }
    }

    /**
     * Must run before the listener and text calls in onCreate, which use both fields.
     */
    void initViews (View $root){
        this.ensureButton = $root.findViewById(R.id.grb_ensure);
        this.diamondText = $root.findViewById(R.id.tv_pay_diamond);
    }

    public interface Callback{
        void onEnsure();
    }
}
