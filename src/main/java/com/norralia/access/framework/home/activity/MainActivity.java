/*
 * Hosts the app's five main tabs in a pager that cannot be swiped, linked to a bottom bar. At
 * start it requests permissions, checks for an update and starts MQTT when user info exists.
 * Event-bus messages handle logout and a user-info refresh that can start MQTT late. A static
 * reference to the live instance is kept until onDestroy.
 */
package com.norralia.access.framework.home.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;

import com.android.lib.ui.widget.NoScrollViewPager;
import com.android.lib.util.DensityUtils;
import com.android.lib.util.PermissionUtils;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;
import com.norralia.access.bean.EventCenter;
import com.norralia.access.framework.home.fragment.HomeFragment;
import com.norralia.access.framework.home.fragment.LifeFragment;
import com.norralia.access.framework.home.fragment.MineFragment;
import com.norralia.access.framework.home.fragment.NeighborhoodFragment;
import com.norralia.access.framework.home.fragment.SaveFragment;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.access.helper.EventBusHelper;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.util.UpdateVersionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseAppCompatActivity {

    NoScrollViewPager vpContent;
    public BottomBarLayout bottomBar;
    private ArrayList<Fragment> mFragments;
    private MainTabAdapter mTabAdapter;
    private long currentTime = 0;
    /**
     * Keeps initMQTT from running more than once for this activity instance.
     */
    private boolean isMqttStarted = false;
    /**
     * Set in initViewsAndEvents and cleared in onDestroy, so readers must expect null once the
     * activity is gone.
     */
    public static Context main;
    private int currentIndex = 0;

    /**
     * Makes sure repeated logout events open the login screen only once; loginOut still runs for
     * each event.
     */
    private boolean isOut = false;

    /**
     * Serves fragments from a fixed list by index; a null list gives an empty pager.
     */
    public class MainTabAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments = new ArrayList<>();

        public MainTabAdapter(List<Fragment> fragmentList, FragmentManager fm) {
            super(fm);
            if (fragmentList != null) {
                mFragments = fragmentList;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Makes the first five bottom-bar icons 20dp squares with a 1dp bottom margin; every one of
     * those children must be a BottomBarItem or the cast fails.
     */
    private void setItemBottomViewSize() {
        for (int i = 0; i < 5; i++) {
            BottomBarItem item = (BottomBarItem) bottomBar.getChildAt(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 20), DensityUtils.dip2px(this, 20));
            lp.bottomMargin = DensityUtils.dip2px(this, 1);
            item.getImageView().setLayoutParams(lp);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        main = this;
        setStatusBar(null);
        PermissionUtils.applyPermission(mContext);
        UpdateVersionUtil.checkUpdate(this);
        startMQTTService();//启动mqtt登录
        vpContent = $(R.id.vp_content);
        bottomBar = $(R.id.bottom_bar);
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new LifeFragment());
        mFragments.add(new SaveFragment());
        mFragments.add(new NeighborhoodFragment());
        mFragments.add(new MineFragment());
        mTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        vpContent.setAdapter(mTabAdapter);
        // A limit equal to the tab count keeps all five fragments alive, so switching tabs never
        // recreates one.
        vpContent.setOffscreenPageLimit(mFragments.size());
        bottomBar.setViewPager(vpContent);
        bottomBar.setOnItemSelectedListener((bottomBarItem, position) -> {
            currentIndex = position;
        });
    }


    private void startMQTTService() {
        // Without user info it returns without starting; EVENT_REFRESH_USERINFO calls it again
        // later.
        if (App.getInstance().getUserInfoBean() == null || isMqttStarted) return;
        App.getInstance().initMQTT();
        isMqttStarted = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms: presses at 0 and 1500 ms close the app, while
        // presses at 0 and 2500 ms only restart the window and show the hint again.
        if (System.currentTimeMillis() - currentTime < 2000) {
            super.onBackPressed();
        } else {
            currentTime = System.currentTimeMillis();
            tip("再按一次退出应用");
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers this activity on the event bus so that onEventComming receives
        // events.
        return true;
    }


    @Override
    public void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == EventBusHelper.EVENT_LOGIN_OUT) {
            if (!isOut) {
                UIHelper.showLoginActivity(mContext);
                App.getInstance().finishAllOtherActivity(LoginActivity.class);
                isOut = true;
            }
            App.getInstance().loginOut();
        } else if (eventCenter.getEventCode() == EventBusHelper.EVENT_REFRESH_USERINFO) {
            startMQTTService();
        }
    }

    /**
     * Clears the selected state of every item before selecting pos, so only one item is ever
     * marked.
     */
    private void checkItem(int pos) {
        for (int i = 0; i < mFragments.size(); i++) {
            bottomBar.getBottomItem(i).setStatus(false);
        }
        bottomBar.setCurrentItem(pos);
        bottomBar.getBottomItem(pos).setStatus(true);
    }


    @Override
    protected boolean isNeedFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main = null;
    }


    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }
}
