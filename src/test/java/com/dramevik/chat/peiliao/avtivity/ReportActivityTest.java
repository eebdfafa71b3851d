/*
 * Both tests open a profile from home, tap its report icon and build ReportActivity from the
 * started intent, then wait for the reasons to lay out. The first test checks that sending with no
 * reason only shows a toast, and that choosing the first reason sends a report on 10001. The
 * second picks a PNG as evidence before sending and checks that the server stored a photo URL with
 * its report.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 18: reporting a user from the profile, a reason required, a photo as evidence optional. */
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
        // The reported user's uid reaches ReportActivity as the extra "key_uid".
        assertEquals("10001", next.getStringExtra("key_uid"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        RecyclerView reasons = report.findViewById(R.id.revReportReason);
        // The reasons load asynchronously; layOut makes their rows real children so the first one
        // can be clicked.
        Backend.waitUntil(() -> HomeFragmentTest.layOut(reasons).getChildCount() > 0);

        report.findViewById(R.id.btnOk).performClick();
        // With no reason chosen, pressing OK shows only the reason toast.
        assertEquals(report.getString(R.string.tip_report_reason), ShadowToast.getTextOfLatestToast());

        reasons.getChildAt(0).performClick();
        report.findViewById(R.id.btnOk).performClick();
        // Sending is asynchronous, so the test waits for the success toast before reading the
        // server.
        Backend.waitUntil(() -> report.getString(R.string.tip_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", Backend.server().lastReport().get("touid").getAsString());
    }

    @Test
    public void aPhotoPickedAsEvidenceIsUploadedAndSentWithTheReport() throws Exception {
        AnchorInfoActivity profile = AnchorInfoActivityTest.openFromHome("10002");
        profile.findViewById(R.id.ivReport).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView reasons = report.findViewById(R.id.revReportReason);
        Backend.waitUntil(() -> HomeFragmentTest.layOut(reasons).getChildCount() > 0);

        // The permission is granted just before the image slot is tapped, so the picker is started
        // instead of a permission request.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.ivReasonImg).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(report).getNextStartedActivityForResult();
        File photo = new File(report.getCacheDir(), "evidence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4 by 4 PNG is enough for the activity to read and upload.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI is returned as the result of the exact picker intent.
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        reasons.getChildAt(0).performClick();
        report.findViewById(R.id.btnOk).performClick();
        // lastReport can be null before any report arrives, and reports from other tests target
        // 10001, so the check waits for a report on 10002.
        Backend.waitUntil(() -> Backend.server().lastReport() != null && "10002".equals(Backend.server().lastReport().get("touid").getAsString()));
        // The photo field holds a server URL, which shows the image was uploaded before the report
        // was sent.
        assertTrue(Backend.server().lastReport().get("photo").getAsString().startsWith(Backend.server().baseUrl()));
    }
}
