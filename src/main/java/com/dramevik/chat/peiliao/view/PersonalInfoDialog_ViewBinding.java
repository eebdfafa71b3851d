/*
 * Connects PersonalInfoDialog's annotated fields and click methods to the inflated layout when
 * ButterKnife.bind runs, and undoes this in unbind. The constructor finds each required view and
 * casts it into the dialog's field. For the cover image and the confirm button it also installs
 * click listeners that call onClickUpCover and confimInfo. It keeps those two views so that unbind
 * can detach their listeners.
 */
package com.dramevik.chat.peiliao.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;

public class PersonalInfoDialog_ViewBinding implements Unbinder {
    /**
     * The bound dialog; it is null after unbind, which is how a second unbind is detected.
     */
    private PersonalInfoDialog target;

    private View uploadCoverView;

    private View openChattingStateView;

    @UiThread
    public PersonalInfoDialog_ViewBinding(final PersonalInfoDialog target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_upload_cover, "field 'ivUploadCover' and method 'onClickUpCover'");
        target.ivUploadCover = Utils.castView(view, R.id.iv_upload_cover, "field 'ivUploadCover'", ImageView.class);
        uploadCoverView = view;
        // Rapid repeat clicks are debounced; the instrumentation enter and exit calls bracket each
        // handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClickUpCover();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
        target.etCoins = Utils.findRequiredViewAsType(source, R.id.et_coins, "field 'etCoins'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_open_chatting_state, "field 'btnOpenChattingState' and method 'confimInfo'");
        target.btnOpenChattingState = Utils.castView(view, R.id.btn_open_chatting_state, "field 'btnOpenChattingState'", GradientRoundButton.class);
        openChattingStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.confimInfo();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    /**
     * Clears the dialog's view fields and both click listeners; a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUploadCover = null;
        target.etSign = null;
        target.etCoins = null;
        target.btnOpenChattingState = null;

        uploadCoverView.setOnClickListener(null);
        uploadCoverView = null;
        openChattingStateView.setOnClickListener(null);
        openChattingStateView = null;
    }
}
