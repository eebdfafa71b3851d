/*
 * Binds gift entries into a grid and drives both the selection effect and the send request.
 * setSelection records the selected position. When the row at that position is next bound, convert
 * enlarges it, shrinks the previous selection and calls the listener. Gifts whose cid is "1" send
 * a multi-hit count from App.multiLick; all others send "1". Gift ids "1000" and "1001" use
 * built-in images instead of loading img.
 */
package com.dramevik.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.ViewUtil;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.model.GiftModel2;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * [礼物列表适配器]
 */
@NBSInstrumented
public class GiftViewAdapter extends CommonAdapter<GiftModel2.DataBean.GrabsBean> {
    private String emptyText = "";
    //多连击
    private int multiIndex = 0;
    private boolean selected;
    private int selectedPosition;
    /**
     * Starts at -1, so the first selection at any real position differs from it and animates.
     */
    private int lastSelectedPosition = -1;//上一次点击的位置
    private OnClickItemListener itemListener;
    /**
     * These four views belong to the currently enlarged item, so animateUnselect can reverse it;
     * giftView null means nothing has been enlarged yet.
     */
    private View giftView = null;
    private View numView = null;
    private View picView = null;
    private View rootView = null;
    private int rowCount;
    private int columnCount;

    public GiftViewAdapter(Context context, int layoutId, List<GiftModel2.DataBean.GrabsBean> data, int _columnCount, int _rowCount, OnClickItemListener listener) {
        super(context, layoutId, data);
        mDatas = data;
        itemListener = listener;
        columnCount = _columnCount;
        rowCount = _rowCount;
    }

    @Override
    protected void convert(ViewHolder holder, final GiftModel2.DataBean.GrabsBean model, int position) {

        View root = holder.itemView.findViewById(R.id.giftView);
        TextView strName = (TextView) holder.itemView.findViewById(R.id.strName);
        TextView strPic = (TextView) holder.itemView.findViewById(R.id.strPic);

        View rootView = holder.itemView.findViewById(R.id.rootGiftView);
        // Animates only when the selection moves to a new position; rebinding the same selected
        // row leaves it enlarged instead of replaying the effect.
        if (selectedPosition == position && selected) {
            if (selectedPosition != lastSelectedPosition) {//选择了下一个item
                Log.d("GiftViewAdapter", "convert clickTemp" + selectedPosition + "  position" + position + "    lastSelectPos" + lastSelectedPosition);
                animateSelect(rootView, root, strName, strPic, position);
            }
        }
        // Each bind of the selected position calls the listener again. For cid "1" the count is
        // App.multiLick at multiIndex, which stays 0 in this class.
        if (model.getCid() != null && model.getCid().equals("1")) {
            if (selectedPosition == position && selected) {
                holder.setText(R.id.strNum, String.format("x%s", App.multiLick.get(multiIndex)));
                //多连击发送
                if (itemListener != null) {
                    itemListener.onItemClick(App.multiLick.get(multiIndex), model);
                }
            }
        } else {
            if (selectedPosition == position && selected) {
                //送礼物请求
                if (itemListener != null) {
                    itemListener.onItemClick("1", model);
                }
            }
        }
        holder.setVisible(R.id.iv_lock,false);
        holder.setText(R.id.strName, model.getGrab_name());
        holder.setText(R.id.strPic, model.getGrab_price());
        // Id 1000 shows a drawable and clears the price icon, 1001 shows a dice image, and every
        // other id loads img through Glide.
        switch (model.getId()) {
            case "1000":
                ((TextView) holder.getView(R.id.strPic)).setCompoundDrawables(null, null, null, null);
                holder.setImageDrawable(R.id.giftView, ContextCompat.getDrawable(mContext, R.drawable.pangxie));
                break;
            case "1001":            //投骰子
                // Shows the price up to its first dot, so "20.00" becomes "20"; the else branch
                // covers a price made only of dots, for which split returns an empty array.
                if (model.getGrab_price().split("\\.").length > 0) {
                    ((TextView) holder.getView(R.id.strPic)).setText(model.getGrab_price().split("\\.")[0]);
                } else {
                    ((TextView) holder.getView(R.id.strPic)).setText(model.getGrab_price());
                }
                Bitmap bitmap = loadDiceBitmap(6);
                holder.setImageBitmap(R.id.giftView, bitmap);
                break;
            default:
                GlideHelper.loadImage((ImageView) holder.getView(R.id.giftView), model.getImg());
                break;
        }
    }

    public interface OnClickItemListener {
        void onItemClick(String clickType, GiftModel2.DataBean.GrabsBean grab);
    }

    /**
     * Reads /assets/vip/dice<num>.png as a class resource and decodes it, closing the stream in
     * finally whatever decoding does.
     */
    private Bitmap loadDiceBitmap(int num) {
        InputStream in = GiftViewAdapter.class
                .getResourceAsStream("/assets/vip/dice" + num + ".png");
        try {
            return NBSBitmapFactoryInstrumentation.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    //选中动画
    private void animateSelect(View rootGiftView, View giftView, View strNum, View strPic, int currentSelectPos) {
        // Shrinks the previous selection first, then records this item's views as current so the
        // next selection can reverse them. The gift image scales from 1x to 1.4x and rises 9dp
        // over 250 ms, pivoting on its bottom centre, while the number view fades in.
        rootGiftView.setBackgroundResource(R.drawable.room_img_kuang_n);

        if (this.giftView != null) animateUnselect();
        lastSelectedPosition = currentSelectPos;
        this.giftView = giftView;
        this.numView = strNum;
        this.picView = strPic;
        this.rootView = rootGiftView;
        float h = ViewUtil.dp2px(9f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(giftView, "translationY", 0, -h);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftView, "scaleX", 1f, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftView, "scaleY", 1f, 1.4f);

        // An unmeasured view would pivot at 0,0. Measuring it against a loose 10000px limit gives
        // it a size, so it grows upward from its bottom centre.
        if (giftView.getMeasuredHeight() == 0)
            giftView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        giftView.setPivotY(giftView.getMeasuredHeight());
        giftView.setPivotX(giftView.getMeasuredWidth() / 2f);


        AnimatorSet as = new AnimatorSet();
        as.play(scaleY).with(scaleX).with(translationY);
        as.setDuration(250);

        as.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(strNum, "alpha", 0, 1f);
        alpha.setDuration(250);
        alpha.start();
    }

    //恢复原来的大小动画
    private void animateUnselect() {
        // Plays the select animation backwards on the stored views, so rootView, giftView and
        // numView must already be set; the caller checks this through giftView.
        rootView.setBackgroundResource(R.drawable.shape_00000000);
        float h = ViewUtil.dp2px(9f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(giftView, "translationY", -h, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftView, "scaleX", 1.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftView, "scaleY", 1.4f, 1f);
        giftView.setPivotX(giftView.getMeasuredWidth() / 2f);
        giftView.setPivotY(giftView.getHeight());
        AnimatorSet as = new AnimatorSet();
        as.play(scaleY).with(scaleX).with(translationY);
        as.setDuration(250);
        as.start();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(numView, "alpha", 1f, 0f);
        alpha.setDuration(250);
        alpha.start();
    }

    /**
     * Only xxx and s are used: xxx becomes the selected position and s switches selection on; pos
     * and mData are ignored. The change shows when the adapter next binds that row.
     */
    public void setSelection(int pos, int xxx, boolean s, String mData) {
        this.selectedPosition = xxx;
        this.selected = s;
    }

}
