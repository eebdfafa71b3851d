/*
 * Feeds a RecyclerView of countries, each row showing the flag, name and "+code", and hands the
 * tapped Country to an optional OnPick callback.
 */
package com.dramevik.chat.peiliao.areacode;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.model.Country;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<VH> {

    private ArrayList<Country> countries;
    private LayoutInflater inflater;
    private OnPick onPick;
    /**
     * -1 means keep the height from item_country; any other value overrides each row's layout
     * height.
     */
    private int itemHeight = -1;

    public Adapter(ArrayList<Country> countries, LayoutInflater inflater, OnPick onPick) {
        this.countries = countries;
        this.inflater = inflater;
        this.onPick = onPick;
    }

    @Override
    public int getItemCount() {
        // Sized straight from the list, so the list passed in must not be null.
        return countries.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Country country = countries.get(position);
        holder.flagView.setImageResource(country.flag);
        holder.nameView.setText(country.name);
        holder.codeView.setText("+" + country.code);
        // Applied on every bind; e.g. itemHeight 120 sets each row's LayoutParams height to 120
        // pixels.
        if (itemHeight != -1) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = itemHeight;
            holder.itemView.setLayoutParams(lp);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a null callback a tap does nothing.
                if (onPick != null) {
                    onPick.onPick(country);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new VH(inflater.inflate(R.layout.item_country, parent, false));
    }

}
