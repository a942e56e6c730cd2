/*
 * Shows the details of one notice: the id comes from the launch extras, the presenter fetches the
 * notice, and the reply fills title, content and time. The image is loaded only when the notice
 * has an image address.
 */
package com.norralia.access.framework.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.lib.sdk.image.Imageloader;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpActivity;
import com.norralia.access.bean.home.NoticeListBean;
import com.norralia.access.mvp.contract.MessageContract;
import com.norralia.access.mvp.presenter.MessageInfoPresenter;

public class MessageInfoActivity extends BaseMvpActivity<MessageInfoPresenter> implements MessageContract.MessageInfoView {
    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.tvTime)
    TextView tvTime;

    private int nid;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // getInt returns 0 when the key is missing, and that 0 is then sent in the request.
        nid = extras.getInt("nid");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "公告详情");
        mPresenter.getNoticeInfo(nid);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.access_message_info;
    }

    @Override
    public void getNoticeInfoSuccess(NoticeListBean.DataListBean dataListBean) {
        // String.valueOf accepts any field type; a null field shows up as the text null.
        tvTitle.setText(String.valueOf(dataListBean.getTitle()));
        tvContent.setText(String.valueOf(dataListBean.getContent()));
        tvTime.setText(String.valueOf(dataListBean.getCreate_time()));
        // With no image address the image view is left without an image.
        if (!TextUtils.isEmpty(dataListBean.getImage())) {
            Imageloader.load(mContext, dataListBean.getImage(), imgView);
        }


    }
}
