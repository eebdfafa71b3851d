// Stand-in for the Shanyan one-key login SDK: ShanYanCustomInterface (a custom view on the auth page was tapped).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
