/*
 * Wraps a RecyclerView in a SmartRefreshLayout pull-to-refresh container with a PowerStatusView
 * overlay, all inflated from one layout when the view is built. Pull-to-refresh and load-more
 * gestures go to listeners that callers register afterwards, and callers end each gesture through
 * the finish methods. The overlay carries messages such as no data or no network. Tapping it
 * re-checks the network, hides it and asks the request listener to load again. Most methods do
 * nothing when the view they need is missing from the layout.
 */
package com.android.lib.ui.widget.listview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.R;
import com.android.lib.util.NetUtil;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class PowerListView extends FrameLayout implements IPowerRefresh {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private PowerStatusView statusView;

    /**
     * The three listeners start null and are read only when an event fires; each handler checks
     * for null, so events before registration are dropped.
     */
    IPowerInnerListener.OnPowerLoadMoreListener mOnPowerLoadMoreListener;
    IPowerInnerListener.OnPowerRefreshListener mOnPowerRefreshListener;

    IPowerInnerListener.OnPowerRequestListener mOnRequestListener;

    public PowerListView(@NonNull Context context) {
        this(context, null);
    }

    public PowerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerListView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as parent makes the layout's views children of this frame; initViews
        // looks them up by id, so it has to run after this call.
        inflate(context, R.layout.layout_power_list_view, this);

        initViews();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        statusView = findViewById(R.id.statusView);

        // The cast assumes the layout declares a ClassicsHeader as the refresh header; any other
        // header type throws here while the view is being built.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mClassicsHeader.setEnableLastTime(true);

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mOnPowerLoadMoreListener != null) {
                mOnPowerLoadMoreListener.onLoadMore();
            }
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mOnPowerRefreshListener != null) {
                mOnPowerRefreshListener.onRefresh();
            }
        });

        if (statusView != null) {
            // The click handler exists only if the layout has a status view, and it is the retry
            // path after an error message.
            statusView.setOnClickListener(v -> {
                if (!checkNet())//检查网络
                {
                    return;
                }
                // Hiding before the request lets the listener show the status view again, for
                // example through showNetError, without this handler undoing it.
                statusView.hide();//先隐藏
                if (mOnRequestListener != null) {
                    mOnRequestListener.request();
                }
            });
        }
    }

    @Override
    public boolean checkNet() {
        // With no network the status view gets the check-network string resource and is shown, and
        // the caller gets false; otherwise nothing changes and the result is true.
        if (!NetUtil.isNetAvailable(getContext())) {
            if (statusView != null) {
                statusView.setText(getResources().getString(R.string.check_your_net1));
                statusView.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void setV7RecyclverView(RecyclerView.Adapter adapter, boolean isNeedLine) {
        if (mRecyclerView == null) {
            return;
        }
        // Each call installs a new vertical LinearLayoutManager and item animator; with isNeedLine
        // every call adds one more divider decoration, so two calls stack two sets of lines.
        LinearLayoutManager manager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(manager);
        // Fixed size tells RecyclerView that changes to the adapter's content do not change the
        // list's own size, so it can skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (isNeedLine) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
                    DividerItemDecoration.VERTICAL));
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void addScrollListenerWithGlide() {
        // Each call adds another listener. Glide requests are paused only while the list settles
        // after a fling and resumed on idle or drag, so a fast fling does not start image loads
        // for rows passing by.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Any exception from Glide is printed and swallowed so the scroll callback
                        // does not throw.
                        try {
                            if (getContext() != null) {
                                Glide.with(getContext()).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 滑动
                        try {
                            if (getContext() != null) {
                                Glide.with(getContext()).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// 惯性滑动
                        try {
                            if (getContext() != null) {
                                Glide.with(getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(enableLoadMore);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecyclerView != null) {
            // Only swaps the adapter; a layout manager must already be set, for example by
            // setV7RecyclverView, or RecyclerView lays out no items.
            mRecyclerView.setAdapter(adapter);
        }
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

    @Override
    public void showStatusView() {
        if (statusView != null) {
            statusView.show();
        }
    }

    @Override
    public void hideStatusView() {
        if (statusView != null) {
            statusView.hide();
        }
    }

    @Override
    public void finishRefresh() {
        // Uses a default delay of 300, handed to SmartRefreshLayout; finishLoadMore uses the same
        // default.
        finishRefresh(300);
    }

    @Override
    public void finishRefresh(int delayed) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(delayed);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        if (mRefreshLayout != null) {
            // Unlike finishLoadMore, this also tells the refresh layout that no further data
            // exists.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(300);
    }

    @Override
    public void finishLoadMore(int delay) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(delay);
        }
    }

    @Override
    public void showNetError() {
        // Passes a fixed default message to the String overload; showNoData and showNoNet do the
        // same with their own defaults.
        showNetError("网络链接异常~");
    }

    @Override
    public void showNetError(String content) {
        // Null or empty content is ignored entirely: the text is not changed and the view is not
        // shown. showNoData and showNoNet share this rule.
        if (statusView != null && !TextUtils.isEmpty(content)) {
            statusView.setText(content);
            statusView.show();
        }
    }

    @Override
    public void showNoData(String content) {
        if (statusView != null && !TextUtils.isEmpty(content)) {
            statusView.setText(content);
            statusView.show();
        }
    }

    @Override
    public void showNoData() {
        showNoData("暂无数据信息~");
    }

    @Override
    public void showNoNet() {
        showNoNet("请检查您的网络~");
    }

    @Override
    public void showNoNet(String content) {
        if (statusView != null && !TextUtils.isEmpty(content)) {
            statusView.setText(content);
            statusView.show();
        }
    }

    @Override
    public void setOnLoadMoreListener(IPowerInnerListener.OnPowerLoadMoreListener
                                              onPowerLoadMoreListener) {
        this.mOnPowerLoadMoreListener = onPowerLoadMoreListener;
    }

    @Override
    public void setOnRefreshListener(IPowerInnerListener.OnPowerRefreshListener
                                             onPowerRefreshListener) {
        mOnPowerRefreshListener = onPowerRefreshListener;
    }

    @Override
    public void setOnRequestListener(IPowerInnerListener.OnPowerRequestListener
                                             onPowerRequestListener) {
        mOnRequestListener = onPowerRequestListener;
    }

    @Override
    public View getStatusView() {
        // Null when the inflated layout has no view with the status id.
        return statusView;
    }
}
