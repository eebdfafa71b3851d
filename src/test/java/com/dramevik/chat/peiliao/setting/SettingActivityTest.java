package com.dramevik.chat.peiliao.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivityTest;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 8: log out from the settings, back to the launcher with the stored user cleared. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutClearsTheStoredUserAndOpensTheLauncher() {
        ShadowLog.stream = System.out;
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                NewUserEditActivityTest.awaitStarted(tabs, SettingActivity.class)).setup().get();

        settings.findViewById(R.id.logoutView).performClick();
        Intent start = NewUserEditActivityTest.awaitStarted(settings, ChatStartActivity.class);
        assertEquals("1", start.getStringExtra("edit"));
        assertTrue(settings.isFinishing());
        assertTrue(tabs.isFinishing());
        assertTrue(TextUtils.isEmpty(UserInfoMannager.instance.getUid()));
        assertEquals("", TIMManager.getInstance().getLoginUser());

        // A cold start now finds no stored user and shows the login panel.
        UserInfoMannager.instance.restoreFromPrefs();
        assertTrue(TextUtils.isEmpty(UserInfoMannager.instance.getUid()));
    }
}
