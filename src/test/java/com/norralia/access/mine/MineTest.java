/*
 * Robolectric tests drive the "mine" tab and the personal-settings screens against a stub server
 * that Stub logs into. They check what each screen shows, which screen each tap starts, and what
 * the server holds afterwards. Each test logs in as its own account, so server-side changes such
 * as a new nickname, avatar, phone or face do not carry into other tests. Screens are built
 * directly with Robolectric and started activities are read from the application's queue of
 * started intents. Picker and editor answers are fed back with receiveResult, and asynchronous
 * loads are waited for with Stub.await before assertions.
 */
package com.norralia.access.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.BaseApplication;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.api.Api;
import com.norralia.access.api.ApiService;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.home.fragment.MineFragment;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.access.framework.mine.*;
import com.norralia.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.*;
import static com.norralia.access.Stub.click;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Glide is rebuilt before every test so a picture loaded in one test cannot make a later image
     * check pass.
     */
    @Before
    public void newGlide() throws Exception {
        Stub.newGlide();
    }

    private static ApiService api() {
        return Api.getInstance().service();
    }

    /**
     * Takes the oldest started-activity intent off the queue, so each call consumes one intent,
     * and returns null once the queue is empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so assertEquals fails with a
     * readable message instead of comparing against null.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The view shows a picture Glide loaded, other than the given one. */
    private static boolean loaded(ImageView v, Drawable other) {
        // Passing null as other only checks that a Glide picture is shown; passing the previously
        // shown drawable requires a newer load.
        return v.getDrawable() instanceof GlideDrawable && v.getDrawable() != other;
    }

    private static File picture() throws Exception {
        // Writes a real 8x8 PNG to disk so uploads and the picker get a decodable image file.
        File f = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Answers the picture picker that the screen opened. */
    private static void pick(Activity screen) throws Exception {
        // Consumes the picker intent through next(), so the picker must be the oldest intent still
        // queued; the answer carries the file path as a one-element "result" string list.
        shadowOf(screen).receiveResult(next(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(picture().getPath()))));
    }

    private static MineFragment mineTab() {
        // setup() runs the whole lifecycle, so fragments are attached and have views by the time
        // they are searched; the loop after it drains every intent queued during setup so later
        // next() calls see only what the test's taps start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (next() != null) ; // the main screen's permission request
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        // Reached when the main screen attached no MineFragment.
        throw new AssertionError("no mine tab");
    }

    @Test
    public void mineTabLoadsUserAndOpensEntries() throws Exception {
        Stub.login("13800138000"); // seed user with houses, only read here
        MineFragment mine = mineTab();
        View v = mine.getView();
        TextView nick = v.findViewById(R.id.tvNickName), location = v.findViewById(R.id.tvLocation);
        // The nickname arrives from the server asynchronously; the location text is asserted right
        // after without its own wait.
        Stub.await(() -> "张三".equals(nick.getText().toString()));
        assertEquals("翠湖花园 1号楼 101室", location.getText().toString());
        // For a user with a bound house, tapping the location starts nothing, unlike the unbound
        // user in the next test.
        click(location);
        assertNull(next());
        // entries and screens are parallel arrays: tapping entries[i] must start screens[i]. The
        // order matters because each next() consumes exactly one intent.
        int[] entries = {R.id.imgHeader, R.id.layout_fangwo_bangding, R.id.layout_update_phone, R.id.layout_about, R.id.layout_face, R.id.tvNickName};
        Class<?>[] screens = {PersonInfoActivity.class, HouseBindingListActivity.class, UpdatePhoneActivity.class,
                AboutActivity.class, FaceCollectActivity.class, EditNickNameActivity.class};
        Intent opened = null;
        for (int i = 0; i < entries.length; i++) {
            click(v.findViewById(entries[i]));
            opened = next();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // opened still holds the intent from the last tap in the loop, the nickname, so it must
        // carry the nickname currently shown.
        assertEquals("张三", opened.getStringExtra("nickName"));

        // With the "未设置昵称" text showing, the editor is opened without a nickname extra, so it
        // starts blank.
        nick.setText("未设置昵称");
        click(nick);
        Intent edit = next();
        assertNull(edit.getStringExtra("nickName"));
        // Answers as the editor would; the tab must copy the returned name into the label before
        // receiveResult returns.
        shadowOf(mine.getActivity()).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("nickName", "张三丰"));
        assertEquals("张三丰", nick.getText().toString());
    }

    @Test
    public void unboundUserSeesAvatarAndLogsOut() throws Exception {
        Stub.login("13760000002");
        // The avatar is uploaded through the API before the tab is built, so the tab's first user
        // load already has a picture to show.
        api().uploadAvatar(MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(null, picture()))).blockingFirst();
        MineFragment mine = mineTab();
        ImageView header = mine.getView().findViewById(R.id.imgHeader);
        Stub.await(() -> loaded(header, null));
        TextView location = mine.getView().findViewById(R.id.tvLocation);
        assertEquals("未绑定小区", location.getText().toString());
        click(location);
        assertEquals(BindinghouseActivity.class.getName(), next().getComponent().getClassName());

        // The token is kept so it can be put back after logout and used to show the server no
        // longer accepts it.
        String token = (String) BaseApplication.getInstance().getData("token", "");
        click(mine.getView().findViewById(R.id.tvLoginOut));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录么?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Logout completes asynchronously; peek waits without consuming, leaving the intent for
        // the assertion below.
        Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(App.getInstance().getUserInfoBean());
        assertTrue(mine.getActivity().isFinishing());
        BaseApplication.getInstance().saveData("token", token);
        // The restored pre-logout token now gets status 10001 from the server.
        assertEquals(10001, api().getUserInfo().blockingFirst().getStatus());
    }

    @Test
    public void personInfoShowsUserChangesAvatarAndNickname() throws Exception {
        Stub.login("13760000003");
        // The nickname is set on the server before the screen opens, so the screen must show what
        // the server returns.
        api().updateNickName("阿三").blockingFirst();
        Activity screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView nick = screen.findViewById(R.id.tvNickName);
        ImageView header = screen.findViewById(R.id.imgHeader);
        Stub.await(() -> "阿三".equals(nick.getText().toString()));
        click(screen.findViewById(R.id.rlHeader));
        // The header row opens the picker; pick answers it with a fresh PNG, which the screen
        // uploads and then shows.
        pick(screen);
        Stub.await(() -> loaded(header, null));
        // A non-empty avatar on the server shows the picked picture was uploaded, not only
        // displayed.
        assertFalse(api().getUserInfo().blockingFirst().getData().getAvatar().isEmpty());
        click(screen.findViewById(R.id.rlNickName));
        Intent edit = next();
        assertEquals("阿三", edit.getStringExtra("nickName"));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("nickName", "阿四"));
        assertEquals("阿四", nick.getText().toString());
    }

    @Test
    public void nicknameEditorChecksAndReturnsName() throws Exception {
        Stub.login("13760000004");
        // The editor takes its starting text from the "nickName" extra.
        Activity screen = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class).putExtra("nickName", "小红")).setup().get();
        EditText edit = screen.findViewById(R.id.etEdit);
        assertEquals("小红", edit.getText().toString());
        // Whitespace-only input counts as empty: it is refused with a toast and the screen stays
        // open.
        edit.setText("   ");
        click(screen.findViewById(R.id.tvSubmit));
        assertEquals("昵称不能为空", toast());
        // Surrounding spaces are trimmed: "  小绿 " comes back as "小绿" both in the result intent and
        // on the server.
        edit.setText("  小绿 ");
        click(screen.findViewById(R.id.tvSubmit));
        Stub.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("小绿", shadowOf(screen).getResultIntent().getStringExtra("nickName"));
        assertEquals("小绿", api().getUserInfo().blockingFirst().getData().getUser_nickname());
    }

    @Test
    public void phoneChangeCountsDownThenChanges() throws Exception {
        Stub.login("13760000005");
        Activity screen = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.etPhone), code = screen.findViewById(R.id.etCode);
        TextView tvCode = screen.findViewById(R.id.tvCode), confirm = screen.findViewById(R.id.tvConfirm);
        // Each row is phone, code and the expected toast. A valid phone with an empty code reports
        // the code; a two-digit code reports a bad format.
        String[][] checks = {{"", "", "手机号不能为空"}, {"1376", "", "手机号格式不正确"},
                {"13760000006", "", "验证码不能为空"}, {"13760000006", "12", "验证码格式不正确"}};
        for (String[] c : checks) {
            phone.setText(c[0]);
            code.setText(c[1]);
            click(confirm);
            assertEquals(c[2], toast());
        }
        // The label is kept so the countdown text can be seen replacing it while the button is
        // disabled.
        String label = tvCode.getText().toString();
        click(tvCode);
        Stub.await(() -> !tvCode.isEnabled());
        assertNotEquals(label, tvCode.getText().toString());
        // StubServer remembers the last code it sent to a number, so the test can enter the right
        // code.
        code.setText(StubServer.lastCode("13760000006"));
        click(confirm);
        Stub.await(screen::isFinishing);
        assertEquals("修改成功", toast());
        // After the change the server's login name is the new number.
        assertEquals("13760000006", api().getUserInfo().blockingFirst().getData().getUser_login());
    }

    @Test
    public void faceShowsCurrentAndUploadsOnlyANewPicture() throws Exception {
        Stub.login("13760000007");
        // A face is stored first and its URL passed in, so the screen starts by showing it.
        String old = api().updateFace(MultipartBody.Part.createFormData("face", "f.png", RequestBody.create(null, picture()))).blockingFirst().getData().getUrl();
        Activity screen = Robolectric.buildActivity(FaceCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaceCollectActivity.class).putExtra("isNeedUpload", true).putExtra("face", old)).setup().get();
        ImageView img = screen.findViewById(R.id.imgFace);
        Stub.await(() -> loaded(img, null));
        TextView save = screen.findViewById(R.id.tvSave);
        assertEquals("上传", save.getText().toString());
        // With only the current face showing and no newly chosen picture, saving is refused with
        // "请选择图片".
        click(save);
        assertEquals("请选择图片", toast());
        // The current drawable is kept so the wait below requires a different Glide picture, the
        // one picked.
        Drawable current = img.getDrawable();
        click(screen.findViewById(R.id.tvChoosePic));
        pick(screen);
        Stub.await(() -> loaded(img, current));
        click(save);
        Stub.await(screen::isFinishing);
        String face = api().getUserInfo().blockingFirst().getData().getFace();
        assertNotEquals(old, face);
        // The success toast ends with the face URL the server stored.
        assertEquals("人脸采集成功" + face, toast());
    }

    @Test
    public void aboutOpensProtocol() {
        // No login is needed here; the about screen only opens a web page.
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(screen.findViewById(R.id.tvProtocol));
        Intent web = next();
        assertEquals("服务协议", web.getStringExtra("BUNDLE_KEY_TITLE"));
        assertTrue(web.getStringExtra("BUNDLE_KEY_URL").startsWith("http"));
    }
}
