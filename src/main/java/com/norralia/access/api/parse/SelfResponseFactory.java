/*
 * Parses the response envelope: code and msg become the BaseResponse status and message, and the
 * data field is decoded by the TypeAdapter.
 */
package com.norralia.access.api.parse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.norralia.access.bean.BaseResponse;

import org.json.JSONObject;

public class SelfResponseFactory extends BaseResponseConverter {

    private final Gson gson;
    private TypeAdapter<?> adapter;

    public SelfResponseFactory(Gson gson, TypeAdapter<?> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object parserJson(String json) {
        BaseResponse baseResponse = new BaseResponse();
        try{
            JSONObject jsonRoot = new JSONObject(json);
            int code = jsonRoot.getInt("code");
            String msg = jsonRoot.getString("msg");
            baseResponse.setMessage(msg);
            baseResponse.setStatus(code);
            // optString returns an empty string when data is absent, and the adapter then decodes
            // that text.
            baseResponse.setData(adapter.fromJson(jsonRoot.optString("data")));
        } catch (Exception e){
            // Reached on malformed JSON, a missing code or msg, where status and message stay
            // unset, or a data decode failure, where they are already set. A BaseResponse with
            // null data is still returned.
            e.printStackTrace();
            baseResponse.setData(null);
        }
        return baseResponse;
    }
}
