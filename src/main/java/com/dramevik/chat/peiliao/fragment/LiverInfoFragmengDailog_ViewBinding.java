/*
 * Generated ButterKnife binding for the dialog's seven views. The constructor looks each one up by
 * id and type in the inflated layout and stores it on the dialog, and unbind clears all of them.
 */
package com.dramevik.chat.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class LiverInfoFragmengDailog_ViewBinding implements Unbinder {
	private LiverInfoFragmengDailog target;

	@UiThread
	public LiverInfoFragmengDailog_ViewBinding(LiverInfoFragmengDailog target, View source) {
		// Every view is required, and a missing id throws while binding.
		this.target = target;

		target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
		target.tv_name = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_concern = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.tv_concern, "field 'tv_concern'", TextView.class);
		target.tv_fans = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.tv_fans, "field 'tv_fans'", TextView.class);
		target.btn_concern = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.btn_concern, "field 'btn_concern'", Button.class);
		target.iv_avatar = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
		target.rl_back_root = Utils.findRequiredViewAsType(source, R.id.rl_back_root, "field 'rl_back_root'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LiverInfoFragmengDailog target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields drops the dialog's references to the views, so any use after unbind
		// finds null.
		target.tv_report = null;
		target.tv_name = null;
		target.tv_concern = null;
		target.tv_fans = null;
		target.btn_concern = null;
		target.iv_avatar = null;
		target.rl_back_root = null;
	}
}
