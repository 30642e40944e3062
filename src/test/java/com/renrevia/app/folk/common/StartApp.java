/*
 * Runs the app under Robolectric against the test backend. It starts the app's launcher activity
 * and signs in through its form with the first account. It then starts the activity that sign-in
 * opened and lets pending replies arrive. It writes a PNG of each screen to target/.
 */
package com.renrevia.app.folk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (README): the backend stand-in, then the launcher activity under Robolectric,
 * the Android host here; signs in there with the stand-in's first account, as a user does, and
 * writes pictures of the sign-in screen and of the main screen it opens to target/.
 * Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be started before any activity, so the app's requests go to it.
        System.out.println("backend stand-in at " + TestBackend.start().baseUrl());
        // Asks the package manager for the launcher intent, so the activity named as launcher is
        // the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + activity.getClass().getName());
        picture(activity, "target/start-screen.png");

        ((EditText) activity.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        // Signing in is over when the sign-in screen finishes; waitFor runs the main looper so the
        // reply can arrive.
        TestBackend.waitFor(activity::isFinishing);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Robolectric does not start the next activity by itself, so the recorded intent is built
        // and set up here.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Gives the main screen's own first requests time to return before the picture is taken.
        TestBackend.settle();
        System.out.println("signed in, started " + main.getClass().getName());
        picture(main, "target/main-screen.png");
    }

    private static void picture(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Lays out the window at a fixed 1080 by 1920 so each picture has the same size whatever
        // the host's display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument 100 has no effect on it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}
