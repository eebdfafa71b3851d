/*
 * Shows a full-screen image dialog with a close button. Tapping the image notifies an optional
 * listener, and either tap dismisses the dialog, as does a touch outside it. The AlertDialog is
 * built on the first show() and kept, so later show() calls reuse the same window, views and click
 * handlers.
 */
package com.dramevik.chat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;

public class PictureDialog {

    private AlertDialog dialog = null;
    private ImageView closeView;
    private ImageView imageView;
    private OnClickDialogListeer listener;
    Context context;

    public PictureDialog(Context context){
        this.context = context;
    }

    private void initDialog(Context context){
        // This guard means each PictureDialog builds its dialog only once.
        if(dialog != null)
        {
            return;
        }

       dialog = new AlertDialog.Builder(context, R.style.FullScreenDialog).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before setContentView because an AlertDialog installs its own layout
        // on first show, which would replace any content set earlier.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_img);
        window.setBackgroundDrawable(new BitmapDrawable());

        closeView = (ImageView) window.findViewById(R.id.iv_dialog_close);
        imageView = (ImageView) window.findViewById(R.id.iv_dialog_img);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is read at tap time, so setListener also works after show(). With
                // no listener set, the tap only dismisses.
                if (listener != null){
                    listener.onImageClick();
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setListener(OnClickDialogListeer listener){
        this.listener = listener;
    }

    public void show(){
        initDialog(context);
        // On the first call initDialog has already shown the dialog, so it is dismissed and shown
        // again. Later calls re-show the kept dialog even if it is already on screen.
        dialog.dismiss();
        dialog.show();
    }

    public interface OnClickDialogListeer{
        void onImageClick();
    }
}
