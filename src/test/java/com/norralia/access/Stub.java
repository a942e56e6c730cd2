package com.norralia.access;

import android.os.Looper;

import com.norralia.server.StubServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stub server for the run, on the ports that the build points the app at, and a
 * wait that keeps the paused main looper turning while replies come in on other threads.
 */
public final class Stub {

    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("server.port"), Integer.getInteger("server.mqtt.port"));
        }
        return server;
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
