/*
 * Wraps an IM image message for the chat list and also builds outgoing image messages. While a
 * message is sending or has failed, bindView shows the local file. Once sent, it shows the server
 * thumbnail and makes the container open the original image in a viewer. getContainer restyles the
 * row container every time bindView calls it. The summary is a fixed label.
 */
package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.peiliao.avtivity.PictureViewer;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.view.RoundImageView;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * 图片消息
 */
@NBSInstrumented
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
        // The cast requires element 0 to be an image element.
        TIMImageElem e = (TIMImageElem) this.message.getElement(0);
    }

    /**
     * 显示消息
     *
     * @param viewHolder 容器
     * @param context    上下文
     */
    @Override
    public void bindView(ViewHolder viewHolder, Context context) {
        clearView(viewHolder);

        // Every image view in this row shares one 160 by 120 dp size and is cropped to fill it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 160), ScreenUtils.dip2px(context, 120));

        ImageView imageView;
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        // Any other status adds no image, so the container stays empty after clearView.
        switch (message.status()) {
            case Sending:
            case SendFail:
                imageView = new RoundImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(lp);
                // Before the upload finishes only the local path exists, so the image is loaded
                // from that path.
                GlideHelper.loadImage(imageView, e.getPath());

                clearView(viewHolder);
                getContainer(viewHolder).addView(imageView);
                break;
            case SendSucc:
                // The list can hold several sizes. Only the Thumb entry is displayed, while the
                // Original entry only sets the click action, so the viewer opens the full-size
                // URL.
                for (final TIMImage img : e.getImageList()) {
                    imageView = new RoundImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(lp);
                    if (img.getType() == TIMImageType.Thumb) {
                        GlideHelper.loadImage(imageView, img.getUrl());
                        getContainer(viewHolder).addView(imageView);
                    }
                    if (img.getType() == TIMImageType.Original) {
                        getContainer(viewHolder).setOnClickListener(v -> openViewer(img.getUrl(),context ));
                    }
                }
                break;
        }
        showStatus(viewHolder);

    }

    @Override
    public RelativeLayout getContainer(ViewHolder viewHolder) {
        RelativeLayout viewGroup = super.getContainer(viewHolder);
        viewGroup.setBackgroundResource(R.color.transparent);
        viewGroup.setPadding(0, 0, 0, 0);

        viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.GONE);
        viewHolder.getView(R.id.ivRightFlag).setVisibility(View.GONE);

        // Received images get an 8dp left margin. The cast assumes a LinearLayout parent.
        if (!message.isSelf()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dip2px(App.getContext(), 8), 0, 0, 0);
            viewGroup.setLayoutParams(layoutParams);

        }

        return viewGroup;
    }

    /**
     * 发送消息
     *
     * @param path     图片路径
     * @param original 是否原图
     */
    public ImageMessage(String path, boolean original) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Uses level 0 when the original is requested and 1 otherwise.
        elem.setLevel(original ? 0 : 1);
        message.addElement(elem);
    }

    private void openViewer(String id,Context context) {
        // Passes the image URL as the second argument and an empty string as the third.
        PictureViewer.startViewer(context,id, "");
    }

    /**
     * 获取消息摘要
     */
    @Override
    public String getSummary() {
        return "图片";
    }
}
