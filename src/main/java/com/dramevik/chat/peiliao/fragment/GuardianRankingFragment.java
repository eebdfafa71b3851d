/*
 * Shows a guardian ranking for one admin uid and rank type in a vertical list, with the first
 * three entries moved into a header. Each time the fragment becomes visible, loadRanking requests
 * the list, refills rankList in place and calls updateTopRanks. updateTopRanks moves up to three
 * leading entries into the header views and refreshes the adapter over the rest. rankList is
 * shared with the adapter, is created in setupRecyclerView and is set to null in onDestroyView,
 * and the load callback checks for that null. Follow buttons in the rows and in the header both
 * flip the view first, send the request, and flip back on error.
 */
package com.dramevik.chat.peiliao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.BaseLazyFragment;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.peiliao.adapter.GuardianRankAdapter;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.http.HttpMonitor;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.GuardianModel;
import com.dramevik.chat.peiliao.view.BaseContributionView;
import com.dramevik.chat.peiliao.view.TopContributionView;
import com.dramevik.chat.peiliao.view.TopOneContributionView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 守护
 */
@NBSInstrumented
public class GuardianRankingFragment extends BaseLazyFragment {
    /**
     * Filled by the generated binding class during onCreateView and set back to null when
     * onDestroyView unbinds.
     */
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;
    /**
     * Read from the arguments in onCreate under the keys written by newInstance, and passed to
     * every ranking request.
     */
    private String adminUid;
    private String rankType;
    private GuardianRankAdapter rankAdapter;

    private int page = 1;
    /**
     * Backing list of the adapter. The load callback and updateTopRanks clear, refill and trim
     * this same instance, so their changes show once notifyDataSetChanged runs. After
     * updateTopRanks it holds only the entries that follow the ones moved into the header.
     */
    private ArrayList<GuardianModel> rankList;

    private TopContributionView top2View;
    private TopContributionView top3View;
    private TopOneContributionView top1View;
    private View headView;
    /**
     * Entries that updateTopRanks removed from rankList for the header slots.
     */
    private GuardianModel firstModel;
    private GuardianModel secondModel;
    private GuardianModel thirdModel;

    ArrayList<GuardianModel> pendingList = new ArrayList<>();

    /**
     * Both visibility callbacks reset page and reload, so the ranking is fetched again and
     * replaced every time the fragment is shown.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        page = 1;
        loadRanking(page, adminUid + "", rankType);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        page = 1;
        loadRanking(page, adminUid + "", rankType);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        int what = msg.what;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation session begin and end calls bracket the lifecycle work here and in the
        // other lifecycle overrides.
        NBSTraceEngine.startTracingInFragment(GuardianRankingFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments, adminUid and rankType stay null.
        Bundle arguments = getArguments();
        if (null != arguments) {
            adminUid = arguments.getString("key_adminUid");
            rankType = arguments.getString("KEY_TYPE");
        }
        NBSFragmentSession.fragmentOnCreateEnd(GuardianRankingFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GuardianRankingFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GuardianRankingFragment", container);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding must come before setupRecyclerView, which uses the bound recyclerview; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(GuardianRankingFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GuardianRankingFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        handler.removeMessages(261);
        if (null != rankList) {
            // With rankList set to null, a load callback that arrives after the view is gone
            // returns early instead of touching destroyed views.
            rankList = null;
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GuardianRankingFragment.class.getName(), isVisible());
        super.onPause();
    }

    private void setupRecyclerView(View view) {
        rankList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Paging and pull-to-refresh are both off, so the list changes only through the loads
        // triggered by visibility.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        rankAdapter = new GuardianRankAdapter(getContext(), R.layout.item_guardian_ranking, rankList);
        recyclerview.setAdapter(rankAdapter);

        // The header is inflated against the list without being attached to it, then filled with
        // the three top views and added as a header row above the adapter items.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.top_headview_fans_rank, recyclerview, false);
        bindTopViews(headView);
        recyclerview.addHeaderView(headView);
        rankAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is shifted by 2 to index rankList, which after
                // updateTopRanks starts at the entry that follows the header entries.
                openAnchorInfo(rankList.get(position - 2));
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Follow toggle in a row: the view flips first. On success the new state is recorded on
        // the model; on failure the view flips back and a toast is shown. The model changes only
        // on success.
        rankAdapter.setFollowCallBack((v, isChecked, uid, model) -> {
            v.setSelected(isChecked);
            HttpAction.getInstance().setFollowState(UserInfoMannager.instance.getUid(), uid, isChecked, new HttpMonitor<>(getActivity(), Object.class,
                    (o) -> {
                        model.setIs_follow(isChecked);
                        return null;
                    },
                    (errors) -> {
                        v.setSelected(!isChecked);
                        Toast.makeText(mContext, R.string.tip_follow_error, Toast.LENGTH_SHORT).show();
                        return null;
                    }, null, null));
        });
    }

    /**
     * Both values are stored as Serializable and read back with getString in onCreate, so the keys
     * must match the ones used there.
     */
    public static GuardianRankingFragment newInstance(String param1, String type) {
        GuardianRankingFragment fragment = new GuardianRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_adminUid", param1);
        args.putSerializable("KEY_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindTopViews(View view) {
        top1View = (TopOneContributionView) view.findViewById(R.id.contributionTop1);
        top2View = (TopContributionView) view.findViewById(R.id.contributionTop2);
        top3View = (TopContributionView) view.findViewById(R.id.contributionTop3);
        // Only the second and third slots get a rank number; the first slot is a separate view
        // type.
        top2View.setRankTop(2);
        top3View.setRankTop(3);
        top1View.setMContributionViewClick(contributionClickListener);
        top2View.setMContributionViewClick(contributionClickListener);
        top3View.setMContributionViewClick(contributionClickListener);
    }

    /**
     * Shared by all three header views. The follow branch works like the row toggle in
     * setupRecyclerView, and a plain click opens the entry's profile.
     */
    BaseContributionView.OnContributionViewClick contributionClickListener = new BaseContributionView.OnContributionViewClick() {
        @Override
        public void onGuardianClickWithView(boolean isSelected, GuardianModel model, View view) {
            view.setSelected(isSelected);
            HttpAction.getInstance().setFollowState(UserInfoMannager.instance.getUid(), model.getUid(), isSelected, new HttpMonitor<>(getActivity(), Object.class,
                    (o) -> {
                        model.setIs_follow(isSelected);
                        return null;
                    },
                    (errors) -> {
                        view.setSelected(!isSelected);
                        Toast.makeText(mContext, R.string.tip_follow_error, Toast.LENGTH_SHORT).show();
                        return null;
                    }, null, null));
        }

        @Override
        public void onGuardianClick(GuardianModel model) {
            openAnchorInfo(model);
        }
    };

    /**
     * Moves up to three leading entries from rankList into the header views; the adapter shows
     * whatever remains. For example, with 5 entries the header gets entries 0–2 and the list keeps
     * ranks 4 and 5. Each view reads its entry before the removals, and each remove(0) shifts the
     * next entry to index 0. An empty list only notifies the adapter and returns.
     */
    private void updateTopRanks(ArrayList<GuardianModel> list) {
        if (list.size() == 0) {
            rankAdapter.notifyDataSetChanged();
            return;
        }
        // The size decides which slots get filled: 1 fills the first, 2 fills the first two, and 3
        // or more fill all three. Slots beyond the size are not set here, so their header views
        // keep whatever they already showed.
        switch (list.size()) {
            case 1:
                top1View.setData(rankList.get(0));
                firstModel = rankList.remove(0);
                break;
            case 2:
                top1View.setData(rankList.get(0));
                top2View.setData(rankList.get(1));
                firstModel = rankList.remove(0);
                secondModel = rankList.remove(0);
                break;
            default:
                top1View.setData(rankList.get(0));
                top2View.setData(rankList.get(1));
                top3View.setData(rankList.get(2));
                firstModel = rankList.remove(0);
                secondModel = rankList.remove(0);
                thirdModel = rankList.remove(0);
                break;
        }

        rankAdapter.notifyDataSetChanged();
    }

    private void openAnchorInfo(GuardianModel model) {
        // A null model is ignored, and no profile opens.
        if (model == null) return;
        AnchorInfoActivity.Companion.start(getActivity(), model.getUid());
    }

    private void loadRanking(int index, String adminUid, String type) {
        // Describes ArrayList<GuardianModel> as a parameterized type, so the monitor can parse the
        // response body into that list type.
        Type toJson = new ParameterizedTypeImpl(new Type[]{GuardianModel.class}, ArrayList.class, ArrayList.class);
        HttpMonitor<ArrayList<GuardianModel>> httpMonitor = new HttpMonitor<>(getActivity(), toJson,
                (list) -> {
                    //加载当前列表
                    if (rankList == null) {
                        // Null here means the view was destroyed after the request was sent.
                        return null;
                    }
                    // The list is cleared in place rather than replaced because the adapter holds
                    // this same instance.
                    rankList.clear();
                    if (list != null) {
                        rankList.addAll(list);
                    }
                    if (list == null || list.size() == 0) {
                        // Only reached when the response has no entries; otherwise the empty
                        // view is hidden.
                        recyclerview.showEmptyView(viewEmpty, rankList.size() == 0);
                    } else {
                        recyclerview.showEmptyView(viewEmpty, false);
                    }
                    // Runs on every success, including an empty response, so the adapter is
                    // notified either way.
                    updateTopRanks(rankList);
                    return null;
                },
                (errors) -> {
                    // An error shows a toast only when a message can be extracted; otherwise it
                    // passes silently and the list keeps its previous contents.
                    String meg = HttpMonitor.Companion.getErrorMessage(errors);
                    if (!TextUtils.isEmpty(meg)) {
                        Toast.makeText(getContext(), meg, Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }, null, (unit) -> null);
        // adminUid and type here are the method parameters, not the fields; the callers pass the
        // fields.
        HttpAction.getInstance().getRankList(adminUid, type, httpMonitor);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GuardianRankingFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GuardianRankingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GuardianRankingFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GuardianRankingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GuardianRankingFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GuardianRankingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GuardianRankingFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GuardianRankingFragment");
    }
}
