/*
 * Binds official notices into a RecyclerView list. The time label depends on how pubtime, in
 * seconds, relates to today according to getDayOffset. Notices without an image show the icon and
 * the text-only block; notices with one show the bottom block and the image with rounded corners.
 */
package com.dramevik.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.model.SystemmsgModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OfficialNoticeAdapter extends CommonAdapter<SystemmsgModel> {
    public OfficialNoticeAdapter(Context context, int layoutId, ArrayList<SystemmsgModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SystemmsgModel item, int position) {
        // An offset of -1 uses the chat_yesterday format string, 0 uses plain HH:mm, and anything
        // else uses the chat_time format.
        if (getDayOffset(item.getPubtime()) == -1) {
            holder.setText(R.id.tv_official_notice_time, Utility.formatDate (mContext.getString (R.string.chat_yesterday), item.getPubtime()));
        } else if (getDayOffset(item.getPubtime()) == 0) {
            holder.setText(R.id.tv_official_notice_time, Utility.formatDate ("HH:mm", item.getPubtime()));
        } else {
            holder.setText(R.id.tv_official_notice_time, Utility.formatDate (mContext.getString (R.string.chat_time), item.getPubtime()));
        }
        // An empty img selects the text-only block with the launcher icon; any other value shows
        // the bottom block and hides the icon.
        if (item.getImg().isEmpty()) {
            holder.setVisible(R.id.rl_only_content,true);
            holder.setVisible(R.id.ll_bottom,false);
            holder.setVisible(R.id.iv_official_notice_head,true);
        } else {
            holder.setVisible(R.id.iv_official_notice_head,false);
            holder.setVisible(R.id.rl_only_content,false);
            holder.setVisible(R.id.ll_bottom,true);
        }
        GlideHelper.loadImage ((ImageView) holder.getView(R.id.iv_official_notice_head),R.mipmap.ic_launcher);
        holder.setText(R.id.tv_official_notice_title, item.getTitle());
        TextView tv = (TextView) holder.getView(R.id.tv_official_notice_content);
        if (item.getContent().isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getContent());
        }
        // Both content views receive the same text, whichever block is visible.
        holder.setText(R.id.tv_official_notice_content, item.getContent());
        holder.setText(R.id.tv_content, item.getContent());
        ImageView iv = (ImageView) holder.getView(R.id.iv_href);
        if (item.getImg() != null && !item.getImg().equals("")) {
            iv.setVisibility(View.VISIBLE);
            GlideHelper.loadRoundedImage(iv,item.getImg(),10);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    //获取时间间隔
    public int getDayOffset(long _date) {
        // Returns -1 for yesterday, 0 for today and 1 otherwise, with _date in seconds. Within one
        // year it subtracts day-of-year numbers, so day 40 seen on day 41 gives -1. Across years
        // an earlier year gives 1 and a later year gives 0, so 31 December seen on 1 January
        // counts as 1, not yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(_date * 1000L));
        int i;
        if (calendar2.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            i = calendar2.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
        } else {
            i = calendar2.get(Calendar.YEAR) < calendar.get(Calendar.YEAR) ? 1 : 0;
        }

        if (i == -1) {
            return -1;
        } else if (i == 0) {
            return 0;
        } else {
            return 1;
        }

    }

}
