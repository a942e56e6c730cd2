/*
 * Lists family members on top of a base list screen. Each resume triggers a refresh, whose
 * requestNet asks the presenter for families; getFamiliesSuccess adds the owner header once and
 * passes the family list to doSuccess. The owner data kept from that header gates the add button
 * and row clicks, both of which open the member edit screen with the owner's cate id and path
 * name.
 */
package com.norralia.access.framework.home.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpListActivity;
import com.norralia.access.bean.home.HomeMemberBean;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.HomeMembersContract;
import com.norralia.access.mvp.presenter.HomeMemberListPresenter;

public class HomeMembersActivity extends BaseMvpListActivity<HomeMemberListPresenter, HomeMemberBean.FamilyBean> implements HomeMembersContract.HomeMemberListView {

    /**
     * Set only in addHeaderView, so it stays null until a response with an owner arrives and then
     * keeps the first such response.
     */
    private HomeMemberBean mhomeMemberBean;

    @Override
    protected void requestNet() {
        mPresenter.getFamilies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list after returning from the edit screen.
        mPowerRefresh.autoRefresh();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        ImmersionBar.with(this)//状态栏颜色的设置
                .statusBarColor(R.color.main_color);
        initTitleWithMiddleAndRightImg(R.drawable.backwhite, "家庭成员", R.drawable.nav_icon_add);
        right_iv.setOnClickListener(v -> {
            if (mhomeMemberBean != null && mhomeMemberBean.getOwner() != null) {
                // Passes null where row clicks pass the member's build id.
                UIHelper.showEditMembersActivity(mContext,null, mhomeMemberBean.getOwner().getCate_id(), mhomeMemberBean.getOwner().getPath_name());
            } else {
                tip("请先绑定房屋");
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_list_home_member;
    }

    @Override
    protected void bindView(BaseViewHolder helper, HomeMemberBean.FamilyBean item) {
        helper.setText(R.id.tvName2, item.getUser_truename())
                .setText(R.id.tvPhone, item.getUser_login());
        // The default-call tag is visible only when is_default equals 1.
        helper
                .setVisible(R.id.tvDefaultCall, item.getIs_default() == 1);

        // Row clicks rely on mhomeMemberBean, which is set only in addHeaderView; without an owner
        // they are blocked like the add button.
        helper.itemView.setOnClickListener(view -> {
            if (mhomeMemberBean == null || mhomeMemberBean.getOwner() == null) {
                tip("请先绑定房屋");
                return;
            }
            UIHelper.showEditMembersActivity(mContext,String.valueOf(item.getBuild_id()), mhomeMemberBean.getOwner().getCate_id(), mhomeMemberBean.getOwner().getPath_name());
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

    @Override
    public void getFamiliesSuccess(HomeMemberBean homeMemberBean) {
        // Checking the header count keeps repeated refreshes from stacking headers; later
        // responses update only the list rows.
        if (mAdapter.getHeaderViewsCount() == 0 && homeMemberBean.getOwner() != null) {
            addHeaderView(homeMemberBean);
        }
        doSuccess(homeMemberBean.getFamily());
    }

    private void addHeaderView(HomeMemberBean homeMemberBean) {
        this.mhomeMemberBean = homeMemberBean;
        View headerView = View.inflate(mContext, R.layout.include_home_member_header, null);
        mAdapter.addHeaderView(headerView);
        TextView tvName = headerView.findViewById(R.id.tvName);
        TextView tvName2 = headerView.findViewById(R.id.tvName2);
        TextView tvPhone = headerView.findViewById(R.id.tvPhone);
        tvName.setText(homeMemberBean.getOwner().getBuilding());
        tvName2.setText(homeMemberBean.getOwner().getUser_truename());
        tvPhone.setText("手机号：" + homeMemberBean.getOwner().getUser_login());
    }

    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }
}
