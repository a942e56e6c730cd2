/*
 * Measures a vertical grid's full content height itself instead of relying on auto-measure.
 * onMeasure binds every item, measures it at an exact cell width, adds up the tallest child of
 * each row and hands the views back to the recycler. Auto-measure and predictive animations are
 * turned off so that this pass is the one that runs. Horizontal grids are measured by the
 * superclass.
 */
package com.android.lib.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical grid that measures every row, so a RecyclerView inside a scroll view is as tall as all
 * its items.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turned off so that RecyclerView calls this onMeasure rather than measuring through a
        // layout pass.
        return false;
    }

    /**
     * No pre-layout pass: onMeasure binds items by position, and in pre-layout a removed item has
     * none.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int span = getSpanCount();
        // Cells share the width left after padding equally, and integer division drops the
        // remainder, so 1000 px over 3 spans gives 333 px cells.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / span;
        int height = getPaddingTop() + getPaddingBottom();
        int count = state.getItemCount();
        for (int row = 0; row * span < count; row++) {
            int rowHeight = 0;
            for (int i = row * span; i < Math.min(count, (row + 1) * span); i++) {
                View child = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                        Math.max(0, cellWidth - p.leftMargin - p.rightMargin), View.MeasureSpec.EXACTLY);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, p.height);
                child.measure(childWidthSpec, childHeightSpec);
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + p.topMargin + p.bottomMargin);
                recycler.recycleView(child);
            }
            height += rowHeight;
        }
        // An exact height from the parent wins over the summed rows.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
