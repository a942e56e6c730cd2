/*
 * Profile screen showing the avatar and nickname, both loaded from the presenter as soon as the
 * views are set up. Tapping the nickname row starts the nickname editor for a result. Tapping the
 * avatar row opens a single-picture picker with cropping. onActivityResult tells the two replies
 * apart by request code: a new nickname is written straight into the view, and each picked path is
 * passed to the presenter for upload. The presenter reports back through getUserInfoSuccess for
 * the initial data and showHeaderImage for a new avatar.
 */
package com.norralia.access.framework.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.sdk.image.Imageloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.PersonInfoContract;
import com.norralia.access.mvp.presenter.PersonInfoPresenter;

import java.util.List;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseMvpActivity<PersonInfoPresenter> implements PersonInfoContract.PersonView {
    /**
     * The two request codes separate the picker flow from the nickname flow in onActivityResult,
     * so they must stay different from each other.
     */
    private static final int REQUEST_LIST_CODE = 1000;

    private static final int REQUEST_UPDATE_NICKNAME_CODE = 2000;

    @BindView(R.id.imgHeader)
    ImageView imgHeader;

    @BindView(R.id.tvNickName)
    TextView tvNickName;

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "个人信息");

        mPresenter.getUserInfo();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.access_person_info;
    }

    @OnClick(R.id.rlNickName)
    public void goEditNickName(View view) {
        // Sends the nickname as currently shown, trimmed, which the helper puts under the extra
        // key nickName.
        UIHelper.showEditNickNameActivity(this, tvNickName.getText().toString().trim(), REQUEST_UPDATE_NICKNAME_CODE);
    }

    @OnClick(R.id.rlHeader)
    public void changeHeader(View view) {
        UIHelper.showSelectSinglePic(mContext, REQUEST_LIST_CODE, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor, or a reply without an Intent, is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_LIST_CODE) {
                // The picker returns its paths under the key result, and each path found is
                // uploaded in turn.
                List<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    mPresenter.uploadImg(path);
                }
            } else if (requestCode == REQUEST_UPDATE_NICKNAME_CODE) {
                // The editor's reply replaces the shown name directly, without asking the
                // presenter to reload user info.
                tvNickName.setText(data.getStringExtra("nickName"));
            }
        }
    }

    @Override
    public void showHeaderImage(String imgUrl) {
        // Called with a new image URL and loads it through the shared image loader instead of
        // Glide.
        Imageloader.loadMine(mContext, imgUrl, imgHeader);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // An empty or null avatar URL leaves the current image in place. Otherwise Glide shows the
        // header drawable while loading and on error, and caches on disk.
        if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
            Glide.with(mContext).load(userInfoBean.getAvatar()).crossFade().skipMemoryCache(false).error(R.drawable.header).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.header).into(imgHeader);
        }
        // String.valueOf turns a null nickname into the text null instead of throwing.
        tvNickName.setText(String.valueOf(userInfoBean.getUser_nickname()));
    }
}
