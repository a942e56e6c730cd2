/*
 * Fetches the notice list and single notices. Each request adds the current time from
 * TimeUtils.getSecondTimestamp, read when the method is called.
 */
package com.norralia.access.mvp.model;

import com.android.lib.util.TimeUtils;
import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.mvp.contract.MessageContract;

import io.reactivex.Observable;

import java.util.Date;

public class MessageModel extends BaseModel implements MessageContract.MessageModel {

    @Override
    public Observable getNoticeList(String page) {
        // The page arrives as a String and is passed on unchanged next to the timestamp.
        return toObservable(Api.getInstance().service().getNoticeList(page, String.valueOf(TimeUtils.getSecondTimestamp(new Date()))));
    }

    @Override
    public Observable getNoticeInfo(String nid) {
        return toObservable(Api.getInstance().service().getNoticeInfo(nid, String.valueOf(TimeUtils.getSecondTimestamp(new Date()))));
    }
}
