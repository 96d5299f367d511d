/*
 * Holds a token answer from a token endpoint, which Gson maps to and from JSON using the
 * snake_case names in @SerializedName, plus two fields kept only in memory. The five exposed
 * fields have no setters, so they are fixed by Gson or the five-argument constructor. source and
 * subToken carry no @Expose, so a Gson built to skip unexposed fields leaves them out of JSON, and
 * callers set them after parsing.
 */
package com.yahoo.flurry.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OAuth token answered by the Zuul and Okta token endpoints.
 */
public class AuthToken {

    @Expose
    @SerializedName(value = "access_token")
    private String accessToken;

    @Expose
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @Expose
    @SerializedName(value = "token_type")
    private String tokenType;

    /**
     * Boxed, so an answer without expires_in parses to null rather than zero.
     */
    @Expose
    @SerializedName(value = "expires_in")
    private Long expiresIn;

    @Expose
    @SerializedName(value = "logout_token")
    private String logoutToken;

    // Identity provider that issued the token: "Zuul" or "Okta"
    private String source;

    // Okta token the Zuul session was created with
    private AuthToken subToken;

    /**
     * Gives Gson a constructor to create the object before it fills fields by reflection; every
     * field starts null.
     */
    public AuthToken() {}

    public AuthToken(String accessToken, String refreshToken,
                         String tokenType, Long expiresIn, String logoutToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.logoutToken = logoutToken;

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getLogoutToken() {
        return logoutToken;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public AuthToken getSubToken() {
        return subToken;
    }

    /**
     * Nothing here stops a chain or a cycle of tokens, so code that walks subToken must decide
     * where to stop.
     */
    public void setSubToken(AuthToken subToken) {
        this.subToken = subToken;
    }
}
