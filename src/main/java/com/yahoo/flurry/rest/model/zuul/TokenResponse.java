package com.yahoo.flurry.rest.model.zuul;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @Expose
    @SerializedName(name = "access_token")
    private String accessToken;

    @Expose
    @SerializedName(name = "refresh_token")
    private String refreshToken;

    @Expose
    @SerializedName(name = "token_type")
    private String tokenType;

    @Expose
    @SerializedName(name = "expires_in")
    private Long expiresIn;

    @Expose
    @SerializedName(name = "logout_token")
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
