package com.norralia.access;

import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.norralia.access.api.Api;
import com.norralia.access.api.ApiService;
import com.norralia.access.bean.home.MyBuildingBean;
import com.norralia.server.StubServer;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stub server for the run, on the ports that the build points the app at, and a
 * wait that keeps the paused main looper turning while replies come in on other threads. The server
 * lives in Robolectric's sandbox, so every test keeps the default sandbox (no class-level sdk,
 * looper or graphics mode of its own); a second sandbox would start a second server on the same ports.
 */
public final class Stub {

    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("server.port"), Integer.getInteger("server.mqtt.port"));
        }
        return server;
    }

    /**
     * Logs a user in through the app's own Api and App, with the code the server "sent" by SMS,
     * and chooses the first of the user's buildings, as the home tab does.
     */
    public static void login(String phone) throws Exception {
        server();
        ApiService api = Api.getInstance().service();
        api.sendCode(phone, "0").blockingFirst();
        App.getInstance().login(api.login(phone, StubServer.lastCode(phone), "0").blockingFirst().getData());
        List<MyBuildingBean> buildings = api.getMyBuildingList().blockingFirst().getData();
        if (buildings != null && !buildings.isEmpty()) {
            MyBuildingBean b = buildings.get(0);
            App.getInstance().saveAllBuild(b.getBuild_id(), b.getPath_name(), b.getLock_id());
        }
    }

    /**
     * Clicks as a user does, then lets the main looper run what the click queued: ButterKnife's
     * click guard is static and only opens again from the looper, so a click left unidled would
     * swallow the clicks of the tests after it.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts Glide anew. Glide outlives a test, and so do the loads a test left running: their
     * results were posted to a main looper that Robolectric has since cleared, and a later load of
     * the same picture would wait on them for ever. Tests that wait for pictures call this first.
     */
    public static void newGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Turns the main looper until the condition holds; fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
