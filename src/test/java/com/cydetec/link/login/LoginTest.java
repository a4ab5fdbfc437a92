/*
 * Tests the launcher, the login screen, the forgot-password flow and the stored login state in
 * Robolectric against a MockWebServer. The dispatcher answers from answers by full request path,
 * query included, and returns 404 for anything unregistered. It logs the path and body of
 * initialize and login requests into passport in the order they arrive. Tests fill answers and act
 * on the real screens. They then pump the main looper with awaitPassport or awaitMain until the
 * network results are handled. Only after that do they check toasts, dialogs, view visibility and
 * the logged request forms.
 */
package com.cydetec.link.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.httpservice.HttpService;
import com.cydetec.link.login.activity.ForgetPasswordActivity;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The launcher, the login screen and the stored login state, with the passport answers from a
 * MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** Answers by path; other paths (analytics...) get 404. */
    private final Map<String, String> answers = new HashMap<>();
    /** The login requests (init, login), with their bodies, in order. */
    private final List<String> passport = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, which is why the mobile lookup answer is
                // keyed with ?usercode=agent01.
                String path = request.getPath();
                // Only these two calls are logged, so passport.get(0) and get(1) are the init
                // request and then the login request.
                if (path.startsWith("/passport/initialize") || path.startsWith("/passport/loginv2")) {
                    synchronized (passport) {
                        // readUtf8 consumes the body, so it is read just once, here, for the log.
                        passport.add(path + " " + request.getBody().readUtf8());
                    }
                }
                String body = answers.get(path);
                // Unregistered paths get 404; registered answers carry a JSON content type.
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    private Activity launch() throws ClassNotFoundException {
        // The manifest's launcher intent names the splash class, which is loaded by name and built
        // with that intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(splash, launcher).setup().get();
    }

    /** passport/initialize.json: a ticket and a fresh RSA public key. */
    private void answerInit() throws Exception {
        // A real 1024-bit key pair is generated on each call, and only its public half is served,
        // as the Base64 of its X.509 encoding.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        // Ticket LT-1 is later expected as loginTicketId in the login form.
        answers.put("/passport/initialize.json", "{\"errno\":0,\"data\":{\"success\":true,\"loginTicketId\":\"LT-1\","
                + "\"publicKey\":{\"key\":\"" + publicKey + "\",\"version\":\"v1\"}}}");
    }

    /**
     * Builds a fresh login screen, types both fields and clicks login; the screen is returned so
     * tests can check its views.
     */
    private UserLoginActivity loginAs(String user, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Runs the main looper until n login requests were answered and handled. */
    private void awaitPassport(int n) throws InterruptedException {
        // First phase: pumps the looper every 10 ms until n requests are logged or 5 s pass; with
        // n of 0 it ends at once.
        long end = System.currentTimeMillis() + 5000;
        while (passport.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A request is logged when it arrives, before its answer is handled, so about 200 ms of
        // further rounds always run to let the response be parsed and its UI updates happen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void launcherWithoutLoginOpensTheLoginScreen() throws Exception {
        // Login state is read through the router's method route and must be false on a clean
        // store.
        assertEquals(Boolean.FALSE, Router.create("lianjialink://login/method/isLogin").call());
        Activity splash = launch();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAgentWithoutConfigsIsNoSessionAndTheTokenIsKeptEncrypted() throws Exception {
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "1000";
        SpInfoUtils.setAgentInfoVo(app, agent);
        // The configs of a login are part of the stored state; without them the session is void.
        assertFalse(SpInfoUtils.isLogin());
        launch();
        // With only an agent stored, launching still leads to the login screen.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SpInfoUtils.setToken("TOKEN-42");
        // The value stored under encToken differs from the token, while getToken still returns the
        // original.
        assertNotEquals("TOKEN-42", SPManager.getInstance().getString("encToken", null));
        assertEquals("TOKEN-42", SpInfoUtils.getToken());
    }

    @Test
    public void secondFactorFillsTheCodeTheServerSent() throws Exception {
        answerInit();
        // needCode 1 asks for a second factor; the served message and code 246810 are expected in
        // a toast and in the code field.
        answers.put("/passport/loginv2.json", "{\"errno\":0,\"data\":{\"needCode\":1,\"smsMsg\":{\"sendMessage\":\"Code sent\","
                + "\"securityCode\":\"246810\"}}}");

        assertTrue(Router.create("lianjialink://login/login").navigate(app));
        // The route only records the start, so the screen is built from the intent it started.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("agent01");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret99");
        login.findViewById(R.id.tv_login).performClick();
        // Two requests: initialize and then loginv2.
        awaitPassport(2);

        assertTrue(passport.get(0), passport.get(0).startsWith("/passport/initialize.json"));
        String form = passport.get(1);
        // The login body is form-encoded, so fields are checked as key=value pairs.
        assertTrue(form, form.startsWith("/passport/loginv2.json") && form.contains("userCode=agent01") && form.contains("loginTicketId=LT-1"));
        // The password goes RSA-encrypted, never as typed.
        assertFalse(form.contains("secret99"));
        assertEquals("Code sent", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify_code).getVisibility());
        assertEquals("246810", ((EditText) login.findViewById(R.id.et_verify_code)).getText().toString());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        // An empty account name only produces a local toast.
        loginAs("", "secret99");
        // Without an account nothing is sent.
        awaitPassport(0);
        assertTrue(passport.isEmpty());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        answerInit();
        // A non-zero errno with an error message; the refusal must show as a dialog and leave the
        // code section hidden.
        answers.put("/passport/loginv2.json", "{\"errno\":91003,\"error\":\"Account locked\"}");
        UserLoginActivity login = loginAs("agent01", "secret99");
        awaitPassport(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.ll_verify_code).getVisibility());
    }

    @Test
    public void forgetPasswordOffersTheSmsCodeAgainWhenSendingItFailed() throws Exception {
        answers.put("/passport/password/mobile.json?usercode=agent01", "{\"errno\":0,\"data\":{\"mobile\":\"138****0000\"}}");
        answers.put("/passport/password/initialize.json", "{\"errno\":0,\"data\":{\"success\":true,\"passwordTicketId\":\"PT-1\","
                + "\"publicKey\":{\"key\":\"K\",\"version\":\"v1\"}}}");
        answers.put("/passport/password/resetpwd.json", "{\"errno\":0,\"data\":{}}");
        // The captcha call fails with errno 500 and the message Busy; that message must appear as
        // a toast while the SMS button stays enabled for another try.
        answers.put("/passport/login/captcha.json", "{\"errno\":500,\"error\":\"Busy\"}");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The forgot-password screen is built from the intent the login screen started.
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forget.findViewById(R.id.et_system_number)).setText("agent01");
        // Step one looks up the account's mobile; awaitMain below waits for step two's layout to
        // become visible.
        forget.findViewById(R.id.tv_next_step_1).performClick();
        View step2 = forget.findViewById(R.id.lib_id_confirmation_layout);
        View sms = forget.findViewById(R.id.tv_get_sms_verify_code);
        awaitMain(() -> step2.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, step2.getVisibility());
        sms.performClick();
        awaitMain(() -> "Busy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Busy", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isEnabled());
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    private static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 10 ms sleep, about 5 s; unlike awaitPassport it
        // stops as soon as the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
