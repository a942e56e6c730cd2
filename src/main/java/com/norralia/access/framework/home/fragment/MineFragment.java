/*
 * Shows the profile tab. Each resume fetches user info, and the success callback saves it and
 * fills in the avatar, nickname and location. Most taps open other screens; the nickname and face
 * editors are started for a result that onActivityResult tells apart by request code. Logout runs
 * only after the dialog is confirmed and ends on the login screen. The fragment subscribes to the
 * event bus so that location-refresh events update the location text.
 */
package com.norralia.access.framework.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.LogUtils;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.fragment.BaseMvpFragment;
import com.norralia.access.bean.EventCenter;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.access.helper.DialogHelper;
import com.norralia.access.helper.EventBusHelper;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.MineContract;
import com.norralia.access.mvp.presenter.MinePresenter;

import java.util.List;

public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineContract.MineView {

    /**
     * These codes let onActivityResult tell the two result-returning screens apart.
     */
    private static final int REQUEST_FACE_CODE = 1000;
    private static final int REQUEST_UPDATE_NICKNAME_CODE = 2000;

    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvNickName)
    TextView tvNickName;

    @BindView(R.id.imgHeader)
    ImageView imgHeader;

    @Override
    protected void initViewsAndEvents() {
        // The underline marks the location text, which bindingBuild reacts to while no building is
        // bound.
        tvLocation.getPaint().setUnderlineText(true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @OnClick(R.id.imgHeader)
    public void goPersonInfo(View view) {
        UIHelper.showPersonInfoActivity(mContext);
    }

    @OnClick(R.id.tvNickName)
    public void goEditNickName(View view) {
        String nickName = tvNickName.getText().toString().trim();
        // An empty name or the unset-nickname placeholder opens the editor blank; a real name is
        // passed in for editing.
        if (TextUtils.isEmpty(nickName) || "未设置昵称".equals(nickName)) {
            UIHelper.showEditNickNameActivity(this, REQUEST_UPDATE_NICKNAME_CODE);
        } else {
            UIHelper.showEditNickNameActivity(this, nickName, REQUEST_UPDATE_NICKNAME_CODE);
        }
    }

    @OnClick(R.id.layout_fangwo_bangding)
    public void goBindHouse(View view) {
        UIHelper.showHouseBindingListActivity(mContext);
    }


    @OnClick(R.id.layout_update_phone)
    public void goUpdatePhone(View view) {
        UIHelper.showUpdatePhoneActivity(mContext);
    }


    @OnClick(R.id.layout_about)
    public void goAboutUs(View view) {
        UIHelper.showAboutActivity(mContext);
    }

    @OnClick(R.id.layout_face)
    public void goUpdateFace(View view) {
        UIHelper.showFaceCollectActivity(this, true, App.getInstance().getUserInfoBean().getFace(), REQUEST_FACE_CODE);
    }

    @OnClick(R.id.tvLocation)
    public void bindingBuild(View view) {
        // Opens the binding screen only while the unbound placeholder is shown; a tap on a real
        // building name does nothing.
        if ("未绑定小区".equals(tvLocation.getText().toString().trim()))
            UIHelper.showBindingHouseActivity(mContext);
    }

    @OnClick(R.id.tvLoginOut)
    public void logout(View view) {
        DialogHelper.createDialog(mContext, "提示", "确定退出登录么?", new DialogHelper.OnClickListener() {
            @Override
            public void onPositive() {
                mPresenter.logout();
            }

            @Override
            public void onNegative() {

            }
        }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and null data are ignored. For the face result, each returned path is
        // uploaded with its own updateFace call.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_UPDATE_NICKNAME_CODE) {
                tvNickName.setText(data.getStringExtra("nickName"));
            } else if (requestCode == REQUEST_FACE_CODE) {
                List<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    LogUtils.d("照片========>" + path);
                    mPresenter.updateFace(path);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getUserInfo();
    }


    @Override
    public void logoutSuccess() {
        // Login state is cleared before the login screen opens, and every other activity is then
        // finished, leaving only LoginActivity.
        App.getInstance().loginOut();
        UIHelper.showLoginActivity(mContext);
        App.getInstance().finishAllOtherActivity(LoginActivity.class);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Posting to the main handler runs the save and the view updates on the UI thread,
        // whatever thread delivers the callback. An empty avatar or nickname leaves the current
        // view as it is.
        App.getMainHandler().post(() -> {
            App.getInstance().saveUserInfoBean(userInfoBean);
            if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                Imageloader.loadCricle(mContext, String.valueOf(userInfoBean.getAvatar()), imgHeader);
            }
            if (!TextUtils.isEmpty(userInfoBean.getUser_nickname()))
                tvNickName.setText(String.valueOf(userInfoBean.getUser_nickname()));

            tvLocation.setText(TextUtils.isEmpty(App.getInstance().getBuilding()) ? "未绑定小区" : App.getInstance().getBuilding());
            EventBusHelper.postRefreshUserInfoMsg();
        });
    }

    @Override
    public void updateFaceSuccess(final String newFace) {
        tip("人脸采集成功\n" + newFace);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Does nothing until a user has been saved.
     */
    private void refreshLocation() {
        if (App.getInstance().getUserInfoBean() != null)
            tvLocation.setText(TextUtils.isEmpty(App.getInstance().getBuilding()) ? "未绑定小区" : App.getInstance().getBuilding());
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Only the location-refresh event is handled; any other code is ignored.
        switch (eventCenter.getEventCode()) {
            case EventBusHelper.EVENT_REFRESH_LOCATION://刷新位置
                refreshLocation();
                break;
        }
    }
}
