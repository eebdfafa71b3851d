/*
 * Sets up app-wide state once per process in onCreate and shares it through public static fields
 * that other code reads directly. Those fields are filled only after onCreate has run. onCreate
 * stores the instance and context, installs a crash handler that only logs, restores the saved
 * user, and loads the emoji list. It also starts sharing, measures the screen and status bar, and
 * picks a camera folder. Finally it registers lifecycle callbacks, one of which keeps
 * mActivityCount as a foreground measure.
 */
package com.dramevik.chat.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dramevik.chat.Cockroach.Cockroach;
import com.dramevik.chat.R;
import com.dramevik.chat.model.FaceModel;
import com.dramevik.chat.model.GiftAnimationModel;
import com.dramevik.chat.model.GiftModel2;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.FaceUtils;
import com.quararen.datasource.cache.CacheContext;
import com.quararen.share.ShareConfig;
import com.quararen.share.UShare;
import com.quararen.logger.LogUtil;
import com.quararen.ut.helper.AppLifecycleHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the app context, the screen metrics, the emoji and gift lists, and
 * counts the started screens (more than 0 means the app is in the foreground).
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it; getContext returns this field.
     */
    public static Context context;
    private static App instance;

    /**
     * isDebug is read only once, by UShare.init in onCreate.
     */
    public static boolean isDebug = false;
    public static boolean isPreRelease = false;

    public static ArrayList<FaceModel> faceModels = new ArrayList<>();
    public static List<GiftAnimationModel> giftList = new ArrayList<>();
    public static ArrayList<GiftModel2.DataBean.GrabsBean> giftModels = new ArrayList<>();
    public static ArrayList<String> multiLick = new ArrayList<>();

    public static DisplayMetrics screenDpx;
    public static int statusBarHeight;
    public static String FILEPATH_CAMERA;

    /** Latest version code and its update page, filled from the app settings. */
    public static int upCode;
    public static String UpDataUrl;

    /**
     * Counts activities that are started but not yet stopped; a value above 0 means at least one
     * screen is visible.
     */
    public int mActivityCount = 0;

    public static Context getContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The cache module reads its context from this static, so it is set right after context
        // exists.
        CacheContext.appContext = context;
        // Exceptions the handler catches are only logged, with the thread name and the throwable.
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void onException(Thread thread, Throwable throwable) {
                LogUtil.log("Cockroach", thread.getName() + ": " + throwable);
            }
        });
        UserInfoMannager.instance.restoreFromPrefs();
        // addAll appends to whatever faceModels already holds.
        faceModels.addAll(FaceUtils.loadFaces(this));
        UShare.init(this, new ShareConfig(getString(R.string.app_name)), isDebug);
        screenDpx = getResources().getDisplayMetrics();
        // Looks up the platform's status_bar_height dimension by name; when it is not found the id
        // is 0 and statusBarHeight stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        File camera = getExternalFilesDir("camera");
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // "camera" folder under internal files is used instead.
        FILEPATH_CAMERA = (camera != null ? camera : new File(getFilesDir(), "camera")).getAbsolutePath();
        multiLick.add("1");
        registerActivityLifecycleCallbacks(AppLifecycleHandler.getInstance());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // When activity A opens B, B starts before A stops, so the count goes 1 → 2 → 1
                // and does not drop to 0 while moving between screens.
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // After the last visible activity stops, the count reaches 0, for example when the
                // app goes to the background.
                mActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
