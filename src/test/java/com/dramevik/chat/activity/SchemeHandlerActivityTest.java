/*
 * Checks that the manifest routes a browsable view of a com.dramevik.chat link to
 * SchemeHandlerActivity, and what that activity does with the link. A splash fragment starts the
 * start screen, any other fragment starts nothing, and the handler finishes in both cases.
 */
package com.dramevik.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 65: an app link opens the start screen when its fragment is "splash", and nothing otherwise; the handler closes either way. */
@RunWith(RobolectricTestRunner.class)
public class SchemeHandlerActivityTest {

    private static Activity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved through the package manager first, so a manifest whose intent filter no longer
        // matches fails here rather than later.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeHandlerActivity.class.getName(), handler.activityInfo.name);
        return Robolectric.buildActivity(SchemeHandlerActivity.class, view).setup().get();
    }

    @Test
    public void aSplashLinkOpensTheStartScreen() {
        Activity handler = open("com.dramevik.chat://open#splash");
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(ChatStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void anyOtherLinkOpensNothing() {
        // profile stands for any fragment other than splash.
        Activity handler = open("com.dramevik.chat://open#profile");
        assertNull(shadowOf(handler).getNextStartedActivity());
        assertTrue(handler.isFinishing());
    }
}
