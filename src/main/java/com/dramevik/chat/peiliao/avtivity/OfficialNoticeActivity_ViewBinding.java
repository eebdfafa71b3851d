/*
 * Binds OfficialNoticeActivity's notice list from the given layout when constructed, throwing if
 * that XRecyclerView is absent or of another type, and clears the field on unbind, which throws if
 * it is called a second time.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class OfficialNoticeActivity_ViewBinding implements Unbinder {
    private OfficialNoticeActivity target;

    @UiThread
    public OfficialNoticeActivity_ViewBinding(OfficialNoticeActivity target, View source) {
        this.target = target;

        target.rvOfficialNotice = Utils.findRequiredViewAsType(source, R.id.rv_official_notice, "field 'rvOfficialNotice'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfficialNoticeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvOfficialNotice = null;
    }
}
