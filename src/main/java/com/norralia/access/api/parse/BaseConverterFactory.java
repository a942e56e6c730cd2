package com.norralia.access.api.parse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Service methods return BaseResponse&lt;T&gt;; this factory builds the gson adapter for T and lets the
 * subclass wrap it into the converter that reads the envelope.
 */
public abstract class BaseConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    protected final Gson gson;

    protected BaseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A raw BaseResponse carries data of no declared type.
        Type dataType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        return responseConverter(gson.getAdapter(TypeToken.get(dataType)));
    }

    /**
     * Text values of multipart requests (@PartMap Map&lt;String, String&gt;) go as plain text.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) return null;
        return value -> RequestBody.create(TEXT, (String) value);
    }

    public abstract BaseResponseConverter responseConverter(TypeAdapter adapter);
}
