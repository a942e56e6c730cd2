/*
 * Network side of the personal-info screen: uploadImg sends the file at a path as a multipart part
 * and getUserInfo fetches the profile, both wrapped by BaseModel.toObservable.
 */
package com.norralia.access.mvp.model;

import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.mvp.contract.PersonInfoContract;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonInfoModel extends BaseModel implements PersonInfoContract.PersonModel {
    @Override
    public Observable uploadImg(String path) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        // The part is named "file", unlike the face upload's "face", and is called the current
        // milliseconds plus ".png" whatever its real format.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".png", requestFile);
        return toObservable(Api.getInstance().service().uploadAvatar(body));
    }

    @Override
    public Observable getUserInfo() {
        return toObservable(Api.getInstance().service().getUserInfo());
    }
}
