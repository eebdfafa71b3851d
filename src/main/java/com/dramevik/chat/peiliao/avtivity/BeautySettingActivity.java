/*
 * Shows a live camera preview with beauty effects and can pass the processed frames to an Agora
 * video consumer. onCreate builds a GLSurfaceView inside rl_preview and gives it a CameraRenderer,
 * which calls back into this activity: onCameraOpened records the orientation, onSurfaceCreated
 * prepares AgoraRender, and processFrame runs each frame through AgoraRender and, while streaming
 * is true, hands the NV21 output to frameConsumer. The videoSource callbacks set frameConsumer and
 * toggle streaming. The activity lifecycle resumes, stops or pauses the renderer.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.Manifest;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.chat.R;
import com.faceunity.AgoraRender;
import com.faceunity.view.AgoraBeautyLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.beauty.CameraRenderer;
import com.dramevik.chat.peiliao.avtivity.call.room.rtc.RtcEngineManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.reactivex.functions.Consumer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@NBSInstrumented
public class BeautySettingActivity extends BaseActivity implements CameraRenderer.OnRendererStatusListener,View.OnClickListener{

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(com.dramevik.chat.R.id.rl_preview)
    RelativeLayout rl_preview;
    @BindView(R.id.agora_beauty_layout)
    AgoraBeautyLayout agora_beauty_layout;
    @BindView(com.dramevik.chat.R.id.iv_close)
    ImageView iv_close;

    /**
     * Created in code rather than from the layout, and placed as the only child of rl_preview.
     */
    GLSurfaceView glSurfaceView;

    AgoraRender agoraRender;
    CameraRenderer cameraRenderer;

    /**
     * Written by onCameraOpened and sent as the frame rotation by processFrame; it stays 0 until a
     * camera opens.
     */
    private int orientation;
    private  IVideoFrameConsumer frameConsumer;
    private boolean streaming;
    /**
     * Its callbacks set the shared frameConsumer and streaming fields: onInitialize stores the
     * consumer, onStart turns frame pushing on, and onStop or onDispose turn it off. processFrame
     * therefore sends frames only between start and stop.
     */
    IVideoSource videoSource = new IVideoSource() {
        @Override
        public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
            frameConsumer = iVideoFrameConsumer;
            return true;
        }

        @Override
        public boolean onStart() {
            streaming = true;
            return true;
        }

        @Override
        public void onStop() {
            streaming = false;
        }

        @Override
        public int getBufferType() {
            // A byte-array buffer type matches the consumeByteArrayFrame call used in
            // processFrame.
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        @Override
        public void onDispose() {
            streaming = false;
        }
    };


    @Override
    public void onReleased() {
        agoraRender.onSurfaceDestroyed();
    }
    @Override
    public void onClick(View v) {
       NBSActionInstrumentation.onClickEventEnter(v, this);
        // Compares by identity against the bound close button; a click from any other view has no
        // effect.
        if (v == iv_close){
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BeautySettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        hideState(Color.BLACK);
        setContentView(com.dramevik.chat.R.layout.activity_beauty_setting2);
        // Binding has to happen before iv_close and rl_preview are used on the following lines, or
        // they would still be null.
        ButterKnife.bind(this);
        iv_close.setOnClickListener(this);
        glSurfaceView=new GLSurfaceView(BeautySettingActivity.this);
        // Clearing the container first leaves the new surface view as its only child.
        rl_preview.removeAllViews();
        rl_preview.addView(glSurfaceView);
        agoraRender=AgoraRender.getInstance();
        // setEGLContextClientVersion must be called before setRenderer, because GLSurfaceView
        // rejects it once a renderer is set.
        glSurfaceView.setEGLContextClientVersion(2);          // 创建一个OpenGL ES 2.0 context
        cameraRenderer=new CameraRenderer(this,glSurfaceView,this);
        glSurfaceView.setRenderer(cameraRenderer);                 // 设置渲染器到GLSurfaceView
        // In this mode the surface redraws only when a render is requested, not in a continuous
        // loop.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        agora_beauty_layout.show();
        agora_beauty_layout.setFlipVisible(false);
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                });
        // Starts the shared RTC engine singleton when the screen opens.
        RtcEngineManager.INSTANCE.initRtcEngine();
         NBSAppInstrumentation.activityCreateEndIns();
        }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(cameraRenderer != null) {
            cameraRenderer.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(cameraRenderer != null) {
            cameraRenderer.stop();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BeautySettingActivity.class.getName());
        super.onResume();
        if(cameraRenderer != null){
            // The renderer is resumed before the camera is reopened, which undoes the stop done in
            // onPause.
            cameraRenderer.resume();
            cameraRenderer.reopenCamera();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        if(agoraRender != null){
            agoraRender.onSurfaceCreated();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

    @Override
    public int processFrame(byte[] origin, int textureId, int width, int height, float[] texMatrix, long timestamp) {

        // Without an AgoraRender instance the frame is left unprocessed and texture id 0 is
        // returned.
        if(agoraRender == null){
            return 0;
        }
        // out leaves as NV21 at the same width and height, so a 640x480 frame needs 640*480*3/2 =
        // 460800 bytes, and the code takes origin.length to be that size.
        byte[] out = new byte[origin.length]; // 分配最大所需byte[]空间
        // AgoraRender writes the processed pixels into out and returns the texture to display,
        // which is handed back to the renderer at the end of the method.
        int newTexId =agoraRender.onDrawFrame(origin,textureId,width,height,out, width, height);
        if (streaming) {
            // The camera orientation stored in onCameraOpened goes out as the rotation of the frame.
            frameConsumer.consumeByteArrayFrame(out,MediaIO.PixelFormat.NV21.intValue(), width, height, this.orientation,System.currentTimeMillis());
        }
return newTexId;
    }

    @Override
    public void onCameraOpened(int cameraInfo, int cameraOrientation) {
        if(agoraRender != null){
            agoraRender.setCameraConfig(cameraInfo,cameraOrientation);
        }
        // Stored even when agoraRender is null, so the rotation sent with frames always follows
        // the camera opened last.
        this.orientation=cameraOrientation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       NBSActionInstrumentation.onKeyDownAction(keyCode, BeautySettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BeautySettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BeautySettingActivity.class.getName()); super.onStart();
         NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BeautySettingActivity.class.getName());
        super.onStop();
    }
}
