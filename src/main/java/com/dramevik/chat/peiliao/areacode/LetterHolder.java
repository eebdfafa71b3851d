/*
 * Holds a letter header row; the inflated item view itself must be a TextView, because the
 * constructor casts it.
 */
package com.dramevik.chat.peiliao.areacode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class LetterHolder extends RecyclerView.ViewHolder {
    public final TextView letterView;


    public LetterHolder(View itemView) {
        super(itemView);
        letterView = (TextView) itemView;
    }
}
