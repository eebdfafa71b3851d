/*
 * requestPermissions drops the permissions already granted, then finds or adds a RequestFragment
 * under FRAGMENT_TAG in the host's fragment manager (the activity's support manager or the
 * fragment's child manager). That fragment stores the tips and callback under a fresh request code
 * and reads them back when the system answers. The set and single-permission overloads pair every
 * permission with an empty tip.
 */
package com.quararen.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.quararen.ut.helper.RequestCodeCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks for runtime permissions on behalf of an activity or a fragment. Permissions already granted
 * are not asked again; when all are granted the callback hears at once. The system's answer comes
 * back through a headless fragment added to the host.
 */
public class PermissionHelper {

    /**
     * The fixed tag lets a later request reuse the fragment already added instead of adding
     * another.
     */
    private static final String FRAGMENT_TAG = "com.quararen.permission.PermissionHelper";

    /**
     * Each constructor sets exactly one of activity and fragment; the other stays null.
     */
    private final FragmentActivity activity;
    private final Fragment fragment;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void request(Set<String> permissions, PermissionCallback callback) {
        // LinkedHashMap keeps the set's iteration order for the request.
        Map<String, String> tips = new LinkedHashMap<>();
        for (String permission : permissions) {
            tips.put(permission, "");
        }
        requestPermissions(tips, callback);
    }

    public void requestPermission(String permission, PermissionCallback callback) {
        requestPermissions(Collections.singletonMap(permission, ""), callback);
    }

    /**
     * @param permissionTips each permission with the tip shown when it is refused
     */
    public void requestPermissions(Map<String, String> permissionTips, PermissionCallback callback) {
        // A fragment that is not attached has no context; the request is then dropped and neither
        // callback is called.
        Context context = activity != null ? activity : fragment.getContext();
        if (context == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissionTips.keySet()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, onGranted runs at once on the caller's thread and no fragment
        // is added.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RequestFragment requestFragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (requestFragment == null) {
            requestFragment = new RequestFragment();
            // commitNow attaches the fragment before request asks the system through it; allowing
            // state loss lets this run after the host has saved its state.
            manager.beginTransaction().add(requestFragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // The whole tip map goes along, but only the missing permissions are asked for.
        requestFragment.request(missing, permissionTips, callback);
    }

    public static class RequestFragment extends Fragment {

        /**
         * Keyed by request code, so overlapping requests through one fragment each reach their own
         * callback.
         */
        private final SparseArray<Pending> pending = new SparseArray<>();

        void request(List<String> permissions, Map<String, String> tips, PermissionCallback callback) {
            int requestCode = RequestCodeCreator.generate();
            pending.put(requestCode, new Pending(tips, callback));
            requestPermissions(permissions.toArray(new String[0]), requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A code with no entry here is ignored.
            Pending request = pending.get(requestCode);
            if (request == null) {
                return;
            }
            // Removed before any callback runs, so each code is answered once.
            pending.remove(requestCode);
            // An empty result, as when the request is interrupted, calls neither onGranted nor
            // onDenied.
            boolean allGranted = permissions.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as a refusal. For [CAMERA, RECORD_AUDIO] with
                // [GRANTED, DENIED], only onDenied for RECORD_AUDIO runs and onGranted does not.
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    request.callback.onDenied(permissions[i], request.tips.get(permissions[i]));
                }
            }
            if (allGranted) {
                request.callback.onGranted();
            }
        }
    }

    private static class Pending {
        final Map<String, String> tips;
        final PermissionCallback callback;

        Pending(Map<String, String> tips, PermissionCallback callback) {
            this.tips = tips;
            this.callback = callback;
        }
    }
}
