/*
 * Shows one web page inside the app in a WebView. startWebActivity packs a WebTransportModel into
 * the intent, and setViewData reads it back, sets the title and loads the page URL. setViewData
 * uses the WebView that initView looked up, so initView has to run first. The back key walks the
 * page's history before it closes the screen, and onDestroy releases the WebView.
 */
package com.dramevik.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramevik.chat.R;
import com.dramevik.chat.model.WebTransportModel;

/**
 * In-app web page (recharge, VIP, invite, notice, agreements). The uid and auid of the model are
 * added to the url as query parameters when set.
 */
public class WebActivity extends BaseToolbarWebActivity {

    /**
     * Key under which startWebActivity stores the model and setViewData reads it, so both sides
     * must use this same constant.
     */
    private static final String EXTRA_MODEL = "webTransportModel";

    private WebView webView;

    public static void startWebActivity(Context context, WebTransportModel model) {
        // A null context or model starts nothing and gives no error.
        if (context == null || model == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        // A non-Activity context, such as the application context, can only start an activity in a
        // new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        // Scripts and DOM storage are switched on for pages that depend on them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setViewData() {
        WebTransportModel model = (WebTransportModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        // If there is no model or its url is empty, the screen closes without loading anything.
        if (model == null || TextUtils.isEmpty(model.url)) {
            finish();
            return;
        }
        setTitle(model.title);
        webView.loadUrl(pageUrl(model));
    }

    /**
     * With url "h/p?a=1", uid "7" and an empty auid, the result is "h/p?a=1&uid=7". If both ids
     * are empty, the url is returned as given, without being parsed.
     */
    private static String pageUrl(WebTransportModel model) {
        if (TextUtils.isEmpty(model.uid) && TextUtils.isEmpty(model.auid)) {
            return model.url;
        }
        Uri.Builder builder = Uri.parse(model.url).buildUpon();
        if (!TextUtils.isEmpty(model.uid)) {
            builder.appendQueryParameter("uid", model.uid);
        }
        if (!TextUtils.isEmpty(model.auid)) {
            builder.appendQueryParameter("auid", model.auid);
        }
        return builder.build().toString();
    }

    @Override
    boolean onKeyBack() {
        // The key is consumed (true) in both branches, so the default back handling never runs
        // here.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // webView is null if initView never ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
