/*
 * First-run guide: onCreate collects three guide drawables, wires the next button and calls
 * setBannerView. setBannerView turns each drawable into a full-size page with a matching indicator
 * dot and hands the pages to a ViewPager. onPageSelected keeps the dots and the next button in
 * step with the current page, and the button is visible only on the last page. Both the button and
 * onPause save FIRST_ENTER as false, so leaving the guide in any way clears that mark.
 */
package com.norralia.access.framework.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.BaseApplication;
import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.DensityUtils;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;
import com.norralia.access.bean.EventCenter;
import com.norralia.access.helper.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener {
    private GuideAdapter mAdapter;
    private ViewPager mViewPager;
    private TextView tvNext;
    private ImageView imageView;
    private ViewGroup viewPoints;
    private ArrayList<View> mPageViews = new ArrayList<>();
    private List<Integer> mList = new ArrayList<Integer>();
    /**
     * One dot per page, indexed like mPageViews; onPageSelected relies on both having the same
     * length.
     */
    private ImageView[] mImageViews;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean isNeedImmersionBar() {
        return false;
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = findViewById(R.id.guidePages);
        tvNext = findViewById(R.id.next);
        viewPoints = findViewById(R.id.viewGroup);
        mList.add(R.drawable.guide_1);
        mList.add(R.drawable.guide_2);
        mList.add(R.drawable.guide_3);
        // Skipping saves FIRST_ENTER as false before opening login, so the flag no longer marks a
        // first start.
        tvNext.setOnClickListener(v -> {
            // 跳过引导页
            BaseApplication.getInstance().saveData("FIRST_ENTER", false);
            UIHelper.showLoginActivity(mContext);
            finish();
        });
        setBannerView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 进入app，去掉引导标识
        BaseApplication.getInstance().saveData("FIRST_ENTER", false);
    }

    /**
     * 设置bannerview
     */
    private void setBannerView() {
        //引导页主页展示
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Pages are built in list order, so mList order is the order the user swipes through:
        // guide_1, guide_2, guide_3.
        for (int i = 0; i < mList.size(); i++) {
            ImageView iv1 = new ImageView(this);
            iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Imageloader.load(this, iv1, mList.get(i));
            iv1.setLayoutParams(p);
            mPageViews.add(iv1);
        }
        //引导页下面圆点的设置和展示
        mImageViews = new ImageView[mPageViews.size()];
        for (int i = 0; i < mPageViews.size(); i++) {
            imageView = new ImageView(this);
            // Dots are 8dp square, converted to pixels, while the 10 side margins are passed as
            // raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8));
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            mImageViews[i] = imageView;
            // Only the first dot starts focused, matching the pager's initial page 0 before any
            // onPageSelected call.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.shape_guide_bg_focus);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.shape_guide_bg_defaut);
            }
            viewPoints.addView(mImageViews[i]);
        }
        mAdapter = new GuideAdapter(mPageViews);
        mViewPager.setAdapter(mAdapter);
        // The listener is attached last, after the adapter, so onPageSelected only runs once
        // mImageViews is filled.
        mViewPager.setOnPageChangeListener(this);
    }

    /*设置适配器*/
    public class GuideAdapter extends PagerAdapter {
        private ArrayList<View> mViews;

        public GuideAdapter(ArrayList<View> mViews) {
            this.mViews = mViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added; views stay in mViews and
            // are reused when the page comes back.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key, which is why isViewFromObject can
            // compare by identity.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each pass re-focuses the selected dot and resets every other one, so after the loop
        // exactly one dot is focused; with three pages and position 1, dots 0 and 2 get the
        // default background.
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[position].setBackgroundResource(R.drawable.shape_guide_bg_focus);
            if (position != i) {
                mImageViews[i].setBackgroundResource(R.drawable.shape_guide_bg_defaut);
            }
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1); // 0.5f为初始透明度，1为最终透明度
        alphaAnimation.setDuration(500);
        // With three pages, position 2 shows the next button and positions 0 and 1 hide it while
        // keeping its layout space.
        if (position == mImageViews.length - 1) {//最后一个显示跳转按钮
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvNext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
