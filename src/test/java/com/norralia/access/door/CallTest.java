/*
 * Tests the incoming door call. The stub server's door endpoint rings a user over MQTT, the app
 * opens VideoChatActivity, and the tests check ringing, notification, timeout, answering,
 * unlocking, hang-up and the waiting screen. setUp sends RxJava's computation scheduler to a
 * TestScheduler, so tick() moves the screens' timers forward by whole seconds and then runs what
 * they posted to the main looper. tearDown restores RxJava's schedulers and logs out, so each test
 * starts without a session.
 */
package com.norralia.access.door;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.home.activity.ReceiverCallActivity;
import com.norralia.access.framework.home.activity.VideoChatActivity;
import com.norralia.access.helper.UIHelper;
import com.norralia.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.norralia.access.door.DoorTest.get;
import static com.norralia.access.door.DoorTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /** The screens' timers (dots, 60 s timeout) run on this clock. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Shadow of the application, read for the activities the app starts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // From here on, each Schedulers.computation() lookup returns the test clock, including the
        // lookups made when the screens create their timers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        App.getInstance().loginOut();
    }

    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Timer results are delivered on the main thread, so the looper is idled to run them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The door rings the user; the app, listening over MQTT, opens the call screen. */
    private ActivityController<VideoChatActivity> ring(String phone, String channel) throws Exception {
        StubServer server = Stub.server();
        // Connects MQTT and waits until the server sees this phone online, so the ring has a
        // listener to reach.
        App.getInstance().initMQTT();
        Stub.await(() -> server.online(phone));
        // Drops activities queued earlier, so the next one read is the call screen.
        app.clearNextStartedActivities();
        get("/door/call?phone=" + phone + "&channel=" + channel + "&name=door-" + channel + "&pwd=pw-" + channel);
        Stub.await(() -> app.peekNextStartedActivity() != null);
        Intent call = app.getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        return Robolectric.buildActivity(VideoChatActivity.class, call).setup();
    }

    private void assertBackToMain(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callRingsNotifiesAnimatesAndClosesAfterAMinute() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a length of 30 000 ms with no preparation delay, and each
        // player's shadow is collected as it is created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Stub.login("13730000011");
        ActivityController<VideoChatActivity> call = ring("13730000011", "c11");

        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("门禁来电", shadowOf(n).getContentTitle());
        assertEquals("door-c11", shadowOf(n).getContentText());
        TextView dots = call.get().findViewById(R.id.tv);
        // Two seconds on the test clock show two dots.
        tick(2);
        assertEquals("..", dots.getText().toString());

        // At 59 s the call is still open; the 60th second closes it and returns to the main
        // screen.
        tick(57);
        assertFalse(call.get().isFinishing());
        tick(1);
        assertBackToMain(call.get());
        // Destroying the screen releases the ringtone player, which ends in the END state.
        call.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void answerJoinsWithTheServersAuthAndHangUpEndsTheCall() throws Exception {
        Stub.login("13730000012");
        VideoChatActivity call = ring("13730000012", "c12").get();
        // Answering swaps the ringing controls for the in-call ones.
        tap(call, R.id.imgOpen);
        assertEquals(View.GONE, call.findViewById(R.id.llCall).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.llReceiver).getVisibility());
        // The RTC stand-in joins only with the auth info the server gave for this call's name and password.
        Stub.await(() -> "joinChat result 0".equals(ShadowToast.getTextOfLatestToast()));
        tap(call, R.id.switchCamera);

        tap(call, R.id.imgColse2);
        assertEquals("视频通话结束", ShadowToast.getTextOfLatestToast());
        assertBackToMain(call);
    }

    @Test
    public void lockButtonOpensTheDoorOrTipsWithoutLockId() throws Exception {
        String phone = "13730000013";
        DoorTest.loginMember(phone);
        VideoChatActivity call = ring(phone, "c13").get();
        tap(call, R.id.imgOpen);
        Stub.await(() -> "joinChat result 0".equals(ShadowToast.getTextOfLatestToast()));
        tap(call, R.id.imgOpenLock);
        // The unlock request reaches the server for this phone.
        Stub.await(() -> DoorTest.opened(phone));

        // With the building selection cleared there is no lock id, and the button only shows a
        // toast.
        App.getInstance().clearAllBuild();
        tap(call, R.id.imgOpenLock);
        assertEquals("设备号为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIsIgnoredAndHangUpWhileRingingReturnsToMain() throws Exception {
        Stub.login("13730000014");
        VideoChatActivity call = ring("13730000014", "c14").get();
        // Back is ignored while the call is ringing.
        call.onBackPressed();
        assertFalse(call.isFinishing());
        tap(call, R.id.imgClose);
        assertBackToMain(call);
    }

    @Test
    public void waitingScreenCyclesDotsAndBothButtonsCloseIt() {
        // Runs the same check once for each button, with a fresh waiting screen each time.
        for (int button : new int[]{R.id.imgOpen, R.id.imgClose}) {
            UIHelper.receiverCalling(RuntimeEnvironment.getApplication());
            Intent intent = app.getNextStartedActivity();
            assertEquals(ReceiverCallActivity.class.getName(), intent.getComponent().getClassName());
            Activity waiting = Robolectric.buildActivity(ReceiverCallActivity.class, intent).setup().get();
            TextView dots = waiting.findViewById(R.id.tv);
            // The dots grow by one each second: two after 2 s, three after 3 s.
            tick(2);
            assertEquals("..", dots.getText().toString());
            tick(1);
            assertEquals("...", dots.getText().toString());
            tap(waiting, button);
            assertTrue(waiting.isFinishing());
        }
    }
}
