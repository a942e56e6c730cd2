// Stand-in for BottomBarLayout (com.chaychan.library, not served by any registry here): only the members this app calls.
package com.chaychan.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarItems, one selected at a time. A tap selects the item (and the ViewPager's
 * page, when bound); a page change selects the item. Each selection is reported to the listener.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int position);
    }

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private ViewPager mViewPager;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof BottomBarItem)) continue;
            int position = mItems.size();
            mItems.add((BottomBarItem) child);
            child.setOnClickListener(v -> setCurrentItem(position));
        }
        if (!mItems.isEmpty()) mItems.get(mCurrentItem).setStatus(true);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mCurrentItem) setCurrentItem(position);
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public BottomBarItem getBottomItem(int position) {
        return mItems.get(position);
    }

    public void setCurrentItem(int position) {
        mItems.get(mCurrentItem).setStatus(false);
        mCurrentItem = position;
        mItems.get(position).setStatus(true);
        if (mViewPager != null) mViewPager.setCurrentItem(position, false);
        if (mListener != null) mListener.onItemSelected(mItems.get(position), position);
    }
}
