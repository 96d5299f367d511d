package com.yahoo.flurry.rest.model.zuul;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @Expose
    @SerializedName(value = "access_token")
    private String accessToken;

    @Expose
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @Expose
    @SerializedName(value = "token_type")
    private String tokenType;

    @Expose
    @SerializedName(value = "expires_in")
    private Long expiresIn;

    @Expose
    @SerializedName(value = "logout_token")
    private String logoutToken;

    public TokenResponse() {}

    public TokenResponse(String accessToken, String refreshToken,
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
}
