/*
 * Times each OkHttp call and reports the outcome through FlurryEventLogger. Codes 200 to 399 are
 * logged as successes. A 403 calls AccountManager.clearAccounts and logs a failure, and a 429 logs
 * a rate-limit event. Any other code logs a failure with the body text, but only outside debug
 * builds. In every case the response goes back to the chain unchanged.
 */
package com.yahoo.flurry.alerts;

import com.yahoo.flurry.account.AccountManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.yahoo.flurry.config.FlurryEventLogger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;
import com.yahoo.flurry.util.AppUtils;

import java.io.IOException;

/**
 * Interceptor that reports the outcome of each network request.
 */
public final class LoggingInterceptor implements Interceptor {
    @Override
 public Response intercept(Interceptor.Chain chain) throws IOException {
    long t1 = System.currentTimeMillis();
    Request request = chain.request();
    // The timer wraps proceed, so elapsedTime covers the rest of the chain and the network round
    // trip; for example, t1=1000 and t2=1250 gives 250 ms.
    Response response = chain.proceed(request);
    long t2 = System.currentTimeMillis();
    int responseCode = response.code();
    String url = request.url().url().toString();
    String method = request.method();
    long elapsedTime = t2 - t1;
    // Redirect codes in the 3xx range also count as success here.
    if (responseCode >= 200 && responseCode <= 399) {
        FlurryEventLogger.INSTANCE.logNetworkRequestSucceeded(url, method, elapsedTime);
        return response;
    }
    switch (responseCode) {
    case 403:
        AccountManager.INSTANCE.clearAccounts();
        FlurryEventLogger.INSTANCE.logNetworkRequestFailed(url, method, elapsedTime, responseCode,
                "Http 403: Invalid refresh token. log out the user");
        break;
    case 429:
        Timber.i("Request was rate limited");
        FlurryEventLogger.INSTANCE.logRateLimitExceeded();
        break;
    default:
        if (!AppUtils.INSTANCE.isDebugBuild()) {

            // peekBody reads a copy of the body without consuming it, so the caller can still read
            // the returned response.
            String errorPayload = response.body() != null
                    ? response.peekBody(Long.MAX_VALUE).string() : "Message is not available";
            FlurryEventLogger.INSTANCE.logNetworkRequestFailed(url, method, elapsedTime, responseCode, errorPayload);
        }
    }
    return response;
 }

 public static final LoggingInterceptor.Companion COMPANION = new LoggingInterceptor.Companion((DefaultConstructorMarker)null);

 public static final class Companion {
  private Companion() {
  }

  public Companion(DefaultConstructorMarker constructorMarker) {
   this();
  }
 }
}
