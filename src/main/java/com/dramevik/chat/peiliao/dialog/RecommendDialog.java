/*
 * Popup that fetches one recommended profile for a given user id and lets the user go see it or
 * decline. Views are bound and the request is started in onCreate, which runs on first show. A
 * successful reply fills the avatar and name and stores the recommended uid, which the confirm
 * button hands to the Callback. A failed request closes the dialog.
 */
package com.dramevik.chat.peiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.model.RecommendBean;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.quararen.json.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

public class RecommendDialog extends Dialog {

    View contentView;
    Callback callback;
    /**
     * userId is the id passed in and sent with the request. uid is the recommended profile's id
     * from the reply, and it stays null until a successful response arrives.
     */
    String uid,userId;
    ImageView avatarView;
    TextView nameView;
    Button goSeeButton, noSeeButton;

    /**
     * onConfirm receives the recommended uid, which is null if the button is pressed before
     * loading finishes. onCancel fires only from the decline button, not when the dialog is
     * cancelled with back.
     */
    public interface Callback {
        void onConfirm(String uid);

        void onCancel();
    }

    public RecommendDialog(Context context, String uid, Callback callback) {
        super(context, R.style.alert_dialog);
        this.callback = callback;
        this.userId = uid;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);

        // android.R.id.content is the frame holding the inflated layout, so the lookups below
        // search only this dialog's views.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        bindViews(contentView);
        noSeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (callback != null) {
                    callback.onCancel();
                }
                // Both buttons notify first and then dismiss, and both still work with a null
                // callback.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        goSeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (callback != null) {
                    callback.onConfirm(uid);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs last, so the views the response writes into are already bound.
        loadRecommend();
    }

    void bindViews(View contentView) {
        avatarView = contentView.findViewById(com.dramevik.chat.R.id.ivHeader);
        nameView = contentView.findViewById(com.dramevik.chat.R.id.tvName);
        goSeeButton = contentView.findViewById(R.id.btnGoSee);
        noSeeButton = contentView.findViewById(R.id.btnNoSee);
    }

    void loadRecommend() {
        HttpAction.getInstance().getRecommendAnchor(userId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseValue) {
                super.onSuccess(responseValue);
                CommonParseModel<RecommendBean> recommendData = (CommonParseModel<RecommendBean>) JsonUtil
                        .fromJson(responseValue, new TypeToken<CommonParseModel<RecommendBean>>() {
                        }.getType());
                // A null parse or a code that HttpFunction rejects leaves the views unfilled and
                // the dialog open.
                if (recommendData != null && HttpFunction.isSuccess(recommendData.code)) {
                    GlideHelper.loadImage(avatarView, recommendData.data.getAvatar());
                    nameView.setText(recommendData.data.getNickname());
                    // Confirm passes this value, not userId.
                    uid = recommendData.data.getUid();
                }
            }

            @Override
            public void onError(Map<String, ?> errorData) {
                super.onError(errorData);
                // A request failure closes the dialog without calling either callback method.
                dismiss();
            }
        });

    }
}
