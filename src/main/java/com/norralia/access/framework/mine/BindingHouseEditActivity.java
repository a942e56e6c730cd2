/*
 * A picker screen that walks down a hierarchy of community, building, room and unit and hands the
 * chosen values back as an activity result. The extras set the starting level. With no community
 * name it shows a search box, and each keystroke stores the text and refreshes the list.
 * requestNet picks the query from the deepest id already chosen. Tapping an item fills the next
 * level down and then either reloads for the level below it or finishes. Each call to finish packs
 * all eight name and id values into the result.
 */
package com.norralia.access.framework.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.lib.ui.iinterfaces.TextWatcherAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseMvpListActivity;
import com.norralia.access.bean.mine.BuildingCateBean;
import com.norralia.access.mvp.contract.BuildBindContract;
import com.norralia.access.mvp.presenter.BuildBindSearchPresenter;

import java.util.List;

public class BindingHouseEditActivity extends BaseMvpListActivity<BuildBindSearchPresenter, BuildingCateBean.DataListBean> implements BuildBindContract.BuildBindSearchView {
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tvXiaoQu)
    TextView tvXiaoQu;
    @BindView(R.id.tvLouHao)
    TextView tvLouHao;
    @BindView(R.id.tvFangHao)
    TextView tvFangHao;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.llSelect)
    LinearLayout llSelect;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    private String community_name;
    /**
     * For every level, -1 means the level is not chosen yet, and the name is meant to be read
     * together with its id.
     */
    private int community_id = -1;
    private String building_name;
    private int building_id = -1;
    private String room_name;
    private int room_id = -1;
    private String unit_name;
    private int unit_id = -1;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        community_name = extras.getString("community_name");
        // The current field value is the default, so a missing key leaves the id at -1.
        community_id = extras.getInt("community_id", community_id);
        building_name = extras.getString("building_name");
        building_id = extras.getInt("building_id", building_id);
        room_name = extras.getString("room_name");
        room_id = extras.getInt("room_id", room_id);
        unit_name = extras.getString("unit_name");
        unit_id = extras.getInt("unit_id", unit_id);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitleWithBackAndMiddle(R.drawable.close_mine, "");
        /**编辑小区*/
        editSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                community_name = editSearch.getText().toString().trim();
                mPowerRefresh.autoRefresh();
            }
        });
        mPowerRefresh.finishRefresh();
        // When opened with a community already chosen, the search box is hidden and the breadcrumb
        // is shown in its place.
        if (!TextUtils.isEmpty(community_name)) {
            llSelect.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            tvXiaoQu.setText(community_name + "  >  ");
        }
        if (!TextUtils.isEmpty(building_name)) {
            tvLouHao.setText(building_name + "  >  ");
        }


    }

    @Override
    protected void requestNet() {
        // An empty name clears the list and shows the no-data view. Otherwise the deepest id wins,
        // in the order room, building, community; with no id set, it searches by name. Example:
        // community_id 12, building_id 34, room_id -1 calls getBuildingCate("34", pageNum).
        if (TextUtils.isEmpty(community_name)) {
            mPowerRefresh.finishRefresh();
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            tvNoData.setVisibility(View.VISIBLE);
        } else if (room_id != -1) {
            mPresenter.getBuildingCate(String.valueOf(room_id), pageNum);
        } else if (building_id != -1) {
            mPresenter.getBuildingCate(String.valueOf(building_id), pageNum);
        } else if (community_id != -1) {
            mPresenter.getBuildingCate(String.valueOf(community_id), pageNum);
        } else {
            mPresenter.searchCate(community_name, pageNum);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_list_search_cate;
    }

    @Override
    protected void bindView(BaseViewHolder helper, BuildingCateBean.DataListBean item) {
        helper.setText(R.id.tvName, "" + item.getName());
        // A tapped item fills the level just below the deepest one already chosen. If a room is
        // set, the item is a unit and the screen closes. If a building is set, the item is a room
        // and the screen closes. If a community is set, the item is a building and the list
        // reloads. Otherwise the item is a community picked from the search results.
        helper.itemView.setOnClickListener(view -> {
            if (room_id != -1) {
                unit_name = item.getName();
                unit_id = item.getCate_id();
                finish();
                return;
            } else if (building_id != -1) {
                room_name = item.getName();
                room_id = item.getCate_id();
                finish();
                return;
            } else if (community_id != -1) {
                building_name = item.getName();
                building_id = item.getCate_id();
                tvLouHao.setText(item.getName() + "  >  ");
            } else if (!TextUtils.isEmpty(community_name)) {
                community_name = item.getName();
                community_id = item.getCate_id();
                llSearch.setVisibility(View.GONE);
                llSelect.setVisibility(View.VISIBLE);
                tvXiaoQu.setText(item.getName() + "  >  ");
                hideKeyBroad();
            }
            // Resets to the first page so the next level's list replaces the current one instead
            // of being appended to it.
            pageNum = 1;
            requestNet();
        });
    }


    /**
     * Copies all eight values as they are, including -1 ids and null names, so the receiving
     * screen has to treat those as "not chosen".
     */
    private void goLastSelected() {
        Intent intent = new Intent();
        intent.putExtra("community_name", community_name);
        intent.putExtra("community_id", community_id);
        intent.putExtra("building_name", building_name);
        intent.putExtra("building_id", building_id);
        intent.putExtra("room_name", room_name);
        intent.putExtra("room_id", room_id);
        intent.putExtra("unit_name", unit_name);
        intent.putExtra("unit_id", unit_id);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void finish() {
        // Because the result is set inside finish, every exit that goes through finish() returns
        // RESULT_OK with whatever has been chosen so far.
        goLastSelected();
        super.finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_binding_house_edit;
    }

    @Override
    public void searchCateSuccess(BuildingCateBean buildingCateBean) {
        doSuccess(buildingCateBean.getData_list());
    }

    @Override
    public void getBuildingCateSuccess(BuildingCateBean buildingCateBean) {
        doSuccess(buildingCateBean.getData_list());
    }

    @Override
    protected void doSuccess(List<BuildingCateBean.DataListBean> datas) {
        if (tvNoData != null) {
            tvNoData.setVisibility(View.GONE);
        }
        mPowerRefresh.finishRefresh();
        mPowerRefresh.finishLoadMore();
        if (datas == null || datas.isEmpty()) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            if (pageNum == 1 && mPowerRefresh != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                if (!isHasHeader()) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (pageNum == 1) {
            mDatas.clear();
        }
        mAdapter.addData(datas);
        /**只要总数小于 pageSize，表示没有下一页了*/
        if (datas != null && datas.size() < pageSize) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }

}
