/*
 * Interfaces for the building-binding screens: three views receive search results, building
 * categories and the application list, while the model returns raw Observables for searching,
 * paging categories, binding by user type or as an owner with identity data, and listing
 * applications.
 */
package com.norralia.access.mvp.contract;

import android.widget.TextView;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.mine.ApplyListBean;
import com.norralia.access.bean.mine.BuildingCateBean;

import io.reactivex.Observable;

import java.util.List;

public interface BuildBindContract {

    interface BindingHouseView extends IBaseView {
        void bindingHouseSuccess();
    }

    interface BuildBindSearchView extends IBaseView {
        void searchCateSuccess(BuildingCateBean buildingCateBean);

        void getBuildingCateSuccess(BuildingCateBean buildingCateBean);
    }

    interface BindingHouseListView extends IBaseView {
        void getApplyLists(List<ApplyListBean.DataListBean> applyList);
    }

    interface BuildBindModel {
        Observable searchCate(String cate_name, int page);

        Observable getBuildingCate(String cate_id, int page);

        Observable bindBuilding(String cate_id, String user_type);

        Observable owerBindBuilding(String cate_id, String ower_idcard_img, String ower_name, String ower_idcard, String apply_name, String apply_idcard);

        /**
         * Each check takes the on-screen TextView to validate, so the model reads the view
         * directly.
         */
        boolean checkCommunity(TextView tv);

        boolean checkBuilding(TextView tv);

        boolean checkRoom(TextView tv);

        boolean checkUserType(TextView tv);

        Observable applylists(int page);
    }
}
