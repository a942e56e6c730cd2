/*
 * Sends a nickname change to the server and rejects an empty name before any request is made.
 */
package com.norralia.access.mvp.model;

import android.text.TextUtils;

import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.bean.BaseResponse;
import com.norralia.access.mvp.contract.EditNickNameContract;

import io.reactivex.Observable;

public class EditNickNameModel extends BaseModel implements EditNickNameContract.EditNickNameModel {


    @Override
    public Observable updateNickName(String nickName) {
        // A null or empty nickName never reaches the network. Its error message is emitted as an
        // ordinary response instead.
        if(TextUtils.isEmpty(nickName)) return Observable.just(BaseResponse.createReponse("昵称不能为空"));

        return toObservable(Api.getInstance().service().updateNickName(nickName));
    }
}
