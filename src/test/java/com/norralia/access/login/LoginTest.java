/*
 * Tests LoginActivity, with Stub.server() called before each test and before the activity is
 * built. One test gets a code, runs the 60-second countdown on the paused main looper, then logs
 * in with the code StubServer issued. It expects MainActivity to start and the user to be kept in
 * App. The other test feeds bad phones and codes and expects a toast each time and no activity
 * started.
 */
package com.norralia.access.login;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;
    private EditText phone, code;
    private TextView getCode;
    /**
     * peekNextStartedActivity checks for a started intent without removing it, so the await can
     * poll for it. getNextStartedActivity then takes it.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void open() throws Exception {
        Stub.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone = login.findViewById(R.id.etPhone);
        code = login.findViewById(R.id.etCode);
        getCode = login.findViewById(R.id.tvCode);
    }

    @Test
    public void codeCountdownThenLoginKeepsUserAndOpensMain() {
        String number = "13710000002";
        phone.setText(number);
        getCode.performClick();
        // The code request completes asynchronously. The button disables only once the countdown
        // starts.
        Stub.await(() -> !getCode.isEnabled());
        assertEquals("60秒后重新获取", getCode.getText().toString());
        // One second of looper time moves the countdown one tick, from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 秒后重新获取", getCode.getText().toString());
        // 59 more ticks run the countdown to its end, which re-enables the button and restores its
        // label.
        for (int i = 0; i < 59; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // StubServer.lastCode returns the code it issued for that number, so the login uses a code
        // the server accepts.
        code.setText(StubServer.lastCode(number));
        login.findViewById(R.id.tvLogin).performClick();
        Stub.await(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(App.getInstance().isIsLogin());
        assertEquals(number, App.getInstance().getUserInfoBean().getUser_login());
    }

    @Test
    public void badPhoneOrCodeIsToldAndGoesNowhere() {
        // An empty phone and a 10-digit phone are both refused before any request. The button
        // stays enabled, so no countdown started.
        String[][] getCodeCases = {{"", "手机号不能为空"}, {"2371000000", "手机号格式不正确"}};
        for (String[] c : getCodeCases) {
            phone.setText(c[0]);
            getCode.performClick();
            Stub.await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(getCode.isEnabled());
        }
        // The cases follow the checks in the order the screen makes them: empty phone, phone
        // format, empty code, code format, then a well-formed code the server rejects. Each case
        // waits for its own toast.
        String[][] loginCases = {{"", "123456", "手机号不能为空"}, {"1371000000", "123456", "手机号格式不正确"},
                {"13710000003", "", "验证码不能为空"}, {"13710000003", "12a", "验证码格式不正确"},
                {"13710000003", "123456", "验证码错误"}};
        for (String[] c : loginCases) {
            phone.setText(c[0]);
            code.setText(c[1]);
            login.findViewById(R.id.tvLogin).performClick();
            Stub.await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the cases started an activity or set the logged-in flag.
        assertNull(app.getNextStartedActivity());
        assertFalse(App.getInstance().isIsLogin());
    }
}
