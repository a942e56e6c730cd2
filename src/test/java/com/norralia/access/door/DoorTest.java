/*
 * Drives the door features under Robolectric against the stub server: the main screen's round open
 * button and the temporary password screen. loginMember has the seed owner add a new phone as
 * family of building 111, so the server lets that phone use LOCK-1001. The tests then read server
 * state back over plain HTTP through get. opened searches the /door/opens text for a record
 * pairing that device with the phone. The @After hook logs out, so each test begins with no
 * session.
 */
package com.norralia.access.door;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.api.Api;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.home.activity.PasswordKeyActivity;

import com.norralia.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {

    /** Logs in a new user whom the seed owner added as family of 翠湖花园 1号楼 101室 (door LOCK-1001). */
    static void loginMember(String phone) throws Exception {
        // The seed owner must be logged in to call addFamily. blockingFirst holds the test until
        // the server has answered, so the member exists before the owner logs out and the member
        // logs in.
        Stub.login("13800138000");
        Map<String, String> p = new HashMap<>();
        // cate_id 111 is the same building id that the tests later save with saveAllBuild.
        p.put("cate_id", "111");
        p.put("user_truename", "门测");
        p.put("mobile", phone);
        Api.getInstance().service().addFamily(p).blockingFirst();
        App.getInstance().loginOut();
        Stub.login(phone);
    }

    /** GETs a path of the stub server. */
    static String get(String path) {
        try (InputStream in = new URL("http://127.0.0.1:" + Stub.server().httpPort() + path).openStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any failure here, including an empty body where next() finds no token, becomes an
            // AssertionError. Callers therefore fail the test without declaring checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    static boolean opened(String phone) {
        // Matches only the start of a JSON object with these two fields in this order and no
        // spaces. A record with a different field order or spacing would not count as opened.
        return get("/door/opens").contains("{\"device\":\"LOCK-1001\",\"phone\":\"" + phone + "\"");
    }

    static void tap(Activity activity, int id) {
        Stub.click(activity.findViewById(id));
    }

    @After
    public void logOut() {
        App.getInstance().loginOut();
    }

    @Test
    public void roundButtonOpensTheBuildingsDoor() throws Exception {
        String phone = "13730000001";
        loginMember(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServer server = Stub.server();
        // The taps below happen only after the stub server reports this phone online.
        Stub.await(() -> server.online(phone));
        // Without a lock id the tap sends nothing (the door would record an empty device).
        App.getInstance().saveAllBuild("111", "翠湖花园 1号楼 101室", "");
        // This tap is made with an empty lock id and must leave no record with an empty device,
        // which the last assertion checks.
        tap(main, R.id.imgOpen);
        App.getInstance().saveAllBuild("111", "翠湖花园 1号楼 101室", "LOCK-1001");
        tap(main, R.id.imgOpen);
        Stub.await(() -> opened(phone));
        assertFalse(get("/door/opens").contains("\"device\":\"\""));
    }

    @Test
    public void passwordKeyFetchesShowsCountsDownSharesAndRefreshes() throws Exception {
        loginMember("13730000002");
        Activity key = Robolectric.buildActivity(PasswordKeyActivity.class).setup().get();
        TextView psd = key.findViewById(R.id.tvPsd);
        // The password arrives asynchronously. Waiting for exactly six digits ensures the fetch
        // has filled the view before its text is read.
        Stub.await(() -> psd.getText().toString().matches("\\d{6}"));
        String secret = psd.getText().toString();
        assertEquals(secret, App.getInstance().getData("open_door_secret", ""));
        // The countdown starts at one hour. Accepting 00:59:ss allows for seconds that may pass
        // before this check.
        assertTrue(((TextView) key.findViewById(R.id.countDownView)).getText().toString().matches("(01:00:00|00:59:\\d\\d)"));

        tap(key, R.id.imgWeiXin);
        // Sharing is observed through log entries under the ShareAction tag, and the first entry
        // holds the shared text.
        Stub.await(() -> !ShadowLog.getLogsForTag("ShareAction").isEmpty());
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("13730000002 业主为你提供\n小区【翠湖花园 1号楼 101室】\n临时密码【" + secret + "】"));
        Matcher time = Pattern.compile("有效期限为(.+) 至 (.+?)，").matcher(shared);
        assertTrue(time.find());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The two times in the text must be 3600000 ms apart, which is one hour. The
        // minute-precision format parses both as whole minutes.
        assertEquals(3600000, f.parse(time.group(2)).getTime() - f.parse(time.group(1)).getTime());

        tap(key, R.id.llAgainGetPsd);
        // Waits for a different secret. A refetch that returned the same six digits would keep
        // this wait going.
        Stub.await(() -> !psd.getText().toString().equals(secret));
        assertTrue(psd.getText().toString().matches("\\d{6}"));
    }

    @Test
    public void passwordKeyNeedsBuildingAndLockAndShareNeedsSecret() throws Exception {
        Stub.login("13730000003");
        Activity key = Robolectric.buildActivity(PasswordKeyActivity.class).setup().get();
        // A fresh login has no saved building, so opening the screen shows the bind prompt. With
        // no secret fetched, the share tap is refused with its own toast.
        assertEquals("请先绑定小区", ShadowToast.getTextOfLatestToast());
        tap(key, R.id.imgWeiXin);
        assertEquals("请获取开锁密码", ShadowToast.getTextOfLatestToast());

        App.getInstance().saveAllBuild("111", "翠湖花园 1号楼 101室", "");
        tap(key, R.id.llAgainGetPsd);
        // A saved building with an empty lock id is refused before any request.
        assertEquals("设备号为空", ShadowToast.getTextOfLatestToast());

        // the server refuses a door this user has no house behind: the spin ends, the button works
        App.getInstance().saveAllBuild("111", "翠湖花园 1号楼 101室", "LOCK-1001");
        // frames come only as the clock is moved on, so a spin that never ends can't hold the looper
        ShadowChoreographer.setPaused(true);
        View again = key.findViewById(R.id.llAgainGetPsd);
        again.performClick();
        // Moves the main looper's clock 100 ms at a time until the button is clickable again. The
        // 10 s wall-time limit means a spin that never ends fails the assertion instead of hanging
        // the test.
        long end = System.currentTimeMillis() + 10000;
        while (!again.isClickable() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(again.isClickable());
        // The server's refusal reaches the user as this toast.
        assertEquals("无权获取该设备的密码", ShadowToast.getTextOfLatestToast());
    }
}
