package com.yahoo.flurry.auth

import com.yahoo.flurry.account.AccountManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in user's bearer token to each request.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces an existing Authorization value instead of adding a second one.
        val request = chain.request().newBuilder()
            .header("Authorization", AccountManager.INSTANCE.bearerToken)
            .build()
        return chain.proceed(request)
    }
}
