/*
 * Stores beauty settings in the private SharedPreferences file named by BEAUTY_DATA_SP_NAME. The
 * selected mode goes under key "mode", and a Gson-serialised map from mode name to
 * BeautyParamsBean goes under key "params". saveDefaultParams seeds that map once from the four
 * create*Params presets, and getParamsMap parses it back. getBeautyParams picks one entry by name
 * and falls back to the fresh preset only when nothing is stored yet.
 */
package com.faceunity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.faceunity.bean.BeautyParamsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class AgoraBeautySPTools {

    private static final String BEAUTY_DATA_SP_NAME = "beautyParams";



    /**
     * If a map is stored, the result is whatever it holds for filterName, which is null for a name
     * that is not one of its keys; the fresh preset is returned only when no map is stored at all.
     */
    public static BeautyParamsBean getBeautyParams(Context context,String filterName) {
        BeautyParamsBean beautyParamsBean = null;
        Map<String, BeautyParamsBean> paramsMap = getParamsMap(context);
        if (paramsMap != null) {
            beautyParamsBean = paramsMap.get(filterName);
        } else {
            beautyParamsBean = createFreshParams();
        }
        return beautyParamsBean;
    }

    /**
     * 保存默认参数
     */
    public static void saveDefaultParams(Context context) {
        if (context == null) {
            return;
        }
        Map<String, BeautyParamsBean> paramsMap = getParamsMap(context);
        // Writes only when nothing is stored yet, so values already saved under any mode are never
        // overwritten by the presets.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
            BeautyParamsBean simpleParams = createSimpleParams();
            BeautyParamsBean freshParams = createFreshParams();
            BeautyParamsBean goddessParams = createGoddessParams();
            BeautyParamsBean netStarParams = createNetStarParams();
            // These four keys are the mode names; getMode's default "NET_STAR" is one of them.
            paramsMap.put("SIMPLE", simpleParams);
            paramsMap.put("FRESH", freshParams);
            paramsMap.put("GODDESS", goddessParams);
            paramsMap.put("NET_STAR", netStarParams);
            String paramsJson = NBSGsonInstrumentation.toJson(new Gson(), paramsMap);
            saveParamsJson(context, paramsJson);
        }
    }

    /**
     * 获取美颜模式
     */
    public static String getMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BEAUTY_DATA_SP_NAME, Context.MODE_PRIVATE);
        // Returns "NET_STAR" until saveMode has stored a value.
        return sp.getString("mode", "NET_STAR");
    }

    /**
     * 保存美颜模式
     */
    public static void saveMode(Context context, String mode) {
        // A null context or an empty mode is ignored, leaving the previous mode in place; apply
        // writes asynchronously.
        if (context == null || TextUtils.isEmpty(mode)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(BEAUTY_DATA_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("mode", mode);
        edit.apply();
    }


    /**
     * 保存json
     */
    public static void saveParamsJson(Context context, String paramsJson) {
        if (context == null || TextUtils.isEmpty(paramsJson)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(BEAUTY_DATA_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("params", paramsJson);
        edit.apply();
    }

    /**
     * 获取存储的美颜参数
     */
    public static Map<String, BeautyParamsBean> getParamsMap(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BEAUTY_DATA_SP_NAME, Context.MODE_PRIVATE);
        String paramsString = sp.getString("params", "");
        // An absent or empty entry yields null rather than an empty map, and saveDefaultParams and
        // getBeautyParams treat null as nothing saved.
        if (TextUtils.isEmpty(paramsString)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic Map<String, BeautyParamsBean> type,
        // so Gson builds BeautyParamsBean values instead of generic maps.
        return (Map<String, BeautyParamsBean>) NBSGsonInstrumentation.fromJson(new Gson(), paramsString, new TypeToken<Map<String, BeautyParamsBean>>() {
        }.getType());
    }

    /**
     * 构建清新模式美颜参数
     */
    public static BeautyParamsBean createFreshParams() {
        // Constructor arguments are in the order skin blur, face shape, eye size, whitening; this
        // preset gives 60, 60, 20, 60, and the other presets differ only in these four numbers.
        int skinBlur = 60;
        int faceShape = 60;
        int smallEyes = 20;
        int lightWhite = 60;

        return new BeautyParamsBean(skinBlur, faceShape, smallEyes, lightWhite);
    }

    /**
     * 构建网红模式美颜参数
     */
    public static BeautyParamsBean createNetStarParams() {
        int skinBlur = 50;
        int faceShape = 70;
        int smallEyes = 40;
        int lightWhite = 40;

        return new BeautyParamsBean(skinBlur, faceShape, smallEyes, lightWhite);
    }

    /**
     * 构建简约模式美颜参数
     */
    public static BeautyParamsBean createSimpleParams() {
        int skinBlur = 40;
        int faceShape = 40;
        int smallEyes = 0;
        int lightWhite = 40;

        return new BeautyParamsBean(skinBlur, faceShape, smallEyes, lightWhite);
    }

    /**
     * 构建女神模式美颜参数
     */
    public static BeautyParamsBean createGoddessParams() {
        int skinBlur = 80;
        int faceShape = 80;
        int smallEyes = 40;
        int lightWhite = 80;

        return new BeautyParamsBean(skinBlur, faceShape, smallEyes, lightWhite);
    }
}
