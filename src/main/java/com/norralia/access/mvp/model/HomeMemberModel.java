/*
 * Manages family members of the house currently held by App: listing, detail, add, delete and
 * edit. The list call depends on App already holding a building id. The add and edit calls check
 * the name, sex and mobile locally before building the field map they send.
 */
package com.norralia.access.mvp.model;

import android.text.TextUtils;

import com.norralia.access.App;
import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.bean.BaseResponse;
import com.norralia.access.mvp.contract.HomeMembersContract;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HomeMemberModel extends BaseModel implements HomeMembersContract.HomeMemberModel {
    @Override
    public Observable getFamilies() {
        // The list needs a bound house. When App has no building id, the "bind a house first"
        // message is emitted and no request goes out.
        if(TextUtils.isEmpty(App.getInstance().getBuilding_id())){
            return Observable.just(BaseResponse.createReponse("请先绑定房屋"));
        }
        return toObservable(Api.getInstance().service().getFamilies(App.getInstance().getBuilding_id()));
    }

    @Override
    public Observable getFamilyDetail(String build_id) {
        return toObservable(Api.getInstance().service().getFamilyDetail(build_id));
    }

    @Override
    public Observable addFamily(String cate_id, String user_truename, String sex, String mobile, String idcard, String over_time, String is_default, String status, String face) {
        // Only cate_id, name, sex and mobile are required, checked in that order. idcard,
        // over_time, is_default and status go into the map without being checked.
        if (TextUtils.isEmpty(cate_id)) return Observable.just(BaseResponse.createReponse("请选择房屋类型"));
        if (TextUtils.isEmpty(user_truename)) return Observable.just(BaseResponse.createReponse("请填写用户姓名"));
        if (TextUtils.isEmpty(sex)) return Observable.just(BaseResponse.createReponse("请选择性别"));
        if (TextUtils.isEmpty(mobile)) return Observable.just(BaseResponse.createReponse("请填写手机号"));

        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("user_truename", user_truename);
        params.put("sex", sex);
        params.put("mobile", mobile);
        params.put("idcard", idcard);
        params.put("over_time", over_time);
        params.put("is_default", is_default);
        params.put("status", status);

        return toObservable(Api.getInstance().service().addFamily(params));
    }

    @Override
    public Observable delFamily(String bindId) {
        return toObservable(Api.getInstance().service().delFamily(bindId));
    }

    @Override
    public Observable updateFamily(String bind_id, String user_truename, String sex, String mobile, String idcard, String over_time) {
        // The id is sent under the key build_id. An empty id gets the same house-type message that
        // addFamily uses for cate_id.
        if (TextUtils.isEmpty(bind_id)) return Observable.just(BaseResponse.createReponse("请选择房屋类型"));
        if (TextUtils.isEmpty(user_truename)) return Observable.just(BaseResponse.createReponse("请填写用户姓名"));
        if (TextUtils.isEmpty(sex)) return Observable.just(BaseResponse.createReponse("请选择性别"));
        if (TextUtils.isEmpty(mobile)) return Observable.just(BaseResponse.createReponse("请填写手机号"));

        Map<String, String> params = new HashMap<>();
        params.put("build_id", bind_id);
        params.put("user_truename", user_truename);
        params.put("sex", sex);
        params.put("mobile", mobile);
        // idcard is added only when it is non-empty, so an edit that leaves the number blank sends
        // no idcard field at all. over_time, below, is always put.
        if(!TextUtils.isEmpty(idcard)) {
            params.put("idcard", idcard);
        }

        params.put("over_time", over_time);

        return toObservable(Api.getInstance().service().editFamily(params));
    }
}
