/*
 * Measures the soft keyboard height by placing an invisible popup over the activity's content view
 * and reading how much of the popup's visible frame the keyboard hides. Each global layout of the
 * popup recomputes the gap between the bottom of the screen and the bottom of the visible frame.
 * It passes that gap, with the current orientation, to the one registered observer. A caller must
 * call start() after the content view is attached to a window, and close() to drop the observer
 * and dismiss the popup.
 */
package com.quararen.base.utils.kb;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quararen.base.R;

/**
 * 监听键盘高度的工具类
 */

public class KeyboardHeightProvider extends PopupWindow {

    private KeyboardHeightObserver keyboardHeightObserver;
    private Activity activity;
    private int portraitKeyboardHeight;   //竖屏下键盘弹出的高度
    private int landscapeKeyboardHeight;  //横屏下键盘弹出的高度
    private View popupView;
    private View anchorView;


    /**
     * The popup is built here but not shown; start() shows it once the anchor has a window token.
     */
    public KeyboardHeightProvider(Activity context) {
        super(context);
        activity = context;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载popupwindow的布局文件
        popupView =  inflater.inflate(R.layout.popupwindow, null, false);
        // ADJUST_RESIZE makes the popup window shrink when the keyboard opens, which is what the
        // height calculation relies on.
        setContentView(popupView);

        //配置popupwindow的窗口大小和模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // INPUT_METHOD_NEEDED lets the popup be laid out together with the input method window.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //popupWindow的内容布局 android.R.id.content为ContentView
        anchorView = activity.findViewById(android.R.id.content);

        //popupWindow的关键尺寸设置，设置宽度为0，设置高度为全屏
        setWidth(0);
        // Zero width with full height gives the popup no horizontal area while its visible frame
        // still spans the screen height, so the frame's bottom follows the top of the keyboard.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //获取popupwindow子view的变化情况 在变化的同时更新键盘的高度
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The null check only skips the work; the listener itself is never
                        // removed.
                        if (popupView != null) {
                            updateKeyboardHeight();
                        }
                    }
                });
    }


    //获取当前的设备模式 竖屏或者横屏
    private int getOrientation() {

        return activity.getResources().getConfiguration().orientation;
    }



    private void updateKeyboardHeight() {

        //获取屏幕的尺寸
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        //获取popupView的可见区域
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();

        //计算键盘高度
        int keyboardHeight = screenSize.y - rect.bottom;

        // A zero height is reported without changing either stored height, so the last open height
        // for each orientation is kept.
        if (keyboardHeight == 0) {
            notifyObserver(keyboardHeight, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            portraitKeyboardHeight = keyboardHeight;
            notifyObserver(portraitKeyboardHeight, orientation);

        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyObserver(landscapeKeyboardHeight, orientation);
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Does nothing when the activity is finishing or destroyed, so no window is added for a
        // dead activity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public void close() {
        // The observer is cleared before dismissing, so later layout passes no longer reach it.
        this.keyboardHeightObserver = null;
        dismiss();
    }

    public void start() {
        // If the content view is not yet attached, its window token is null and the call does
        // nothing, so the caller must call start() again later.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // A fully transparent background keeps the popup invisible.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.keyboardHeightObserver = observer;
    }


    private void notifyObserver(int keyboardHeight, int orientation) {
        if (keyboardHeightObserver != null) {
            keyboardHeightObserver.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

}
