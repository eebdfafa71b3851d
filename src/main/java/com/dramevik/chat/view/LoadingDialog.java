package com.dramevik.chat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramevik.chat.R;

/**
 * 单例模式，showDialog会判断dialog!=null，避免重复创建
 */
public class LoadingDialog {

    /**
     * The holder class is loaded only on first access, and JVM class initialization makes the
     * single instance creation thread-safe without locking.
     */
    private static class LoadingDialogHolder
    {
        private static LoadingDialog instance = new LoadingDialog();
    }

    public static LoadingDialog getInstance()
    {
        // 单例在首次调用getInstance()时才创建
        return LoadingDialog.LoadingDialogHolder.instance;
    }


    private AnimationDrawable loadingAnimation = null;
    private AlertDialog dialog = null;

    public boolean loading = false;

    /**
     * A null context does nothing. The dialog is built only while none exists; later calls reuse
     * it, show it again if hidden, and reinstall the layout and message.
     */
    public void showDialog(Activity context,String msg) {
        if (context == null){
            return;
        }
        if (dialog == null){
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the layout visible, and a dim of 0.5
            // darkens the screen behind by half.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setDimAmount(0.5f);
        }
        // A finishing activity cannot host a new window, so the dialog is not shown in that case.
        if(!context.isFinishing() && !dialog.isShowing()){
            dialog.show();
        }
        Window window = dialog.getWindow();
        if(window != null){
            window.setGravity(Gravity.CENTER);
            // A null msg keeps the layout's own title text.
            window.setContentView(R.layout.dialog_progress);
            View progress = (View) window.findViewById(R.id.dialog_loading_title);
            TextView msgView = (TextView) progress;
            if (msg != null) {
                msgView.setText(msg);
            }
        }
    }

    public void showLoading(Activity context){
        // Dismissing first drops any dialog bound to an earlier activity, so a new one is built on
        // the given context.
        dismiss();
        loading = true;
        showDialog(context,null);
    }

    public void dismiss(){
        loading = false;
        // Exceptions from dismiss are only printed. The dialog is cleared either way.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

    }
}
