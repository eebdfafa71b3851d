/*
 * Shows the gold membership offer with fixed prices and diamond amounts, then switches to an owned
 * state once the server reports the user's level. onViewCreated calls setupViews, which fills the
 * texts, wires the buy button and calls loadVipInfo. The response is posted to the base class
 * handler as message 1111, and doHandler parses it and changes the views. Level "1" turns the card
 * into a gold member display, while level "2" only sets isPlatinum, which makes the buy button
 * show a toast instead of opening VipPayActivity.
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
import com.dramevik.chat.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

@NBSInstrumented
public class GoldMemberFragment extends BaseFragment {

    /**
     * Created lazily. Every call after the first returns the same fragment object.
     */
    private static GoldMemberFragment instance;

    public static GoldMemberFragment getInstance() {
        if (instance == null) {
            instance = new GoldMemberFragment();
        }
        return instance;
    }

    @BindView(R.id.tv_vip_gold_price)
    TextView tvPrice;

    @BindView(R.id.tv_vip_gold_price_pre)
    TextView tvPricePre;

    @BindView(R.id.tv_vip_gold_discount)
    TextView tvDiscount;

    @BindView(R.id.tv_vip_gold_diamond)
    TextView tvGetDiamond;

    @BindView(R.id.tv_vip_gold_unlock)
    TextView tvUnlock;

    @BindView(R.id.tv_vip_curr_diamond)
    TextView tvCurrDiamond;

    @BindView(R.id.tv_vip_day_diamond)
    TextView tvDayDiamond;

    @BindView(R.id.tv_gold_buy)
    TextView tvToBuy;

    @BindView(R.id.tv_vip_gold_btn)
    TextView tvGoldBtn;

    /**
     * Set only by a level "2" response and never reset, so it stays true for the life of this
     * fragment object.
     */
    private boolean isPlatinum = false;

    private void loadVipInfo() {
        HttpAction.getInstance().getVipState(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                // Hands the raw JSON to the handler, so parsing and view changes happen in
                // doHandler. The value 1111 must match the case there.
                GoldMemberFragment.super.handler.obtainMessage(1111, str).sendToTarget();
            }
        });
    }

    private void setupViews() {
        // All figures here are fixed strings substituted into the format resources. A level "1"
        // response later replaces several of these texts.
        tvPrice.setText(String.format(getString(R.string.vip_gold_price), "8.73"));
        tvPricePre.setText(String.format(getString(R.string.vip_gold_price_pre), "17.46"));
        // setFlags sets the paint's flags to exactly this value, so the old price is drawn struck
        // through.
        tvPricePre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscount.setText(String.format(getString(R.string.vip_discount), "5"));
        tvGetDiamond.setText(String.format(getString(R.string.vip_diamond_tips), "30", "60000"));
        tvUnlock.setText(String.format(getString(R.string.vip_free_unlock_tips), "5"));
        tvCurrDiamond.setText(String.format(getString(R.string.vip_total_diamond), "30000"));
        tvDayDiamond.setText(String.format(getString(R.string.vip_day_diamond), "2000"));
        tvToBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Until the vip response arrives, isPlatinum is false, so the pay screen opens
                // even for a platinum user.
                if (!isPlatinum) {
                    // Passes the same fixed figures that setupViews shows: price 8.73, previous
                    // price 17.46, discount 5, and the diamond amounts 30000 and 30.
                    VipPayActivity.start(getActivity(), "vip_gold",
                            getString(R.string.vip_gold),
                            "8.73",
                            "17.46",
                            "5",
                            "30000",
                            "30",
                            "90",
                            1134);
                } else {
                    ToastUtils.show(mContext, getString(R.string.have_platinum));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs last, after the listener is set, so the response can disable or relabel a button
        // that already has its handler.
        loadVipInfo();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Only message 1111 is handled here. Other messages get only the base class call above.
        switch (msg.what) {
            case 1111:
                // Parses the JSON from loadVipInfo into a CommonParseModel wrapping VipModel. The
                // TypeToken keeps the generic type for the parse.
                CommonParseModel<VipModel> vipModelCommonParseModel = (CommonParseModel<VipModel>) JsonUtil
                        .fromJson(msg.obj.toString()
                                , new TypeToken<CommonParseModel<VipModel>>() {
                                }.getType());
                // A null result, a failed code or missing data leaves the offer texts from
                // setupViews in place.
                if (vipModelCommonParseModel != null
                        && HttpFunction.isSuccess(vipModelCommonParseModel.code)
                        && vipModelCommonParseModel.data != null) {
                    // Level "1" is an owned gold membership and "2" marks platinum. Any other
                    // level changes nothing.
                    if ("1".equals(vipModelCommonParseModel.data.getLevel())) {
                        // Disabling the button blocks further clicks. The click listener itself
                        // stays attached.
                        tvToBuy.setEnabled(false);
                        tvToBuy.setText(R.string.have_gain);
                        tvPricePre.setVisibility(View.GONE);
                        tvPrice.setText(R.string.my_vip);
                        tvDiscount.setVisibility(View.GONE);
                        // The cast requires tvGoldBtn to be a direct child of a ConstraintLayout.
                        // Otherwise it throws ClassCastException.
                        ConstraintLayout.LayoutParams layoutParams =
                                (ConstraintLayout.LayoutParams) tvGoldBtn.getLayoutParams();
                        // Converts the margin from dp to pixels so that the gap scales with screen
                        // density.
                        layoutParams.topMargin = ScreenUtils.dip2px(mContext, 12.0F);
                        tvGoldBtn.setLayoutParams(layoutParams);
                        ConstraintLayout.LayoutParams layoutParams1 =
                                (ConstraintLayout.LayoutParams) tvPrice.getLayoutParams();
                        layoutParams1.leftMargin = ScreenUtils.dip2px(mContext, 51.0F);
                        tvPrice.setLayoutParams(layoutParams1);
                        tvToBuy.setBackgroundResource(R.drawable.rect_rounded_arc_5a5035);
                        tvToBuy.setPadding(ScreenUtils.dip2px(mContext, 37.0F),
                                ScreenUtils.dip2px(mContext, 9.0F),
                                ScreenUtils.dip2px(mContext, 37.0F),
                                ScreenUtils.dip2px(mContext, 9.0F));
                        // Reuses tvDayDiamond for the congratulation text, filled with the fixed
                        // 30000.
                        tvDayDiamond.setText(
                                String.format(getString(R.string.congratulation_gain), "30000")
                        );
                        // Replaces the total-diamond text with the validity message, which holds
                        // the server's expire time.
                        tvCurrDiamond.setText(String.format(getString(R.string.vip_valid),
                                vipModelCommonParseModel.data.getExpire_time()));
                    } else if ("2".equals(vipModelCommonParseModel.data.getLevel())) {
                        //白金会员
                        isPlatinum = true;
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GoldMemberFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.GoldMemberFragment", container);
        // With a null parent, the layout_ attributes on the root are not applied against
        // container.
        View rootView = inflater.inflate(R.layout.fragment_vip_gold, null);
        // Stores the binder in the base class field so the bindings can be released later. The
        // annotated views are non-null only from this point.
        super.unbinder = ButterKnife.bind(this, rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(GoldMemberFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.GoldMemberFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs here because the bound views exist only after onCreateView.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls surround super so that the measured span includes the base class work.
        // The same begin and end pattern wraps each lifecycle method below.
        NBSTraceEngine.startTracingInFragment(GoldMemberFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GoldMemberFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GoldMemberFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GoldMemberFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.GoldMemberFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GoldMemberFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.GoldMemberFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(GoldMemberFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.GoldMemberFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GoldMemberFragment.class.getName(),
                "com.dramevik.chat.peiliao.mine.GoldMemberFragment");
    }
}
