package com.renrevia.app.folk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.renrevia.app.folk.common.net.Api;
import com.renrevia.app.folk.common.net.UserBiz;
import com.renrevia.app.folk.common.ui.activity.EventBuses;
import com.renrevia.app.folk.common.ui.activity.LoginExActivity_;

import com.renrevia.app.folk.common.utils.ActivityCollector;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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

    /** The app's calls to a server that cannot be reached (no network): each one fails. */
    public static UserBiz unreachable() {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build().create(UserBiz.class);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
            main.idle();
        }
    }

    /**
     * Silences the screens that earlier tests left open (ActivityCollector holds every screen not
     * yet destroyed): they and their fragments leave the app's static event buses and the collector.
     */
    @SuppressWarnings("unchecked")
    private static void closeScreensLeftOpen() throws Exception {
        Field open = ActivityCollector.class.getDeclaredField("activities");
        open.setAccessible(true);
        for (Activity activity : new ArrayList<>((List<Activity>) open.get(null))) {
            unsubscribe(activity);
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                unsubscribe(fragment);
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    unsubscribe(child);
                }
            }
            ActivityCollector.removeActivity(activity);
        }
    }

    private static void unsubscribe(Object subscriber) {
        org.simple.eventbus.EventBus.getDefault().unregister(subscriber);
        EventBuses.unregisterGreen(subscriber);
    }

    /** Lets the replies in flight arrive: waits a moment, then runs what they posted. */
    public static void settle() throws InterruptedException {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            main.idle();
        }
    }

    /** Signs in on the sign-in screen, as a user does; returns the screen that it opens next. */
    public static Intent signIn(String account, String password) throws Exception {
        start();
        closeScreensLeftOpen();
        Activity login = Robolectric.buildActivity(LoginExActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }
}
