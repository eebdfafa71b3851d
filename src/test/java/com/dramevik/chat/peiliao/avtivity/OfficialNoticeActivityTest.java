/*
 * Publishes ten notices, one linked to profile 10001 and nine with a web link. It then opens the
 * notices screen from the message tab header, checks one page of ten, loads the next page, and
 * checks where rows lead. The row helper searches only laid-out children, so a row must be
 * scrolled into view before it can be found. The counts 1 + 10 and 1 + 12 include one adapter item
 * besides the notices.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.fragment.NewChatPrivateFragmentTest;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the official notices, opened from the message tab's header, ten a page, each row opening its link or profile. */
@RunWith(RobolectricTestRunner.class)
public class OfficialNoticeActivityTest {

    /**
     * Finds a laid-out row by its title; rows that are not laid out are not children and are not
     * searched.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_official_notice_title);
            if (text != null && title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        // Failing with the title shows which row was missing.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theHeaderOpensTheNoticesPageByPageAndRowsOpenTheirLinkOrProfile() {
        Backend.server().publishNotice("Meet Mia", "", "Say hello", 10001);
        for (int i = 1; i <= 9; i++) {
            // These nine carry a link to the server's web/notice page and no profile id (0).
            Backend.server().publishNotice("Notice " + i, Backend.server().baseUrl() + "web/notice", "", 0);
        }
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        NewChatPrivateFragmentTest.messageTab(tabs);
        Backend.waitUntil(() -> tabs.findViewById(R.id.ll_notice_root) != null);
        tabs.findViewById(R.id.ll_notice_root).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        OfficialNoticeActivity notices = Robolectric.buildActivity(OfficialNoticeActivity.class, next).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_official_notice);
        // The first page holds ten notices, which is all ten published here.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 10);

        row(list, "Meet Mia").performClick();
        Intent profile = shadowOf(notices).getNextStartedActivity();
        assertEquals(AnchorInfoActivity.class.getName(), profile.getComponent().getClassName());
        // A notice carrying a profile id opens AnchorInfoActivity with that id as the string extra
        // "uid".
        assertEquals("10001", profile.getStringExtra("uid"));

        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        ((XRecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page brings the total to 12 notices, including "Welcome", which this test
        // does not publish.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12);
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 12 is scrolled to first, so the "Welcome" row is laid out and row() can find
        // it.
        row(list, "Welcome").performClick();
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity receives its target as a serialized WebTransportModel, whose url must point
        // at the server's web/welcome.
        WebTransportModel model = (WebTransportModel) web.getSerializableExtra("webTransportModel");
        assertEquals(Backend.server().baseUrl() + "web/welcome", model.url);
    }
}
