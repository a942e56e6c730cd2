/*
 * A screen for editing the nickname. It fills the edit box from the "nickName" extra, sends the
 * trimmed text to the presenter on submit, and after success returns the same trimmed text as the
 * result before closing.
 */
package com.norralia.access.framework.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.mvp.contract.EditNickNameContract;
import com.norralia.access.mvp.presenter.EditNickNamePresenter;

public class EditNickNameActivity extends BaseMvpActivity<EditNickNamePresenter> implements EditNickNameContract.EditNickNameView {

    @BindView(R.id.etEdit)
    EditText etEdit;

    private String nickName;

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "设置昵称");

        if (!TextUtils.isEmpty(nickName)) {
            etEdit.setText(nickName);
            // Puts the cursor after the text, using the trimmed length, so typing continues at the
            // end.
            etEdit.setSelection(etEdit.getText().toString().trim().length());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_nick_name;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        nickName = extras.getString("nickName");
    }

    @OnClick({R.id.tvSubmit})
    public void submit(View v) {
        mPresenter.updateNickName(etEdit.getText().toString().trim());
        hideKeyBroad();
    }

    @Override
    public void editNickNameSuccess() {
        tip("昵称修改成功");
        Intent intent = new Intent();
        // Reads the field again at success time, so the result matches what is in the box then.
        intent.putExtra("nickName", etEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
