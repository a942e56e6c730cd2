package com.android.lib.ui.widget.listview;

/**
 * Listeners of the list views: pull up, pull down, and the retry tap on the status view.
 */
public interface IPowerInnerListener {

    interface OnPowerLoadMoreListener {
        void onLoadMore();
    }

    interface OnPowerRefreshListener {
        void onRefresh();
    }

    interface OnPowerRequestListener {
        void request();
    }
}
