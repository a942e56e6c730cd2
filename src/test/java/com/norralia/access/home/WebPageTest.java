/*
 * Checks the in-app web page opened through UIHelper.showWebBrowser. Links load in the same view,
 * back walks history before closing, and an empty address loads nothing. open starts a bare host
 * activity, lets UIHelper start the browser, and builds the activity from the intent it started.
 * engine reaches the system WebView inside the browser layout so Robolectric's shadow can report
 * loads and back calls.
 */
package com.norralia.access.home;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.lib.ui.widget.X5BrowserLayout;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.base.activity.BaseAppCompatWebActivity;
import com.norralia.access.helper.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** The system WebView that the X5 view runs on here. */
    static WebView engine(Activity page) {
        return (WebView) ((X5BrowserLayout) page.findViewById(R.id.common_web_browser_layout2)).getWebView().getView();
    }

    private static BaseAppCompatWebActivity open(String title, String url) {
        // A bare Activity is enough to launch from, and the intent it starts is taken from the
        // application shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showWebBrowser(host, title, url);
        return Robolectric.buildActivity(BaseAppCompatWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void back(Activity page) {
        // Down and up are sent as a pair, as in a real key press.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void linksLoadInPageAndBackWalksHistoryBeforeClosing() throws Exception {
        String base = "http://127.0.0.1:" + Stub.server().httpPort() + "/uploads/";
        BaseAppCompatWebActivity page = open("欢迎入住", base + "welcome.html");
        WebView view = engine(page);
        ShadowWebView engine = shadowOf(view);
        // Robolectric's WebView keeps no history of its own: entries are recorded as a browser would
        engine.pushEntryToHistory(base + "welcome.html");
        // a link followed inside the page loads in the same view
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, base + "slide1.png"));
        // Besides returning true, the override must load the URL in the same view.
        assertEquals(base + "slide1.png", engine.getLastLoadedUrl());
        engine.pushEntryToHistory(base + "slide1.png");

        back(page);
        // The first back uses the two recorded entries to go back once and keeps the page open.
        // The second back finishes it.
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyUrlTipsAndLoadsNothing() {
        BaseAppCompatWebActivity page = open("空", "");
        assertEquals("获取URL地址失败", ShadowToast.getTextOfLatestToast());
        // No URL reaches the WebView.
        assertNull(shadowOf(engine(page)).getLastLoadedUrl());
    }
}
