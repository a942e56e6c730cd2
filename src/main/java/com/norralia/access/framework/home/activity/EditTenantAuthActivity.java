/*
 * Runs a screen that adds a tenant's authorization to a house or edits an existing one, in edit
 * mode when a build_id extra names the tenant-house relation. After the extras are read,
 * initViewsAndEvents picks the title, button text and delete visibility from build_id and, in edit
 * mode, requests tenant details, which getTenantInfoSuccess writes into the form. Row taps open a
 * sex list, a date picker or the face capture screen, whose returned string is held in face.
 * submit validates the form and calls addTenant or updateTenant, and the add, delete and update
 * callbacks all finish the screen.
 */
package com.norralia.access.framework.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.util.CheckUtils;
import com.android.lib.util.TimeUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.bean.home.HomeTenantInfoBean;
import com.norralia.access.helper.DialogHelper;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.HomeTenantContract;
import com.norralia.access.mvp.presenter.HomeTenantInfoPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加或编辑租客授权
 */
public class EditTenantAuthActivity extends BaseMvpActivity<HomeTenantInfoPresenter> implements HomeTenantContract.HomeTenantInfoView {
    /**
     * Shows the house name from the extras, later replaced by the building text from the loaded
     * details.
     */
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvCaiJi)
    TextView tvCaiJi;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.switch1)
    SwitchCompat switch1;
    /**
     * Created once in initTimePicker and shown on every tap of the validity row.
     */
    private TimePickerView pvTime;

    @BindView(R.id.editName)
    TextView editName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.editPhone)
    TextView editPhone;
    @BindView(R.id.editCardNo)
    TextView editCardNo;
    @BindView(R.id.tvYouXiaoQi)
    TextView tvYouXiaoQi;
    @BindView(R.id.switch2)
    SwitchCompat switch2;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    /**
     * Two fixed choices; the sex dialog returns an index into this list.
     */
    private List<String> sexList = new ArrayList<>();

    /**
     * When empty, delete taps do nothing and the button reads "添加".
     */
    private String build_id;// 当前租客房屋的关系ID,如果不为空，请求租客详情。
    private String cate_id;// 当前房屋ID
    private String cate_name;// 当前房屋名称

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        build_id = extras.getString("build_id");
        cate_id = extras.getString("cate_id");
        cate_name = extras.getString("cate_name");
    }

    @Override
    protected void initViewsAndEvents() {
        // build_id must already hold the extra here, as it fixes the title, the button text and
        // whether details are requested.
        initTitleWithBackAndMiddle(R.drawable.back2, TextUtils.isEmpty(build_id) ? "添加租客" : "编辑租客");
        tvUpdate.setText(TextUtils.isEmpty(build_id) ? "添加" : "确认修改");
        if (!TextUtils.isEmpty(build_id)) {
            mPresenter.getTenantDetail(build_id);
        }
        tvDel.setVisibility(TextUtils.isEmpty(build_id) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(cate_name)) {
            tvType.setText(String.valueOf(cate_name));
        }
        // Cleared before adding so the list holds exactly two entries even if this runs again.
        sexList.clear();
        sexList.add("男");
        sexList.add("女");
        initTimePicker();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_tenant_auth;
    }

    /**
     * Offers year, month and day only, from now up to 100 years ahead; opened on any day, the last
     * date that can be chosen is that same day a century later. The chosen Date is turned into
     * text by TimeUtils.getNeedTime.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);

        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            tvYouXiaoQi.setText(TimeUtils.getNeedTime(date));
        })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setLabel("", "", "", "", "", "")
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .addOnCancelClickListener(view -> Log.i("pvTime", "onCancelClickListener"))
                .build();
        // getDialog is checked for null before the container is stretched to full width and both
        // the container and the window are anchored to the bottom.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成底部弹出
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }


    /**
     * The delete row is visible only in edit mode, and its case still checks build_id before
     * calling the presenter.
     */
    @OnClick({R.id.tvCaiJi, R.id.tvDel, R.id.tvSex, R.id.tvUpdate, R.id.tvYouXiaoQi})
    public void onClick(View view) {
        hideKeyBroad();
        switch (view.getId()) {
            case R.id.tvCaiJi:
                UIHelper.showFaceCollectActivity(this, false, face, REQUEST_CODE_CHOOSE_FACE);
                break;
            case R.id.tvDel:
                if (!TextUtils.isEmpty(build_id)) {
                    mPresenter.delTenant(build_id);
                }
                break;
            case R.id.tvSex:
                // The callback's index picks from sexList, so a pick always sets one of the two
                // listed strings.
                DialogHelper.showListItemsDialog(mContext, sexList, which -> tvSex.setText(sexList.get(which))).show();
                break;
            case R.id.tvUpdate:
                submit();
                break;
            case R.id.tvYouXiaoQi:
                pvTime.show();
                break;
        }
    }

    /**
     * Checks run after all values are read: phone via CheckUtils, then the validity date, then the
     * name; the first failure ends the method.
     */
    private void submit() {
        hideKeyBroad();
        String true_name = editName.getText().toString().trim();
        // Any text other than "男", including an empty row, becomes "0".
        String sex = tvSex.getText().toString().trim().equals("男") ? "1" : "0";
        String phone = editPhone.getText().toString().trim();
        String idCardNo = editCardNo.getText().toString().trim();
        String youxiaoqi = tvYouXiaoQi.getText().toString().trim();
        String is_default_call = switch1.isChecked() ? "1" : "0";
        String status = switch2.isChecked() ? "1" : "0";

        if (!CheckUtils.checkMobile(mContext, phone))
            return;
        if (TextUtils.isEmpty(youxiaoqi)) {
            tip("请选择有效期");
            return;
        }

        if (TextUtils.isEmpty(true_name)) {
            tip("请填写租客姓名");
            return;
        }
        // Button text is trimmed before it is compared with the edit label set in
        // initViewsAndEvents; update omits the switch values and face, which only addTenant
        // receives.
        if ("确认修改".equals(tvUpdate.getText().toString().trim())) {
//            修改请求
            mPresenter.updateTenant(build_id, true_name, sex, phone, idCardNo, youxiaoqi);
        } else {
//            添加请求
            mPresenter.addTenant(cate_id, true_name, sex, phone, idCardNo, youxiaoqi, is_default_call, status, face);
        }
    }

    /**
     * Ties the capture launch in onClick to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_FACE = 1000;
    // 照片
    private String face;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled capture leave face and the row text unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_FACE) {
            face = data.getStringExtra("face");
            tvCaiJi.setText("已采集");
        }
    }

    @Override
    public void getTenantInfoSuccess(HomeTenantInfoBean homeTenantInfoBean) {
        // A null bean leaves the form as it is; sex 1 shows "男" and any other value shows "女", and
        // face 1 shows "已认证".
        if (homeTenantInfoBean != null) {
            editName.setText(homeTenantInfoBean.getUser_truename());
            editPhone.setText(homeTenantInfoBean.getUser_login());
            tvSex.setText(homeTenantInfoBean.getSex() == 1 ? "男" : "女");
            editCardNo.setText(homeTenantInfoBean.getIdcard());
            tvYouXiaoQi.setText(homeTenantInfoBean.getOver_time());
            switch1.setChecked(homeTenantInfoBean.getIs_default() == 1);
            switch2.setChecked(homeTenantInfoBean.getStatus() == 1);
            tvCaiJi.setText(homeTenantInfoBean.getFace() == 1 ? "已认证" : "未认证");
            tvType.setText(homeTenantInfoBean.getBuilding());
        }
    }

    @Override
    public void addTenantSuccess() {
        finish();
    }

    @Override
    public void delTenantSuccess() {
        tip("删除成功");
        finish();
    }

    @Override
    public void updateTenantSuccess() {
        tip("修改成功");
        finish();
    }

    /**
     * Returns the resolved white color value, not its resource ID.
     */
    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }
}
