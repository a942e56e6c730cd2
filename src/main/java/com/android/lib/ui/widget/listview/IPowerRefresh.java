/*
 * Declares, with no behaviour of its own, the operations of a list screen that combines a
 * RecyclerView, refresh and load-more controls, and a status view. Its listeners are the ones
 * nested in IPowerInnerListener, and callers end refresh and load-more through the finish methods,
 * some of which take a delay.
 */
package com.android.lib.ui.widget.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A refreshable list with paging and a status view (empty, offline, error).
 */
public interface IPowerRefresh {

    boolean checkNet();

    void setV7RecyclverView(RecyclerView.Adapter adapter, boolean isNeedLine);

    void addScrollListenerWithGlide();

    void autoRefresh();

    void setEnableRefresh(boolean enableRefresh);

    void setEnableLoadMore(boolean enableLoadMore);

    void setAdapter(RecyclerView.Adapter adapter);

    RecyclerView getRecyclerView();

    void setStatusText(String string);

    void showStatusView();

    void hideStatusView();

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadMoreWithNoMoreData();

    void finishLoadMore();

    void finishLoadMore(int delay);

    void showNetError();

    void showNetError(String content);

    void showNoData(String content);

    void showNoData();

    void showNoNet();

    void showNoNet(String content);

    void setOnLoadMoreListener(IPowerInnerListener.OnPowerLoadMoreListener onPowerLoadMoreListener);

    void setOnRefreshListener(IPowerInnerListener.OnPowerRefreshListener onPowerRefreshListener);

    void setOnRequestListener(IPowerInnerListener.OnPowerRequestListener onPowerRequestListener);

    View getStatusView();
}
