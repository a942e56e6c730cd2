/*
 * Hosts up to four tab fragments in one container and switches between them from a bottom bar by
 * hiding and showing them inside fragment transactions, not by replacing them. The first tab's
 * fragment is added at start-up. The others are created and added only when first selected, and
 * every created fragment is kept in mFragments so it can be hidden on later switches. currentItem
 * records the selected position, so reselecting the current tab commits nothing. A second back
 * press within two seconds exits.
 */
package com.android.lib.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.lib.R;
import com.android.lib.ui.pic.imageupload.util.ToastUtil;
import com.android.lib.util.DensityUtils;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;

import java.util.ArrayList;

/**
 * 多个Fragment 通过Transaction 事物 来切换
 */
public class TransactionActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    BottomBarLayout bottomBar;
    FrameLayout fContent;

    /**
     * Time of the last back press that only showed the exit tip, in milliseconds since the epoch;
     * 0 means there has been none yet.
     */
    private long currentTime = 0;
    private Fragment mFragment1;
    private Fragment mFragment2;
    private Fragment mFragment3;
    private Fragment mFragment4;
    /**
     * Every fragment added to the container, in the order it was first added; hideAllFragment
     * relies on this list holding all of them.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Starts at 0 to match the fragment that initFragment adds.
     */
    private int currentItem = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void initViewsAndEvents() {
        bottomBar = $(R.id.bottom_bar);
        fContent = $(R.id.container_et);
        mFragments = new ArrayList<>();
        // Icon sizing and initFragment run before the listener is set, so mFragments already holds
        // the first tab when any selection arrives.
        setItemBottomViewSize();
        initFragment();
        bottomBar.setOnItemSelectedListener((bottomBarItem, position) -> {

            // Reselecting the current tab skips the transaction entirely.
            if (currentItem != position) {

                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                //隐藏所有Fragment

                hideAllFragment(transaction);

                // Each branch either creates, records and adds the tab's fragment on its first
                // visit, or shows the one already added and just hidden; a position outside 0 to 3
                // only hides everything.
                if (position == 0) {
                    if (mFragment1 == null) {
                        mFragment1 = new Fragment();

                        mFragments.add(mFragment1);
                        transaction.add(R.id.container_et, mFragment1);
                    } else {

                        showFragment(transaction, mFragment1);
                    }


                } else if (position == 1) {
                    if (mFragment2 == null) {
                        mFragment2 = new Fragment();

                        mFragments.add(mFragment2);
                        transaction.add(R.id.container_et, mFragment2);
                    } else {

                        showFragment(transaction, mFragment2);
                    }

                } else if (position == 2) {
                    if (mFragment3 == null) {
                        mFragment3 = new Fragment();

                        mFragments.add(mFragment3);
                        transaction.add(R.id.container_et, mFragment3);
                    } else {

                        showFragment(transaction, mFragment3);
                    }


                } else if (position == 3) {
                    if (mFragment4 == null) {
                        mFragment4 = new Fragment();

                        mFragments.add(mFragment4);
                        transaction.add(R.id.container_et, mFragment4);
                    } else {

                        showFragment(transaction, mFragment4);
                    }


                }

                transaction.commit();
            }


            currentItem = position;
        });

    }

    /**
     * 默认初始化
     */
    private void initFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The guard makes sure the first tab's fragment is created and recorded once; the add
        // below still runs on every call.
        if (mFragment1 == null) {
            mFragment1 = new Fragment();

            mFragments.add(mFragment1);
        }
        transaction.add(R.id.container_et, mFragment1);

        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, under 2,000, so the
        // toast is cancelled and the activity backs out; a lone press only records the time and
        // shows the tip.
        if (System.currentTimeMillis() - currentTime < 2000L) {
            ToastUtil.cancelToast();
            super.onBackPressed();
        } else {
            currentTime = System.currentTimeMillis();
            tip("再按一次退出应用");
        }
    }

    private void setItemBottomViewSize() {

        // Every child of the bottom bar is cast to BottomBarItem, so the layout must contain only
        // such items.
        for (int i = 0; i < bottomBar.getChildCount(); i++) {

            BottomBarItem item = (BottomBarItem) bottomBar.getChildAt(i);
            // Icons are made 22 dp square with a 2 dp top margin, converted to pixels for this
            // device.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 22), DensityUtils.dip2px(this, 22));
            lp.topMargin = DensityUtils.dip2px(this, 2);
            item.getImageView().setLayoutParams(lp);
        }

    }

    /**
     * 此方法用于转场时 隐藏所有的Fragment
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        // Fragments that are already hidden are hidden again; the tab to show is shown afterwards
        // in the same transaction, so only that tab ends up visible.
        for (Fragment frag : mFragments) {
            transaction.hide(frag);

        }
    }


    /**
     * 在事务中显示已添加过的Fragment，由调用方提交事务
     */
    private void showFragment(FragmentTransaction transaction, Fragment fragment) {

        // This does not add the fragment, which must already be in the container from an earlier
        // committed add.
        if (transaction == null) {
            return;
        }
        transaction.show(fragment);
    }

}
