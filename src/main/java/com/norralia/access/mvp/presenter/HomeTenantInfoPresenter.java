/*
 * Presenter for a single tenant's record. It loads details by build_id, adds a tenant with nine
 * fields, deletes by build_id, and updates a narrower field set by bind_id. The four calls share
 * one HomeTenantModel, each success ends in its own view callback, and nothing is stored between
 * calls.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.HomeTenantInfoBean;
import com.norralia.access.mvp.contract.HomeTenantContract;
import com.norralia.access.mvp.model.HomeTenantModel;

public class HomeTenantInfoPresenter extends BasePresenter<HomeTenantContract.HomeTenantInfoView> {
    private HomeTenantContract.HomeTenantModel homeTenantModel = new HomeTenantModel();

    public void getTenantDetail(String build_id) {
        // The HomeTenantInfoBean from the model reaches the view unchanged.
        toObservable(homeTenantModel.getTenantDetail(build_id), new BaseSubcriberListener<HomeTenantInfoBean>(getMvpView()) {
            @Override
            public void _onSuccess(HomeTenantInfoBean homeTenantInfoBean) {
                getMvpView().getTenantInfoSuccess(homeTenantInfoBean);
            }
        });
    }

    public void addTenant(String cate_id, String user_truename, String sex, String mobile, String idcard, String over_time, String is_default, String status, String face) {
        // All nine strings go to the model in the order received, including is_default, status and
        // face, which updateTenant does not send.
        toObservable(homeTenantModel.addTenant(cate_id, user_truename, sex, mobile, idcard, over_time, is_default, status, face), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object o) {
                getMvpView().addTenantSuccess();
            }
        });
    }
    public void delTenant(String build_id) {
        // Deletion is keyed by build_id, as getTenantDetail is, while updateTenant is keyed by
        // bind_id.
        toObservable(homeTenantModel.delTenant(build_id), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object object) {
                getMvpView().delTenantSuccess();
            }
        });
    }
    /**
     * Update covers bind_id and five personal fields. is_default, status and face are not sent.
     */
    public void updateTenant(String bind_id, String user_truename, String sex, String mobile, String idcard, String over_time) {
        toObservable(homeTenantModel.updateTenant(bind_id,user_truename,sex,mobile,idcard,over_time), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object o) {
                // The response body is ignored; the view only learns that the update succeeded.
                getMvpView().updateTenantSuccess();
            }
        });
    }
}
