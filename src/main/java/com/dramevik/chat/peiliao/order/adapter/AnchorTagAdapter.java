/*
 * Shows selectable tags from TagItemBean items and lets the user pick at most maxCount of them. A
 * tag's colours follow the item's own selected flag, while the chosen ids are kept separately in
 * selectedIds as strings. toggleSelection updates both and redraws the list, then tells the
 * optional onSelectedListener whether any id is still chosen. joinSelectedIds turns the chosen ids
 * into one comma-separated string.
 */
package com.dramevik.chat.peiliao.order.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.TagItemBean;
import com.dramevik.chat.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnchorTagAdapter extends CommonAdapter<TagItemBean> {

    private onSelectedListener listener;
    /**
     * Ids in the order they were picked, stored as "" + id, so removal matches by string equality.
     */
    private List<String> selectedIds;
    /**
     * Upper bound on selectedIds.size(); a pick past it is refused with a toast.
     */
    private int maxCount = 3;


    public AnchorTagAdapter(Context context, int layoutId, List<TagItemBean> list) {
        super(context, layoutId, list);
        selectedIds = new ArrayList<>();
    }

    /**
     * Ids are joined in pick order with a comma between them and none at the end, e.g. ["4","9"]
     * gives "4,9"; an empty selection gives an empty string.
     */
    public String joinSelectedIds() {
        String result = "";
        int length = selectedIds.size();
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                result = result + selectedIds.get(i);
            } else {
                result = result + selectedIds.get(i) + ",";
            }
        }
        return result;
    }

    public void setListener(onSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convert(final ViewHolder holder, final TagItemBean item, final int position) {
        TextView tvTag = holder.getView(R.id.tv_tag);
        tvTag.setText(item.getName());
        // Both branches set the text colour and the background, so a recycled view never keeps the
        // look of its previous tag.
        if (item.isSelected()) {
            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvTag.setBackgroundResource(R.drawable.rect_rounded_arc_9c32ff);
        } else {
            tvTag.setBackgroundResource(R.drawable.rect_rounded_arc_f0f0f0);
            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.color_9B9B9B));
        }


        //选中高亮
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag is read at tap time, and toggleSelection uses it to decide
                // between removing and adding.
                toggleSelection(position, item.isSelected());
            }
        });


    }

    private void toggleSelection(int position, boolean isSelect) {
        // Guards against a position captured at bind time that now lies past the end of the list.
        if (position >= mDatas.size()) {
            return;
        }
        boolean isEmpty = false;
        if (isSelect) {
            selectedIds.remove("" + mDatas.get(position).getId());
            mDatas.get(position).setSelected(false);
            notifyDataSetChanged();
        } else {
            // At the limit nothing changes; with 3 tags chosen, a fourth tap only shows
            // select_count_tips.
            if (selectedIds.size() >= maxCount) {
                ToastUtils.show(mContext, mContext.getString(R.string.select_count_tips));
            } else {
                selectedIds.add("" + mDatas.get(position).getId());
                mDatas.get(position).setSelected(true);
                notifyDataSetChanged();
            }
        }
        // The listener is told after every call that passes the bounds check, a refused pick
        // included, with isEmpty true only when no id remains.
        if (listener != null) {
            if (selectedIds.size() == 0) {
                isEmpty = true;
            }
            listener.onSelectionChanged(isEmpty);

        }
    }

    public interface onSelectedListener {
        void onSelectionChanged(boolean isEmpty);
    }


}
