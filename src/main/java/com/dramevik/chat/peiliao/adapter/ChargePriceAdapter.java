/*
 * Lists purchase options as rows showing a coin amount and a USD price, giving the selected row
 * its own border drawable and text colours. Tapping a row makes it the only selected item, reports
 * its Google id and USD price to the onClick2Charge listener, and redraws the list. Selection
 * lives in each GoogleModel's selected flag, so it survives rebinding.
 */
package com.dramevik.chat.peiliao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.model.GoogleModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ChargePriceAdapter extends CommonAdapter<GoogleModel> {

    public ChargePriceAdapter(Context context, int layoutId, List<GoogleModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoogleModel chargeModel, int position) {
        TextView tvSilver = holder.getView(R.id.tv_wallet_diamond);
        TextView tvPrice = holder.getView(R.id.tv_wallet_price);
        tvSilver.setText(chargeModel.getCoin() + mContext.getString(R.string.qiliao_diamond));
        tvPrice.setText(chargeModel.getUsd() + mContext.getString(R.string.price_unit));
        if (chargeModel.isSelected()) {
            holder.getView(R.id.ll_wallet_item).setBackgroundResource(R.drawable.rect_rounded_f0e1ff_border_8000ff_4);
            tvSilver.setTextColor(ContextCompat.getColor(mContext, R.color.color_480689));
            tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_480689));
        } else {
            holder.getView(R.id.ll_wallet_item).setBackgroundResource(R.drawable.rect_rounded_border_dddddd_4);
            tvSilver.setTextColor(ContextCompat.getColor(mContext, R.color.color_313131));
            tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_c4c4c4));
        }
        // Taps do nothing until setChargeListener has been called; the instrumentation calls
        // bracket the handler.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (chargeListener != null) {
                    selectItem(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list shows zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Positions at or past the end are ignored. The loop clears every other flag, so one row stays
     * selected; e.g. tapping position 2 of 4 leaves only item 2 selected. The listener is told
     * before notifyDataSetChanged rebinds every row, which is needed so the previously selected
     * row loses its highlight too.
     */
    private void selectItem(int position) {
        if (position >= getItemCount()) return;
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                mDatas.get(i).setSelected(true);
            } else {
                mDatas.get(i).setSelected(false);
            }
        }
        chargeListener.onPriceSelected(mDatas.get(position).getGoogle_id(),mDatas.get(position).getUsd());
        notifyDataSetChanged();
    }
    private onClick2Charge chargeListener;
    public void setChargeListener(onClick2Charge chargeListener) {
        this.chargeListener = chargeListener;
    }

    public interface onClick2Charge{
        void onPriceSelected(String id,String price);
    }
}
