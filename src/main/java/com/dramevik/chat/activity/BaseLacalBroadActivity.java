/*
 * Adds a listener for the local broadcast "EXIT_APP" on top of BaseActivity. On receipt, every
 * tracked activity except TabMenuActivity is finished and the loading dialog is dismissed. A
 * TabMenuActivity instance then shows one exit dialog whose buttons either re-login or log out,
 * open ChatStartActivity and finish all activities. A static flag, shared by all instances, keeps
 * more than one such dialog from opening at a time.
 */
package com.dramevik.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dramevik.chat.R;
import com.dramevik.chat.application.AppManager;
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;
import com.dramevik.chat.peiliao.mgr.TCLoginMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.view.CommDialog;
import com.dramevik.chat.view.LoadingDialog;

public class BaseLacalBroadActivity extends BaseActivity {
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver exitReceiver = new ExitBroadcastRecevier();
    private static boolean dialogShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            // The receiver stays registered through onPause and is removed only here.
            broadcastManager.unregisterReceiver(exitReceiver);
            broadcastManager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (broadcastManager != null) {
            // Unregistering first keeps repeated resumes from registering the same receiver twice.
            broadcastManager.unregisterReceiver(exitReceiver);
            broadcastManager.registerReceiver(exitReceiver, new IntentFilter("EXIT_APP"));
        }
    }

    public class ExitBroadcastRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("EXIT_APP")) {
                    showExitDialog(null);
                }
            }
        }

    }

    private CommDialog dialog;

    public void showExitDialog(String exitReason) {
        AppManager.getInstance().finishAllExcept(TabMenuActivity.class);
        LoadingDialog.getInstance().dismiss();
        // Only a TabMenuActivity instance shows the dialog, and only while no dialog is already
        // open in any instance.
        if (getClass().equals(TabMenuActivity.class) && !dialogShowing) {
            if (exitReason == null) {
                dialog = new CommDialog();
                dialogShowing = true;
                // With no reason given, the plain dialog opens on AppManager's current activity.
                dialog.showDialog(AppManager.getInstance().currentActivity(), null, R.color.color_ff9600, new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // If a uid is still stored, the user is logged in again and the open
                        // activities are kept; otherwise the user is logged out and sent to the
                        // start screen.
                        if (!TextUtils.isEmpty(UserInfoMannager.instance.getUid())) {
                            dialogShowing = false;
                            TCLoginMgr.getInstance().reLogin();
                            dialog = null;
                        } else {
                            UserInfoMannager.instance.logout();
                            Intent intent = new Intent(mContext, ChatStartActivity.class);
                            startActivity(intent);
                            resetDialogState();
                        }
                    }

                    @Override
                    public void onCancel() {
                        UserInfoMannager.instance.logout();
                        Intent intent = new Intent(mContext, ChatStartActivity.class);
                        // Cancel passes "edit" = "1" to the start screen, which confirm does not.
                        intent.putExtra("edit", "1");
                        startActivity(intent);
                        resetDialogState();
                    }
                });
            } else {
                dialog = new CommDialog();
                dialogShowing = true;
                // With a reason given, the text is shown in a detail dialog, and both of its
                // buttons log out and open the start screen.
                dialog.showDetailDialog(AppManager.getInstance().currentActivity(), null, exitReason, true,
                        R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                UserInfoMannager.instance.logout();
                                Intent intent = new Intent(BaseLacalBroadActivity.this, ChatStartActivity.class);
                                startActivity(intent);
                                resetDialogState();
                            }

                            @Override
                            public void onCancel() {
                                UserInfoMannager.instance.logout();
                                Intent intent = new Intent(getApplication(), ChatStartActivity.class);
                                startActivity(intent);
                                resetDialogState();
                            }
                        });
            }
        }

    }

    /**
     * Finishes every tracked activity, this one included, and clears the flag so a later broadcast
     * can open a dialog again.
     */
    public void resetDialogState() {
        AppManager.getInstance().finishAll();
        dialogShowing = false;
    }

}
