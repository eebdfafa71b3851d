/*
 * RecyclerView adapter showing BeautyBean items as rows with an icon and a title. A selected item
 * shows its mask icon and white text, the others grey text. A tap on a row reports its position to
 * the click listener.
 */
package com.faceunity.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.bean.BeautyBean;
import com.faceunity.faceunitylibrary.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BeautyItemAdapter extends RecyclerView.Adapter<BeautyItemAdapter.VH> {

    private List<BeautyBean> beans;
    private Context context;

    OnItemClickListener clickListener;

    interface OnItemClickListener {

        void onItemClick(int pos);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so binding can look up colours; RecyclerView always creates a holder before binding
        // it, so this field is set before use.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_beauty_list, parent, false);

        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        BeautyBean bean = beans.get(position);

        holder.nameText.setText(bean.getTitle());
        holder.functionIcon.setImageResource(bean.getIconRes());
        // INVISIBLE keeps the mask's space so rows do not shift, and a change of selection shows
        // only after the row is bound again.
        if (bean.isSelected()) {
            holder.maskIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.maskIcon.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.grey_beau));
        }

        // The listener captures the position at bind time, so after items move the adapter must be
        // notified for taps to report current positions.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return beans == null ? 0 : beans.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no findViewById calls.
     */
    public static class VH extends RecyclerView.ViewHolder {
        TextView nameText;
        CircleImageView functionIcon;
        CircleImageView maskIcon;
        LinearLayout rootLayout;

        public VH(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            functionIcon = itemView.findViewById(R.id.iv_function);
            maskIcon = itemView.findViewById(R.id.iv_mask);
            rootLayout = itemView.findViewById(R.id.ll_root);
        }
    }

}
