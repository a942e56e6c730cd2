/*
 * Base for paged list screens. initViewsAndEvents builds a BaseQuickAdapter over mDatas, wires
 * pull-to-refresh and load-more on the IPowerRefresh view to requestNet, and sends a first request
 * when the network is up. Subclasses supply requestNet, the item layout and bindView, then pass
 * each page to doSuccess, which replaces the rows on page 1 and appends them otherwise. A local
 * loading_over broadcast stops both indicators, and checkNet shows a no-network view instead of
 * requesting.
 */
package com.norralia.access.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.android.lib.ui.widget.listview.IPowerRefresh;
import com.android.lib.util.NetUtil;
import com.android.lib.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norralia.access.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppCompatListActivity<T> extends BaseAppCompatActivity {
    protected int pageSize = 10;
    /**
     * Starts at 1. Load-more increments it before requesting, refresh sets it back to 1, and
     * doSuccess treats page 1 as a replacement.
     */
    protected int pageNum = 1;//当前页
    /**
     * Static, so one flag is shared by all instances of every subclass. The first list activity
     * created triggers autoRefresh, and onDestroy of any instance sets it back to true.
     */
    protected static boolean isFirstEnter = true;

    protected List<T> mDatas;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected IPowerRefresh mPowerRefresh;

    @Override
    protected void initViewsAndEvents() {
        mDatas = new ArrayList<>();
        mPowerRefresh = (IPowerRefresh) $(R.id.YouliListView);
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                try {
                    // Exceptions from bindView are caught and printed, so one bad item does not
                    // stop the other rows from binding.
                    bindView(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPowerRefresh.setV7RecyclverView(mAdapter, isNeedLine());
        mAdapter.setEnableLoadMore(true);
        mPowerRefresh.setEnableRefresh(isNeedDownPull());//是否开启下拉
        mPowerRefresh.setEnableLoadMore(isNeedUpPull());  //是否开启上拉，默认事开
        //加载更多
        mPowerRefresh.setOnLoadMoreListener(() -> {
            // Example: after the first page (pageNum 1), a load-more sets pageNum to 2 before
            // requestNet is called.
            pageNum += 1;

            if (!checkNet()) {
                return;
            }
            requestNet();
        });
        //下拉刷新
        mPowerRefresh.setOnRefreshListener(() -> {
            pageNum = 1;
            if (!checkNet()) {
                return;
            }
            requestNet();
        });
        // The direct request below runs whether or not autoRefresh was started here.
        if (isFirstEnter) {
            isFirstEnter = false;
            mPowerRefresh.autoRefresh();
        }
        if (checkNet()) {
            requestNet();
        }
        //没网络点击刷新
        mPowerRefresh.setOnRequestListener(this::requestNet);
        // Registered with LocalBroadcastManager, so only in-app local broadcasts reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("loading_over"));
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loading_over")){
                if (mPowerRefresh != null){
                    mPowerRefresh.finishRefresh();
                    mPowerRefresh.finishLoadMore();
                }
            }
        }
    };

    /**
     * 请求网络
     */
    protected abstract void requestNet();

    /**
     * 是否需要添加底部Line
     *
     * @return
     */
    protected boolean isNeedLine() {
        return false;
    }

    /**
     * item布局id
     *
     * @return
     */
    protected abstract int getItemLayoutId();

    /**
     * 绑定数据
     *
     * @param helper
     * @param item
     */
    protected abstract void bindView(BaseViewHolder helper, T item);

    /**
     * 是否需要下拉
     *
     * @return
     */
    protected boolean isNeedDownPull() {
        return true;
    }

    /**
     * 是否需要上拉加载更多
     *
     * @return true
     */
    protected boolean isNeedUpPull() {
        return true;
    }

    /**
     * 是否有头部
     *
     * @return
     */
    public boolean isHasHeader() {
        // Headers are counted by the adapter, not by mDatas, so an empty list that has a header
        // does not show the no-data view.
        if (mAdapter.getHeaderViewsCount() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 请求成功的框架
     *
     * @param list
     */
    protected void doSuccess(List<T> list) {
        if (mPowerRefresh != null) {
            mPowerRefresh.hideStatusView();
        }
        mPowerRefresh.finishRefresh();
        // Null or empty page: load-more is closed. On page 1 the old rows are cleared and, without
        // a header, the no-data view is shown; on later pages the existing rows stay.
        if (list == null || list.isEmpty()) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            if (pageNum == 1 && null != mPowerRefresh) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                if (!isHasHeader()) {
                    mPowerRefresh.showNoData();
                }
            }
            return;
        }
        mPowerRefresh.finishLoadMore();
        if (list != null && list.size() == 0) {
            //没有更多数据时
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            return;
        }
        // Example: page 1 with 10 items replaces the rows on screen; page 2 with 10 more appends
        // them, giving 20.
        if (pageNum == 1) {
            mDatas.clear();
        }

        // mDatas is the list given to the adapter's constructor, so changes to it are shown with
        // notifyDataSetChanged.
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_smart_list;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static flag so the next list activity created auto-refreshes again.
        isFirstEnter = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Unlike checkNet, this toasts the no-network text and stops both indicators instead of
     * showing the no-network view.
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
     * 检查网络
     *
     * @return true有网
     */
    protected boolean checkNet() {
        // Only reports the state and shows the no-network view; each caller decides whether to
        // skip requestNet.
        if (!NetUtil.isNetAvailable(mContext)) {
            if (mPowerRefresh != null) {
                mPowerRefresh.showNoNet();
            }
            return false;
        }
        return true;
    }
}
