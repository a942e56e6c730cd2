/*
 * Phone and code login screen that only gathers input and forwards it to LoginPresenter. The
 * presenter calls back through changeCode to start the resend countdown on tvCode, and through
 * goMain after a successful login.
 */
package com.norralia.access.framework.login;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.ui.widget.EditTextWithDelete;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.LoginContract;
import com.norralia.access.mvp.presenter.LoginPresenter;
import com.norralia.access.util.CodeTimer2;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView {


    @BindView(R.id.etPhone)
    EditTextWithDelete etPhone;
    @BindView(R.id.etCode)
    EditTextWithDelete etCode;

    private CodeTimer2 codeTimer;

    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.tvLogin)
    TextView tvLogin;

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "");
        // The timer is created here, so changeCode must not be called before initViewsAndEvents
        // has run.
        codeTimer=new CodeTimer2(tvCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void goMain() {
        // Login finishes after opening the main screen, so back does not return here.
        UIHelper.showMainActivity(mContext);
        tip("登录成功");
        finish();
    }

    @Override
    public void changeCode() {
          codeTimer.startTimer();
    }

    @OnClick(R.id.tvLogin)
    public void login(View view) {
        // Text is passed to the presenter as typed, without trimming.
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        mPresenter.login(phone, code);
        hideKeyBroad();
    }

    @OnClick(R.id.tvCode)
    public void getCode(View view) {
        String phone = etPhone.getText().toString();
        mPresenter.getCode(phone);
    }
}
