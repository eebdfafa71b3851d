/*
 * Wires LiverOrderMsgActivity's three annotated view fields to views found by id in the given
 * root, and clears them again on unbind. The constructor fails at once if any id is missing from
 * the layout. unbind nulls its own target first, so it may run only once; a second call throws.
 */
package com.dramevik.chat.peiliao.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class LiverOrderMsgActivity_ViewBinding implements Unbinder {
    private LiverOrderMsgActivity target;

    @UiThread
    public LiverOrderMsgActivity_ViewBinding(LiverOrderMsgActivity target, View source) {
        this.target = target;

        target.xrvMsg = Utils.findRequiredViewAsType(source, R.id.xrv_order_msg, "field 'xrvMsg'", XRecyclerView.class);
        target.vFree = Utils.findRequiredView(source, R.id.v_order_msg_empty, "field 'vFree'");
        target.llCurrOrder = Utils.findRequiredViewAsType(source, R.id.ll_order_msg_grab, "field 'llCurrOrder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiverOrderMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvMsg = null;
        target.vFree = null;
        target.llCurrOrder = null;
    }
}
