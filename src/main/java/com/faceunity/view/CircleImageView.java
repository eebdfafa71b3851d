/*
 * Image view that draws its image as a circle instead of the usual rectangle. Every image setter
 * turns the current drawable into a Bitmap and builds a clamped BitmapShader for it. onDraw scales
 * the shader so the bitmap's shorter side fills the view's shorter side, centres it, and fills a
 * circle of radius half the shorter side. onDraw does not call super, so the normal image drawing
 * is skipped.
 */
package com.faceunity.view;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

/**
 * 美颜部分的icon
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Bitmaps drawn from non-bitmap drawables use ARGB_8888, which keeps alpha so transparent
     * areas outside the shape stay transparent.
     */
    private static final Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;
    private BitmapShader shader;
    private Paint paint;
    private Bitmap bitmap;


    /**
     * Shader and paint stay null until a non-null bitmap arrives, and onDraw checks the shader
     * before using either.
     */
    private void initShader() {
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void updateShaderMatrix() {
        if (bitmap == null) {
            return;
        }
        // Scales by the shorter view side over the shorter bitmap side and centres the result,
        // e.g. a 100px side and a 200x300 bitmap give scale 0.5.
        int size = Math.min(getWidth(), getHeight());
        // Before layout the width or height is 0, so no matrix is set.
        if(size == 0) return;
        Matrix matrix = new Matrix();
        float scale = size * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // With a 100x100 view and a 200x300 bitmap the scaled size is 100x150, so the offset is
        // (0, -25) and the middle band shows.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty or missing bitmap draws nothing, and the matrix is rebuilt on every draw so
        // size changes take effect.
        if (bitmap == null || shader == null
                || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            return;
        }
        updateShaderMatrix();
        paint.setShader(shader);
        // On a non-square view the circle sits centred, with a diameter equal to the shorter side.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f,
                Math.min(getWidth() / 2.0f, getHeight() / 2.0f), paint);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        initShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        initShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // super has already resolved the resource id, so the bitmap is taken from the resulting
        // drawable.
        bitmap = drawableToBitmap(getDrawable());
        initShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, so the next draw shows nothing.
        bitmap = uri != null ? drawableToBitmap(getDrawable()) : null;
        initShader();
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. A ColorDrawable has no intrinsic size, so
     * it is painted into a 2x2 bitmap. Other drawables are rendered at their intrinsic size, and
     * if that size is not positive, createBitmap throws, the catch returns null, and the view
     * draws nothing.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, defaultConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), defaultConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected CircleImageView() {
        super(null);
    }

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
