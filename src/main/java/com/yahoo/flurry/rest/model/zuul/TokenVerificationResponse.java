/*
 * Holds the answer to a token check: a status string, a parsed Token and a serialized string form,
 * each set only by the constructor or by Gson. The class does not interpret status itself; callers
 * read it through getStatus and decide what it means.
 */
package com.yahoo.flurry.rest.model.zuul;

import com.google.gson.annotations.Expose;

public class TokenVerificationResponse {
    @Expose
    private String status;

    @Expose
    private Token token;

    @Expose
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
