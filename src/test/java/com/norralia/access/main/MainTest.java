/*
 * Tests MainActivity for a logged-in user. The first test checks that five bottom-bar tabs drive a
 * five-page ViewPager of the expected fragment types. It also checks that back exits only on a
 * second press close enough to the first. The second test re-logs the same phone through the Api
 * client so the server drops the app's token. It then expects MainActivity to finish, start
 * LoginActivity and clear the login flag, and its "loading_over" broadcasts to stop.
 */
package com.norralia.access.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.chaychan.library.BottomBarLayout;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.api.Api;
import com.norralia.access.api.ApiService;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.home.fragment.HomeFragment;
import com.norralia.access.framework.home.fragment.LifeFragment;
import com.norralia.access.framework.home.fragment.MineFragment;
import com.norralia.access.framework.home.fragment.NeighborhoodFragment;
import com.norralia.access.framework.home.fragment.SaveFragment;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void fiveTabsOverThePagerAndBackTwiceLeaves() throws Exception {
        Stub.login("13710000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        // The tabs are listed in pager order: index i on the bar must select page i, whose
        // fragment is an instance of tabs[i].
        Class<?>[] tabs = {HomeFragment.class, LifeFragment.class, SaveFragment.class, NeighborhoodFragment.class, MineFragment.class};
        assertEquals(5, pager.getAdapter().getCount());
        // Clicking from the last tab down means every click moves the pager, including the final
        // one on tab 0, which was current at start.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // getItem(i) creates the fragment for page i, and it must be that tab's class.
            assertTrue(tabs[i].isInstance(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i)));
        }

        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the first press expire. The next press then only shows the toast
        // again, and only the third, made right after it, finishes.
        long later = System.currentTimeMillis() + 2100;
        Stub.await(() -> System.currentTimeMillis() > later);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tokenTheServerDroppedLogsOutToLogin() throws Exception {
        String phone = "13710000005";
        Stub.login(phone);
        // The same user logs in elsewhere: the server forgets the app's token.
        ApiService api = Api.getInstance().service();
        api.sendCode(phone, "0").blockingFirst();
        api.login(phone, StubServer.lastCode(phone), "0").blockingFirst();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // An array lets the anonymous receiver count the broadcasts. Each "loading_over" broadcast
        // marks a request that ended.
        int[] failures = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failures[0]++;
            }
        }, new IntentFilter("loading_over"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The requests fail on the dropped token, and MainActivity finishes on its own.
        Stub.await(() -> main.get().isFinishing());
        // the home tab sends each request again once, then its failures end
        long settle = System.currentTimeMillis() + 1000;
        Stub.await(() -> System.currentTimeMillis() > settle);
        // The count is read after 1 s and again after another 1 s of quiet. Equal counts mean the
        // failed requests are not retried without end.
        int settled = failures[0];
        long quiet = System.currentTimeMillis() + 1000;
        Stub.await(() -> System.currentTimeMillis() > quiet);
        assertEquals(settled, failures[0]);
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertFalse(App.getInstance().isIsLogin());
        // The controller finishes the lifecycle, so the activity is torn down before the next
        // test.
        main.pause().stop().destroy();
    }
}
