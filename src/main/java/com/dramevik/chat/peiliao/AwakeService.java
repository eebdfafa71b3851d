/*
 * Foreground service that schedules an hourly wake-up broadcast and pairs with
 * WakeReceiver.WakeGrayInnerService, each side able to start the other. onCreate sets an inexact
 * repeating RTC_WAKEUP alarm that fires the com.qiyu.gray broadcast. It then starts the partner
 * service if no ':gray' process is running, and onTrimMemory repeats that check. onStartCommand
 * starts the short-lived GrayInnerService on API levels above 18 and goes foreground with a
 * notification that opens TabMenuActivity. It returns START_STICKY, asking the system to recreate
 * the service after it is killed.
 */
package com.dramevik.chat.peiliao;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.R;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.Utility;
import com.service.demo.StrongService;

@NBSInstrumented
public class AwakeService extends Service {

    /**
     * Binder returned from onBind and also called directly by keepAlive. Its methods start or stop
     * WakeGrayInnerService through the base context.
     */
    private StrongService binder = new StrongService.Stub() {
        @Override
        public void stopPartnerService() throws RemoteException {

            Intent intent1 = new Intent(AwakeService.this.getBaseContext(),
                    WakeReceiver.WakeGrayInnerService.class);

            AwakeService.this.getBaseContext().stopService(intent1);
        }

        @Override
        public void startPartnerService() throws RemoteException {

            Intent intent1 = new Intent(AwakeService.this.getBaseContext(),
                    WakeReceiver.WakeGrayInnerService.class);

            AwakeService.this.getBaseContext().startService(intent1);
        }
    };

    /**
     * Starts this service from any context; WakeGrayInnerService.onStartCommand uses it.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, AwakeService.class));
    }

    private void keepAlive() {
        // Starts the partner only when no process named after the package plus ':gray' is running.
        if (!Utility.isProcessRunning(this,
                getPackageName() + ":gray")) {
            try {
                binder.startPartnerService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The cast works because an AIDL Stub extends Binder.
        return (IBinder) binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent() ;

        alarmIntent.setAction("com.qiyu.gray") ;
        // Request code 6666 with FLAG_UPDATE_CURRENT yields a matching PendingIntent each time, so
        // the cancel below removes any alarm set by an earlier onCreate before a new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                6666,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        if (am != null) {
            am.cancel(pendingIntent);
            // First fires at the current time, then roughly every 60*60*1000 ms, which is one
            // hour. The inexact variant lets the system shift deliveries.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    60*60*1000,
                    pendingIntent
            );
        }

        keepAlive() ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLogs.error("--------onDestroy------->" + this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        DebugLogs.error("--------onStartCommand------->" + this);

        // GrayInnerService stops itself as soon as its own onStartCommand runs.
        if (Build.VERSION.SDK_INT >18) {
            Intent innerIntent = new Intent(this, AwakeService.GrayInnerService.class);
            startService(innerIntent);
        }
        // Uses notification id -1001; startForeground needs a non-zero id.
        startForeground(-1001, buildNotification());

        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        keepAlive();
    }

    private Notification buildNotification() {

        // The builder has no channel here; on Android O and above the channel id is set further
        // down.
        Notification.Builder builder = new Notification.Builder(this);

        /**设置点击事件*/
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(this, "com.dramevik.chat.activity.TabMenuActivity");
        notificationIntent.setComponent(cn);
        // Tapping the notification launches TabMenuActivity in a new task, or resets the existing
        // task if needed.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getString(R.string.app_is_running))
                .setAutoCancel(false)
                .setContentIntent(intent)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT
                >=Build.VERSION_CODES.O ) {
            /**安卓8.0及以上需要通知渠道*/
            NotificationChannel notificationChannel = new NotificationChannel("potato", "potato", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists adds no new channel, so repeating this on
            // each start does not multiply channels.
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId("potato");
        }

        return builder.build();
    }

    /**
     * Started from onStartCommand on API levels above 18. It only logs and stops itself right
     * away.
     */
    public static class GrayInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            // Binding is not supported; onBind throws.
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            DebugLogs.error("--------onDestroy----------?" + this);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            DebugLogs.error("--------onStartCommand----------?" + this);
            stopSelf();

            // stopSelf has already been requested, so the returned start mode does not keep it
            // running.
            return super.onStartCommand(intent, flags, startId);
        }
    }

}
