/*
 * Covers the home tab of the main screen, the other tabs and the pay page under Robolectric,
 * mostly logged in as the seed owner. start builds MainActivity and then drains every activity it
 * has started, so an intent read later was caused by that test. Building choice is seeded and read
 * back through App's saved building, id and device. Screens opened from the home tab are
 * identified by the next started intent. banner and tab reach views that have no direct id, and
 * pull feeds a real swipe gesture into SwipeRefreshLayout.
 */
package com.norralia.access.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.base.activity.BaseAppCompatWebActivity;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.home.activity.PayCostActivity;
import com.norralia.access.framework.home.fragment.LifeFragment;
import com.norralia.access.framework.home.fragment.MineFragment;
import com.norralia.access.framework.home.fragment.NeighborhoodFragment;
import com.norralia.access.framework.home.fragment.SaveFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void newGlide() throws Exception {
        Stub.newGlide();
    }

    private static final String SEED = "13800138000";
    /**
     * The seed owner's list has FIRST as building 111 with LOCK-1001 and SECOND as building 211
     * with LOCK-2001, in that order.
     */
    private static final String FIRST = "翠湖花园 1号楼 101室", SECOND = "翠湖新城 A座 301室";

    /** The main screen, started, with the permission prompt it opens dropped. */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Stub.await(() -> true);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return controller;
    }

    private static MainActivity main() {
        return start().get();
    }

    private static TextView title(MainActivity main) {
        return main.findViewById(R.id.tv_title);
    }

    @Test
    public void buildingListKeepsSavedElseTakesFirstElseClears() throws Exception {
        // Three cases run in turn. A saved building that is still in the list stays chosen. A
        // saved building missing from the list gives way to the first one and its lock. A user
        // with no buildings ends with an empty building, an empty device and the unbound title.
        Stub.login(SEED);
        App.getInstance().saveAllBuild("211", SECOND, "LOCK-2001");
        MainActivity main = main();
        Stub.await(() -> SECOND.equals(title(main).getText().toString()));
        assertEquals("211", App.getInstance().getBuilding_id());

        // Building 9 is not in the seed owner's list, so the next screen must replace it.
        App.getInstance().saveAllBuild("9", "旧小区", "LOCK-9");
        MainActivity again = main();
        Stub.await(() -> FIRST.equals(title(again).getText().toString()));
        assertEquals("111", App.getInstance().getBuilding_id());
        assertEquals("LOCK-1001", App.getInstance().getDeviceID());

        // This number has no buildings on the server.
        Stub.login("13720000001");
        App.getInstance().saveAllBuild("9", "旧小区", "LOCK-9");
        MainActivity unbound = main();
        Stub.await(() -> App.getInstance().getBuilding().isEmpty());
        assertEquals("未绑定小区", title(unbound).getText().toString());
        assertEquals("", App.getInstance().getDeviceID());
    }

    @Test
    public void pickingBuildingSavesItAndMovesMineLocation() throws Exception {
        Stub.login(SEED);
        MainActivity main = main();
        Stub.await(() -> FIRST.equals(title(main).getText().toString()));
        // Tapping the title opens a chooser listing the seed owner's two buildings.
        Stub.click(title(main));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Item 1 is SECOND. Choosing it must update the title, every saved field and the location
        // shown on the Mine tab.
        dialog.getListView().performItemClick(null, 1, 1);
        Stub.await(() -> true);

        assertEquals(SECOND, title(main).getText().toString());
        assertEquals(SECOND, App.getInstance().getBuilding());
        assertEquals("211", App.getInstance().getBuilding_id());
        assertEquals("LOCK-2001", App.getInstance().getDeviceID());
        assertEquals(SECOND, ((TextView) tab(main, MineFragment.class).findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void bannerShowsSlidesAutoPlaysPausesAndOpensLinks() throws Exception {
        Stub.login(SEED);
        ActivityController<MainActivity> controller = start();
        ViewPager pager = banner(controller.get());
        // Waits for three pages with the first and last images drawn, so the paging and click
        // checks act on loaded slides.
        Stub.await(() -> pager.getAdapter() != null && pager.getChildCount() == 3
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(2)).getDrawable() != null);
        assertEquals(3, pager.getAdapter().getCount());

        assertEquals(0, pager.getCurrentItem());
        // A 4 s idle moves the pager from page 0 to page 1. While paused, 12 s move nothing, and 4
        // s more after resuming move it to page 2.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        controller.pause();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        controller.resume();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());

        // Slide 1 has no link, so tapping it starts nothing. Slide 0 opens the web page with its
        // title and the welcome page on the stub server.
        pager.getChildAt(1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseAppCompatWebActivity.class.getName(), web.getComponent().getClassName());
        BaseAppCompatWebActivity page = Robolectric.buildActivity(BaseAppCompatWebActivity.class, web).setup().get();
        assertEquals("欢迎入住", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:" + Stub.server().httpPort() + "/uploads/welcome.html",
                shadowOf(WebPageTest.engine(page)).getLastLoadedUrl());
    }

    @Test
    public void pullReloadsBuildingsUserAndSlidesAndSpinnerStops() throws Exception {
        Stub.login(SEED);
        MainActivity main = main();
        ViewPager pager = banner(main);
        Stub.await(() -> FIRST.equals(title(main).getText().toString()) && pager.getAdapter() != null);
        // Waits a further second of wall time, so the adapter captured next belongs to the settled
        // first load.
        long settled = System.currentTimeMillis() + 1000;
        Stub.await(() -> System.currentTimeMillis() > settled);
        PagerAdapter slides = pager.getAdapter();
        // A stale building and an empty user are saved, so the pull must restore both from the
        // server.
        App.getInstance().saveAllBuild("9", "旧小区", "LOCK-9");
        App.getInstance().saveUserInfoBean(new UserInfoBean());

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        Stub.await(() -> !swipe.isRefreshing());
        // A new adapter instance shows the slides were reloaded. The nickname shows the user was
        // fetched again, and FIRST shows the building list was reloaded.
        Stub.await(() -> pager.getAdapter() != slides && "张三".equals(App.getInstance().getUserInfoBean().getUser_nickname())
                && FIRST.equals(App.getInstance().getBuilding()));
        assertEquals(FIRST, title(main).getText().toString());
        assertEquals(FIRST, App.getInstance().getBuilding());

        // The spinner is turned on by hand, so the loading_over broadcast alone must stop it.
        swipe.setRefreshing(true);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("loading_over"));
        Stub.await(() -> true);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        Stub.login(SEED);
        MainActivity main = main();
        // ids and screens pair by index.
        int[] ids = {R.id.llKey, R.id.llAuth, R.id.llMessage, R.id.llMember, R.id.llPayCost, R.id.llAdvice};
        String[] screens = {"PasswordKeyActivity", "TenantAuthActivity", "MessageListActivity",
                "HomeMembersActivity", "PayCostActivity", "FeedbackActivity"};
        for (int i = 0; i < ids.length; i++) {
            Stub.click(main.findViewById(ids[i]));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getShortClassName drops the app package and keeps the leading dot.
            assertEquals(".framework.home.activity." + screens[i], next.getComponent().getShortClassName());
        }
    }

    @Test
    public void otherTabsAndPayPageShowTitleAndPicture() throws Exception {
        Stub.login(SEED);
        MainActivity main = main();
        // Titles and fragment classes pair by index, and each tab's picture must finish loading.
        String[] titles = {"生活", "一起省", "邻里"};
        Class<?>[] tabs = {LifeFragment.class, SaveFragment.class, NeighborhoodFragment.class};
        for (int i = 0; i < titles.length; i++) {
            View tab = tab(main, tabs[i]);
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
            Stub.await(() -> ((ImageView) tab.findViewById(R.id.imgIng)).getDrawable() != null);
        }
        PayCostActivity pay = Robolectric.buildActivity(PayCostActivity.class).setup().get();
        assertEquals("物业缴费", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        Stub.await(() -> ((ImageView) pay.findViewById(R.id.imgIng)).getDrawable() != null);
    }

    private static ViewPager banner(MainActivity main) {
        // The pager is the banner's first child view.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    private static View tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of that type. If no such fragment exists, the
            // test fails with the type's simple name.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** A pull from the top; the spinner's settle animation (not run: no frames drawn) ends in the listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // All events share this down time, and each one's event time is offset by its y position.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves in 60 px steps from 40 to 1000, a drag of nearly 1000 px from the top.
        for (int y = 40; y <= 1000; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // Reads the private mListener field by reflection and calls it directly. If the support
        // library renames that field, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
