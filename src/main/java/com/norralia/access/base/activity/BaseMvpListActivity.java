/*
 * Paged list base like BaseAppCompatListActivity, with an MVP presenter. initPresenter creates P
 * by reflection from the subclass's first generic argument, falling back to createPresenter, and
 * onCreate attaches this view before super.onCreate runs. The list wiring, the loading_over
 * broadcast and checkNet work the same way, but doSuccess appends through the adapter and closes
 * load-more when a page is shorter than pageSize. The presenter gets the saved state and is
 * detached in onDestroy; dialogs use progressDialog and errors appear as toasts.
 */
package com.norralia.access.base.activity;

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
import com.norralia.access.R;
import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.IBaseView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpListActivity<P extends BasePresenter, T> extends BaseAppCompatActivity implements IBaseView {
    /**
     * onCreate, onSaveInstanceState and onDestroy all call it with no null check, so initPresenter
     * or createPresenter has to produce an instance.
     */
    protected P mPresenter;
    protected int pageSize = 10;
    protected int pageNum = 1;
    protected static boolean isFirstEnter = true;
    protected List<T> mDatas;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected IPowerRefresh mPowerRefresh;
    protected TextView tvNoData;

    /**
     * Fallback used only when reflective creation throws; subclasses override it when P cannot be
     * built by reflection.
     */
    public P createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate, so it exists before any
        // code that the base onCreate runs.
        initPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    protected void initPresenter() {
        try {
            Type genType = this.getClass().getGenericSuperclass();//获取父类的泛型参数的结构
            // Example: for a class declared as extending BaseMvpListActivity<XPresenter, Item>,
            // argument 0 is XPresenter. If the direct superclass is not parameterized, the cast
            // throws and the catch uses createPresenter.
            Class<P> pClass = (Class<P>) ((ParameterizedType) genType).getActualTypeArguments()[0];
            Constructor<?>[] constructors = pClass.getDeclaredConstructors();
            for (int i = 0; i < constructors.length; i++) {
                constructors[i].setAccessible(true);
            }
            // Needs a usable no-argument constructor; any exception here also falls back to
            // createPresenter.
            mPresenter = pClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            mPresenter = createPresenter();
        }

    }

    @Override
    protected void initViewsAndEvents() {
        mDatas = new ArrayList<>();
        mPowerRefresh = (IPowerRefresh) $(R.id.YouliListView);
        // Empty-state text that doSuccess shows or hides in place of the list.
        tvNoData = $(R.id.tvNoData);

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

        mPowerRefresh.setV7RecyclverView(mAdapter, isNeedLine());
        mAdapter.setEnableLoadMore(true);
        mPowerRefresh.setEnableRefresh(isNeedDownPull());//是否开启下拉
        mPowerRefresh.setEnableLoadMore(isNeedUpPull());  //是否开启上拉，默认事开

        //加载更多
        mPowerRefresh.setOnLoadMoreListener(() -> {
            // Example: after page 1, a load-more sets pageNum to 2, then checks the network before
            // calling requestNet.
            pageNum += 1;
            if (!checkNet()) {
                return;
            }
            requestNet();
        });
        //下拉刷新
        mPowerRefresh.setOnRefreshListener(() -> {
            pageNum = 1;
            if (!checkNet()) {
                return;
            }
            requestNet();
        });
        // This static is separate from the flag in BaseAppCompatListActivity and is shared by
        // every subclass of this class.
        if (isFirstEnter) {
            isFirstEnter = false;
            mPowerRefresh.autoRefresh();
        }
        if (checkNet()) {
            requestNet();
        }
        //没网络点击刷新
        mPowerRefresh.setOnRequestListener(this::requestNet);
        // Unregistered in onDestroy; only local in-app broadcasts with action loading_over reach
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("loading_over"));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loading_over")) {
                if (mPowerRefresh != null) {
                    mPowerRefresh.finishRefresh();
                    mPowerRefresh.finishLoadMore();
                }
            }
        }
    };

    /**
     * 请求网络
     */
    protected abstract void requestNet();

    /**
     * 是否需要添加底部Line
     *
     * @return
     */
    protected boolean isNeedLine() {
        return false;
    }

    /**
     * item布局id
     *
     * @return
     */
    protected abstract int getItemLayoutId();

    /**
     * 绑定数据
     *
     * @param helper
     * @param item
     */
    protected abstract void bindView(BaseViewHolder helper, T item);

    /**
     * 是否需要下拉
     *
     * @return
     */
    protected boolean isNeedDownPull() {
        return true;
    }

    /**
     * 是否需要上拉加载更多
     *
     * @return true
     */
    protected boolean isNeedUpPull() {
        return true;
    }

    /**
     * 是否有头部
     *
     * @return
     */
    public boolean isHasHeader() {
        if (mAdapter.getHeaderViewsCount() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 请求成功的框架
     *
     * @param list
     */
    protected void doSuccess(List<T> list) {
        // The empty-state text is hidden first and shown again below only for an empty first page.
        if (tvNoData != null) {
            tvNoData.setVisibility(View.GONE);
        }
        mPowerRefresh.finishRefresh();
        mPowerRefresh.finishLoadMore();

        // Null or empty page: load-more is closed. On page 1 the old rows are cleared and, without
        // a header, tvNoData is shown.
        if (list == null || list.isEmpty()) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
            if (pageNum == 1 && null != mPowerRefresh) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                if (!isHasHeader()) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // On page 1 the rows are cleared and the list is redrawn before addData appends the new
        // page.
        if (pageNum == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.addData(list);
        //没有更多数据时调用
        if (list != null && list.size() < pageSize) {
            mPowerRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_smart_list;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after super.onDestroy; the flag reset lets the next instance
        // auto-refresh again.
        mPresenter.detachView();
        isFirstEnter = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void showDialog() {
        try {
            // Shown only when not already showing, so repeated calls do not open it twice.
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
            // Dismissed only while showing, so repeated hide calls are harmless.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(mContext, String.valueOf(msg));
    }

    @Override
    public void showFail(String errorMsg) {
        ToastUtil.showToast(mContext, String.valueOf(errorMsg));
    }

    @Override
    public void showFail(int errorMsgId) {

    }

    /**
     * Toasts the no-network text and stops both indicators, unlike checkNet, which shows the
     * no-network view.
     */
    protected boolean checkNet2() {
        if (!NetUtil.isNetAvailable(mContext)) {
            ToastUtils.toast(mContext, getResources().getString(R.string.check_your_net));
            mPowerRefresh.finishLoadMore();
            mPowerRefresh.finishRefresh();
            return false;
        }
        return true;
    }

    /**
     * 检查网络
     *
     * @return true有网
     */
    protected boolean checkNet() {
        // Only reports the state; load-more has already advanced pageNum before this check runs.
        if (!NetUtil.isNetAvailable(mContext)) {
            if (mPowerRefresh != null) {
                mPowerRefresh.showNoNet();
            }
            return false;
        }
        return true;
    }
}
