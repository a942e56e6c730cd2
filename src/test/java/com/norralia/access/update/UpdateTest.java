/*
 * Robolectric tests cover the update flow: version checks by the app and the library against
 * versions published on the stub server, the library's update dialogs, and DownloadServer passing
 * the apk to the system download manager and then starting the install. publish() changes the
 * server's current version, and tests that call it set 1.0.0 back in finally. Dialogs and started
 * intents are waited for because checks and downloads finish asynchronously. offer() checks a
 * dialog's message, presses its positive button and reads the downloaded file back for comparison
 * with APK.
 */
package com.norralia.access.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.BaseApplication;
import com.android.lib.R;
import com.android.lib.sdk.update.DownloadServer;
import com.android.lib.sdk.update.NumberProgressBar;
import com.android.lib.sdk.update.UpdateVersionUtil;
import com.norralia.access.Stub;
import com.norralia.access.framework.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The content the server returns as the apk; offer() compares the downloaded file with it.
     */
    private static final String APK = "stand-in apk: the package a newer version would install";

    /** Publishes a version on the server as its administrator would. */
    private static void publish(String query) throws Exception {
        // Opening and closing the stream sends the GET; the reply body is ignored.
        new URL("http://127.0.0.1:" + Stub.server().httpPort() + "/admin/version?" + query).openStream().close();
    }

    private static Intent awaitInstall() {
        Intent[] found = new Intent[1];
        Stub.await(() -> {
            // Each poll consumes one started intent; intents that are not ACTION_VIEW are dropped.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) found[0] = i;
            return found[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", found[0].getType());
        return found[0];
    }

    private static <D extends Dialog> D awaitDialog(Dialog before) {
        // Waits until the latest dialog is not before; passing null waits for any dialog at all.
        Stub.await(() -> ShadowDialog.getLatestDialog() != before);
        return (D) ShadowDialog.getLatestDialog();
    }

    /** The update offer: its message, and the downloaded file once "升级" is pressed. */
    private static String offer(AlertDialog dialog, String... says) throws Exception {
        // The message is read from the second child of the dialog's view.
        String text = ((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).getText().toString();
        for (String s : says) assertTrue(text, text.contains(s));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent's data path points at the downloaded file, read back as UTF-8 text.
        String apk = new String(Files.readAllBytes(new File(awaitInstall().getData().getPath()).toPath()), "UTF-8");
        assertFalse(dialog.isShowing());
        return apk;
    }

    @Test
    public void startOffersANewerVersionAndInstallsItsDownload() throws Exception {
        Stub.login("13770000001");
        // enforce=1 makes the offer forced: it cannot be cancelled and its negative button is
        // hidden.
        publish("android_version=1.1&enforce=1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            AlertDialog dialog = awaitDialog(null);
            assertFalse(shadowOf(dialog).isCancelable());
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
            assertEquals(APK, offer(dialog, "1.1", "12M", "1. 修复已知问题"));
        } finally {
            publish("android_version=1.0.0&enforce=0");
        }
    }

    @Test
    public void libraryCheckerOffersNewerAndTipsWhenNothingIsNew() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        publish("android_version=1.1");
        try {
            com.norralia.access.util.UpdateVersionUtil.checkUpdate2(activity);
            AlertDialog dialog = awaitDialog(null);
            // Published without enforce, the library checker's offer can be cancelled.
            assertTrue(shadowOf(dialog).isCancelable());
            assertEquals(APK, offer(dialog, "1.1"));
        } finally {
            publish("android_version=1.0.0");
        }
        // With 1.0.0 published nothing is newer, so the checker shows only a toast.
        com.norralia.access.util.UpdateVersionUtil.checkUpdate2(activity);
        Stub.await(() -> "已是最新的版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void libraryUpdateDialogOpensOnTheActivityThatAsks() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        UpdateVersionUtil util = UpdateVersionUtil.getInstance();
        util.showDialogUpdata(2, first.get(), "2.0.0", "http://127.0.0.1/app.apk");
        // The first activity is destroyed after its dialog; asking again on the second must show a
        // dialog bound to the second, not to the destroyed first.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        util.showDialogUpdata(2, second, "2.0.0", "http://127.0.0.1/app.apk");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
        // The util is a singleton, so its dialogs are dismissed before the next test.
        util.dismissAllDialog();
    }

    /** Whether a thread still polls the download manager for the service. */
    private static boolean polling() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            // The polling loop is found by a frame named downloadAPK in any live thread's stack.
            for (StackTraceElement frame : stack) if (frame.getMethodName().equals("downloadAPK")) return true;
        }
        return false;
    }

    @Test
    public void downloadRemovedFromTheSystemListStopsPolling() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadServer service = Robolectric.buildService(DownloadServer.class).create().get();
        // The service's request reaches the download manager's shadow, which counts it.
        service.startDown(activity, null, false, "http://127.0.0.1:" + Stub.server().httpPort() + "/uploads/app-release.apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        Stub.await(() -> shadowOf(manager).getRequestCount() == 1 && polling());
        Cursor all = manager.query(new DownloadManager.Query());
        all.moveToFirst();
        // Removing the only queued download by its id must end the polling loop.
        manager.remove(all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID)));
        Stub.await(() -> !polling());
    }

    @Test
    public void libraryUpdateDialogsDownloadWithTheServiceAndInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadServer service = Robolectric.buildService(DownloadServer.class).create().get();
        // Binding to DownloadServer from the dialogs returns this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownloadServer.class), service.onBind(null));
        String url = "http://127.0.0.1:" + Stub.server().httpPort() + "/uploads/app-release.apk";
        UpdateVersionUtil util = UpdateVersionUtil.getInstance();

        util.showDialogUpdata(2, activity, "2.0.0", url);
        Dialog later = ShadowDialog.getLatestDialog();
        // The item_tv_oilcard_false button closes the dialog and stores the offered version under
        // "updateVersion".
        later.findViewById(R.id.item_tv_oilcard_false).performClick();
        assertFalse(later.isShowing());
        assertEquals("2.0.0", BaseApplication.getInstance().getData("updateVersion", ""));
        util.dismissAllDialog();

        util.showDialogUpdata(1, activity, "2.0.0", url);
        // Passing later makes the wait require a dialog other than the one just closed.
        Dialog offer = awaitDialog(later);
        // Accepting opens a progress dialog and resets "updateVersion" to "0".
        offer.findViewById(R.id.item_tv_oilcard_true).performClick();
        Dialog progress = awaitDialog(offer);
        NumberProgressBar bar = progress.findViewById(R.id.progressBar);
        assertEquals("0", BaseApplication.getInstance().getData("updateVersion", ""));

        // The host's download manager takes the request; the test stores the file and completes it.
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
        Stub.await(() -> manager.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(url, request.getUri().toString());
        // The request must save to SDFolder/download/hq_b.apk under external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "SDFolder/download/hq_b.apk");
        assertEquals(apk.getPath(), request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        // Fetches the same URL and writes the bytes where the request points, as the download
        // manager would.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("content", awaitInstall().getData().getScheme());
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
    }
}
