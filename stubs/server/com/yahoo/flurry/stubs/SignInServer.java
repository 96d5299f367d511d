/*
 * SignInServer: plain stand-ins for the sign-in servers the Flurry Analytics app uses, for tests and local runs
 * (part of StubServers; not the real servers). Zuul: /auth/v1/session (password or Okta ID-Token -> Set-Cookie
 * id_token), /auth/v1/authorize (PKCE code as a redirect Location), /auth/v1/token (authorization_code and
 * refresh_token grants), /auth/v1/account (sign-up). Okta: /oauth2/default/v1/authorize (a small sign-in form;
 * with username and password it redirects back to the app with code and state) and /oauth2/default/v1/token.
 * reCAPTCHA page (/flappy/recaptcha/): a page whose link calls the app back with a one-time token, which the
 * sign-up must carry. Only seeded or signed-up accounts are accepted; a wrong password is refused.
 */
package com.yahoo.flurry.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the sign-in HTTP endpoints of two issuers from in-memory state, answering requests that
 * MockWebServer has recorded and dispatching on the request path. The session call checks a
 * password or an Okta access token and sets an id_token cookie. The authorize call turns that
 * cookie into a redirect carrying a one-time code, and the token call exchanges the code plus its
 * PKCE verifier for access and refresh tokens that are kept in StubServers.tokens. Codes and
 * captcha tokens live in static sets shared by every call until reset clears them; reset leaves
 * the issued tokens in StubServers.tokens.
 */
final class SignInServer {
    /** Authorization codes not yet exchanged: code -> {user id, code challenge, issuer ("zuul"/"okta")}. */
    private static final Map<String, String[]> codes = new HashMap<>();
    /** reCAPTCHA tokens handed out by the page and not yet used. */
    private static final java.util.Set<String> captchaTokens = new java.util.HashSet<>();

    private SignInServer() {
    }

    static void reset() {
        codes.clear();
        captchaTokens.clear();
    }

    // ---------------------------------------------------------------- Zuul

    static MockResponse zuul(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        switch (path) {
            case "/auth/v1/session":
                return session(request);
            case "/auth/v1/authorize":
                return authorize(request);
            case "/auth/v1/token":
                return token(form(request), "zuul");
            case "/auth/v1/account":
                return account(request);
            default:
                return StubServers.error(404, "Not Found", path);
        }
    }

    private static MockResponse session(RecordedRequest request) {
        JsonObject attributes = StubServers.obj(StubServers.obj(body(request), "data"), "attributes");
        String email = StubServers.str(attributes, "email");
        String password = StubServers.str(attributes, "password");
        StubServers.User user = email == null ? null : StubServers.userByEmail(email);
        boolean accepted;
        if (password != null) {
            accepted = user != null && password.equals(user.password);
        } else {
            // Okta sign-in: the Okta access token stands for the account
            StubServers.Token okta = StubServers.tokens.get(request.getHeader("ID-Token"));
            accepted = user != null && okta != null && "okta-access".equals(okta.kind) && okta.userId.equals(user.id)
                    && okta.expiresAt >= System.currentTimeMillis();
        }
        if (!accepted) {
            return StubServers.error(401, "Unauthorized", "wrong email or password");
        }
        String idToken = issue(user.id, "zuul-id");
        JsonObject data = StubServers.resource("session", UUID.randomUUID().toString(), new JsonObject(), null);
        data.getAsJsonObject("attributes").addProperty("email", user.email);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return StubServers.json(200, body).addHeader("Set-Cookie", "id_token=" + idToken + "; Path=/; HttpOnly");
    }

    private static MockResponse authorize(RecordedRequest request) {
        String idToken = null;
        String cookie = request.getHeader("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String trimmed = part.trim();
                if (trimmed.startsWith("id_token=")) {
                    idToken = trimmed.substring("id_token=".length());
                }
            }
        }
        StubServers.Token token = idToken == null ? null : StubServers.tokens.get(idToken);
        if (token == null || !"zuul-id".equals(token.kind)) {
            return StubServers.error(401, "Unauthorized", "no Zuul session");
        }
        return redirectWithCode(request.getRequestUrl(), token.userId, "zuul");
    }

    /** The reCAPTCHA page: passing it means following its link back into the app with a new token. */
    static MockResponse recaptchaPage() {
        String token = "captcha-" + UUID.randomUUID();
        captchaTokens.add(token);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html")
                .setBody("<html><body><a id=\"verified\" href=\"exampleapp://recaptcha.example?token=" + token
                        + "\">I'm not a robot</a></body></html>");
    }

    private static MockResponse account(RecordedRequest request) {
        if (!captchaTokens.remove(String.valueOf(request.getHeader("recaptcha")))) {
            return StubServers.error(400, "Bad Request", "reCAPTCHA not passed");
        }
        JsonObject attributes = StubServers.obj(StubServers.obj(body(request), "data"), "attributes");
        String email = StubServers.str(attributes, "email");
        String password = StubServers.str(attributes, "password");
        if (email == null || password == null || password.isEmpty()) {
            return StubServers.error(400, "Bad Request", "email and password are required");
        }
        if (StubServers.userByEmail(email) != null) {
            return StubServers.error(409, "Conflict", "an account with this email exists");
        }
        String userId = StubServers.seedUser(email, password, StubServers.str(attributes, "firstName"), StubServers.str(attributes, "lastName"));
        String companyName = StubServers.str(attributes, "companyName");
        if (companyName != null && !companyName.isEmpty()) {
            StubServers.seedCompany(email, companyName);
        }
        attributes.remove("password");
        JsonObject body = new JsonObject();
        body.add("data", StubServers.resource("account", userId, attributes, null));
        return StubServers.json(201, body);
    }

    // ---------------------------------------------------------------- Okta

    static MockResponse okta(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/oauth2/default/v1/token")) {
            return token(form(request), "okta");
        }
        if (path.equals("/oauth2/default/v1/authorize")) {
            HttpUrl url = request.getRequestUrl();
            Map<String, String> params = new LinkedHashMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            if ("POST".equals(request.getMethod())) {
                params.putAll(form(request));
            }
            String username = params.get("username");
            if (username == null) {
                return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html").setBody(signInPage(params, ""));
            }
            StubServers.User user = StubServers.userByEmail(username);
            if (user == null || !user.password.equals(params.get("password"))) {
                return new MockResponse().setResponseCode(401).setHeader("Content-Type", "text/html")
                        .setBody(signInPage(params, "<p>Wrong email or password.</p>"));
            }
            HttpUrl.Builder withParams = url.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                withParams.setQueryParameter(param.getKey(), param.getValue());
            }
            return redirectWithCode(withParams.build(), user.id, "okta");
        }
        return StubServers.error(404, "Not Found", path);
    }

    private static String signInPage(Map<String, String> params, String message) {
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("username") && !param.getKey().equals("password")) {
                hidden.append("<input type=\"hidden\" name=\"").append(escape(param.getKey())).append("\" value=\"")
                        .append(escape(param.getValue())).append("\">");
            }
        }
        return "<html><body><h1>Sign in</h1>" + message + "<form method=\"post\" action=\"/oauth2/default/v1/authorize\">" + hidden
                + "<input name=\"username\" placeholder=\"Email\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    // ---------------------------------------------------------------- both

    /** Answers an authorize call: a redirect to redirect_uri carrying a new code (and the state, if any). */
    private static MockResponse redirectWithCode(HttpUrl url, String userId, String issuer) {
        String redirectUri = url.queryParameter("redirect_uri");
        String challenge = url.queryParameter("code_challenge");
        // code_challenge_method is never read, and the token call always checks the verifier as an
        // S256 challenge; under PKCE a client that omits the method is using plain, which this
        // stub does not support.
        if (redirectUri == null || challenge == null || !"code".equals(url.queryParameter("response_type"))) {
            return StubServers.error(400, "Bad Request", "redirect_uri, code_challenge and response_type=code are required");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        // Codes never expire, and they store no client_id or redirect_uri, so the token exchange
        // cannot compare them; an OAuth 2.0 server requires the token request's redirect_uri to
        // match the one sent to authorize.
        codes.put(code, new String[]{userId, challenge, issuer});
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code;
        String state = url.queryParameter("state");
        if (state != null) {
            // The state is appended as decoded text without URL-encoding, whereas a real server
            // returns it encoded in the Location query.
            location += "&state=" + state;
        }
        return new MockResponse().setResponseCode(302).setHeader("Location", location);
    }

    /** The token endpoint of both issuers: authorization_code (with the PKCE verifier) and refresh_token grants. */
    private static MockResponse token(Map<String, String> form, String issuer) {
        String grant = form.get("grant_type");
        String userId = null;
        if ("authorization_code".equals(grant)) {
            String[] entry = codes.remove(form.getOrDefault("code", ""));
            String verifier = form.get("code_verifier");
            if (entry != null && entry[2].equals(issuer) && verifier != null && challengeOf(verifier).equals(entry[1])) {
                userId = entry[0];
            }
        } else if ("refresh_token".equals(grant)) {
            StubServers.Token refresh = StubServers.tokens.get(form.getOrDefault("refresh_token", ""));
            if (refresh != null && refresh.kind.equals(issuer + "-refresh")) {
                userId = refresh.userId;
            }
        }
        if (userId == null) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "invalid_grant");
            return StubServers.json(400, body);
        }
        JsonObject body = new JsonObject();
        body.addProperty("access_token", issue(userId, issuer + "-access"));
        body.addProperty("refresh_token", issue(userId, issuer + "-refresh"));
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", StubServers.TOKEN_LIFETIME_SECONDS);
        return StubServers.json(200, body).setHeader("Content-Type", "application/json");
    }

    private static String issue(String userId, String kind) {
        String token = kind + "-" + UUID.randomUUID();
        long lifetime = kind.endsWith("-refresh") ? 30L * 24 * 3600 : StubServers.TOKEN_LIFETIME_SECONDS;
        StubServers.tokens.put(token, new StubServers.Token(userId, kind, System.currentTimeMillis() + lifetime * 1000));
        return token;
    }

    static String challengeOf(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new LinkedHashMap<>();
        HttpUrl parsed = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        for (String name : parsed.queryParameterNames()) {
            form.put(name, parsed.queryParameter(name));
        }
        return form;
    }
}
