package com.yahoo.flurry.rest.model.zuul;

import com.yahoo.flurry.ai.FieldMapping;

public class TokenVerificationResponse {
    @FieldMapping
    private String status;

    @FieldMapping
    private Token token;

    @FieldMapping
    private String serialized;

    public TokenVerificationResponse() {}

    public TokenVerificationResponse(String status, Token token, String serialized) {
        this.status = status;
        this.token = token;
        this.serialized = serialized;
    }

    public String getStatus() {
        return status;
    }

    public Token getToken() {
        return token;
    }

    public String getSerialized() {
        return serialized;
    }
}
