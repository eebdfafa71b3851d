/*
 * Checks the wallet screens reached from the Me tab: the recharge price list and a purchase that
 * the billing stub cancels, the link to the web recharge page, and the coin-to-diamond exchange
 * with its input checks and its failures. Each test logs in a fresh viewer, whom the tests expect
 * to start with 100 coins, and opens its screen through openFromMe. The failure test repoints
 * static AppConfig URLs and restores them in a finally block, because other tests read the same
 * fields.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.application.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37 to 39: the wallet's Google Play prices, the web recharge page, and coins exchanged for diamonds. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void theWalletSellsTheBackendsPricesAndAPaymentTheStoreCancelsCreditsNothing() throws Exception {
        String viewer = Accounts.newViewer();
        MyWalletActivity wallet = openFromMe(Backend.loginAs(viewer, Accounts.PASSWORD), R.id.mineWalletView, MyWalletActivity.class);
        RecyclerView prices = wallet.findViewById(R.id.rv_wallet_recharge);
        // Three rows means the list shows the prices the backend returned.
        Backend.waitUntil(() -> prices.getChildCount() == 3);
        wallet.findViewById(R.id.btn_wallet_recharge).performClick();
        // With no price chosen, recharge only shows the please_select_count toast.
        assertEquals(wallet.getString(R.string.please_select_count), ShadowToast.getTextOfLatestToast());

        // Registers the coins_60 product that the billing stub offers, before a row is picked.
        BillingClient.setTestProduct("{\"productId\":\"coins_60\",\"type\":\"inapp\",\"price\":\"$0.99\"}", null, null);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a frame
        prices.getChildAt(0).performClick();
        wallet.findViewById(R.id.btn_wallet_recharge).performClick();
        // The store cancels the payment, and the wallet reports this with the pay_cancel toast.
        Backend.waitUntil(() -> wallet.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled payment credits nothing, so the new viewer still holds 100 coins.
        assertEquals(100, Backend.server().coins(Accounts.uidOf(viewer)), 0);
    }

    @Test
    public void otherWaysToPayOpenTheRechargePageForTheUser() {
        String viewer = Accounts.newViewer();
        MyWalletActivity wallet = openFromMe(Backend.loginAs(viewer, Accounts.PASSWORD), R.id.mineWalletView, MyWalletActivity.class);
        wallet.findViewById(R.id.tv_wallet_other).performClick();
        Intent page = shadowOf(wallet).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // The page is RECHARGE_URL with the user's uid as its query, e.g. uid 12345 gives
        // RECHARGE_URL?uid=12345.
        assertEquals(AppConfig.RECHARGE_URL + "?uid=" + Accounts.uidOf(viewer), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void coinsAreExchangedForDiamonds() {
        String viewer = Accounts.newViewer();
        ExchangeDiamondActivity exchange = openFromMe(Backend.loginAs(viewer, Accounts.PASSWORD), R.id.ll_exchange, ExchangeDiamondActivity.class);
        TextView balance = exchange.findViewById(R.id.tv_exchange_gold_count);
        // The balance label must show the starting 100 before an amount is entered.
        Backend.waitUntil(() -> "100".equals(balance.getText().toString()));
        ((EditText) exchange.findViewById(R.id.et_exchange_diamond)).setText("40");
        exchange.findViewById(R.id.btn_exchange_ensure).performClick();
        // Exchanging 40 of 100 coins leaves 60, which is checked on screen and then on the server.
        Backend.waitUntil(() -> "60".equals(balance.getText().toString()));
        assertEquals(exchange.getString(R.string.exchange_success), ShadowToast.getTextOfLatestToast());
        assertEquals(60, Backend.server().coins(Accounts.uidOf(viewer)), 0);
    }

    @Test
    public void anExchangeNeedsAnAmountAboveZeroAndNoMoreThanTheBalance() {
        ExchangeDiamondActivity exchange = openFromMe(Backend.loginAs(Accounts.newViewer(), Accounts.PASSWORD), R.id.ll_exchange, ExchangeDiamondActivity.class);
        TextView balance = exchange.findViewById(R.id.tv_exchange_gold_count);
        EditText amount = exchange.findViewById(R.id.et_exchange_diamond);
        Backend.waitUntil(() -> "100".equals(balance.getText().toString()));
        // Both an empty amount and a zero amount are refused, each with its own toast.
        exchange.findViewById(R.id.btn_exchange_ensure).performClick();
        assertEquals(exchange.getString(R.string.exchange_input_empty), ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        exchange.findViewById(R.id.btn_exchange_ensure).performClick();
        assertEquals(exchange.getString(R.string.exchange_input_zero), ShadowToast.getTextOfLatestToast());
        amount.setText("250");
        // An amount above the balance is cut down to the balance, so 250 becomes 100.
        assertEquals("100", amount.getText().toString());
        amount.setText("");
        amount.append("1.5"); // typed: the field takes whole numbers
        exchange.findViewById(R.id.btn_exchange_ensure).performClick();
        // The dot is refused, so the field holds 15, and the exchange leaves 100 − 15 = 85.
        Backend.waitUntil(() -> "85".equals(balance.getText().toString()));
    }

    @Test
    public void theLoadingDialogClosesWhenTheBalanceOrTheExchangeCannotBeReached() throws Exception {
        TabMenuActivity tabs = Backend.loginAs(Accounts.newViewer(), Accounts.PASSWORD);
        String balanceUrl = AppConfig.WALLET_INFO_URL;
        String exchangeUrl = AppConfig.RECHARGE_COINS_URL;
        // Each URL in turn is pointed at this address so that its request fails.
        String closed = Backend.closedAddress();
        try {
            AppConfig.WALLET_INFO_URL = closed + "api/wallet";
            openFromMe(tabs, R.id.ll_exchange, ExchangeDiamondActivity.class);
            // The dialog shown right after opening is the balance loading dialog, and it must
            // close on the failure.
            Dialog loadingBalance = ShadowDialog.getLatestDialog();
            Backend.waitUntil(() -> !loadingBalance.isShowing());

            // The balance URL is restored first, so the second screen can load its 100 before the
            // exchange call fails.
            AppConfig.WALLET_INFO_URL = balanceUrl;
            AppConfig.RECHARGE_COINS_URL = closed + "api/wallet/exchange";
            ExchangeDiamondActivity exchange = openFromMe(tabs, R.id.ll_exchange, ExchangeDiamondActivity.class);
            Backend.waitUntil(() -> "100".equals(((TextView) exchange.findViewById(R.id.tv_exchange_gold_count)).getText().toString()));
            ((EditText) exchange.findViewById(R.id.et_exchange_diamond)).setText("40");
            exchange.findViewById(R.id.btn_exchange_ensure).performClick();
            Dialog loadingExchange = ShadowDialog.getLatestDialog();
            Backend.waitUntil(() -> !loadingExchange.isShowing());
        } finally {
            // Restores both static URLs even when a wait fails, so later tests still reach the
            // backend.
            AppConfig.WALLET_INFO_URL = balanceUrl;
            AppConfig.RECHARGE_COINS_URL = exchangeUrl;
        }
    }

    /** Opens the Me tab and follows one of its entries to the screen it starts. */
    static <T extends Activity> T openFromMe(TabMenuActivity tabs, int entry, Class<T> screen) {
        // Switches to the Me tab and waits until the requested entry is on screen.
        tabs.findViewById(R.id.rl_me).performClick();
        Backend.waitUntil(() -> tabs.findViewById(entry) != null && tabs.findViewById(entry).isShown());
        // Drains intents already queued on the tabs, so the intent read next comes from this
        // click.
        while (shadowOf(tabs).getNextStartedActivity() != null) { }
        tabs.findViewById(entry).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        // The started intent must name the expected screen before that screen is built and set up.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
