/*
 * Response model that adds a typed list payload to the shared status fields of CommonModel.
 */
package com.dramevik.chat.model.base;

import java.util.List;

/**
 * 描述：公共列表数据
 */

public class CommonListResult<T> extends CommonModel {

    public List<T> data;

    public boolean hasData() {

        // A null list and an empty list both count as no data.
        return data != null && data.size() > 0;
    }
}
