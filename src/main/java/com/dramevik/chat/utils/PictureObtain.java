package com.dramevik.chat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.dramevik.chat.R;
import com.dramevik.chat.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Getting a picture from the camera or the gallery, cropping it with the system's crop screen,
 * and reading or saving it as a file. Camera pictures are shared through the app's file provider
 * (authority: package name + ".fileprovider").
 */
public class PictureObtain {

    /**
     * Request codes of showPicker: the camera, then the gallery.
     */
    private static final int REQUEST_CAMERA = 262;
    private static final int REQUEST_GALLERY = 263;

    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    private String cameraPath;

    /**
     * Offers the camera and the gallery; the chosen one reports to the fragment with
     * REQUEST_CAMERA (the picture is then at getOutputUri) or REQUEST_GALLERY (in the data).
     */
    public void showPicker(Activity activity, Fragment fragment) {
        String[] items = {activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_album)};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        takePhoto(activity, fragment);
                    } else {
                        pickPhoto(fragment, REQUEST_GALLERY);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void takePhoto(Activity activity, Fragment fragment) {
        cameraPath = createPhotoPath();
        Uri uri = getOutputUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void pickPhoto(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A new file path for a camera picture, under App.FILEPATH_CAMERA or else the app's pictures
     * folder.
     */
    public String createPhotoPath() {
        File dir = App.FILEPATH_CAMERA != null ? new File(App.FILEPATH_CAMERA)
                : App.getContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = App.getContext().getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * The URI the camera wrote its picture to, or null when no camera picture was asked for.
     */
    public Uri getOutputUri(Context context) {
        if (cameraPath == null) {
            return null;
        }
        File file = new File(cameraPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A file URI in the cache for a crop result.
     */
    public Uri createCropUri() {
        return Uri.fromFile(new File(App.getContext().getExternalCacheDir() != null ? App.getContext().getExternalCacheDir()
                : App.getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Opens the crop screen on source with the aspect ratio and output size width x height; the
     * result is written to output.
     */
    public void cropImage(Fragment fragment, Uri source, Uri output, int requestCode, int width, int height) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the apps that crop read and write uri (a file-provider URI of this app).
     */
    public void prepareCrop(Activity activity, Uri uri) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(uri, "image/*");
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Crops the camera picture at uri in place.
     */
    public void cropCapturedImage(Fragment fragment, Uri uri, int requestCode, int width, int height) {
        cropImage(fragment, uri, uri, requestCode, width, height);
    }

    /**
     * The file path of a picture URI. A file URI gives its path; the camera's own file gives
     * that file; a content URI gives the media store's path, or else a copy in the cache.
     */
    public String getRealPath(Activity activity, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (cameraPath != null && uri.equals(getOutputUri(activity))) {
            return cameraPath;
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column: copied below
        }
        File copy = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    public Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Saves the bitmap as a JPEG in the cache and gives its path ("" when it cannot be written).
     */
    public String saveBitmap(Bitmap bitmap) {
        File file = new File(App.getContext().getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
