/*
 * Logs in as the test viewer so that the main screen starts its services, picks out the start
 * request for FloatWindowService, then creates and starts that service by hand. Whether the
 * floating room window appears depends only on the overlay permission set in each test. The
 * controller is kept in a field, so the @After method can destroy the service between tests.
 */
package com.dramevik.chat.peiliao.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.dramevik.chat.Backend;
import com.dramevik.chat.activity.TabMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** Job 68: the main screen starts the floating room window's service; the window shows only with the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    /**
     * Set by startFromTheMainScreen and read by stopService.
     */
    private ServiceController<FloatWindowService> service;

    @After
    public void stopService() {
        // A test that fails before the service is built leaves this null.
        if (service != null) {
            service.destroy();
        }
    }

    private void startFromTheMainScreen() {
        Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Started services are taken in order, and the loop drops each one until it reaches
        // FloatWindowService, so the intent used is the one the main screen actually sent.
        while (!(intent = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(FloatWindowService.class.getName())) {
            // the other services the main screen starts
        }
        // create runs onCreate, then startCommand(0, 1) delivers the intent with no flags and
        // start id 1, as a first start would.
        service = Robolectric.buildService(FloatWindowService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void withTheOverlayPermissionTheWindowShowsAndATapOpensTheMainScreen() {
        // The permission has to be set before the service starts, because the window is shown or
        // skipped when the service starts.
        ShadowSettings.setCanDrawOverlays(true);
        startFromTheMainScreen();
        assertTrue(RoomWindowManager.INSTANCE.isVisible());

        View window = null;
        // Every window root is scanned, and the last RoomWindowView found is the one clicked.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof RoomWindowView) {
                window = root;
            }
        }
        window.performClick();
        // A tap on the floating window should bring the main tabs screen back.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabMenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTheOverlayPermissionNoWindowShows() {
        ShadowSettings.setCanDrawOverlays(false);
        startFromTheMainScreen();
        assertFalse(RoomWindowManager.INSTANCE.isVisible());
    }
}
