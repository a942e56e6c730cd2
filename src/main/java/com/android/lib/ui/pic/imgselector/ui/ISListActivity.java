package com.android.lib.ui.pic.imgselector.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.R;
import com.android.lib.ui.pic.imgselector.common.Constant;
import com.android.lib.ui.pic.imgselector.config.ISListConfig;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures (newest first, with a camera tile when needCamera), lets the user
 * tick up to maxNum of them (one when not multiSelect) and returns the paths as the String
 * ArrayList extra "result"; with needCrop each picture is centre-cropped to the crop size first.
 */
public class ISListActivity extends AppCompatActivity {

    public static final String EXTRA_CONFIG = "config";
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;

    private ISListConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView tvConfirm;
    private BaseAdapter adapter;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.is_activity_image_list);
        config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config.rememberSelected) {
            selected.addAll(Constant.imageList);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        findViewById(R.id.is_title_bar).setBackgroundColor(config.titleBgColor);
        TextView title = findViewById(R.id.is_title);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        ImageView back = findViewById(R.id.is_back);
        if (config.backResId != 0) back.setImageResource(config.backResId);
        back.setOnClickListener(v -> finish());
        tvConfirm = findViewById(R.id.is_confirm);
        tvConfirm.setBackgroundColor(config.btnBgColor);
        tvConfirm.setOnClickListener(v -> confirm());
        updateConfirm();

        GridView grid = findViewById(R.id.is_grid);
        adapter = new ImageAdapter(getResources().getDisplayMetrics().widthPixels / 3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (config.needCamera && position == 0) {
                openCamera();
            } else {
                toggle(images.get(config.needCamera ? position - 1 : position));
            }
        });

        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (config.needCamera && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (missing.isEmpty()) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadImages() {
        images.clear();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) images.add(path);
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (!config.multiSelect) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        tvConfirm.setText(config.multiSelect ? "确定(" + selected.size() + "/" + config.maxNum + ")" : "确定");
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".isfileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile.length() > 0) {
            String path = cameraFile.getAbsolutePath();
            images.add(0, path);
            toggle(path);
        }
    }

    private void confirm() {
        ArrayList<String> result = new ArrayList<>();
        try {
            for (String path : selected) {
                result.add(config.needCrop ? crop(path) : path);
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (config.rememberSelected) {
            Constant.imageList.clear();
            Constant.imageList.addAll(selected);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }

    /** Cuts the largest centred aspectX:aspectY area, scales it to outputX by outputY, saves a JPEG in the cache dir. */
    private String crop(String path) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (opts.outWidth / (opts.inSampleSize * 2) >= config.outputX
                && opts.outHeight / (opts.inSampleSize * 2) >= config.outputY) {
            opts.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        if (src == null) throw new IOException("cannot decode " + path);
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = w * config.aspectY / config.aspectX;
        if (ch > h) {
            ch = h;
            cw = h * config.aspectX / config.aspectY;
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        Bitmap out = Bitmap.createBitmap(config.outputX, config.outputY, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(left, top, left + cw, top + ch),
                new Rect(0, 0, config.outputX, config.outputY), new Paint(Paint.FILTER_BITMAP_FLAG));
        src.recycle();
        File file = File.createTempFile("crop_", ".jpg", getCacheDir());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        out.recycle();
        return file.getAbsolutePath();
    }

    private class ImageAdapter extends BaseAdapter {
        private final int size;

        ImageAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            return images.size() + (config.needCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout item = (FrameLayout) convertView;
            if (item == null) {
                item = new FrameLayout(ISListActivity.this);
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView iv = new ImageView(ISListActivity.this);
                item.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox cb = new CheckBox(ISListActivity.this);
                cb.setClickable(false);
                cb.setFocusable(false);
                item.addView(cb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            ImageView iv = (ImageView) item.getChildAt(0);
            CheckBox cb = (CheckBox) item.getChildAt(1);
            if (config.needCamera && position == 0) {
                Glide.clear(iv);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setBackgroundColor(Color.DKGRAY);
                iv.setImageResource(android.R.drawable.ic_menu_camera);
                cb.setVisibility(View.GONE);
            } else {
                String path = images.get(config.needCamera ? position - 1 : position);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBackgroundColor(Color.BLACK);
                Glide.with(ISListActivity.this).load(new File(path)).centerCrop().into(iv);
                cb.setVisibility(View.VISIBLE);
                cb.setChecked(selected.contains(path));
            }
            return item;
        }
    }
}
