package com.quararen.share;

import android.app.Activity;
import android.content.Context;

/**
 * Platform back end behind UShare, loaded by reflection. An implementation needs a public
 * no-argument constructor because it is created with Class.newInstance.
 */
public interface IShareProcessor {


    /**
     * 初始化
     *
     * @param context
     * @param isDebug
     */
    void init(Context context, ShareConfig shareConfig, boolean isDebug);

    /**
     * 判断是否安装
     *
     * @param platform
     * @return
     */
    boolean isInstalled(Activity activity, Platform platform);

    /**
     * 用户授权
     *
     * @param platform
     * @param listener
     */
    void authorize(Activity activity, Platform platform, UAuthListener listener);

    /**
     * 用户信息
     *
     * @param platform
     * @param listener
     */
    void getUserInfo(Activity activity, Platform platform, UAuthListener listener);

    /**
     * 删除认证
     *
     * @param platform
     * @param listener
     */
    void deleteAuth(Activity activity, Platform platform, UAuthListener listener);
    /**
     * 分享
     *
     * @param activity
     * @param shareEntity
     */
    void share(Activity activity, UShareEntity shareEntity, UShareListener listener);

}
