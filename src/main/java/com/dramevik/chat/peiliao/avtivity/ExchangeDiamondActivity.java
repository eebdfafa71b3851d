/*
 * Lets the user turn coins into diamonds. setupViews starts a balance request, and each network
 * reply is posted to uiHandler as a raw JSON string. doHandler parses that reply and writes both
 * the shown balance and the coinBalance field. The text watcher reads coinBalance to cap what is
 * typed and copies the entry into tvExchangeCoin. The confirm button sends the entered amount
 * through exchangeDiamond, whose reply sets the balance to the coins left and clears both inputs.
 * Each request shows the shared LoadingDialog and dismisses it on success or error.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.model.CoinModel;
import com.dramevik.chat.model.base.CommonParseModel;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.MathUtils;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

@NBSInstrumented
public class ExchangeDiamondActivity extends BaseActivity {

    @BindView(R.id.iv_exchange_back)
    ImageView ivBack;
    @BindView(R.id.tv_exchange_gold_count)
    TextView tvGoldCount;
    @BindView(R.id.et_exchange_diamond)
    EditText etDiamond;
    @BindView(R.id.tv_exchange_coin)
    TextView tvExchangeCoin;
    @BindView(R.id.btn_exchange_ensure)
    Button btnEnsure;

    /**
     * Last known coin balance, 0.0 until the first reply arrives. Both reply branches of doHandler
     * write it, and the text watcher reads it to cap the entry, so before the balance loads any
     * positive amount typed is replaced by the formatted 0.
     */
    private double coinBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Monitoring-agent tracing hooks bracket the lifecycle and input callbacks in this class:
        // the begin call goes before super and the end call after setup, so the traced span covers
        // the whole creation.
        NBSTraceEngine.startTracing(ExchangeDiamondActivity.class.getName());
        super.onCreate(savedInstanceState);
        setNoStatusBarBlack();
        setContentView(R.layout.activity_exchange_diamond);
        // ButterKnife.bind must run after setContentView and before setupViews, because setupViews
        // reads the bound fields.
        ButterKnife.bind(this);

        setupViews();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case WHAT_LOAD_COIN_BALANCE:
                // msg.obj is the raw response body; a null result or missing data leaves the
                // previous balance on screen.
                CommonParseModel<CoinModel> parseModel =  JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<CoinModel>>(){}.getType());
                if (parseModel != null && parseModel.data != null) {
                    tvGoldCount.setText(MathUtils.format(parseModel.data.getCoin()));
                    coinBalance = parseModel.data.getCoin();
                }
                break;

            case WHAT_EXCHANGE_DIAMOND:
                // Success needs code "200" and data, and then the remaining coins come from
                // getLeftCoins rather than getCoin. A failed reply that has a message shows that
                // message; one without a message shows nothing.
                parseModel =  JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<CoinModel>>(){}.getType());
                if (parseModel != null && parseModel.code.equals("200") && parseModel.data != null) {
                    tvGoldCount.setText(MathUtils.format(parseModel.data.getLeftCoins()));
                    coinBalance = parseModel.data.getLeftCoins();
                    ToastUtils.show(mContext, getString(R.string.exchange_success));
                    // Clearing the entry fires the text watcher with empty text, which also sets
                    // tvExchangeCoin to empty.
                    etDiamond.setText("");
                    tvExchangeCoin.setText("");
                }else if (parseModel != null && !TextUtils.isEmpty(parseModel.message)) {
                    ToastUtils.show(mContext, parseModel.message);
                }
                break;
        }
    }

    /**
     * Message codes that let doHandler tell the balance reply from the exchange reply; the two
     * must differ from each other.
     */
    private static final int WHAT_LOAD_COIN_BALANCE = 0x457;
    private static final int WHAT_EXCHANGE_DIAMOND = 0x458;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_exchange_back:
                onBackPressed();
                break;
            case R.id.btn_exchange_ensure:
                // The trimmed entry is parsed as an int. For example, "5" sends the request, "0"
                // shows the zero-input toast and clears both fields, and empty text shows the
                // empty-input toast without sending a request.
                String diamond = etDiamond.getText().toString().trim();
                if (!TextUtils.isEmpty(diamond)) {
                    if (Integer.parseInt(diamond) > 0) {
                        exchangeDiamond(diamond);
                    }else {
                        ToastUtils.show(mContext, getString(R.string.exchange_input_zero));
                        etDiamond.setText("");
                        tvExchangeCoin.setText("");
                    }
                }else {
                    ToastUtils.show(mContext, getString(R.string.exchange_input_empty));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setupViews() {
        loadCoinBalance();
        etDiamond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the amount to exchange is capped at the current coin balance
                if (!TextUtils.isEmpty(editable)) {
                    // Example with a balance of 50: typing 80 gives 80 > 50, so both fields get
                    // the formatted 50 and the return skips the copy below. Typing 30 passes the
                    // check and is copied unchanged.
                    double diamondNum = Double.parseDouble(editable.toString());
                    if (coinBalance < diamondNum) {
                        // Calling setText here fires this watcher again with the capped text.
                        etDiamond.setText(MathUtils.format(coinBalance));
                        tvExchangeCoin.setText(MathUtils.format(coinBalance));
                        return;
                    }
                }
                // Mirrors the entry into tvExchangeCoin, including empty text, so the two fields
                // show the same value.
                tvExchangeCoin.setText(editable);
            }
        });
        btnEnsure.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * The loading dialog is dismissed when the reply arrives and when the request fails.
     */
    private void loadCoinBalance() {
        LoadingDialog.getInstance().showLoading(this);
        httpAction.queryCoinBalance(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                LoadingDialog.getInstance().dismiss();
                // The post is skipped when uiHandler is null. On error nothing is posted, so the
                // old balance stays on screen.
                if (uiHandler != null) uiHandler.obtainMessage(WHAT_LOAD_COIN_BALANCE, data).sendToTarget();
            }

            @Override
            public void onError(Map<String, ?> errorMap) {
                super.onError(errorMap);
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * Sends the diamond count as the entered string. The reply takes the same path as in
     * loadCoinBalance but is tagged WHAT_EXCHANGE_DIAMOND, so doHandler applies the remaining
     * balance.
     */
    private void exchangeDiamond(String diamond) {
        LoadingDialog.getInstance().showLoading(this);
        httpAction.exchangeDiamond(diamond, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                LoadingDialog.getInstance().dismiss();
                if (uiHandler != null) uiHandler.obtainMessage(WHAT_EXCHANGE_DIAMOND, data).sendToTarget();
            }

            @Override
            public void onError(Map<String, ?> errorMap) {
                super.onError(errorMap);
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExchangeDiamondActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExchangeDiamondActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExchangeDiamondActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExchangeDiamondActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExchangeDiamondActivity.class.getName());
        super.onStop();
    }

}
