// Stand-in for Umeng share/auth (com.umeng.socialize): ShareAction. The user cancels every share, unless a test lets the next one succeed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static boolean testShareSucceeds;

    private SHARE_MEDIA platform;
    private UMImage image;
    private String text;
    private UMShareListener listener;

    /**
     * The activity is not used, so no platform share page opens; Umeng's ShareAction shows the
     * chosen platform's share screen from this activity.
     */
    public ShareAction(Activity activity) {
    }

    /** Test hook: the next share is completed by the user. */
    public static synchronized void setTestShareSucceeds(boolean succeeds) {
        testShareSucceeds = succeeds;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        boolean succeeds;
        // The test flag is read and cleared together, so one setTestShareSucceeds(true) lets only
        // the next share succeed, and it is spent even when no callback is set.
        synchronized (ShareAction.class) {
            succeeds = testShareSucceeds;
            testShareSucceeds = false;
        }
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (image == null && text == null) listener.onError(platform, new IllegalArgumentException("nothing to share"));
            else if (succeeds) listener.onResult(platform);
            else listener.onCancel(platform);
        });
    }
}
