/*
 * Forwards every broadcast it receives to its nested listener, if one is set, without reading the
 * intent.
 */
package com.quararen.googlepay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver{
    private IabBroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is ignored.
        if(listener!=null){
            listener.onBroadcastReceived();
        }
    }

    public interface IabBroadcastListener{
        void onBroadcastReceived();
    }
}
