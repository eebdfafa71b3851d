/*
 * Shows the user's coin balance, loads recharge packages from the server into a three-column grid,
 * and buys the chosen package through Google Play billing. Network replies arrive on callbacks and
 * are passed to doHandler through uiHandler: what 1 carries the price list and what 2 the reply to
 * a purchase report, so views are only touched there. A purchase runs clickRecharge,
 * startPurchase, onSkuDetailsLoaded, launchPurchaseFlow, onPurchased and then reportPurchase,
 * whose reply updates the balance. selectedProductId and selectedPrice are set by the adapter's
 * listener, read during a purchase and cleared once it succeeds.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.model.GoogleConinsModel;
import com.dramevik.chat.model.GoogleModel;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.peiliao.adapter.ChargePriceAdapter;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.mine.GridItemDecration;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.MathUtils;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包，充值
 */
@NBSInstrumented
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.iv_wallet_back)
    ImageView ivBack;

    @BindView(R.id.tv_wallet_other)
    TextView tvOther;

    @BindView(R.id.rv_wallet_recharge)
    RecyclerView rvChargeList;

    @BindView(R.id.tv_wallet_balance)
    TextView tvBalance;

    @BindView(R.id.btn_wallet_recharge)
    Button btnRecharge;

    /**
     * Created and connected in initBilling; startPurchase checks its connection state, and
     * onDestroy releases it.
     */
    private GooglePlayBillingHelper billingHelper;

    /**
     * Held for launchPurchaseFlow, which is given an Activity rather than the plain context; set
     * in initData and cleared in onDestroy.
     */
    private Activity activity;

    /**
     * Empty or null until a grid item is tapped; clickRecharge refuses to start a purchase while
     * it is empty, and onPurchased resets it to an empty string.
     */
    private String selectedProductId;

    /**
     * Price text of the tapped package, sent to the server with each purchase report.
     */
    private String selectedPrice;

    private ChargePriceAdapter chargePriceAdapter;


    @OnClick(R.id.iv_wallet_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_wallet_recharge)
    public void clickRecharge() {
        if (!TextUtils.isEmpty(selectedProductId)) {
            startPurchase(selectedProductId);
        } else {
            ToastUtils.show(mContext, getString(R.string.please_select_count));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 1:
                // Reply to the price-list request: a null parse or missing data leaves the grid
                // empty and shows no message.
                CommonParseModel<GoogleModel> model1 = JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<GoogleModel>>() {
                }.getType());
                if (model1 == null || model1.data == null) {
                    break;
                }
                chargePriceAdapter = new ChargePriceAdapter(mContext, R.layout.listitem_wallet_recharge, model1.data.getList());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                // 9 dp spacing, converted to pixels for the current screen density.
                GridItemDecration custGridItemDecoration = new GridItemDecration(ScreenUtils.dip2px(mContext, 9));
                rvChargeList.addItemDecoration(custGridItemDecoration);
                rvChargeList.setLayoutManager(gridLayoutManager);
                rvChargeList.setAdapter(chargePriceAdapter);
                // Each tap overwrites both fields, so only the last chosen package is bought.
                chargePriceAdapter.setChargeListener((productId, price) -> {
                    selectedProductId = productId;
                    selectedPrice = price;
                });
                break;
            case 2:
                // Reply to the purchase report; when it carries non-empty coin text, that value
                // becomes the user's balance.
                CommonParseModel<GoogleConinsModel> converModel = JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<GoogleConinsModel>>() {
                }.getType());
                if (converModel != null && converModel.data != null && !TextUtils.isEmpty(converModel.data.getCoin())) {
                    // parseDouble throws NumberFormatException for coin text that is not a number;
                    // empty text is already filtered out above. The value is stored in
                    // UserInfoMannager before it is shown.
                    Double temp = Double.parseDouble(converModel.data.getCoin());
                    UserInfoMannager.instance.setCoin(temp);
                    tvBalance.setText(MathUtils.format(temp));
                }
                break;
        }
    }

    private void initData() {
        activity = this;
        // Shows the locally cached balance at once; the server figure replaces it only after a
        // purchase report succeeds.
        tvBalance.setText(MathUtils.format(UserInfoMannager.instance.getCoin()));
        requestChargePrices();
        initBilling();
    }

    /**
     * Opens the recharge web page in WebActivity, passing the user's uid along with the URL and
     * title.
     */
    @OnClick(R.id.tv_wallet_other)
    public void toOther() {
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.url = AppConfig.RECHARGE_URL;
        webTransportModel.title = getString(R.string.title_recharge);
        webTransportModel.uid = UserInfoMannager.instance.getUid();
        WebActivity.startWebActivity(mContext, webTransportModel);
    }

    private void requestChargePrices() {
        // The loading dialog is dismissed only in onSuccess.
        LoadingDialog.getInstance().showLoading(this);
        httpAction.getServiceList(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.getInstance().dismiss();
                if (uiHandler != null) {
                    // Forward the raw JSON to doHandler as what 1; skipped if the handler is
                    // already gone.
                    uiHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    private void initBilling() {
        // All billing events come back through this callback; the helper is stored in the field
        // before startConnection, and onSkuDetailsLoaded reads it from there.
        billingHelper = new GooglePlayBillingHelper(mContext, new GooglePlayCallBack() {
            @Override
            public void onSkuDetailsLoaded(List<ChargePriceModel> chargePriceModelList) {
                // The query in startPurchase holds a single id, so the first returned SKU is the
                // one launched; for an empty or null list nothing is launched.
                if (chargePriceModelList != null && chargePriceModelList.size() > 0) {
                    billingHelper.launchPurchaseFlow(activity, chargePriceModelList.get(0).getSku());
                }
            }

            @Override
            public void onPurchased(List<GooglePurchaseModel> googlePurchaseModelList) {
                // Every purchase in the batch is reported with the same selectedPrice, and the
                // fields are cleared only after the loop so those reports still read the price.
                for (GooglePurchaseModel googlePurchaseModel : googlePurchaseModelList) {
                    reportPurchase(googlePurchaseModel);
                }
                selectedPrice = "";
                selectedProductId = "";
                ToastUtils.show(mContext, getString(R.string.pay_success));
            }

            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {
                // Losing the billing connection is shown to the user as a cancelled payment.
                ToastUtils.show(mContext, getString(R.string.pay_cancel));
            }

            @Override
            public void onError(int code) {
                // The numeric code follows the error text directly.
                ToastUtils.show(mContext, getString(R.string.pay_error) + code);
            }
        });
        billingHelper.startConnection();
    }

    private void startPurchase(String productId) {
        // When billing is not connected, the tap does nothing and shows no message.
        if (billingHelper.isConnected()) {
            List<String> skuList = new ArrayList<>();
            // The list holds exactly one id, the current selectedProductId.
            skuList.add(selectedProductId);
            billingHelper.querySkuDetails(skuList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initData, so the traced creation
        // time includes layout inflation and data setup.
        NBSTraceEngine.startTracing(MyWalletActivity.class.getName());
        super.onCreate(savedInstanceState);
        setNoStatusBarBlack();
        setContentView(R.layout.activity_my_wallet);
        // Views must be bound before initData, which writes to tvBalance.
        ButterKnife.bind(this);
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        // Ends the billing connection opened in initBilling.
        billingHelper.destroy();
        mContext = null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    private void reportPurchase(GooglePurchaseModel googlePurchaseModel) {
        // selectedPrice is read here, at call time, before onPurchased clears it; sku, order id
        // and purchase token come from the purchase itself.
        httpAction.verifyGooglePay(googlePurchaseModel.getSku(), selectedPrice, googlePurchaseModel.getOrderId(),
                googlePurchaseModel.getPurchaseToken(), new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (uiHandler != null) {
                            // Hand the reply to doHandler as what 2.
                            uiHandler.obtainMessage(2, result).sendToTarget();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the monitoring agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyWalletActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyWalletActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyWalletActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop of the activity are reported to the agent's state monitor before the
        // framework call.
        NBSApplicationStateMonitor.getInstance().activityStarted(MyWalletActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyWalletActivity.class.getName());
        super.onStop();
    }
}
