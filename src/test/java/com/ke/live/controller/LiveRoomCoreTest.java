/*
 * Robolectric tests of the live room core, with HttpService pointed at a local MockWebServer and
 * the live network layer given a token, before each test builds an IMController for room 4711 and
 * user u1. Network tests enqueue a canned reply, start a request, then spin the main looper
 * through idleUntil until a callback sets a done flag. IM tests send JSON text as another user and
 * log back in as u1 so the room's listener reads it. Further tests cover permission parsing, a
 * board listener that removes itself during a callback, and a CDN stream switch.
 */
package com.ke.live.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.controller.api.IMApi;
import com.ke.live.controller.board.BoardController;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.ForbiddenState;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.live.controller.permission.OnLoadUserPermissionResult;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.UserPermissionManager;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.board.BoardParam;
import com.ke.live.framework.core.board.SimpleBoardStatus;
import com.ke.live.framework.core.video.player.LivePlayerController;
import com.cydetec.httpservice.HttpService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.LocalStreams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The live rooms' core (com.ke.live.controller): the room's IM messages reach its listeners as
 * typed callbacks, and the live API's envelope decides success or failure of every request.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomCoreTest {
    /**
     * Used as the numeric roomId in params and, as a string, as the IM group id and the permission
     * and listener key.
     */
    private static final int ROOM = 4711;
    /**
     * Callback for logins whose outcome the tests do not check.
     */
    private static final TIMCallBack NO_OP = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };
    private final MockWebServer server = new MockWebServer();
    /**
     * Built anew before each test and released after it.
     */
    private IMController controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Requests made through HttpService go to the local server, so each test decides the reply
        // by enqueueing it before the call.
        HttpService.setBaseUrl(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        LiveInitializer.getInstance().init(app, "ch", "bc", "secret", false);
        // The second value is what the envelope test later finds in the userToken header.
        LiveServiceGeneratorManager.getInstance().setToken("key", "token", "u1", String.valueOf(ROOM));
        LiveCoreParams params = new LiveCoreParams();
        params.userId = "u1";
        params.roomId = ROOM;
        params.nickName = "Anna";
        controller = new IMController(app, params);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including one that already called onRelease, so a second release
        // must not throw.
        controller.onRelease();
        // Clears the base URL so the next setUp starts with no server set.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Polls for up to 5000 ms. Each pass runs queued main-looper work, then sleeps 10 ms so
     * network threads can post their answer. A one-element array serves as the flag because
     * anonymous callbacks can only capture effectively final locals.
     */
    private static void idleUntil(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("answer reached", done[0]);
    }

    /** A message that another member ("u2") sends into a group. */
    private static void sendAs(String user, String group, String json) {
        // Each send logs in as the sender, which is why callers log back in as u1 before reading.
        TIMManager.getInstance().login(user, "sig", NO_OP);
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(json);
        message.addElement(elem);
        // Joins the group before sending into its conversation; the results of the join and the
        // send are not checked.
        TIMGroupManager.getInstance().applyJoinGroup(group, "", null);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).sendMessage(message, null);
    }

    @Test
    public void roomMessagesReachTheRoomsListenerAsTypedCallbacks() {
        RoomConfig config = new RoomConfig();
        config.imInfo = new RoomConfig.IMInfoBean();
        config.imInfo.sdkAppId = 1400;
        config.imInfo.userSig = "sig";
        // Gives the controller the room's IM settings, as a fetched room config would, before any
        // listener is added or message sent.
        controller.onFetchRoomConfigSuccess(config);
        final List<String> heard = new ArrayList<>();
        controller.addMessageListener(new SimpleMessageImpl() {
            @Override
            public void onMsgEnterRoom(ReceiveMessage msg, Message.ControlContent content, EnterRoom enterRoom) {
                heard.add("enter " + msg.fromUserId + " " + enterRoom.onlineUserCount);
            }

            @Override
            public void onMsgText(ReceiveMessage msg, Message.TextContent content) {
                heard.add("text " + content.text);
            }
        });
        // One envelope with two payload items: a control item whose command is enterRoom and whose
        // ext is itself a JSON string holding onlineUserCount 7, and a text item. Each item should
        // turn into one typed callback.
        String json = "{\"roomId\":" + ROOM + ",\"fromUserId\":\"u2\",\"payload\":["
                + "{\"msgType\":\"control\",\"content\":{\"command\":\"enterRoom\",\"ext\":\"{\\\"onlineUserCount\\\":7}\"}},"
                + "{\"msgType\":\"text\",\"content\":{\"text\":\"hello\"}}]}";
        sendAs("u2", String.valueOf(ROOM), json);
        // The body still says roomId 4711, so only the group tells this copy apart from the first.
        sendAs("u2", "9999", json);                    // another room: not for this listener
        TIMManager.getInstance().login("u1", "sig", NO_OP); // the user of the room reads them
        shadowOf(Looper.getMainLooper()).idle();

        // Two callbacks, not four: the copy in group 9999 was dropped, and the order follows the
        // payload array.
        assertEquals(2, heard.size());
        assertEquals("enter u2 7", heard.get(0));
        assertEquals("text hello", heard.get(1));

        controller.onRelease();                        // no more messages after the room is left
        sendAs("u2", String.valueOf(ROOM), json);
        TIMManager.getInstance().login("u1", "sig", NO_OP);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is unchanged, so the third send reached no listener after the release.
        assertEquals(2, heard.size());
    }

    /**
     * Enqueues one reply, calls getForbiddenState and waits for either callback. It returns the
     * data, error code and error message in that order, with unused slots left null.
     */
    private Object[] forbiddenState(MockResponse answer) throws Exception {
        server.enqueue(answer);
        final boolean[] done = {false};
        final Object[] out = new Object[3];
        controller.getForbiddenState(new OnCommonCallback<ForbiddenState>() {
            @Override
            public void onSuccess(ForbiddenState data) {
                out[0] = data;
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                out[1] = code;
                out[2] = msg;
                done[0] = true;
            }
        });
        idleUntil(done);
        return out;
    }

    @Test
    public void theEnvelopeDecidesSuccessOrError() throws Exception {
        // errno 0 counts as success, and data is parsed into ForbiddenState.
        Object[] ok = forbiddenState(new MockResponse().setBody("{\"errno\":0,\"data\":{\"forbiddenState\":1}}"));
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // roomId and userId from the params go into the query string, and the token into the
        // userToken header.
        assertEquals("/room/user/state?roomId=" + ROOM + "&userId=u1", request.getPath());
        assertEquals("token", request.getHeader("userToken"));
        assertEquals(1, ((ForbiddenState) ok[0]).forbiddenState);

        // A nonzero errno goes to onError with that errno and the error field as given, and
        // onSuccess is not called.
        Object[] refused = forbiddenState(new MockResponse().setBody("{\"errno\":30001,\"error\":\"不在房间\"}"));
        assertNull(refused[0]);
        assertEquals(30001, refused[1]);
        assertEquals("不在房间", refused[2]);

        // A 500 with no body carries no envelope, so the failure falls back to code -1 and the
        // message "unknow".
        Object[] broken = forbiddenState(new MockResponse().setResponseCode(500));
        assertEquals(-1, broken[1]);
        assertEquals("unknow", broken[2]);
    }

    @Test
    public void anUploadServiceLeavesItsInterceptorOffOrdinaryRequests() throws Exception {
        final List<String> intercepted = new ArrayList<>();
        // Creating a progress service with its own interceptor must leave other requests
        // untouched: the forbidden-state call below must not pass through it.
        LiveServiceGenerator.createProgressService(IMApi.class, chain -> {
            intercepted.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        });
        Object[] ok = forbiddenState(new MockResponse().setBody("{\"errno\":0,\"data\":{\"forbiddenState\":1}}"));
        assertEquals(1, ((ForbiddenState) ok[0]).forbiddenState);
        // An empty list prints as "[]", meaning the interceptor recorded no request path.
        assertEquals("[]", intercepted.toString());
    }

    @Test
    public void permissionsFollowTheOperatesTheServerGrants() throws Exception {
        // The server grants two operates, and only the first carries ext, itself a JSON string.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"operateList\":["
                + "{\"operateId\":\"PUSH_VIDEO_STREAM\",\"ext\":\"{\\\"defaultState\\\":1}\"},"
                + "{\"operateId\":\"FORBID_USER\"}]}}"));
        final boolean[] done = {false};
        final UserPermission[] loaded = new UserPermission[1];
        // Registered under the room key before loading, so it is in place when the answer arrives.
        UserPermissionManager.getInstance().registerLoadPermissionResult(String.valueOf(ROOM), new OnLoadUserPermissionResult() {
            @Override
            public void onSuccess(UserPermission userPermission) {
                loaded[0] = userPermission;
                done[0] = true;
            }

            @Override
            public void onError(int code) {
                // An error also ends the wait; the assertNotNull below then reports it.
                done[0] = true;
            }
        });
        UserPermissionManager.getInstance().loadUserPermission(String.valueOf(ROOM), "u1");
        idleUntil(done);

        UserPermission permission = loaded[0];
        assertNotNull(permission);
        // Each permission check follows the granted list: video push and forbid are present, while
        // voice push and start-live are absent.
        assertTrue(permission.hasPushVideoPermission());
        assertTrue(permission.hasForbidPermission());
        assertFalse(permission.hasPushVoicePermission());
        assertFalse(permission.hasStartLivePermission());
        // ext comes back as the raw string, not parsed, and an operateId that was not granted
        // gives null.
        assertEquals("{\"defaultState\":1}", permission.getOperateByOperateId("PUSH_VIDEO_STREAM").ext);
        assertNull(permission.getOperateByOperateId("REMOVE_USER"));
    }

    @Test
    public void everyBoardListenerHearsTheBoardReadyWhenOneLeavesOnIt() {
        LiveCoreParams params = new LiveCoreParams();
        params.userId = "u1";
        params.roomId = ROOM;
        // This BoardController comes from the controller package and takes the room params, unlike
        // the board module's one.
        BoardController board = new BoardController(RuntimeEnvironment.getApplication(), params);
        RoomConfig config = new RoomConfig();
        config.whiteBoardInfo = new RoomConfig.WhiteBoardInfo();
        config.whiteBoardStatus = 1;
        // The room config is given before any listener registers or init runs.
        board.onFetchRoomConfigSuccess(config);
        final String room = String.valueOf(ROOM);
        final List<String> heard = new ArrayList<>();
        // The first listener is done once the board is ready and leaves; the second still hears it.
        BoardController.registerBoardListener(room, new SimpleBoardStatus() {
            @Override
            public void onBoardInit() {
                // Removes itself from the room's listeners while onBoardInit is being delivered;
                // delivery must still reach the second listener without failing.
                BoardController.unregisterBoardListener(room, this);
            }
        });
        BoardController.registerBoardListener(room, new SimpleBoardStatus() {
            @Override
            public void onBoardInit() {
                heard.add("init");
            }
        });
        BoardParam param = new BoardParam();
        param.assembleAuthParam();
        board.init(param);
        shadowOf(Looper.getMainLooper()).idle();
        // Called with only the room key after the board is ready; the count below stays at one
        // through this call and the release.
        BoardController.registerBoradListener(room);
        board.onRelease();

        // One "init" shows the second listener got the event exactly once, although the first
        // removed itself partway through delivery.
        assertEquals(1, heard.size());
    }

    @Test
    public void aSwitchedCdnStreamStopsThePlayerOfTheStreamBefore() throws Exception {
        // Publishes both stream names so players for the s1 and s2 URLs have something to play.
        LocalStreams.publish("s1");
        LocalStreams.publish("s2");
        // Replies are used in request order: first the room config with anchor 7 and an flv URL
        // for s1, then an empty permission list.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"anchorInfo\":{\"anchorId\":7},"
                + "\"videoInfo\":{\"bypassStatus\":1,\"cdnMap\":{\"flv\":\"http://cdn/live/s1.flv\"}}}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"operateList\":[]}}"));
        VideoCoreParams params = new VideoCoreParams();
        params.userId = "u1";
        params.roomId = ROOM;
        params.userRole = LiveCoreParams.ROLE_AUDIENCE;
        // The third argument answers null for any user id.
        LiveController live = new LiveController(RuntimeEnvironment.getApplication(), params, userId -> null);
        final boolean[] cdn = {false};
        SimpleLiveNodeImpl node = new SimpleLiveNodeImpl() {
            @Override
            public void onCDNBefore() {
                cdn[0] = true;
            }
        };
        LiveController.registerLiveNodeListener(String.valueOf(ROOM), node);
        live.requestEnterRoom();
        idleUntil(cdn);                                // config, permission, then the room's CDN stream
        // Kept for comparison after the switch, which must install a new player rather than reuse
        // this one.
        LivePlayerController first = live.getLivePlayer();
        assertTrue(first.isPlaying());

        TIMMessage cut = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // A cdnCut control from user 7, the anchor id in the room config, whose ext names the s2
        // URL.
        elem.setText("{\"roomId\":" + ROOM + ",\"fromUserId\":\"7\",\"payload\":[{\"msgType\":\"control\","
                + "\"content\":{\"command\":\"cdnCut\",\"ext\":\"{\\\"cdnMap\\\":{\\\"flv\\\":\\\"http://cdn/live/s2.flv\\\"}}\"}}]}");
        cut.addElement(elem);
        // Dispatched straight to the message manager for the room with no idle after it, so the
        // switch must be done when dispatch returns.
        MessageManager.getInstance().dispatch(String.valueOf(ROOM), Collections.singletonList(cut));
        assertTrue(live.getLivePlayer() != first && live.getLivePlayer().isPlaying());
        assertFalse(first.isPlaying());                // one stream plays, not both

        // Unregisters the node, releases the controller and unpublishes both streams so later
        // tests start without them.
        LiveController.unregisterLiveNodeListener(String.valueOf(ROOM), node);
        live.onRelease();
        LocalStreams.unpublish("s1");
        LocalStreams.unpublish("s2");
    }
}
