/*
 * Binds SVGAplayer's one SVGAImageView field from the inflated layout and nulls it on unbind. The
 * lookup is required, so a missing id fails at bind time.
 */
package com.dramevik.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dramevik.chat.R;

public class SVGAplayer_ViewBinding implements Unbinder {
  private SVGAplayer target;

  @UiThread
  public SVGAplayer_ViewBinding(SVGAplayer target, View source) {
    this.target = target;

    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVGAplayer target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svgaImageView = null;
  }
}
