/*
 * Generated ButterKnife binding that fills the fragment's recyclerview and viewEmpty from the
 * inflated layout and clears both on unbind.
 */
package com.dramevik.chat.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class GuardianRankingFragment_ViewBinding implements Unbinder {
	private GuardianRankingFragment target;

	@UiThread
	public GuardianRankingFragment_ViewBinding(GuardianRankingFragment target, View source) {
		this.target = target;

		// Each lookup fails if the id is missing or the view has another type.
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
		target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GuardianRankingFragment target = this.target;
		// A second unbind throws, because the first one drops the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerview = null;
		target.viewEmpty = null;
	}
}
