/*
 * Builds one ApiService lazily, on first use. It uses an OkHttp client whose interceptor adds the
 * token, and a Retrofit instance that returns RxJava2 observables and decodes with
 * SelfConverterFactory.
 */
package com.norralia.access.api;

import com.android.lib.BaseApplication;
import com.norralia.access.api.parse.SelfConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The Retrofit client of the app server. Every call carries the saved login token in the "token" header.
 */
public class Api {

    /**
     * volatile makes the fully built instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile Api instance;

    private final ApiService service;

    private Api() {
        // The token is read on each request, not when the client is built, so a login or logout
        // takes effect without rebuilding it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", String.valueOf(BaseApplication.getInstance().getData("token", "")))
                        .build()))
                .build();
        service = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(SelfConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) instance = new Api();
            }
        }
        return instance;
    }

    public ApiService service() {
        return service;
    }
}
