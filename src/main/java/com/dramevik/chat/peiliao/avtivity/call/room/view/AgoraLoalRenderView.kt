/*
 * Hosts a GLSurfaceView whose CameraRenderer calls back into this view for surface and frame
 * events, and pushes the processed camera frames into the RTC engine. In processFrame, each frame
 * goes through AgoraRender.onDrawFrame into a new buffer. That buffer is sent as NV21 to the
 * consumer of the RtcEngineManager texture source, tagged with the rotation stored in
 * onCameraOpened. Lifecycle events pause, stop or reopen the camera, and the stopPush flag keeps
 * onResume from reopening it. initCameraView must run first, since every camera call is skipped
 * while cameraRenderer is null.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.view

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.widget.FrameLayout

import com.faceunity.AgoraRender
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.beauty.CameraRenderer
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager

import io.agora.rtc.mediaio.MediaIO

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

@NBSInstrumented
class AgoraLoalRenderView : FrameLayout,
    CameraRenderer.OnRendererStatusListener, LifecycleObserver {

    /**
     * Shared instance; onSurfaceCreated and onReleased keep its surface state in step with the GL
     * surface.
     */
    private val agoraRender: AgoraRender = AgoraRender.getInstance()
    /**
     * Degrees reported by onCameraOpened, sent with every pushed frame; 0 until the camera opens.
     */
    private var rotation: Int = 0
    /**
     * Set in onDestroy and never cleared here, so after destruction processFrame returns 0 without
     * drawing.
     */
    private var destroyed: Boolean = false

    var localGLSurfaceView: GLSurfaceView? = null
        private set

    /**
     * When true, pushing is paused, and onResume will not reopen the camera on returning to the
     * foreground.
     */
    var stopPush: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private var cameraRenderer: CameraRenderer? = null

    /**
     * Replaces any existing child with a new GLSurfaceView; the Activity cast throws if the view
     * was built with a non-Activity context.
     */
    fun initCameraView() {
        localGLSurfaceView = GLSurfaceView(context)
        removeAllViews()
        addView(localGLSurfaceView)
        cameraRenderer = CameraRenderer(context as Activity, localGLSurfaceView, this)
        // The client version must be set before setRenderer, and the render mode only after it, or
        // GLSurfaceView throws.
        localGLSurfaceView!!.setEGLContextClientVersion(2)
        localGLSurfaceView!!.setRenderer(cameraRenderer)
        // Draws only when requestRender is called, not continuously.
        localGLSurfaceView!!.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        cameraRenderer?.resume()
    }

    override fun onReleased() {
        agoraRender.onSurfaceDestroyed()
    }

    /**
     * Runs only when this view is registered as an observer of a lifecycle; the flag is set before
     * pausing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        cameraRenderer?.pause()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun init() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        cameraRenderer?.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!stopPush) {
            cameraRenderer?.reopenCamera()
        }

    }

    /**
     * Called on the GL thread once the EGL surface exists; marks the render ready before creating
     * its surface resources.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        agoraRender?.apply {
            markReady()
            onSurfaceCreated()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
    }

    /**
     * Renders the camera frame through the beauty filter and pushes the result
     * to the RTC texture source's consumer.
     */
    override fun processFrame(
        data: ByteArray?,
        textureId: Int,
        width: Int,
        height: Int,
        matrix: FloatArray?,
        timestamp: Long
    ): Int {
        if (destroyed) return 0

        if (agoraRender == null) return 0

        if (data == null) return 0


        // The output buffer has the same size as the input frame, and onDrawFrame writes the
        // filtered frame into it at the input width and height.
        val out = ByteArray(data.size)

        val request =
            agoraRender.onDrawFrame(data, textureId, width, height, out, width, height)



        // With no texture source or no consumer, the frame is still drawn but not pushed.
        val source = RtcEngineManager.instance.getTextureSource()
        if (source != null) {
            // The timestamp is wall-clock milliseconds, not the camera timestamp argument.
            source.getConsumer()?.consumeByteArrayFrame(
                out,
                MediaIO.PixelFormat.NV21.intValue(),
                width,
                height,
                rotation,
                System.currentTimeMillis()
            )

        }



        // The value from onDrawFrame is handed back to the renderer.
        return request
    }


    /**
     * Sends the picture size and orientation to the render and keeps the orientation for later
     * pushes.
     */
    override fun onCameraOpened(picSize: Int, degree: Int) {

        if (agoraRender != null) {
            agoraRender?.setCameraConfig(picSize, degree)
        }
        this.rotation = degree

    }

    /**
     * For example, true stops the camera and keeps it closed across resumes, and false reopens it.
     */
    fun updatePushState(e: Boolean) {
        stopPush = e

        if (e) {
            cameraRenderer?.stop()
        } else {
            cameraRenderer?.reopenCamera()
        }
    }

}
