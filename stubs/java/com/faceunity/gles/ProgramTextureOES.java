// Stand-in for FaceUnity's GL helper module: com.faceunity.gles.ProgramTextureOES (a plain renderer; it draws nothing).
package com.faceunity.gles;

public class ProgramTextureOES {

    /** Draws an external (camera) texture with the texture and MVP matrices; the stand-in draws nothing. */
    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
    }

    /** Frees the GL program; the stand-in holds none. */
    public void release() {
    }
}
