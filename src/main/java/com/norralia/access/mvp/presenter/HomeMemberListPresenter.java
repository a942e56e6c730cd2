/*
 * Loads the family member list through HomeMemberModel and passes the whole HomeMemberBean to the
 * view.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.HomeMemberBean;
import com.norralia.access.mvp.contract.HomeMembersContract;
import com.norralia.access.mvp.model.HomeMemberModel;

public class HomeMemberListPresenter extends BasePresenter<HomeMembersContract.HomeMemberListView> {
    private HomeMembersContract.HomeMemberModel homeMemberModel = new HomeMemberModel();

    public void getFamilies() {
        // Takes no page or filter, so each call requests the same list. This listener is built
        // without the view, unlike the ones in the detail presenter.
        toObservable(homeMemberModel.getFamilies(), new BaseSubcriberListener<HomeMemberBean>() {

            @Override
            public void _onSuccess(HomeMemberBean homeMemberBean) {
                getMvpView().getFamiliesSuccess(homeMemberBean);
            }
        });
    }
}
