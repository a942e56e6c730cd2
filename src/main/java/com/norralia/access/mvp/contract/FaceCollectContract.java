/*
 * Pairs the face-collection view, told the new face value on success, with a model that uploads
 * from a file path.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

public interface FaceCollectContract {

    interface FaceCollectView extends IBaseView {
        void updateFaceSuccess(String face);
    }

    interface FaceCollectModel {
        Observable updateFace(String path);
    }
}
