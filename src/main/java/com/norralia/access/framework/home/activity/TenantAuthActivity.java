/*
 * Lists the tenants authorised for the user's home under a header showing the owner, and opens the
 * tenant edit screen to add or change a tenant. Each resume calls autoRefresh on the refresh view,
 * and the presenter's reply arrives in getTenantSuccess. The owner data from the first reply that
 * has an owner is kept in homeTenantBean. The add button and the row clicks both need it for the
 * category id and path name they pass on.
 */
package com.norralia.access.framework.home.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpListActivity;
import com.norralia.access.bean.home.HomeTenantBean;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.HomeTenantContract;
import com.norralia.access.mvp.presenter.HomeTenantListPresenter;

/**
 * 租客授权
 */

public class TenantAuthActivity extends BaseMvpListActivity<HomeTenantListPresenter, HomeTenantBean.TenantBean> implements HomeTenantContract.HomeTenantListView {

    @Override
    protected void requestNet() {
        // No page number is passed, so each call asks for the whole list.
        mPresenter.getTenantList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes changes made on the edit screen show up on return.
        mPowerRefresh.autoRefresh();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        ImmersionBar.with(this).statusBarColor(R.color.main_color);
        initTitleWithMiddleAndRightImg(R.drawable.backwhite, "租客授权", R.drawable.nav_icon_add);
        right_iv.setOnClickListener(v -> {
            // Without a bound owner there is no category id or path to pass, so adding is refused.
            if (homeTenantBean == null || homeTenantBean.getOwner() == null) {
                tip("请先绑定房屋");
                return;
            }
            // A null id is passed here, while each row passes its own build id.
            UIHelper.showEditTenantAuthActivity(mContext, null, homeTenantBean.getOwner().getCate_id(), homeTenantBean.getOwner().getPath_name());
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_list_home_member;
    }

    @Override
    protected void bindView(BaseViewHolder helper, HomeTenantBean.TenantBean item) {
        helper.setText(R.id.tvName2, item.getUser_truename()).setText(R.id.tvTag, "租客").setText(R.id.tvPhone, item.getUser_login());
        // The default-call tag is visible only when is_default equals 1.
        helper.setVisible(R.id.tvDefaultCall, item.getIs_default() == 1);
        helper.itemView.setOnClickListener(view -> {
            // Blocked without an owner, like the add button.
            if (homeTenantBean == null || homeTenantBean.getOwner() == null) {
                tip("请先绑定房屋");
                return;
            }
            UIHelper.showEditTenantAuthActivity(mContext, String.valueOf(item.getBuild_id()), homeTenantBean.getOwner().getCate_id(), homeTenantBean.getOwner().getPath_name());
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.access_home_members;
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }

    /**
     * Set only in addHeaderView, so it stays null until a reply with an owner arrives.
     */
    private HomeTenantBean homeTenantBean;

    /**
     * Needs a non-null owner in the bean; getTenantSuccess checks for it before calling.
     */
    private void addHeaderView(HomeTenantBean homeTenantBean) {
        this.homeTenantBean = homeTenantBean;
        View header = View.inflate(mContext, R.layout.include_home_member_header, null);
        mAdapter.addHeaderView(header);
        TextView tvName = header.findViewById(R.id.tvName);
        TextView tvName2 = header.findViewById(R.id.tvName2);
        TextView tvPhone = header.findViewById(R.id.tvPhone);
        tvName.setText(homeTenantBean.getOwner().getBuilding());
        tvName2.setText(homeTenantBean.getOwner().getUser_truename());
        tvPhone.setText("手机号：" + homeTenantBean.getOwner().getUser_login());
    }

    @Override
    public void getTenantSuccess(HomeTenantBean homeTenantBean) {
        // The header-count check adds the owner header only once. Later refreshes keep the first
        // header and the first stored owner; for example, a second resume finds a count of 1 and
        // skips this step.
        if (mAdapter.getHeaderViewsCount() == 0 && homeTenantBean.getOwner() != null) {
            addHeaderView(homeTenantBean);
        }
        // Tenant rows are passed on even when the reply has no owner.
        doSuccess(homeTenantBean.getTenant());
    }

    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }
}
