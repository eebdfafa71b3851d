/*
 * Looks up five views of ViewerOrderMsgActivity by id and assigns them to its fields. A missing
 * required view fails with the field's name in the message. unbind sets all five back to null.
 */
package com.dramevik.chat.peiliao.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class ViewerOrderMsgActivity_ViewBinding implements Unbinder {
    private ViewerOrderMsgActivity target;

    @UiThread
    public ViewerOrderMsgActivity_ViewBinding(ViewerOrderMsgActivity target, View source) {
        this.target = target;

        target.xrvMsg = Utils.findRequiredViewAsType(source, R.id.xrv_order_msg, "field 'xrvMsg'", XRecyclerView.class);
        // vFree is a plain View, so no type check or cast is needed.
        target.vFree = Utils.findRequiredView(source, R.id.v_order_msg_empty, "field 'vFree'");
        target.llCurrOrder = Utils.findRequiredViewAsType(source, R.id.ll_order_msg_grab, "field 'llCurrOrder'", LinearLayout.class);
        target.tvGrabCount = Utils.findRequiredViewAsType(source, R.id.tv_order_msg_grab_count, "field 'tvGrabCount'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_msg_create_time, "field 'tvCreateTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewerOrderMsgActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvMsg = null;
        target.vFree = null;
        target.llCurrOrder = null;
        target.tvGrabCount = null;
        target.tvCreateTime = null;
    }
}
