package com.yahoo.flurry.alerts;

import com.flurry.android.FlurryPerformance;
import com.yahoo.flurry.NetworkConfig;
import com.yahoo.flurry.network.NetworkInterceptor;
import com.yahoo.flurry.network.RequestInterceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {
    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    private RetrofitFactory() {
    }

    public static Object createRetrofit$default(RetrofitFactory retrofitFactory, Class clazz, String endPoint, String flurryHttpLogGroupId, Converter.Factory factory, LoggingInterceptor loggingInterceptor, NetworkInterceptor networkInterceptor, RequestInterceptor requestInterceptor, int mask, Object marker) {
        if ((mask & 2) != 0) {
            endPoint = "http://example.com";
        }
        if ((mask & 8) != 0) {
            GsonConverterFactory gsonFactory = GsonConverterFactory.create();
            factory = gsonFactory;
        }
        Converter.Factory factory2 = factory;
        if ((mask & 32) != 0) {
            networkInterceptor = null;
        }
        NetworkInterceptor networkInterceptor2 = networkInterceptor;
        if ((mask & 64) != 0) {
            requestInterceptor = null;
        }
        return retrofitFactory.createRetrofit(clazz, endPoint, flurryHttpLogGroupId, factory2, loggingInterceptor, networkInterceptor2, requestInterceptor);
    }

    public final <T> T createRetrofit(Class<T> clazz, String endPoint, String flurryHttpLogGroupId, Converter.Factory factory, LoggingInterceptor loggingInterceptor, NetworkInterceptor networkInterceptor, RequestInterceptor requestInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (networkInterceptor != null) {
            builder.b(networkInterceptor);
        }
        if (requestInterceptor != null) {
            builder.a(requestInterceptor);
        }
        builder.a(new okhttp3.logging.HttpLoggingInterceptor().c(NetworkConfig.HTTP_LOG_LEVEL)).a(loggingInterceptor).e(new FlurryPerformance.HttpEventListener.Factory(flurryHttpLogGroupId));
        TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient client = builder.d(60, timeUnit).g(60, timeUnit).f(60, timeUnit).c();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(endPoint).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).addConverterFactory(factory).client(client).build();
        return retrofit.create(clazz);
    }
}
