/*
 * Follows the keep-alive chain after a login. It takes AwakeService's start intent, runs the
 * service, and checks its foreground notification and where that notification leads. It then reads
 * the hourly repeating alarm and broadcasts the alarm's intent, which must start
 * WakeNotifyService. Last, it runs the partner WakeGrayInnerService, which must start AwakeService
 * again and stop itself. startedService drains Robolectric's queue of started services, so each
 * call uses up every intent before its match, and the calls must come in the order the services
 * were started.
 */
package com.dramevik.chat.peiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 67: the main screen starts the keep-alive service; its hourly alarm wakes the receiver, whose partner restarts it. */
@RunWith(RobolectricTestRunner.class)
public class AwakeServiceTest {

    /** The next started service of this class, skipping the others. */
    static Intent startedService(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService removes each intent it returns, so intents of other classes
        // skipped here are lost to later calls.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        // The queue ran empty before an intent of the wanted class appeared.
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    @Test
    public void theMainScreenKeepsTheAppAliveWithAnHourlyWakeUp() {
        Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        Intent start = startedService(AwakeService.class);

        // The service gets the start intent the main screen sent; startCommand passes flags 0 and
        // start id 1.
        AwakeService service = Robolectric.buildService(AwakeService.class, start).create().startCommand(0, 1).get();
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.app_is_running), running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on the notification must open the main screen.
        assertEquals(TabMenuActivity.class.getName(),
                shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
        // No ":gray" partner process runs, so the service starts its partner.
        Intent partner = startedService(WakeReceiver.WakeGrayInnerService.class);

        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // Takes the first alarm waiting in the shadow, which must be the hourly repeating one.
        ShadowAlarmManager.ScheduledAlarm hourly = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, hourly.interval);
        // The saved intent is the one the alarm's PendingIntent would fire.
        Intent wake = shadowOf(hourly.operation).getSavedIntent();
        assertEquals("com.qiyu.gray", wake.getAction());
        RuntimeEnvironment.getApplication().sendBroadcast(wake);
        // The broadcast reaches the receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(startedService(WakeReceiver.WakeNotifyService.class));

        WakeReceiver.WakeGrayInnerService gray =
                Robolectric.buildService(WakeReceiver.WakeGrayInnerService.class, partner).create().startCommand(0, 1).get();
        // The partner starts the keep-alive service again before it stops.
        assertNotNull(startedService(AwakeService.class));
        assertTrue(shadowOf(gray).isStoppedBySelf());
    }
}
