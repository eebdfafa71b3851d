/*
 * Binds user search results and lets the viewer follow a result. Each row shows a membership
 * badge, avatar, nickname and signature, plus a follow button only for entries flagged is_new.
 * Tapping the button calls follow, which sends the request and, on a "200" reply, marks every list
 * item with that uid as followed and switches the tapped button to its followed state on the main
 * thread.
 */
package com.dramevik.chat.peiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.ut.MainThreadHelper;
import com.dramevik.chat.R;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.ChatSearchModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.json.JSONException;

public class SearchResultAdapter extends CommonAdapter<ChatSearchModel> {
    public SearchResultAdapter(Context context, int layoutId, List<ChatSearchModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChatSearchModel model, int position) {
        ImageView ivAvatar = holder.getView(R.id.iv_search_result_img);
        TextView tvUsername = holder.getView(R.id.tv_search_result_name);
        TextView tvSign = holder.getView(R.id.tv_search_result_sign);
        TextView tvFollow = holder.getView(R.id.tv_search_result_follow);
        ImageView ivLevel = holder.getView(R.id.ivLevel);

        // Level 1 shows the gold badge, level 2 the platinum one, and any other value hides it;
        // the GONE branch matters because a recycled row may still carry a badge from an earlier
        // bind.
        if (model.getMember_level() == 1) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.drawable.avatar_icon_gold_n);

        } else if (model.getMember_level() == 2) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.drawable.avatar_icon_platinum_n);
        } else {
            ivLevel.setVisibility(View.GONE);
        }

        GlideHelper.loadAvatar(ivAvatar, model.getAvatar());
        tvUsername.setText(model.getNickname());
        tvSign.setText(model.getSign());
        // Users not yet followed get an unselected, clickable Follow button; followed ones get a
        // selected, non-clickable Followed label.
        if (model.isIs_new()) {
            tvFollow.setVisibility(View.VISIBLE);
            if (!model.isIs_follow()) {
                tvFollow.setSelected(false);
                tvFollow.setClickable(true);
                tvFollow.setText(mContext.getString(R.string.str_follow));
            } else {
                tvFollow.setSelected(true);
                tvFollow.setClickable(false);
                tvFollow.setText(mContext.getString(R.string.str_followed));
            }
        } else {
            tvFollow.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; it captures this bind's uid and
        // TextView.
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                follow(model.getUid(),tvFollow);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Clickability is set again from is_follow alone, which matches the branch above for
        // visible buttons and also applies to hidden ones.
        tvFollow.setClickable(!model.isIs_follow());
    }


    /**
     * Sends the current user's uid and the target uid through followUser. Only a JSON "code" of
     * "200" counts as success.
     */
    private void follow(String uid ,TextView tv) {
        HttpAction.getInstance().followUser(UserInfoMannager.INSTANCE.getUid(), uid, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String m) {
                super.onSuccess(m);
                try {
                    // optString yields an empty string when code is missing, which counts as
                    // failure; a JSONException only prints its trace, so no toast appears.
                    String code = NBSJSONObjectInstrumentation.init(m).optString("code");
                    // Toasts and view changes are posted to the main thread.
                    MainThreadHelper.runOnMainThread(()->{
                        if (code.equals("200")) {
                            ToastUtils.show(mContext, R.string.tip_focus_success);
                            // The model flags are updated so later rebinds through convert show
                            // the followed state.
                            for (ChatSearchModel item : mDatas) {
                                if (TextUtils.equals(uid, item.getUid())) {
                                    item.setIs_follow(true);
                                }
                            }
                            // The data is updated before this check, so a null view still leaves
                            // the list consistent.
                            if (tv == null){
                                return;
                            }
                            tv.setSelected(true);
                            tv.setClickable(false);
                            tv.setText(mContext.getString(R.string.str_followed));
                        } else {
                            ToastUtils.show(mContext, R.string.tip_focus_failed);
                        }

                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
}
