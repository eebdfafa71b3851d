package com.quararen.base.utils.kb;

/**
 * <p>
 * any view, activity or fragment which implements KeyboardHeightObserver can become
 * a keyboard height observer
 * </p>
 */
public interface KeyboardHeightObserver {

    /**
     * called when the keyboard height has changed, 0 means keyboard is closed,
     * >= 1 means keyboard is opened.
     *
     * @param height           keyboard height in pixels
     * @param orientation The device orientation {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE}
     *                    or {@link android.content.res.Configuration#ORIENTATION_PORTRAIT}.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
