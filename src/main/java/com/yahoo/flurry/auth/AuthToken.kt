package com.yahoo.flurry.auth

import com.google.gson.annotations.SerializedName

/**
 * OAuth token answered by the Zuul and Okta token endpoints.
 */
data class AuthToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("expires_in") val expiresIn: Long?
) {
    // Identity provider that issued the token: "Zuul" or "Okta"
    var source: String? = null

    // Okta token the Zuul session was created with
    var subToken: AuthToken? = null
}
