/*
 * Paged list fragment with a presenter: the same adapter, refresh and paging wiring as
 * BaseAppCompatListFragment, plus a presenter of type P. In onCreate the presenter is built by
 * reflection from the subclass's first generic argument and attached to this view before the
 * parent's onCreate. It also receives saved state, and onDestroy detaches it. doSuccess appends
 * through the adapter, shows the tvNoData text for empty results and treats a page shorter than
 * pageSize as the last page. The loading indicator uses the inherited progressDialog, and errors
 * appear as toasts. The static isFirstEnter here is separate from the one in
 * BaseAppCompatListFragment.
 */
package com.norralia.access.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.android.lib.ui.pic.imageupload.util.ToastUtil;
import com.android.lib.ui.widget.listview.IPowerRefresh;
import com.android.lib.util.NetUtil;
import com.android.lib.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.norralia.access.R;
import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.IBaseView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpListFragment<P extends BasePresenter, T> extends BaseAppCompatFragment implements IBaseView {
    /**
     * Static, so one flag is shared by all instances of this class and its subclasses.
     */
    protected static boolean isFirstEnter = true;
    protected P mPresenter;
    protected IPowerRefresh mPowerRefresh;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected List<T> mDatas;
    protected int pageSize = 10;
    protected int pageNum = 1;
    private TextView tvNoData;

    /**
     * Used only when reflective construction fails; the default null leaves mPresenter null, and
     * the attachView call in onCreate then throws a NullPointerException.
     */
    public P createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before the parent's onCreate, so code run from
        // there can already use it.
        initPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards saved state so the presenter can store its own values in the same bundle.
        mPresenter.onSaveInstanceState(outState);
    }

    protected void initPresenter() {
        try {
            // Reads the type arguments of the runtime class's direct superclass; for X extends
            // BaseMvpListFragment<XPresenter, Item>, index 0 is XPresenter. If that superclass is
            // not parameterized the cast throws and the catch falls back to createPresenter.
            ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
            Class<P> mClass = (Class<P>) superclass.getActualTypeArguments()[0];
            Constructor<?>[] declaredConstructors = mClass.getDeclaredConstructors();
            for (Constructor<?> declaredConstructor : declaredConstructors) {
                declaredConstructor.setAccessible(true);
            }
            // Class.newInstance needs a no-argument constructor on P; any exception from here is
            // caught below.
            mPresenter = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            mPresenter = createPresenter();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        mDatas = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId(), mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                try {
                    bindView(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPowerRefresh = (IPowerRefresh) $(R.id.YouliListView);
        // tvNoData is the empty-state view; doSuccess hides it on every success and shows it only
        // for an empty first page.
        tvNoData = $(R.id.tvNoData);
        mPowerRefresh.setV7RecyclverView(mAdapter, isNeedLine());
        mAdapter.setEnableLoadMore(true);
        mPowerRefresh.setEnableRefresh(isNeedDownPull());
        mPowerRefresh.setEnableLoadMore(isNeedUpPull());
        mPowerRefresh.setOnLoadMoreListener(() -> {
            // The page is advanced before the request, so requestNet reads the next page, e.g. 2
            // after page 1.
            ++pageNum;
            if (!checkNet()) return;
            requestNet();
        });
        mPowerRefresh.setOnRefreshListener(() -> {
            // Back to page 1 so doSuccess clears the old rows before adding the new ones.
            pageNum = 1;
            if (!checkNet()) return;
            requestNet();
        });
        mPowerRefresh.setOnRequestListener(() -> {
            requestNet();
        });
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("loading_over"));
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // With no network the flag stays true, so a later first visibility can still auto-refresh.
        if (checkNet() && isFirstEnter) {
            isFirstEnter = false;
            mPowerRefresh.autoRefresh();
        }
    }

    /**
     * 是否需要下拉刷新
     *
     * @return
     */
    protected boolean isNeedDownPull() {
        return true;
    }

    /**
     * 是否需要上拉加载
     *
     * @return
     */
    protected boolean isNeedUpPull() {
        return true;
    }

    /**
     * 是否有头部view
     *
     * @return
     */
    public boolean isHasHeader() {
        return mAdapter.getHeaderViewsCount() == 0 ? false : true;
    }

    /**
     * 请求数据成功后，将数据加入mDatas中，然后更新列表
     *
     * @param list 数据
     */
    protected void doSuccess(List<T> list) {
        if (tvNoData != null) tvNoData.setVisibility(View.GONE);
        mPowerRefresh.finishRefresh();
        mPowerRefresh.finishLoadMore();
        // Empty result on page 1 clears the rows and shows tvNoData unless a header exists; an
        // empty later page only ends load-more.
        if (list == null || list.isEmpty()) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            if (pageNum == 1 && mPowerRefresh != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                if (!isHasHeader()) tvNoData.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Clearing and notifying first removes the old rows before addData inserts the new page.
        if (pageNum == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.addData(list);
        // A short page ends paging: with pageSize 10, a page of 7 ends load-more, while a full
        // page of 10 leaves it open until a later empty page.
        if (list != null && list.size() < pageSize) mPowerRefresh.finishLoadMoreWithNoMoreData();
    }

    /**
     * 是否需要分割线
     *
     * @return
     */
    protected boolean isNeedLine() {
        return false;
    }

    /**
     * 列表项的布局id
     *
     * @return
     */
    protected abstract int getItemLayoutId();

    protected abstract void bindView(BaseViewHolder helper, T item);

    @Override
    protected abstract void requestNet();

    /**
     * 加载list的view
     *
     * @return
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_smart_list;
    }

    protected boolean checkNet() {
        if (!NetUtil.isNetAvailable(mContext)) {
            if (mPowerRefresh != null) mPowerRefresh.showNoNet();
            return false;
        }
        return true;
    }

    protected boolean checkNet2() {
        if (!NetUtil.isNetAvailable(mContext)) {
            // Same as checkNet2 in BaseAppCompatListFragment: toasts and stops both animations,
            // leaving the status view unchanged.
            ToastUtils.toast(mContext, getResources().getString(com.norralia.access.R.string.check_your_net));
            mPowerRefresh.finishLoadMore();
            mPowerRefresh.finishRefresh();
            return false;
        }
        return true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loading_over")) {
                if (null!=mPowerRefresh){
                    mPowerRefresh.finishRefresh();
                    mPowerRefresh.finishLoadMore();
                }
            }
        }
    };

    protected void openSpringStatus() {
        try {
            final SmartRefreshLayout mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            final ClassicsFooter refreshFooter = (ClassicsFooter) mRefreshLayout.getRefreshFooter();
            refreshFooter.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached here, pairing with attachView in onCreate.
        mPresenter.detachView();
        isFirstEnter = true;
        // Unregisters the receiver registered in initViewsAndEvents.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void showDialog() {
        try {
            // Shows the inherited progressDialog only when it is not already showing, so repeated
            // calls do not show it again; this replaces the loadingView handling in
            // BaseAppCompatFragment.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideDialog() {
        try {
            // Dismisses only a dialog that is showing; exceptions are printed and swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String msg) {
        // showError and showFail both toast, and String.valueOf turns null into "null".
        ToastUtil.showToast(mContext, String.valueOf(msg));
    }

    @Override
    public void showFail(String errorMsg) {
        ToastUtil.showToast(mContext, String.valueOf(errorMsg));
    }
}
