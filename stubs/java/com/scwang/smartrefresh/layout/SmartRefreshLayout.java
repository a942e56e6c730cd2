// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry here): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view between a header (above) and a footer (below). Pulling down at the top
 * past the header's height refreshes; pulling up at the bottom, or scrolling to the end, loads
 * more. The header or footer stays shown until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup {

    private View mContent;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true, mEnableLoadMore = true;
    private boolean mRefreshing, mLoading, mNoMoreData;
    private int mDragOffset; // >0 pulling down, <0 pulling up
    private float mDownY;
    private final int mTouchSlop;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> {
        if (mContent != null && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) mHeader = (ClassicsHeader) child;
            else if (child instanceof ClassicsFooter) mFooter = (ClassicsFooter) child;
            else mContent = child;
        }
        if (mHeader == null) addView(mHeader = new ClassicsHeader(getContext()));
        if (mFooter == null) addView(mFooter = new ClassicsFooter(getContext()));
        mHeader.onState("下拉刷新");
        mFooter.setText("上拉加载更多");
    }

    public ClassicsHeader getRefreshHeader() {
        return mHeader;
    }

    public ClassicsFooter getRefreshFooter() {
        return mFooter;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        return this;
    }

    /**
     * Unlike SmartRefreshLayout, which animates the header into place and calls the refresh
     * listener once that animation runs, this stub switches to the refreshing layout and calls the
     * listener at once, before autoRefresh returns.
     */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (!mRefreshing) return;
            mRefreshing = false;
            // The library's ClassicsHeader shows a refresh-finished message for a moment before
            // going back to the pull text. This stub goes straight back to the pull text once the
            // delay has passed.
            mHeader.onRefreshed();
            mHeader.onState("下拉刷新");
            requestLayout();
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (!mLoading) return;
            mLoading = false;
            if (!mNoMoreData) mFooter.setText("上拉加载更多");
            requestLayout();
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        mFooter.setText("没有更多数据了");
        requestLayout();
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        mFooter.setText("上拉加载更多");
        mHeader.onState("正在刷新...");
        requestLayout();
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mRefreshing || mLoading) return;
        mLoading = true;
        mFooter.setText("正在加载...");
        requestLayout();
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragOffset = 0;
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoading || mContent == null) return false;
        float dy = ev.getY() - mDownY;
        return (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1))
                || (dy < -mTouchSlop && mEnableLoadMore && !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mLoading) return true;
                int offset = (int) ((ev.getY() - mDownY) / 2);
                mDragOffset = offset > 0 ? (mEnableRefresh ? offset : 0) : (mEnableLoadMore ? offset : 0);
                if (mDragOffset > 0) mHeader.onState(mDragOffset >= mHeader.getHeight() ? "释放立即刷新" : "下拉刷新");
                if (mDragOffset < 0 && !mNoMoreData) mFooter.setText(-mDragOffset >= mFooter.getHeight() ? "释放立即加载" : "上拉加载更多");
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int released = mDragOffset;
                mDragOffset = 0;
                if (released > 0 && released >= mHeader.getHeight()) startRefresh();
                else if (released < 0 && -released >= mFooter.getHeight()) startLoadMore();
                requestLayout();
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int wrap = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        mHeader.measure(childWidth, wrap);
        mFooter.measure(childWidth, wrap);
        if (mContent != null) {
            mContent.measure(childWidth, MeasureSpec.makeMeasureSpec(
                    Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The library animates the content between these positions. This stub has no animation:
        // each requestLayout moves the header, content and footer straight to the new offset.
        int offset = mRefreshing ? mHeader.getMeasuredHeight() : mLoading ? -mFooter.getMeasuredHeight() : mDragOffset;
        int left = getPaddingLeft(), right = r - l - getPaddingRight();
        int top = getPaddingTop() + offset, bottom = b - t - getPaddingBottom() + offset;
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), right, top);
        if (mContent != null) mContent.layout(left, top, right, bottom);
        mFooter.layout(left, bottom, right, bottom + mFooter.getMeasuredHeight());
    }
}
