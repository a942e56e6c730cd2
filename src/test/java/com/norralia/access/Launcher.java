/*
 * Walks the app from launch to a final screen, taking each next screen from the activities
 * recorded by Robolectric's shadow application and handing it to show(). show() builds the
 * activity, lets pending work settle, draws its decor view into a bitmap and returns it, so the
 * caller can keep driving that screen. Each optional step runs only when the current screen is of
 * the class that step expects; otherwise it is skipped.
 */
package com.norralia.access;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.norralia.access.framework.login.GuideActivity;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.access.framework.login.SplashActivity;
import com.norralia.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android's launcher would do it, with Robolectric as the host: starts the stub
 * server, creates App, launches SplashActivity, lets the splash run its 2 s and prints the screen that
 * opens next, writing a PNG of it to target/. With -Dlaunch.phone=... it then logs in on the login
 * screen as a user would; with -Dlaunch.screen=<activity class> it opens that screen last.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.phone=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer server = Stub.server();
        System.out.println("stub server on http://127.0.0.1:" + server.httpPort() + ", MQTT on " + server.mqttPort());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles the main looper until the splash has started its next activity. peek leaves the
        // intent queued for getNextStartedActivity on the next line.
        Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity screen = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String phone = System.getProperty("launch.phone");
        if (phone != null && screen instanceof GuideActivity) {
            ViewPager pager = screen.findViewById(R.id.guidePages);
            // Moves the pager to its last page before clicking next, so the click is made on the
            // guide's final page.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            screen.findViewById(R.id.next).performClick();
            screen = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        if (phone != null && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
            // Asks for a code. The request finishes on another thread, so the await polls the stub
            // server until it has recorded a code for this phone.
            screen.findViewById(R.id.tvCode).performClick();
            Stub.await(() -> StubServer.lastCode(phone) != null);
            ((EditText) screen.findViewById(R.id.etCode)).setText(StubServer.lastCode(phone));
            // Login replies asynchronously, so the await waits until the login screen has started
            // the next activity.
            screen.findViewById(R.id.tvLogin).performClick();
            Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            screen = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        String name = System.getProperty("launch.screen");
        if (name != null) {
            // The name must be a fully qualified Activity subclass, or Class.forName or the cast
            // in show fails.
            screen = show(new Intent(screen, Class.forName(name)));
        }
    }

    /**
     * Builds the activity from the intent's component class name, so the intent must be explicit.
     * setup() runs the activity through create, start, resume and visible.
     */
    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Turns the looper for 1.5 s of wall time so replies from other threads reach the screen.
        // Then it advances the paused looper's clock by 0.5 s so delayed posts run.
        long settle = System.currentTimeMillis() + 1500;
        Stub.await(() -> System.currentTimeMillis() > settle);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at the display size. With w360dp-h640dp-xhdpi that is 720×1280
        // pixels, since xhdpi doubles each dp.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The picture is named after the activity's simple name, so a screen shown twice
        // overwrites its earlier picture. The path is relative to the working directory.
        File png = new File("target/" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + type.getName() + " (picture: " + png.getPath() + ")");
        return activity;
    }
}
