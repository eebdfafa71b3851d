package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 55: applying for anchor certification from the me tab: the form's first checks, and an application under review. */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    private static IdentityAuthActivity open(String account, String password) {
        TabMenuActivity tabs = Backend.loginAs(account, password);
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.mineCertifyView).performClick();
        return Robolectric.buildActivity(IdentityAuthActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theFormAsksForACoverFirstAndTheIdCardsBeforeSending() {
        IdentityAuthActivity apply = open(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        apply.findViewById(R.id.grb_apply_entry_next).performClick();
        assertEquals(apply.getString(R.string.tip_first_upload_cover_please), ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.btnGotoIdentity).performClick();
        assertEquals(apply.getString(R.string.please_upload_id_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApplicationUnderReviewShowsTheServiceWeChatId() {
        String viewer = Accounts.newViewer();
        Accounts.post("api/anchor/apply", "uid", Accounts.uidOf(viewer), "cardid", "A123456789012345", "cardname", "Nina",
                "cellphone", "0911222333", "weixin", "nina", "photo", "", "cover", "", "sign", "hi", "tab", "1", "audio", "");
        IdentityAuthActivity applied = open(viewer, Accounts.PASSWORD);
        assertEquals(View.VISIBLE, applied.findViewById(R.id.includeIdentityMsg).getVisibility());
        TextView tips = applied.findViewById(R.id.tv_applied_success_tips);
        Backend.waitUntil(() -> tips.getText().toString().equals(applied.getString(R.string.apply_success_tips, "service_helper")));
    }
}
