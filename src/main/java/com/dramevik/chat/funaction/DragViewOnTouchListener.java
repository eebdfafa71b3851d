package com.dramevik.chat.funaction;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 文件描述：拖动view的监听
 */
public class DragViewOnTouchListener implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the DOWN until a drag starts, then of the previous event; each
     * MOVE measures its step from them.
     */
    private int lastX = 0;
    private int lastY = 0;
    private boolean dragged = false;
    private boolean consumed = false;
    /**
     * Both sizes stay 0 when no WindowManager is found; every move then pins the right and bottom
     * edges to 0.
     */
    private int screenHeight;
    private int screenWidth;

    public DragViewOnTouchListener (Context mContext){
        WindowManager windowManager = (WindowManager) mContext.getSystemService (Context.WINDOW_SERVICE);
        //获取屏幕高宽
        if (windowManager!=null) {
            Display display = windowManager.getDefaultDisplay ();
            Point dm = new Point();
            // From KITKAT the real size, including system decorations, is used; older versions use
            // getSize, which can be smaller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                display.getRealSize(dm);   //所有物理屏幕的真实的尺寸
            } else {
                display.getSize(dm);
            }
            screenHeight = dm.y;
            screenWidth = dm.x;
        }

    }

    @Override
    public boolean onTouch (View view, MotionEvent event) {
        switch (event.getAction ()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every new gesture, so one drag does not leave later taps consumed.
                dragged = false;
                consumed = false;
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                lastX = (int) event.getRawX ();
                lastY = (int) event.getRawY ();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until a drag starts the delta is measured since DOWN; once dragging, it is per
                // event.
                int dx = (int) event.getRawX () - lastX;
                int dy = (int) event.getRawY () - lastY;
                Log.d("onTouch","dy "+dx +"  " +dx);
                if (dragged) {//如果dragged为true，则表示可以进行拖动操作
                    consumed = true;
                }
                // 减小抖动
                else if (Math.abs (dx) <= 10 && Math.abs (dy) <= 10) {
                    dragged = false;
                    break;
                }
                else {
                    dragged = true;
                    consumed = true;
                }
                // 计算view的新位置
                int left = view.getLeft () + dx;
                int bottom = view.getBottom () + dy;
                int right = view.getRight () + dx;
                int top = view.getTop () + dy;
                // 对View位置进行纠正，超出屏幕时紧贴边界
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth ();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight ();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth ();
                }
                if(bottom> screenHeight) {
                    bottom=screenHeight;
                    top = bottom -view.getHeight();
                }
                // 应用新位置
                view.layout (left,top,right,bottom);
                // Taken after layout so the next delta starts from this event.
                lastX = (int) event.getRawX ();
                lastY = (int) event.getRawY ();
                view.postInvalidate ();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // False until a move exceeds 10 px from DOWN, so taps still reach click listeners. Once
        // dragging starts, the rest of the gesture stays consumed.
        return consumed;
    }
}
