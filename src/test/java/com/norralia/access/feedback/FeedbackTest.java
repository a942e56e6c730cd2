/*
 * Exercises the feedback form and the shared image picker under Robolectric. Pictures acts as the
 * media provider and answers every query with the files in the DCIM folder. pick fills that folder
 * with five large JPEGs, starts the picker from a tapped view, ticks tiles, confirms, and passes
 * the picker's result back to the calling activity. open logs a phone in and waits for the latest
 * dialog to close; fill, grid and tile reach the form's fields and the picture grid. What each
 * submit sent is checked through the suggestions that Stub's server has stored.
 */
package com.norralia.access.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.ui.pic.LookBigImageNoScale;
import com.android.lib.ui.pic.imgselector.ui.ISListActivity;
import com.norralia.access.R;
import com.norralia.access.Stub;
import com.norralia.access.framework.home.activity.FeedbackActivity;
import com.norralia.access.framework.mine.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The MediaStore's pictures: the files in DCIM. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // There is one DATA column holding each file path. Projection, selection and order are
            // ignored, so every query returns every DCIM file. The folder must exist when queried,
            // or listFiles gives null and the loop throws; pick creates it before starting the
            // picker.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles()) c.addRow(new Object[]{f.getPath()});
            return c;
        }

        // the picker only reads
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Taps `from`, which opens the picker over five camera JPEGs 2000 px wide; ticks the picker's
     * tiles (0 is the camera), confirms and hands the result back.
     */
    private static ISListActivity pick(Activity a, View from, int... tiles) throws Exception {
        // Storage and camera permissions are granted before anything is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers Pictures under the MediaStore authority, so media queries reach it.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // Each image is 2000x1500. The compression test later expects 1000x750, which is half in
        // each direction, and the avatar test expects a 400x400 crop.
        for (int i = 0; i < 5; i++) ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "IMG_" + i + ".jpg"));
        from.performClick();
        // The picker is built from the intent the calling activity started for result, so it
        // receives whatever extras that caller set.
        ISListActivity p = Robolectric.buildActivity(ISListActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        // Positions are grid item positions. Position 0 is the camera tile, so position 1 is the
        // first picture.
        for (int t : tiles) ((GridView) p.findViewById(com.android.lib.R.id.is_grid)).performItemClick(null, t, t);
        p.findViewById(com.android.lib.R.id.is_confirm).performClick();
        // The picker's result code and intent are handed back to the caller explicitly, because
        // the two activities were built separately.
        shadowOf(a).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        Stub.await(() -> true);
        // Returns the picker so a caller can read its result intent directly, as the avatar test
        // does.
        return p;
    }

    private static FeedbackActivity open(String phone) throws Exception {
        Stub.login(phone);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Hands back the activity only once the latest dialog is no longer showing.
        Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static void fill(Activity a, String content, String type, String phone, String address) {
        ((TextView) a.findViewById(R.id.editContent)).setText(content);
        // A null type leaves the type field untouched, so a type chosen from the dialog survives
        // the fill.
        if (type != null) ((TextView) a.findViewById(R.id.tvType)).setText(type);
        ((TextView) a.findViewById(R.id.editPhone)).setText(phone);
        ((TextView) a.findViewById(R.id.editAddress)).setText(address);
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static View tile(Activity a, int position, int id) {
        // This works only for positions that have a laid-out view holder; for other positions
        // findViewHolderForAdapterPosition returns null.
        return grid(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void checksTypesCounterAndTextSubmit() throws Exception {
        FeedbackActivity a = open("13750000011");
        // Each row gives the content, type, phone and address, followed by the expected toast.
        // Each row makes one more field valid, so each toast names the first check that still
        // fails; the fourth row fails on a 7-digit phone.
        String[][] cases = {
                {"", "", "", "", "反馈内容不能为空"},
                {"灯坏了", "", "", "", "请选择反馈的类型"},
                {"灯坏了", "其他", "", "", "手机号不能为空"},
                {"灯坏了", "其他", "1375000", "1号楼", "手机号格式不正确"},
                {"灯坏了", "其他", "13750000011", "", "请填写地址"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2], c[3]);
            a.findViewById(R.id.submit).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected submits may reach the server.
        assertTrue(Stub.server().suggestions("13750000011").isEmpty());

        a.findViewById(R.id.tvType).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String[] items = new String[types.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = types.getItemAtPosition(i).toString();
        assertArrayEquals(new String[]{"物业服务", "门禁设备", "环境卫生", "投诉建议", "其他"}, items);
        // Item 1 is the second type, and the stored suggestion must carry it.
        types.performItemClick(null, 1, 1);
        fill(a, "单元门刷卡没反应", null, "13750000011", "1号楼2单元");
        // The counter shows the characters left out of 400. The content has 8 characters, so 400 -
        // 8 = 392.
        assertEquals("392/400", ((TextView) a.findViewById(R.id.tvCount)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        // A successful submit finishes the activity, so waiting on isFinishing means the reply has
        // arrived.
        Stub.await(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> s = Stub.server().suggestions("13750000011").get(0);
        // The images list is empty because no pictures were picked.
        assertEquals("[单元门刷卡没反应, 门禁设备, 13750000011, 1号楼2单元, []]",
                "" + Arrays.asList(s.get("content"), s.get("type"), s.get("phone"), s.get("address"), s.get("images")));
    }

    @Test
    public void picturesPickedShownBigAndSentCompressed() throws Exception {
        FeedbackActivity a = open("13750000013");
        // On an empty grid, tile 0 is the add tile. Ticking pictures 1 and 2 gives two picture
        // tiles plus the add tile, three items in all.
        pick(a, tile(a, 0, R.id.imgAdd), 1, 2);
        assertEquals(3, grid(a).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tile(a, 1, R.id.ll_del).getVisibility());
        assertEquals(View.VISIBLE, tile(a, 2, R.id.imgAdd).getVisibility());
        // a second visit keeps the first two ticked and stops at four; the add tile goes
        pick(a, tile(a, 2, R.id.imgAdd), 3, 4, 5);
        assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid(a).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tile(a, 3, R.id.ll_del).getVisibility());

        // Tapping the second picture opens the large viewer at page index 1, which it shows as
        // 2/4.
        grid(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<LookBigImageNoScale> big = Robolectric.buildActivity(LookBigImageNoScale.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals(1, ((ViewPager) big.get().findViewById(com.android.lib.R.id.is_pager)).getCurrentItem());
        assertEquals("2/4", ((TextView) big.get().findViewById(com.android.lib.R.id.is_index)).getText().toString());
        // Runs the viewer through the rest of its lifecycle before the form is used again.
        big.pause().stop().destroy();

        // told adds inserted items and subtracts removed ones. Deleting a picture while the add
        // tile comes back must therefore net to zero.
        int[] told = {0};
        grid(a).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        tile(a, 0, R.id.ll_del).performClick();
        Stub.await(() -> true);
        assertEquals("four tiles before and after", 0, told[0]);
        // With one of the four pictures deleted, the last tile is the add tile again.
        assertEquals(View.VISIBLE, tile(a, 3, R.id.imgAdd).getVisibility());
        fill(a, "楼道堆放杂物", "环境卫生", "13750000013", "3号楼");
        a.findViewById(R.id.submit).performClick();
        Stub.await(a::isFinishing);
        // Only the three remaining pictures end up compressed in the cache folder with the
        // compress_ prefix.
        File[] jpegs = a.getCacheDir().listFiles((d, name) -> name.startsWith("compress_"));
        assertEquals(3, jpegs.length);
        // Byte 1 of a JPEG file is 0xD8, the second byte of the FF D8 start-of-image marker.
        assertEquals((byte) 0xd8, Files.readAllBytes(jpegs[0].toPath())[1]);
        // The 2000x1500 source, halved in each direction, gives 1000x750.
        assertEquals("1000x750", size(jpegs[0].getPath()));
        assertEquals(3, ((List<?>) Stub.server().suggestions("13750000013").get(0).get("images")).size());
    }

    private static String size(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    @Test
    public void singlePickerCropsTheAvatar() throws Exception {
        Stub.login("13750000016");
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Ticking two tiles in the single picker still yields one result, cropped to a 400x400
        // square from the 2000x1500 source.
        List<String> result = shadowOf(pick(a, a.findViewById(R.id.rlHeader), 1, 2)).getResultIntent().getStringArrayListExtra("result");
        assertEquals(1, result.size());
        assertEquals("400x400", size(result.get(0)));
    }
}
