/*
 * Binds the community card's six views to the activity's annotated fields, with a type check on
 * each, and nulls them again on unbind. The back button's id comes from com.sobot.chat.R, to match
 * the activity's annotation. Every other id comes from this app's R. A missing id makes the
 * constructor throw. Calling unbind twice throws.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class CommunityInfoActivity_ViewBinding implements Unbinder {
  private CommunityInfoActivity target;

  @UiThread
  public CommunityInfoActivity_ViewBinding(CommunityInfoActivity target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
    target.llCommunityInfo = Utils.findRequiredViewAsType(source, R.id.ll_community_info, "field 'llCommunityInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityInfoActivity target = this.target;
    // A null target means unbind already ran, so the second call fails instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivBack = null;
    target.tvNickname = null;
    target.tvSignature = null;
    target.ivHeart = null;
    target.llCommunityInfo = null;
  }
}
