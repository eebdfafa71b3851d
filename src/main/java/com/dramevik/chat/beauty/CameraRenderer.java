/*
 * Sends a legacy android.hardware.Camera preview through OpenGL and lets a listener replace each
 * frame before it is drawn. The camera writes images into a SurfaceTexture bound to an external
 * OES texture, and it also hands YUV buffers to onPreviewFrame. On the GL thread, onDrawFrame
 * latches the image and passes both the bytes and the texture to processFrame, then draws the
 * texture that comes back or else the raw camera texture. startPreview needs an open camera from
 * openCamera and a texture from onSurfaceCreated, so whichever of the two runs second starts the
 * preview. lock guards camera and buffer setup across threads.
 */
package com.dramevik.chat.beauty;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.v7.app.AlertDialog;

import com.faceunity.gles.ProgramTexture2d;
import com.faceunity.gles.ProgramTextureOES;
import com.faceunity.gles.core.GlUtil;
import com.dramevik.chat.application.AppManager;
import com.dramevik.chat.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * CameraRenderer used to manage camera
 * Set up the camera, open it, and forward the peripheral callback to the next stage
 *
 */
public class CameraRenderer implements
        Camera.PreviewCallback,
        GLSurfaceView.Renderer {
    private Activity activity;
    private GLSurfaceView glSurfaceView;
    private OnRendererStatusListener statusListener;

    private Camera camera;
    /**
     * Starts as 1, the value of Camera.CameraInfo.CAMERA_FACING_FRONT; openCamera overwrites it
     * with the facing actually opened, and reopenCamera reuses that.
     */
    private int cameraFacing = 1;
    private int cameraOrientation;

    /**
     * Surface size from onSurfaceChanged; together with the preview size it sets the crop held in
     * mvpMatrix.
     */
    private int viewWidth = 1280;
    private int viewHeight = 720;
    // requested (or actual) width/height of the camera preview
    private int previewWidth = 1280;
    private int previewHeight = 720;

    private SurfaceTexture surfaceTexture;
    /**
     * Latest buffer from onPreviewFrame, read by onDrawFrame on the GL thread; null until the
     * first preview frame arrives.
     */
    private byte[] previewData;

    /**
     * Filled from the SurfaceTexture on each drawn frame and passed both to the listener and to
     * the draw programs.
     */
    private final float[] texMatrix = new float[16];
    /**
     * Crop transform built from the view size and the preview size; both places that compute it
     * pass previewHeight before previewWidth.
     */
    private float[] mvpMatrix = new float[16];

    private FPSUtil fpsUtil;

    private ProgramTexture2d texture2dProgram;//rgba
    private ProgramTextureOES oesProgram;

    /**
     * Texture the listener returned for the last frame; a value of 0 or less means it produced
     * none, and the camera texture is drawn instead.
     */
    private int processedTextureId;
    /**
     * External OES texture the SurfaceTexture writes into; 0 means GL resources are not created
     * yet or were released, and startPreview then does nothing.
     */
    private int cameraTextureId;
    private final Object lock = new Object();

    /**
     * Three buffers of width*height*3/2 bytes each, for example 1382400 bytes for 1280x720. They
     * are recycled through addCallbackBuffer and allocated only on the first startPreview.
     */
    private byte[][] previewBuffers;//YUV420

    /**
     * Set true once a frame has been drawn; cleared on a surface change or a release.
     */
    private boolean frameReady = false;


    public CameraRenderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener rendererStatusListener) {
        this.activity = activity;
        this.glSurfaceView = glSurfaceView;
        statusListener = rendererStatusListener;
        fpsUtil = new FPSUtil();
    }

    /**
     * Hooks the renderer calls: onCameraOpened after the preview starts, the surface callbacks on
     * the GL thread, processFrame once per drawn frame and onReleased after GL resources are
     * freed.
     */
    public interface OnRendererStatusListener {
        void onCameraOpened(int cameraInfo, int cameraOrientation);

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /**
         * Returns the texture to display, or 0 or less to show the camera texture unchanged.
         */
        int processFrame(byte[] image, int textureId, int width, int height, float[] matrix, long timestamp);

        void onReleased();
    }

    /**
     * Opens the camera with the given facing, or the first camera if none matches
     */
    private void openCamera(final int facing) {
        int numCams;

        try {
            synchronized (lock) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                numCams = Camera.getNumberOfCameras();
                int camIndex = 0;
                // Opens the first camera whose facing matches; when none matches, camIndex ends
                // equal to numCams.
                for (; camIndex < numCams; camIndex++) {
                    Camera.getCameraInfo(camIndex, info);
                    if (info.facing == facing) {
                        camera = Camera.open(camIndex);
                        this.cameraFacing = info.facing;
                        break;
                    }
                }
                // Without a match, camIndex would otherwise stay at numCams, which is not a valid
                // id for the orientation calls below.
                if (camIndex >= numCams) {
                    camIndex = 0;
                }

                // Falls back to camera 0 with that camera's own facing; with no cameras at all,
                // the exception leads to the dialog below.
                if (camera == null) {
                    if (numCams > 0) {
                        Camera.getCameraInfo(0, info);
                        camera = Camera.open(0);
                        cameraFacing = info.facing;
                        camIndex = 0;
                    } else {
                        throw new Exception("No camera");
                    }
                }

                cameraOrientation = CameraUtils.getCameraOrientation(camIndex);
                if (activity != null) {
                    CameraUtils.setCameraDisplayOrientation(activity, camIndex, camera);
                } else {
                    CameraUtils.setCameraDisplayOrientation(
                            AppManager.getInstance().currentActivity(), camIndex, camera);
                }

                Camera.Parameters params = camera.getParameters();
                CameraUtils.setContinuousFocus(params);

                // The actual size may differ from the request. It is the camera's current preview
                // size when neither the request nor the preferred video size is supported.
                int[] actual = CameraUtils.setPreviewSizeOrFallback(params, previewWidth, previewHeight);
                previewWidth = actual[0];
                previewHeight = actual[1];

                // Recomputed here because setPreviewSizeOrFallback may have changed the preview
                // size.
                mvpMatrix = GlUtil.changeMvpMatrixCrop(GlUtil.IDENTITY_MATRIX, viewWidth, viewHeight, previewHeight, previewWidth);

                camera.setParameters(params);
            }

            // Runs outside the synchronized block; startPreview takes the lock itself and returns
            // early until onSurfaceCreated has made the camera texture.
            startPreview();
            statusListener.onCameraOpened(cameraFacing, cameraOrientation);
            fpsUtil.reset();

        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();

            // With no activity there is no dialog, and the failure is only printed.
            if (activity == null) {
                return;
            }

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.camera_dialog_title)
                    .setMessage(R.string.camera_dialog_message)
                    .setNegativeButton(R.string.camera_dialog_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openCamera(facing);
                        }
                    })
                    .setNeutralButton(R.string.camera_dialog_back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.onBackPressed();
                        }
                    })
                    .show();
        }
    }

    /**
     * SurfaceTexture preview data processing
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // Latches the newest camera image into cameraTextureId; if this throws, for example
            // while surfaceTexture is still null before startPreview, nothing is drawn for this
            // call.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        } catch (Exception e) {
            return;
        }

        // Read once into a local, so the null check and processFrame see the same buffer even if
        // onPreviewFrame or closeCamera changes the field meanwhile.
        byte[] data = previewData;
        // no preview frame yet: draw the last processed texture
        if (data == null) {
            texture2dProgram.drawFrame(processedTextureId, texMatrix, mvpMatrix);
            return;
        }

        processedTextureId = statusListener.processFrame(data, cameraTextureId, previewWidth,
                previewHeight, texMatrix, surfaceTexture.getTimestamp());
        // A processedTextureId of 0 or less means the listener produced no texture, so the raw OES
        // texture is drawn with the OES program.
        if (processedTextureId <= 0) {
            oesProgram.drawFrame(cameraTextureId, texMatrix, mvpMatrix);
        } else {
            texture2dProgram.drawFrame(processedTextureId, texMatrix, mvpMatrix);
        }

        // Sleeps to hold draws near 30 per second before asking for the next frame, so frames keep
        // being drawn even between preview callbacks.
        fpsUtil.throttle();
        glSurfaceView.requestRender();        // request next frame
        frameReady = true;
    }

    /**
     * Camera PreviewCallback data processing
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Runs on the camera callback thread; it stores the buffer for the GL thread and at once
        // returns it to the camera queue so the three buffers keep cycling.
        previewData = data;
        this.camera.addCallbackBuffer(data);
        glSurfaceView.requestRender();    // request next frame
    }

    /**
     * GLSurfaceView lifecycle
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Programs and the texture are created here because this runs on the GL thread with a
        // current context; pause deletes them, so each new surface rebuilds them.
        texture2dProgram = new ProgramTexture2d();
        oesProgram = new ProgramTextureOES();
        cameraTextureId = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Starts the preview only if openCamera has already run; otherwise openCamera starts it
        // later.
        startPreview();//Set up a camera preview and turn it on
        statusListener.onSurfaceCreated(gl, config);
    }

    /**
     * GLSurfaceView lifecycle
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Recomputed because the crop depends on the new view size.
        mvpMatrix = GlUtil.changeMvpMatrixCrop(GlUtil.IDENTITY_MATRIX, viewWidth, viewHeight, previewHeight, previewWidth);
        statusListener.onSurfaceChanged(gl, width, height);
        // Restarts frame timing and marks nothing drawn yet for the new size.
        fpsUtil.reset();
        frameReady = false;
    }

    /**
     * Set up a camera preview and turn it on
     */
    private void startPreview() {
        try {
            // Both a GL texture and an open camera are needed; returning early here is what lets
            // either caller run first.
            if (cameraTextureId == 0 || camera == null) {
                return;
            }

            synchronized (lock) {
                if (previewBuffers == null) {
                    previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2];
                }

                // In buffer mode, frames arrive only in buffers queued with addCallbackBuffer, so
                // all three are queued before the preview starts.
                camera.setPreviewCallbackWithBuffer(CameraRenderer.this);
                for (byte[] previewBuffer : previewBuffers) {
                    camera.addCallbackBuffer(previewBuffer);
                }

                // A SurfaceTexture from an earlier start is released before a new one is bound to
                // the current texture id.
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                surfaceTexture = new SurfaceTexture(cameraTextureId);

                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the GL thread through pause. It frees the SurfaceTexture, the camera texture and
     * both programs, resetting ids to 0 and references to null, and leaves the camera itself open.
     */
    private void releaseRenderResources() {
        frameReady = false;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (cameraTextureId != 0) {
            int[] textures = new int[]{cameraTextureId};
            GLES20.glDeleteTextures(1, textures, 0);
            cameraTextureId = 0;
        }
        if (texture2dProgram != null) {
            texture2dProgram.release();
            texture2dProgram = null;
        }
        if (oesProgram != null) {
            oesProgram.release();
            oesProgram = null;
        }
        statusListener.onReleased();
    }

    /**
     * Stop preview and release the camera
     */
    private void closeCamera() {
        try {
            synchronized (lock) {
                // Nullify buffers that might already be enqueued to GLThread to avoid processing dirty data
                previewData = null;
                // Order: stop the preview, detach the texture and the callback, then release; a
                // null camera makes startPreview return early until openCamera runs again.
                if (camera != null) {
                    camera.stopPreview();
                    camera.setPreviewTexture(null);
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues GL cleanup on the GL thread and blocks the caller until it finishes, so textures are
     * freed while the context still exists and before glSurfaceView.onPause, which may lose the
     * EGL context. If the wait times out, pause continues anyway.
     */
    public void pause() {
        CountDownLatch latch = new CountDownLatch(1);
        glSurfaceView.queueEvent(() -> {
            releaseRenderResources();
            latch.countDown();
        });
        try {
            // wait up to one second for the GL resources to be released
            latch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        glSurfaceView.onPause();
    }


    /**
     * Closes only the camera; GL resources are handled by pause.
     */
    public void stop() {
        closeCamera();
    }

    /**
     * Only resumes the GL view, which leads to onSurfaceCreated when the surface is recreated; the
     * camera is opened separately through reopenCamera.
     */
    public void resume() {
        glSurfaceView.onResume();
    }

    /**
     * Opens the last facing used, which is front until a camera has been opened.
     */
    public void reopenCamera() {
        openCamera(cameraFacing);
    }


}
