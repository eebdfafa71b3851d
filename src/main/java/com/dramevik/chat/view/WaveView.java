package com.dramevik.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dramevik.chat.R;
import com.dramevik.chat.utils.ScreenUtils;

/**
 * Animated wave line
 */
public class WaveView extends View {
    /**
     * Horizontal shift of the wave
     */
    private int offset;
    /**
     * Measured width
     */
    private int waveWidth;
    /**
     * height
     */
    private int height;
    /**
     * Starting RGB color of color gradient
     */
    private int startColor;
    /**
     * Ending color of color gradient
     */
    private int endColor;
    /**
     * Color gradient
     */
    private LinearGradient gradient;
    /**
     * Default wave color
     */
    private int defaultColor = 0xAA3BB6E7;
    /**
     * Wave amplitude
     */
    private int amplitude;
    /**
     * Wave paint
     */
    private Paint paint;
    /**
     * Animator
     */
    private ValueAnimator animator;

    /**
     * One full wavelength equals the screen width.
     */
    private int screenWidth;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indices are positions in the R.styleable.WaveView array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaveView, defStyleAttr, 0);
        startColor = array.getColor(1,
                ContextCompat.getColor(context, R.color.color_d653c6));

        endColor = array.getColor(0,
                ContextCompat.getColor(context, R.color.color_ff9484));
        amplitude = array.getDimensionPixelSize(2,
                ScreenUtils.dip2px(context, 25));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Once onMeasure sets the gradient shader, the shader supplies the stroke colour and only
        // this colour's alpha still applies. The stroke width stays 0, which draws a hairline.
        paint.setColor(getResources().getColor(R.color.color_c4c4c4));
        paint.setStyle(Paint.Style.STROKE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Start Animator
     */
    public void startWaveAnimation() {
        // offset sweeps one wavelength, 0 to screenWidth, every 2 s. Jumping back to 0 therefore
        // looks seamless. Each call creates a new animator and overwrites the field.
        animator = ValueAnimator.ofInt(0, screenWidth);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Falls back to screenWidth × 300 px when the parent leaves a dimension unconstrained.
        waveWidth = measureSize(widthMeasureSpec, screenWidth);
        height = measureSize(heightMeasureSpec, 300);
        int startColor = defaultColor;
        // gradient Linear gradient
        gradient = new LinearGradient(0, 0, waveWidth, 0,
                new int[]{this.startColor, this.endColor},
                null, Shader.TileMode.REPEAT);
        // Specify gradient
        // Draw() Gradient effect is produced after assignment
        paint.setShader(gradient);
    }

    /**
     * Draws the wave path
     */
    private void drawWave(Canvas canvas) {
        Path path = new Path();
        path.reset();
        //Starting Point
        path.moveTo(-screenWidth + offset, height / 2);
        // Start one wave length left of the screen and add one extra wave on the right
        for (int i = -screenWidth; i < getWidth() + screenWidth; i += screenWidth) {
            // First half-wave, bulging upward
            path.rQuadTo(screenWidth / 4, -amplitude, screenWidth / 2, 0);
            // Second half-wave, bulging downward
            path.rQuadTo(screenWidth / 4, amplitude, screenWidth / 2, 0);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Resolves a size from a measure spec, falling back to the default size
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        //Get measurement specifications
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the default, so a 200 px limit with a 300 default gives 200.
            // UNSPECIFIED keeps the default.
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * Stop Animator
     */
    public void stopWaveAnimation() {
        if (animator != null && animator.isRunning()) {
            // end() jumps offset to screenWidth, which draws the same shape as offset 0. A
            // non-running animator is kept.
            animator.end();
            animator = null;
        }
    }

    /**
     * Draws the wave from its start again.
     */
    public void resetOffsets() {
        offset = 0;
        invalidate();
    }


}
