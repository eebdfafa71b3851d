/*
 * Shows a two-column grid of six community posts drawn at random from ten hard-coded entries,
 * reshuffles them on pull-to-refresh, and opens a detail screen for a tapped post. onCreateView
 * binds the views, then initData must fill the lists before initView hands randomModels to the
 * adapter. The click handler reads randomModels by position, so the field and the adapter's data
 * are replaced together. onDestroyView empties and drops both lists and releases the view
 * bindings, while the other lifecycle overrides wrap the base calls in instrumentation session
 * hooks.
 */
package com.dramevik.chat.peiliao.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.BaseLazyFragment;
import com.dramevik.chat.model.CommunityModel;
import com.dramevik.chat.peiliao.adapter.CommunityAdapter;
import com.dramevik.chat.peiliao.avtivity.CommunityInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Random;

@NBSInstrumented
public class CommunityFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind
     * on it, so it must be set before the view is destroyed.
     */
    Unbinder unbinder3;
    @BindView(R.id.srLayout)
    SmartRefreshLayout srLayout;

    /**
     * Full pool of ten entries from which each displayed set is drawn.
     */
    private ArrayList<CommunityModel> allModels;
    /**
     * The entries currently shown; item positions in the grid index into this list.
     */
    private ArrayList<CommunityModel> randomModels;
    private CommunityAdapter adapter;

    private void initData() {
        allModels = new ArrayList<>();
        randomModels = new ArrayList<>();
        allModels.add(new CommunityModel("迷路的麋鹿", R.mipmap.bg_ommunity_1,
                "我并不是每天都很快乐，但我还是要努力好好生活"));
        allModels.add(new CommunityModel("空白", R.mipmap.bg_ommunity_2, "我经常看见好多人遇到各种不顺的事，不管认识不认识，我总会说上一句，没关系的，一切都会好的。现在自己难受的时候，我才突然明白，其实，之前那些话，都是说给自己听的。"));
        allModels.add(new CommunityModel("小c现在动力满满", R.mipmap.bg_ommunity_3, "我有一堆信封和几张明信片，有人愿意让我给 他寄信么"));
        allModels.add(new CommunityModel("喵喵大人", R.mipmap.bg_ommunity_4, "当你凝视喵子时，喵子也在凝视着你。"));
        allModels.add(new CommunityModel("取名字真好烦", R.mipmap.bg_ommunity_5, "下课铃声是我听到过最优美的音乐。"));
        allModels.add(new CommunityModel("大机灵的小可爱", R.mipmap.bg_ommunity_6, "世上无难事，只要肯放弃"));
        allModels.add(new CommunityModel("是饺子啊", R.mipmap.bg_ommunity_7, "人啊，没几个快递在路上，就感觉这心里空唠唠的。"));
        allModels.add(new CommunityModel("沙丁鱼罐头", R.mipmap.bg_ommunity_8, "我一直把不自信看成一种美德。我认为世界是那些自信的人搞坏的。"));
        allModels.add(new CommunityModel("一身仙女味", R.mipmap.bg_ommunity_9, "好闻的味道是：冰镇的荔枝水，柚子皮，桂花，下雨时穿堂风的味道，刚切开的西瓜，装过咖啡豆的纸袋子，青柿子"));
        allModels.add(new CommunityModel("禾几", R.mipmap.bg_ommunity_10, "很多人误解了自由的含义。如果只是想要轻松，那并不是自由，只是逃避。只有在超越一个个的极限，得到解放的时候，人才能得到自由。"));
        // Draws 6 of the 10 entries; randomSubList throws when the count exceeds the pool size, so
        // a pool of fewer than six entries would fail here.
        randomModels = randomSubList(allModels, 6);
    }

    private void initView() {
        // Two columns, so six entries fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommunityAdapter(randomModels);
        recyclerView.setAdapter(adapter);
        //item点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the tapped entry's cover resource id, nickname and signature as the extras
            // cover, name and signature.
            Intent intent = new Intent(getActivity(), CommunityInfoActivity.class);
            intent.putExtra("cover", randomModels.get(position).getCover());
            intent.putExtra("name", randomModels.get(position).getNickname());
            intent.putExtra("signature", randomModels.get(position).getSignature());
            // Shared-element transitions exist from API 21; there the tapped item view animates
            // into the detail screen under the transition name imageView, otherwise the activity
            // starts plainly. Both paths use request code 2.
            if (Build.VERSION.SDK_INT >= 21) {
                startActivityForResult(intent, 2, ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, "imageView").toBundle());
            } else {
                startActivityForResult(intent, 2);
            }
        });
//下拉刷新
        srLayout.setOnRefreshListener(refreshLayout -> {
            // The new draw replaces the field as well as the adapter data, so the click handler's
            // position lookup matches what is on screen.
            randomModels = randomSubList(allModels, 6);
            adapter.setNewData(randomModels);
            adapter.notifyDataSetChanged();

            // Ends the refresh animation at once because the new data is local.
            refreshLayout.finishRefresh();
        });
        //上拉加载更多
        srLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> refreshLayout.finishLoadMore());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Instrumentation begin and end hooks bracket view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(CommunityFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.CommunityFragment", container);
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // Binding must come before initView, which uses recyclerView and srLayout.
        unbinder3 = ButterKnife.bind(this, view);
        initData();
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(CommunityFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.CommunityFragment");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData rebuilds both lists on the next onCreateView, so clearing them here leaves no
        // stale entries behind.
        if (allModels != null) {
            allModels.clear();
            allModels = null;
        }
        if (randomModels != null) {
            randomModels.clear();
            randomModels = null;
        }
        // Nulls the bound view fields; a second call throws IllegalStateException from the binding
        // class.
        unbinder3.unbind();
    }

    /**
     * Picks number distinct elements by random index. Returns the input list itself when number
     * equals its size, and throws when number is larger. Otherwise random indices go into a
     * SparseArray keyed by index, so a repeated index overwrites its own slot and the loop keeps
     * drawing until number distinct keys exist. SparseArray keeps its keys sorted, so the result
     * follows source order: drawing 7, 2, 7, 4 for number 3 yields the elements at 2, 4 and 7. A
     * number of zero returns an empty list.
     */
    public <T> ArrayList<T> randomSubList(ArrayList<T> arrayList, int number) {
        int size = arrayList.size();
        if (number > size) {
            throw new RuntimeException("number can't be greater than arrayList's size");
        }
        if (number == size) {
            return arrayList;
        }
        ArrayList<T> newList = new ArrayList(number);

        SparseArray<T> temp = new SparseArray<>(number);

        Random random = new Random();

        while (temp.size() < number) {
            int randomInt = random.nextInt(size);
            temp.put(randomInt, arrayList.get(randomInt));
        }

        for (int i = 0; i < temp.size(); i++) {
            newList.add(temp.get(temp.keyAt(i)));
        }
        return newList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create phase is closed after it, so the
        // base call falls inside the measured span.
        NBSTraceEngine.startTracingInFragment(CommunityFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(CommunityFragment.class.getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CommunityFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.CommunityFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CommunityFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.CommunityFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(CommunityFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.CommunityFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CommunityFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.CommunityFragment");
    }

    @Override
    public void onPause() {
        // Reports the pause and whether the fragment is currently visible, before the base call.
        NBSFragmentSession.getInstance().fragmentSessionPause(CommunityFragment.class.getName(), isVisible());
        super.onPause();
    }
}
