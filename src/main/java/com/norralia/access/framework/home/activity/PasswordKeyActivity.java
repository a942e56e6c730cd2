/*
 * Fetches a temporary door password for the user's device, shows it with a one-hour countdown, and
 * lets the user share it as a text message. getRandomSecret checks the user, building and device
 * id, starts the spinning icon and asks the presenter. The answer returns through
 * getRandomSecretSuccess, or through showFail or showError. The isAnimation and isRequestSuccess
 * flags are shared between those callbacks and the animation end listener, so a password is
 * displayed only once the current spin finishes. The start time stored at display is the time the
 * share text uses for the validity window.
 */
package com.norralia.access.framework.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.ui.pic.imageupload.util.ToastUtil;
import com.android.lib.ui.widget.CircleImageView;
import com.android.lib.util.TimeUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.mvp.contract.PsdKeyContract;
import com.norralia.access.mvp.presenter.PsdKeyPresenter;
import com.norralia.access.util.ShareUtil;

/**
 * 密码钥匙
 */

public class PasswordKeyActivity extends BaseMvpActivity<PsdKeyPresenter> implements PsdKeyContract.PsdKeyView {
    @BindView(R.id.imgHeader)
    CircleImageView imgHeader;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvBanding)
    TextView tvBanding;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tvPsd)
    TextView tvPsd;
    @BindView(R.id.imgCircle)
    ImageView imgCircle;
    @BindView(R.id.llAgainGetPsd)
    LinearLayout llAgainGetPsd;
    @BindView(R.id.tvJiShi)
    TextView tvJiShi;
    @BindView(R.id.imgWeiXin)
    ImageView imgWeiXin;
    @BindView(R.id.countDownView)
    CountdownView countDownView;

    /**
     * Last password received. While it is null or empty, sharing is refused.
     */
    private String currentSecret;

    /**
     * Created in initViewsAndEvents. The shareUtil.onCreate call below needs it to be non-null by
     * the time super.onCreate returns.
     */
    private ShareUtil shareUtil;
    /**
     * True while the refresh icon is spinning. A password that arrives in that time is only shown
     * once the spin stops; a failure or closing the screen sets it back, which ends the spin.
     */
    private boolean isAnimation = false;
    /**
     * Set when a password arrives and cleared at the end of a spin. The end listener reads it to
     * decide between spinning again and displaying the result.
     */
    private boolean isRequestSuccess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareUtil.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        shareUtil = new ShareUtil();
        shareUtil.initShareApi(this);
        shareUtil.setOnShareSuccess(() -> {

        });
        ImmersionBar.with(this).statusBarColor(R.color.main_color)
                .statusBarDarkFont(false);
        initTitleWithBackAndMiddle(R.drawable.backwhite, "密码钥匙");
        middle_tv.setTextColor(Color.WHITE);
        // The header fields are filled only when a user is logged in; otherwise they keep their
        // layout defaults.
        if (App.getInstance().getUserInfoBean() != null) {
            Imageloader.loadCricle(mContext, App.getInstance().getUserInfoBean().getAvatar(), imgHeader);
            tvBanding.setText(String.valueOf(TextUtils.isEmpty(App.getInstance().getBuilding()) ? "未绑定小区" : App.getInstance().getBuilding()));
            tvPhone.setText(App.getInstance().getUserInfoBean().getUser_login());
        }
        //第一次进来自动获取一次临时密码
        getRandomSecret();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.passdword_key;
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }

    @OnClick({R.id.llAgainGetPsd, R.id.imgWeiXin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAgainGetPsd:
                getRandomSecret();
                break;
            case R.id.imgWeiXin:
                if (TextUtils.isEmpty(currentSecret)) {
                    tip("请获取开锁密码");
                    return;
                }
                // The window runs from start to start + 3600 * 1000 ms, which is one hour and
                // matches the countdown. For example, a password shown at 10:00:00 is given as
                // valid until 11:00:00.
                String startTime = TimeUtils.getNeedTime2(start);
                String endTime = TimeUtils.getNeedTime2(start + 3600 * 1000);

                // The user's login, the building and the password fill the first three
                // placeholders, followed by the start and end times.
                String content = String.format("%s 业主为你提供\n小区【%s】\n临时密码【%s】，\n有效期限为%s 至 %s，安全起见，请妥善保管好临时密钥（仅供单次使用），切勿转发他人！", App.getInstance().getUserInfoBean().getUser_login(), App.getInstance().getBuilding(), currentSecret, startTime, endTime);
                shareUtil.share(content);
                break;
        }
    }

    private void getRandomSecret() {
        // The building check comes before the device check. A missing user or building asks the
        // user to bind first, and only then is an empty device id reported.
        if (App.getInstance().getUserInfoBean() == null || TextUtils.isEmpty(App.getInstance().getBuilding())) {
            tip("请先绑定小区");
            return;
        }
        if (TextUtils.isEmpty(App.getInstance().getDeviceID())) {
            ToastUtil.showToast(App.getContext(), "设备号为空");
            return;
        }
        // Spinning starts before the request, so even a very fast reply waits for the first turn
        // to end before it is shown.
        startRotation();
        mPresenter.getRandomSecret(App.getInstance().getDeviceID());
    }

    /**
     * Spins the icon one full turn per second, repeating until a password or a failure has
     * arrived. The button stays unclickable the whole time.
     */
    private void startRotation() {
        // Blocks re-requests while the icon spins. The button becomes clickable again only in the
        // else branch of the end listener.
        llAgainGetPsd.setClickable(false);
        isAnimation = true;
        // rotation(360) animates to the absolute angle 360. Resetting the angle to 0 at each end
        // lets the next call spin a full turn again.
        imgCircle.animate().rotation(360).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgCircle.setRotation(0);
                // Keeps spinning while no result has arrived and nothing has cleared isAnimation.
                if (!isRequestSuccess && isAnimation) {
                    startRotation();//动画执行完后，请求还没回来，就继续执行动画
                } else {
                    llAgainGetPsd.setClickable(true);
                    isAnimation = false;
                    // Calls the success handler again now that isAnimation is false, so this time
                    // it sets the text and the countdown. Trace: a reply arrives mid-spin and is
                    // only stored; the spin ends, this call shows it, and then isRequestSuccess is
                    // cleared because the handler set it back to true.
                    if (isRequestSuccess && !TextUtils.isEmpty(currentSecret)) {
                        getRandomSecretSuccess(currentSecret);
                    }
                    isRequestSuccess = false;
                }
            }
        }).setDuration(1000).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareUtil != null) {
            // The result is forwarded to the share SDK only when the share helper exists.
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareUtil != null) {
            shareUtil.onDestroy();
        }
        if (countDownView != null) {
            // Stops the countdown when the screen is destroyed.
            countDownView.stop();
        }
        isAnimation = false;
    }

    @Override
    public void getRandomSecretSuccess(String secret) {
        isRequestSuccess = true;
        currentSecret = secret;
        // Passes the password under a fixed key and sets the matching time key to an empty string.
        App.getInstance().saveData("open_door_secret", secret);
        App.getInstance().saveData("open_door_secret_time", "");
        if (!isAnimation) {//如果动画是true，就不设置了，等动画取消后再设置
            tvPsd.setText("" + secret);
            start = System.currentTimeMillis();
            countDownView.start(3600 * 1000);//有效期为一个小时
        }
    }

    @Override
    public void showFail(String errorMsg) {
        super.showFail(errorMsg);
        // Clearing the flag makes the running spin stop after its current turn and re-enables the
        // button.
        isAnimation = false;
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        isAnimation = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (countDownView != null) {
            // Resumes the countdown when the user returns to this screen.
            countDownView.restart();
        }
    }

    /**
     * Display time of the current password, in milliseconds. It is 0 until the first password is
     * shown.
     */
    private long start;

    @Override
    protected void onResume() {
        super.onResume();
        hideDialog();
    }
}
