/*
 * About screen with a back-arrow title; tapping tvProtocol opens the service agreement page titled
 * 服务协议 through UIHelper.showWebBrowser.
 */
package com.norralia.access.framework.mine;

import android.view.View;

import butterknife.OnClick;

import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;
import com.norralia.access.helper.UIHelper;

public class AboutActivity extends BaseAppCompatActivity {
    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "关于");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @OnClick(R.id.tvProtocol)
    public void onClick(View view) {
        // The page address is fixed here rather than read from configuration.
        UIHelper.showWebBrowser(mContext, "服务协议", "http://www.company.example");
    }
}
