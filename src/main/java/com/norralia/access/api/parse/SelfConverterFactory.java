/*
 * Converter factory that builds a default Gson and wraps each TypeAdapter it is given in a
 * SelfResponseFactory, so parsed responses come back inside a BaseResponse.
 */
package com.norralia.access.api.parse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * 自定义返回工厂
 */
public class SelfConverterFactory extends BaseConverterFactory {
    private SelfConverterFactory(Gson gson) {
        super(gson);
    }

    @Override
    public BaseResponseConverter responseConverter(TypeAdapter adapter) {
        return new SelfResponseFactory(gson, adapter);
    }

    public static SelfConverterFactory create() {
        return new SelfConverterFactory(new Gson());
    }
}
