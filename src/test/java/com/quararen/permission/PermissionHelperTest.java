/*
 * Checks PermissionHelper with two permissions, camera and microphone, where the camera is granted
 * beforehand through the application shadow. Only the microphone should be requested, and a
 * simulated denial should be reported once through onDenied, with the tip mapped to that
 * permission. The answer is delivered by calling onRequestPermissionsResult on the activity with
 * the captured request code, so the helper's callback is expected to run from the activity's
 * result method.
 */
package com.quararen.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Only missing permissions are asked for, and a refusal is reported with the tip paired with it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void asksOnlyForWhatIsMissingAndReportsARefusalWithItsTip() {
        // The grant is made before the activity is built, so it is already in force when the
        // helper checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> outcome = new ArrayList<>();
        Map<String, String> tips = new LinkedHashMap<>();
        tips.put(Manifest.permission.CAMERA, "camera tip");
        tips.put(Manifest.permission.RECORD_AUDIO, "microphone tip");

        new PermissionHelper(activity).requestPermissions(tips, new PermissionCallback() {
            @Override
            public void onGranted() {
                outcome.add("granted");
            }

            @Override
            public void onDenied(String permission, String tip) {
                outcome.add(permission + ": " + tip);
            }
        });

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // CAMERA is absent from the request because it was already granted.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // onGranted must not fire before the request has been answered.
        assertFalse(outcome.contains("granted"));
        // The captured request code is passed back so that the result matches the request the
        // helper made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Exactly one outcome is expected: the denial with its tip, and no onGranted afterwards.
        assertEquals(1, outcome.size());
        assertEquals(Manifest.permission.RECORD_AUDIO + ": microphone tip", outcome.get(0));
    }
}
