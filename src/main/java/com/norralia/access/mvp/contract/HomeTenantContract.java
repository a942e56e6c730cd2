/*
 * Contract for tenants, shaped like the household-members one: a list view and a detail view over
 * a model that lists tenants, loads one, and adds, deletes or updates, all as raw Observables.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.home.HomeTenantBean;
import com.norralia.access.bean.home.HomeTenantInfoBean;

import io.reactivex.Observable;

public interface HomeTenantContract {

    interface HomeTenantListView extends IBaseView {
        void getTenantSuccess(HomeTenantBean homeTenantBean);
    }

    interface HomeTenantInfoView extends IBaseView {
        void getTenantInfoSuccess(HomeTenantInfoBean homeTenantInfoBean);

        void addTenantSuccess();

        void delTenantSuccess();

        void updateTenantSuccess();
    }

    interface HomeTenantModel {
        Observable getTenantList();

        Observable getTenantDetail(String build_id);

        /**
         * Takes every value as a String, including sex, over_time, is_default, status and face,
         * while updateTenant changes only the personal fields and over_time.
         */
        Observable addTenant(String cate_id, String user_truename, String sex, String mobile, String idcard, String over_time, String is_default, String status, String face);

        Observable delTenant(String bindId);

        Observable updateTenant(String bind_id, String user_truename, String sex, String mobile, String idcard, String over_time);
    }
}
