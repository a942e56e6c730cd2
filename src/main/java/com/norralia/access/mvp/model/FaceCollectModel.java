/*
 * Uploads a face image: the file at the given path becomes a multipart part sent through the
 * shared Api service, with BaseModel's toObservable wrapping the call.
 */
package com.norralia.access.mvp.model;

import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.mvp.contract.FaceCollectContract;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceCollectModel extends BaseModel implements FaceCollectContract.FaceCollectModel {
    @Override
    public Observable updateFace(String path) {
        // Same part as MineModel.updateFace: "face", named by the current milliseconds plus ".png".
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        MultipartBody.Part body = MultipartBody.Part.createFormData("face", System.currentTimeMillis() + ".png", requestFile);
        // OkHttp reads the file only when the request body is written, so a bad path does not
        // throw in this method.
        return toObservable(Api.getInstance().service().updateFace(body));
    }
}
