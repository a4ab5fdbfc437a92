/*
 * Drives the program's RequestAPI end to end: ServiceGenerator builds the service, the HttpCall is
 * enqueued with a LinkCallbackAdapter, and a MockWebServer set as the base URL before each test
 * answers with scripted responses. The call helper copies what the callback receives into an
 * Outcome and pumps the main looper until it arrives. Each test then asserts on the recorded
 * request, the callback path taken and the toast shown. After each test the base URL is cleared
 * before the server stops.
 */
package com.cydetec.lib.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.web.jsapi.api.RequestAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/**
 * A real API of the program (RequestAPI) called through ServiceGenerator and the HttpCall adapter
 * against a MockWebServer that the base URL setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGeneratorTest {
    /**
     * Each test instance gets its own server. Its URL is only read after start(), which is why the
     * base URL is set in startServer.
     */
    private final MockWebServer server = new MockWebServer();

    /** What reached the callback. */
    private static class Outcome {
        /**
         * Set last in onResponse, so the wait loop stops only after the other fields have been
         * copied.
         */
        boolean done;
        boolean onErrorCalled;
        boolean dataCorrect;
        Result<Map<String, Object>> entity;
        Response<?> response;
        Throwable throwable;
    }

    @Before
    public void startServer() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Clearing the setting keeps later code from sending requests to a server that has been
        // shut down.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    private Outcome call() throws InterruptedException {
        final Outcome outcome = new Outcome();
        HttpCall<Result<Map<String, Object>>> call = ServiceGenerator.createService(RequestAPI.class)
                .getH5LoginSt("dev-1", "tgt-1", "svc");
        call.enqueue(new LinkCallbackAdapter<Result<Map<String, Object>>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onError(Throwable t, HttpCall<?> c) {
                outcome.onErrorCalled = true;
            }

            @Override
            public void onResponse(Result<Map<String, Object>> entity, Response<?> response, Throwable t) {
                // The adapter's own handling runs first, so its dataCorrect flag is settled before
                // it is copied.
                super.onResponse(entity, response, t);
                outcome.dataCorrect = dataCorrect;
                outcome.entity = entity;
                outcome.response = response;
                outcome.throwable = t;
                outcome.done = true;
            }
        });
        // The answer is handed to the main thread; run it until the callback has come.
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds. Each pass runs the tasks queued on the main looper, then
        // sleeps 10 ms so the network thread can deliver. If time runs out, the assertion below
        // fails instead of the test hanging.
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("callback reached", outcome.done);
        return outcome;
    }

    @Test
    public void successReachesTheCallbackWithTheData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":{\"st\":\"ST-42\"}}"));

        Outcome outcome = call();

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/passport/getst.json", request.getPath());
        // The form-encoded POST body should carry the device id passed in call().
        assertTrue(request.getBody().readUtf8().contains("devId=dev-1"));
        assertTrue(outcome.dataCorrect);
        assertFalse(outcome.onErrorCalled);
        assertEquals("ST-42", outcome.entity.data.get("st"));
        // On success the callback receives only the parsed entity and no raw Response.
        assertNull(outcome.response);
    }

    @Test
    public void serverErrorReachesOnErrorAndShowsTheFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));

        Outcome outcome = call();

        // An HTTP 500 reaches onError and also onResponse, with the raw response but no entity or
        // throwable. A generic failure toast is shown.
        assertTrue(outcome.onErrorCalled);
        assertFalse(outcome.dataCorrect);
        assertNull(outcome.entity);
        assertNull(outcome.throwable);
        assertNotNull(outcome.response);
        assertEquals(500, outcome.response.code());
        assertEquals("获取数据失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonzeroErrnoIsNotCorrectAndShowsTheServersMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":20001,\"error\":\" 登录已过期 \",\"data\":null}"));

        Outcome outcome = call();

        assertFalse(outcome.dataCorrect);
        assertFalse(outcome.onErrorCalled);
        assertEquals(20001, outcome.entity.errno);
        // A nonzero errno does not reach onError. The server's message, with its surrounding
        // spaces trimmed, becomes the toast.
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostsNamedInTheCodeAreMovedOntoTheSetting() {
        // The host written into the url is replaced by the mock server's base url, and the path
        // and query are kept.
        String local = HttpService.localize("http://mock.service.example/upload/a.json?x=1");
        assertEquals(server.url("/upload/a.json?x=1").toString(), local);
    }
}
