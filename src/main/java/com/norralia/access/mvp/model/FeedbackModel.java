/*
 * Loads the feedback types and submits a feedback entry with optional image attachments. Text
 * fields are checked locally first, then sent as a string map. Images are added as multipart parts
 * only when at least one path is given.
 */
package com.norralia.access.mvp.model;

import android.text.TextUtils;

import com.android.lib.util.CheckUtils;
import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.bean.BaseResponse;
import com.norralia.access.mvp.contract.FeedbackContract;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackModel extends BaseModel implements FeedbackContract.FeedbackModel {


    @Override
    public Observable suggestType() {
        return toObservable(Api.getInstance().service().suggestType());
    }

    @Override
    public Observable suggest(String content, String type, String phone, String address, List<String> imgs) {
        // The first failing check decides the message, in the order content, type, phone, address.
        // Only when all four pass is anything built or sent.
        if (TextUtils.isEmpty(content)) return Observable.just(BaseResponse.createReponse("反馈内容不能为空"));
        if (TextUtils.isEmpty(type)) return Observable.just(BaseResponse.createReponse("请选择反馈的类型"));
        // One check covers both phone cases, and the message is chosen afterwards: null or ""
        // gives the empty-number text, and a non-empty value such as "123" gives the bad-format
        // text.
        if (!CheckUtils.checkMobile2(phone)) return Observable.just(BaseResponse.createReponse(TextUtils.isEmpty(phone) ? "手机号不能为空" : "手机号格式不正确"));
        if (TextUtils.isEmpty(address)) return Observable.just(BaseResponse.createReponse("请填写地址"));

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        params.put("phone", phone);
        params.put("address", address);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each path becomes one "img[]" part named from the current milliseconds plus ".png", so
        // two paths produce two parts under the same field name.
        for (int i = 0; i < imgs.size(); i++) {
            String path = imgs.get(i);
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("img[]", System.currentTimeMillis() + ".png", requestFile);
            parts.add(body);
        }

        // With no images the overload without parts is called, so a text-only entry is sent
        // without an empty parts list.
        return toObservable(parts.isEmpty() ? Api.getInstance().service().suggest(params) : Api.getInstance().service().suggest(params, parts));
    }
}
