/*
 * Builds the browser URL that starts the Okta sign-in with PKCE, and posts the code-exchange and
 * refresh-token grants to the token endpoint through OktaApi. The challenge given to
 * buildAuthorizeUri and the verifier later given to exchangeCode must come from one pair;
 * OktaHelper derives the challenge as the base64url SHA-256 of the verifier. The state value sent
 * here comes back on the redirect, which OktaHelper recognises by REDIRECT_URI's scheme and host.
 */
package com.yahoo.flurry.auth

import android.net.Uri
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Okta sign-in: the authorize page opened in the browser and the token endpoint (PKCE code flow).
 */
class OktaService(val api: OktaApi) {

    fun buildAuthorizeUri(codeChallenge: String, state: String): Uri =
        Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("client_id", CLIENT_ID)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "openid email offline_access")
            .appendQueryParameter("redirect_uri", REDIRECT_URI)
            .appendQueryParameter("state", state)
            .appendQueryParameter("code_challenge", codeChallenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .build()

    /**
     * The redirect_uri sent here has to equal the one in the authorize request, which is why both
     * read REDIRECT_URI.
     */
    fun exchangeCode(code: String, codeVerifier: String): Flowable<AuthToken> {
        val tokenRequestBody = HashMap<String, String>()
        tokenRequestBody["code"] = code
        tokenRequestBody["code_verifier"] = codeVerifier
        tokenRequestBody["grant_type"] = "authorization_code"
        tokenRequestBody["client_id"] = CLIENT_ID
        tokenRequestBody["redirect_uri"] = REDIRECT_URI
        return api.requestToken(tokenRequestBody)
    }

    /**
     * A refresh asks for the same three scopes as the authorize request.
     */
    fun refreshToken(refreshToken: String): Flowable<AuthToken> {
        val tokenRequestBody = HashMap<String, String>()
        tokenRequestBody["refresh_token"] = refreshToken
        tokenRequestBody["grant_type"] = "refresh_token"
        tokenRequestBody["client_id"] = CLIENT_ID
        tokenRequestBody["scope"] = "openid email offline_access"
        return api.requestToken(tokenRequestBody)
    }

    interface OktaApi {
        @FormUrlEncoded
        @POST("oauth2/default/v1/token")
        fun requestToken(@FieldMap tokenRequestBody: Map<String, String>): Flowable<AuthToken>
    }

    companion object {
        private const val CLIENT_ID = "YOUR_OKTA_CLIENT_ID"
        private const val AUTHORIZE_URL = "https://identity.example/oauth2/default/v1/authorize"
        const val REDIRECT_URI = "exampleapp://oktaredirect.example"
    }
}
