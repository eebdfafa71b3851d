/*
 * Connects the three view fields of BeautySettingActivity to the views under a given root. The
 * constructor looks each one up by id and type, and unbind clears them. unbind may run only once:
 * a second call throws, because the target has already been cleared.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.faceunity.view.AgoraBeautyLayout;
import com.dramevik.chat.R;

public class BeautySettingActivity_ViewBinding implements Unbinder {
    private BeautySettingActivity target;

    @UiThread
    public BeautySettingActivity_ViewBinding(BeautySettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // is of another type.
        target.rl_preview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rl_preview'", RelativeLayout.class);
        target.agora_beauty_layout = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.agora_beauty_layout, "field 'agora_beauty_layout'", AgoraBeautyLayout.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautySettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_preview = null;
        target.agora_beauty_layout = null;
        target.iv_close = null;
    }
}
