/*
 * Calls the default uncaught-exception handler directly rather than letting a thread throw. A
 * crash reported for a thread named main must restart the launcher screen in a new task and kill
 * the process. A crash reported for any other thread name must do neither.
 */
package com.dramevik.chat.Cockroach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Job 66: the crash catcher that the App installs restarts the app after a crash on the main thread only. */
@RunWith(RobolectricTestRunner.class)
public class CockroachTest {

    private static void crash(String threadName) {
        Thread thread = new Thread(() -> { }, threadName);
        // The thread is never started; it only carries the name the handler sees, and the
        // exception is handed over as if that thread had thrown it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, new IllegalStateException("boom"));
    }

    @Test
    public void aCrashOnTheMainThreadRestartsFromTheStartScreen() {
        crash("main");
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatStartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aCrashOnAWorkerThreadIsOnlyLogged() {
        // Forgets any kill recorded earlier, so the check below reflects only this crash.
        ShadowProcess.clearKilledProcesses();
        crash("worker");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
