/*
 * Static helpers that set up a legacy android.hardware.Camera: read a sensor's mounting
 * orientation, rotate the preview to match the screen, turn on continuous video focus and choose a
 * preview size. The last two change a Camera.Parameters object that the caller must still apply
 * with setParameters, as CameraRenderer.openCamera does after calling them.
 */
package com.dramevik.chat.beauty;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.util.List;

public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * Returns the angle in degrees that CameraInfo reports for how the sensor image is rotated.
     */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public static void setCameraDisplayOrientation(final Activity activity, final int cameraId, final Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }

        // Example: a front camera mounted at 270 with the screen at 90 gives (270+90)%360=0, then
        // (360-0)%360=0; a back camera at 90 with the screen at 0 gives (90-0+360)%360=90.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public static void setContinuousFocus(final Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        // The focus mode is left as it was when continuous video focus is not supported.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /**
     * Tries an exact width and height match first, then the preferred video size. Returns the size
     * actually set, or, with params unchanged, the preview size they already hold when neither
     * applies.
     */
    public static int[] setPreviewSizeOrFallback(Camera.Parameters params, int width, int height) {

        Camera.Size pref = params.getPreferredPreviewSizeForVideo();
        List<Camera.Size> supportedSizes = params.getSupportedPreviewSizes();
        boolean isSizeSupported = false;
        // Needs an exact match on both sides; for example, asking for 1280x720 when only 1920x1080
        // and 640x480 are offered moves to the preferred video size.
        for (Camera.Size size : supportedSizes) {
            if (size.width == width && size.height == height) {
                isSizeSupported = true;
                break;
            }
        }
        if (isSizeSupported) {
            params.setPreviewSize(width, height);
            return new int[]{width, height};

        } else {
            Log.e(TAG, "Unable to set preview size to " + width + "x" + height);
            if (pref != null) {
                params.setPreviewSize(pref.width, pref.height);
                return new int[]{pref.width, pref.height};
            }
        }
        // Neither size was applied, so this returns what params already hold, and the caller's
        // stored size still matches the camera.
        Camera.Size current = params.getPreviewSize();
        return new int[]{current.width, current.height};
    }
}
