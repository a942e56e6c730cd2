package com.android.lib.ui.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures (paths or URLs in "PICS") full size, one per page, starting at "CURRENT_ITEM";
 * a tap closes it.
 */
public class LookBigImageNoScale extends AppCompatActivity {

    /** Callers say whether the viewer offers its button; this viewer has none to offer. */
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
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
}
