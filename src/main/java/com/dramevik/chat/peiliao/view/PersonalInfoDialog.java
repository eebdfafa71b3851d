/*
 * Shows a centered dialog where the user sets a cover image and a signature, and sees the how_pay
 * value. Opening the dialog binds the views and calls getUserCover to prefill the signature, the
 * how_pay text and the cover. A tap on the cover opens a picker; onActivityResult crops the picked
 * image, saves it and uploads it. The confirm button sends the signature and coverPath through
 * updateSignature. coverPath carries the cover between these steps, and each network callback
 * moves its view work onto the UI thread.
 */
package com.dramevik.chat.peiliao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dramevik.chat.R;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonModel;
import com.dramevik.chat.model.base.CommonParseModel;
import com.dramevik.chat.model.uploadPicModle;
import com.dramevik.chat.peiliao.model.ChattingCoverDetailModel;
import com.dramevik.chat.peiliao.profile.ProfileEditActivity;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.quararen.json.JsonUtil;
import com.quararen.ut.MainThreadHelper;
import com.dramevik.chat.utils.PictureObtain;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.utils.Utility;
import com.dramevik.chat.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import java.io.File;

public class PersonalInfoDialog extends DialogFragment {


    /**
     * Non-null only while the views are bound: set in onCreateDialog and cleared in onDestroyView,
     * so callbacks can check it before touching views.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_upload_cover)
    ImageView ivUploadCover;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.et_coins)
    TextView etCoins;
    @BindView(R.id.btn_open_chatting_state)
    GradientRoundButton btnOpenChattingState;
    private Activity activity;
    private PictureObtain pictureObtain;
    /**
     * Can hold three things: the path loaded from getUserCover, a local file path after a crop,
     * or the value the server returns from uploadCover. updateSignature sends whichever is
     * current.
     */
    private String coverPath = null;
    /**
     * Target of the crop output; set when a crop starts, and read in the 264 branch when the crop
     * result carries no bitmap.
     */
    private Uri imageUri;
    private PersonalEdit personalEdit;

    /**
     * Parses the reply as a CommonParseModel of ChattingCoverDetailModel. A success code fills the
     * how_pay text, the signature and the preview; any other code toasts the server message, opens
     * ProfileEditActivity and closes this dialog.
     */
    private void loadCoverDetail() {

        HttpAction.getInstance().getUserCover(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<ChattingCoverDetailModel> model = (CommonParseModel<ChattingCoverDetailModel>) JsonUtil.fromJson(result, new TypeToken<CommonParseModel<ChattingCoverDetailModel>>() {
                }.getType());

                // An unparseable reply, or a fragment already detached from its activity, is
                // dropped without any message.
                if (model == null || getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(() -> {
                    // The reply can arrive after onDestroyView has unbound the views, which leaves
                    // unbinder null and the view fields cleared.
                    if (unbinder == null) {
                        return;
                    }
                    if (HttpFunction.isSuccess(model.code)) {
                        etCoins.setText(model.data.getHow_pay());
                        etSign.setText(model.data.getSignature());
                        coverPath = model.data.getPath();
                        GlideHelper.loadRoundedImage(ivUploadCover, model.data.getPath(), 10);

                    } else {
                        ToastUtils.show(getContext(), model.message);
                        ProfileEditActivity.Companion.launch(getActivity());
                        dismiss();
                    }
                });

            }
        });
    }

    /**
     * Refuses to save until coverPath is set, then hides the keyboard, shows the shared loading
     * dialog and sends the signature text, which may be empty. Only a success code calls onSaved
     * and only a failure shows the server message; in every case the loading dialog and this
     * dialog close.
     */
    @OnClick(R.id.btn_open_chatting_state)
    public void confimInfo() {

        String signature = etSign.getText().toString();
        if (coverPath == null) {
            ToastUtils.show(getContext(), getString(R.string.tip_set_cover_please));
            return;
        }
        Utility.hideKeyboard(etSign, activity);
        LoadingDialog.getInstance().showLoading(getActivity());
        HttpAction.getInstance().updateSignature(signature, coverPath, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonModel model = JsonUtil.fromJson(result, CommonModel.class);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (model == null) {
                            LoadingDialog.getInstance().dismiss();
                            dismiss();
                            return;
                        }
                        if (HttpFunction.isSuccess(model.code)) {
                            if (personalEdit != null) {
                                personalEdit.onSaved();
                            }
                            LoadingDialog.getInstance().dismiss();
                            dismiss();
                        } else {
                            ToastUtils.show(activity, model.message);
                            LoadingDialog.getInstance().dismiss();
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Here i is the request code and i2 the result code; anything but RESULT_OK is ignored. The
     * 263 and 262 branches start a crop whose result returns as 264, where it becomes the cover.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Bitmap bitmap;
        if (i2 == Activity.RESULT_OK) {
            switch (i) {
                case 263:
                    if (intent != null) {
                        imageUri = pictureObtain.createCropUri();
                        pictureObtain.cropImage(this, intent.getData(), imageUri, 264, 400, 400);
                    }
                    break;
                case 262:
                    imageUri = pictureObtain.getOutputUri(getContext());
                    if (imageUri != null) {
                        // With data in the intent, that data is cropped; with no intent, the image
                        // at imageUri is prepared and cropped from there.
                        if (intent != null) {
                            pictureObtain.cropImage(this, intent.getData(), imageUri, 264, 400, 400);
                        } else {
                            pictureObtain.prepareCrop(getActivity(), imageUri);
                            pictureObtain.cropCapturedImage(this, imageUri, 264, 400, 400);
                        }
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.pression_tips));
                    }
                    break;
                // 裁剪结果
                case 264:
                    // The crop may return a bitmap in the data extra; if not, it is decoded from
                    // the file behind imageUri, and a missing file ends the call with coverPath
                    // unchanged.
                    bitmap = intent != null ? intent.getParcelableExtra("data") : null;
                    if (bitmap == null) {
                        String absolutePath = pictureObtain.getRealPath(getActivity(), imageUri);
                        if (!new File(absolutePath).exists()) {
                            return;
                        }
                        bitmap = pictureObtain.decodeBitmap(absolutePath);
                    }
                    // The saved local path becomes coverPath and the preview until uploadCover
                    // replaces it.
                    coverPath = pictureObtain.saveBitmap(bitmap);
                    GlideHelper.loadRoundedImage(ivUploadCover, coverPath, 30);
                    uploadCover();
                    break;
            }
        }
    }

    /**
     * Uploads the file at coverPath under the name cover, with no progress listener. A success
     * code puts model.message into coverPath; a failure toasts the message and keeps the local
     * path. The loading dialog closes on every path.
     */
    private void uploadCover() {
        LoadingDialog.getInstance().showLoading(getActivity());
        HttpAction.getInstance().uploadFile("cover", coverPath, (UIProgressRequestListener) null, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<uploadPicModle> model = (CommonParseModel<uploadPicModle>) JsonUtil.fromJson(result, new TypeToken<CommonParseModel<uploadPicModle>>() {
                }.getType());

                if (model == null || getActivity() == null) {
                    // With no activity to run on, the loading dialog is closed through
                    // MainThreadHelper instead.
                    MainThreadHelper.post(() -> LoadingDialog.getInstance().dismiss());
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (HttpFunction.isSuccess(model.code)) {
                        coverPath = model.message;
                        LoadingDialog.getInstance().dismiss();

                    } else {
                        ToastUtils.show(activity, model.message);
                        LoadingDialog.getInstance().dismiss();
                    }
                });


            }
        });
    }

    /**
     * onCreateDialog and hideKeyboard both rely on this field being set here first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @OnClick(R.id.iv_upload_cover)
    public void onClickUpCover() {
        pictureObtain.showPicker(getActivity(), this);
    }

    /**
     * Builds the dialog from the activity stored in onAttach. Views are bound before
     * loadCoverDetail starts because its callback tests unbinder; the window is then centered and
     * sized to wrap its content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = activity.getLayoutInflater().inflate(R.layout.peiliao_dialog_personal_info, null);
        Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(inflate);
        dialog.show();
        unbinder = ButterKnife.bind(this, inflate);

        setCancelable(true);

        loadCoverDetail();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        pictureObtain = new PictureObtain();
        return dialog;
    }

    /**
     * Nulling unbinder makes late loadCoverDetail replies skip their view updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Fired by confimInfo once per successful save.
     */
    public interface PersonalEdit {
        void onSaved();
    }

}
