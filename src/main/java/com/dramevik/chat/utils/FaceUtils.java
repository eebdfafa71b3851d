package com.dramevik.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dramevik.chat.application.App;
import com.dramevik.chat.model.FaceModel;

/**
 * Shows emoji codes in text as their images. Each face in App.faceModels is written in text by
 * its name and drawn, 30dp square, from the raw resource named after its file without the extension, as the
 * face panel inserts it.
 */
public class FaceUtils {

    public static void applyFaces(Context context, Spannable spannable) {
        String text = spannable.toString();
        int size = ScreenUtils.dip2px(context, 30);
        for (FaceModel face : App.faceModels) {
            String name = face.getName();
            String file = face.getFile();
            if (name == null || name.isEmpty() || file == null || file.length() <= 4) {
                continue;
            }
            int start = text.indexOf(name);
            if (start < 0) {
                continue;
            }
            int resId = context.getResources().getIdentifier(file.substring(0, file.length() - 4), "raw", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            for (; start >= 0; start = text.indexOf(name, start + name.length())) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable == null) {
                    break;
                }
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
