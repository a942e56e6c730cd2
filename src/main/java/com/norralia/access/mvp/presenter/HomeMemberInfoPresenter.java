/*
 * Presenter for a single family member's record. It loads details by build_id, adds a member with
 * nine fields, deletes by build_id, and updates a narrower field set by bind_id. All four calls
 * share one HomeMemberModel, each success ends in its own view callback, and no local state is
 * kept.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.HomeMemberInfoBean;
import com.norralia.access.mvp.contract.HomeMembersContract;
import com.norralia.access.mvp.model.HomeMemberModel;

public class HomeMemberInfoPresenter extends BasePresenter<HomeMembersContract.HomeMemberInfoView> {
    private HomeMembersContract.HomeMemberModel homeMemberModel = new HomeMemberModel();

    public void getFamilyDetail(String build_id) {
        // The HomeMemberInfoBean from the model reaches the view unchanged.
        toObservable(homeMemberModel.getFamilyDetail(build_id), new BaseSubcriberListener<HomeMemberInfoBean>(getMvpView()) {
            @Override
            public void _onSuccess(HomeMemberInfoBean homeMemberInfoBean) {
                getMvpView().getFamilyInfoSuccess(homeMemberInfoBean);
            }
        });
    }

    public void addFamily(String cate_id, String user_truename, String sex, String mobile, String idcard, String over_time, String is_default, String status, String face) {
        // All nine strings go to the model in the order received, including is_default, status and
        // face, which the update path leaves out.
        toObservable(homeMemberModel.addFamily(cate_id, user_truename, sex, mobile, idcard, over_time, is_default, status, face), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object o) {
                getMvpView().addFamilySuccess();
            }
        });
    }
    public void delFamily(String build_id) {
        // Deletion is keyed by build_id, the same key getFamilyDetail uses, while updateFamily is
        // keyed by bind_id.
        toObservable(homeMemberModel.delFamily(build_id), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object object) {
                getMvpView().delFamilySuccess();
            }
        });
    }
    /**
     * Update takes bind_id plus five personal fields. is_default, status and face are not sent.
     */
    public void updateFamily(String bind_id, String user_truename, String sex, String mobile, String idcard, String over_time) {
        toObservable(homeMemberModel.updateFamily(bind_id,user_truename,sex,mobile,idcard,over_time), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object o) {
                // The response body is ignored; the view only learns that the update succeeded.
                getMvpView().updateFamilySuccess();
            }
        });
    }
}
