/*
 * A bottom-sheet dialog showing one anchor's avatar, nickname, up to three tags and a formatted
 * price, with a button that hands that anchor to a listener. The constructor inflates the layout
 * and looks up every view, so bindAnchor can be called right after construction. The chat button
 * passes whichever anchor was bound last, and everything that happens on chat is left to the
 * listener set through setChatListener.
 */
package com.dramevik.chat.peiliao.order;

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
import com.dramevik.chat.peiliao.model.ViewerOrderModel;
import com.dramevik.chat.peiliao.view.GradientRoundButton;
import com.dramevik.chat.utils.Gilde.GlideHelper;

public class SelectAnchorDialog extends Dialog {
    private Context context;

    private ImageView avatarView;
    private TextView nameView;
    private TextView priceView;
    private GradientRoundButton tagButton1, tagButton2, tagButton3;
    private GradientRoundButton chatButton;

    private onChatListener chatListener;

    /**
     * bindAnchor sets this field. Until then it is null, and the chat button would pass that null
     * to the listener.
     */
    private ViewerOrderModel.ListBean anchor;

    public interface onChatListener {
        void onChat(ViewerOrderModel.ListBean anchor);
    }

    public void setChatListener(onChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public SelectAnchorDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        initViews();
    }

    /**
     * Fills one tag button and makes it visible again after bindAnchor has hidden it.
     */
    private void setTagText (GradientRoundButton button, String tab) {
        button.setText(tab);
        button.setVisibility(View.VISIBLE);
    }

    private void initViews () {
        setContentView(R.layout.fragment_order_anchor_info);
        avatarView = findViewById(R.id.iv_anchor_head);
        nameView   = findViewById(R.id.tv_anchor_name);
        priceView  = findViewById(R.id.tv_anchor_price);
        tagButton1 = findViewById(R.id.grb_anchor_tag1);
        tagButton2 = findViewById(R.id.grb_anchor_tag2);
        tagButton3 = findViewById(R.id.grb_anchor_tag3);

        chatButton = findViewById(R.id.grb_anchor_start_chat);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The window is anchored to the bottom of the screen, at full width and content height.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener, the click does nothing and the dialog stays open. With one,
                // the listener runs before the dialog is dismissed.
                if (chatListener != null) {
                    chatListener.onChat(anchor);
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bindAnchor (ViewerOrderModel.ListBean anchor) {
        this.anchor = anchor;
        GlideHelper.loadImage(avatarView, anchor.getAvatar());
        nameView.setText(anchor.getNickname());
        // All three buttons are hidden first so tags from a previously bound anchor never linger.
        // One, two or three tags fill the buttons in order. An empty tag list, or one with more
        // than three entries, leaves every button hidden.
        tagButton1.setVisibility(View.GONE);
        tagButton2.setVisibility(View.GONE);
        tagButton3.setVisibility(View.GONE);
        int len = anchor.getTab().size();
        if (len == 1) {
            setTagText(tagButton1, anchor.getTab().get(0));
        } else if (len == 2) {
            setTagText(tagButton1, anchor.getTab().get(0));
            setTagText(tagButton2, anchor.getTab().get(1));
        } else if (len == 3) {
            setTagText(tagButton1, anchor.getTab().get(0));
            setTagText(tagButton2, anchor.getTab().get(1));
            setTagText(tagButton3, anchor.getTab().get(2));
        }
        // The how_pay value is inserted into the format string from the anchor_price_minute
        // resource.
        priceView.setText(String.format(context.getString(R.string.anchor_price_minute), anchor.getHow_pay()));
    }

}
