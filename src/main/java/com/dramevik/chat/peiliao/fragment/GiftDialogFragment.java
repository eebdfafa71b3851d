/*
 * Shows a dialog panel of the gifts whose category is "6", taken from the shared App.giftModels
 * cache. The gifts are split into pages of eight on a ViewPager, each page a four-column grid,
 * with a row of dots marking the current page. onCreateView filters the cache, requests the coin
 * balance and builds the pages; onResume fetches the catalogue when the cache is empty, and
 * loadGifts rebuilds the pages on the handler. Tapping a gift records it through selectGift, and
 * the send button passes that gift to the registered setGiftListener. updateCoins writes the
 * balance text and also stores the value in UserInfoMannager.
 */
package com.dramevik.chat.peiliao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.dramevik.chat.fragment.BaseDialogFragment;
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
public class GiftDialogFragment extends BaseDialogFragment {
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
    @BindView(com.dramevik.chat.R.id.viewpager)
    ViewPager mPager;
    @BindView(com.dramevik.chat.R.id.lll_dot)
    LinearLayout mLlDot;
    /**
     * Each page's adapter holds a subList view of this list, so it must not change size while
     * pages exist; loadGifts only adds to it while it is empty and then rebuilds the pages.
     */
    private ArrayList<GiftModel2.DataBean.GrabsBean> gifts = new ArrayList<>();
    /**
     * With the four-column grid built in initViewPager, eight items fill two rows per page.
     */
    private int pageSize = 8;// 每页显示的最大数量
    private int currentPage = 0;// 当前页
    /**
     * Set in initViewPager by rounding up; for example, 17 gifts give ceil(2.125) = 3 pages.
     */
    private int pageCount; // 总页数
    private String adminUid;
    /**
     * While true, the grid adapter's item callback ignores further taps; the pager's item click
     * listener sets it back to false.
     */
    private boolean giftSelected = false;
    /**
     * "-1" means no gift has been chosen yet; onClick shows a toast instead of sending while it
     * holds this value.
     */
    private String selectedGiftId = "-1";
    private GiftModel2.DataBean.GrabsBean selectedGift;

    private setGiftListener listener;
    private List<RecyclerView> recyclerViews;


    @Override
    public void onResume() {
        // These instrumentation calls bracket the lifecycle step so the library can time it; the
        // same pattern repeats in the other lifecycle overrides.
        NBSFragmentSession.fragmentSessionResumeBegin(GiftDialogFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftDialogFragment");
        super.onResume();
        // Fetches only when the shared cache is empty. gifts is filled from the cache in
        // onCreateView, which runs before this, so loadGifts fills an empty panel itself.
        if (App.giftModels.isEmpty()) {
            this.loadGifts();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(GiftDialogFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GiftDialogFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftDialogFragment");
        super.onStart();
        // getDialog() is only non-null when the fragment is shown as a dialog, so this relies on
        // being shown that way; a dimAmount of 0 leaves the screen behind undarkened.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.00f;
        window.setAttributes(windowParams);
        NBSFragmentSession.fragmentStartEnd(GiftDialogFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftDialogFragment");
    }

    /**
     * Requests the gift list for the current uid and, on a success code, replaces both shared
     * caches before updating this panel.
     */
    private void loadGifts() {
        HttpAction.getInstance().requestUserById(AppConfig.URL_GIFT_LIST, UserInfoMannager.instance.getUid(), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                GiftModel2 model = JsonUtil.fromJson(response, GiftModel2.class);

                // A body that fails to parse, or a code that is not a success, returns here and
                // leaves both caches and the panel unchanged.
                if (model == null || !HttpFunction.isSuccess(model.getCode())) {
                    return;
                }

                if (App.giftModels != null) {
                    App.giftModels.clear();
                    App.giftModels.addAll(model.getData().getGrabs());
                }

                if (App.multiLick != null) {
                    App.multiLick.clear();
                    // Index 0 always holds "1", and the server's values follow it.
                    App.multiLick.add(0, "1");
                    App.multiLick.addAll(model.getData().getMultiLick());
                }
                // A panel opened before the catalogue was cached lists it once it arrives.
                handler.post(() -> {
                    // mPager is null once the view binding has been cleared in onDestroyView, so
                    // the page rebuild is skipped for a dismissed panel; "6".equals also tolerates
                    // null categories, as the filter in onCreateView does.
                    if (gifts.isEmpty() && mPager != null) {
                        for (GiftModel2.DataBean.GrabsBean gift : App.giftModels) {
                            if ("6".equals(gift.getCategory())) {
                                gifts.add(gift);
                            }
                        }
                        initViewPager();
                    }
                });
            }
        });
    }

    private void initViewPager() {

        // The fragment may already be detached when this runs from the handler, and without an
        // activity there is no context to inflate pages from.
        if (getActivity() == null) {
            return;
        }
        //总的页数=总数/每页数量，并取整
        double a = gifts.size() * 1.0 / pageSize;
        // pageCount must be set before initDots, which creates one dot per page.
        pageCount = (int) Math.ceil(a);
        initDots();
        //每个页面都是inflate出一个新实例
        //创建View存入recyclerViews列表
        recyclerViews = new ArrayList<RecyclerView>();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < pageCount; i++) {

            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.gridview, mPager, false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);

            // Full pages take pageSize items and the last takes the remainder; with 17 gifts,
            // pages 0 and 1 get 8 each, and page 2 gets 17 - 16 = 1.
            int itemCounts = 0;
            if (gifts.size() > pageSize * (i + 1)) {
                itemCounts = pageSize;
            } else {
                itemCounts = gifts.size() - pageSize * i;
            }

            recyclerView.setLayoutManager(gridLayoutManager);
            List<GiftModel2.DataBean.GrabsBean> items = gifts.subList(pageSize * i, pageSize * i + itemCounts);
            // The adapter receives the page index and pageSize along with its slice. Its callback
            // shows the gift's comment and then rewrites the coin text from the user's stored
            // balance.
            final GiftViewAdapter adapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, items, i, pageSize, new GiftViewAdapter.OnClickItemListener() {
                @Override
                public void onItemClick(String id, GiftModel2.DataBean.GrabsBean selectedGift) {

                    if (!giftSelected) {
                        giftSelected = true;
                        giftContent.setVisibility(View.VISIBLE);
                        giftContent.setText(selectedGift.getComment());
                        strCoins.setText("");
                        selectGift(id, selectedGift);
                        updateCoins(UserInfoMannager.instance.getUserInfo().coin);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // Guards taps that arrive while the gift list is empty.
                    if (gifts == null || gifts.size() <= 0) {
                        return;
                    }
                    adapter.setSelection(position, position, true, "");
                    adapter.notifyItemChanged(position);

                    // Re-opens the gate checked in the adapter callback above, so the next tap can
                    // select another gift.
                    giftSelected = false;

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            //每一个RecyclerView作为一个View对象添加到ViewPager集合中
            recyclerViews.add(recyclerView);
        }


        //填充ViewPager的数据适配器
        PagerAdapter mPagerAdapter = new CommonViewPagerAdapter(recyclerViews);
        // Each RecyclerView built above is one page of the pager.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(0);

    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GiftDialogFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftDialogFragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_giftview, container, false);
        // The unbinder is kept on the base class so onDestroyView can release these bindings.
        super.unbinder = ButterKnife.bind(this, view);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // adminUid is passed on to the recharge web page in onClick.
            adminUid = bundle.getString("adminUid");
        }

        // Gifts with a null category are skipped. This reads the cache as it stands now; loadGifts
        // fills the panel when the cache was still empty.
        for (GiftModel2.DataBean.GrabsBean gift : App.giftModels) {
            if (gift.getCategory() != null && gift.getCategory().equals("6")) {
                this.gifts.add(gift);
            }
        }

        // All three views route to this fragment's onClick, which dispatches on the view id.
        this.btnRecharge.setOnClickListener(this);
        this.onClickOut.setOnClickListener(this);
        this.btnSendGift.setOnClickListener(this);
        this.giftContent.setVisibility(View.INVISIBLE);
        this.loadMinCoin();
        this.initViewPager();
        // The listener is only called here if setListener ran before the view was created.
        if (listener != null) {
            listener.onRefresh();
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(GiftDialogFragment.class.getName(), "com.dramevik.chat.peiliao.fragment.GiftDialogFragment");
        return view;
    }

    /**
     * Does nothing, not even dismiss, unless the dialog has a parent fragment; the listener hears
     * onDismiss before the dialog closes.
     */
    public void closeDialog() {
        if (this.getParentFragment() != null) {
            if (listener != null) {
                listener.onDismiss();
            }
            dismiss();
        }
    }


    /**
     * Requests the user's coin data and, on a success code, posts message 293 carrying coin_ramin;
     * parsing happens before the code check, and a JSONException is only printed.
     */
    public void loadMinCoin() {
        HttpAction.getInstance().fetchWithUid(AppConfig.URL_USER_COIN, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {

                super.onSuccess(response);
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    String code = jsonObject.optString("code");
                    JSONObject data = NBSJSONObjectInstrumentation.init(jsonObject.optString("data"));
                    double minCoin = data.optDouble("coin_ramin");
                    if (HttpFunction.isSuccess(code)) {
                        // doHandler takes the displayed balance from UserInfoMannager and does not
                        // read the value carried in this message.
                        handler.obtainMessage(293, minCoin).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one dot per page and marks the first one as selected by widening it to 10dp. It then
     * keeps the selected dot in step with the pager, using currentPage as the index of the dot to
     * reset.
     */
    public void initDots() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {//循环加入点点
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }

        // With zero pages no dot exists, so this returns before the page-change listener is
        // registered.
        if (mLlDot.getChildAt(0) == null) {
            return;
        }
        View view = mLlDot.getChildAt(0).findViewById(R.id.v_dot);//获取第一个点控件
        view.setBackgroundResource(R.drawable.dot_selected);//默认选中第一个点

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewUtil.dp2px(10);
        view.setLayoutParams(params);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {//当滑动到新的页面时，选中对应点
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                //获取滑动后的点view
                View dot = mLlDot.getChildAt(position).findViewById(R.id.v_dot);
                View last = mLlDot.getChildAt(currentPage).findViewById(R.id.v_dot);//获取滑走的点view
                last.setBackgroundResource(R.drawable.dot_normal);
                dot.setBackgroundResource(R.drawable.dot_selected);
                ViewGroup.LayoutParams params = dot.getLayoutParams();
                ViewGroup.LayoutParams params2 = last.getLayoutParams();
                params.width = ViewUtil.dp2px(10);
                params2.width = ViewUtil.dp2px(6);
                dot.setLayoutParams(params);
                last.setLayoutParams(params2);
                currentPage = position;//改变当前页下标
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Message 293 is posted by loadMinCoin once the coin request succeeds.
            case 293:
                this.updateCoins(UserInfoMannager.instance.getUserInfo().coin);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnRecharge) {
            // The recharge page receives adminUid from the fragment arguments, and the dialog is
            // closed once the page has been started.
            WebTransportModel webModel = new WebTransportModel();
            webModel.url = AppConfig.RECHARGE_URL;
            webModel.title = getString(R.string.title_str_recharge);
            webModel.auid = adminUid;
            WebActivity.startWebActivity(this.getContext(), webModel);
            closeDialog();
        } else if (id == com.dramevik.chat.R.id.btnSendGift) {
            if (selectedGiftId.equals("-1")) {
                ToastUtils.show(
                        super.context,
                        getString(R.string.tip_no_gift_select));
            } else if (listener != null) {
                listener.onSendGift(selectedGiftId, selectedGift);
            }
        } else if (id == R.id.onClickOut) {
            closeDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown again, the balance is requested again and the listener is
        // asked to refresh.
        if (!hidden) {
            this.loadMinCoin();
            if (listener != null) {
                listener.onRefresh();
            }
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound view fields, which is why loadGifts checks mPager and updateCoins
        // checks strCoins before touching them.
        super.unbinder.unbind();
    }


    /**
     * Implemented by the host. onSendGift's first argument receives the id stored by selectGift.
     */
    public interface setGiftListener {
        void onDismiss();

        void onSendGift(String giftName, GiftModel2.DataBean.GrabsBean selectedGift);

        void onRefresh();

    }

    public void setListener(setGiftListener listener) {
        this.listener = listener;
    }

    /**
     * Skips the update when the view is gone or the fragment is detached, and otherwise also
     * stores the value in UserInfoMannager.
     */
    private void updateCoins(double coin) {
        if (strCoins != null && this.isAdded()) {
            NumberFormat format = NumberFormat.getInstance();
            // Without grouping, 12345.5 is shown as "12345.5" rather than with a thousands
            // separator, whatever the locale.
            format.setGroupingUsed(false);
            this.strCoins.setText("");
            strCoins.setText(format.format(coin));
            UserInfoMannager.instance.setCoin(coin);
        }
    }


    /**
     * Stores the gift that onClick later hands to onSendGift.
     */
    public void selectGift(String giftCode, GiftModel2.DataBean.GrabsBean selectedGift) {

        this.selectedGiftId = giftCode;
        this.selectedGift = selectedGift;
    }

    /**
     * A null gift leaves the text unchanged; otherwise the text shows the balance stored in
     * UserInfoMannager.
     */
    public void refreshCoins(GiftModel2.DataBean.GrabsBean selectedGift) {
        if (selectedGift != null) {
            updateCoins(UserInfoMannager.instance.getCoin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GiftDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GiftDialogFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GiftDialogFragment.class.getName(), isVisible());
        super.onPause();
    }


}
