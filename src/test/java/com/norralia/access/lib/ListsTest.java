/*
 * Robolectric tests for the shared list screens. Each list base class is subclassed here with a
 * requestNet() that answers at once with page(pageNum), so the static total decides how many rows
 * the "server" holds. Tests set total before building a screen and change it between pulls, which
 * turns the next reply into more rows, none, or a restored list. pull(), swipe() and network()
 * drive the screens; rows() settles the main looper before it reads the adapter count. The same
 * file checks TransactionActivity tab switching and the double back press, plus MaterialListView's
 * status view and Glide pausing while it flings.
 */
package com.norralia.access.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.lib.R;
import com.android.lib.ui.base.BaseListActivity;
import com.android.lib.ui.base.BaseListFragment;
import com.android.lib.ui.base.PowerListActivity;
import com.android.lib.ui.base.PowerListFragment;
import com.android.lib.ui.base.TransactionActivity;
import com.android.lib.ui.widget.listview.MaterialListView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.library.BottomBarLayout;
import com.norralia.access.base.fragment.BaseAppCompatListFragment;
import com.norralia.access.base.fragment.BaseMvpListFragment;
import com.norralia.access.base.mvp.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Rows the "server" holds; every screen below asks it for pages of 3. */
    static int total;

    /**
     * Returns the rows of a 1-based page, three per page, cut off at total. With total = 5, page 1
     * gives rows 0–2 and page 2 gives rows 3–4, because the loop stops at min(5, 6). Page 3 starts
     * at 6, which is already past 5, so it returns an empty list. With total = 0, every page is
     * empty.
     */
    static List<String> page(int num) {
        List<String> rows = new ArrayList<>();
        for (int i = (num - 1) * 3; i < Math.min(total, num * 3); i++) rows.add("row " + i);
        return rows;
    }

    /**
     * The platform's single-TextView layout serves as the row layout. The tests count rows and
     * never read their content, so the bindView overrides below are left empty.
     */
    static final int ITEM = android.R.layout.simple_list_item_1;

    // Each base screen, subclassed as a caller would.

    public static class SwipeAct extends BaseListActivity<String> {
        { pageSize = 3; }
        /**
         * The pageSize = 3 initializer matches page()'s three rows per page. doSuccess is called
         * synchronously with whatever page the screen has reached.
         */
        protected void requestNet() { doSuccess(page(pageNum)); }
        protected int getItemLayoutId() { return ITEM; }
        protected void bindView(BaseViewHolder h, String s) { }
        /**
         * The first test expects this screen and SwipeFrag to hold all 5 rows of total = 5 with no
         * pull at all, which takes two pages.
         */
        protected boolean isNeedUpPull() { return true; }
    }

    public static class SwipeFrag extends BaseListFragment<String> {
        { pageSize = 3; }
        protected void requestNet() { doSuccess(page(pageNum)); }
        protected int getItemLayoutId() { return ITEM; }
        protected void bindView(BaseViewHolder h, String s) { }
        protected boolean isNeedUpPull() { return true; }
    }

    public static class PowerAct extends PowerListActivity<String> {
        { pageSize = 3; }
        protected void requestNet() { doSuccess(page(pageNum)); }
        protected int getItemLayoutId() { return ITEM; }
        protected void bindView(BaseViewHolder h, String s) { }
    }

    public static class PowerFrag extends PowerListFragment<String> {
        { pageSize = 3; }
        protected void requestNet() { doSuccess(page(pageNum)); }
        protected int getItemLayoutId() { return ITEM; }
        protected void bindView(BaseViewHolder h, String s) { }
    }

    public static class SmartFrag extends BaseAppCompatListFragment<String> {
        { pageSize = 3; }
        protected void requestNet() { doSuccess(page(pageNum)); }
        protected int getItemLayoutId() { return ITEM; }
        protected void bindView(BaseViewHolder h, String s) { }
    }

    public static class MvpFrag extends BaseMvpListFragment<BasePresenter, String> {
        { pageSize = 3; }
        protected void requestNet() { doSuccess(page(pageNum)); }
        protected int getItemLayoutId() { return ITEM; }
        protected void bindView(BaseViewHolder h, String s) { }
        /**
         * showFail is a no-op. No test here reaches a failure through it.
         */
        public void showFail(int code) { }
    }

    private static void settle() {
        // The paused main looper's clock moves ahead 3 s, and everything posted within that time
        // runs. This lets delayed work such as scrolls, animations and loads finish before a count
        // or a touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A finger pulling the view down (dy > 0) or up. */
    private static void pull(View v, int dy) {
        // The settle before the gesture lets the previous load finish, so the pull is not
        // swallowed by a list that is still loading.
        settle();
        long t = SystemClock.uptimeMillis();
        // A downward pull starts high and an upward pull starts low, so the finger stays on
        // screen. For dy = -250 it starts at 350 and ends at 100.
        int y = dy > 0 ? 50 : 350;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four MOVE events, 20 ms apart, each cover a quarter of dy. For dy = 300 from y = 50
            // they land at 125, 200, 275 and 350, and the UP at t+100 lands at 350.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
        settle();
    }

    /** A pull-down on a SwipeRefreshLayout: its spinner's animation, which ends in the listener, needs drawn frames. */
    private static void swipe(SwipeRefreshLayout v) throws Exception {
        // Reflection reads SwipeRefreshLayout's private mListener and calls onRefresh directly. If
        // the support library renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }

    private static int rows(View root) {
        settle();
        // Looks up the RecyclerView with id recyclerView inside root. The adapter count includes
        // any header or footer views the adapter adds.
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static void network(boolean on) {
        // A connected Wi-Fi NetworkInfo makes the app see a network. Passing null makes
        // getActiveNetworkInfo() return null, which is the offline case.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    private static ActivityController<FragmentActivity> host(Fragment f) {
        // setup() takes the host through create, start and resume. commitNow() then adds the
        // fragment synchronously, so its view and first load exist when this returns.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return c;
    }

    @Test
    public void swipeListsLoadEveryPageAndRefreshFromTheFirst() throws Exception {
        // With 5 rows the two swipe screens must load both pages, 3 + 2.
        total = 5;
        ActivityController<SwipeAct> act = Robolectric.buildActivity(SwipeAct.class).setup();
        ActivityController<FragmentActivity> frag = host(new SwipeFrag());
        View[] roots = {act.get().getWindow().getDecorView(), frag.get().getWindow().getDecorView()};
        for (View root : roots) assertEquals(5, rows(root));
        // Raising total to 7 before the refresh makes the result show how the reload works. 7 rows
        // means the list restarted from page 1 and loaded 3 + 3 + 1. Appending to the old 5 would
        // have given 12.
        total = 7;
        for (View root : roots) {
            SwipeRefreshLayout layout = root.findViewById(R.id.swipe);
            layout.setRefreshing(true); // the finger let go: the spinner runs until the reply
            swipe(layout);
            assertEquals(7, rows(root));
            // The reply must end the spinner, or the layout would stay stuck refreshing.
            assertFalse(layout.isRefreshing());
        }
        act.destroy();
        frag.destroy();
    }

    /** Paging, no data and no network on a list built on PowerListView. */
    private static void powerList(View root, boolean mvp) {
        // The MVP list shows its own tvNoData view with a different text. The other lists reuse
        // the status view's TextView for the no-data case.
        View refresh = root.findViewById(R.id.refreshLayout);
        TextView status = root.findViewById(R.id.statusView).findViewById(R.id.textView);
        TextView noData = mvp ? root.findViewById(R.id.tvNoData) : status;
        // A Power list starts with the first page only, so it holds 3 of the 5 rows until a
        // pull-up.
        assertEquals(3, rows(root));
        // Pulling up by 250 loads page 2, giving 3 + 2 = 5 rows.
        pull(refresh, -250);
        assertEquals(5, rows(root));

        total = 0;
        // With total = 0, a pull-down refreshes from page 1, which is empty. The list drops to 0
        // rows and the no-data view appears.
        pull(refresh, 300);
        assertEquals(0, rows(root));
        assertTrue(noData.isShown());
        assertEquals(mvp ? "暂无数据" : "暂无数据信息~", noData.getText().toString());

        // Going offline and then pulling down makes the status view show the network message
        // instead of loading.
        network(false);
        pull(refresh, 300);
        assertTrue(status.isShown());
        assertEquals("请检查您的网络~", status.getText().toString());
        network(true);
        total = 5;
        ((View) status.getParent()).performClick();
        assertFalse(status.isShown());
        assertEquals(3, rows(root));
    }

    @Test
    public void powerListsPageAndShowNoDataAndNoNetwork() {
        total = 5;
        ActivityController<PowerAct> act = Robolectric.buildActivity(PowerAct.class).setup();
        powerList(act.get().getWindow().getDecorView(), false);
        act.destroy();
        for (Fragment f : new Fragment[]{new PowerFrag(), new SmartFrag(), new MvpFrag()}) {
            // total is set back to 5 so each fragment starts from the same two pages.
            total = 5;
            ActivityController<FragmentActivity> c = host(f);
            // A fragment's own view is the root here, since its list lives inside that view and
            // not directly in the decor.
            powerList(f.getView(), f instanceof MvpFrag);
            c.destroy();
        }
    }

    @Test
    public void transactionTabsSwitchFragmentsAndBackTwiceExits() {
        TransactionActivity t = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        FragmentManager fm = t.getSupportFragmentManager();
        BottomBarLayout bar = t.findViewById(R.id.bottom_bar);
        // The activity adds its first tab's fragment during setup. That fragment is index 0.
        Fragment first = fm.getFragments().get(0);
        bar.getBottomItem(2).performClick();
        settle();
        // Switching to tab 2 adds one fragment and hides the first; the first is not replaced.
        assertEquals(2, fm.getFragments().size());
        assertTrue(first.isHidden());
        bar.getBottomItem(0).performClick();
        settle();
        // Going back to tab 0 reuses both fragments: the count stays at 2 and only visibility
        // flips.
        assertEquals(2, fm.getFragments().size());
        assertFalse(first.isHidden());
        assertTrue(fm.getFragments().get(1).isHidden());

        // The first back press only shows a toast. The second, made right after it, finishes the
        // activity.
        t.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        t.onBackPressed();
        assertTrue(t.isFinishing());
    }

    @Test
    public void materialListViewRefreshesShowsStatusAndPausesImagesOnFling() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialListView list = new MaterialListView(a);
        a.setContentView(list);
        // Sixty rows give the RecyclerView content to fling through. The true argument is passed
        // as setV7RecyclverView's second parameter.
        list.setV7RecyclverView(new BaseQuickAdapter<String, BaseViewHolder>(ITEM, new ArrayList<>(Collections.nCopies(60, "row"))) {
            protected void convert(BaseViewHolder h, String s) { }
        }, true);
        int[] asked = new int[2];
        list.setOnRefreshListener(() -> asked[0]++);
        list.setOnRequestListener(() -> asked[1]++);
        // autoRefresh calls the refresh listener synchronously, once.
        list.autoRefresh();
        assertEquals(1, asked[0]);

        TextView status = list.getStatusView().findViewById(R.id.textView);
        list.showNoData();
        assertEquals("暂无数据信息~", status.getText().toString());
        network(false);
        // A click on the status view while offline switches it to the check_your_net1 string and
        // does not call the request listener.
        list.getStatusView().performClick();
        assertEquals(a.getString(R.string.check_your_net1), status.getText().toString());
        assertEquals(0, asked[1]);
        network(true);
        // With the network back, the same click calls the request listener once and hides the
        // status view.
        list.getStatusView().performClick();
        assertEquals(1, asked[1]);
        assertFalse(list.getStatusView().isShown());

        list.addScrollListenerWithGlide();
        // Settling lays the list out, so fling() has scrollable content and returns true.
        settle();
        assertTrue(list.getRecyclerView().fling(0, 8000));
        // The scroll listener pauses Glide requests for this activity while the list flings.
        // stopScroll() brings the list to idle, which resumes them.
        assertTrue(Glide.with(a).isPaused());
        list.getRecyclerView().stopScroll();
        assertFalse(Glide.with(a).isPaused());
    }
}
