/*
 * Binds blacklist entries to RecyclerView rows showing nickname, uid and avatar. When an entry's
 * release button is tapped, the entry is handed back to the supplied callback.
 */
package com.dramevik.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.model.BlackListModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * [黑名单列表适配器]
 */

public class BlackAdapter extends CommonAdapter<BlackListModel> {
    /**
     * May be null; taps on the release button are then ignored.
     */
    private AdapterCallBack callback;

    public BlackAdapter(Context context, int layoutId, List<BlackListModel> data,AdapterCallBack callback) {
        super(context, layoutId, data);
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    protected void convert(ViewHolder holder, final BlackListModel model, int position) {
        holder.setText(R.id.nickname, model.getNickname());
        holder.setText(R.id.tv_uid, model.getUid());
        ImageView headImg = holder.getView(R.id.headImg);
        GlideHelper.loadAvatar(headImg, model.getAvatar());
        holder.setOnClickListener(R.id.btnRelease, (v) -> {
            if (callback!=null){
                callback.onRelease(model);
            }
        });
    }

    /**
     * Implemented by the owner of the list to act on a release tap for one entry.
     */
    public interface AdapterCallBack {
        void onRelease(BlackListModel model);
    }
}
