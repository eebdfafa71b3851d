/*
 * Looks up the waiting frame by id in the given root and stores it in OrderWatingActivity's
 * flWaitting, failing at once if the layout lacks that id. unbind clears both that field and its
 * own target, so calling it twice throws.
 */
package com.dramevik.chat.peiliao.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class OrderWatingActivity_ViewBinding implements Unbinder {
    private OrderWatingActivity target;

    @UiThread
    public OrderWatingActivity_ViewBinding(OrderWatingActivity target, View source) {
        this.target = target;

        target.flWaitting = Utils.findRequiredViewAsType(source, R.id.fl_order_waiting, "field 'flWaitting'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderWatingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flWaitting = null;
    }
}
