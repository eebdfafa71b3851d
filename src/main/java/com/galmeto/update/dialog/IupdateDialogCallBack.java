/*
 * Contract for an update dialog: taking an image and update state, showing itself, and reporting
 * download progress and completion.
 */
package com.galmeto.update.dialog;

import android.graphics.drawable.Drawable;

import com.galmeto.update.UpDataModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IupdateDialogCallBack {

    void setBig( Drawable big);
    /**
     * 设置弹框状态与更新信息
     */
    void onSetStatus(boolean empowerAllFilesInAndroidR, UpDataModel callback);

    /**
     * 显示当前弹框
     */
    void show();

    /**
     * 用于控制更新显示进度条的百分比
     */
    void onUpdateProgress(long currentLength, long contentLength);

    /**
     * 结束通知进度的方法
     */
    void onComplete(boolean isDownloadSuccess);

    /**
     * Function0<Unit> lets Kotlin callers pass a no-argument lambda.
     */
    void noticeStart(Function0<Unit> callback);
}
