/*
 * Model for binding the signed-in user to a house. It pages through house categories by name or
 * parent id, submits a plain bind or an owner bind with an ID-card photo, checks the picker text
 * views before a bind, and pages through applications. Each network method takes a call from the
 * shared Api service and passes it through the inherited toObservable. A failed form check instead
 * returns Observable.just of a BaseResponse built from the message, so the presenter receives
 * errors and server replies on one stream.
 */
package com.norralia.access.mvp.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.lib.util.CheckUtils;
import com.android.lib.util.ToastUtils;
import com.norralia.access.App;
import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.bean.BaseResponse;
import com.norralia.access.mvp.contract.BuildBindContract;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BuildBindModel extends BaseModel implements BuildBindContract.BuildBindModel {
    @Override
    public Observable searchCate(String cate_name, int page) {
        // The int page is sent as text, so page 3 goes out as "3"; getBuildingCate below does the
        // same.
        return toObservable(Api.getInstance().service().searchCate(cate_name, String.valueOf(page)));
    }

    @Override
    public Observable getBuildingCate(String cate_id, int page) {
        return toObservable(Api.getInstance().service().getBuildingCate(cate_id, String.valueOf(page)));
    }

    @Override
    public Observable bindBuilding(String cate_id, String user_type) {
        return toObservable(Api.getInstance().service().bindBuilding(cate_id, user_type));
    }


    @Override
    public Observable owerBindBuilding(String cate_id, String ower_idcard_img, String ower_name, String ower_idcard, String apply_name, String apply_idcard) {

        // Checks run top to bottom and the first failure wins: with cate_id and ower_name both
        // empty, only the house-selection message is emitted. No request is made until all six
        // pass, and each ID number must pass CheckUtils.isIDCard, which is also where an empty
        // number is rejected.
        if (TextUtils.isEmpty(cate_id)) return Observable.just(BaseResponse.createReponse("请选择绑定的房屋"));
        if (TextUtils.isEmpty(ower_idcard_img)) return Observable.just(BaseResponse.createReponse("请上传证件照"));
        if (TextUtils.isEmpty(ower_name)) return Observable.just(BaseResponse.createReponse("请填写业主的姓名"));
        if (!CheckUtils.isIDCard(ower_idcard)) return Observable.just(BaseResponse.createReponse("身份证号格式不正确"));
        if (TextUtils.isEmpty(apply_name)) return Observable.just(BaseResponse.createReponse("请填写申请人的姓名"));
        if (!CheckUtils.isIDCard(apply_idcard)) return Observable.just(BaseResponse.createReponse("身份证号格式不正确"));

        // The photo path is wrapped as a file part named ower_idcard_img, with a file name made
        // from the current milliseconds plus ".png". The other fields travel in a separate string
        // map beside it.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(ower_idcard_img));
        MultipartBody.Part body = MultipartBody.Part.createFormData("ower_idcard_img", System.currentTimeMillis() + ".png", requestFile);
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("ower_name", ower_name);
        params.put("ower_idcard", ower_idcard);
        params.put("apply_name", apply_name);
        params.put("apply_idcard", apply_idcard);
        return toObservable(Api.getInstance().service().owerBindBuilding(params, body));
    }

    @Override
    public boolean checkCommunity(TextView tv) {
        // The trimmed text decides the result, so a view holding only spaces counts as empty. On
        // failure a toast is shown through the application context and false is returned, and the
        // caller must stop there itself.
        String community = tv.getText().toString().trim();
        if (TextUtils.isEmpty(community)) {
            ToastUtils.toast(App.getInstance(), "请选择小区");
            return false;
        }
        return true;
    }

    @Override
    public boolean checkBuilding(TextView tv) {
        // Same trim, toast and return rule as checkCommunity, applied to the building number view.
        String building = tv.getText().toString().trim();
        if (TextUtils.isEmpty(building)) {
            ToastUtils.toast(App.getInstance(), "请选择楼号");
            return false;
        }
        return true;
    }

    @Override
    public boolean checkRoom(TextView tv) {
        // Same rule again, applied to the room number view.
        String room = tv.getText().toString().trim();
        if (TextUtils.isEmpty(room)) {
            ToastUtils.toast(App.getInstance(), "请选择房号");
            return false;
        }
        return true;
    }

    @Override
    public boolean checkUserType(TextView tv) {
        // Same rule, applied to the user type view.
        String userType = tv.getText().toString().trim();
        if (TextUtils.isEmpty(userType)) {
            ToastUtils.toast(App.getInstance(), "请选择用户类型");
            return false;
        }
        return true;
    }

    @Override
    public Observable applylists(int page) {
        // The page is passed to the service as an int, unlike the String page used by the two
        // searches above.
        return toObservable(Api.getInstance().service().applylists(page));
    }
}
