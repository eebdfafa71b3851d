/*
 * Connects MyWalletActivity's fields to views in the given layout and routes clicks on the back
 * icon, the other-recharge text and the recharge button to clickBack, toOther and clickRecharge.
 * The constructor does all binding at once and unbind undoes it; the three clickable views are
 * kept in fields so their listeners can be removed then.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    private View ivBackView;

    private View tvOtherView;

    private View btnRechargeView;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming this field and method when the id is missing
        // from the layout, so a layout change surfaces at binding time rather than as a null
        // later.
        view = Utils.findRequiredView(source, R.id.iv_wallet_back, "field 'ivBack' and method 'clickBack'");
        target.ivBack = Utils.castView(view, R.id.iv_wallet_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly after one already
        // handled; the agent's enter and exit calls bracket the handler so its run is measured.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.clickBack();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wallet_other, "field 'tvOther' and method 'toOther'");
        target.tvOther = Utils.castView(view, R.id.tv_wallet_other, "field 'tvOther'", TextView.class);
        tvOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.toOther();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // These two views take no clicks, so they are looked up and cast in one step and not kept
        // in fields here.
        target.rvChargeList = Utils.findRequiredViewAsType(source, R.id.rv_wallet_recharge, "field 'rvChargeList'", RecyclerView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_wallet_recharge, "field 'btnRecharge' and method 'clickRecharge'");
        target.btnRecharge = Utils.castView(view, R.id.btn_wallet_recharge, "field 'btnRecharge'", Button.class);
        btnRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.clickRecharge();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvOther = null;
        target.rvChargeList = null;
        target.tvBalance = null;
        target.btnRecharge = null;

        // Removing the listeners drops their references to target, so the activity can be
        // collected.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvOtherView.setOnClickListener(null);
        tvOtherView = null;
        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;
    }
}
