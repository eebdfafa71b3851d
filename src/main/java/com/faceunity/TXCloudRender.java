/*
 * Keeps a second copy of the beauty parameter defaults for the same native library. The private
 * constructor fills mParams with defaults, and putParam writes every change into both mParams and
 * mPendingParams, so mPendingParams lists changes not yet consumed. setFilter switches between a
 * named filter and the shuinen item, which this class loads and releases itself. The lock used by
 * putParam is shared with AgoraRender.
 */
package com.faceunity;

import android.content.Context;

import com.faceunity.wrapper.faceunity;
import com.quararen.ut.AppCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TXCloudRender {

    /** 滤镜名：
     *  nature（自然）/ delta（三角洲）/ electric（电子）/ slowlived（慢生活）/ tokyo（东京）/ warm（暖暖的）
     */
    static final String[] FILTER_NAMES = new String[]{"nature", "delta", "electric", "slowlived", "tokyo", "warm"};
    public static String mLastFilter = "";


    private static Map<String, Object> mParams;
    private static Map<String, Object> mPendingParams;
    private static Context mContext;
    /**
     * Default strength used as filter_level for named filters; it is 0.3 here, against 0.5 in
     * AgoraRender.
     */
    private float mFilterLevel = 0.3f;//滤镜强度
    private boolean mShuinenMode = false;
    /**
     * Handle of this class's shuinen item, 0 when none; it is kept apart from AgoraRender's
     * handle.
     */
    private static volatile int mShuinenItem;


    public void setHeavyBlur(boolean enabled) {
        int blurType = enabled ? 0 : 2;
        putParam("heavy_blur", blurType);
    }

    private TXCloudRender() {
        mParams = new HashMap<>();
        mPendingParams = new HashMap<>();
        // The context comes from AppCache rather than a setup call, so assets can be read during
        // construction.
        mContext = AppCache.getContext();
        mParams.put("face_shape", 4.0f);
        // 滤镜强度
        mParams.put("filter_level", mFilterLevel);
        // 美型程度
        mParams.put("face_shape_level", 1.0f);
        //磨皮
        mParams.put("blur_level", 0.7f);
        //美白
        mParams.put("color_level", 0.2f);
        //红润
        mParams.put("red_level", 0.5f);
        //亮眼
        mParams.put("eye_bright", 0.7f);
        //美牙
        mParams.put("tooth_whiten", 0.7f);
        //下巴
        mParams.put("intensity_chin", 0.31f);
        //大眼
        mParams.put("eye_enlarging", 0.4f);
        //瘦脸
        mParams.put("cheek_thinning", 0.4f);
        //额头
        mParams.put("intensity_forehead", 0.31f);
        //瘦鼻
        mParams.put("intensity_nose", 0.5f);
        //嘴型
        mParams.put("intensity_mouth", 0.4f);
        // Adds filter_name "ziran" with filter_level 0.3, then heavy_blur 0, to both maps.
        setFilter("ziran");
        setHeavyBlur(true);
    }

    /**
     * Releases any earlier item first; on IOException the handle stays 0, which setFilter reads as
     * shuinen unavailable.
     */
    public void loadShuinenItem() {
        releaseShuinenItem();
        try {
            InputStream is = mContext.getAssets().open("face_shuinen.bundle");
            byte[] bundle = new byte[is.available()];
            is.read(bundle);
            is.close();
            mShuinenItem = faceunity.fuCreateItemFromPackage(bundle);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseShuinenItem(){
        if(mShuinenItem != 0){
            destroyItem(mShuinenItem);
            mShuinenItem = 0;
        }
    }


    private static void destroyItem(int item) {
        if (item != 0) faceunity.fuDestroyItem(item);
    }

    /**
     * Uses the same lock as AgoraRender.putParam and AgoraRender.updateFrameState; a later put of
     * the same key replaces the earlier value in both maps.
     */
    static void putParam(String key, Object param) {
        synchronized (TXCloudRender.class) {
            mPendingParams.put(key, param);
            mParams.put(key, param);
        }
    }

    public void setFilter(String name) {
        // shuinen loads its item and, if that works, zeroes filter_level. Any other name releases
        // that item and restores filter_level to mFilterLevel. name must be non-null.
        if(name.equals("shuinen")) {
            loadShuinenItem();
            mShuinenMode = mShuinenItem != 0;
            putParam("filter_level", mShuinenMode ? 0 : mFilterLevel);
        } else {
            releaseShuinenItem();
            putParam("filter_name", name);
            putParam("filter_level", mFilterLevel);
            mShuinenMode = false;
        }


    }
}
