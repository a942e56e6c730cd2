/*
 * Robolectric tests of the house-binding screens against the stub server. They cover the
 * community, building, room and unit picker, the owner application's checks, the binding list and
 * the household notice. Each test logs in its own phone number, so applications filed on the
 * shared server by one test do not appear in another's list. Screens are started by hand from
 * intents read with next(). A picker's result is handed back to the binding screen with
 * receiveResult, which matches it to the original start request. The row helpers lay the list out
 * at a fixed size so its row views exist to be read and clicked.
 */
package com.norralia.access.binding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lib.ui.widget.listview.IPowerRefresh;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.api.Api;
import com.norralia.access.bean.mine.ApplyListBean;
import com.norralia.access.framework.mine.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.norralia.access.Stub.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * Takes the oldest activity start not yet read. It returns null when none is queued, which the
     * tests assert to show that a click started nothing.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so comparisons fail instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static File picture() throws Exception {
        // Writes a real 8×8 PNG to a temp file so the upload has a decodable image to send.
        File f = File.createTempFile("idcard", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens a screen as if a room had already been chosen: community 1, building 11, room 111,
     * with their display names.
     */
    private static <A extends Activity> A startAt101(Class<A> type) {
        Bundle b = new Bundle();
        b.putString("community_name", "翠湖花园");
        b.putInt("community_id", 1);
        b.putString("building_name", "1号楼");
        b.putInt("building_id", 11);
        b.putString("room_name", "101室");
        b.putInt("room_id", 111);
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(b));
    }

    /** The list's rows, laid out as a frame would lay them out. */
    private static List<View> rows(Activity screen) {
        // Measuring at 720×2560 px and laying out makes the RecyclerView create and bind its
        // visible rows. Without a layout it has no children to read.
        RecyclerView rv = ((IPowerRefresh) screen.findViewById(R.id.YouliListView)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2560);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> names(Activity picker) {
        List<String> names = new ArrayList<>();
        for (View row : rows(picker)) names.add(text(row, R.id.tvName));
        return names;
    }

    /** Taps a row of the picker and waits for the level below it, if one follows. */
    private static void tap(Activity picker, String name, String... below) {
        // Clicks every row with that name, so two rows sharing a name are both clicked.
        for (View row : rows(picker)) if (text(row, R.id.tvName).equals(name)) row.performClick();
        // Waits until the list shows exactly the given names in order. With no names given it
        // returns at once.
        if (below.length > 0) Stub.await(() -> names(picker).equals(Arrays.asList(below)));
    }

    private static void chooseType(Activity bind, int item) {
        // Opens the user-type dialog, picks the item at that position and presses next. The tests
        // use position 0 for the owner application and 2 for the household one.
        click(bind.findViewById(R.id.layout_me));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        click(bind.findViewById(R.id.tvNext));
    }

    @Test
    public void bindHouseChoosesOnThePickerAndOpensTheApplication() throws Exception {
        Stub.login("13760000010");
        BindinghouseActivity bind = Robolectric.buildActivity(BindinghouseActivity.class).setup().get();
        TextView community = bind.findViewById(R.id.tvXiaoQu), building = bind.findViewById(R.id.tvLouHao);
        // Clicks each row before anything is chosen. The room row asks for a building and every
        // other row asks for a community.
        int[] rows = {R.id.layout_LouHao, R.id.layout_fanghao, R.id.layout_me, R.id.tvNext};
        String[] msgs = {"请选择小区", "请选择楼号", "请选择小区", "请选择小区"};
        for (int i = 0; i < rows.length; i++) {
            click(bind.findViewById(rows[i]));
            assertEquals(msgs[i], toast());
        }
        // None of those clicks may have started an activity.
        assertNull(next());

        click(bind.findViewById(R.id.layout_xiaoqu));
        // This intent is used both to build the picker and, later, as the request in
        // receiveResult, which must match the start the binding screen made.
        Intent search = next();
        BindingHouseEditActivity picker = start(BindingHouseEditActivity.class, search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's header settles
        ((EditText) picker.findViewById(R.id.editSearch)).setText("翠湖");
        // Typing the search text queries the server. The await holds until exactly these two
        // communities are listed, in this order.
        Stub.await(() -> names(picker).equals(Arrays.asList("翠湖花园", "翠湖新城")));
        tap(picker, "翠湖花园", "1号楼", "2号楼");
        tap(picker, "1号楼", "101室", "102室", "201室");
        tap(picker, "102室");
        // Choosing a room ends the picker with a result.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the picker's result on its own, so it is passed back by
        // hand.
        shadowOf(bind).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("翠湖花园1号楼102室", "" + community.getText() + building.getText() + ((TextView) bind.findViewById(R.id.tvFangHao)).getText());

        // the building picker lists the community's buildings; leaving it returns what was picked
        click(bind.findViewById(R.id.layout_LouHao));
        Intent buildings = next();
        BindingHouseEditActivity picker2 = start(BindingHouseEditActivity.class, buildings);
        Stub.await(() -> names(picker2).equals(Arrays.asList("1号楼", "2号楼")));
        tap(picker2, "2号楼", "101室", "102室");
        click(picker2.findViewById(R.id.left_iv));
        shadowOf(bind).receiveResult(buildings, shadowOf(picker2).getResultCode(), shadowOf(picker2).getResultIntent());
        assertEquals("2号楼", building.getText().toString());
        // the room chosen in 1号楼 goes with it; the room picker lists 2号楼's rooms
        click(bind.findViewById(R.id.tvNext));
        assertEquals("请选择房号", toast());
        click(bind.findViewById(R.id.layout_fanghao));
        Intent rooms = next();
        BindingHouseEditActivity picker3 = start(BindingHouseEditActivity.class, rooms);
        Stub.await(() -> names(picker3).equals(Arrays.asList("101室", "102室")));
        tap(picker3, "102室");
        shadowOf(bind).receiveResult(rooms, shadowOf(picker3).getResultCode(), shadowOf(picker3).getResultIntent());

        click(bind.findViewById(R.id.tvNext));
        assertEquals("请选择用户类型", toast());
        chooseType(bind, 0);
        assertEquals("业主", ((TextView) bind.findViewById(R.id.tvMine)).getText().toString());
        Intent owner = next();
        assertEquals(ApplyOwnerBindingActivity.class.getName(), owner.getComponent().getClassName());
        // Joins two extras into one string: building name 2号楼 followed by room id 122, the id that
        // goes with 102室 there.
        assertEquals("2号楼122", owner.getStringExtra("building_name") + owner.getIntExtra("room_id", -1));
        // Item 2 leads to the household application instead; item 1 is not exercised.
        chooseType(bind, 2);
        assertEquals(ApplyHouseBindingActivity.class.getName(), next().getComponent().getClassName());

        // another community drops the building and room chosen in this one
        click(bind.findViewById(R.id.layout_xiaoqu));
        Intent again = next();
        BindingHouseEditActivity picker4 = start(BindingHouseEditActivity.class, again);
        ((EditText) picker4.findViewById(R.id.editSearch)).setText("翠湖");
        Stub.await(() -> names(picker4).equals(Arrays.asList("翠湖花园", "翠湖新城")));
        // Tapping 翠湖新城 waits until its single building A座 is listed. The back icon then returns
        // just the new community.
        tap(picker4, "翠湖新城", "A座");
        click(picker4.findViewById(R.id.left_iv));
        shadowOf(bind).receiveResult(again, shadowOf(picker4).getResultCode(), shadowOf(picker4).getResultIntent());
        // The two empty fields between the separators show that the building and room labels were
        // cleared.
        assertEquals("翠湖新城||", community.getText() + "|" + building.getText() + "|" + ((TextView) bind.findViewById(R.id.tvFangHao)).getText());
    }

    @Test
    public void pickerOpenedOnARoomListsItsUnits() throws Exception {
        Stub.login("13760000014");
        BindingHouseEditActivity picker = startAt101(BindingHouseEditActivity.class);
        // Opened with room 111 already set, the picker lists that room's units.
        Stub.await(() -> names(picker).equals(Arrays.asList("1单元", "2单元")));
        tap(picker, "2单元");
        assertTrue(picker.isFinishing());
        // A result of -1 would mean the unit_id extra was missing.
        assertEquals(1112, shadowOf(picker).getResultIntent().getIntExtra("unit_id", -1));
    }

    @Test
    public void ownerApplicationChecksInOrderAndReachesTheServer() throws Exception {
        Stub.login("13760000011");
        // The binding screen stays open so the test can check that a successful application
        // finishes it too.
        BindinghouseActivity bind = Robolectric.buildActivity(BindinghouseActivity.class).setup().get();
        ApplyOwnerBindingActivity owner = startAt101(ApplyOwnerBindingActivity.class);
        // The phone field is filled from the logged-in user.
        assertEquals("13760000011", ((TextView) owner.findViewById(R.id.tvPhone)).getText().toString());
        View submit = owner.findViewById(R.id.tvSubmit);
        click(submit);
        assertEquals("请上传证件照", toast());
        click(owner.findViewById(R.id.imgAdd));
        // Answers the activity that imgAdd started with one image path under the "result" key.
        shadowOf(owner).receiveResult(next(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(picture().getPath()))));
        // field, text, the check's message; ID numbers: wrong check digit, 30 February, born in the future
        Object[][] steps = {{0, "", "请填写业主的姓名"}, {R.id.editOwnerName, "王五", "身份证号格式不正确"},
                {R.id.editOwnerIDCard, "110105194912310021", "身份证号格式不正确"},
                {R.id.editOwnerIDCard, "11010519900230001X", "身份证号格式不正确"},
                {R.id.editOwnerIDCard, "110105209912310010", "身份证号格式不正确"},
                {R.id.editOwnerIDCard, "11010519491231002x", "请填写申请人的姓名"},
                {R.id.editApplyName, "王六", "身份证号格式不正确"},
                {R.id.editApplyIDCard, "3201061988080812", "身份证号格式不正确"}};
        // Each step fills one field (0 fills none), submits, and expects the first failing check's
        // message. The sequence shows the checks run as owner name, owner ID, applicant name,
        // applicant ID, and that a lowercase x check digit is accepted.
        for (Object[] s : steps) {
            if ((int) s[0] != 0) ((EditText) owner.findViewById((int) s[0])).setText((String) s[1]);
            click(submit);
            // The entered text is the assertion's message, so a failure names the step that broke.
            assertEquals(String.valueOf(s[1]), s[2], toast());
        }
        ((EditText) owner.findViewById(R.id.editApplyIDCard)).setText("320106880808123");
        click(submit);
        // The submission answers asynchronously, so the success toast is awaited.
        Stub.await(() -> "绑定成功".equals(toast()));
        assertTrue(owner.isFinishing() && bind.isFinishing());
        // Reads the applications back through the app's own Api. The first one is for 101室 with
        // status 0.
        List<ApplyListBean.DataListBean> list = Api.getInstance().service().applylists(1).blockingFirst().getData().getData_list();
        assertEquals("101室0", list.get(0).getBuild_name() + list.get(0).getStatus());
    }

    @Test
    public void bindingListShowsApplicationsAndReloadsOnResume() throws Exception {
        Stub.login("13760000012");
        ActivityController<HouseBindingListActivity> c = Robolectric.buildActivity(HouseBindingListActivity.class).setup();
        HouseBindingListActivity list = c.get();
        // The first load finds no applications for this fresh user and shows the empty view.
        Stub.await(() -> list.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        Map<String, String> p = new HashMap<>();
        p.put("cate_id", "113");
        for (String k : new String[]{"ower_name", "apply_name"}) p.put(k, "赵七");
        for (String k : new String[]{"ower_idcard", "apply_idcard"}) p.put(k, "440301197001010013");
        // Files an application straight through the Api, behind the screen, so only a reload can
        // show it.
        Api.getInstance().service().owerBindBuilding(p, MultipartBody.Part.createFormData("ower_idcard_img", "id.png",
                RequestBody.create(null, picture()))).blockingFirst();
        // Pausing and resuming must trigger a new query, which shows up as one row.
        c.pause().resume();
        Stub.await(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("翠湖花园 1号楼|201室|正在审核",
                text(row, R.id.tvXiaoQu) + "|" + text(row, R.id.tvBuilding) + "|" + text(row, R.id.tvStatus));
        // The title bar's right icon starts a new binding.
        click(list.findViewById(R.id.right_iv));
        assertEquals(BindinghouseActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void householdApplicationNotifiesByWeChatOrSms() throws Exception {
        Stub.login("13760000013");
        ApplyHouseBindingActivity apply = startAt101(ApplyHouseBindingActivity.class);
        assertEquals("翠湖花园-1号楼-101室", ((TextView) apply.findViewById(R.id.tvBuilding)).getText().toString());
        // Expected message prefix: the user's phone 13760000013 is masked to its first three and
        // last four digits.
        String text = "您的家庭成员137****0013申请绑定您的房屋【翠湖花园-1号楼-101室】";
        int[] choices = {R.id.tvSms, R.id.tvWeiXin, R.id.tvCancel};
        // Tries SMS, WeChat and cancel in turn. Each choice closes the dialog, and only SMS starts
        // an activity.
        for (int choice : choices) {
            click(apply.findViewById(R.id.tvNotice));
            Dialog d = ShadowDialog.getLatestDialog();
            click(d.findViewById(choice));
            assertFalse(d.isShowing());
        }
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith(text));
        // WeChat sharing is seen only through its log line under the ShareAction tag.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("WEIXIN <- " + text));
        // Nothing was started after the SMS intent.
        assertNull(next());

        // without the user's phone neither option sends anything
        App.getInstance().loginOut();
        for (int choice : new int[]{R.id.tvSms, R.id.tvWeiXin}) {
            click(apply.findViewById(R.id.tvNotice));
            click(ShadowDialog.getLatestDialog().findViewById(choice));
        }
        assertNull(next());
        // Still one entry: the WeChat choice logged nothing after logout.
        assertEquals(1, ShadowLog.getLogsForTag("ShareAction").size());
    }
}
