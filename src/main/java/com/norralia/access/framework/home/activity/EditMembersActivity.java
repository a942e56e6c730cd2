/*
 * Runs a screen that adds a household member to a house or edits an existing member, with the mode
 * set by whether a build_id extra is present. Extras are read first. initViewsAndEvents then sets
 * the title, button text and delete visibility from build_id and, when editing, asks the presenter
 * for details, which return through getFamilyInfoSuccess to fill the form. The sex, date and face
 * rows open a list dialog, a date picker or the face capture screen, whose result is kept in face.
 * submit checks the form and calls add or update on the presenter, and each success callback
 * closes the screen.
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
import com.norralia.access.bean.home.HomeMemberInfoBean;
import com.norralia.access.helper.DialogHelper;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.HomeMembersContract;
import com.norralia.access.mvp.presenter.HomeMemberInfoPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All server calls go through mPresenter, and the contract's callbacks below bring the results
 * back.
 */
public class EditMembersActivity extends BaseMvpActivity<HomeMemberInfoPresenter> implements HomeMembersContract.HomeMemberInfoView {
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvCaiJi)
    TextView tvCaiJi;
    @BindView(R.id.tvYouXiaoQi)
    TextView tvYouXiaoQi;
    @BindView(R.id.editName)
    TextView editName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.editPhone)
    TextView editPhone;
    @BindView(R.id.editCardNo)
    TextView editCardNo;
    @BindView(R.id.switch1)
    SwitchCompat switch1;
    @BindView(R.id.switch2)
    SwitchCompat switch2;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    /**
     * Refilled on each initViewsAndEvents; the first entry "男" is the one that submit turns into
     * "1".
     */
    private List<String> sexList = new ArrayList<>();
    private TimePickerView pvTime;

    /**
     * Empty or missing means add mode; otherwise the screen loads, updates and deletes by this ID.
     */
    private String build_id;// 当前成员房屋关系ID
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
        // Title and button text both follow build_id, so it must already be read from the extras
        // when this runs; submit later tells the two modes apart by the button text alone.
        initTitleWithBackAndMiddle(R.drawable.back2, TextUtils.isEmpty(build_id) ?  "添加成员" : "编辑成员");
        tvUpdate.setText(TextUtils.isEmpty(build_id) ? "添加" :  "确认修改");
        if(!TextUtils.isEmpty(build_id)){
//            如果家庭成员ID不为空，去服务器获取信息
            mPresenter.getFamilyDetail(build_id);
        }
        // Hidden in add mode, where there is no relation ID to delete.
        tvDel.setVisibility(TextUtils.isEmpty(build_id) ? View.GONE : View.VISIBLE);
        if(!TextUtils.isEmpty(cate_name)){
            tvType.setText(String.valueOf(cate_name));
        }

        sexList.clear();
        sexList.add("男");sexList.add("女");
        initTimePicker();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_members;
    }

    @Override
    public void getFamilyInfoSuccess(HomeMemberInfoBean homeMemberInfoBean) {
        if(homeMemberInfoBean != null){
            editName.setText(homeMemberInfoBean.getUser_truename());
            editPhone.setText(homeMemberInfoBean.getUser_login());
            // Only 1 shows "男"; any other value, such as 2, shows "女", which submit would send
            // back as "0".
            tvSex.setText(homeMemberInfoBean.getSex() == 1 ? "男" : "女");
            editCardNo.setText(homeMemberInfoBean.getIdcard());
            tvYouXiaoQi.setText(homeMemberInfoBean.getOver_time());
            switch1.setChecked(homeMemberInfoBean.getIs_default() == 1);
            switch2.setChecked(homeMemberInfoBean.getStatus() == 1);
            tvCaiJi.setText(homeMemberInfoBean.getFace() == 1 ? "已认证" : "未认证");
            tvType.setText(homeMemberInfoBean.getBuilding());
        }
    }

    /**
     * Builds a date-only picker (year, month, day) limited to today through the same date 100
     * years on; a pick is formatted by TimeUtils.getNeedTime into tvYouXiaoQi, the value that
     * submit requires.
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
        // The dialog is present only in dialog mode; its container is made full width and
        // bottom-aligned, with a slide animation and a 0.3 dim behind it.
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

    @Override
    public void addFamilySuccess() {
        finish();
    }

    @Override
    public void delFamilySuccess() {
        tip("删除成功");
        finish();
    }

    @Override
    public void updateFamilySuccess() {
        tip("修改成功");
        finish();
    }

    /**
     * Handles the five clickable rows; the keyboard is hidden before any of them acts.
     */
    @OnClick({R.id.tvCaiJi,R.id.tvDel,R.id.tvSex,R.id.tvUpdate,R.id.tvYouXiaoQi})
    public void onClick(View view){
        hideKeyBroad();
        switch (view.getId()){
            case R.id.tvCaiJi:
                // face is null until a capture has returned; the result comes back to
                // onActivityResult under REQUEST_CODE_CHOOSE_FACE.
                UIHelper.showFaceCollectActivity(this,false,face,REQUEST_CODE_CHOOSE_FACE);
                break;
            case R.id.tvDel:
                if(!TextUtils.isEmpty(build_id)){
                    mPresenter.delFamily(build_id);
                }
                break;
            case R.id.tvSex:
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
     * Reads all fields, then stops at the first failing check in the order phone, validity date,
     * name.
     */
    private void submit() {
        hideKeyBroad();
        String true_name = editName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim().equals("男") ? "1": "0";
        String phone = editPhone.getText().toString().trim();
        String idCardNo = editCardNo.getText().toString().trim();
        String youxiaoqi = tvYouXiaoQi.getText().toString().trim();
        String is_default_call = switch1.isChecked() ? "1": "0";
        String status =  switch2.isChecked() ? "1": "0";

        // No tip is shown here when checkMobile rejects the number.
        if (!CheckUtils.checkMobile(mContext, phone))
            return;
        if(TextUtils.isEmpty(youxiaoqi)){
            tip("请选择有效期");
            return;
        }

        if(TextUtils.isEmpty(true_name)){
            tip("请填写成员姓名");
            return;
        }
        // An update sends six values; the two switch states and the face string go out only with
        // an add.
        if("确认修改".equals(tvUpdate.getText().toString())){
//            修改请求
            mPresenter.updateFamily(build_id,true_name,sex,phone,idCardNo,youxiaoqi);
        }else{
//            添加请求
             mPresenter.addFamily(cate_id,true_name,sex,phone,idCardNo,youxiaoqi, is_default_call, status,face);
        }
    }
    private static final int REQUEST_CODE_CHOOSE_FACE = 1000;
    // 照片
    private String face;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture is taken; face keeps its "face" extra for the next add or
        // capture launch.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_FACE){
            face = data.getStringExtra("face");
            tvCaiJi.setText("已采集");
        }
    }
}
