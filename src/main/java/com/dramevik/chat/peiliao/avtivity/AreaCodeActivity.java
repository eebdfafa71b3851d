/*
 * Shows the activity_area_code layout on top of the common BaseActivity setup and adds no
 * behaviour of its own.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.os.Bundle;

import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseActivity;

public final class AreaCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code);
    }

}
