/*
 * Shows one image full screen from a path or URL passed in the launch extras. When launched in
 * edit mode, it also lets the user pick a new picture and upload it. startViewer packs the path,
 * title and edit flag into the intent, and setViewData reads them back, loads the image and wires
 * the upload button to PicPickHelper. The picker's result arrives in onActivityResult, which
 * forwards it to the helper; the helper's success callback then hands the file path to
 * uploadPicture. The remaining lifecycle overrides wrap the superclass calls with NBS
 * instrumentation hooks.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.quararen.imagepicker.MediaCallback;
import com.quararen.imagepicker.PicPickHelper;
import com.quararen.imagepicker.Size;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseToolbarActivity;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonModel;
import com.dramevik.chat.peiliao.mgr.ImMannager;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.PicView;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

@NBSInstrumented
public class PictureViewer extends BaseToolbarActivity {

    @BindView(com.dramevik.chat.R.id.picture_view)
    PicView pictureView;

    @BindView(R.id.btn_upData)
    Button btnUpData;

    /**
     * Created in setViewData, and null until then, which is why onActivityResult checks it before
     * forwarding.
     */
    private PicPickHelper picPickHelper;


    @Override
    protected int requestLayoutId() {
        return R.layout.picture_viewer;
    }

    @Override
    protected void initView() {
        // setNoStatusBarBlack runs before the superclass setup, and the bound view fields stay
        // null until ButterKnife.bind runs after it.
        setNoStatusBarBlack();
        super.initView();
        ButterKnife.bind(this);
        setTitleTextColor(Color.WHITE);
    }

    @Override
    protected int getLayoutMode() {
        return 0;
    }

    @Override
    protected int requestBackIcon() {
        return R.drawable.back_icon_white;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    protected void setViewData() {
        // These are the keys written by startViewer. A missing title reads as null and a missing
        // isEdit as false, so a plain launch gives a read-only viewer.
        String data = getIntent().getStringExtra("data");
        String title = getIntent().getStringExtra("title");
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        GlideHelper.loadImage(pictureView, data);
        // Both a null and an empty title fall back to the see_big_img string.
        if (title != null && !title.isEmpty()) {
            this.setTitle(title);
        } else {
            this.setTitle(getString(R.string.see_big_img));
        }
        if (isEdit) {
            btnUpData.setVisibility(View.VISIBLE);
        } else {
            btnUpData.setVisibility(View.GONE);
        }
        picPickHelper = new PicPickHelper(this);
        // The listener is set even when the button is gone, but only a visible button can be
        // tapped, so the picker opens only in edit mode.
        btnUpData.setOnClickListener(view -> {
            // Size.Square is passed as the picker's size option, and on success the chosen file
            // path goes straight to uploadPicture.
            picPickHelper.showChooseDialog(Size.Square, new MediaCallback<String>() {
                @Override
                public void onSuccess(String filePath) {
                    uploadPicture(filePath);
                }
            });
        });

    }

    /**
     * Read-only form, with isEdit fixed to false.
     */
    public static void startViewer(Context context, String path, String title) {
        startViewer(context, path, title, false);
    }

    public static void startViewer(Context context, String path, String title, boolean isEdit) {
        // A null context or an empty path returns without starting anything.
        if (context == null || path.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PictureViewer.class);
        // These keys must match the extra reads in setViewData.
        Bundle bundle = new Bundle();
        bundle.putString("data", path);
        bundle.putString("title", title);
        bundle.putBoolean("isEdit", isEdit);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    /**
     * Shows the picked file locally first and then uploads it; the toast and the IM profile update
     * wait for the server's reply.
     */
    final void uploadPicture(String filePath) {
        // A null or empty path shows the failure toast and skips both the preview and the upload.
        if(TextUtils.isEmpty(filePath)){
            ToastUtils.show(this, getString(R.string.tips_upPic_filad));
            return ;
        }
        // The preview changes before the upload result is known, so a failed upload still leaves
        // the new image on screen.
        GlideHelper.loadImage(pictureView, filePath);
        // Progress updates are ignored; only the business callback's onSuccess acts on the reply.
        HttpAction.getInstance().uploadFile ( "qlavatar" , filePath , new UIProgressRequestListener () {
            @Override
            public void onProgressUpdate(long downloaded, long total, boolean isDone) {

            }
        } , new HttpBusinessCallback() {
            @Override public void onSuccess(String result ) {
                super.onSuccess (result );
                // If parsing yields a null model, both the toast and the IM update are skipped.
                CommonModel commonModel = JsonUtil.fromJson (result , CommonModel.class );
                // The toast and the IM call are posted to the main thread, whichever thread
                // delivers this callback.
                PictureViewer.this.runOnUiThread (() -> {
                    if(commonModel != null) {
                        // The code from the reply decides success, and that same result picks the
                        // success or failure toast.
                        boolean uploaded = HttpFunction.isSuccess(commonModel.code);
                        ToastUtils.show(PictureViewer.this, uploaded ? R.string.tips_upPic_success : R.string.tips_upPic_filad);
                        // 更新头像
                        if(uploaded && !UserInfoMannager.INSTANCE.isSpecialUser()) {
                            // Passes the file address the server returned in message.
                            // Special users keep their IM image unchanged.
                            ImMannager.getInstance().setProfileImageUrl(commonModel.message);
                        }
                    }
                } );
            }
        } );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Forwards every result to the picker helper after the superclass has handled it; this is how
     * a picked image reaches the MediaCallback set up in setViewData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picPickHelper != null)
            picPickHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook follows it, so the measured
        // span covers the superclass setup.
        NBSTraceEngine.startTracing(PictureViewer.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records each key press with the class name before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PictureViewer.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PictureViewer.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PictureViewer.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(PictureViewer.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PictureViewer.class.getName());
        super.onStop();
    }
}
