/*
 * Retrofit converter base that reads the whole response body as one string, hands it to
 * parserJson, and closes the body in finally even if parsing throws.
 */
package com.norralia.access.api.parse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public abstract class BaseResponseConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return parserJson(value.string());
        }  finally {
            value.close();
        }
    }

    public abstract T parserJson(String json);
}
