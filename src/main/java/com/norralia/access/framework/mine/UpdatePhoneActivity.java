/*
 * Changes the account phone number in two steps. Tapping the code button asks the presenter to
 * send a verification code to the typed number, and the countdown on that button starts only once
 * getCodeSuccess is called back. Tapping confirm then sends number and code together. On success
 * the presenter calls updatePhoneSuccess, which shows a tip and closes the screen.
 */
package com.norralia.access.framework.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.ui.widget.EditTextWithDelete;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.mvp.contract.UpdatePhoneContract;
import com.norralia.access.mvp.presenter.UpdatePhonePresenter;
import com.norralia.access.util.CodeTimer2;

/**
 * 修改手机号码
 */
public class UpdatePhoneActivity extends BaseMvpActivity<UpdatePhonePresenter> implements UpdatePhoneContract.UpdatePhoneView {
    private CodeTimer2 codeTimer;

    @BindView(R.id.etPhone)
    EditTextWithDelete etPhone;

    @BindView(R.id.etCode)
    EditTextWithDelete etCode;

    @BindView(R.id.tvCode)
    TextView tvCode;

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "修改手机号");

        // The timer is given the code button so it can drive that button's countdown, and it is
        // created only after the views are bound.
        codeTimer = new CodeTimer2(tvCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeTimer.stopTimer();
    }

    @Override
    public void updatePhoneSuccess() {
        tip("修改成功");
        finish();
    }

    @Override
    public void getCodeSuccess() {
        // The countdown begins on the presenter's success callback, not on the tap, so a failed
        // request leaves the button ready for another try.
        codeTimer.startTimer();
    }

    @OnClick({R.id.tvConfirm, R.id.tvCode})
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, even though the code button uses only
        // the phone. No check is made here for empty input, so empty strings reach the presenter
        // as they are.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tvCode:
                mPresenter.getCode(phone);
                break;
            case R.id.tvConfirm:
                mPresenter.updatePhone(phone, code);
                break;
        }
    }
}
