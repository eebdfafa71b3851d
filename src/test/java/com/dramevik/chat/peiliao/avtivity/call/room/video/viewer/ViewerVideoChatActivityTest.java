package com.dramevik.chat.peiliao.avtivity.call.room.video.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.call.room.video.asb.AbsVideoChatActivity;
import com.dramevik.chat.peiliao.avtivity.call.CallPeer;
import com.dramevik.chat.peiliao.avtivity.call.StartVideoCallFragment;
import com.dramevik.chat.peiliao.avtivity.call.ViewerCallEndActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

/** Jobs 26, 28 and 29 from the viewer's side: calling an anchor, the paid call, hanging up. */
@RunWith(RobolectricTestRunner.class)
public class ViewerVideoChatActivityTest {

    private static final String ANCHOR = "10001";

    @Before
    public void backend() {
        ShadowLog.stream = System.out;
        Backend.server();
        // the ringtone: Robolectric's player plays any source for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theViewerCallsAnAnchorWhoAnswersPaysPerMinuteAndHangsUp() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        ViewerVideoChatActivity room = call(tabs, ANCHOR);
        Backend.waitUntil(() -> room.getSupportFragmentManager().findFragmentById(R.id.fgCallCotainer) instanceof StartVideoCallFragment);
        Backend.waitUntil(() -> CallPeer.lastSignal(Backend.VIEWER_UID, ANCHOR, 10007) != null);

        // the anchor answers: the server gives the call its flag, the anchor sends it and joins the channel
        String flag = CallPeer.post("api/call/status", new FormBody.Builder().add("uid", Backend.VIEWER_UID).add("auid", ANCHOR)
                .add("code", "2").add("pub_id", "").add("isFromLiver", "0").build()).getAsJsonObject("data").get("flag").getAsString();
        CallPeer.sendAs(ANCHOR, Backend.VIEWER_UID, 10008, "{\"flagId\":\"" + flag + "\"}");
        Backend.waitUntil(() -> room.findViewById(R.id.rlVdioContent).getVisibility() == View.VISIBLE);
        CallPeer.rtc(ANCHOR, ANCHOR + "0", true);

        double before = Backend.server().coins(Backend.VIEWER_UID);
        Backend.waitUntil(() -> Backend.server().coins(Backend.VIEWER_UID) == before - 10);

        room.findViewById(R.id.btn_Close).performClick();
        CallPeer.confirmTip(room);
        Backend.waitUntil(room::isFinishing);
        CallPeer.rtc(ANCHOR, ANCHOR + "0", false);
        Intent end = shadowOf(room).getNextStartedActivity();
        assertEquals(ViewerCallEndActivity.class.getName(), end.getComponent().getClassName());

        // job 29: the viewer rates the anchor five stars
        ViewerCallEndActivity rating = Robolectric.buildActivity(ViewerCallEndActivity.class, end).setup().get();
        TabLayout levels = rating.findViewById(R.id.tabCommend);
        ViewPager pages = rating.findViewById(R.id.viewpager);
        Backend.waitUntil(() -> pages.getAdapter().getCount() == 5);
        levels.getTabAt(4).select();
        rating.findViewById(R.id.btOk).performClick();
        Backend.waitUntil(rating::isFinishing);
        assertEquals("Thanks for your review", ShadowToast.getTextOfLatestToast());
    }

    /** The call button of an online user in the home lists (SubHomePageFragment's OnlineUserAdapter listener). */
    static ViewerVideoChatActivity call(TabMenuActivity tabs, String anchor) {
        AbsVideoChatActivity.Companion.start(tabs, anchor, "", true, null);
        return Robolectric.buildActivity(ViewerVideoChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }
}
