/*
 * Generic list screen that shows items in a RecyclerView through a BaseQuickAdapter, with
 * pull-down refresh and optional load-more. initViewsAndEvents builds the adapter over mDatas and
 * wires both gestures to requestNet: refresh sets pageNum back to 1 and load-more increments it.
 * It then issues the first request itself. Subclasses fetch the page given by pageNum and pass the
 * result to doSuccess, which replaces the list on page 1 and appends on later pages.
 */
package com.android.lib.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.lib.BaseApplication;
import com.android.lib.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity {

    protected BaseQuickAdapter<T,BaseViewHolder> mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected List<T> mDatas;
    /**
     * Page size for subclass requests; pageNum starts at 1, pull-down resets it to 1 and load-more
     * adds 1.
     */
    protected int pageSize = 10;
    protected int pageNum = 1;

    @Override
    protected void initViewsAndEvents() {
        mRecyclerView = $(R.id.recyclerView);
        mSwipeRefreshLayout = $(R.id.swipe);
        mDatas = new ArrayList<>();
        // The adapter holds mDatas itself, so doSuccess changes that list in place and then
        // notifies the adapter.
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                bindView(helper, item);
            }
        };
        // Both gesture flags are read only once, here; changing what the overrides return after
        // setup has no effect.
        mSwipeRefreshLayout.setEnabled(isNeedDownPull());
        mAdapter.setEnableLoadMore(isNeedUpPull());
        // For example, after page 1 has loaded, reaching the list end sets pageNum to 2 and
        // requests that page.
        mAdapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestNet();
        }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            requestNet();
        });
        setV7RecyclverView(mRecyclerView, mAdapter, isNeedLine());
        // The spinner is switched on before the first request, so it shows while that request
        // runs.
        setRefresh(mSwipeRefreshLayout);
        requestNet();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_list;
    }

    protected boolean isNeedLine() {
        return false;
    }

    protected abstract void bindView(BaseViewHolder helper, T iteam);

    protected abstract int getItemLayoutId();

    protected abstract void requestNet();

    protected void doSuccess(List<T> datas) {
        // The reply ends the pull-down's spinner. A null or empty result ends load-more and leaves
        // the current items untouched, even on page 1.
        mSwipeRefreshLayout.setRefreshing(false);
        if (null == datas || datas.isEmpty()) {
            mAdapter.loadMoreEnd();
            return;
        }
        mAdapter.loadMoreComplete();
        // Page 1 replaces the items and later pages append. For example, 10 items on page 1 leave
        // 10 rows, and 5 more on page 2 make 15.
        if (pageNum == 1)
            mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    protected void setRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
            swipeRefreshLayout.setRefreshing(true);
            // The spinner is forced off after 2000 ms even if no reply has arrived by then.
            BaseApplication.getMainHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 2000);
        }
    }

    public void setV7RecyclverView(RecyclerView recyclverView, RecyclerView.Adapter adapter, boolean needDevider) {
        LinearLayoutManager manger = new LinearLayoutManager(mContext);
        recyclverView.setLayoutManager(manger);
        // Tells RecyclerView that adapter changes do not resize the view itself, which lets it
        // skip some layout passes.
        recyclverView.setHasFixedSize(true);
        recyclverView.setItemAnimator(new DefaultItemAnimator());//设置RecyclerView动画
        if (needDevider) {
            // The vertical divider is added only when isNeedLine returns true; it is false by
            // default.
            recyclverView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
        recyclverView.setAdapter(adapter);
    }

    protected boolean isNeedDownPull() {
        return true;
    }

    protected boolean isNeedUpPull() {
        return false;
    }
}
