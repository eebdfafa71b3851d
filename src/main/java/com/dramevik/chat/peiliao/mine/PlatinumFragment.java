/*
 * Platinum membership page inside the VIP pager. Once the view is bound, initData fills the price,
 * discount and diamond texts from fixed strings, wires the buy button to the pay screen with
 * request code 1134, and asks the server for the user's VIP state. The reply string travels
 * through the fragment's handler as message 1111 to doHandler. doHandler parses it and, when the
 * level is "2", switches the page to an already-owned layout showing the expiry time. getInstance
 * hands out one shared instance.
 */
package com.dramevik.chat.peiliao.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.BaseFragment;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.model.VipModel;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ScreenUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

@NBSInstrumented
public class PlatinumFragment extends BaseFragment {
    /**
     * Shared by every getInstance call; it is created on the first call and reused afterwards.
     */
    private static PlatinumFragment instance;
    @BindView(R.id.tv_vip_platium_price)
    TextView tvPrice;//定价后的价格
    @BindView(R.id.tv_vip_platium_price_pre)
    TextView tvPricePre;//定价前的价格
    @BindView(R.id.tv_vip_platium_discount)
    TextView tvDiscount;//折扣
    @BindView(R.id.tv_vip_platium_diamond)
    TextView tvGetDiamond;//获取钻石
    @BindView(R.id.tv_vip_platium_unlock)
    TextView tvUnlock;//免费解锁提示
    @BindView(R.id.tv_vip_curr_diamond)
    TextView tvCurrDiamond;//当前总钻石
    @BindView(R.id.tv_vip_day_diamond)
    TextView tvDayDiamond;//每天获取钻石
    /**
     * Buy button; doHandler disables and relabels it when the state reply reports level "2".
     */
    @BindView(R.id.tv_platium_buy)
    TextView tvToBuy;
    /**
     * Only its top margin changes, and only in the owned layout set by doHandler.
     */
    @BindView(R.id.tv_vip_platium_btn)
    TextView tvGoldBtn;

    public static PlatinumFragment getInstance() {
        if (instance == null) {
            instance = new PlatinumFragment();
        }
        return instance;
    }

    /**
     * The callback touches no views: it posts the raw reply body as message 1111 so that doHandler
     * does the parsing and UI work. Only onSuccess is overridden here, so only a success posts
     * that message.
     */
    private void requestVipInfo() {
        HttpAction.getInstance().getVipState(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                handler.obtainMessage(1111, s).sendToTarget();
            }
        });
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound the fields. Each text formats a string
     * resource with fixed values, e.g. vip_total_diamond receives "150000".
     */
    private void initData() {
        tvPrice.setText(String.format(getString(R.string.vip_gold_price), "26.17"));
        tvPricePre.setText(String.format(getString(R.string.vip_gold_price_pre), "87.3"));
        tvPricePre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscount.setText(String.format(getString(R.string.vip_discount), "3"));
        tvGetDiamond.setText(String.format(getString(R.string.vip_diamond_tips), "30", "150000"));
        tvUnlock.setText(String.format(getString(R.string.vip_free_unlock_tips), "10"));
        tvCurrDiamond.setText(String.format(getString(R.string.vip_total_diamond), "150000"));
        tvDayDiamond.setText(String.format(getString(R.string.vip_day_diamond), "5000"));
        tvToBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the same fixed price, discount and diamond strings the page shows, plus
                // request code 1134, the code MineVipActivity.onActivityResult watches for.
                VipPayActivity.start(getActivity(), "vip_platinum", getString(R.string.vip_gold),
                        "26.17", "87.3", "3", "150000", "30",
                        "250", 1134);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Sent after the fixed texts are set; doHandler later overwrites some of them if the
        // membership is already held.
        requestVipInfo();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (msg.what == 1111) {
            CommonParseModel<VipModel> parseModel = (CommonParseModel<VipModel>) JsonUtil.fromJson(msg.obj.toString(),
                    (new TypeToken<CommonParseModel<VipModel>>() {
                    }).getType());
            if (parseModel == null || !HttpFunction.isSuccess(parseModel.code) || parseModel.data == null) {
                return;
            }
            // Level "2" selects the owned layout: the original price and the discount are hidden,
            // the price line shows the VIP title, and the two diamond lines show a congratulation
            // with 150000 and the expiry time.
            if ("2".equals(parseModel.data.getLevel())) {
                tvToBuy.setEnabled(false);
                tvToBuy.setText(R.string.have_gain);
                tvPricePre.setVisibility(View.GONE);
                tvPrice.setText(R.string.my_vip);
                tvDiscount.setVisibility(View.GONE);
                // These casts need both views' layout params to be ConstraintLayout.LayoutParams,
                // or they throw. The margin and padding values are given in dp units and converted
                // through ScreenUtils.dip2px with mContext.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvGoldBtn.getLayoutParams();
                params.topMargin = ScreenUtils.dip2px(mContext, 12);
                tvGoldBtn.setLayoutParams(params);
                ConstraintLayout.LayoutParams priceParams = (ConstraintLayout.LayoutParams) tvPrice.getLayoutParams();
                priceParams.leftMargin = ScreenUtils.dip2px(mContext, 51);
                tvPrice.setLayoutParams(priceParams);
                tvToBuy.setBackgroundResource(R.drawable.rect_rounded_arc_5a5035);
                tvToBuy.setPadding(ScreenUtils.dip2px(mContext, 37), ScreenUtils.dip2px(mContext, 9),
                        ScreenUtils.dip2px(mContext, 37), ScreenUtils.dip2px(mContext, 9));
                tvDayDiamond.setText(String.format(getString(R.string.congratulation_gain), "150000"));
                tvCurrDiamond.setText(String.format(getString(R.string.vip_valid), parseModel.data.getExpire_time()));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PlatinumFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.PlatinumFragment", container);
        // Inflating with a null parent returns the layout root unattached; the binder stored in
        // unbinder holds the field references.
        View view = inflater.inflate(R.layout.fragment_vip_platium, null);
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(PlatinumFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.PlatinumFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the bound views, so it runs here rather than in onCreate.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The remaining lifecycle overrides only bracket the super calls with tracing hooks and
        // change no fragment state.
        NBSTraceEngine.startTracingInFragment(PlatinumFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(PlatinumFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PlatinumFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PlatinumFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.PlatinumFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PlatinumFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.PlatinumFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(PlatinumFragment.class.getName(), "com.dramevik.chat.peiliao.mine.PlatinumFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PlatinumFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.PlatinumFragment");
    }
}
