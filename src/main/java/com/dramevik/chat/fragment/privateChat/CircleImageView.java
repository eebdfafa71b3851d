/*
 * Image view that paints its image as a circle: each image setter turns the new image into a
 * Bitmap and rebuilds a clamped BitmapShader, and onDraw scales that shader to cover the largest
 * centred circle that fits the view. When no bitmap could be made nothing is drawn, not even the
 * ordinary image.
 */
package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {
    /**
     * ARGB_8888 keeps an alpha channel, so transparent parts of converted drawables stay
     * transparent.
     */
    private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private BitmapShader shader;
    private Bitmap bitmap;
    private Paint paint;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An image set from XML attributes during the super constructor already passed through
        // setImageDrawable; this rebuilds the shader for it and does nothing when there is none.
        initShader();
    }

    private void initShader() {
        if (bitmap == null) {
            return;
        }
        // CLAMP repeats edge pixels wherever the scaled bitmap falls short of the circle.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void updateShaderMatrix() {
        if (bitmap == null) {
            return;
        }
        int diameter = Math.min(getWidth(), getHeight());
        if (diameter == 0) {
            return;
        }
        // The matrix is skipped only when the bitmap is exactly diameter square and the view is
        // square; the fresh shader then draws it unscaled.
        if (diameter != bitmap.getWidth() || diameter != bitmap.getHeight() || getWidth() != getHeight()) {
            Matrix matrix = new Matrix();
            // Scales uniformly by the larger of the width and height ratios, so the bitmap covers
            // the circle. Example: a 200 px square bitmap in a 100 px view gives 0.5. A non-square
            // bitmap is cropped by the circle, not stretched, and is centred in the view.
            float scale = Math.max((float) diameter / (float) bitmap.getWidth(),
                    (float) diameter / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            // Example: a 200x100 bitmap in a 100x100 view scales by max(0.5, 1.0) = 1.0 and shifts
            // by (100 - 200) / 2 = -50 px in x and 0 in y, so its middle 100 px show.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2.0f,
                    (getHeight() - bitmap.getHeight() * scale) / 2.0f);

            shader.setLocalMatrix(matrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || shader == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            return;
        }
        updateShaderMatrix();
        paint.setShader(shader);
        float x = getWidth() / 2.0f;
        float y = getHeight() / 2.0f;
        // Half the shorter side: a 100x150 view draws a radius-50 circle centred at (50, 75).
        float radius = Math.min(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.drawCircle(x, y, radius, paint);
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
        bitmap = drawableToBitmap(getDrawable());
        initShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null uri clears the bitmap, so onDraw draws nothing.
        bitmap = uri != null ? drawableToBitmap(getDrawable()) : null;
        initShader();
    }

    /**
     * A BitmapDrawable yields its own bitmap; a ColorDrawable, which has no intrinsic size, is
     * painted into a 2x2 bitmap; others use their intrinsic size, and one without a size (-1)
     * makes createBitmap throw, so null is returned and nothing is drawn.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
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
}
