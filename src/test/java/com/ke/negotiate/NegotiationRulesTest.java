/*
 * Robolectric tests that check screen-share ownership, the screen-record start and stop requests,
 * how a failed screen capture is reported, and how an enter-room answer is parsed. Each test runs
 * after setUp has started a MockWebServer, pointed HttpService at it and initialised the live and
 * negotiation layers. Network answers are queued on the server and served in order. Asynchronous
 * results are awaited by sleeping and idling the main looper, so callbacks posted to the main
 * thread can run.
 */
package com.ke.negotiate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.ke.base.callback.LiveServiceAsyncCallback;
import com.ke.base.helper.LiveServiceInterfaceHelper;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.video.core.TRTCCloudManager;
import com.ke.live.video.core.VideoRoomInitLstener;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.VideoRoomManagerListener;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.live.video.sharescreen.ShareScreenManager;
import com.cydetec.httpservice.HttpService;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Rules the negotiation rooms rest on: who shares the screen, how a screen record starts and
 * stops, and what happens when the screen cannot be captured.
 */
@RunWith(RobolectricTestRunner.class)
public class NegotiationRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each enqueue answers the next request that reaches this server, in order. Tests that make a
     * request must queue a response first.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // All HttpService requests go to the server's root URL until tearDown resets it to null.
        HttpService.setBaseUrl(server.url("/").toString());
        LiveInitializer.getInstance().init(app, null, null, null, false);
        NegotiationInitializer.init(app, false);
    }

    @After
    public void tearDown() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void onlyTheSharerItselfEndsAScreenShare() {
        ShareScreenManager manager = ShareScreenManager.getInstance();
        // Nobody shares yet, so turning off "a" leaves the sharer id as the empty string.
        manager.setSharingUserId("a", false);
        assertEquals("", manager.getSharingUserId());
        assertFalse(manager.hasUserSharing());

        manager.setSharingUserId("a", true);
        // "b" is not the sharer, so turning it off leaves "a" sharing. Only the current sharer's
        // own false ends the share.
        manager.setSharingUserId("b", false);
        assertTrue(manager.getUserIdSharingStatus("a"));
        assertFalse(manager.getUserIdSharingStatus("b"));
        // Starting a share records a positive timestamp for the last share.
        assertTrue(manager.getmLastSharingTime() > 0);

        manager.setSharingUserId("a", false);
        assertFalse(manager.hasUserSharing());
    }

    /**
     * Collects one callback's result. A failure counts as seen only once errorMessage is non-null,
     * and waitFor relies on that.
     */
    private static class Outcome implements LiveServiceAsyncCallback {
        boolean success;
        int errorCode;
        String errorMessage;

        @Override
        public void onSuccess(Object data) {
            success = true;
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds in total. It idles the main
     * looper on each round so posted callbacks are delivered. A failure with a null message, or a
     * timeout, just returns, and the caller's asserts then fail.
     */
    private static void waitFor(Outcome outcome) throws InterruptedException {
        for (int i = 0; i < 100 && !outcome.success && outcome.errorMessage == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aScreenRecordStartsOnlyWhenTheRoomAcceptsIt() throws Exception {
        // Room 31 and user "u1" are sent in the request body as roomId=31&userId=u1.
        LiveServiceInterfaceHelper.init(31, "u1");
        // A non-zero errno makes the call fail with that errno and error text, and the record flag
        // stays false.
        server.enqueue(new MockResponse().setBody("{\"errno\":500,\"error\":\"录屏未开通\",\"data\":null}"));
        Outcome refused = new Outcome();
        LiveServiceInterfaceHelper.startScreenRecord(refused);
        waitFor(refused);
        assertEquals(500, refused.errorCode);
        assertEquals("录屏未开通", refused.errorMessage);
        assertFalse(LiveServiceInterfaceHelper.isStartRecord);

        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":null}"));
        Outcome accepted = new Outcome();
        LiveServiceInterfaceHelper.startScreenRecord(accepted);
        waitFor(accepted);
        assertTrue(accepted.success);
        assertTrue(LiveServiceInterfaceHelper.isStartRecord);
        // The first recorded request is the refused one and is dropped. The second is the accepted
        // start, whose body carries recordStatus=1.
        server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest start = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/trade/live/screenRecord", start.getPath());
        assertTrue(start.getBody().readUtf8().contains("roomId=31&userId=u1&recordStatus=1"));

        // Stopping counts at once, even before (or without) the room's answer.
        LiveServiceInterfaceHelper.stopScreenRecord(new Outcome());
        assertFalse(LiveServiceInterfaceHelper.isStartRecord);
    }

    @Test
    public void aScreenThatCannotBeCapturedIsReportedWithoutLeavingTheRoom() {
        List<String> events = new ArrayList<>();
        // Records the name of every listener method called, so the test can check that exactly one
        // event fired.
        VideoRoomManagerListener listener = (VideoRoomManagerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{VideoRoomManagerListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        VideoRoomManager.getInstance().registerVideoRoomManagerListener(listener);
        // App id 1, user "u1", signature "sig", room 31.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(1, "u1", "sig", 31, "", "");
        TRTCCloudManager manager = new TRTCCloudManager(app, TRTCCloud.sharedInstance(app), params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // The inner listener is bound to the VideoRoomManager singleton, so capture callbacks
        // reach the listeners registered on it.
        manager.setTRTCListener(VideoRoomManager.getInstance().new VideoTRTCDigListener());
        manager.startScreenCapture(new TRTCCloudDef.TRTCVideoEncParam(), new TRTCCloudDef.TRTCScreenShareParams());
        // Idling runs the posted callbacks. A single onScreenCaptureFailed event means no other
        // listener method, such as a room exit, was called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("onScreenCaptureFailed", events.get(0));
        manager.destroy();
    }

    @Test
    public void anEnterRoomAnswerWithoutVideoInfoStillReachesTheRoom() throws Exception {
        VideoRoomManager manager = VideoRoomManager.getInstance();
        // A one-element array lets the anonymous listener hand the loaded bean back to the test.
        final VideoRoomConfigBean[] loaded = new VideoRoomConfigBean[1];
        // These listeners do nothing. Only the init listener below records anything.
        manager.registerTokenOutDateListener(() -> { });
        manager.registerCloudVideViewListener((userId, streamType) -> null);
        manager.registerVideoRoomManagerListener((VideoRoomManagerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{VideoRoomManagerListener.class}, (proxy, method, args) -> null));
        manager.registerVideRoomInitListener(new VideoRoomInitLstener() {
            @Override
            public void onInitSuccess(VideoRoomConfigBean bean) {
                loaded[0] = bean;
            }

            @Override
            public void onInitFailed(int errorCode, String message, Throwable throwable) {
            }

            @Override
            public void onInitError(Throwable throwable) {
            }
        });
        manager.init(app, "u1", 31);
        // The token is set before the service generator is initialised, matching the order the
        // room's token answer uses.
        LiveServiceGeneratorManager.getInstance().setToken("key", "token", "u1");  // as the room's token answer does
        LiveServiceGeneratorManager.getInstance().init(app, false);
        // The answer's data holds only userId and userPermission and no video fields. The bean
        // must still be delivered with userId "u1".
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"userId\":\"u1\",\"userPermission\":2}}"));
        manager.requestEnterRoomConfig("u1", 31, 2, new HashMap<>());
        // Same two-second polling as waitFor, but it ends when the init listener stores a bean.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded[0]);
        assertEquals("u1", loaded[0].userId);
    }
}
