/*
 * Binds PictureViewer's image view and upload button from a source view, and clears both fields
 * again on unbind.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;
import com.dramevik.chat.view.PicView;

public class PictureViewer_ViewBinding implements Unbinder {
    private PictureViewer target;

    @UiThread
    public PictureViewer_ViewBinding(PictureViewer target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name labels that error.
        target.pictureView = Utils.findRequiredViewAsType(source, R.id.picture_view, "field 'pictureView'", PicView.class);
        target.btnUpData = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.btn_upData, "field 'btnUpData'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureViewer target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pictureView = null;
        target.btnUpData = null;
    }
}
