package com.yahoo.flurry.auth

import android.net.Uri
import android.util.Base64
import okhttp3.Response
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * PKCE helpers and parsing of the sign-in answers: the Zuul session and authorize responses,
 * the Okta redirect back into the app and the reCAPTCHA page callback.
 */
object OktaHelper {
    private const val ID_TOKEN_COOKIE = "id_token"
    private const val RECAPTCHA_CALLBACK_URI = "exampleapp://recaptcha.example"
    /**
     * URL-safe, unpadded, single-line Base64, the form PKCE verifiers and challenges use.
     */
    private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    fun generateCodeVerifier(): String {
        // 32 random bytes encode to 43 characters, the shortest verifier PKCE allows.
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, BASE64_FLAGS)
    }

    fun generateCodeChallenge(codeVerifier: String): String {
        // S256 challenge: Base64 of the SHA-256 of the verifier's ASCII bytes; the 32-byte digest
        // also gives 43 characters.
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        return Base64.encodeToString(digest, BASE64_FLAGS)
    }

    // The Zuul id token comes back as a cookie of the session response; it is sent on as the Cookie header
    fun extractIdToken(response: Response): String? =
        response.headers("Set-Cookie")
            .map { it.substringBefore(';').trim() }
            .firstOrNull { it.startsWith("$ID_TOKEN_COOKIE=") }

    // The authorize endpoint answers with a redirect to the app whose query holds the auth code
    fun extractAuthCode(response: Response): String? {
        // An answer without a Location header, such as one that is not a redirect, yields null.
        val location = response.header("Location") ?: return null
        return Uri.parse(location).getQueryParameter("code")
    }

    /**
     * Only scheme and host are compared; path and query are ignored.
     */
    fun isOktaResponse(uri: Uri): Boolean = matches(uri, Uri.parse(OktaService.REDIRECT_URI))

    // Okta redirects with the authorization code and the state of the request; LoginFragment hands
    // them to LoginViewModel.loginWithOkta(email, code, state) as "id token" and "access token"
    fun getIdToken(uri: Uri): String? = uri.getQueryParameter("code")

    fun getAccessToken(uri: Uri): String? = uri.getQueryParameter("state")

    fun isRecaptchaCallback(uri: Uri): Boolean = matches(uri, Uri.parse(RECAPTCHA_CALLBACK_URI))

    /**
     * Null when the callback carries no token parameter.
     */
    fun getRecaptchaToken(uri: Uri): String? = uri.getQueryParameter("token")

    private fun matches(uri: Uri, expected: Uri): Boolean =
        uri.scheme == expected.scheme && uri.host == expected.host
}
