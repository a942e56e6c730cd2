/*
 * Contract for household members: a list view and a detail view share one model, which fetches all
 * members or one member's detail and adds, deletes or updates a member, each as a raw Observable.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.home.HomeMemberBean;
import com.norralia.access.bean.home.HomeMemberInfoBean;

import io.reactivex.Observable;

public interface HomeMembersContract {

    interface HomeMemberListView extends IBaseView {
        void getFamiliesSuccess(HomeMemberBean homeMemberBean);
    }

    interface HomeMemberInfoView extends IBaseView {
        void getFamilyInfoSuccess(HomeMemberInfoBean homeMemberInfoBean);

        void addFamilySuccess();

        void delFamilySuccess();

        void updateFamilySuccess();
    }

    interface HomeMemberModel {
        Observable getFamilies();

        Observable getFamilyDetail(String build_id);

        /**
         * Every value travels as a String, including sex, over_time, is_default, status and face,
         * so formatting is up to the caller.
         */
        Observable addFamily(String cate_id, String user_truename, String sex, String mobile, String idcard, String over_time, String is_default, String status, String face);

        Observable delFamily(String bindId);

        Observable updateFamily(String bind_id, String user_truename, String sex, String mobile, String idcard, String over_time);
    }
}
