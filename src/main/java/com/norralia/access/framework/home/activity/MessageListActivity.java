/*
 * Shows a paged list of notices, and each row opens a notice detail screen by its id. The list
 * base class drives the paging: it calls requestNet with its current pageNum, the presenter
 * fetches that page, and getNoticeListSuccess passes the rows back through doSuccess.
 */
package com.norralia.access.framework.home.activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpListActivity;
import com.norralia.access.bean.home.NoticeListBean;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.MessageContract;
import com.norralia.access.mvp.presenter.MessageListPresenter;

import java.util.List;

/**
 * 消息通知
 */

public class MessageListActivity extends BaseMvpListActivity<MessageListPresenter, NoticeListBean.DataListBean> implements MessageContract.MessageListView {

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitleWithBackAndMiddle(R.drawable.back2, "通知公告");
    }

    @Override
    protected void requestNet() {
        // pageNum is a field of the base class, so this method only forwards whichever page the
        // base class asks for.
        mPresenter.getNoticeList(pageNum);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_list_message;
    }

    @Override
    protected void bindView(BaseViewHolder helper, NoticeListBean.DataListBean item) {
        // String.valueOf turns a null title, content or time into the text "null" instead of
        // throwing.
        helper.setText(R.id.tvTitle, String.valueOf(item.getTitle()))
                .setText(R.id.tvContent, String.valueOf(item.getContent()))
                .setText(R.id.tvTime, String.valueOf(item.getCreate_time()));
        // The lambda captures this row's item, so each row opens the detail for its own not_id.
        helper.itemView.setOnClickListener(v -> UIHelper.showMessageInfoActivity(mContext, item.getNot_id()));
    }

    @Override
    public void getNoticeListSuccess(List<NoticeListBean.DataListBean> noticeListBeans) {
        doSuccess(noticeListBeans);
    }

    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }
}
