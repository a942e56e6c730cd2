package com.android.lib.ui.widget.listview;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Scroll listener that pauses Glide image requests while a fling settles and resumes them on idle
 * or drag.
 */
class MaterialListView$1 extends RecyclerView.OnScrollListener {

    final  MaterialListView listView ;
    MaterialListView$1(MaterialListView listView) {
       this.listView = listView;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                // Glide.with can throw for a context whose activity is destroyed. The exception is
                // logged and the scroll state change is otherwise ignored.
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
