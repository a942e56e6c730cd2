/*
 * Presenter for the house-binding screen. There are two ways to submit a binding, and both go
 * through one shared BuildBindModel and end in the same bindingHouseSuccess view callback. Four
 * check methods hand a TextView straight to the model for field validation.
 */
package com.norralia.access.mvp.presenter;

import android.widget.TextView;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.mvp.contract.BuildBindContract;
import com.norralia.access.mvp.model.BuildBindModel;

public class BindinghousePresenter extends BasePresenter<BuildBindContract.BindingHouseView> {

    private BuildBindContract.BuildBindModel buildBindModel = new BuildBindModel();

    /**
     * Sends only the cate_id and user_type pair. The owner path below sends identity details
     * instead.
     */
    public void bindBuilding(String cate_id, String user_type) {
        toObservable(buildBindModel.bindBuilding(cate_id, user_type), new BaseSubcriberListener<Object>(getMvpView()) {
            @Override
            public void _onSuccess(Object o) {
                getMvpView().bindingHouseSuccess();
            }
        });
    }
    /**
     * Six strings go to the model in the order received. Success ends in the same callback as
     * bindBuilding, so the view cannot tell which path finished.
     */
    public void owerBindBuilding(String cate_id, String ower_idcard_img, String ower_name, String ower_idcard, String apply_name, String apply_idcard) {
        toObservable(buildBindModel.owerBindBuilding(cate_id, ower_idcard_img, ower_name, ower_idcard, apply_name, apply_idcard), new BaseSubcriberListener<Object>(getMvpView()) {
            @Override
            public void _onSuccess(Object o) {
                getMvpView().bindingHouseSuccess();
            }
        });
    }
    /**
     * Returns the model's boolean unchanged, as do the other checks. No state is kept here between
     * checks.
     */
    public boolean checkCommunity(TextView textView) {
        return buildBindModel.checkCommunity(textView);
    }
    public boolean checkBuilding(TextView textView) {
        return buildBindModel.checkBuilding(textView);
    }
    public boolean checkRoom(TextView textView) {
        return buildBindModel.checkRoom(textView);
    }
    public boolean checkUserType(TextView textView) {
        return buildBindModel.checkUserType(textView);
    }
}
