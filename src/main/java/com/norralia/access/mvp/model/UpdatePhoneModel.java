/*
 * Changes the account phone number and requests the SMS code for it. The phone and code are
 * validated locally in the same way as in LoginModel before any call is made to the Api service.
 */
package com.norralia.access.mvp.model;

import android.text.TextUtils;

import com.android.lib.util.CheckUtils;
import com.android.lib.util.TimeUtils;
import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.bean.BaseResponse;
import com.norralia.access.mvp.contract.UpdatePhoneContract;

import io.reactivex.Observable;

import java.util.Date;

public class UpdatePhoneModel extends BaseModel implements UpdatePhoneContract.UpdatePhoneModel {

    @Override
    public Observable updatePhone(String phone, String code) {
        // The first failure wins, phone before code. The message is chosen by whether the value is
        // empty, for example "" gives the empty text and "12" the format text.
        if (!CheckUtils.checkMobile2(phone))
            return Observable.just(BaseResponse.createReponse(TextUtils.isEmpty(phone) ? "手机号不能为空" : "手机号格式不正确"));
        if (!CheckUtils.checkCode2(code))
            return Observable.just(BaseResponse.createReponse(TextUtils.isEmpty(code) ? "验证码不能为空" : "验证码格式不正确"));


        // The update call sends only the phone and code, with no timestamp, unlike getCode below.
        return toObservable(Api.getInstance().service().updatePhone(phone, code));
    }

    @Override
    public Observable getCode(String phone) {
        if (!CheckUtils.checkMobile2(phone))
            return Observable.just(BaseResponse.createReponse(TextUtils.isEmpty(phone) ? "手机号不能为空" : "手机号格式不正确"));

        return toObservable(Api.getInstance().service().sendCode(phone, String.valueOf(TimeUtils.getSecondTimestamp(new Date()))));

    }
}
