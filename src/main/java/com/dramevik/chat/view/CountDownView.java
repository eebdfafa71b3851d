/*
 * Text view that draws a countdown ring around its text: a linear ValueAnimator runs from 0 to 100
 * over countdownTime seconds, each update converts the value to an angle and redraws, and onDraw
 * paints the remaining arc from the top. When the animation ends, either by finishing or through
 * stop(), running is cleared and the finish listener is called. Layout has to happen before
 * drawing, because onLayout creates the arc rectangle that onDraw uses.
 */
package com.dramevik.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.dramevik.chat.R;

/**
 * Description 倒计时圆环控件
 */
public class CountDownView extends AppCompatTextView {

    private boolean running = false;

    private int ringColor;  // 圆弧颜色
    private float ringWidth; // 圆弧宽度
    private int countdownTime; // 倒计时时间（秒）

    private int width, height;
    private Paint paint;    //画笔
    private float sweepAngle;   // 圆弧所占角度
    private ValueAnimator animator; // 圆弧动画
    private RectF arcRect;      // 圆弧绘制区域

    private OnCountDownFinishListener finishListener;     // 超时监听器

    public CountDownView(Context context) {
        this(context, null);

    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取配置
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        ringColor = ta.getColor(3, context.getResources().getColor(R.color.colorAccent)); // 默认颜色
        ringWidth = ta.getFloat(4, 40);   // 默认宽度
        countdownTime = ta.getInteger(0, 60); // 默认超时时间
        ta.recycle();   // 回收

        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);

        // Makes sure onDraw is called so the ring is painted.
        setWillNotDraw(false);
    }

    // 初始化动画器
    private void initAnimator() {
        // The duration is fixed when the animator is first created, so setCountdownTime after the
        // first start() has no effect.
        animator = createAnimator(countdownTime * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Maps progress to whole degrees, e.g. 25.4 gives 91.44, truncated to 91.
                sweepAngle = ((int) (value / 100 * 360));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                running = false;
                // 倒计时完成回调
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    public void start() {
        // Created lazily once and then reused, so the listeners are attached only once.
        if (animator == null) {
            initAnimator();
        }
        animator.start();
        running = true;
    }

    public void stop() {
        running = false;
        if (animator != null) {
            animator.cancel();      // cancel 会进入结束，同时中断动画
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at the top (-90 degrees) with a negative sweep of sweepAngle - 360, e.g.
        // sweepAngle 90 draws 270 degrees counterclockwise, so the ring shrinks as time passes and
        // is a full circle at sweepAngle 0.
        canvas.drawArc(arcRect, -90, sweepAngle - 360, false, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Insetting by half the stroke width keeps the stroke, which straddles the arc path,
        // inside the view bounds; a non-square view gives an oval ring.
        arcRect = new RectF(
                0f + ringWidth / 2, //左边
                0f + ringWidth / 2, // 上边
                width - ringWidth / 2, // 右边
                height - ringWidth / 2  // 下边
        );

    }

    public boolean isRunning() {
        return running;
    }

    public void setAddCountDownListener(OnCountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private ValueAnimator createAnimator(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

}
