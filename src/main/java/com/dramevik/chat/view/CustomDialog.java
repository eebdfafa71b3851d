/*
 * Holds a context and default dialog settings, such as empty texts, a color resource and cancel
 * flags; it builds and shows nothing.
 */
package com.dramevik.chat.view;

import android.app.AlertDialog;
import android.content.Context;

import com.dramevik.chat.R;

public class CustomDialog {
    private AlertDialog dialog = null;
    Context context;
    String titleText = "";
    String messageText = "";
    String buttonText = "";
    int colorRes = R.color.color_ff9600;
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;
    private boolean showCancel = false;

    public CustomDialog(Context context) {
        this.context = context;
    }
}
