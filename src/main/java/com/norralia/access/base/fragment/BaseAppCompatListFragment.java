/*
 * Paged list fragment: builds a BaseQuickAdapter over mDatas, hangs it on the IPowerRefresh view
 * from the layout, and routes pull-down to page 1 and pull-up to the next page, both through the
 * subclass's requestNet. Subclasses supply the item layout, bindView and requestNet, and report
 * each result through doSuccess, which replaces the list on page 1 and appends otherwise. A static
 * isFirstEnter flag triggers one automatic refresh on first visibility and is reset in onDestroy.
 * A local "loading_over" broadcast stops the refresh and load-more animations; it is registered in
 * initViewsAndEvents and unregistered in onDestroy.
 */
package com.norralia.access.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.lib.ui.widget.listview.IPowerRefresh;
import com.android.lib.util.NetUtil;
import com.android.lib.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.norralia.access.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppCompatListFragment<T> extends BaseAppCompatFragment {
    /**
     * Static, so one flag is shared by every instance of this class and its subclasses.
     */
    protected static boolean isFirstEnter = true;
    protected IPowerRefresh mPowerRefresh;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected List<T> mDatas;
    protected int pageSize = 10;
    /**
     * Pages are 1-based; pageNum 1 tells doSuccess to replace the list instead of appending.
     */
    protected int pageNum = 1;

    @Override
    protected void initViewsAndEvents() {
        mDatas = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Exceptions from bindView are printed and swallowed, so one bad item does not
                // throw out of row binding.
                try {
                    bindView(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The layout from getContentViewId must contain a view with this id that implements
        // IPowerRefresh, or this cast fails.
        mPowerRefresh = (IPowerRefresh) $(R.id.YouliListView);
        mPowerRefresh.setV7RecyclverView(mAdapter, isNeedLine());
        mAdapter.setEnableLoadMore(true);
        mPowerRefresh.setEnableRefresh(isNeedDownPull());
        mPowerRefresh.setEnableLoadMore(isNeedUpPull());
        mPowerRefresh.setOnLoadMoreListener(() -> {
            // The page is advanced before the request so requestNet reads the next page; after
            // page 1 has loaded, pulling up sets pageNum to 2.
            ++pageNum;
            if (!checkNet()) return;
            requestNet();
        });
        mPowerRefresh.setOnRefreshListener(() -> {
            // Resetting to 1 makes doSuccess replace the list rather than append.
            pageNum = 1;
            if (!checkNet()) return;
            requestNet();
        });
        // The request listener calls requestNet with the current pageNum and no network check.
        mPowerRefresh.setOnRequestListener(() -> requestNet());
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("loading_over"));
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // checkNet runs first; with no network it shows the no-network state and leaves
        // isFirstEnter true, so a later first visibility can still auto-refresh.
        if (checkNet() && isFirstEnter) {
            isFirstEnter = false;
            mPowerRefresh.autoRefresh();
        }
    }

    /**
     * 是否需要下拉刷新
     *
     * @return
     */
    protected boolean isNeedDownPull() {
        return true;
    }

    /**
     * 是否需要上拉加载
     *
     * @return
     */
    protected boolean isNeedUpPull() {
        return true;
    }

    /**
     * 是否有头部view
     *
     * @return
     */
    public boolean isHasHeader() {
        // True when the adapter has at least one header view; doSuccess uses it to skip the
        // no-data state.
        return mAdapter.getHeaderViewsCount() == 0 ? false : true;
    }

    /**
     * 请求数据成功后，将数据加入mDatas中，然后更新列表
     *
     * @param list 数据
     */
    protected void doSuccess(List<T> list) {
        // Empty result on page 1 clears the list and shows no-data unless headers exist; an empty
        // later page keeps the rows and only ends load-more. A non-empty page 1 replaces and later
        // pages append: 10 items, then 4 gives 14 rows.
        if (mPowerRefresh != null) mPowerRefresh.hideStatusView();
        mPowerRefresh.finishRefresh();
        mPowerRefresh.finishLoadMore();
        if (list == null || list.isEmpty()) {
            // Any empty result, on any page, marks the footer as having no more data.
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            if (pageNum == 1 && mPowerRefresh != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                if (!isHasHeader()) mPowerRefresh.showNoData();
            }
            return;
        }
        if (pageNum == 1) mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 是否需要分割线
     *
     * @return
     */
    protected boolean isNeedLine() {
        return false;
    }

    /**
     * 列表项的布局id
     *
     * @return
     */
    protected abstract int getItemLayoutId();

    protected abstract void bindView(BaseViewHolder helper, T item);

    @Override
    protected abstract void requestNet();

    /**
     * 加载list的view
     *
     * @return
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_smart_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag lets the next instance to become visible auto-refresh again.
        isFirstEnter = true;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Shows the no-network status view in place of the list; checkNet2 instead toasts and stops
     * both animations, leaving the list content in view.
     */
    protected boolean checkNet() {
        if (!NetUtil.isNetAvailable(mContext)) {
            if (mPowerRefresh != null) mPowerRefresh.showNoNet();
            return false;
        }
        return true;
    }

    protected boolean checkNet2() {
        if (!NetUtil.isNetAvailable(mContext)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.check_your_net));
            mPowerRefresh.finishLoadMore();
            mPowerRefresh.finishRefresh();
            return false;
        }
        return true;
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again although the filter admits only "loading_over".
            if (intent.getAction().equals("loading_over")) {
                if (null != mPowerRefresh){
                    mPowerRefresh.finishRefresh();
                    mPowerRefresh.finishLoadMore();
                }
            }
        }
    };

    /**
     * Ends load-more for good and hides the footer; INVISIBLE keeps its space in the layout. A
     * missing refreshLayout or a footer that is not a ClassicsFooter throws, and the exception is
     * printed and ignored.
     */
    protected void openSpringStatus() {
        try {
            final SmartRefreshLayout mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            final ClassicsFooter refreshFooter = (ClassicsFooter) mRefreshLayout.getRefreshFooter();
            refreshFooter.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
