/*
 * Looks up the activity's recycler view and countdown text by id and assigns them to its fields. A
 * missing view or one of the wrong type fails with the field name in the message. unbind clears
 * both fields.
 */
package com.dramevik.chat.peiliao.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class ViewerOrderListActivity_ViewBinding implements Unbinder {
    private ViewerOrderListActivity target;

    @UiThread
    public ViewerOrderListActivity_ViewBinding(ViewerOrderListActivity target, View source) {
        this.target = target;

        target.xrvViewer = Utils.findRequiredViewAsType(source, R.id.rv_viewer_list, "field 'xrvViewer'", XRecyclerView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_viewer_waiting_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewerOrderListActivity target = this.target;
        // Because target is set to null below, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvViewer = null;
        target.tvTime = null;
    }
}
