/*
 * Owner binding request form. The house chosen earlier arrives in the start extras and is shown
 * together with the user's phone. The user fills in owner and applicant names and ID numbers and
 * may pick one photo of the owner's ID card. Submitting sends these through BindinghousePresenter;
 * on success bindingHouseSuccess finishes this screen and also finishes any
 * BindingHouseEditActivity and BindinghouseActivity.
 */
package com.norralia.access.framework.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.ui.widget.EditTextWithDelete;
import com.gyf.barlibrary.ImmersionBar;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.BuildBindContract;
import com.norralia.access.mvp.presenter.BindinghousePresenter;

import java.util.List;

/**
 * 申请业主绑定
 */
public class ApplyOwnerBindingActivity extends BaseMvpActivity<BindinghousePresenter> implements BuildBindContract.BindingHouseView {

    /**
     * Request code for the picture picker; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_LIST_CODE = 1000;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvXiaoQu)
    TextView tvXiaoQu;
    @BindView(R.id.tvLouHao)
    TextView tvLouHao;
    @BindView(R.id.tvFangHao)
    TextView tvFangHao;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.editOwnerIDCard)
    EditTextWithDelete editOwnerIDCard;
    @BindView(R.id.editOwnerName)
    EditTextWithDelete editOwnerName;
    @BindView(R.id.editApplyIDCard)
    EditTextWithDelete editApplyIDCard;
    @BindView(R.id.editApplyName)
    EditTextWithDelete editApplyName;

    private int community_id = -1;
    private int building_id = -1;
    private int room_id = -1;

    private String community_name;
    private String room_name;
    private String building_name;
    private int unit_id = -1;
    private String unit_name;

    /**
     * Local path of the chosen ID card photo; it stays null until a picture is picked and is then
     * sent as is.
     */
    private String ower_idcard_img;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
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
    protected void initViewsAndEvents() {
        // Colours the status bar with main_color before setting the white-arrow title.
        ImmersionBar.with(this).statusBarColor(R.color.main_color);
        initTitleWithBackAndMiddle(R.drawable.backwhite, "申请业主身份绑定");
        // String.valueOf turns a missing name into the text "null" instead of throwing.
        tvXiaoQu.setText(String.valueOf(community_name));
        tvLouHao.setText(String.valueOf(building_name));
        tvFangHao.setText(String.valueOf(room_name));
        // The phone line keeps its layout text when no user info is loaded.
        if (App.getInstance().getUserInfoBean() != null)
            tvPhone.setText(String.valueOf(App.getInstance().getUserInfoBean().getUser_login()));
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_apply_owner_binding;
    }


    @OnClick({R.id.tvSubmit,  R.id.imgAdd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAdd:
                UIHelper.showSelectSinglePic(mContext, REQUEST_LIST_CODE, false);
                break;

            case R.id.tvSubmit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result from the picker started with REQUEST_LIST_CODE
        // is handled.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_LIST_CODE) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // Each returned path overwrites the previous one, so with several paths the last one
            // is shown and kept.
            for (String path : pathList) {
                Imageloader.load(mContext, path, imgAdd);
                ower_idcard_img = path;
            }
        }
    }

    private void submit() {
        String ownerName = editOwnerName.getText().toString().trim();
        // Names are trimmed but ID numbers are sent as typed.
        String ownerID = editOwnerIDCard.getText().toString();
        String applyName = editApplyName.getText().toString().trim();
        String applyID = editApplyIDCard.getText().toString();
        // room_id goes as text, so a room not passed in the extras is sent as "-1"; no field is
        // checked here before the call.
        mPresenter.owerBindBuilding(String.valueOf(room_id), ower_idcard_img, ownerName, ownerID, applyName, applyID);
    }

    @Override
    public void bindingHouseSuccess() {
        tip("绑定成功");
        // Both earlier binding screens are finished before this one, so back does not land on
        // either of them.
        App.getInstance().finishActivity(BindingHouseEditActivity.class);
        App.getInstance().finishActivity(BindinghouseActivity.class);
        finish();
    }
}
