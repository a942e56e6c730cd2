/*
 * List screen driven by an IPowerRefresh widget, which owns pull-down refresh, load-more and the
 * status views. The adapter's own load-more is switched off. Refresh resets pageNum to 1 and
 * load-more increments it; both check the network before calling requestNet. Setup also requests
 * once directly when online. doSuccess handles paging, the empty state and the end of data, and
 * checkNet and checkNet2 report a missing network in different ways.
 */
package com.android.lib.ui.base;

import com.android.lib.R;
import com.android.lib.ui.widget.listview.IPowerRefresh;
import com.android.lib.util.NetUtil;
import com.android.lib.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class PowerListActivity<T> extends BaseActivity {
    protected List<T> mDatas;
    protected BaseQuickAdapter<T,BaseViewHolder> mAdapter;
    protected int pageSize = 10;
    protected int pageNum = 1;
    protected IPowerRefresh mPowerRefresh;
    /**
     * Static, so its value is shared by every instance of every subclass; only the first screen
     * created while it is true runs autoRefresh, and any onDestroy sets it back to true.
     */
    protected static boolean isFirstEnter = true;

    @Override
    protected void initViewsAndEvents() {
        mDatas = new ArrayList<T>();
        // The layout's PowerListView must implement IPowerRefresh, or this cast fails.
        mPowerRefresh = (IPowerRefresh) $(R.id.PowerListView);
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // An exception from bindView is printed and swallowed, leaving that row partly
                // bound instead of crashing the list.
                try {
                    bindView(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // Load-more is disabled on the adapter because the widget's listener below handles it.
        mAdapter.setEnableLoadMore(false);
        mPowerRefresh.setEnableRefresh(isNeedDownPull());
        mPowerRefresh.setEnableLoadMore(isNeedUpPull());
        mPowerRefresh.setAdapter(mAdapter);
        mPowerRefresh.setOnLoadMoreListener(() -> {
            pageNum++;
            if (!checkNet()) {
                return;
            }
            requestNet();
        });

        mPowerRefresh.setOnRefreshListener(() -> {
            pageNum = 1;
            if (!checkNet()) {
                return;
            }
            requestNet();
        });

        mPowerRefresh.setV7RecyclverView(mAdapter, isNeedLine());

        if (isFirstEnter) {
            isFirstEnter = false;
            mPowerRefresh.autoRefresh();
        }
        // When offline, checkNet shows the widget's no-network view and no request is sent.
        if (checkNet()) {
            requestNet();
        }

        mPowerRefresh.setOnRequestListener(() -> requestNet());
    }

    protected abstract void requestNet();

    protected void doSuccess(List<T> datas) {
        if (mPowerRefresh != null)
            mPowerRefresh.hideStatusView();

        mPowerRefresh.finishRefresh();
        // An empty or null result marks the end of data; on page 1 it also clears the rows and
        // shows the no-data view.
        if (null == datas || datas.isEmpty()) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            if (pageNum == 1) {
                if (mPowerRefresh != null) {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPowerRefresh.showNoData();
                }
            }
            return;
        }
        // Page 1 returning fewer rows than pageSize means there is nothing more; for example, 7
        // rows with pageSize 10 mark no more data.
        if (pageNum == 1 && datas.size()<pageSize){
            mPowerRefresh.finishLoadMoreWithNoMoreData();
        }
        mPowerRefresh.finishLoadMore();
        // Page 1 replaces the rows and later pages append to them.
        if (pageNum == 1)
            mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    protected boolean isNeedDownPull() {
        return true;
    }

    protected boolean isNeedUpPull() {
        return true;
    }
    protected boolean isNeedLine(){return false;}

    @Override
    protected int getContentViewId() {
        return R.layout.activity_power_list;
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindView(BaseViewHolder helper, T item);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFirstEnter = true;
    }

    /**
     * When offline, shows a toast and stops both the refresh and load-more indicators, then
     * returns false.
     */
    protected boolean checkNet2() {
        if (!NetUtil.isNetAvailable(mContext)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.check_your_net));
            mPowerRefresh.finishLoadMore();
            mPowerRefresh.finishRefresh();
            return false;
        }
        return true;
    }

    /**
     * When offline, shows the widget's no-network view instead of a toast and returns false.
     */
    protected boolean checkNet() {
        if (!NetUtil.isNetAvailable(mContext)) {
            if (mPowerRefresh != null)
                mPowerRefresh.showNoNet();
            return false;
        }
        return true;
    }
}
