/*
 * A house-binding form in which the user picks a community, a building and a room through
 * BindingHouseEditActivity, picks a user type from a dialog, and then moves on to an application
 * screen. Each pick screen is opened with the values chosen so far and reports back through
 * onActivityResult. doResultData merges what comes back into the fields, clears lower levels that
 * no longer apply, and refreshes the labels. The Next button sends all eight values on, and the
 * screen it opens depends on the user type.
 */
package com.norralia.access.framework.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.helper.DialogHelper;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.presenter.BindinghousePresenter;

import java.util.Arrays;

/**
 * 绑定房屋
 */
public class BindinghouseActivity extends BaseMvpActivity<BindinghousePresenter> {

    @BindView(R.id.tvXiaoQu)
    TextView tvXiaoQu;

    @BindView(R.id.tvLouHao)
    TextView tvLouHao;

    @BindView(R.id.tvFangHao)
    TextView tvFangHao;

    @BindView(R.id.tvMine)
    TextView tvMine;

    @BindView(R.id.tvNext)
    TextView tvNext;


    /**
     * The only request code checked in onActivityResult, so results from other requests are
     * ignored.
     */
    private static final int REQUEST_CODE_BINDING_HOUSE = 1000;


    private String community_name;
    private int community_id = -1;
    private String building_name;
    private int building_id = -1;
    private String room_name;
    private int room_id = -1;
    private String unit_name;
    private int unit_id = -1;
    /**
     * -1 until a type is chosen; the dialog sets it to 1, 2 or 3.
     */
    private int user_type = -1;

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "绑定房屋申请");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.access_binding_housing;
    }

    @OnClick({R.id.layout_xiaoqu, R.id.layout_LouHao, R.id.layout_fanghao, R.id.layout_me, R.id.tvNext})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout_xiaoqu:
                // The bundle is empty, so the pick screen opens in search mode and starts again
                // from the community level.
                UIHelper.showBindingHouseEditActivity(this, bundle, REQUEST_CODE_BINDING_HOUSE);
                break;
            case R.id.layout_LouHao:
                bundle.putString("community_name", community_name);
                bundle.putInt("community_id", community_id);
                // The bundle is filled before the check, but nothing is opened when the presenter
                // rejects the community label.
                if (!mPresenter.checkCommunity(tvXiaoQu)) {
                    return;
                }
                UIHelper.showBindingHouseEditActivity(this, bundle, REQUEST_CODE_BINDING_HOUSE);
                break;
            case R.id.layout_fanghao:
                bundle.putString("community_name", community_name);
                bundle.putInt("community_id", community_id);
                bundle.putString("building_name", building_name);
                bundle.putInt("building_id", building_id);
                if (!mPresenter.checkBuilding(tvLouHao)) {
                    return;
                }
                UIHelper.showBindingHouseEditActivity(this, bundle, REQUEST_CODE_BINDING_HOUSE);
                break;
            // Choosing a user type requires a community and a building, but not a room.
            case R.id.layout_me:
                if (!mPresenter.checkCommunity(tvXiaoQu)) {
                    return;
                }
                if (!mPresenter.checkBuilding(tvLouHao)) {
                    return;
                }
                showCustomerType();
                break;
            // Every check must pass in this order before the eight values are forwarded, including
            // any -1 ids or null names.
            case R.id.tvNext:
                if (!mPresenter.checkCommunity(tvXiaoQu)) {
                    return;
                }
                if (!mPresenter.checkBuilding(tvLouHao)) {
                    return;
                }
                if (!mPresenter.checkRoom(tvFangHao)) {
                    return;
                }
                if (!mPresenter.checkUserType(tvMine)) {
                    return;
                }
                bundle.putString("community_name", community_name);
                bundle.putInt("community_id", community_id);
                bundle.putString("building_name", building_name);
                bundle.putInt("building_id", building_id);
                bundle.putString("room_name", room_name);
                bundle.putInt("room_id", room_id);
                bundle.putString("unit_name", unit_name);
                bundle.putInt("unit_id", unit_id);
                // Only the first dialog item (user_type 1) opens the owner application; types 2
                // and 3 open the other application screen.
                if (user_type == 1) {
                    UIHelper.showApplyOwnerBindingActivity(mContext, bundle);
                } else {
                    UIHelper.showApplyHouseBindingActivity(mContext, bundle);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 选择用户类型
     */
    private void showCustomerType() {
        String[] items = new String[]{"业主", "业主家属", "租客"};
        DialogHelper.showListItemsDialog(mContext, Arrays.asList(items), position -> {
            // Turns the zero-based list position into a one-based type, so the first item gives 1.
            user_type = position + 1;
            tvMine.setText(items[position] + "");
            tvNext.setAlpha(1.0f);
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, leaves the current selection
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BINDING_HOUSE) {
            doResultData(data);
        }
    }

    private void doResultData(Intent data) {
        String community_name = data.getStringExtra("community_name");
        // Defaults to the current values, so a missing key is treated the same as a returned -1.
        int community_id = data.getIntExtra("community_id", this.community_id);
        String building_name = data.getStringExtra("building_name");
        int building_id = data.getIntExtra("building_id", this.building_id);
        String room_name = data.getStringExtra("room_name");
        int room_id = data.getIntExtra("room_id", this.room_id);
        String unit_name = data.getStringExtra("unit_name");
        int unit_id = data.getIntExtra("unit_id", this.unit_id);
        // A new community drops the building and room chosen in the old one, and a new building
        // drops the room, unless the picker returned them too.
        if (community_id != -1 && community_id != this.community_id) {
            this.building_id = -1;
            tvLouHao.setText("");
        }
        // && binds tighter than ||, so the room is cleared when the building is unset, including
        // when the community change above just unset it, or when a different building came back.
        // Example: current building 34 and returned 35 clears the room and unit; returned -1 keeps
        // them.
        if (this.building_id == -1 || building_id != -1 && building_id != this.building_id) {
            this.room_id = -1;
            this.unit_id = -1;
            tvFangHao.setText("");
        }
        // Only non-empty names and ids other than -1 overwrite.
        if (!TextUtils.isEmpty(community_name)) {
            this.community_name = community_name;
        }
        if (community_id != -1) {
            this.community_id = community_id;
        }
        if (!TextUtils.isEmpty(building_name)) {
            this.building_name = building_name;
        }
        if (building_id != -1) {
            this.building_id = building_id;
        }
        if (!TextUtils.isEmpty(room_name)) {
            this.room_name = room_name;
        }
        if (room_id != -1) {
            this.room_id = room_id;
        }
        if (!TextUtils.isEmpty(unit_name)) {
            this.unit_name = unit_name;
        }
        if (unit_id != -1) {
            this.unit_id = unit_id;
        }
        // A label is rewritten only when both its name and its id are set, so a label cleared
        // above stays blank until that level is chosen again.
        if (!TextUtils.isEmpty(this.community_name) && this.community_id != -1) {
            tvXiaoQu.setText(this.community_name + "");
        }
        if (!TextUtils.isEmpty(this.building_name) && this.building_id != -1) {
            tvLouHao.setText(this.building_name + "");
        }
        if (!TextUtils.isEmpty(this.room_name) && this.room_id != -1) {
            tvFangHao.setText(this.room_name + "");
        }

    }
}
