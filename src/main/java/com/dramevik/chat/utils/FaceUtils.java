package com.dramevik.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dramevik.chat.application.App;
import com.dramevik.chat.model.FaceModel;
import com.google.gson.reflect.TypeToken;
import com.quararen.json.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.util.ConvertUtils;

/**
 * Shows emoji codes in text as their images. Each face in App.faceModels is written in text by
 * its name and drawn, 30dp square, from the raw resource named after its file without the extension, as the
 * face panel inserts it.
 */
public class FaceUtils {

    /**
     * The faces the app ships, listed in the asset faces.json as {name, file}; none when it can't be read.
     */
    public static List<FaceModel> loadFaces(Context context) {
        try (InputStream in = context.getAssets().open("faces.json")) {
            List<FaceModel> faces = JsonUtil.fromJson(ConvertUtils.toString(in), new TypeToken<List<FaceModel>>() {
            }.getType());
            return faces != null ? faces : new ArrayList<FaceModel>();
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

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
