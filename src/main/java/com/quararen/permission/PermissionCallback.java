package com.quararen.permission;

import com.dramevik.chat.utils.ToastUtils;
import com.quararen.ut.AppCache;

/**
 * The outcome of one permission request.
 */
public abstract class PermissionCallback {

    /**
     * Every permission asked for is granted.
     */
    public abstract void onGranted();

    /**
     * Called for each permission the user refused, with the tip the request paired with it. By
     * default the tip is shown as a toast; a tip that is null or empty shows nothing.
     */
    public void onDenied(String permission, String tip) {
        ToastUtils.show(AppCache.getContext(), tip);
    }
}
