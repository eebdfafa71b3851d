// Stand-in for SVGAPlayer (com.opensource.svgaplayer): draws a plain placeholder for the animation, with its dynamic texts.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    /**
     * videoItem is ignored here, so no frame of the animation is ever drawn. The real SVGADrawable
     * draws that entity's current frame, with any dynamic text drawn in the place of its key's
     * image.
     */
    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.dynamicItem = dynamicItem == null ? new SVGADynamicEntity() : dynamicItem;
        paint.setColor(0x33FFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
        float y = bounds.exactCenterY();
        for (Map.Entry<String, String> text : dynamicItem.texts.entrySet()) {
            TextPaint textPaint = dynamicItem.paints.get(text.getKey());
            if (text.getValue() == null || textPaint == null) continue;
            float width = textPaint.measureText(text.getValue());
            canvas.drawText(text.getValue(), bounds.exactCenterX() - width / 2f, y, textPaint);
            y += textPaint.getTextSize();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
