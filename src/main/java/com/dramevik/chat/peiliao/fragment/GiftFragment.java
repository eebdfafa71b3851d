/*
 * Shows a paged gift picker: on view creation it filters the shared App.giftModels catalogue down
 * to category "6" gifts, splits them into pages of eight laid out as four-column grids in a
 * ViewPager with a dot indicator, and fetches the user's coin balance. If the shared catalogue is
 * still empty at onResume, loadGiftList fetches it, refills App.giftModels and App.multiLick, and
 * builds the pages on the handler if none were listed yet. Tapping a gift records it as the
 * selection, and the send button passes that selection to the setGiftListener, which is also told
 * when the panel shows or hides. Coin refreshes go through message 293 to doHandler and showCoins,
 * which also writes the value back to UserInfoMannager.
 */
package com.dramevik.chat.peiliao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.quararen.ut.ViewUtil;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.adapter.GiftViewAdapter;
import com.quararen.base.view.CommonViewPagerAdapter;
import com.dramevik.chat.application.App;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.fragment.BaseLazyFragment;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.GiftModel2;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.MarqueTextView;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GiftFragment extends BaseLazyFragment {

    @BindView(R.id.onClickOut)
    View onClickOut;

    @BindView(R.id.giftContent)
    MarqueTextView giftContent;

    @BindView(com.dramevik.chat.R.id.strCoins)
    TextView strCoins;

    @BindView(R.id.btnRecharge)
    LinearLayout btnRecharge;

    @BindView(com.dramevik.chat.R.id.btnSendGift)
    TextView btnSendGift;

    /**
     * Receives onShow, onHide and onGiftChosen; it may stay null, so every call site checks it
     * first.
     */
    private setGiftListener giftListener;

    //礼物图标列表
    private ArrayList<GiftModel2.DataBean.GrabsBean> gifts = new ArrayList<>();
    //每页显示的礼物图标数
    private int pageSize = 8;
    //每页的礼物图标显示的列表
    private List<RecyclerView> pageViews;
    /**
     * Index of the page whose dot is currently highlighted; onPageSelected reads it to reset the
     * old dot and then moves it to the new page.
     */
    private int currentPage = 0;
    /**
     * Set in setupPages before initDots runs, because initDots creates one dot per page from this
     * value.
     */
    private int pageCount;

    //标志礼物是否已经被选择
    private boolean giftSelected = false;

    /**
     * "-1" means nothing has been picked yet; onClick checks for it before handing a gift to the
     * listener.
     */
    private String selectedGiftId = "-1";
    private GiftModel2.DataBean.GrabsBean selectedGift;
    /**
     * Taken from the "adminUid" argument and passed to the recharge page as auid; it stays null
     * when no arguments were given.
     */
    private String adminUid;

    @BindView(com.dramevik.chat.R.id.lll_dot)
    LinearLayout mLlDot;

    @BindView(com.dramevik.chat.R.id.viewpager)
    ViewPager mPager;

    /**
     * 加载礼物图标列表
     */
    private void loadGiftList() {
        HttpAction.getInstance().requestUserById(AppConfig.URL_GIFT_LIST,UserInfoMannager.instance.getUid(), new HttpBusinessCallback() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // A null model or a non-success code leaves both shared caches and the panel
                // untouched.
                GiftModel2 model = JsonUtil.fromJson(data, GiftModel2.class);
                if(model != null && HttpFunction.isSuccess(model.getCode())) {
                    ArrayList<GiftModel2.DataBean.GrabsBean> giftModels = App.giftModels;
                    if (giftModels != null) {
                        // Clearing before addAll keeps repeated loads from stacking duplicate
                        // entries in the shared cache.
                        giftModels.clear();
                        App.giftModels.addAll(model.getData().getGrabs());
                    }
                    ArrayList<String> multiLick = App.multiLick;
                    if (multiLick != null) {
                        multiLick.clear();
                        // A fixed "1" always comes first, ahead of the server values, so a
                        // response carrying [a, b] leaves the list as ["1", a, b].
                        multiLick.add(0,"1");
                        multiLick.addAll(model.getData().getMultiLick());
                    }
                    // A panel opened before the catalogue was cached lists it once it arrives.
                    handler.post(() -> {
                        // Pages are built here only when onCreateView found no gifts; mPager is
                        // null once the view bindings have been cleared, so a destroyed view is
                        // skipped.
                        if (gifts.isEmpty() && mPager != null) {
                            for (GiftModel2.DataBean.GrabsBean grabsBean : App.giftModels) {
                                if ("6".equals(grabsBean.getCategory())) {
                                    gifts.add(grabsBean);
                                }
                            }
                            setupPages();
                        }
                    });
                }
            }
        });
    }

    /**
     * 绘制礼物图标列表
     */
    private void setupPages() {
        // Without an activity there is no context for the inflater and layout managers, so nothing
        // is built.
        if(getActivity() == null) {
            return;
        }

        // The page count is rounded up so a partial page still gets its own page, e.g. 10 gifts
        // give ceil(10 / 8) = 2 pages, and 0 gifts give 0 pages and no dots.
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);

        // Dots must exist before the pager is filled, and their number follows pageCount.
        initDots();
        pageViews = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < pageCount; i++) {
            final RecyclerView view = (RecyclerView) inflater.inflate(R.layout.gridview, mPager, false);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            // A full page gets pageSize items and the last page gets the remainder: with 10 gifts,
            // page 0 gets 8 because 10 > 8, and page 1 gets 10 - 8 = 2 because 10 > 16 is false.
            int pageItemNums = (gifts.size() > ((i + 1) * pageSize) ? pageSize : gifts.size() -  pageSize * i);
            view.setLayoutManager(manager);
            // subList returns a view backed by gifts covering [8i, 8i + pageItemNums), so changing
            // gifts afterwards changes what this page's adapter sees.
            final GiftViewAdapter adapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, gifts.subList(pageSize * i, pageSize * i + pageItemNums), i, pageSize, new GiftViewAdapter.OnClickItemListener() {
                @Override
                public void onItemClick(String id, GiftModel2.DataBean.GrabsBean bean) {
                    // A pick is accepted only while the flag is clear; the adapter's item click
                    // listener below clears it again after marking the tapped cell.
                    if (giftSelected == false) {
                        giftSelected = true;
                        giftContent.setVisibility(View.VISIBLE);
                        giftContent.setText(bean.getComment());
                        strCoins.setText("");
                        selectGift(id,bean);
                        // The balance shown is the one already stored on the user info, not a
                        // fresh request.
                        showCoins(UserInfoMannager.instance.getUserInfo().coin);
                    }
                }
            });
            view.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (gifts != null && gifts.size() > 0) {
                        // Marks the tapped position as selected in this page's adapter and redraws
                        // only that item.
                        adapter.setSelection(position, position, true, "");
                        adapter.notifyItemChanged(position);
                        giftSelected = false;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            pageViews.add(view);
        }



        // Every rebuild gives the pager a new adapter and goes back to the first page.
        mPager.setAdapter(new CommonViewPagerAdapter(pageViews));
        mPager.setCurrentItem(0);
    }

    /**
     * Does nothing unless the panel sits inside a parent fragment; the listener hears onHide
     * before the hide is committed.
     */
    public void hideFragment() {
        if (getParentFragment() != null) {
            if(giftListener != null) {
                giftListener.onHide();
            }
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                Fragment f = fragmentManager.findFragmentByTag(getTag());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(f);
                // Allowing state loss lets the hide go through even after the host has saved its
                // state.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 请求金币数据，成功后通知刷新金币显示
     */
    public void fetchMinCoin() {
        HttpAction.getInstance().fetchWithUid(AppConfig.URL_USER_COIN, new HttpBusinessCallback() {

            @Override
            public void onSuccess(String data) {

                super.onSuccess(data);
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(data);
                    String code = object.optString("code");
                    // The "data" field is read as a string and parsed a second time; if
                    // "coin_ramin" is missing, optDouble gives NaN.
                    object = NBSJSONObjectInstrumentation.init(object.optString("data"));
                    double min = object.optDouble("coin_ramin");
                    if (HttpFunction.isSuccess(code)) {
                        // The value travels as the message's obj, but doHandler shows the coin
                        // stored on the user info instead of reading it.
                        handler.obtainMessage(293, min).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one dot view per page; the first dot is widened to 10dp and marked selected, and the
     * other dots keep the layout's default look.
     */
    public void initDots() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        // With zero pages there is no first dot, so no page-change listener is registered at all.
        if (mLlDot.getChildAt(0) != null) {
            final View dot0 = (View) mLlDot.getChildAt(0).findViewById(R.id.v_dot);
            dot0.setBackgroundResource(R.drawable.dot_selected);
            ViewGroup.LayoutParams params = dot0.getLayoutParams();
            params.width = ViewUtil.dp2px(10);
            dot0.setLayoutParams(params);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);

                    // Swaps the highlight from currentPage to the new position, giving the
                    // selected dot a 10dp width and the previous dot a 6dp width.
                    View selDot = (View) mLlDot.getChildAt(position).findViewById(R.id.v_dot);
                    View unsellDot = (View) mLlDot.getChildAt(currentPage).findViewById(R.id.v_dot);

                    unsellDot.setBackgroundResource(R.drawable.dot_normal);
                    selDot.setBackgroundResource(R.drawable.dot_selected);

                    ViewGroup.LayoutParams selParams = selDot.getLayoutParams();
                    ViewGroup.LayoutParams unselParams = unsellDot.getLayoutParams();
                    selParams.width = ViewUtil.dp2px(10);
                    unselParams.width = ViewUtil.dp2px(6);

                    selDot.setLayoutParams(selParams);
                    unsellDot.setLayoutParams(unselParams);

                    currentPage = position;
                    NBSActionInstrumentation.onPageSelectedExit();
                }
            });
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // 293 is the code fetchMinCoin sends after a successful coin response.
        if (msg.what == 293) {
            double mincoin = UserInfoMannager.instance.getUserInfo().coin;
            showCoins(mincoin);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        int id = v.getId();
        if (id == com.dramevik.chat.R.id.btnSendGift) {
            if (selectedGiftId.equals("-1")) {
                ToastUtils.show(mContext, getString(R.string.tip_no_gift_select));
            } else {
                if (giftListener != null) {
                    giftListener.onGiftChosen(selectedGiftId, selectedGift);
                }
            }
        } else if (id == R.id.onClickOut) {
            hideFragment();
        } else if (id == R.id.btnRecharge) {
            // Recharging opens a web page carrying adminUid and hides this panel at the same time.
            WebTransportModel transportModel = new WebTransportModel();
            transportModel.url = AppConfig.RECHARGE_URL;
            transportModel.title = getString(R.string.title_str_recharge);
            transportModel.auid = adminUid;
            WebActivity.startWebActivity(getContext(), transportModel);
            hideFragment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GiftFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.GiftFragment", container);
        View view = inflater.inflate(R.layout.fragment_new_giftview, container, false);
        // The returned unbinder is released in onDestroyView, which clears every bound view field.
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            adminUid = bundle.getString("adminUid");
        }

        // Only category "6" gifts are listed. The cache is read at view creation, while
        // loadGiftList refills it in onResume after this and then fills an empty panel.
        gifts.clear();
        for (GiftModel2.DataBean.GrabsBean grabsBean : App.giftModels) {
            if (grabsBean.getCategory() != null && grabsBean.getCategory().equals("6")) {
                gifts.add(grabsBean);
            }
        }

        btnRecharge.setOnClickListener(this);
        onClickOut.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);

        // The gift description stays hidden until the first gift is picked.
        giftContent.setVisibility(View.INVISIBLE);

        fetchMinCoin();
        // Pages are built from whatever the cache held just now; if it was empty, loadGiftList
        // fills the panel later from onResume.
        setupPages();

        if (giftListener != null) {
            giftListener.onShow();
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(GiftFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.GiftFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment looks itself up by its own tag and hides itself, committing even if state
        // was already saved.
        if(getFragmentManager() != null) {
            Fragment f = getFragmentManager().findFragmentByTag(getTag());
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.hide(f);
            fragmentTransaction.commitAllowingStateLoss();
        }
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown again, the balance is fetched and the listener is told
        // onShow.
        if(hidden == false) {
            fetchMinCoin();
            if (giftListener != null) {
                giftListener.onShow();
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GiftFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.GiftFragment");
        super.onResume();
        // The catalogue is fetched only while the shared cache is empty, so later resumes reuse
        // it.
        if (App.giftModels.isEmpty()) {
            loadGiftList();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(GiftFragment.class.getName(),
                "com.dramevik.chat.peiliao.fragment.GiftFragment");
    }

    public void setGiftListener(setGiftListener listener) {
        this.giftListener = listener;
    }

    public interface setGiftListener {

        void onShow();

        void onHide();

        void onGiftChosen(String Id, GiftModel2.DataBean.GrabsBean gift);

    }

    /**
     * Skipped once the bindings are cleared or the fragment is detached; turning grouping off
     * makes 12345 show as "12345" instead of "12,345".
     */
    private void showCoins(double coins) {
        if (strCoins != null && isAdded()) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(false);
            strCoins.setText("");
            strCoins.setText(numberFormat.format(coins));
            // The shown value is stored back as the user's coin, so later reads of getCoin return
            // it.
            UserInfoMannager.instance.setCoin(coins);
        }
    }

    /**
     * Sets the id and the gift together; onClick checks only the id against "-1".
     */
    public void selectGift(String id, GiftModel2.DataBean.GrabsBean gift) {
        selectedGiftId = id;
        selectedGift = gift;
    }

    /**
     * A null gift is a no-op; otherwise the panel shows the coin currently stored on the user
     * info.
     */
    public void refreshCoins(GiftModel2.DataBean.GrabsBean gift) {
        if (gift != null) {
            showCoins(UserInfoMannager.instance.getCoin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GiftFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GiftFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GiftFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(GiftFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GiftFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftFragment");
    }
}
