/*
 * Base activity that wires up a shared title bar. A subclass inflates a layout containing the
 * bar's ids, then calls either initTitleBar overload. That overload looks up the back button,
 * title and extra text view, sets the title, and makes the back button finish the activity.
 */
package com.dramevik.chat.peiliao.base;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseActivity;

/**
 *   带有基础通用TitleBar的Activity父类。
 */
public class NTitleBarBaseActivity extends BaseActivity {

    /**
     * These three stay null until initTitleBar runs. otherView is only looked up, so any text or
     * click handling for it is left to subclasses.
     */
    public ImageView backButton;
    public TextView titleView;
    public TextView otherView;


    /**
     * 初始化基础通用 标题栏
     *
     * @param resId 标题资源ID
     */
    protected void initTitleBar(@StringRes int resId) {

        backButton = findViewById(R.id.iv_title_back);
        titleView = findViewById(R.id.tv_title_title);
        otherView = findViewById(R.id.tv_title_other);

        // Throws NullPointerException if the current layout lacks the title id, so call this only
        // after setContentView.
        titleView.setText(resId);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here this is the click listener, not the activity.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 初始化基础通用 标题栏
     *
     * @param title 标题
     */
    protected void initTitleBar(String title) {

        backButton = findViewById(R.id.iv_title_back);
        titleView = findViewById(R.id.tv_title_title);
        otherView = findViewById(R.id.tv_title_other);

        // Same steps as the resource-id overload, but with literal text and no resource lookup.
        titleView.setText(title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
