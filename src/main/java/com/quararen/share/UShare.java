/*
 * Static entry point for third-party login and sharing that delegates each operation to an
 * IShareProcessor found by reflection. init should run first: it stores the processor so later
 * calls reuse it, while before init each call resolves a fresh instance. authorize, getUserInfo,
 * deleteAuth and share all check isInstalled first. If the platform app is missing, they report a
 * not-installed error to the listener instead of delegating.
 */
package com.quararen.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UShare {
    private static final String TAG = "UShare";
    private static ShareConfig shareConfig;
    private static Context appContext;
    private static boolean debug;
    private static IShareProcessor processor;

    private UShare() {
    }

    /**
     * Tries the first processor class name and falls back to the second, so when both exist the
     * first wins; if neither loads, a RuntimeException is thrown. The result is not stored here,
     * so until init assigns the field, each call constructs a new instance through the no-argument
     * constructor.
     */
    private static IShareProcessor getProcessor() {
        synchronized (UShare.class) {
            if (processor != null) {
                return processor;
            }
            try {

                Class<?> jsoJsonProcessor = Class.forName("com.quararen.share.umeng.UShareProcessor");

                return (IShareProcessor) jsoJsonProcessor.newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {

                try {
                    Class<?> gsonProcessor = Class.forName("com.quararen.share.mobShare.MobShareProcessor");
                    return (IShareProcessor) gsonProcessor.newInstance();
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e1) {
                    throw new RuntimeException("not found jsonProcessor");
                }
            }
        }
    }


    /**
     * 获取用户信息
     *
     * @param activity
     * @param pf
     * @param listener
     */
    public static void getUserInfo(final Activity activity, final Platform pf, final UAuthListener listener) {
        // Error code -1 with the localized not-installed message signals the missing app, and the
        // processor is not called.
        if (!isInstalled(activity, pf)) {
            if (listener != null) {
                listener.onError(-1, activity.getString(R.string.ushare_platform_not_install));
            }
            return;
        }
        getProcessor().getUserInfo(activity, pf, listener);
    }

    /**
     * 删除授权
     *
     * @param activity
     * @param pf
     * @param listener
     */
    public static void deleteAuth(final Activity activity, final Platform pf, final UAuthListener listener) {
        if (!isInstalled(activity, pf)) {
            if (listener != null) {
                listener.onError(-1, activity.getString(R.string.ushare_platform_not_install));
            }
            return;
        }

        getProcessor().deleteAuth(activity, pf, listener);
    }

    /**
     * 初始化UShare
     *
     * @param context
     * @param isDebug
     */
    public static void init(Context context, ShareConfig config, boolean isDebug) {
        // Only the application context is kept in the static field, while the processor's init
        // receives the context exactly as passed.
        appContext = context.getApplicationContext();
        shareConfig = config;
        debug = isDebug;
        // Assigning the field here is what makes later getProcessor calls return this same
        // initialized instance.
        processor = getProcessor();
        processor.init(context, config, isDebug);
    }

    /**
     * 判断app是否安装
     *
     * @param pf
     * @return
     */
    public static boolean isInstalled(Activity activity, final Platform pf) {
        return getProcessor().isInstalled(activity, pf);
    }


    /**
     * 第三方授权
     *
     * @param activity
     * @param pf
     * @param listener
     */
    public static void authorize(final Activity activity, final Platform pf, final UAuthListener listener) {
        if (!isInstalled(activity, pf)) {
            if (listener != null) {
                listener.onError(-1, activity.getString(R.string.ushare_platform_not_install));
            }
            return;
        }

        getProcessor().authorize(activity, pf, listener);
    }


    /**
     * 第三方信息分享
     *
     * @param activity
     * @param uShareEntity
     * @param listener
     */
    public static void share(final Activity activity, final UShareEntity uShareEntity, final UShareListener listener) {

        // Missing arguments throw in debug mode, but otherwise they are only logged, and the
        // listener is not called.
        if (activity == null || uShareEntity == null || uShareEntity.getPlatform() == null) {
            if (debug) {
                throw new IllegalArgumentException("UShare: share params must not null");
            } else {
                Log.e(TAG, "share params must is null");
            }

            return;
        }

        String platformNotInstall = activity.getString(R.string.ushare_platform_not_install);
        if (!isInstalled(activity, uShareEntity.getPlatform())) {
            if (listener != null) {
                // Share errors carry the platform and a RuntimeException holding the not-installed
                // message, unlike the integer code used by the auth methods.
                listener.onError(uShareEntity.getPlatform(), new RuntimeException(platformNotInstall));

            }
            return;
        }

        getProcessor().share(activity, uShareEntity, listener);
    }

}
