/*
 * Checks that the anchor share card fills its name line, its ID line and its two tag rows from a
 * profile fetched over HTTP from the test backend. The host config is fetched with a GET and
 * passed to a new AppConfig, and only then is the profile requested with a POST. Both replies land
 * in one shared list, and waitUntil polls its size so that each asynchronous call finishes before
 * the next step reads it.
 */
package com.dramevik.chat.peiliao.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.base.HttpVmMonitor;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.HostConfig;
import com.dramevik.chat.peiliao.model.AnchorInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/** Job 16: the share card drawn from an anchor's profile as the backend sends it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorShareCardTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void cardShowsTheProfileAndOnlyItsFilledFieldsAsTags() {
        // got holds the replies in arrival order: index 0 is the HostConfig and index 1 the
        // AnchorInfo, which the waits on sizes 1 and 2 and the casts below rely on.
        List<Object> got = new ArrayList<>();
        HttpFunction http = new HttpFunction();
        HashMap<String, String> host = new HashMap<>();
        host.put("tune", AppConfig.TUNE);
        host.put("app", String.valueOf(AppConfig.APP_ID));
        http.get(AppConfig.HOST_URL_M, host, new HttpVmMonitor<HostConfig>(HostConfig.class, v -> { got.add(v); return Unit.INSTANCE; }, null, null));
        Backend.waitUntil(() -> got.size() == 1);
        new AppConfig((HostConfig) got.get(0));

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "10004");
        params.put("target_uid", "10001");
        http.post(AppConfig.PROFILE_HOME_PAGE_URL, params, new HttpVmMonitor<AnchorInfo>(AnchorInfo.class, v -> { got.add(v); return Unit.INSTANCE; }, null, null));
        Backend.waitUntil(() -> got.size() == 2);
        AnchorInfo info = (AnchorInfo) got.get(1);
        // The city is blanked so the profile has one filled field fewer, and the info-tag count
        // asserted below depends on this line.
        info.getBase().setCity("");

        AnchorShareVeiew card = new AnchorShareVeiew(RuntimeEnvironment.getApplication());
        card.setDate(info);

        assertEquals(info.getProfile().getNickname(), ((TextView) card.findViewById(R.id.shareName)).getText().toString());
        // The ID line shows target_uid (10001), not the requesting uid (10004), after the "ID "
        // prefix.
        assertEquals("ID 10001", ((TextView) card.findViewById(R.id.anchorId)).getText().toString());
        // age, constellation and gender; the emptied city is left out
        assertEquals(3, ((TagFlowLayout) card.findViewById(R.id.shareAnchorInfoTag)).getChildCount());
        // Every profile tag is expected as a child of the second flow, with none filtered out.
        assertEquals(info.getTags().size(), ((TagFlowLayout) card.findViewById(R.id.shareAnchorTag)).getChildCount());
    }
}
