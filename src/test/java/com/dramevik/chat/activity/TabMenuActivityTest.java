/*
 * Robolectric tests that publish a version on the test backend, log in, and check the update
 * dialog the main screen then shows. A shared helper polls the fragment manager until a dialog
 * fragment is attached and returns it. Each test then checks whether the dialog can be cancelled.
 * Teardown publishes version 1 again, so the next test does not start from this test's version.
 */
package com.dramevik.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.dramevik.chat.Backend;
import com.dramevik.chat.application.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 71: the main screen asks the backend for the newest version and offers it; a far newer one is forced. */
@RunWith(RobolectricTestRunner.class)
public class TabMenuActivityTest {

    @After
    public void backToTheInstalledVersion() {
        // Runs after every test so a later login meets version 1 rather than the 2 or 7 published
        // here.
        Backend.server().publishVersion(1, false);
    }

    private static DialogFragment updateDialogAfterLogin() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        DialogFragment[] shown = new DialogFragment[1];
        // The one-element array lets the lambda hand the dialog it found back to the method, since
        // a lambda cannot assign a local variable.
        Backend.waitUntil(() -> {
            // If several dialog fragments are attached, the last one in the list is the one kept.
            for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    shown[0] = (DialogFragment) fragment;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void aNewerVersionIsOfferedAndKeptForTheSettingsCheck() {
        Backend.server().publishVersion(2, false);
        // Version 2 is one step ahead of 1, so the offered dialog can be cancelled; App.upCode
        // keeps the 2 for the later settings check.
        assertTrue(updateDialogAfterLogin().isCancelable());
        assertEquals(2, App.upCode);
    }

    @Test
    public void aVersionMoreThanFiveAheadCannotBeDismissed() {
        // Version 7 is six ahead of 1, more than five, so the dialog must be non-cancelable.
        Backend.server().publishVersion(7, false);
        assertFalse(updateDialogAfterLogin().isCancelable());
    }
}
