/*
 * Loads one page of binding applications through BuildBindModel and shows it on the list view.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.mine.ApplyListBean;
import com.norralia.access.mvp.contract.BuildBindContract;
import com.norralia.access.mvp.model.BuildBindModel;

public class HouseBindingListPresenter extends BasePresenter<BuildBindContract.BindingHouseListView> {

    private BuildBindContract.BuildBindModel buildBindModel = new BuildBindModel();

    public void getApplyLists(int page) {
        toObservable(buildBindModel.applylists(page), new BaseSubcriberListener<ApplyListBean>() {
            @Override
            public void _onSuccess(ApplyListBean applyListBean) {
                // Only getData_list() is passed on, so other fields of ApplyListBean never reach
                // the view. page goes to the model as given.
                getMvpView().getApplyLists(applyListBean.getData_list());
            }
        });
    }
}
