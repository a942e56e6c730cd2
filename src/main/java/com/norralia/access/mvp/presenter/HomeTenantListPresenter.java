/*
 * Loads the tenant list through HomeTenantModel and passes the whole HomeTenantBean to the view.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.HomeTenantBean;
import com.norralia.access.mvp.contract.HomeTenantContract;
import com.norralia.access.mvp.model.HomeTenantModel;

public class HomeTenantListPresenter extends BasePresenter<HomeTenantContract.HomeTenantListView> {
    private HomeTenantContract.HomeTenantModel homeTenantModel = new HomeTenantModel();

    public void getTenantList() {
        // Takes no page or filter, so each call requests the same list. This listener is built
        // without the view, unlike the ones in the detail presenter.
        toObservable(homeTenantModel.getTenantList(), new BaseSubcriberListener<HomeTenantBean>() {

            @Override
            public void _onSuccess(HomeTenantBean homeTenantBean) {
                getMvpView().getTenantSuccess(homeTenantBean);
            }
        });
    }

}
