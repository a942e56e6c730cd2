/*
 * Uploads a face image from a file path via FaceCollectModel and passes the returned URL to the
 * view.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.mine.UploadImgBean;
import com.norralia.access.mvp.contract.FaceCollectContract;
import com.norralia.access.mvp.model.FaceCollectModel;

public class FaceCollectPresenter extends BasePresenter<FaceCollectContract.FaceCollectView> {

    private FaceCollectContract.FaceCollectModel faceCollectModel = new FaceCollectModel();

    public void updateFace(String path) {
        toObservable(faceCollectModel.updateFace(path), new BaseSubcriberListener<UploadImgBean>(getMvpView()) {
            @Override
            public void _onSuccess(UploadImgBean uploadImgBean) {
                // Only getUrl() of the upload result reaches the view; the rest of UploadImgBean
                // is dropped. The path was passed to the model as given.
                getMvpView().updateFaceSuccess(uploadImgBean.getUrl());
            }
        });
    }
}
