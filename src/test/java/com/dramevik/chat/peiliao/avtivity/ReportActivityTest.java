package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivityTest;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: reporting a user from the profile, a reason required. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    @Test
    public void aReportNeedsAReasonAndThenGoesOut() {
        AnchorInfoActivity profile = AnchorInfoActivityTest.openFromHome("10001");
        profile.findViewById(R.id.ivReport).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals("10001", next.getStringExtra("key_uid"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        RecyclerView reasons = report.findViewById(R.id.revReportReason);
        Backend.waitUntil(() -> HomeFragmentTest.layOut(reasons).getChildCount() > 0);

        report.findViewById(R.id.btnOk).performClick();
        assertEquals(report.getString(R.string.tip_report_reason), ShadowToast.getTextOfLatestToast());

        reasons.getChildAt(0).performClick();
        report.findViewById(R.id.btnOk).performClick();
        Backend.waitUntil(() -> report.getString(R.string.tip_report_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
