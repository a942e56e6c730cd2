/*
 * Tests SplashActivity's choice of next screen. The guide opens while the FIRST_ENTER flag is
 * unset, Login opens once it is false, and Main opens once a user is logged in. next() is shared
 * with GuideTest, which uses it to show the guide recorded that it had been seen.
 */
package com.norralia.access.login;

import com.norralia.access.App;
import com.norralia.access.Stub;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.login.GuideActivity;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.access.framework.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Launches the splash and answers the screen it opens, after checking it waited its 2 s and closed. */
    static String next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Wall-clock time is used because the 2 s check below measures real elapsed time while
        // Stub.await waits for the started intent.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Stub.await(() -> app.peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertTrue(splash.isFinishing());
        // The intent is consumed here, so it does not leak into the caller's later checks.
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensGuide() {
        assertEquals(GuideActivity.class.getName(), next());
    }

    @Test
    public void laterLaunchOpensLoginThenMainOnceLoggedIn() throws Exception {
        // Saving FIRST_ENTER as false marks the guide as seen, so the splash goes to Login.
        App.getInstance().saveData("FIRST_ENTER", false);
        assertEquals(LoginActivity.class.getName(), next());
        // After Stub.login, the same splash goes to MainActivity.
        Stub.login("13710000001");
        assertEquals(MainActivity.class.getName(), next());
    }
}
