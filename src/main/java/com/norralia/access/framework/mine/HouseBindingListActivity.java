/*
 * Shows house-binding applications as a list. Each time the screen resumes it asks the presenter
 * for the page held in pageNum. The presenter answers through getApplyLists, and the rows go to
 * the list base class, which binds each one with bindView using the item layout. The add icon in
 * the title bar opens the house-binding screen, and because loading happens in onResume the list
 * is requested again when the user comes back.
 */
package com.norralia.access.framework.mine;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpListActivity;
import com.norralia.access.bean.mine.ApplyListBean;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.BuildBindContract;
import com.norralia.access.mvp.presenter.HouseBindingListPresenter;

import java.util.List;

/**
 * 房屋绑定申请列表
 */

public class HouseBindingListActivity extends BaseMvpListActivity<HouseBindingListPresenter, ApplyListBean.DataListBean> implements BuildBindContract.BindingHouseListView {
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitleWithMiddleAndRightImg(R.drawable.back2, "房屋绑定申请列表", R.drawable.nav_icon_add2);
        mPowerRefresh.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.background_color));

        // The right-hand image is the add icon set in the title call above.
        right_iv.setOnClickListener(view -> {
            UIHelper.showBindingHouseActivity(mContext);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than once at creation reloads the list on every return, for
        // example after filing a new application on the binding screen.
        requestNet();
    }

    @Override
    protected void requestNet() {
        // pageNum belongs to the list base class, and this single call serves both the first load
        // and each reload.
        mPresenter.getApplyLists(pageNum);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_list_house_binding;
    }

    @Override
    protected void bindView(BaseViewHolder helper, ApplyListBean.DataListBean item) {
        // Status 1 shows approved and 0 shows under review. Any other value, for example 2 or -1,
        // falls through to rejected.
        helper.setText(R.id.tvXiaoQu, item.getBuild_name_parent())
                .setText(R.id.tvBuilding, item.getBuild_name())
                .setText(R.id.tvStatus, item.getStatus() == 1 ? "审核通过" : (item.getStatus() == 0) ? "正在审核" : "拒绝")
                .setText(R.id.tvTime, item.getCreate_time());
    }

    @Override
    public void getApplyLists(List<ApplyListBean.DataListBean> applyList) {
        // Presenter callback that hands the received rows to the base class's doSuccess.
        doSuccess(applyList);
    }
}
