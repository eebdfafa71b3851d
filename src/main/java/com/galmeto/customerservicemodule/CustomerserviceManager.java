package com.galmeto.customerservicemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Entry to customer service. The user picks the app to reach the service with; the message is
 * prefilled with who is asking (uid, nickname, avatar) and the device and platform details the
 * service needs.
 */
public class CustomerserviceManager {

    /**
     * @param group  the service group to reach, empty for any
     * @param title  the subject, also the title of the app chooser
     * @param device device and app details
     * @param extra  further details, such as platform and channel
     */
    public static void openCustomerService(Context context, String uid, String nickname, String avatar, String group,
                                           String title, String device, String extra) {
        StringBuilder text = new StringBuilder();
        text.append("uid: ").append(uid).append('\n')
                .append("nickname: ").append(nickname).append('\n')
                .append("avatar: ").append(avatar).append('\n');
        if (!TextUtils.isEmpty(group)) {
            text.append("group: ").append(group).append('\n');
        }
        text.append(device).append('\n').append(extra);

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
