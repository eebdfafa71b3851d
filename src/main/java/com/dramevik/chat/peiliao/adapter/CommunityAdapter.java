/*
 * Shows community entries in a BaseQuickAdapter list built on the fragment_community_item layout,
 * each row with a nickname and a cover image.
 */
package com.dramevik.chat.peiliao.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dramevik.chat.R;
import com.dramevik.chat.model.CommunityModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;

import java.util.List;

public class CommunityAdapter extends BaseQuickAdapter<CommunityModel, BaseViewHolder> {
    public CommunityAdapter(@Nullable List<CommunityModel> data) {
        super(R.layout.fragment_community_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityModel model) {
        helper.setText(R.id.tv_nick_name, model.getNickname());
        // Passes the cover URL to GlideHelper.loadRoundedImage along with 8 and
        // R.drawable.default_cover.
        GlideHelper.loadRoundedImage((ImageView) helper.getView(R.id.iv_cover), model.getCover(), 8,R.drawable.default_cover);
    }
}
