// Stand-in for SVGAPlayer (com.opensource.svgaplayer): an image view that shows its placeholder drawable for one second of "playback" and reports the steps and the end to its callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final int FRAMES = 20;
    private static final long FRAME_MILLIS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int frame;
    private boolean animating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!animating) return;
            frame++;
            if (callback != null) callback.onStep(frame, (double) frame / FRAMES);
            if (frame < FRAMES) {
                handler.postDelayed(this, FRAME_MILLIS);
            } else {
                animating = false;
                if (callback != null) callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        handler.removeCallbacks(step);
        frame = 0;
        animating = true;
        handler.postDelayed(step, FRAME_MILLIS);
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops without reporting; clear also removes the drawable. */
    public void stopAnimation(boolean clear) {
        animating = false;
        handler.removeCallbacks(step);
        if (clear) setImageDrawable(null);
    }
}
