/*
 * Helpers that model subclasses apply to RxJava observables. toObservable runs the subscription
 * work on the IO scheduler and delivers results on the Android main thread. filterStatus turns
 * each BaseResponse into its data, or fails the stream with an ApiException.
 */
package com.norralia.access.base.mvp;

import com.norralia.access.api.exception.ApiException;
import com.norralia.access.bean.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BaseModel {

    /**
     * Callers can update views directly in their callbacks, because onNext and onError arrive on
     * the main thread.
     */
    public Observable toObservable(Observable observale) {
        return observale.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The upstream must emit BaseResponse objects; a thrown ApiException ends the stream through
     * onError.
     */
    public Observable filterStatus(Observable observale) {
        return observale.map(new ResultFilter());
    }


    /**
     * Only status 200 passes; any other status becomes an ApiException with the server's message,
     * and its data is dropped.
     */
    private class ResultFilter<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(BaseResponse<T> response) {
            if (response.getStatus() != 200) {
                throw new ApiException(response.getMessage());
            }
            return response.getData();
        }
    }
}
