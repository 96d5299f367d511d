package com.yahoo.flurry.rest.model.zuul;

import com.yahoo.flurry.ai.FieldMapping;
import com.yahoo.flurry.ai.JsonFieldName;

public class TokenResponse {

    @FieldMapping
    @JsonFieldName(name = "access_token")
    private String accessToken;

    @FieldMapping
    @JsonFieldName(name = "refresh_token")
    private String refreshToken;

    @FieldMapping
    @JsonFieldName(name = "token_type")
    private String tokenType;

    @FieldMapping
    @JsonFieldName(name = "expires_in")
    private Long expiresIn;

    @FieldMapping
    @JsonFieldName(name = "logout_token")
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
