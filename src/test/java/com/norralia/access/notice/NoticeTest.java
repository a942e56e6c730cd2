/*
 * Robolectric tests cover the notice list and notice detail screens against the stub server:
 * paging and refreshing by dragging the SmartRefreshLayout, the empty state, opening a row, and
 * the offline status view. open() builds the list in steps so an adapter observer is in place
 * before the first request goes out, then waits for the expected number of page-1 answers. Rows
 * are read by scrolling them into view and joining their title, content and time into one string.
 * Each test logs in as its own account.
 */
package com.norralia.access.notice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.framework.home.activity.MessageInfoActivity;
import com.norralia.access.framework.home.activity.MessageListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void newGlide() throws Exception {
        Stub.newGlide();
    }

    /** Opens the list and waits for page 1 (asked twice when the screen auto-refreshes too). */
    private static MessageListActivity open() {
        // Only create() runs here, so the refresh header's state and the adapter can be read
        // before start and resume trigger any load.
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class).create();
        MessageListActivity a = c.get();
        SmartRefreshLayout srl = a.findViewById(R.id.refreshLayout);
        // If the header already shows "正在刷新" after create, the screen is auto-refreshing and page
        // 1 is asked for twice, so two answers are awaited.
        int answers = srl.getRefreshHeader().getText().toString().startsWith("正在刷新") ? 2 : 1;
        // A one-element array lets the anonymous observer update the count.
        int[] changes = {0};
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // page 1 first clears the rows, then shows the answer's
                if (adapter.getItemCount() > 0) changes[0]++;
            }
        });
        // The remaining lifecycle steps run here and start the load that the observer counts.
        c.start().postCreate(null).resume().visible();
        Stub.await(() -> changes[0] == answers);
        // the header closes 300 ms after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    /** Title, content and time of a row, scrolled into view. */
    private static String row(RecyclerView rv, int position) {
        // Scrolling and then idling the main looper lays the row out, so
        // findViewHolderForAdapterPosition finds its holder.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Joining with "|" lets one string comparison cover all three fields.
     */
    private static String texts(View v) {
        return ((TextView) v.findViewById(R.id.tvTitle)).getText() + "|" + ((TextView) v.findViewById(R.id.tvContent)).getText()
                + "|" + ((TextView) v.findViewById(R.id.tvTime)).getText();
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Math.signum gives the drag direction: from 300 to 50 the first move goes to 260, then
        // the second jumps to 50.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + Math.signum(toY - fromY) * 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listPagesRefreshesAndShowsNoData() throws Exception {
        Stub.login("13750000001");
        MessageListActivity a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout srl = a.findViewById(R.id.refreshLayout);
        // Page 1 holds 10 notices.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("电梯年检通知|1号楼电梯将于本周六上午年检，请提前安排出行。|2024-06-14 09:00", row(rv, 0));

        // pulling up at the end asks page 2: its 4 notices are appended and end loading more
        row(rv, 9);
        drag(srl, 300, 50);
        // Page 2 adds its 4 notices after the first 10, giving 14.
        Stub.await(() -> rv.getAdapter().getItemCount() == 14);
        assertEquals("社区APP上线|社区APP正式上线，欢迎使用。|2024-04-01 09:00", row(rv, 13));
        assertEquals("没有更多数据了", srl.getRefreshFooter().getText().toString());

        // pulling down at the top reloads page 1 only
        row(rv, 0);
        drag(srl, 50, 350);
        // Refreshing replaces the rows instead of appending, and the footer returns to "上拉加载更多".
        Stub.await(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("上拉加载更多", srl.getRefreshFooter().getText().toString());

        // Calling the success callback directly with an empty list shows the no-data view without
        // a server answer.
        a.getNoticeListSuccess(new ArrayList<>());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void rowOpensDetailWithImage() throws Exception {
        Stub.login("13750000002");
        RecyclerView rv = open().findViewById(R.id.recyclerView);
        row(rv, 2);
        // The detail intent that clicking the row starts is replayed to build the detail screen.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        ImageView image = info.findViewById(R.id.imgView);
        // The detail's text and image load asynchronously, so both are waited for before
        // comparing.
        Stub.await(() -> texts(info.getWindow().getDecorView()).startsWith("端午节活动") && image.getDrawable() != null);
        assertEquals("端午节活动|端午节社区包粽子活动，欢迎参加。|2024-06-08 10:00", texts(info.getWindow().getDecorView()));
    }

    @Test
    public void offlineShowsStatusAndTapRetries() throws Exception {
        Stub.login("13750000003");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View status = a.findViewById(R.id.statusView);
        TextView statusText = status.findViewById(R.id.textView);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("请检查您的网络~", statusText.getText().toString());
        // Tapping while still offline checks again and shows the check_your_net1 text.
        status.performClick();
        assertEquals(a.getString(R.string.check_your_net1), statusText.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, a tap reloads: page 1 fills the list and the status view is hidden.
        status.performClick();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Stub.await(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, status.getVisibility());
    }
}
