/*
 * Wires GiftFragment's annotated view fields to the views with matching ids in an inflated layout,
 * and clears them again on unbind. The constructor looks up each id in source; the required
 * lookups throw if a view is missing or has the wrong type. unbind sets every field back to null,
 * which GiftFragment relies on when it checks mPager and strCoins against null.
 */
package com.dramevik.chat.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;
import com.dramevik.chat.view.MarqueTextView;

public class GiftFragment_ViewBinding implements Unbinder {
    private GiftFragment target;

    @UiThread
    public GiftFragment_ViewBinding(GiftFragment target, View source) {
        this.target = target;

        target.onClickOut = Utils.findRequiredView(source, R.id.onClickOut, "field 'onClickOut'");
        target.giftContent = Utils.findRequiredViewAsType(source, R.id.giftContent, "field 'giftContent'", MarqueTextView.class);
        target.strCoins = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.strCoins, "field 'strCoins'", TextView.class);
        target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", LinearLayout.class);
        target.btnSendGift = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.btnSendGift, "field 'btnSendGift'", TextView.class);
        target.mPager = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.viewpager, "field 'mPager'", ViewPager.class);
        target.mLlDot = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.lll_dot, "field 'mLlDot'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GiftFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.onClickOut = null;
        target.giftContent = null;
        target.strCoins = null;
        target.btnRecharge = null;
        target.btnSendGift = null;
        target.mPager = null;
        target.mLlDot = null;
    }
}
