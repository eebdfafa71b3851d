/*
 * Receives the hourly com.qiyu.gray alarm broadcast that AwakeService schedules and starts
 * WakeNotifyService. It also holds WakeGrayInnerService, the partner of AwakeService.
 * WakeGrayInnerService starts AwakeService on every start command and stops itself. On create or
 * memory trim it starts AwakeService through its binder if no process named after the package plus
 * ':AwakeService' is running. WakeNotifyService does nothing but log its destruction and return
 * START_STICKY.
 */
package com.dramevik.chat.peiliao;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.Utility;
import com.service.demo.StrongService;

public class WakeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions are ignored; this literal matches the action AwakeService puts in its
        // alarm intent.
        if ("com.qiyu.gray".equals(intent.getAction())) {
            //唤醒灰色保活
            Intent innerIntent = new Intent(context, WakeNotifyService.class);
            context.startService(innerIntent);
        }
    }

    @NBSInstrumented
    public static class WakeNotifyService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            DebugLogs.debug("WakeNotifyService->onDestroy");
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // It never calls stopSelf, so it keeps running, and START_STICKY asks the system to
            // recreate it if killed.
            return START_STICKY;
        }
    }

    public static class WakeGrayInnerService extends Service {

        /**
         * Same binder interface as AwakeService's, pointed the other way: its methods start or
         * stop AwakeService.
         */
        private StrongService binder = new StrongService.Stub() {
            @Override
            public void stopPartnerService() throws RemoteException {

                Intent intent1 = new Intent(WakeGrayInnerService.this.getBaseContext(),
                        AwakeService.class);

                WakeGrayInnerService.this.getBaseContext().stopService(intent1);
            }

            @Override
            public void startPartnerService() throws RemoteException {

                Intent intent1 = new Intent(WakeGrayInnerService.this.getBaseContext(),
                        AwakeService.class);

                WakeGrayInnerService.this.getBaseContext().startService(intent1);
            }
        };

        private void keepAlive() {
            // Checks by process name, so AwakeService is started only when no process named after
            // the package plus ':AwakeService' is running.
            if (!Utility.isProcessRunning(this,
                    getPackageName() + ":AwakeService")) {
                try {
                    binder.startPartnerService();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return (IBinder) binder;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            DebugLogs.debug("InnerService -> onCreate");

            keepAlive() ;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            DebugLogs.debug("InnerService -> onDestroy");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            DebugLogs.debug("InnerService -> onStartCommand");

            // Starts AwakeService, then stops itself, so this service lives only for the span of
            // one command.
            AwakeService.start(this);
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onTrimMemory(int level) {
            keepAlive();
        }
    }
}
