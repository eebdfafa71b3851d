package com.dramevik.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.application.App;
import com.dramevik.chat.application.AppManager;
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity;
import com.dramevik.chat.peiliao.avtivity.login.ChatLoginActivity;
import com.dramevik.chat.peiliao.mgr.RoomManager;
import com.dramevik.chat.peiliao.mgr.TCPeiLiaoMgr;
import com.dramevik.chat.peiliao.mgr.TCPrivateChatMgr;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.remote.RoomWindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/**
 * The backend stand-in for the app's tests: one server for the whole test run, started before the
 * app's classes read the chat.host setting, and a wait that lets replies reach the main thread.
 */
public final class Backend {

    /** The seeded viewer (stubs/server/seed.json). */
    public static final String VIEWER_UID = "10004";
    public static final String VIEWER_PASSWORD = "ken12345";

    private static Server server;
    private static Application app;

    private Backend() {
    }

    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("chat.host", server.baseUrl());
        }
        if (RuntimeEnvironment.getApplication() != app) {
            app = RuntimeEnvironment.getApplication();
            freshProcess();
        }
        return server;
    }

    /**
     * Each test is a new process for the app, but Robolectric keeps static singletons between
     * tests: the screens of earlier tests leave the activity stack and stop hearing local broadcasts
     * and IM messages, nobody is in a call room and no gift catalogue is cached.
     */
    private static void freshProcess() {
        AppManager.getInstance().finishAll();
        RoomManager.setInRoom(false);
        App.giftModels.clear();
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            // the IM managers' listeners are screens and view models: those of earlier tests go
            for (Object manager : new Object[]{TCPrivateChatMgr.getInstance(), TCPeiLiaoMgr.getInstance()}) {
                Field listeners = manager.getClass().getDeclaredField("listeners");
                listeners.setAccessible(true);
                ((Collection<?>) listeners.get(manager)).clear();
            }
            // the floating window's manager, cached from the first context, is the old application's
            Field windowManager = RoomWindowManager.class.getDeclaredField("windowManager");
            windowManager.setAccessible(true);
            windowManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An address on this machine where nothing listens, so a request to it fails as to a server that is down. */
    public static String closedAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screens that the last login walk built, for a test that sends them all to the background. */
    public static final List<ActivityController<?>> screens = new ArrayList<>();

    /** From the launcher's login panel on to the password login screen, as a user gets there. */
    public static ChatLoginActivity openPasswordLogin() {
        server();
        screens.clear();
        Activity start;
        View panel;
        do {
            // an answer to an earlier test's request may still land and store its user again: then the launcher
            // signs that user in instead of showing the panel, and the walk starts over
            UserInfoMannager.instance.logout();
            start = built(Robolectric.buildActivity(ChatStartActivity.class).setup());
            View shown = panel = start.findViewById(R.id.rlLoginContent);
            waitUntil(() -> shown.getVisibility() == View.VISIBLE || !UserInfoMannager.instance.getUid().isEmpty());
        } while (panel.getVisibility() != View.VISIBLE);
        start.findViewById(R.id.btnPhone2).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        return built(Robolectric.buildActivity(ChatLoginActivity.class, next).setup());
    }

    private static <T extends Activity> T built(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
    }

    /** Logs in through the launcher and the password screen, and opens the main tabs it starts. */
    public static TabMenuActivity loginAs(String uid, String password) {
        ChatLoginActivity login = openPasswordLogin();
        ((EditText) login.findViewById(R.id.etAccount)).setText(uid);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        Intent tabs = shadowOf(login).getNextStartedActivity();
        return built(Robolectric.buildActivity(TabMenuActivity.class, tabs).setup());
    }
}
