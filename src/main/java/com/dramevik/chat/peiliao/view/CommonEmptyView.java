package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.refresh.IEmptyView;

/**
 * The picture and line of text a list shows in its place when it has nothing. It starts hidden;
 * its owner shows it when the list is empty.
 */
public class CommonEmptyView extends LinearLayout implements IEmptyView {

    private final ImageView iconView;
    private final TextView tipsView;
    private String emptyTips = "";

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setRootViewColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setEmptyIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setEmptyTips(String tips) {
        emptyTips = tips;
        tipsView.setText(tips);
    }

    /**
     * Shows the view. Type 0 is a list with no data and keeps the empty tips; any other type is a
     * failed load and says so.
     */
    @Override
    public void setErrorType(int errorType) {
        tipsView.setText(errorType == 0 ? emptyTips : getContext().getString(R.string.net_error));
        setVisibility(VISIBLE);
    }
}
