/*
 * Base fragment for a paged list inside a pull-to-refresh view: subclasses supply the item layout,
 * bind each item and perform the request, then report results through doSuccess. Refresh resets
 * pageNum to 1, and load-more increments it before requesting. doSuccess uses pageNum to decide
 * whether to replace or append mDatas. Network checks gate each request and show a no-network
 * state instead. isFirstEnter is static, so it is shared by every instance and subclass until
 * onDestroy resets it.
 */
package com.android.lib.ui.base;

import com.android.lib.R;
import com.android.lib.ui.widget.listview.PowerListView;
import com.android.lib.util.NetUtil;
import com.android.lib.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 支持 上拉加载、下拉刷新的RecyclerView
 */

public abstract class PowerListFragment<T> extends BaseLazyFragment {

    /**
     * 每页显示的条目数
     **/
    protected int pageSize = 10;
    /**
     * 当前页
     **/
    protected int pageNum = 1;
    /**
     * doSuccess changes this same list in place rather than replacing it, because it is the list
     * handed to the adapter.
     */
    protected List<T> mDatas;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected PowerListView mPowerListView;

    /**
     * 第一次是否进入该界面
     **/
    protected static boolean isFirstEnter = true;


    @Override
    protected void initViewsAndEvents() {
        mDatas = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // An exception from a subclass's bindView is only printed and does not propagate
                // out of convert.
                try {
                    bindView(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mPowerListView = $(R.id.PowerListView);
        mAdapter.setEnableLoadMore(false);//控制自动上拉加载，去SDK那边设置
        //是否支持下拉刷新
        mPowerListView.setEnableRefresh(isNeedDownPull());
        //上拉加载
        mPowerListView.setEnableLoadMore(isNeedUpPull());//控制自动上拉加载，使用框架的
        mPowerListView.setOnLoadMoreListener(() -> {
            // The page number is advanced before the network check, so the request made by
            // requestNet sees the next page.
            pageNum++;
            if (!checkNet())
                return;
            requestNet();
        });
        mPowerListView.setOnRefreshListener(() -> {
            // Restarting at page 1 makes doSuccess clear mDatas before adding the results.
            pageNum = 1;
            if (!checkNet())
                return;
            requestNet();
        });
        mPowerListView.setV7RecyclverView(mAdapter, isNeedLine());
        mPowerListView.setOnRequestListener(() -> requestNet());

    }

    protected abstract int getItemLayoutId();

    protected abstract void bindView(BaseViewHolder helper, T item);

    /**
     * 具体的请求网络方法，需要在检查有网络后调用
     */
    @Override
    protected abstract void requestNet();

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Because the flag is static, only the first instance made visible since the last
        // onDestroy auto-refreshes; the network request below runs on every first visibility.
        if (isFirstEnter) {
            isFirstEnter = false;
            mPowerListView.autoRefresh();
        }
        //检测网络是否打开
        if (checkNet())
            requestNet();
    }

    /**
     * 是否需要下拉刷新事件，默认true支持刷新事件
     */
    protected boolean isNeedDownPull() {
        return true;
    }

    /**
     * 是否需要上拉加载，默认true
     */
    protected boolean isNeedUpPull() {
        return true;
    }

    /**
     * 网络请求成功后需要调用的
     */
    protected void doSuccess(List<T> data) {
        if (mPowerListView != null) {
            mPowerListView.hideStatusView();
        }
        //停止刷新效果
        mPowerListView.finishRefresh();
        // A null or empty result ends load-more; on page 1 the list is emptied and the no-data
        // view is shown, while on later pages the existing items are kept.
        if (data == null || data.isEmpty()) {
            mPowerListView.finishLoadMoreWithNoMoreData();
            if (pageNum == 1 && mPowerListView != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mPowerListView.showNoData();
            }
            return;
        } else {
            // Example: with pageNum 1, pageSize 10 and 7 items returned, load-more is marked as
            // having no more data, the old list is cleared and the 7 items are shown; a full page
            // of 10 leaves load-more available.
            if (pageNum == 1 && data.size() < pageSize) {
                mPowerListView.finishLoadMoreWithNoMoreData();
            }
            mPowerListView.finishLoadMore();
            if (pageNum == 1) {
                mDatas.clear();
            }
        }
        mDatas.addAll(data);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 是否需要横线，默认false不需要
     */
    protected boolean isNeedLine() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_power_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the shared static flag lets the next created instance auto-refresh again.
        isFirstEnter = true;
    }

    /**
     * 检测网络
     */
    protected boolean checkNet() {
        // Unlike checkNet2, this shows the no-network view and does not finish the refresh or
        // load-more indicators.
        if (!NetUtil.isNetAvailable(mContext)) {
            if (mPowerListView != null)
                mPowerListView.showNoNet();
            return false;
        }
        return true;
    }

    /**
     * 检测网络,如果没有网络则提示并结束下拉和上拉事件
     */
    protected boolean checkNet2() {
        if (!NetUtil.isNetAvailable(mContext)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.check_your_net));
            // Both pull gestures are ended so their indicators stop when a request is skipped for
            // lack of network.
            mPowerListView.finishLoadMore();
            mPowerListView.finishRefresh();
            return false;
        } else
            return true;
    }


}
