/*
 * Shows one membership plan passed in through Intent extras and sells it through Google Play
 * billing. initView fills the labels and listeners, then starts two things: loadVipInfo, whose
 * response (message 1222 in doHandler) stores the plan's Google product id and server-side price,
 * and initBilling, which opens the billing connection. A buy click needs the pay-type icon
 * selected and a known id; it then queries that product, and the billing callback launches the
 * purchase flow. Each completed purchase is sent to the server for verification, and a successful
 * reply (message 1223) shows a dialog that returns RESULT_OK to the caller. billingHelper is
 * created during onCreate and released in onDestroy.
 */
package com.dramevik.chat.peiliao.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.quararen.googlepay.library.ChargePriceModel;
import com.quararen.googlepay.library.GooglePlayBillingHelper;
import com.quararen.googlepay.library.GooglePlayCallBack;
import com.quararen.googlepay.library.GooglePurchaseModel;
import com.dramevik.chat.R;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.model.VipGoogleModel;
import com.dramevik.chat.peiliao.view.GradientRoundButton;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.utils.Utility;
import com.dramevik.chat.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开通会员界面
 */
@NBSInstrumented
public class VipPayActivity extends NTitleBarBaseActivity {

    /**
     * The views below are assigned by the generated VipPayActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so they are null before that call.
     */
    @BindView(R.id.tv_member_buy_name)
    TextView tvVipName;
    @BindView(R.id.tv_member_buy_price)
    TextView tvPrice;
    @BindView(R.id.tv_member_buy_price_pre)
    TextView tvPricePre;
    @BindView(R.id.tv_member_buy_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_vip_buy_valid)
    TextView tvValid;
    @BindView(R.id.iv_vip_buy_paytype)
    ImageView ivPayType;
    @BindView(R.id.tv_vip_buy_dimond_send)
    TextView tvDiamondSend;
    @BindView(R.id.tv_vip_buy_dimond_other)
    TextView tvDiamondOther;
    @BindView(R.id.grb_vip_buy)
    GradientRoundButton grbBuy;
    @BindView(R.id.ll_vip_buy_paytype)
    LinearLayout llPayType;

    /**
     * Diamond amount read from the "diamondcurr" extra; it is shown in the send line and again in
     * the success dialog.
     */
    private String diamondCurrency;
    /**
     * Starts as the "price" extra for display, then is replaced by the server's USD figure for the
     * chosen tier in doHandler; reportPurchase sends whatever value is held when a purchase
     * completes.
     */
    private String price;
    private String vipType;
    /**
     * Created in initBilling and destroyed in onDestroy; both purchase and the SKU-details
     * callback go through it.
     */
    private GooglePlayBillingHelper billingHelper;
    /**
     * Google product id for the chosen tier; it stays null until a successful VIP info response,
     * and while it is empty the buy button does nothing.
     */
    private String googleId;

    private void initView() {
        initTitleBar(getString(R.string.buy_member));
        hideState(ContextCompat.getColor(mContext, R.color.color_161724));
        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        backButton.setImageResource(R.drawable.ic_back_white);
        Intent intent = getIntent();
        // Any vip_type other than "vip_gold", including a missing one, is treated as the platinum
        // tier here and in doHandler.
        if ("vip_gold".equals(intent.getStringExtra("vip_type"))) {
            tvVipName.setText(R.string.vip_gold_privilege);
        } else {
            tvVipName.setText(R.string.vip_platinum_privilege);
        }
        price = intent.getStringExtra("price");
        String pricePre = intent.getStringExtra("pricepre");
        diamondCurrency = intent.getStringExtra("diamondcurr");
        String day = intent.getStringExtra("day");
        String preze = intent.getStringExtra("prizetotal");
        String diacount = intent.getStringExtra("diacount");
        vipType = intent.getStringExtra("vip_type");
        tvDiscount.setText(String.format(getString(R.string.vip_discount), diacount));
        tvPrice.setText(String.format(getString(R.string.vip_gold_price), price));
        tvPricePre.setText(String.format(getString(R.string.vip_gold_price_pre), pricePre));
        tvPricePre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        SpannableString spannableString = new SpannableString(String.format(getString(R.string.buy_to_send), diamondCurrency));
        // Colours characters 6 up to 6 + diamondCurrency.length() of the formatted text; for
        // diamondCurrency "120" that is offsets 6 to 9, so the amount has to begin at offset 6 of
        // the buy_to_send text.
        spannableString.setSpan
                (new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_4a4a4a)), 6, 6 + diamondCurrency.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvDiamondSend.setText(spannableString);
        // The validity date comes from Utility.getValidDate, not from the "day" extra.
        tvValid.setText(String.format(getString(R.string.vip_valid), Utility.getValidDate()));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The text is built as day value, day unit, total label, preze, then two unit strings, so
        // the two spans below are placed by counting from the start and from the end.
        spannableStringBuilder.append(day + getString(R.string.day));
        spannableStringBuilder.append(getString(R.string.vip_diamond_total));
        spannableStringBuilder.append(preze + getString(R.string.rmb_yuan) + getString(R.string.liao_zuan));
        // Colours the leading day value; for day "30" the span covers offsets 0 to 2.
        spannableStringBuilder.setSpan
                (new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_4a4a4a)), 0, day.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Colours the preze.length() characters that end two characters before the end, which is
        // preze when the two trailing resource strings add two characters; with a 20-character
        // text and preze "50" the span is 16 to 18.
        spannableStringBuilder.setSpan
                (new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_4a4a4a)), spannableStringBuilder.length() - 2 - preze.length(), spannableStringBuilder.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvDiamondOther.setText(spannableStringBuilder);
        grbBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Payment requires the pay-type icon to be selected; otherwise a toast asks for a
                // pay type and the click returns early, closing the instrumentation call first.
                if (!ivPayType.isSelected()) {
                    ToastUtils.show(mContext, getString(R.string.please_select_pay_type));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // An empty googleId means the VIP info request has not succeeded yet, so the click
                // is ignored without feedback.
                if (!TextUtils.isEmpty(googleId)) {
                    purchase(googleId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The icon's selected state is the only record of whether a pay type was chosen.
                ivPayType.setSelected(!ivPayType.isSelected());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        llPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the whole row toggles the icon through the icon's own listener.
                ivPayType.performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The info request and the billing connection start together, and neither waits for the
        // other.
        loadVipInfo();
        initBilling();
    }

    private void showPayedDialog() {
        // Confirming the dialog hands RESULT_OK back to the activity that called start with a
        // request code, then closes this screen.
        new MemberPayedDialog(mContext, diamondCurrency, new MemberPayedDialog.Callback() {
            @Override
            public void onEnsure() {
                setResult(RESULT_OK);
                finish();
            }
        }).show();
    }

    /**
     * Handles the 1222 and 1223 codes that loadVipInfo and reportPurchase post to uiHandler.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1222:
                // A null parse, a failing code or missing data leaves googleId and price
                // unchanged.
                CommonParseModel<VipGoogleModel> result = JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<VipGoogleModel>>() {
                }.getType());
                if (result != null) {
                    if (HttpFunction.isSuccess(result.code)) {
                        if (result.data != null) {
                            if ("vip_gold".equals(vipType)) {
                                // The server's USD amount overwrites the price from the extras and
                                // is what reportPurchase later sends.
                                googleId = result.data.getGold().getGoogle_id();
                                price = result.data.getGold().getUsd();
                            } else {
                                googleId = result.data.getPlatinum().getGoogle_id();
                                price = result.data.getPlatinum().getUsd();
                            }
                        }
                    }
                }
                break;
            case 1223://支付成功
                showPayedDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VipPayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_memeber_buy);
        // Binding has to come before initView, because initView reads the bound views straight
        // away.
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingHelper was set during onCreate by initView through initBilling, so the connection
        // can be released here.
        billingHelper.destroy();
        mContext = null;
    }

    /**
     * Only starts the SKU query; the purchase flow itself opens from onSkuDetailsLoaded. When the
     * billing client is not connected, the call does nothing.
     */
    private void purchase(String googleId) {
        if (billingHelper.isConnected()) {
            List<String> list = new ArrayList<>();
            list.add(googleId);
            billingHelper.querySkuDetails(list);
        }
    }

    private void loadVipInfo() {
        // The loading dialog is dismissed in both the success and the error callback.
        LoadingDialog.getInstance().showLoading(this);
        httpAction.getVipGoogleInfo(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LoadingDialog.getInstance().dismiss();
                // Parsing happens in doHandler; this callback only forwards the raw response.
                if (uiHandler != null) {
                    uiHandler.obtainMessage(1222, response).sendToTarget();
                }
            }

            @Override
            public void onError(Map<String, ?> errorMap) {
                // After an error googleId stays null, so later buy clicks do nothing.
                super.onError(errorMap);
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    private void initBilling() {
        billingHelper = new GooglePlayBillingHelper(mContext, new GooglePlayCallBack() {
            @Override
            public void onSkuDetailsLoaded(List<ChargePriceModel> chargePriceModelList) {
                // Only the first returned product is bought; purchase always queries a single id.
                if (chargePriceModelList != null && chargePriceModelList.size() > 0) {
                    billingHelper.launchPurchaseFlow(VipPayActivity.this, chargePriceModelList.get(0).getSku());
                }
            }

            @Override
            public void onPurchased(List<GooglePurchaseModel> googlePurchaseModelList) {
                // Each purchase in the list is verified on its own, all with the same price field.
                for (GooglePurchaseModel googlePurchaseModel : googlePurchaseModelList) {
                    reportPurchase(googlePurchaseModel);
                }
            }

            // Nothing happens on connect; purchase checks isConnected itself at click time.
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {
                // A dropped connection is reported to the user as a cancelled payment.
                ToastUtils.show(mContext, getString(R.string.pay_cancel));
            }

            @Override
            public void onError(int responseCode) {
                // The numeric billing response code is appended to the error text.
                ToastUtils.show(mContext, getString(R.string.pay_error) + responseCode);
            }
        });
        billingHelper.startConnection();
    }

    /**
     * Opens this screen for a result; the extra keys written here are the ones initView reads, so
     * renaming a key means changing both places.
     */
    public static void start(Activity activity, String vipType, String name, String price, String pre_price, String diamond_count, String diamond_currency, String period, String preze, int requestCode) {
        Intent intent = new Intent(activity, VipPayActivity.class);
        intent.putExtra("vipname", name);
        intent.putExtra("price", price);
        intent.putExtra("vip_type", vipType);
        intent.putExtra("pricepre", pre_price);
        intent.putExtra("diamondcurr", diamond_currency);
        intent.putExtra("day", period);
        intent.putExtra("diacount", diamond_count);
        intent.putExtra("prizetotal", preze);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends SKU, price, order id and purchase token to the server; only a successful reply posts
     * 1223, and an error gets no handling here.
     */
    private void reportPurchase(GooglePurchaseModel googlePurchaseModel) {
        httpAction.verifyGooglePay(googlePurchaseModel.getSku(), price,
                googlePurchaseModel.getOrderId(), googlePurchaseModel.getPurchaseToken(), new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        if (uiHandler != null) {
                            uiHandler.obtainMessage(1223, response).sendToTarget();
                        }
                    }
                });
    }

    /**
     * These lifecycle overrides only wrap the superclass calls in instrumentation hooks and add no
     * behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VipPayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VipPayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VipPayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VipPayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VipPayActivity.class.getName());
        super.onStop();
    }
}
