/*
 * Combines a SwipeRefreshLayout, a RecyclerView and a status view inflated from one layout into a
 * list widget. Pull-to-refresh, end-of-list load-more and taps on the status view become calls on
 * three listener fields. The listeners are read only when an event fires, so they can be set
 * before or after the adapter. Load-more controls act only once an adapter has been given through
 * setV7RecyclverView or setAdapter; until then they do nothing. Status helpers put a message in
 * the status view and show it, and a tap on it retries the request once the network is available.
 */
package com.android.lib.ui.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.BaseApplication;
import com.android.lib.R;
import com.android.lib.util.NetUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MaterialListView extends FrameLayout implements IPowerRefresh {

    /**
     * Each of the three listener fields is null until set and is null-checked at every use, so an
     * unset listener simply drops its event.
     */
    IPowerInnerListener.OnPowerLoadMoreListener mOnPowerLoadMoreListener;

    IPowerInnerListener.OnPowerRefreshListener mOnPowerRefreshListener;

    IPowerInnerListener.OnPowerRequestListener mOnRequestListener;

    protected RecyclerView mRecyclerView;

    private PowerStatusView statusView;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    public MaterialListView(@NonNull Context context) {
        this(context, null);
    }

    public MaterialListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame before initViews, which looks the child views up by id.
        inflate(context, R.layout.layout_material_list_view, this);
        initViews();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = findViewById(R.id.swipe);
        statusView = findViewById(R.id.statusView);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#15aff0"));
        // A user pull forwards to the refresh listener; the spinner stays visible until
        // finishRefresh is called.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mOnPowerRefreshListener != null) {
                mOnPowerRefreshListener.onRefresh();
            }
        });

        // statusView is null-checked here and at every later use, so the widget still works if the
        // layout has no view with that id.
        if (statusView != null) {
            statusView.setOnClickListener(v -> {
                // With no network, the tap leaves the status view showing the message set by
                // checkNet. Only when the network is available is the view hidden and the request
                // listener called.
                if (!checkNet()) return;
                statusView.hide();
                if (mOnRequestListener != null) {
                    mOnRequestListener.request();
                }
            });
        }
    }

    /**
     * Casts the adapter to BaseQuickAdapter, so any other adapter type throws ClassCastException.
     * Sets a vertical linear layout, binds the adapter to the list and wires load-more to the
     * load-more listener. Each call with isNeedLine true adds another divider decoration.
     */
    @Override
    public void setV7RecyclverView(RecyclerView.Adapter adapter, boolean isNeedLine) {
        if (mRecyclerView == null) {
            return;
        }
        mAdapter = (BaseQuickAdapter) adapter;

        LinearLayoutManager manager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (isNeedLine)
        {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
                    DividerItemDecoration.VERTICAL));
        }

        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            if (mOnPowerLoadMoreListener != null) {
                mOnPowerLoadMoreListener.onLoadMore();
            }
        }, mRecyclerView);
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void addScrollListenerWithGlide() {
        // Each call registers one more listener on the list, so repeated calls stack duplicate
        // listeners.
        mRecyclerView.addOnScrollListener(new GlidePauseOnFlingListener(this));
    }

    @Override
    public void autoRefresh() {
        // setRefreshing(true) only shows the spinner and does not fire the layout's refresh
        // listener, so the refresh listener is called directly below.
        mSwipeRefreshLayout.setRefreshing(true);
        if (mOnPowerRefreshListener != null) {
            mOnPowerRefreshListener.onRefresh();
        }
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        mSwipeRefreshLayout.setEnabled(enableRefresh);
    }

    /**
     * 是否可以加载更多
     */
    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        // With no adapter set yet, the call is ignored; the flag is not stored for an adapter set
        // later.
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(enableLoadMore);
        }
    }

    private BaseQuickAdapter mAdapter;

    /**
     * Unlike setV7RecyclverView, this sets no layout manager, animator or divider and does not
     * bind the adapter to the list. It only attaches load-more handling against mRecyclerView and
     * enables it.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = (BaseQuickAdapter) adapter;
        mAdapter.setOnLoadMoreListener(() -> {
            if (mOnPowerLoadMoreListener != null) {
                mOnPowerLoadMoreListener.onLoadMore();
            }
        }, mRecyclerView);
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void setStatusText(String string) {
        if (statusView != null) {
            statusView.setText(string);
        }
    }

    public void showStatusView() {
        if (statusView != null) {
            statusView.show();
        }
    }

    public void hideStatusView() {
        if (statusView != null) {
            statusView.hide();
        }
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 延迟结束刷新
     */
    @Override
    public void finishRefresh(int delayed) {
        // Stops the spinner after the given delay by posting to the handler from BaseApplication.
        // The null check runs when the post fires, not when it is scheduled.
        BaseApplication.getMainHandler().postDelayed(() -> {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, delayed);
    }

    /**
     * 加载完毕
     */
    @Override
    public void finishLoadMoreWithNoMoreData() {
        // loadMoreEnd marks the list as having no further pages, while loadMoreComplete in
        // finishLoadMore lets the next load-more fire.
        if (mAdapter != null) {
            mAdapter.loadMoreEnd();
        }
    }


    /**
     * 完成加载更多
     */
    @Override
    public void finishLoadMore() {
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }


    /**
     * 延迟关闭加载更多
     */
    @Override
    public void finishLoadMore(int delay) {
        BaseApplication.getMainHandler().postDelayed(() -> {
            if (mAdapter != null) {
                mAdapter.loadMoreComplete();
            }
        }, delay);
    }

    /**
     * 检查网络
     */
    @Override
    public boolean checkNet() {
        // Besides returning false, a missing network shows the status view with the
        // check_your_net1 string, so callers need not show a message themselves.
        if (!NetUtil.isNetAvailable(getContext())) {
            if (statusView != null) {
                statusView.setText(getResources().getString(R.string.check_your_net1));
                statusView.show();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示网络异常
     */
    @Override
    public void showNetError() {
        showNetError("网络链接异常~");
    }


    /**
     * 显示网络异常
     */
    @Override
    public void showNetError(String content) {
        // Null or empty text is ignored and leaves the status view as it was; showNoData and
        // showNoNet follow the same rule.
        if (statusView != null && !TextUtils.isEmpty(content)) {
            statusView.setText(content);
            statusView.show();
        }
    }

    /**
     * 显示没有数据
     */
    @Override
    public void showNoData(String content) {
        if (statusView != null && !TextUtils.isEmpty(content)) {
            statusView.setText(content);
            statusView.show();
        }
    }

    /**
     * 显示没有数据
     */
    @Override
    public void showNoData() {
        showNoData("暂无数据信息~");
    }

    /**
     * 显示没有网络
     */
    @Override
    public void showNoNet() {
        showNoNet("请检查您的网络~");
    }

    /**
     * 显示没有网络
     */
    @Override
    public void showNoNet(String content) {
        if (statusView != null && !TextUtils.isEmpty(content)) {
            statusView.setText(content);
            statusView.show();
        }
    }

    @Override
    public void setOnLoadMoreListener(IPowerInnerListener.OnPowerLoadMoreListener onPowerLoadMoreListener) {
        this.mOnPowerLoadMoreListener = onPowerLoadMoreListener;
    }

    @Override
    public void setOnRefreshListener(IPowerInnerListener.OnPowerRefreshListener onPowerRefreshListener) {
        this.mOnPowerRefreshListener = onPowerRefreshListener;
    }

    @Override
    public void setOnRequestListener(IPowerInnerListener.OnPowerRequestListener onPowerRequestListener) {
        this.mOnRequestListener = onPowerRequestListener;
    }


    public View getStatusView() {
        return statusView;
    }

    /**
     * Pauses Glide requests while a fling is settling and resumes them when the list goes idle or
     * the user drags. It holds the list view only to reach its context for Glide.with.
     */
    static class GlidePauseOnFlingListener extends RecyclerView.OnScrollListener {

        final MaterialListView listView;

        GlidePauseOnFlingListener(MaterialListView listView) {
            this.listView = listView;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // Any exception from Glide.with or the pause or resume call is caught and
                    // printed, so a scroll-state change cannot crash the list.
                    try {
                        if (listView.getContext() != null) {
                            Glide.with(listView.getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    try {
                        if (listView.getContext() != null) {
                            Glide.with(listView.getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    try {
                        if (listView.getContext() != null) {
                            Glide.with(listView.getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
