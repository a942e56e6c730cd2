/*
 * Presenter for searching and paging building categories. Both requests share one BuildBindModel
 * and deliver a BuildingCateBean, one to a search-result callback and one to a category-contents
 * callback.
 */
package com.norralia.access.mvp.presenter;

import android.text.TextUtils;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.mine.BuildingCateBean;
import com.norralia.access.mvp.contract.BuildBindContract;
import com.norralia.access.mvp.model.BuildBindModel;

public class BuildBindSearchPresenter extends BasePresenter<BuildBindContract.BuildBindSearchView> {

    private BuildBindContract.BuildBindModel bindSearchModel = new BuildBindModel();

    public void searchCate(String cate_name, int page) {
        // TextUtils.isEmpty is true for null or "", so an empty search sends nothing and the view
        // gets no callback at all.
        if (TextUtils.isEmpty(cate_name)) return;
        toObservable(bindSearchModel.searchCate(cate_name, page), new BaseSubcriberListener<BuildingCateBean>() {
            @Override
            public void _onSuccess(BuildingCateBean buildingCateBean) {
                getMvpView().searchCateSuccess(buildingCateBean);
            }
        });
    }

    /**
     * The same empty check applies here, so a missing cate_id is silently ignored. page is passed
     * as given.
     */
    public void getBuildingCate(String cate_id, int page) {
        if (TextUtils.isEmpty(cate_id))
            return;
        toObservable(bindSearchModel.getBuildingCate(cate_id, page), new BaseSubcriberListener<BuildingCateBean>() {
            @Override
            public void _onSuccess(BuildingCateBean buildingCateBean) {
                getMvpView().getBuildingCateSuccess(buildingCateBean);
            }
        });
    }
}
