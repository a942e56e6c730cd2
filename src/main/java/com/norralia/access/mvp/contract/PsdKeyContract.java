/*
 * Fetches a random secret for a device id through the model and hands the secret string to the
 * view.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

public interface PsdKeyContract {

    interface PsdKeyView extends IBaseView {
        void getRandomSecretSuccess(String secret);
    }

    interface PsdKeyModel {
        Observable getRandomSecret(String deviceID);
    }
}
