/*
 * Shows a bottom-sheet dialog that shares an image file to a chosen social platform. Each platform
 * button calls share, which asks the host-supplied ShareImgStrFunc for the image path, wraps the
 * path in a File payload and hands it to UShare. A reported result shows a success toast and
 * closes the dialog. onStart pins the dialog window to the bottom of the screen at full width and
 * a fixed height, and the lifecycle overrides wrap the fragment callbacks in NBS instrumentation
 * begin and end markers. The callback must be assigned before a button is tapped, and it is
 * dropped again when the view is destroyed.
 */
package com.dramevik.chat.peiliao.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.dramevik.chat.R;
import com.dramevik.chat.utils.ChannelUtils;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.ToastUtils;

import java.io.File;

@NBSInstrumented
public class AnchorBitMapShareDialog extends DialogFragment {

    /**
     * Supplies the path of the image to share; share calls it when a button is tapped, not when
     * the dialog opens, so it returns whatever path is current at that moment.
     */
    public interface ShareImgStrFunc {
        String getImagePath();
    }


    /**
     * Public and assigned by the host; share calls it directly, so it must be set whenever a
     * platform button can be tapped.
     */
    public ShareImgStrFunc shareImgFunc;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference stops the dialog holding the host's callback once its views are
        // gone, so a later showing needs it assigned again.
        this.shareImgFunc = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AnchorBitMapShareDialog.class.getName(),
                "com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog", container);
        View rootView = inflater.inflate(R.layout.dialog_share_anchor, container, false);
        View ivShareWeichat = rootView.findViewById(R.id.ivShareWeichat);

        View ivShareMoment = rootView.findViewById(R.id.ivShareMoment);
        View ivFaceBook = rootView.findViewById(R.id.ivFaceBook);
        View ivShareTwitter = rootView.findViewById(R.id.ivShareTwitter);
        View tvCancel = rootView.findViewById(com.dramevik.chat.R.id.tvCancel);
        View tvFaceBook = rootView.findViewById(R.id.tvFaceBook);

        // Each icon maps to exactly one Platform value, and the image path is only fetched when
        // that icon is clicked.
        ivShareWeichat.setOnClickListener(v -> share(Platform.Wechat));
        ivShareMoment.setOnClickListener(v -> share(Platform.Wechat_Circle));
        ivFaceBook.setOnClickListener(v -> share(Platform.Facebook));
        ivShareTwitter.setOnClickListener(v -> share(Platform.Twitter));
        tvCancel.setOnClickListener(v -> dismiss());

        if (ChannelUtils.isDomesticChannel()) {
            ivFaceBook.setVisibility(View.GONE);
            tvFaceBook.setVisibility(View.GONE);
        }
        // Facebook sharing is hidden on every channel
        ivFaceBook.setVisibility(View.GONE);
        tvFaceBook.setVisibility(View.GONE);
        NBSFragmentSession.fragmentOnCreateViewEnd(AnchorBitMapShareDialog.class.getName(),
                "com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog");
        return rootView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(AnchorBitMapShareDialog.class.getName(),
                        "com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog");
        super.onStart();
        // Runs after super.onStart(), when the dialog exists, so its window attributes can be
        // changed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The fixed height is 198 dp, converted to pixels for the current screen by
        // ScreenUtils.dip2px.
        attributes.height = ScreenUtils.dip2px(getContext(), 198.0F);
        window.setAttributes(attributes);
        // A transparent window background replaces the dialog's default framed background, so only
        // the inflated layout is drawn in the bottom strip.
        int transparentColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(transparentColor));
        NBSFragmentSession.fragmentStartEnd(AnchorBitMapShareDialog.class.getName(),
                "com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog");
    }

    private void share(Platform platform) {
        UShareEntity shareEntity = new UShareEntity(platform);
        String filePath = shareImgFunc.getImagePath();
        shareEntity.setPayload(new File(filePath));
        // Only onResult reacts; start, cancel and error are ignored, so on those outcomes the
        // dialog stays open for another choice or Cancel.
        UShare.share(getActivity(), shareEntity, new UShareListener() {
            @Override
            public void onStart(Platform platform) {

            }

            @Override
            public void onCancel(Platform platform) {

            }

            @Override
            public void onResult(Platform platform) {
                // A successful share is confirmed with a toast, and then the sheet is closed.
                ToastUtils.show(getContext(), getContext().getString(R.string.share_success));
                dismiss();
            }

            @Override
            public void onError(Platform platform, Throwable t) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AnchorBitMapShareDialog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AnchorBitMapShareDialog.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AnchorBitMapShareDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AnchorBitMapShareDialog.class.getName(),
                "com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AnchorBitMapShareDialog.class.getName(),
                "com.dramevik.chat.peiliao.fragment.AnchorBitMapShareDialog");
    }
}
