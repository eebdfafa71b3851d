/*
 * Drives the native face-beauty library for camera frames. setup reads the core bundle and
 * authenticates, and onSurfaceCreated asks a background HandlerThread to load the beauty item and,
 * optionally, the anti-aliasing item. Each onDrawFrame call passes a frame and the item handle
 * array to the library and returns the output texture. Parameter changes from any thread go into
 * mBeautyParams and mPendingParams under one class lock, and frames push only the pending ones
 * once the beauty item exists. Item swaps, camera changes and face-count changes are queued as
 * Runnables and run at the start of the next frame. getInstance lazily builds a shared instance.
 */
package com.faceunity;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.entity.Effect;
import com.faceunity.entity.Makeup;
import com.faceunity.utils.Constant;
import com.faceunity.wrapper.faceunity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AgoraRender {

    private static final String TAG = "AgoraRender";
    static AgoraRender sInstance;
    /**
     * Set by setup; loadItem and loadShuinenItem read assets through it, so setup must run before
     * them.
     */
    private static Context mContext;
    /**
     * The full current parameter set, replayed onto a freshly loaded beauty item; it is static, so
     * each new instance's initParams replaces it.
     */
    public static Map<String, Object> mBeautyParams;
    /**
     * Changes made since the last frame; updateFrameState applies and clears them.
     */
    private static Map<String, Object> mPendingParams;
    /**
     * Handle of the optional shuinen item, 0 when not loaded; it is also stored at
     * mItemHandles[10].
     */
    private static volatile int mShuinenItem;
    /**
     * Indices 3 to 9 hold makeup items chosen by toItemType, and index 10 holds the shuinen item;
     * the whole array goes to the library each frame, with 0 marking an empty slot.
     */
    private final int[] mItemHandles = new int[11]; // 0 Beauty 1 Effect; 2 FxaaItem
    private boolean mBeautyEnabled = true;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private OnFUDebugListener mDebugListener;
    private OnTrackingStatusChangedListener mTrackingListener;
    private OnSystemErrorListener mSystemErrorListener;
    private boolean mFxaaEnabled = false;
    private int mFrameId = 0;
    private int mMaxFaces = 4;
    private int mFlags = 0;
    private int mExtraFlags = 0;
    private int mRotation = 0;
    private Effect mEffect;
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Tasks to run at the start of the next frame, guarded by synchronizing on the list itself.
     */
    private volatile ArrayList<Runnable> mPendingTasks = new ArrayList<>();
    /**
     * Filter strength sent as filter_level for named filters, and to the shuinen item while
     * shuinen mode is on.
     */
    private float mFilterLevel = 0.5f;
    private boolean mShuinenMode = false;
    /**
     * Until markReady or onSurfaceCreated sets this, onDrawFrame returns 0 without touching the
     * library.
     */
    boolean mReady = false;
    private int mTrackingStatus = 0;
    private int mFrameCount = 0;
    private long mLastFpsTime = 0L;
    /**
     * Sum of library processing time over the current group of frames, reset by reportFps every
     * five frames.
     */
    private long mCostNanos = 0;
    private boolean mCreateEglContext;
    private boolean mStatsEnabled = true;
    private long mFrameStartNanos = 0L;
    /**
     * Core bundle bytes, read from assets once and reused by later setupFu calls.
     */
    static byte[] sV3Bundle;


    public void markReady() {
        mReady = true;
    }

    /**
     * Starts the handler thread that loads items off the calling thread, then fills the default
     * parameters.
     */
    private AgoraRender(final boolean createEglContext) {
        mCreateEglContext = createEglContext;
        mHandlerThread = new HandlerThread("FUItemHandlerThread");
        mHandlerThread.start();
        mHandler = new FUItemHandler(mHandlerThread.getLooper());
        initParams();
    }

    /**
     * Only four setters exist, so built instances always get rotation 90, no effect, no listeners,
     * beauty on and anti-aliasing off; with no effect, loadEffect in onSurfaceCreated returns at
     * once.
     */
    public static class Builder {
        private boolean mCreateEglContext = false;
        private int mMaxFaces = 4;
        private int mFlags = 1;
        private boolean mEnableTiming = false;
        private int mExtraFlags = 0;
        private int mRotation = 90;
        private Effect mEffect;
        private boolean mFxaaEnabled = false;
        private boolean mBeautyEnabled = true;
        private OnFUDebugListener mDebugListener;
        private OnTrackingStatusChangedListener mTrackingListener;
        private OnSystemErrorListener mSystemErrorListener;
        private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

        public Builder setCreateEglContext(boolean createEglContext) {
            mCreateEglContext = createEglContext;
            return this;
        }

        public Builder setMaxFaces(int maxFaces) {
            mMaxFaces = maxFaces;
            return this;
        }

        public Builder setFlags(int flags) {
            mFlags = flags;
            return this;
        }

        public Builder setEnableTiming(boolean enableTiming) {
            mEnableTiming = enableTiming;
            return this;
        }

        public AgoraRender build() {
            AgoraRender fuItemSetter = new AgoraRender(mCreateEglContext);
            fuItemSetter.mMaxFaces = mMaxFaces;
            fuItemSetter.mFlags = mFlags;
            fuItemSetter.mExtraFlags = mExtraFlags;
            fuItemSetter.mRotation = mRotation;
            fuItemSetter.mEffect = mEffect;
            fuItemSetter.mFxaaEnabled = mFxaaEnabled;
            fuItemSetter.mBeautyEnabled = mBeautyEnabled;
            fuItemSetter.mCameraFacing = mCameraFacing;
            fuItemSetter.mDebugListener = mDebugListener;
            fuItemSetter.mTrackingListener = mTrackingListener;
            fuItemSetter.mSystemErrorListener = mSystemErrorListener;
            return fuItemSetter;
        }
    }

    /**
     * Every fifth frame reports the average fps and library time in ms. For example, five frames
     * spanning 100,000,000 ns give 1e9 / (1e8 / 5) = 50 fps, and 40,000,000 ns of accumulated
     * library time gives 40e6 / 5 / 1e6 = 8 ms per frame.
     */
    private void reportFps() {
        if (!mStatsEnabled) return;
        if (++mFrameCount == 5) {
            mFrameCount = 0;
            final long currentTime = System.nanoTime();
            final double fps = 1e9f / ((currentTime - mLastFpsTime) / 5.0f);
            mLastFpsTime = currentTime;
            final double executionTime = mCostNanos / 5.0f / 1e6f;
            mCostNanos = 0L;
            if (mDebugListener != null) {
                mDebugListener.onDebugStats(fps, executionTime);
            }
        }
    }

    public void initParams() {
        try {
            Log.e(TAG, "美颜相芯版本 " + AgoraRender.getVersion());
            // Fresh maps are created on each call; both fields are static, so every instance
            // shares whichever maps were created last.
            mBeautyParams = new HashMap<>();
            mPendingParams = new HashMap<>();
            mBeautyParams.put("face_shape", 4.0f);
            // 滤镜强度
            mBeautyParams.put("filter_level", 1.0f);
            // 美型程度
            mBeautyParams.put("face_shape_level", 1.0f);
            //磨皮
            mBeautyParams.put("blur_level", 0.7f);
            //美白
            mBeautyParams.put("color_level", 0.2f);
            //红润
            mBeautyParams.put("red_level", 0.5f);
            //亮眼
            mBeautyParams.put("eye_bright", 0.7f);
            //美牙
            mBeautyParams.put("tooth_whiten", 0.7f);
            //下巴
            mBeautyParams.put("intensity_chin", 0.31f);
            //大眼
            mBeautyParams.put("eye_enlarging", 0.4f);
            //瘦脸
            mBeautyParams.put("cheek_thinning", 0.4f);
            //额头
            mBeautyParams.put("intensity_forehead", 0.31f);
            //瘦鼻
            mBeautyParams.put("intensity_nose", 0.5f);
            //嘴型
            mBeautyParams.put("intensity_mouth", 0.4f);
            // Adds filter_name "ziran" and overwrites the 1.0 filter_level above with mFilterLevel
            // (0.5), then sets heavy_blur to 0; all of these go into both maps.
            setFilter("ziran");
            setHeavyBlur(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases any previous shuinen item first, so at most one is alive; if reading fails the
     * handle stays 0 and setFilter then leaves shuinen mode off.
     */
    public void loadShuinenItem() {
        releaseShuinenItem();
        try {
            InputStream is = mContext.getAssets().open("face_shuinen.bundle");
            byte[] bundle = new byte[is.available()];
            is.read(bundle);
            is.close();
            mShuinenItem = faceunity.fuCreateItemFromPackage(bundle);
            // Slot 10 is how the item reaches fuDualInputToTexture along with the other handles.
            mItemHandles[10] = mShuinenItem;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets per-surface state, then queues the beauty item load (message 0) and, if enabled, the
     * anti-aliasing load (message 2) for the handler thread; until the beauty item exists,
     * parameter changes stay pending.
     */
    public void onSurfaceCreated() {
        Log.e(TAG, "onSurfaceCreated");
        mReady = true;
        if (mCreateEglContext) faceunity.fuCreateEGLContext();
        mFrameId = 0;
        faceunity.fuSetExpressionCalibration(2);
        faceunity.fuSetMaxFaces(mMaxFaces);
        if (mBeautyEnabled) mHandler.sendEmptyMessage(0);
        if (mFxaaEnabled) mHandler.sendEmptyMessage(2);
        loadEffect(this.mEffect);
    }

    public void onSurfaceDestroyed() {
        Log.e(TAG, "onSurfaceDestroyed");
        // Drops queued item loads first, so none of them creates an item after fuDestroyAllItems
        // below.
        for (int i = 0; i < 11; i++) mHandler.removeMessages(i);
        mFrameId = 0;
        // Zeroing the handles matches fuDestroyAllItems: every item is gone, and every slot reads
        // as empty.
        Arrays.fill(mItemHandles, 0);
        mShuinenItem = 0;
        faceunity.fuDestroyAllItems();
        faceunity.fuOnDeviceLost();
        faceunity.fuDone();
        // Queued tasks are dropped because they would act on items that no longer exist.
        synchronized (mPendingTasks) {
            mPendingTasks.clear();
        }
        if (mCreateEglContext) faceunity.fuReleaseEGLContext();
    }

    public static String getVersion(){
        return faceunity.fuGetVersion();
    }
    public void setBlurLevel(int progress, int max) {

        // Maps the slider to 0..6, so progress 50 of max 100 gives 3.0. With max 0 the float
        // division yields infinity or NaN instead of throwing.
        float blurLevel = 6.0f * progress / max;
        putParam("blur_level", blurLevel);

    }

    public void setFilter(String filterName) {
        // For shuinen, filter_name is left unchanged and, if its item loads, the beauty item's
        // filter_level goes to 0; updateFrameState feeds mFilterLevel to that item. filterName must
        // be non-null.
        if(filterName.equals("shuinen")) {
            loadShuinenItem();
            mShuinenMode = mShuinenItem != 0;
            putParam("filter_level", mShuinenMode ? 0 : mFilterLevel);
        } else {
            releaseShuinenItem();
            putParam("filter_name", filterName);
            putParam("filter_level", mFilterLevel);
            mShuinenMode = false;
        }
    }

    public void setColorLevel(int progress, int max) {

        // Maps the slider to 0..1, so 30 of 100 gives 0.3; the cheek and eye setters below use the
        // same scale.
        float colorLevel = 1.0f * progress / max;
        putParam("color_level", colorLevel);
    }


    public void setCheekThinning(int progress, int max) {

        float cheekThinning = 1.0f * progress / max;
        putParam("cheek_thinning", cheekThinning);
    }

    public void setEyeEnlarging(int progress, int max) {

        float eyeEnlarging = 1.0f * progress / max;
        putParam("eye_enlarging", eyeEnlarging);
    }

    public void setHeavyBlur(boolean enabled) {

        int blurType = enabled ? 0 : 2;
        putParam("heavy_blur", blurType);
    }
    /**
     * Builds with four faces, flags 1, no own EGL context and timing off; the first call also logs
     * the library version.
     */
    public static AgoraRender getInstance() {
        if (sInstance == null) {
            Builder builder = new Builder();
            builder.setMaxFaces(4);

            builder.setCreateEglContext(false);

            builder.setEnableTiming(false);
            builder.setFlags(1);

            sInstance = builder.build();
            Log.e("相芯美颜版本","fu sdk version "+faceunity.fuGetVersion());
        }
        return sInstance;
    }



    /**
     * Must precede any item loading, since it sets the context used for assets; it also
     * authenticates the library with authData.
     */
    public void setup(Context context, byte[] authData) {
        mContext = context;
        setupFu(authData);

    }


    private static void setupFu(byte[] authData) {
        try {
            InputStream v3 = mContext.getAssets().open("v3.bundle");
            // The bundle is read only on the first call; later calls still open the asset but
            // reuse sV3Bundle.
            if (sV3Bundle == null) {
                sV3Bundle = new byte[v3.available()];
                v3.read(sV3Bundle);
            }
            v3.close();
            faceunity.fuSetup(sV3Bundle, null, authData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void destroyItem(int item) {
        if (item != 0) faceunity.fuDestroyItem(item);
    }

    public void releaseShuinenItem(){
        if(mShuinenItem != 0){
            destroyItem(mShuinenItem);
            mShuinenItem = 0;
            mItemHandles[10] = 0;
        }
    }

    /**
     * Path of the most recent loadItem request, recorded even when it is empty or the load fails.
     */
    public String mLastItemPath = "";

    /**
     * Reads a bundle and returns its native handle; an empty path or an IOException returns 0,
     * which callers treat as no item.
     */
    private int loadItem(String itemPath) {
        mLastItemPath = itemPath;
        int itemHandle = 0;
        try {
            if (!TextUtils.isEmpty(itemPath)) {
                InputStream is;
                if (itemPath.startsWith(Constant.PATH_ASSETS)) {
                    is = new FileInputStream(new File(itemPath));
                } else {
                    is = mContext.getAssets().open(itemPath);
                }
                byte[] itemBundle = new byte[is.available()];
                int len = is.read(itemBundle);
                Log.e(TAG, itemPath + " len " + len);
                is.close();
                itemHandle = faceunity.fuCreateItemFromPackage(itemBundle);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return itemHandle;
    }

    /**
     * Locks on TXCloudRender.class, the same lock used by TXCloudRender.putParam and
     * updateFrameState, so writes never interleave with the per-frame apply-and-clear. A later put
     * of the same key replaces the earlier one, so only the newest value reaches the item.
     */
    public static void putParam(String key, Object param) {
        synchronized (TXCloudRender.class) {
            mPendingParams.put(key, param);
            mBeautyParams.put(key, param);
        }
    }

    /**
     * Returns 0 on any null or non-positive input, or before the renderer is ready; otherwise it
     * returns the library's output texture id.
     */
    public int onDrawFrame(final byte[] yuv, int yuvTex, final int w, final int h, final byte[] readBackImg, int imageW, int imageH) {
        if (yuvTex <= 0 || yuv == null || w <= 0 || h <= 0 || readBackImg == null || imageW <= 0 || imageH <= 0) {
            Log.e(TAG, "onDrawFrame date null");
            return 0;
        }
        if (!mReady) return 0;

        // Runs before drawing, so pending parameters and queued tasks affect this very frame.
        updateFrameState();

        int flags = mFlags | mExtraFlags;
        // 非前置摄像头时水平翻转
        if (mCameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) flags |= 0x20;

        if (mStatsEnabled) {
            mFrameStartNanos = System.nanoTime();
        }
        // mFrameId rises by one per frame and is reset to 0 on surface creation, surface
        // destruction and camera change.
        final int fuTexture = faceunity.fuDualInputToTexture(yuv, yuvTex, flags, w, h, mFrameId++, mItemHandles, imageW, imageH, readBackImg);
        if (mStatsEnabled) {
            final long frameCostNanos = System.nanoTime() - mFrameStartNanos;
            mCostNanos += frameCostNanos;
        }

        return fuTexture;
    }

    /**
     * Per-frame housekeeping: stats, tracking and error callbacks, pending parameters, then queued
     * tasks, in that order.
     */
    private void updateFrameState() {
        reportFps();
        // tracking status
        int status = faceunity.fuIsTracking();
        // The listener fires only when the status differs from the last one reported to it.
        if (mTrackingListener != null && mTrackingStatus != status) {
            mTrackingStatus = status;
            mTrackingListener.onTrackingStatusChanged(status);
        }
        // system error
        int error = faceunity.fuGetSystemError();
        if (error != 0) Log.e(TAG, "fuGetSystemErrorString " + faceunity.fuGetSystemErrorString(error));
        if (mSystemErrorListener != null && error != 0) {
            mSystemErrorListener.onSystemError(faceunity.fuGetSystemErrorString(error));
        }

        // use params
        if (mItemHandles[0] != 0) {
            //水墨模式需要先设置滤镜强度
            if(mShuinenMode && mShuinenItem != 0) {
                // Sent every frame while shuinen mode is on, not only when the value changes.
                faceunity.fuItemSetParam(mShuinenItem, "filter_level", mFilterLevel);
            }
            // Runs only after the beauty item has loaded; until then, changes accumulate in
            // mPendingParams. Strings use the string overload, and every other value must be a
            // Number and is sent as a double, so the 0 from setFilter becomes 0.0.
            synchronized (TXCloudRender.class) {
                for (Map.Entry<String, Object> param : mPendingParams.entrySet()) {
                    if (param.getValue() instanceof String) {
                        faceunity.fuItemSetParam(mItemHandles[0], param.getKey(), (String) param.getValue());
                    } else {
                        final double value = ((Number) param.getValue()).doubleValue();
                        faceunity.fuItemSetParam(mItemHandles[0], param.getKey(), value);
                    }
                }
                mPendingParams.clear();
            }
        }

        // use task

        while (true) {
            Runnable task;
            synchronized (mPendingTasks) {
                // Each task is taken under the lock but run outside it, so a task may queue
                // further tasks, which this loop then runs in the same frame in FIFO order.
                if (mPendingTasks.isEmpty()) break;
                task = mPendingTasks.remove(0);
            }
            task.run();
        }

    }

    public void setCameraConfig(final int facing, final int rotation) {
        // Unchanged settings are ignored. Otherwise, at the next frame, frame ids restart, the
        // library is told of the camera change, and effect parameters that depend on rotation and
        // facing are recomputed.
        if (mCameraFacing == facing && mRotation == rotation) return;
        queueTask(new Runnable() {
            @Override
            public void run() {

                mFrameId = 0;
                mCameraFacing = facing;
                mRotation = rotation;
                faceunity.fuOnCameraChange();
                applyEffectParams(mEffect, mItemHandles[1]);
            }
        });
    }

    public void queueTask(Runnable runnable) {
        synchronized (mPendingTasks) {
            mPendingTasks.add(runnable);
        }
    }

    public void setMaxFaces(final int maxFaces) {
        // Non-positive or unchanged counts are ignored; the field itself updates only when the
        // task runs.
        if (mMaxFaces == maxFaces || maxFaces <= 0) return;
        queueTask(new Runnable() {
            @Override
            public void run() {
                mMaxFaces = maxFaces;
                faceunity.fuSetMaxFaces(maxFaces);
            }
        });
    }

    /**
     * Reads the item here on the calling thread and queues only the swap. The old effect item is
     * destroyed, and a new non-zero handle gets its parameters and the effect's filter. Effect
     * type 0 means no item, which clears the slot.
     */
    private void loadEffect(final Effect effect) {
        if (effect == null) return;
        final int itemHandle = effect.getEffectType() == 0 ? 0 : loadItem(effect.getPath());
        queueTask(new Runnable() {
            @Override
            public void run() {
                if (mItemHandles[1] > 0) faceunity.fuDestroyItem(mItemHandles[1]);
                if (itemHandle > 0) {
                    applyEffectParams(effect, itemHandle);
                    setFilter(effect.getFilterName());
                }
                mItemHandles[1] = itemHandle;
            }
        });
    }

    /**
     * Rotation 90 gives rotationAngle 270 for type 1 and default rotation mode (360 - 90) / 90 = 3
     * for types 8 and 9. The flip flags are 1.0 when facing is 0, which is
     * Camera.CameraInfo.CAMERA_FACING_BACK.
     */
    private void applyEffectParams(Effect effect, int itemHandle) {
        if (effect == null || itemHandle == 0) return;
        faceunity.fuItemSetParam(itemHandle, "isAndroid", 1.0);
        if (effect.getEffectType() == 1) {
            faceunity.fuItemSetParam(itemHandle, "rotationAngle", 360 - mRotation);
        }
        if (effect.getEffectType() == 8 || effect.getEffectType() == 9) {
            faceunity.fuItemSetParam(itemHandle, "camera_change", 1.0);
            faceunity.fuSetDefaultRotationMode((360 - mRotation) / 90);
            faceunity.fuItemSetParam(itemHandle, "is3DFlipH", mCameraFacing == 0 ? 1.0 : 0.0);
            faceunity.fuItemSetParam(itemHandle, "isFlipExpr", mCameraFacing == 0 ? 1.0 : 0.0);
        }
        if (effect.getEffectType() == 6) {
            faceunity.fuItemSetParam(itemHandle, "loc_y_flip", mCameraFacing == 0 ? 1.0 : 0.0);
            faceunity.fuItemSetParam(itemHandle, "loc_x_flip", mCameraFacing == 0 ? 1.0 : 0.0);
        }
    }

    /**
     * An empty name keeps the loaded makeup item and sets its intensity to 0. Otherwise the new
     * item is read now, and at the next frame it replaces and destroys the one in its slot before
     * the intensity is set.
     */
    private void applyMakeup(final Makeup makeup) {
        if (TextUtils.isEmpty(makeup.getName())) {
            queueTask(new Runnable() {
                @Override
                public void run() {
                    faceunity.fuItemSetParam(mItemHandles[toItemType(makeup.getType())], "makeup_intensity", 0.0);
                }
            });
        } else {
            final int handle = loadItem(makeup.getName());
            queueTask(new Runnable() {
                @Override
                public void run() {
                    int itemType = toItemType(makeup.getType());
                    destroyItem(mItemHandles[itemType]);
                    mItemHandles[itemType] = handle;
                    faceunity.fuItemSetParam(mItemHandles[itemType], "makeup_intensity", makeup.getIntensity());
                }
            });
        }
    }

    // 美妆类型对应的道具句柄下标
    private int toItemType(int type) {
        // Types 0, 1 and 2 map to slots 8, 9 and 7, and types 3 to 6 map to the same index; any
        // other type gives 0, the beauty item's slot.
        switch (type) {
            case 0:
                return 8;
            case 1:
                return 9;
            case 2:
                return 7;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
        }
        return 0;
    }

    public interface OnFUDebugListener {
        void onDebugStats(double fps, double executionTime);
    }

    public interface OnTrackingStatusChangedListener {
        void onTrackingStatusChanged(int status);
    }

    public interface OnSystemErrorListener {
        void onSystemError(String error);
    }

    /**
     * Runs on FUItemHandlerThread, so reading bundles does not block the caller of
     * onSurfaceCreated.
     */
    class FUItemHandler extends Handler {

        FUItemHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A new beauty item receives the full mBeautyParams set, not just the pending
                    // changes, and the shuinen item is reloaded with it if that mode is on.
                    AgoraRender.this.mItemHandles[0] = AgoraRender.this.loadItem("face_beautification.bundle");
                    if(mShuinenMode) {
                        loadShuinenItem();
                    }
                    for (Map.Entry<String, Object> param : AgoraRender.mBeautyParams.entrySet()) {
                        if (param.getValue() instanceof String) {
                            faceunity.fuItemSetParam(AgoraRender.this.mItemHandles[0], param.getKey(), (String) param.getValue());
                        } else {
                            faceunity.fuItemSetParam(AgoraRender.this.mItemHandles[0], param.getKey(), ((Number) param.getValue()).doubleValue());
                        }
                    }
                    break;
                case 1:
                    AgoraRender.this.loadEffect((Effect) msg.obj);
                    break;
                case 2:
                    AgoraRender.this.mItemHandles[2] = AgoraRender.this.loadItem("fxaa.bundle");
                    break;
                default:
                    // Every message other than 0, 1 and 2 is expected to carry a Makeup in obj.
                    AgoraRender.this.applyMakeup((Makeup) msg.obj);
                    break;
            }
        }
    }
}
