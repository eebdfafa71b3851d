// Stand-in for AndPermission (com.yanzhenjie.permission): checks permissions, asks for the missing ones through a headless fragment when started from an activity, then reports granted or denied.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private static final String TAG = "AndPermission";
    private final Context context;
    private String[] permissions = new String[0];
    private Action onGranted;
    private Action onDenied;

    PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(Action granted) {
        this.onGranted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action denied) {
        this.onDenied = denied;
        return this;
    }

    /** onGranted gets every permission once all are granted; otherwise onDenied gets the refused ones. */
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            report(new ArrayList<String>());
        } else if (context instanceof FragmentActivity) {
            // Only a FragmentActivity context prompts the user, through the fragment; any other
            // context gets its missing permissions reported as denied with no prompt, whereas
            // AndPermission asks from any context through an activity of its own.
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            fragment.request(this, missing.toArray(new String[0]));
        } else {
            // without an activity there is no one to ask
            report(missing);
        }
    }

    void report(List<String> denied) {
        if (denied.isEmpty()) {
            if (onGranted != null) onGranted.onAction(Arrays.asList(permissions));
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }

    /** Headless fragment that receives the answer to the request it makes. */
    public static class RequestFragment extends Fragment {
        private PermissionRequest pending;

        void request(PermissionRequest request, String[] permissions) {
            pending = request;
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (pending == null) return;
            PermissionRequest request = pending;
            pending = null;
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            request.report(denied);
        }
    }
}
