// Stand-in for the FaceUnity Nama SDK's JNI wrapper (com.faceunity.wrapper.faceunity): a plain renderer that passes frames through.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

/** Items get handles and keep their parameters; rendering returns the input texture and copies the input image out. */
public class faceunity {
    private static final Map<Integer, Map<String, Object>> items = new HashMap<>();
    private static int nextItem = 1;
    private static int maxFaces = 1;

    public static synchronized int fuSetup(byte[] v3Bundle, byte[] unused, byte[] authPackage) {
        return v3Bundle != null && authPackage != null ? 1 : 0;
    }

    public static synchronized int fuCreateItemFromPackage(byte[] bundle) {
        if (bundle == null || bundle.length == 0) return 0;
        items.put(nextItem, new HashMap<>());
        return nextItem++;
    }

    public static synchronized void fuDestroyItem(int item) {
        items.remove(item);
    }

    public static synchronized void fuDestroyAllItems() {
        items.clear();
    }

    public static synchronized int fuItemSetParam(int item, String name, double value) {
        return setParam(item, name, value);
    }

    public static synchronized int fuItemSetParam(int item, String name, String value) {
        return setParam(item, name, value);
    }

    private static int setParam(int item, String name, Object value) {
        Map<String, Object> params = items.get(item);
        if (params == null) return 0;
        params.put(name, value);
        return 1;
    }

    /** Returns the input texture; the input image is copied to readBack when the sizes allow. */
    public static int fuDualInputToTexture(byte[] image, int texture, int flags, int width, int height, int frameId,
                                           int[] items, int readBackWidth, int readBackHeight, byte[] readBack) {
        if (image != null && readBack != null) System.arraycopy(image, 0, readBack, 0, Math.min(image.length, readBack.length));
        return texture;
    }

    public static void fuCreateEGLContext() {
    }

    public static void fuReleaseEGLContext() {
    }

    public static void fuSetExpressionCalibration(int mode) {
    }

    public static synchronized void fuSetMaxFaces(int faces) {
        maxFaces = faces;
    }

    public static void fuOnDeviceLost() {
    }

    public static synchronized void fuDone() {
        items.clear();
    }

    public static String fuGetVersion() {
        return "stand-in";
    }

    /** No face is tracked. */
    public static int fuIsTracking() {
        return 0;
    }

    public static int fuGetSystemError() {
        return 0;
    }

    public static String fuGetSystemErrorString(int error) {
        return "error " + error;
    }

    public static void fuOnCameraChange() {
    }

    public static void fuSetDefaultRotationMode(int mode) {
    }
}
