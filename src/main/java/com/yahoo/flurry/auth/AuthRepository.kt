/*
 * Wraps a Retrofit service for an OAuth 2.0 authorization-code flow with PKCE, plus account
 * sign-up and session creation. A caller first calls authorize with the cookie token and a code
 * challenge, then exchangeCodeForToken with the returned code and the matching verifier, and later
 * refreshToken to renew. Both token calls post form fields to the same token endpoint, told apart
 * by grant_type. mApi must be assigned before any method runs, because reading an unset lateinit
 * property throws UninitializedPropertyAccessException.
 */
package com.yahoo.flurry.auth

import com.yahoo.flurry.api.model.authentication.CreateAccountRequest
import com.yahoo.flurry.api.model.authentication.SessionRequest
import io.reactivex.rxjava3.core.Flowable
import com.yahoo.flurry.model.user.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class AuthRepository {

    lateinit var mApi: AuthService

    fun exchangeCodeForToken(code: String, codeVerifier: String): Flowable<AuthToken> {
        val tokenRequestBody = HashMap<String, String>()
        tokenRequestBody["code"] = code
        tokenRequestBody["code_verifier"] = codeVerifier
        tokenRequestBody["grant_type"] = "authorization_code"
        tokenRequestBody["client_id"] = CLIENT_ID
        tokenRequestBody["redirect_uri"] = REDIRECT_URI
        return mApi.requestToken(tokenRequestBody)
    }

    /**
     * Only the cookie and challenge vary per call; the challenge method, client id, redirect URI,
     * response type and scope come from the service's parameter defaults.
     */
    fun authorize(zuulIdToken: String, codeChallenge: String) =
            mApi.authorize(zuulIdToken, codeChallenge)

    fun createAccount(user: User, companyName: String, recaptcha: String): Flowable<Response<Any>> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/vnd.api+json"
        headers["Accept"] = "application/vnd.api+json"
        headers["recaptcha"] = recaptcha
        headers["Flurry-Client-Platform"] = ClientPlatform.current()
        val request =
                CreateAccountRequest.createSignUpSession(user, companyName)
        return mApi.postAccount(request, headers)
    }

    // Signs in with the password when one is given, otherwise with the ID token header
    fun createSession(email: String, password: String?, idToken: String?) =
        password?.let {
            mApi.postSession(
                request = SessionRequest.createSession(email, it)
            )
        } ?: run {
            // When idToken is also null the ID-Token header is left off, since Retrofit omits null
            // header values.
            mApi.postSession(
                request = SessionRequest.createSession(email),
                id_token = idToken
            )
        }

    /**
     * Unlike the code exchange, this grant sends a client_secret and no redirect_uri or code.
     */
    fun refreshToken(refreshToken: String): Flowable<AuthToken> {
        val tokenRequestBody = HashMap<String, String>()
        tokenRequestBody["refresh_token"] = refreshToken
        tokenRequestBody["grant_type"] = "refresh_token"
        tokenRequestBody["client_id"] = CLIENT_ID
        tokenRequestBody["client_secret"] = "YOUR_CLIENT_SECRET"
        return mApi.requestToken(tokenRequestBody)
    }

    interface AuthService {
        @FormUrlEncoded
        @POST("/auth/v1/token")
        fun requestToken(@FieldMap tokenRequestBody: Map<String, String>): Flowable<AuthToken>

        @POST("/auth/v1/account")
        fun postAccount(@Body request: CreateAccountRequest, @HeaderMap headers: Map<String, String>): Flowable<Response<Any>>

        /**
         * Fixed headers apply to every session request, so the caller never sets them.
         */
        @Headers(
            "Content-Type: application/vnd.api+json",
            "Accept: application/vnd.api+json"
        )
        @POST("/auth/v1/session")
        fun postSession(
            @Body request: SessionRequest,
            @Header("ID-Token") id_token: String? = null
        ): Flowable<Response<Void>>

        @GET("/auth/v1/authorize")
        fun authorize(
            @Header("Cookie") zuulIdToken: String,
            @Query("code_challenge") codeChallenge: String,
            @Query("code_challenge_method") codeChallengeMethod: String = "S256",
            @Query("client_id") clientId: String = CLIENT_ID,
            @Query("redirect_uri") redirectUri: String = REDIRECT_URI,
            @Query("response_type") responseType: String = "code",
            @Query("scope") scope: String = "offline_access"
        ): Flowable<Response<Void>>
    }

    /**
     * These constants serve both the token request bodies and the authorize defaults, so changing
     * one keeps all requests in step.
     */
    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val REDIRECT_URI = "exampleapp://oauth2redirect.example"
    }
}
