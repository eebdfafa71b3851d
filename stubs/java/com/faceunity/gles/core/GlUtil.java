// Stand-in for FaceUnity's GL helper module: com.faceunity.gles.core.GlUtil.
package com.faceunity.gles.core;

import android.opengl.Matrix;

public class GlUtil {
    public static final float[] IDENTITY_MATRIX = new float[16];
    private static int nextTexture = 1;

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** A new texture name for the target; the stand-in has no GL context, so names are only counted. */
    public static synchronized int createTextureObject(int target) {
        return nextTexture++;
    }

    /** mvp scaled so that a texture of texWidth x texHeight fills a view of viewWidth x viewHeight, cropped at the centre. */
    public static float[] changeMvpMatrixCrop(float[] mvp, float viewWidth, float viewHeight, float texWidth, float texHeight) {
        float[] result = mvp.clone();
        if (viewWidth <= 0 || viewHeight <= 0 || texWidth <= 0 || texHeight <= 0) return result;
        float scale = (viewWidth / viewHeight) / (texWidth / texHeight);
        if (scale > 1) Matrix.scaleM(result, 0, 1, scale, 1);
        else Matrix.scaleM(result, 0, 1 / scale, 1, 1);
        return result;
    }
}
