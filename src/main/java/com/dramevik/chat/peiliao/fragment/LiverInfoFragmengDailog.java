/*
 * Shows a bottom dialog for one liver with follow, avatar, report and close actions, using the
 * package-visible fields liverUid, avatarUrl and concernListener. onCreateDialog builds the
 * window, binds the views and sends every click to onClick. The follow state is kept only in the
 * button text: onClick compares it with str_followed and calls unfollowLiver or followLiver. On a
 * response code of "200", their callbacks notify concernListener and then switch the button
 * through showFollowedState or showUnfollowedState on the UI thread.
 */
package com.dramevik.chat.peiliao.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramevik.chat.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.peiliao.avtivity.PictureViewer;
import com.dramevik.chat.peiliao.avtivity.ReportActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.telmevik.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播信息
 */
@SuppressLint("SetTextI18n")
@NBSInstrumented
public class LiverInfoFragmengDailog extends DialogFragment implements View.OnClickListener {

	@BindView(com.dramevik.chat.R.id.tv_report)
	TextView tv_report;

	@BindView(R.id.tv_name)
	TextView tv_name;

	@BindView(R.id.tv_concern)
	TextView tv_concern;

	@BindView(R.id.tv_fans)
	TextView tv_fans;

	@BindView(R.id.btn_concern)
	Button btn_concern;

	@BindView(R.id.iv_avatar)
	ImageView iv_avatar;

	@BindView(com.dramevik.chat.R.id.rl_back_root)
	RelativeLayout rl_back_root;

	Unbinder unbinder;

	/**
	 * Target uid for the follow, unfollow and report requests.
	 */
	String liverUid;

	/**
	 * Image opened in the full-size viewer; when it is null or empty, the avatar click does
	 * nothing.
	 */
	String avatarUrl;

	/**
	 * May be null; both request callbacks check it before calling it.
	 */
	OnConcernListener concernListener;

	/**
	 * Sends a follow request for liverUid. The listener is called on the callback's own thread,
	 * while the button change is posted to the UI thread and skipped when the dialog has no
	 * activity. Null data, unparsable JSON or any code other than "200" leaves the button as it
	 * is.
	 */
	private void followLiver() {
		HttpAction.getInstance().setFollowState(
				UserInfoMannager.instance.getUid(),
				liverUid, true,
				new HttpBusinessCallback() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						if (data != null) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
								// A missing code field does not equal "200", so such a response
								// counts as a failure.
								if (jsonObject.optString("code").equals("200")) {
									//关注成功回调
									if (concernListener != null) concernListener.onFollowed();
									if (getActivity() != null){
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showFollowedState();
											}
										});
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Works like followLiver, but sends the unfollow request and ends with showUnfollowedState.
	 */
	private void unfollowLiver() {
		HttpAction.getInstance().unfollowUser(
				UserInfoMannager.instance.getUid(),
				liverUid,
				new HttpBusinessCallback() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						if (data != null) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
								if (jsonObject.optString("code").equals("200")) {
									//取关成功回调
									if (concernListener != null) concernListener.onUnfollowed();
									if (getActivity() != null){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showUnfollowedState();
                                            }
                                        });
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Sets exactly the str_followed text that onClick compares against to choose the next request,
	 * so changing this text would break the toggle.
	 */
	public void showFollowedState() {
		btn_concern.setText(getString(com.dramevik.chat.R.string.str_followed));
		btn_concern.setTextColor(getResources().getColor(com.dramevik.chat.R.color.color_adadad));
		btn_concern.setBackgroundResource(com.dramevik.chat.R.drawable.liver_grey_back);
	}

	public void showUnfollowedState() {
		btn_concern.setText(getString(com.dramevik.chat.R.string.str_follow));
		btn_concern.setTextColor(getResources().getColor(com.dramevik.chat.R.color.white));
		btn_concern.setBackgroundResource(com.dramevik.chat.R.drawable.liver_concern_back);
	}

	/**
	 * Instrumentation enter and exit calls wrap the dispatch. Views are matched by identity
	 * against the bound fields.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v == btn_concern) {
			//已关注
			if (btn_concern.getText().equals(getString(com.dramevik.chat.R.string.str_followed))) {
				//取消关注
				unfollowLiver();
			} else {
				//未关注
				followLiver();
			}
		} else if (v == iv_avatar) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				String title = getString(com.dramevik.chat.R.string.see_big_img);
				PictureViewer.startViewer(getContext(), avatarUrl, title);
			}
		} else if (v == tv_report) {
			ReportActivity.Companion.start(getActivity(), liverUid);
		} else if (v == rl_back_root) {
			dismiss();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Called by followLiver and unfollowLiver only after the server answers with code "200", and
	 * before the button update is posted.
	 */
	interface OnConcernListener {
		/**
		 * 成功关注
		 */
		void onFollowed();

		/**
		 * 取关成功
		 */
		void onUnfollowed();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with no parent, because the dialog's window becomes its container.
		View view = getActivity().getLayoutInflater().inflate(com.dramevik.chat.R.layout.dialog_liver_info, null);
		final Dialog dialog = new Dialog(getActivity(), com.dramevik.chat.R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.show();
		// Binding comes after setContentView and before the listeners, which need the bound
		// fields; the unbinder is released in onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		tv_report.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		btn_concern.setOnClickListener(this);
		rl_back_root.setOnClickListener(this);
		this.setCancelable(true);
		// The window sits at the bottom, spans the full width and wraps its height, and its decor
		// padding is removed so the content reaches the screen edges.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is assigned only in onCreateDialog.
		unbinder.unbind();
	}
}
