package com.dramevik.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** Job 65: an app link opens the start screen when its fragment is "splash", and nothing otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SchemeHandlerActivityTest {

    private static Activity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeHandlerActivity.class.getName(), handler.activityInfo.name);
        return Robolectric.buildActivity(SchemeHandlerActivity.class, view).setup().get();
    }

    @Test
    public void aSplashLinkOpensTheStartScreen() {
        Intent next = shadowOf(open("com.dramevik.chat://open#splash")).getNextStartedActivity();
        assertEquals(ChatStartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anyOtherLinkOpensNothing() {
        assertNull(shadowOf(open("com.dramevik.chat://open#profile")).getNextStartedActivity());
    }
}
