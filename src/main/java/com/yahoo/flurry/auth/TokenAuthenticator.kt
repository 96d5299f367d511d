package com.yahoo.flurry.auth

import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.account.AccountManager
import com.yahoo.flurry.auth2.SessionRepository
import com.yahoo.flurry.config.FlurryEventLogger
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber
import javax.inject.Provider

/**
 * Refreshes the session when a server answers 401 and repeats the request with the new token.
 * Sessions created through Okta are refreshed with the Okta refresh token, the others with the Zuul one.
 */
class TokenAuthenticator(private val sessionRepository: Provider<SessionRepository>) : Authenticator {

    /**
     * Returning null hands the 401 back to the caller; returning a Request makes OkHttp send it
     * again.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        val accountManager = AccountManager.INSTANCE
        // Not signed in, or the request was already repeated with a refreshed token
        if (!accountManager.isLoggedIn || response.priorResponse != null) {
            return null
        }
        // One refresh at a time: requests that fail together wait here, and the later ones reuse
        // the token the first one got.
        synchronized(this) {
            // Another request may have refreshed the token meanwhile
            if (response.request.header("Authorization") == accountManager.bearerToken) {
                val startTime = System.currentTimeMillis()
                // If the refresh fails, the 401 stands and the stored tokens stay as they were.
                val token = refreshSession(accountManager) ?: return null
                accountManager.refreshTokens(token)
                FlurryEventLogger.logTokenRefresh(System.currentTimeMillis() - startTime)
            }
            return response.request.newBuilder()
                .header("Authorization", accountManager.bearerToken)
                .build()
        }
    }

    private fun refreshSession(accountManager: AccountManager): AuthToken? =
        try {
            // A non-empty sub refresh token marks a session created through OktaService.
            val oktaRefreshToken = accountManager.subRefreshToken
            if (oktaRefreshToken.isNotEmpty()) {
                // Empty email when the device holds no account of this type.
                val email = android.accounts.AccountManager.get(FlappyApplication.appContextProvider.context)
                    .getAccountsByType(accountManager.accountType)
                    .firstOrNull()?.name ?: ""
                // Blocks the OkHttp thread until the first result; the safe cast turns any other
                // result type into a failed refresh.
                sessionRepository.get().refreshOktaSession(email, oktaRefreshToken).blockingFirst() as? AuthToken
            } else {
                sessionRepository.get().refreshZuulSession(accountManager.refreshToken).blockingFirst()
            }
        } catch (e: Exception) {
            // Any exception ends as a failed refresh, so the caller sees the original 401.
            Timber.e(e, "Token refresh failed")
            null
        }
}
