/*
 * Toolbar base for screens that appends the subclass layout directly to the root view instead of
 * filling a stub. onCreate applies AndroidBug5497Workaround to the activity right after setting
 * the content view. It then configures the toolbar and calls initView and setViewData in that
 * order. The navigation icon calls the subclass's onKeyBack rather than onBackPressed.
 */
package com.dramevik.chat.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararen.base.utils.AndroidBug5497Workaround;
import com.dramevik.chat.R;

public abstract class BaseToolbarWebActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected TextView titleTv;
    protected View contentView;
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.base_activity_verrical_toolbar, null);
        setContentView(rootView);
        AndroidBug5497Workaround.assistActivity(this);
        mToolbar = findViewById(R.id.commonToolbar);
        titleTv = findViewById(R.id.commonTitleTv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(requestBackIcon());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // 去除默认Title显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A null background leaves the toolbar background that the layout defines.
        Drawable drawable = requestToolBarBackground();
        if (drawable != null)
            mToolbar.setBackground(drawable);
        mToolbar.setNavigationOnClickListener(v -> onKeyBack());
        mToolbar.setFitsSystemWindows(true);
        // The inflation uses rootView only to build layout params and does not attach the view; it
        // is then appended as rootView's last child, so rootView must be a ViewGroup. Where the
        // content ends up relative to the toolbar depends on that root layout.
        contentView = getLayoutInflater().inflate(requestLayoutId(), (ViewGroup) rootView, false);
        ((ViewGroup) rootView).addView(contentView);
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
     * This method is package-private and abstract, so subclasses must live in
     * com.dramevik.chat.activity. The navigation click ignores the returned value.
     */
    abstract boolean onKeyBack();

    @Override
    public void setTitle(CharSequence title) {
        // As with the other toolbar base, the title goes to titleTv, and the call does nothing
        // before onCreate.
        if (titleTv != null)
            titleTv.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (titleTv != null) {
            titleTv.setTextColor(color);
        }
    }

    protected abstract int requestLayoutId();

    protected abstract void setViewData();

    protected void initView() {

    }
}
