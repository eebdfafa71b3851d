/*
 * Connects the fragment's nine annotated TextView fields to views in its layout, and clears them
 * again. The constructor fills each field from the source view. unbind sets the same fields to
 * null, so the fragment stops holding the views.
 */
package com.dramevik.chat.peiliao.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class GoldMemberFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private GoldMemberFragment target;

    @UiThread
    public GoldMemberFragment_ViewBinding(GoldMemberFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView. The quoted field
        // name appears in that error.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_gold_price, "field 'tvPrice'", TextView.class);
        target.tvPricePre = Utils.findRequiredViewAsType(source, R.id.tv_vip_gold_price_pre, "field 'tvPricePre'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_vip_gold_discount, "field 'tvDiscount'", TextView.class);
        target.tvGetDiamond = Utils.findRequiredViewAsType(source, R.id.tv_vip_gold_diamond, "field 'tvGetDiamond'", TextView.class);
        target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_vip_gold_unlock, "field 'tvUnlock'", TextView.class);
        target.tvCurrDiamond = Utils.findRequiredViewAsType(source, R.id.tv_vip_curr_diamond, "field 'tvCurrDiamond'", TextView.class);
        target.tvDayDiamond = Utils.findRequiredViewAsType(source, R.id.tv_vip_day_diamond, "field 'tvDayDiamond'", TextView.class);
        target.tvToBuy = Utils.findRequiredViewAsType(source, R.id.tv_gold_buy, "field 'tvToBuy'", TextView.class);
        target.tvGoldBtn = Utils.findRequiredViewAsType(source, R.id.tv_vip_gold_btn, "field 'tvGoldBtn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoldMemberFragment target = this.target;
        // A second call fails instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the binding no longer refers to the fragment.
        this.target = null;

        target.tvPrice = null;
        target.tvPricePre = null;
        target.tvDiscount = null;
        target.tvGetDiamond = null;
        target.tvUnlock = null;
        target.tvCurrDiamond = null;
        target.tvDayDiamond = null;
        target.tvToBuy = null;
        target.tvGoldBtn = null;
    }
}
