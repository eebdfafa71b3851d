/*
 * A CommonAdapter typed for InterestedModel rows, whose constructor hands the superclass a null
 * context, layout id 0 and a null list.
 */
package com.dramevik.chat.peiliao.adapter;

import com.dramevik.chat.peiliao.model.InterestedModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MaybeInterestedAdapter extends CommonAdapter<InterestedModel> {
    @Override
    protected void convert(ViewHolder holder, InterestedModel interestedModel, int position) {
    }

    /**
     * Protected, so only subclasses and same-package code can call it.
     */
    protected MaybeInterestedAdapter() {
        super(null, 0, null);
    }
}
