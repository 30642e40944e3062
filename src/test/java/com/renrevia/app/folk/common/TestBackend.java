package com.renrevia.app.folk.common;

import android.os.Looper;

import com.renrevia.app.folk.common.net.Api;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in for the tests: one server on a free loopback port, which the app's
 * base-URL setting points at, and a wait for the replies that Retrofit hands to the main thread.
 */
public class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty(Api.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper main = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
            main.idle();
        }
    }
}
