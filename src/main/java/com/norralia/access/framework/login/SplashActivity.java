/*
 * Launch screen that goes full screen and asks SplashPresenter to decide where to go. The
 * presenter answers through goMain, goLogin or goGuide, each of which opens that screen and
 * finishes the splash.
 */
package com.norralia.access.framework.login;

import com.android.lib.BaseApplication;
import com.android.lib.util.Utils;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.SplashContract;
import com.norralia.access.mvp.presenter.SplashPresenter;

public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashContract.SplashView {

    @Override
    protected void initViewsAndEvents() {
        // When this activity is not the root of its task, it clears the application's activity
        // list and finishes; no return follows, so executeJump below still runs.
        if (!isTaskRoot()) {
            BaseApplication.getInstance().clearActivities();
            finish();
        }
        Utils.supportAndroidPFullScreen(this);
        mPresenter.executeJump();
    }


    @Override
    public boolean isNeedImmersionBar() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public void goMain() {
        UIHelper.showMainActivity(mContext);
        finish();
    }

    @Override
    public void goLogin() {
        UIHelper.showLoginActivity(mContext);
        finish();
    }

    @Override
    public void goGuide() {
        UIHelper.showGuideActivity(mContext);
        finish();
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }

}
