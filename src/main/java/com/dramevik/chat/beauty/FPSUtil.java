package com.dramevik.chat.beauty;

/**
 * FPS util to set frame rate
 *
 */
public class FPSUtil {
    /**
     * 1,000,000,000 / 30 = 33,333,333 ns per frame, about 30 fps.
     */
    private long frameIntervalNanos = 1_000_000_000 / 30;
    private long lastFrameTime;
    private int frameCount;

    public FPSUtil() {
    }

    /**
     * Wake-up times count from the first frame, so a late frame is followed by a shorter sleep
     * rather than drift. Timing restarts after 600,000 frames.
     */
    public void throttle() {
        try {
            // first frame after a reset, or frame counter too large - restart timing
            if (frameCount == 0 || frameCount > 10 * 60 * 1_000) {
                lastFrameTime = System.nanoTime();
                frameCount = 0;
            }
            // throttle FPS
            long wakeupTime = lastFrameTime + frameCount * frameIntervalNanos;
            long sleepTimeNano = wakeupTime - System.nanoTime();
            frameCount++;
            if (sleepTimeNano > 0) {
                Thread.sleep(sleepTimeNano / 1_000_000, (int) (sleepTimeNano % 1_000_000));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        lastFrameTime = 0;
        frameCount = 0;
    }
}
