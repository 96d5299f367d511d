/*
 * Builds a Retrofit implementation of a given service interface over a new OkHttpClient on each
 * call; the client carries a local-redirect interceptor, an optional authenticator and request
 * interceptor, HTTP logging, the caller's logging interceptor and a performance event listener.
 * Callers may pass every argument to create, or go through create$default, which fills in omitted
 * arguments from a bitmask and then delegates.
 */
package com.yahoo.flurry.alerts;

import com.flurry.android.FlurryPerformance;
import com.yahoo.flurry.DefaultLogLevel;
import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {
    /**
     * The private constructor makes this the only instance.
     */
    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    private RetrofitFactory() {
    }

    /**
     * Each set bit in mask marks an omitted argument to replace with its default. For example,
     * mask 40 (8|32) gives a Gson converter and no authenticator, while endPoint and
     * requestInterceptor stay as passed.
     */
    public static Object create$default(RetrofitFactory retrofitFactory, Class clazz, String endPoint, String flurryHttpLogGroupId, Converter.Factory factory, LoggingInterceptor loggingInterceptor, Authenticator networkInterceptor, Interceptor requestInterceptor, int mask, Object marker) {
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
        Authenticator networkInterceptor2 = networkInterceptor;
        if ((mask & 64) != 0) {
            requestInterceptor = null;
        }
        return retrofitFactory.create(clazz, endPoint, flurryHttpLogGroupId, factory2, loggingInterceptor, networkInterceptor2, requestInterceptor);
    }

    public final <T> T create(Class<T> clazz, String endPoint, String flurryHttpLogGroupId, Converter.Factory factory, LoggingInterceptor loggingInterceptor, Authenticator networkInterceptor, Interceptor requestInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The setting "flappy.server" (e.g. http://127.0.0.1:8080) points every server the app calls at this machine;
        // a setting that names another host is ignored.
        builder.addInterceptor(chain -> {
            HttpUrl server = HttpUrl.parse(System.getProperty("flappy.server", ""));
            // HttpUrl.parse yields null for the empty default or a malformed value, so no redirect
            // happens then.
            boolean local = server != null && (server.host().equals("127.0.0.1") || server.host().equals("localhost"));
            return chain.proceed(!local ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
        });
        if (networkInterceptor != null) {
            builder.authenticator(networkInterceptor);
        }
        if (requestInterceptor != null) {
            builder.addInterceptor(requestInterceptor);
        }
        // These interceptors are added after the redirect, so they see the rewritten URL.
        builder.addInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(DefaultLogLevel.DEFAULT_LEVEL)).addInterceptor(loggingInterceptor).eventListenerFactory(new FlurryPerformance.HttpEventListener.Factory(flurryHttpLogGroupId));
        TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient client = builder.connectTimeout(60, timeUnit).writeTimeout(60, timeUnit).readTimeout(60, timeUnit).build();
        // baseUrl throws on an invalid endPoint.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(endPoint).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).addConverterFactory(factory).client(client).build();
        return retrofit.create(clazz);
    }
}
