package com.android.lib.ui.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures (paths or URLs in "PICS") full size, one per page, starting at "CURRENT_ITEM";
 * a tap closes it. With isShowBtn a button saves the current picture to the Pictures folder.
 */
public class LookBigImageNoScale extends AppCompatActivity {

    public static boolean isShowBtn;

    private List<String> pics;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LookBigImageNoScale.class);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.is_activity_look_big_image);
        Bundle extras = getIntent().getExtras();
        pics = extras != null && extras.getSerializable("PICS") != null
                ? (List<String>) extras.getSerializable("PICS") : new ArrayList<>();
        int current = extras != null ? extras.getInt("CURRENT_ITEM") : 0;

        ViewPager pager = findViewById(R.id.is_pager);
        TextView index = findViewById(R.id.is_index);
        View save = findViewById(R.id.is_save);
        save.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
        save.setOnClickListener(v -> save(pics.get(pager.getCurrentItem())));

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> finish());
                container.addView(iv, -1, -1);
                Glide.with(LookBigImageNoScale.this).load(pics.get(position)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                Glide.clear((View) object);
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + pics.size());
            }
        });
        pager.setCurrentItem(current, false);
        index.setText(pics.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + pics.size());
    }

    /** Downloads (or reads) the picture through Glide's cache and copies it to Pictures. */
    private void save(String pic) {
        Context app = getApplicationContext();
        new Thread(() -> {
            String msg;
            try {
                File src = Glide.with(app).load(pic).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                File dst = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                msg = "图片已保存到" + dst.getAbsolutePath();
            } catch (Exception e) {
                msg = "图片保存失败";
            }
            String text = msg;
            runOnUiThread(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
