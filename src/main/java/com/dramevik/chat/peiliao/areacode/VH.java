/*
 * Holds one country row and looks up its flag, name and code views by id once; the fields are
 * package-visible, so adapters in this package bind them directly.
 */
package com.dramevik.chat.peiliao.areacode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.chat.R;

class VH extends RecyclerView.ViewHolder {
    ImageView flagView;
    TextView nameView;
    TextView codeView;

    VH(View itemView) {
        super(itemView);
        flagView = itemView.findViewById(R.id.iv_flag);
        nameView = itemView.findViewById(com.dramevik.chat.R.id.tv_name);
        codeView = itemView.findViewById(R.id.tv_code);
    }
}
