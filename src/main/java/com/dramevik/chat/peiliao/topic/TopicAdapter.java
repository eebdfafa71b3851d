/*
 * Feeds a RecyclerView an endless loop of topic labels. setTopics swaps in the list, and
 * setSelectedIndex marks one adapter position as highlighted; both rebind everything. getItemCount
 * reports a huge count, and onBindViewHolder maps each position back into the real list with
 * modulo, styling the selected position differently.
 */
package com.dramevik.chat.peiliao.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.TopicModel;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.topicViewHolder> {
    private Context context;
    /**
     * Held by reference and not copied, so the caller's later changes show up on the next bind.
     */
    private List<TopicModel> topics;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, since adapter positions are never negative, so nothing is
     * highlighted at first.
     */
    private int selectedIndex=-1;

    public TopicAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public void setTopics(List<TopicModel> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A non-empty list reports Integer.MAX_VALUE items so the list scrolls endlessly. An
        // empty list reports none, since the modulo below would divide by zero.
        return topics==null||topics.isEmpty()?0:Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public topicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.listitem_topic,parent,false);
        return new topicViewHolder(view);
    }

    /**
     * The index is a raw adapter position, not an index into topics.
     */
    public void setSelectedIndex(int index) {
        selectedIndex=index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull topicViewHolder holder, int position) {
        // Wraps the position into the real list; with 5 topics, position 12 gives 12 % 5 = 2, the
        // third topic.
        int r_pos=position%topics.size();

        // Compares the raw position, so only that single row is highlighted, not the other repeats
        // of the same topic.
        if(position==selectedIndex) {
            holder.textView.setBackgroundResource(R.drawable.rect_rounded_arc_292929_fe4f38);
            holder.textView.setTextColor(ContextCompat.getColor(context,R.color.white));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context,R.color.color_white_alpha50));
            holder.textView.setBackgroundResource(R.drawable.rect_rounded_arc_292929);
        }
        holder.textView.setText(topics.get(r_pos).getContents());
    }

    public class topicViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        public topicViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.tv_topic);
        }
    }
}
