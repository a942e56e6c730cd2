/*
 * Provides the splash screen's delay before it moves on.
 */
package com.norralia.access.mvp.model;

import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.mvp.contract.SplashContract;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SplashModel extends BaseModel implements SplashContract.SplashModel {
    @Override
    public Observable executeJump() {
        // Observable.timer emits a single item after 2000 ms and then completes, and that item is
        // the cue to jump.
        return toObservable(Observable.timer(2000, TimeUnit.MILLISECONDS));
    }
}
