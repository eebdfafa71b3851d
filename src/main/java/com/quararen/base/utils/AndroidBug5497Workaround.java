/*
 * Keeps an Activity's content view sized to the area left above the soft keyboard by watching
 * global layout passes. The private constructor reads the status bar height, takes the first child
 * of the android.R.id.content frame, and registers a global-layout listener on it. The first
 * layout records that child's height. Each later layout measures the window's visible frame and,
 * if its height changed, sets the child's height either to the visible height or back to the
 * recorded one, then requests layout. assistActivity must run after the content view is set,
 * because the constructor reads the frame's first child.
 */
package com.quararen.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决Activity的adjustResize不起效果问题
 */
public class AndroidBug5497Workaround {

    /**
     * 为了使你的Android程序在键盘弹起时自动适应屏幕高度, 之需要在你的Activity的onCreate方法中，添加如下代码即可：
     * AndroidBug5497Workaround.assistActivity(this);
     */
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // No reference is returned; the instance stays reachable through the listener it registers
        // on the view tree.
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;

    /**
     * Cleared after the first global layout, so originHeight holds the child's height from that
     * pass and is restored whenever the keyboard counts as hidden.
     */
    private boolean firstLayout = true;
    private int originHeight;
    private int statusBarHeight;

    /**
     * Starts at 0, so the first nonzero visible height always counts as a change and triggers a
     * resize.
     */
    private int lastVisibleHeight;

    private FrameLayout.LayoutParams contentParams;

    private Activity activity;

    private AndroidBug5497Workaround(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        //接着通过ViewTreeObserver为contentView注册一个监听回调，并在OnGlobalLayoutListener接口回调方法onGlobalLayout()中调用possiblyResizeContent()方法去动态的控制布局高度。
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    originHeight = contentView.getHeight();
                    firstLayout = false;
                }
                possiblyResizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    //在possiblyResizeContent()方法中，我们通过对比可视布局高度和整体布局高度的大小与键盘高度（整体布局高度的四分之一）的大小去动态的设置contentView（Activity根部局）的getLayoutParams。
    private void possiblyResizeContent() {
        int currVisibleHeight = computeVisibleHeight();
        // 当前可视区域大小和上一次可视区域大小做比较，是否发生了变化，避免了重复计算
        if (currVisibleHeight != lastVisibleHeight) {
            int visibleHeight = currVisibleHeight;
            int allHeight = contentView.getRootView().getHeight();
            //得到键盘的高度
            int keyboardHeight = allHeight - visibleHeight;
            boolean isKeyboardShowing = false;

            // The keyboard counts as shown only when the hidden part is over a quarter of the root
            // height: with root 1920 and visible 1100 the gap is 820, above 480; with visible 1800
            // the gap is 120, so it counts as hidden.
            if (keyboardHeight > (allHeight / 4)) {
                isKeyboardShowing = true;
            }

            if (isKeyboardShowing) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // allHeight - keyboardHeight is just the visible height; on API 19+ the status
                    // bar height is added back, for example 1100 + 72 = 1172.
                    contentParams.height = allHeight - keyboardHeight + statusBarHeight;
                } else {
                    contentParams.height = allHeight - keyboardHeight;
                }
            } else {
                contentParams.height = originHeight;
            }
            // 重绘Activity布局大小变化
            contentView.requestLayout();
            // Updated only after a change, so later layouts with the same visible height skip the
            // param write and requestLayout.
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        //用于返回当前界面未被覆盖时的区域（getWindowVisibleDisplayFrame）
        contentView.getWindowVisibleDisplayFrame(r);
        // Visible frame height in pixels; it shrinks by the covered height when the keyboard
        // overlaps the window.
        return (r.bottom - r.top);
    }
}
