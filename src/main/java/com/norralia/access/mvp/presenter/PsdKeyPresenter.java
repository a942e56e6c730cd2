package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.mvp.contract.PsdKeyContract;
import com.norralia.access.mvp.model.PsdKeyModel;

public class PsdKeyPresenter extends BasePresenter<PsdKeyContract.PsdKeyView> {

    private PsdKeyContract.PsdKeyModel psdKeyModel = new PsdKeyModel();

    /**
     * The secret for deviceID reaches the view as received, with no parsing or check here. A
     * failure reaches the view too, which stops its spinner; no loading dialog is shown.
     */
    public void getRandomSecret(String deviceID) {
        toObservable(psdKeyModel.getRandomSecret(deviceID), new BaseSubcriberListener<String>(getMvpView(), false) {

            @Override
            public void _onSuccess(String secret) {
                getMvpView().getRandomSecretSuccess(secret);
            }
        });
    }
}
