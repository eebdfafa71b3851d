/*
 * Template for screens with a shared toolbar. onCreate inflates a fixed layout holding the
 * toolbar, a title TextView and a ViewStub, then fills the stub with the subclass layout from
 * requestLayoutId. It calls initView and then setViewData once contentView exists. Subclasses may
 * change the back icon, the toolbar background and, through getLayoutMode, whether the content
 * sits below the toolbar.
 */
package com.dramevik.chat.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.chat.R;

public abstract class BaseToolbarActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleTv;
    protected View contentView;
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and set as the content view, so the findViewById lookups below
        // search this layout.
        rootView = getLayoutInflater().inflate(R.layout.base_activity_with_toolbar, null);
        setContentView(rootView);
        toolbar = findViewById(R.id.commonToolbar);
        titleTv = findViewById(R.id.commonTitleTv);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(requestBackIcon());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // 去除默认Title显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable drawable = requestToolBarBackground();
        // A null background leaves the toolbar background that the layout defines.
        if (drawable != null)
            toolbar.setBackground(drawable);
        // The navigation icon acts like the back key.
        toolbar.setNavigationOnClickListener(v -> {
            BaseToolbarActivity.this.onBackPressed();
        });
        toolbar.setFitsSystemWindows(true);
        ViewStub viewStub = findViewById(R.id.viewStub);
        viewStub.setLayoutResource(requestLayoutId());
        contentView = viewStub.inflate();
        int layoutMode = getLayoutMode();
        // The stub's parent must be a RelativeLayout, because the inflated view's params are cast
        // to RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Mode 1 places the content below the toolbar; any other value leaves it where the stub
        // layout puts it.
        if (layoutMode == 1 && layoutParams != null) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.commonToolbar);
            contentView.setLayoutParams(layoutParams);
        }
        initView();
        setViewData();
    }

    protected int requestBackIcon() {
        return R.drawable.back_icon;
    }

    protected Drawable requestToolBarBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    /**
     * The title goes to titleTv because the action-bar title is hidden; before onCreate sets
     * titleTv, the call does nothing.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleTv != null)
            titleTv.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (titleTv != null) {
            titleTv.setTextColor(color);
        }
    }

    /**
     * contentView的模式
     *
     * @return 默认值为1，如果为1则在Toolbar下边显示contentView,如果为0，即在整个页面的最上边显示contentView
     */
    protected int getLayoutMode() {
        return 1;
    }

    protected abstract int requestLayoutId();

    protected abstract void setViewData();

    protected void initView() {

    }
}
