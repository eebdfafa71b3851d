// Stand-in for the LINE SDK's login entry (com.linecorp.linesdk.auth.LineLoginApi): no LINE service is reached.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    /** Action of the login screen intent; nothing on the device answers it. */
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    /** Extras of a result intent that a test builds to play a signed-in LINE user. */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PICTURE_URL = "pictureUrl";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra("channelId", channelId);
    }

    /** Cancelled, unless the result intent carries a user id (set by a test). */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String userId = intent == null ? null : intent.getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        String picture = intent.getStringExtra(EXTRA_PICTURE_URL);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(userId,
                intent.getStringExtra(EXTRA_DISPLAY_NAME), picture == null ? null : Uri.parse(picture)));
    }
}
