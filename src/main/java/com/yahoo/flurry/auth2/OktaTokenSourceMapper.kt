/*
 * Tags an Okta-issued token with its source label and passes the same object on.
 */
package com.yahoo.flurry.auth2

import com.yahoo.flurry.auth.AuthToken
import io.reactivex.rxjava3.functions.Function

internal object OktaTokenSourceMapper : Function<AuthToken, AuthToken> {
    override fun apply(authToken: AuthToken): AuthToken {
        authToken.source = "Okta"
        return authToken
    }
}
