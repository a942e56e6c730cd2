/*
 * Requests a random secret from the server for the given device id through the Api service.
 */
package com.norralia.access.mvp.model;

import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.mvp.contract.PsdKeyContract;

import io.reactivex.Observable;

public class PsdKeyModel extends BaseModel implements PsdKeyContract.PsdKeyModel {
    @Override
    public Observable getRandomSecret(String deviceID) {
        return toObservable(Api.getInstance().service().getRandomSecret(deviceID));
    }
}
