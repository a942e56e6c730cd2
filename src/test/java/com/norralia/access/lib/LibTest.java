/*
 * Tests the library's HTTP layer through a one-method BaseApi subclass, against a JDK HttpServer
 * started on a free local port before each test. The server stores every decoded form body in
 * forms. It answers /ok with a success envelope, /text with a plain-text body, and any other path
 * with a refusal; /slow first blocks on the release latch. Tests post through ShopApi.post, wait
 * for the callback, and then inspect forms for what was sent. The last test works with the app's
 * preferences named ids and a folder on external storage.
 */
package com.norralia.access.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.android.lib.sdk.http.BaseApi;
import com.android.lib.sdk.http.HttpCallback;
import com.android.lib.sdk.http.TestHttpCallback;
import com.android.lib.sdk.http.bean.ResultTest;
import com.norralia.access.Stub;
import com.sun.net.httpserver.HttpServer;
import com.ta.utdid2.b.a.c;
import com.ta.utdid2.b.a.d;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibTest {

    /** A caller's API as the library means it to be written. */
    static class ShopApi extends BaseApi {
        static void post(String url, Map<String, String> params, HttpCallback callback) {
            // Every request goes out with the tag "shop".
            request(url, params, "shop", callback);
        }
    }

    public static class Card {
        String name;
    }

    private HttpServer server;
    private String base;
    /**
     * Written from server threads and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> forms = new CopyOnWriteArrayList<>();
    /**
     * Holds /slow replies until the test ends. stop counts it down so a blocked handler can
     * finish.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Each body is URL-decoded whole, so assertions can search for plain key=value text.
            forms.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            String path = ex.getRequestURI().getPath();
            try {
                // An interrupt simply lets the handler answer at once.
                if (path.equals("/slow")) release.await();
            } catch (InterruptedException ignored) {
            }
            byte[] body = (path.equals("/ok") ? "{\"ok\":true,\"message\":\"\",\"res\":{\"name\":\"门禁卡\"}}"
                    : path.equals("/text") ? "Bad Gateway"
                    : "{\"ok\":false,\"message\":\"库存不足\",\"res\":null}").getBytes("UTF-8");
            // The status is always 200. Refusals and unreadable text travel in the body, so the
            // library's own parsing decides what the caller gets.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        // A cached pool keeps a blocked /slow handler from holding up other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // The latch is released before stopping, so no handler stays blocked on it.
        release.countDown();
        server.stop(0);
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lowercase hex, two digits per byte.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void signedRequestIsPostedAndItsReplyParsed() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("token", "t0");
        params.put("p", "3");
        Card[] card = new Card[1];
        ShopApi.post(base + "/ok", params, new TestHttpCallback<Card>() {
            @Override
            protected void _onSuccess(Card result) {
                card[0] = result;
            }
        });
        Stub.await(() -> card[0] != null);
        assertEquals("门禁卡", card[0].name);
        // The sign is expected to cover only a and b, sorted by key and joined as "a=1&b=2" with
        // TRANSFER_KEY appended. token and p are sent but are left out of the signed string.
        assertTrue(forms.get(0), forms.get(0).contains("sign=" + sha1("a=1&b=2" + BaseApi.TRANSFER_KEY)));
        assertTrue(forms.get(0).contains("token=t0") && forms.get(0).contains("p=3"));

        String[] failed = new String[1];
        // A refusal envelope must reach _onFail with the server's message, and the same message
        // must be shown as a toast.
        ShopApi.post(base + "/fail", new HashMap<>(), new HttpCallback<ResultTest<Card>, Card>() {
            @Override
            protected void _onSuccess(Card result) {
            }

            @Override
            protected void _onFail(String msg) {
                failed[0] = msg;
            }
        });
        Stub.await(() -> failed[0] != null);
        assertEquals("库存不足", failed[0]);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call is turned away with a toast before sending. forms
        // therefore still holds only the two earlier bodies.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShopApi.post(base + "/ok", new HashMap<>(), null);
        assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
        assertEquals(2, forms.size());
    }

    @Test
    public void refusedAndUnreadableRepliesReachTheCaller() {
        String[] text = new String[1];
        // A TestHttpCallback of String must still receive a refusal through _onFail, not as a
        // success.
        ShopApi.post(base + "/fail", new HashMap<>(), new TestHttpCallback<String>() {
            @Override
            protected void _onSuccess(String result) {
                text[0] = "success";
            }

            @Override
            protected void _onFail(String msg) {
                text[0] = msg;
            }
        });
        Stub.await(() -> text[0] != null);
        assertEquals("库存不足", text[0]);

        List<Exception> errors = new CopyOnWriteArrayList<>();
        // A non-JSON body must reach _onError both through a TestHttpCallback and through a plain
        // HttpCallback. The wait passes only once both errors have arrived.
        ShopApi.post(base + "/text", new HashMap<>(), new TestHttpCallback<Card>() {
            @Override
            protected void _onSuccess(Card result) {
            }

            @Override
            protected void _onError(Exception e) {
                errors.add(e);
            }
        });
        ShopApi.post(base + "/text", new HashMap<>(), new HttpCallback<Card, Card>() {
            @Override
            protected void _onSuccess(Card result) {
            }

            @Override
            protected void _onError(Exception e) {
                errors.add(e);
            }
        });
        Stub.await(() -> errors.size() == 2);
    }

    @Test
    public void cancelAllTagCancelsPendingRequests() {
        Exception[] error = new Exception[1];
        ShopApi.post(base + "/slow", new HashMap<>(), new HttpCallback<String, String>() {
            @Override
            protected void _onSuccess(String result) {
            }

            @Override
            protected void _onError(Exception e) {
                error[0] = e;
            }
        });
        // Waits until the server has the body, so the request is in flight when it is cancelled.
        Stub.await(() -> forms.size() == 1);
        BaseApi.cancelAllTag();
        Stub.await(() -> error[0] != null);
        // The error must come from the cancel, not from a read timeout while /slow holds back its
        // reply.
        assertFalse("cancelled, not timed out", error[0] instanceof SocketTimeoutException);
    }

    @Test
    public void mirroredStoreKeepsAndReadsBackEitherCopy() {
        // External storage is reported as mounted before anything in this test is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "utdid-test");
        c store = new c(context, "utdid-test", "ids", false, false);
        store.putString("utdid", "u-1");
        store.commit();
        // After the commit, the value must be in the app's preferences named ids.
        assertEquals("u-1", context.getSharedPreferences("ids", 0).getString("utdid", null));
        assertEquals("u-1", new d(dir.getPath()).a("ids", 0).getString("utdid", null));
        assertEquals("u-1", new c(context, "utdid-test", "ids", false, false).getString("utdid"));

        // The remaining assertions require the value to survive two removals. First the
        // preferences are cleared; then ids.xml is deleted from the folder as well. The final
        // check requires ids.xml's content to be readable again.
        context.getSharedPreferences("ids", 0).edit().clear().commit();
        assertEquals("u-1", new c(context, "utdid-test", "ids", false, false).getString("utdid"));
        assertTrue(new File(dir, "ids.xml").delete());
        assertEquals("u-1", new c(context, "utdid-test", "ids", false, false).getString("utdid"));
        assertEquals("u-1", new d(dir.getPath()).a("ids", 0).getString("utdid", null));
    }
}
