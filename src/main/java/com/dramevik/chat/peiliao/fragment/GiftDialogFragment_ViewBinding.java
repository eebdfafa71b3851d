/*
 * Connects the fragment's view fields to the views in its inflated layout, and clears them again
 * on unbind. The fragment calls the unbind step from onDestroyView through its stored unbinder, so
 * after that each bound field is null.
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

public class GiftDialogFragment_ViewBinding implements Unbinder {
  private GiftDialogFragment target;

  @UiThread
  public GiftDialogFragment_ViewBinding(GiftDialogFragment target, View source) {
    this.target = target;

    // These are required lookups, so a missing view or one of the wrong type makes construction
    // fail rather than leaving a null field.
    target.onClickOut = Utils.findRequiredView(source, R.id.onClickOut, "field 'onClickOut'");
    target.giftContent = Utils.findRequiredViewAsType(source, R.id.giftContent, "field 'giftContent'", MarqueTextView.class);
    target.strCoins = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.strCoins, "field 'strCoins'", TextView.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", LinearLayout.class);
    target.btnSendGift = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.btnSendGift, "field 'btnSendGift'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.viewpager, "field 'mPager'", ViewPager.class);
    target.mLlDot = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.lll_dot, "field 'mLlDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDialogFragment target = this.target;
    // A second unbind call throws because target was already set to null by the first.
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
