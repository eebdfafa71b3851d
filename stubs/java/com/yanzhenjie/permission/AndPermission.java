// Stand-in for AndPermission (com.yanzhenjie.permission): starts a permission request from a context.
package com.yanzhenjie.permission;

import android.content.Context;

public final class AndPermission {
    private AndPermission() {
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }
}
