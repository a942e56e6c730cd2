/*
 * Robolectric tests for the family-member and tenant screens and their editors. flow() drives one
 * of the two list screens through adding, editing and deleting a row, passing the editor, the date
 * and sex dialogs and FaceCollectActivity's result back to each caller. open() builds whatever
 * activity was started last, from its intent. back() resumes the list and waits for its reload,
 * and find() lays a screen out and searches it depth-first for a text or a view class. Other tests
 * feed rows with no owner, bad editor input and a user with no house, and check each is refused
 * with a toast. Before each test, ButterKnife's shared click debounce is switched back on.
 */
package com.norralia.access.members;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.bean.BaseResponse;
import com.norralia.access.bean.home.HomeMemberBean;
import com.norralia.access.bean.home.HomeTenantBean;
import com.norralia.access.framework.home.activity.EditMembersActivity;
import com.norralia.access.framework.home.activity.EditTenantAuthActivity;
import com.norralia.access.framework.home.activity.HomeMembersActivity;
import com.norralia.access.framework.home.activity.TenantAuthActivity;
import com.norralia.access.framework.mine.FaceCollectActivity;
import com.norralia.access.mvp.model.HomeMemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Test
    public void familyMemberIsAddedEditedAndDeleted() throws Exception {
        flow(HomeMembersActivity.class, "13740001001", "家属");
    }

    @Test
    public void tenantIsAddedEditedAndDeleted() throws Exception {
        flow(TenantAuthActivity.class, "13740001002", "租客");
    }

    /** Adds through "+", edits and deletes through the row, each time back on the list. */
    private void flow(Class<? extends Activity> type, String phone, String tag) throws Exception {
        // Logs in as 13800138000. That user's own row, found by its phone label, shows the list
        // has loaded before any click.
        Stub.login("13800138000");
        ActivityController<? extends Activity> list = Robolectric.buildActivity(type).setup();
        Activity screen = list.get();
        Stub.await(() -> find(screen, "手机号：13800138000") != null);

        // right_iv is the list's add button. It starts the editor, which open() then builds.
        screen.findViewById(R.id.right_iv).performClick();
        Activity edit = open();
        assertEquals("添加", text(edit, R.id.tvUpdate));
        ((TextView) edit.findViewById(R.id.editName)).setText("小明");
        ((TextView) edit.findViewById(R.id.editPhone)).setText(phone);
        Stub.click(edit.findViewById(R.id.tvSex));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(edit, R.id.tvSex));
        Stub.click(edit.findViewById(R.id.tvYouXiaoQi));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Next year keeps the chosen validity date in the future. updateDate takes a 0-based
        // month, so 0 with day 15 becomes "-01-15".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(year, 0, 15);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals(year + "-01-15", text(edit, R.id.tvYouXiaoQi));
        // The switch turned on here is what later makes the row's tvDefaultCall visible and the
        // edit screen's switch checked.
        edit.findViewById(R.id.switch1).performClick();

        Stub.click(edit.findViewById(R.id.tvCaiJi));
        // The editor starts face collection for a result. That intent is reused to build
        // FaceCollectActivity and, at the end, to deliver the result back to the editor.
        Intent toFace = shadowOf(edit).getNextStartedActivityForResult().intent;
        FaceCollectActivity face = Robolectric.buildActivity(FaceCollectActivity.class, toFace).setup().get();
        Stub.click(face.findViewById(R.id.tvChoosePic));
        ShadowActivity.IntentForResult pick = shadowOf(face).getNextStartedActivityForResult();
        // The image picker's reply is faked with one path in the "result" list.
        // FaceCollectActivity returns it as the "face" extra on save.
        shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList("/sdcard/DCIM/face.jpg"))));
        Stub.click(face.findViewById(R.id.tvSave));
        assertEquals("/sdcard/DCIM/face.jpg", shadowOf(face).getResultIntent().getStringExtra("face"));
        shadowOf(edit).receiveResult(toFace, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        assertEquals("已采集", text(edit, R.id.tvCaiJi));
        Stub.click(edit.findViewById(R.id.tvUpdate));
        Stub.await(edit::isFinishing);

        // Resumes the list and waits until a row with the new phone appears. The row's tag then
        // shows which list it is on.
        View row = back(list, phone, true);
        assertEquals("小明", text(row, R.id.tvName2));
        assertEquals(tag, text(row, R.id.tvTag));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvDefaultCall).getVisibility());

        row.performClick();
        Activity change = open();
        // The editor fills its fields after opening, so the phone is awaited before the other
        // fields are checked.
        Stub.await(() -> phone.equals(text(change, R.id.editPhone)));
        assertEquals("小明", text(change, R.id.editName));
        assertEquals("女", text(change, R.id.tvSex));
        assertEquals(year + "-01-15", text(change, R.id.tvYouXiaoQi));
        assertTrue(((Checkable) change.findViewById(R.id.switch1)).isChecked());
        ((TextView) change.findViewById(R.id.editName)).setText("小红");
        Stub.click(change.findViewById(R.id.tvUpdate));
        Stub.await(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the rename, the row is looked up by its new name.
        row = back(list, "小红", true);
        assertEquals("小红", text(row, R.id.tvName2));

        row.performClick();
        Activity del = open();
        assertEquals(View.VISIBLE, del.findViewById(R.id.tvDel).getVisibility());
        Stub.click(del.findViewById(R.id.tvDel));
        Stub.await(del::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // present = false waits until no view shows the deleted phone.
        back(list, phone, false);
        RecyclerView rows = (RecyclerView) find(screen.getWindow().getDecorView(), RecyclerView.class);
        // The adapter still has its one header view after the only added row is gone.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderViewsCount());
    }

    /** Members listed with no owner: their rows, like "+", ask for a house first. */
    @Test
    public void rowsWithoutAnOwnerAskForAHouse() throws Exception {
        Stub.login("13740001005");
        HomeMembersActivity members = Robolectric.buildActivity(HomeMembersActivity.class).setup().get();
        TenantAuthActivity tenants = Robolectric.buildActivity(TenantAuthActivity.class).setup().get();
        String row = "[{\"build_id\":7,\"user_truename\":\"小明\",\"user_login\":\"13740001006\"}]";
        // The success callbacks are called directly with Gson-built beans: one row with a build_id
        // and no owner data.
        members.getFamiliesSuccess(new Gson().fromJson("{\"family\":" + row + "}", HomeMemberBean.class));
        tenants.getTenantSuccess(new Gson().fromJson("{\"tenant\":" + row + "}", HomeTenantBean.class));
        for (Activity list : new Activity[]{members, tenants}) {
            View view = find(list, "13740001006");
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            // The click goes to the RecyclerView's direct child, the whole row, which handles it.
            view.performClick();
            assertEquals("请先绑定房屋", ShadowToast.getTextOfLatestToast());
        }
        // Neither row click started an editor.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void submitChecksPhoneDateNameInOrderAndServerRefusalKeepsEditor() throws Exception {
        Stub.login("13800138000");
        EditMembersActivity edit = Robolectric.buildActivity(EditMembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMembersActivity.class).putExtra("cate_id", "111")).setup().get();
        // Each step fills one more field and submits. The tips show the checks run in the order
        // phone empty, phone format, validity date, then name, each failing before any request.
        int[] fields = {R.id.editPhone, R.id.editPhone, R.id.editPhone, R.id.tvYouXiaoQi};
        String[] values = {"", "1234", "13740001003", "2099-01-01"};
        String[] tips = {"手机号不能为空", "手机号格式不正确", "请选择有效期", "请填写成员姓名"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) edit.findViewById(fields[i])).setText(values[i]);
            Stub.click(edit.findViewById(R.id.tvUpdate));
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) edit.findViewById(R.id.editName)).setText("甲");
        // With the name filled, the submit goes to the server and the editor finishes.
        Stub.click(edit.findViewById(R.id.tvUpdate));
        Stub.await(edit::isFinishing);

        EditTenantAuthActivity again = Robolectric.buildActivity(EditTenantAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditTenantAuthActivity.class).putExtra("cate_id", "111")).setup().get();
        ((TextView) again.findViewById(R.id.editPhone)).setText("13740001003");
        ((TextView) again.findViewById(R.id.tvYouXiaoQi)).setText("2099-01-01");
        // The tenant editor asks for a tenant's name where the member editor asks for a member's
        // name.
        Stub.click(again.findViewById(R.id.tvUpdate));
        assertEquals("请填写租客姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) again.findViewById(R.id.editName)).setText("乙");
        Stub.click(again.findViewById(R.id.tvUpdate));
        // The server refuses the phone that was just added, and the editor stays open.
        Stub.await(() -> "该手机号已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        HomeMemberModel model = new HomeMemberModel();
        // HomeMemberModel's addFamily and updateFamily are called directly, each with one required
        // argument empty. The message of the first emitted response names the missing field.
        assertEquals("请选择房屋类型", message(model.addFamily("", "甲", "1", "13740001004", "", "", "0", "1", null)));
        assertEquals("请填写用户姓名", message(model.addFamily("111", "", "1", "13740001004", "", "", "0", "1", null)));
        assertEquals("请选择性别", message(model.updateFamily("5", "甲", "", "13740001004", "", "")));
        assertEquals("请填写手机号", message(model.updateFamily("5", "甲", "1", "", "", "")));
    }

    @Test
    public void withoutHouseNothingListsAndAddingIsRefused() throws Exception {
        Stub.login("13740000001");
        for (Class<? extends Activity> type : Arrays.asList(HomeMembersActivity.class, TenantAuthActivity.class)) {
            ShadowToast.reset();
            // Opening the screen for a user with no house shows the bind-house toast
            // asynchronously. The toasts are reset first so an earlier toast cannot satisfy the
            // await.
            Activity screen = Robolectric.buildActivity(type).setup().get();
            Stub.await(() -> "请先绑定房屋".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // After a second reset, the add button gives the same toast synchronously and starts
            // nothing.
            screen.findViewById(R.id.right_iv).performClick();
            assertEquals("请先绑定房屋", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /**
     * ButterKnife drops a click until the main looper has run the re-enable it posts after the last
     * one; a test that ended right after a click leaves it dropping, so it is reset first.
     */
    @Before
    public void clicksEnabled() throws Exception {
        // enabled is a static field, so the target passed to set is null.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static String message(io.reactivex.Observable<?> reply) {
        // blockingFirst waits for the first emitted item, which is cast to BaseResponse to read
        // its message.
        return ((BaseResponse<?>) reply.blockingFirst()).getMessage();
    }

    /** Returns to the list as the user does, waits for its reload and gives the row showing that text. */
    private static View back(ActivityController<? extends Activity> list, String phone, boolean present) {
        // One second of looper time runs the work the finished editor posted. pause().resume()
        // then replays the return to the list, whose reload the await below waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.pause().resume();
        Stub.await(() -> (find(list.get(), phone) != null) == present);
        View view = find(list.get(), phone);
        while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static Activity open() throws Exception {
        // Takes the last started intent, so each call builds the activity opened by the latest
        // click.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the same intent passes its extras to the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the screen out, as drawing does, and finds the view showing that text. */
    private static View find(Activity a, String text) {
        View decor = a.getWindow().getDecorView();
        // A fixed 720×1280 measure and layout makes the RecyclerView create its row views. Without
        // it there would be no rows to search.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return find(decor, text);
    }

    private static View find(View v, Object what) {
        // A Class matches any view that is an instance of it. Anything else matches a TextView
        // whose text equals it exactly.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            // The search is depth-first and returns the first match in child order, or null when
            // nothing in the subtree matches.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }
}
