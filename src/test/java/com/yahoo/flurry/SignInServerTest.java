/*
 * Drives the app's sign-in code against StubServers under Robolectric. It covers password sign-in
 * and its refusal, refresh of an expired access token, sign-up guarded by a captcha token and a
 * duplicate check, and the browser authorize flow with a PKCE verifier. Each test gets freshly
 * started servers seeded with one user who belongs to one company, and a new AppServices built
 * after the servers are up. Sign-in results are kept in the app's AccountManager.INSTANCE
 * singleton, which the tests read back to check the stored user id and bearer token.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.api.model.Data;
import com.yahoo.flurry.auth.AuthToken;
import com.yahoo.flurry.auth.OktaHelper;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.stubs.AppServices;
import com.yahoo.flurry.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The sign-in stand-ins (Zuul, Okta) through the app's AuthRepository, OktaService and SessionRepository. */
@RunWith(RobolectricTestRunner.class)
public class SignInServerTest {
    /**
     * Rebuilt before every test, so its clients always talk to that test's server.
     */
    private AppServices services;

    @Before
    public void startServers() {
        StubServers.start();
        StubServers.seedUser("ann@acme.test", "secret-1", "Ann", "Lee");
        StubServers.seedCompany("ann@acme.test", "Acme");
        services = new AppServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void passwordSignInIssuesTokensAndWrongPasswordIsRefused() {
        // createSession emits the HTTP response instead of failing, so a wrong password is checked
        // by its 401 status rather than by an exception.
        assertEquals(401, services.authRepository.createSession("ann@acme.test", "wrong", null).blockingFirst().code());

        // signIn creates the session, stores the account and token in AccountManager and syncs the
        // user; the token's source and type show which server issued it.
        AuthToken token = services.signIn("ann@acme.test", "secret-1");
        assertEquals("Zuul", token.getSource());
        assertEquals("Bearer", token.getTokenType());
        // The bearer token stored by signIn authorizes this call; the first data item is the
        // signed-in user.
        Data user = services.alertService.fetchUser().blockingFirst().getData().get(0);
        assertEquals("ann@acme.test", user.getAttributes().get("email"));
        // The user sync inside signIn stored this id, so it must match the id the server returns.
        assertEquals(user.getId(), AccountManager.INSTANCE.getUserId());
    }

    @Test
    public void expiredAccessTokenIsRefreshedByTheApp() {
        services.signIn("ann@acme.test", "secret-1");
        // Kept to show below that the refresh replaced the stored bearer token.
        String before = AccountManager.INSTANCE.getBearerToken();
        StubServers.expireAccessTokens();
        // answered 401 first; the app's TokenAuthenticator refreshes (refresh_token grant) and repeats the call
        assertEquals("Ann", services.alertService.fetchUser().blockingFirst().getData().get(0).getAttributes().get("firstName"));
        // A changed bearer token shows the user data came through a refresh and not with the
        // expired token.
        assertNotEquals(before, AccountManager.INSTANCE.getBearerToken());
    }

    @Test
    public void signUpCreatesAnAccountThatCanSignIn() throws Exception {
        User newUser = new User("bo@new.test", "pw-2", null, "Bo", "Kim");
        // A captcha token the server does not accept yields 400 and creates nothing, so the next
        // call can still create the account.
        assertEquals(400, services.authRepository.createAccount(newUser, "New Co", "no-captcha").blockingFirst().code());
        assertTrue(services.authRepository.createAccount(newUser, "New Co", passCaptcha()).blockingFirst().isSuccessful());
        // The same email a second time gives 409 even with a fresh valid captcha token.
        assertEquals(409, services.authRepository.createAccount(newUser, "New Co", passCaptcha()).blockingFirst().code());

        services.signIn("bo@new.test", "pw-2");
        // The company is looked up among the included resources by its type; findFirst().get()
        // throws if none came back.
        Data company = services.alertService.fetchUser().blockingFirst().getIncluded().stream()
                .filter(d -> d.getType().equals("company")).findFirst().get();
        assertEquals("New Co", company.getAttributes().get("name"));
    }

    /** The browser's part of sign-up: the reCAPTCHA page's link back into the app carries the token. */
    private static String passCaptcha() throws Exception {
        // The page is fetched from the server whose base URL the "flappy.server" system property
        // holds, as a browser would load it.
        HttpUrl page = HttpUrl.get(System.getProperty("flappy.server")).resolve("/flappy/recaptcha/");
        String html = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute().body().string();
        // With (?s) the greedy pattern spans line breaks and keeps the value of the last href on
        // the page; a page with no href is left whole and fails the check below.
        Uri back = Uri.parse(html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"));
        assertTrue(OktaHelper.INSTANCE.isRecaptchaCallback(back));
        return OktaHelper.INSTANCE.getRecaptchaToken(back);
    }

    @Test
    public void oktaSignInGivesAZuulTokenLinkedToTheOktaToken() throws Exception {
        // Only the challenge derived from this verifier goes into the authorize URI; the verifier
        // itself is sent later with the id token so the server can match the two.
        String verifier = OktaHelper.INSTANCE.generateCodeVerifier();
        Uri authorize = services.oktaService.buildAuthorizeUri(OktaHelper.INSTANCE.generateCodeChallenge(verifier), "state-7");
        // the browser's part: the sign-in form sent to the stand-in, which redirects back to the app
        HttpUrl server = HttpUrl.get(System.getProperty("flappy.server"));
        // The authorize URI's scheme, host and port are swapped for the test server's, and the
        // username and password are added as query parameters in place of a filled-in form.
        HttpUrl url = HttpUrl.get(authorize.toString()).newBuilder().scheme("http").host(server.host()).port(server.port())
                .addQueryParameter("username", "ann@acme.test").addQueryParameter("password", "secret-1").build();
        // Redirects are not followed, so the Location header holding the app's callback URI can be
        // read directly.
        Response redirect = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(url).build()).execute();
        Uri back = Uri.parse(redirect.header("Location"));
        assertTrue(OktaHelper.INSTANCE.isOktaResponse(back));
        // getAccessToken returns the state given to buildAuthorizeUri, so the callback has to
        // carry "state-7" back unchanged.
        assertEquals("state-7", OktaHelper.INSTANCE.getAccessToken(back));

        AuthToken token = (AuthToken) services.sessionRepository.loginWithOkta("ann@acme.test", OktaHelper.INSTANCE.getIdToken(back), verifier).blockingFirst();
        assertEquals("Zuul", token.getSource());
        // The issued token nests the identity provider's token as its sub-token, whose source is
        // checked next.
        assertNotNull(token.getSubToken());
        assertEquals("Okta", token.getSubToken().getSource());
    }
}
