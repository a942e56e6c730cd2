/*
 * Lets a family member ask the owner to approve a house binding. The house chosen earlier arrives
 * in the start extras and is shown in tvBuilding; that text is later placed in a share message.
 * Tapping tvNotice opens a bottom dialog that sends the message through ShareUtil (WeChat) or as
 * an SMS, and both need the logged-in user's phone. ShareUtil is created in initViewsAndEvents and
 * also receives onCreate, activity results and onDestroy.
 */
package com.norralia.access.framework.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.ui.dialog.DialogViewHolder;
import com.android.lib.ui.dialog.XXDialog;
import com.umeng.socialize.UMShareAPI;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.util.ShareUtil;

public class ApplyHouseBindingActivity extends BaseAppCompatActivity {
    private String community_name;
    private String room_name;
    private String building_name;
    private String unit_name;
    /**
     * -1 marks an id that was not passed in the extras.
     */
    private int community_id = -1;
    private int building_id = -1;
    private int room_id = -1;
    private int unit_id = -1;

    @BindView(R.id.tvBuilding)
    TextView tvBuilding;
    ShareUtil shareUtil;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Missing names stay null; missing ids keep their -1 default.
        community_name = extras.getString("community_name");
        community_id = extras.getInt("community_id", community_id);
        building_name = extras.getString("building_name");
        building_id = extras.getInt("building_id", building_id);
        room_name = extras.getString("room_name");
        room_id = extras.getInt("room_id", room_id);
        unit_name = extras.getString("unit_name");
        unit_id = extras.getInt("unit_id", unit_id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shareUtil is only assigned in initViewsAndEvents, so this line needs super.onCreate to
        // have run that method first, or the field is still null.
        shareUtil.onCreate(savedInstanceState);

    }

    @Override
    protected void initViewsAndEvents() {
        shareUtil = new ShareUtil();
        shareUtil.initShareApi(this);
        shareUtil.setOnShareSuccess(() -> {

        });
        initTitleWithBackAndMiddle(R.drawable.back2, "房屋绑定申请");
        // The unit name is not part of the label: community A, building 3 and room 101 give
        // A-3-101, and a missing room name gives A-3-null.
        tvBuilding.setText(community_name + "-" + building_name + "-" + room_name);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_apply_house_binding;
    }

    @OnClick({R.id.tvFinish,  R.id.tvNotice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNotice:
                showChooseShareDialog();
                break;
            case R.id.tvFinish:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share SDK can finish its callback; the check
        // skips this when shareUtil was never created.
        if (shareUtil != null) {
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareUtil != null) {
            shareUtil.onDestroy();
        }
    }

    private void showChooseShareDialog() {
        XXDialog dialog = new XXDialog(mContext, R.layout.dialog_share) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tvCancel, v -> dismiss())
                        .setOnClick(R.id.tvWeiXin, v -> {
                            // Only a logged-in user with a non-empty login may share; otherwise
                            // the tap does nothing and the dialog stays open.
                            if (App.getInstance().getUserInfoBean() != null && !TextUtils.isEmpty(App.getInstance().getUserInfoBean().getUser_login())) {
                                this.dismiss();
                                // The regex masks the middle four digits of an 11-digit run, so
                                // 12345678901 becomes 123****8901; the message also carries the
                                // trimmed tvBuilding text and a download link.
                                shareUtil.share(String.format("您的家庭成员%s申请绑定您的房屋【%s】，可下载【%s】注册后打开智联家APP，进入【家庭成员】进行授权",
                                        App.getInstance().getUserInfoBean().getUser_login().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"),
                                        tvBuilding.getText().toString().trim(), "https://www.baidu.com"));
                            }
                        })

                        .setOnClick(R.id.tvSms, v -> {
                            // Like the WeChat option, it needs the user's phone.
                            if (App.getInstance().getUserInfoBean() == null || TextUtils.isEmpty(App.getInstance().getUserInfoBean().getUser_login())) {
                                return;
                            }
                            this.dismiss();
                            UIHelper.sendSMS(ApplyHouseBindingActivity.this.mContext, String.format("您的家庭成员%s申请绑定您的房屋【%s】，可下载【%s】注册后打开智联家APP，进入【家庭成员】进行授权",
                                    App.getInstance().getUserInfoBean().getUser_login().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"),
                                    tvBuilding.getText().toString().trim(), "https://www.baidu.com"));
                        });
            }
        };
        dialog.fullWidth()
                .fromBottom()
                .showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after the share or SMS app closes,
        // and calls the base class hideDialog.
        hideDialog();
    }
}
