/*
 * Shows the fans or the followed users of one user in a list with follow buttons. An intent from
 * start or startForUser carries the list kind and, optionally, a uid. setViewData maps the kind to
 * the request value "fans" or "follow", picks the title and empty icon, and falls back to the
 * signed-in user's uid. Every onResume reloads through loadList, whose reply replaces the contents
 * of models (the same list instance the adapter shows) and then posts WHAT_LOADING_SUCCESS so
 * doHandler refreshes the list and toggles the empty image. Each row's button follows or unfollows
 * that user and flips the row's flag on the UI thread.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseToolbarActivity;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.FansOrFollowModel;
import com.dramevik.chat.model.base.CommonListResult;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.quararen.json.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class FansOrFollowListActivity extends BaseToolbarActivity {

    /**
     * Message code posted by loadList once models holds fresh data; this is the only code this
     * class's doHandler reacts to.
     */
    private static final int WHAT_LOADING_SUCCESS = 314;

    private XRecyclerView recyclerView;
    private RankListAdapter adapter;
    private ImageView emptyView;
    /**
     * Written by the reply in loadList and read by the adapter and the item click handler. It must
     * be changed in place, because the adapter holds this same instance.
     */
    private List<FansOrFollowModel> models = new ArrayList<>();
    /**
     * User whose list is requested; when no uid extra is given, it becomes the signed-in user's
     * uid.
     */
    private String uid = "";


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Runs after the list has been replaced: an empty reply shows the empty image, and any
        // rows hide it.
        if (msg.what == WHAT_LOADING_SUCCESS && models != null) {
            adapter.notifyDataSetChanged();
            if (models.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_fans_rank;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.xRecyclerView);
        emptyView = findViewById(R.id.iv_no_data);
        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        // Pull refresh and load-more are both off, so the list is reloaded only from onResume.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);
        adapter = new RankListAdapter(mContext, R.layout.fragment_fans_or_follow_item, models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // XRecyclerView counts its header as position 0
                openProfile(models.get(position - 1));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FansOrFollowListActivity.class.getName());
        super.onResume();
        // Reloading on every resume means follow changes made on another screen show when this one
        // returns. It relies on listType and uid having been set in setViewData.
        loadList(listType);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Request value for getRelationList: "fans" or "follow" after setViewData, or the raw extra if
     * it matched neither name.
     */
    private String listType;

    @Override
    protected void setViewData() {
        // emptyView is assigned only in initView, so initView must have run before this method.
        listType = getIntent().getStringExtra(FRAGMENT_NAME);
        uid = getIntent().getStringExtra(PARAM_UID);
        if(TextUtils.isEmpty(uid)) uid = UserInfoMannager.instance.getUid();
        // Example: the extra "FollowListFragment" becomes "follow" and gets the follow title and
        // no_follow_icon. Any other value keeps its text and sets no title or icon.
        if (listType.equals("FansListFragment")) {
            listType = "fans";
            setTitle(getString(R.string.fance));
            emptyView.setBackgroundResource(R.drawable.no_fans_icon);
        } else if (listType.equals("FollowListFragment")) {
            listType = "follow";
            setTitle(getString(R.string.str_follow));
            emptyView.setBackgroundResource(R.drawable.no_follow_icon);
        }
    }

    /**
     * The parameter is the request value, not a fragment name. Only onSuccess is handled, so a
     * failed request leaves the current list and empty state as they were. A reply that fails
     * isSuccess or has no data also changes nothing.
     */
    void loadList(final String fragmentName) {
        HttpAction.getInstance().getRelationList(uid, fragmentName, new HttpBusinessCallback() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                CommonListResult<FansOrFollowModel> communityResult = JsonUtil.fromJson(s, new TypeToken<CommonListResult<FansOrFollowModel>>() {
                }.getType());
                if (communityResult != null && HttpFunction.isSuccess(communityResult.code) && communityResult.data != null) {
                    // clear followed by addAll replaces the rows rather than appending, so
                    // repeated resumes do not duplicate them; the adapter refresh waits for the
                    // handler message.
                    models.clear();
                    models.addAll(communityResult.data);
                    uiHandler.obtainMessage(WHAT_LOADING_SUCCESS).sendToTarget();
                }
            }
        });
    }

    private static final String FRAGMENT_NAME = "FRAGMENT_NAME";
    private static final String PARAM_UID = "uid";

    /**
     * Puts no uid extra, so the list shown is the signed-in user's own.
     */
    public static void start(Context ctx, String fragmentName) {
        Intent starter = new Intent(ctx, FansOrFollowListActivity.class);
        starter.putExtra(FRAGMENT_NAME, fragmentName);
        ctx.startActivity(starter);
    }

    /**
     * Here uid names the user whose fans or follows are listed; follow actions still act for the
     * signed-in user.
     */
    public static void startForUser(String uid, Context ctx, String fragmentName) {
        Intent starter = new Intent(ctx, FansOrFollowListActivity.class);
        starter.putExtra(FRAGMENT_NAME, fragmentName);
        starter.putExtra(PARAM_UID, uid);
        ctx.startActivity(starter);
    }

    /**
     * A null row model is ignored; otherwise the profile screen opens for that row's uid.
     */
    private void openProfile(FansOrFollowModel model) {
        if (model == null) return;
        AnchorInfoActivity.Companion.start(this, model.getUid());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FansOrFollowListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FansOrFollowListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FansOrFollowListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FansOrFollowListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FansOrFollowListActivity.class.getName());
        super.onStop();
    }

    /**
     * Binds one row per FansOrFollowModel, and the action of the row's follow button depends on
     * that row's current flag.
     */
    class RankListAdapter extends CommonAdapter<FansOrFollowModel> {

        public RankListAdapter(Context context, int layoutId, List<FansOrFollowModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, FansOrFollowModel model, int position) {
            holder.setText(R.id.nickName, model.getNickname());
            holder.setText(R.id.sign, model.getSign());
            GlideHelper.loadImage((ImageView) holder.getView(R.id.headImg), model.getAvatar());
            // The click listener is set again on every bind, so after a flag change and a refresh
            // the button calls the opposite action.
            if (model.isIs_follow()) {
                holder.setBackgroundRes(R.id.status, R.drawable.ranking_btn_following_n);
                holder.setOnClickListener(R.id.status, v -> cancelFollow(holder.getView(R.id.status), model));
            } else {
                holder.setBackgroundRes(R.id.status, R.drawable.ranking_btn_follow_n);
                holder.setOnClickListener(R.id.status, v -> follow(holder.getView(R.id.status), model));
            }
            // Visibility is reset to shown first because a recycled row may have been hidden by an
            // earlier bind. Level 2 shows the diamond badge, level 1 the gold badge, and any other
            // level hides it.
            holder.setVisible(com.dramevik.chat.R.id.ivVipLevel, true);
            if (model.getLevel() == 2) {
                holder.setImageResource(com.dramevik.chat.R.id.ivVipLevel, R.drawable.message_chat_diamond_n);
            } else if (model.getLevel() == 1) {
                holder.setImageResource(com.dramevik.chat.R.id.ivVipLevel, R.drawable.message_chat_gold_n);
            } else {
                holder.setVisible(com.dramevik.chat.R.id.ivVipLevel, false);
            }
        }

        /**
         * Unfollows the row's user on behalf of the signed-in user, and reports the outcome by the
         * reply's code.
         */
        private void cancelFollow(View status, FansOrFollowModel model) {
            HttpAction.getInstance().unfollowUser(UserInfoMannager.instance.getUid(), model.getUid(), new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    String code = "";
                    try {
                        // optString returns an empty string when the reply has no code, which
                        // counts as a failure. A body that is not JSON only prints a stack trace
                        // and shows no toast.
                        code = NBSJSONObjectInstrumentation.init(s).optString("code");
                        // A separate copy is needed because code is reassigned, and the lambda can
                        // only capture an effectively final value.
                        String finalCode = code;
                        FansOrFollowListActivity.this.runOnUiThread(() -> {
                            // The row model and button change only on code 200.
                            // notifyDataSetChanged then rebinds the row, so its click listener
                            // switches to follow.
                            if (finalCode.equals("200")) {
                                showToast(getString(R.string.tip_focus_cancel));
                                model.setIs_follow(false);
                                status.setBackgroundResource(R.drawable.ranking_btn_follow_n);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(getString(R.string.tip_focus_cancel_failed));
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Mirror of cancelFollow: on code 200 the row becomes followed, and after the rebind its
         * button switches to unfollow. Any other code shows the failure toast.
         */
        private void follow(View status, FansOrFollowModel model) {
            HttpAction.getInstance().followUser(UserInfoMannager.instance.getUid(), model.getUid(), new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    String code = "";
                    try {
                        code = NBSJSONObjectInstrumentation.init(s).optString("code");
                        String finalCode = code;
                        FansOrFollowListActivity.this.runOnUiThread(() -> {
                            if (finalCode.equals("200")) {
                                showToast(getString(R.string.tip_focus_success));
                                model.setIs_follow(true);
                                status.setBackgroundResource(R.drawable.ranking_btn_following_n);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(getString(R.string.tip_focus_failed));
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
