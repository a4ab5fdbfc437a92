/*
 * Opens the negotiation, trade and sale-house live rooms through their Router routes and drives
 * them as a user would. A local MockWebServer answers every API call; each test sets a Dispatcher
 * (or queues an answer) that picks the data by path and wraps it in an envelope with errno, error
 * and data fields. setUp points HttpService at that server and initialises the live and
 * negotiation modules before any room is built, and tearDown undoes the base url. Network answers
 * arrive on other threads, so the tests poll with waitFor, which also idles the main looper. IM
 * traffic from other members is imitated by logging in as them, sending into the room's group and
 * logging back.
 */
package com.ke.negotiate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.app.ProgramStart;
import com.ke.base.entity.ScreenStatusInfo;
import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.live.compose.dialog.SendMsgDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.negotiate.activity.CreateLiveRoomActivity;
import com.ke.negotiate.activity.EnterLiveRoomActivity;
import com.ke.negotiate.activity.LiveRoomActivity;
import com.ke.negotiate.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.negotiate.widgets.NegotiationWhiteTabHost;
import com.ke.attendees.activity.AttendeesActivity;
import com.ke.trade.activity.TradeLiveRoomActivity;
import com.ke.trade.floatingwindw.FloatingLiveWindow;
import com.cydetec.httpservice.HttpService;
import com.google.gson.Gson;
import com.cydetec.router2.Router;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The negotiation rooms' routes, opened through the Router as the Application registers them,
 * with the negotiation API answered by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class NegotiationRoomsTest {
    /**
     * The Robolectric application, shared by the initialisers, intents and permission grants
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and dispatcher.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every HttpService request now goes to the local server, so the paths the dispatchers
        // match on are relative to it.
        HttpService.setBaseUrl(server.url("/").toString());
        LiveInitializer.getInstance().init(app, null, null, null, false);
        NegotiationInitializer.init(app, false);
        // Camera and audio are granted up front, so the rooms' permission checks find them
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        // The base url is cleared before the server shuts, so no later test is left pointing at
        // the closed port.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Polls the condition up to 100 times, 20 ms apart, for about two seconds at most. It returns
     * quietly when time runs out, which is why callers assert the same condition again afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // The sleep gives the server and network threads time to answer. Idling then runs the
            // callbacks those answers posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Routes from a freshly set-up caller activity and returns the intent it started. Robolectric
     * only records the start, so the test builds the target activity itself.
     * getNextStartedActivity consumes the recorded intent.
     */
    private Intent routed(String url, String key, String value) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(Router.create(url).with(key, value).navigate(caller));
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * The confirm button of the dialog on top (the data-usage notice off Wi-Fi), when there is one.
     */
    public static void confirmDialogIfShown(FragmentActivity activity) {
        // Every fragment whose view holds the confirm id is clicked, each followed by an idle.
        // When no such dialog is up, nothing happens.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(com.ke.live.compose.R.id.tv_confirm) != null) {
                fragment.getView().findViewById(com.ke.live.compose.R.id.tv_confirm).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The room's pages answer the invited list that invited[0] holds at the time, and nothing else. */
    private void answerInvited(String[] invited) {
        // The dispatcher reads invited[0] on each request. Assigning a new value to that slot
        // therefore changes what the next refresh gets.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith is used because the recorded path includes the query string. Any
                // other path answers data null.
                String data = request.getPath().startsWith("/negotiation/room/invitedList") ? "{\"list\":" + invited[0] + "}" : "null";
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
    }

    /**
     * Wholly inside the window with a size: a user sees it and can press it.
     */
    private static boolean onScreen(View view) {
        // getGlobalVisibleRect gives the part of the view left after clipping by its parents and
        // the window. A 100×50 view with 10 px below the window's bottom gives a 100×40 rect, so
        // it fails.
        Rect rect = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(rect)
                && rect.width() == view.getWidth() && rect.height() == view.getHeight();
    }

    private static String dialogText(FragmentActivity activity, int id) {
        // Returns the text of the first fragment view holding a TextView with that id, or null
        // when none does. A null result simply never equals the expected text in the callers'
        // waitFor.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(id) instanceof TextView) {
                return ((TextView) fragment.getView().findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void enterLiveRouteEntersTheRoomAndOpensItWithTheChosenStates() throws Exception {
        // A copy-on-write list, because the dispatcher adds paths on the server's thread while the
        // test reads them on the main thread.
        java.util.List<String> paths = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                String data = "null";
                if (path.startsWith("/negotiation/room/enter")) {
                    // The enter answer: room 12, named 签约室, entered as u9 with permission 1.
                    data = "{\"roomId\":12,\"roomName\":\"签约室\",\"userId\":\"u9\",\"userPermission\":1}";
                } else if (path.startsWith("/negotiation/live/token")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"u9\"}";
                }
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        Intent intent = routed("lianjialive://negotiation/enterLive", "roomId", "12");
        assertEquals(EnterLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        EnterLiveRoomActivity activity = Robolectric.buildActivity(EnterLiveRoomActivity.class, intent).setup().get();
        // Turns video off before entering. The room intent below is expected to carry voice on and
        // video off.
        activity.findViewById(R.id.iv_video).performClick();
        assertEquals("视频已关闭", ((TextView) activity.findViewById(R.id.tv_video_tip)).getText().toString());

        activity.findViewById(R.id.btn_create_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialogIfShown(activity);
        // The enter request is asynchronous, so the test waits until the screen has started the
        // room.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The first request the server saw must be the enter call for room 12, with its id in the
        // query.
        assertTrue(paths.get(0).startsWith("/negotiation/room/enter?roomId=12"));
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(12, room.getIntExtra("roomId", 0));
        assertEquals("u9", room.getStringExtra("userId"));
        assertTrue(room.getBooleanExtra("permissioin_voice", false));
        assertFalse(room.getBooleanExtra("permissioin_video", true));

        // The room shows its name, loads the live token and enters the video room as the user.
        LiveRoomActivity liveRoom = Robolectric.buildActivity(LiveRoomActivity.class, room).setup().get();
        assertEquals("签约室", ((TextView) liveRoom.findViewById(R.id.tv_live_title)).getText().toString());
        // enterRoom comes after the token, so waiting for it covers both calls.
        waitFor(() -> paths.stream().anyMatch(p -> p.startsWith("/room/enterRoom")));
        // An exact match, so the token request carried no query string.
        assertTrue(paths.contains("/negotiation/live/token"));
        assertTrue(paths.contains("/room/enterRoom"));
        liveRoom.finish();
    }

    /**
     * Room 2001 entered as user 2001 through the enter route, the live API answering its two
     * members (the user, a broker, and customer 2002); a second member then joins the video room.
     * The room counts its members, gives the other one a window, and its 成员 label opens the
     * attendees screen that lists both.
     */
    @Test
    public void negotiationRoomCountsItsMembersAndListsThemOnItsAttendeesScreen() throws Exception {
        // A dispatcher that answers every call the room makes. The users list holds 2001 as broker
        // and 2002 as customer. The permission and invited lists are empty.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String data = "null";
                if (path.startsWith("/negotiation/room/enter")) {
                    data = "{\"roomId\":2001,\"roomName\":\"碧水湾交易谈判\",\"userId\":\"2001\",\"userPermission\":1}";
                } else if (path.startsWith("/negotiation/live/token")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"2001\"}";
                } else if (path.startsWith("/room/enterRoom")) {
                    data = "{\"userPermission\":1,\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},"
                            + "\"videoInfo\":{\"sdkAppId\":1400,\"roomId\":2001,\"userSig\":\"s\"}}";
                } else if (path.startsWith("/room/users")) {
                    // extInfo is itself a JSON string inside the JSON, hence the doubly escaped
                    // quotes.
                    data = "{\"list\":[{\"userId\":\"2001\",\"nickname\":\"王经纪\",\"extInfo\":\"{\\\"userType\\\":\\\"broker\\\"}\"},"
                            + "{\"userId\":\"2002\",\"nickname\":\"客户李四\",\"extInfo\":\"{\\\"userType\\\":\\\"customer\\\"}\"}]}";
                } else if (path.startsWith("/room/user/permission")) {
                    data = "{\"operateList\":[]}";
                } else if (path.startsWith("/negotiation/room/invitedList")) {
                    data = "{\"list\":[]}";
                }
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        EnterLiveRoomActivity enter = Robolectric.buildActivity(EnterLiveRoomActivity.class,
                routed("lianjialive://negotiation/enterLive", "roomId", "2001")).setup().get();
        enter.findViewById(R.id.btn_create_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialogIfShown(enter);
        waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
        TextView members = room.findViewById(R.id.tv_members);
        // The label only reads 成员(2) once the /room/users answer has been applied.
        waitFor(() -> "成员(2)".equals(members.getText().toString()));
        assertEquals("成员(2)", members.getText().toString());

        // A second TRTCCloud entering the same video room as user 2002 plays the customer joining.
        // The room's video layout should then hold an entity for 2002.
        TRTCCloud customer = new TRTCCloud();
        customer.enterRoom(new TRTCCloudDef.TRTCParams(1400, "2002", "s", 2001, "", ""), TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        FloatTRTCVideoLayoutManager windows = room.findViewById(R.id.live_video_view_layout);
        waitFor(() -> windows.findEntity("2002", 0) != null);
        assertNotNull(windows.findEntity("2002", 0));
        // The extra cloud leaves the room once the window has been checked.
        customer.exitRoom();

        members.performClick();
        // Clicking the members label starts the attendees screen. isBroker is expected because the
        // entering user, 2001, is the broker in the users answer.
        Intent attendees = shadowOf(room).getNextStartedActivity();
        assertEquals(AttendeesActivity.class.getName(), attendees.getComponent().getClassName());
        assertTrue(attendees.getBooleanExtra("isBroker", false));
        AttendeesActivity screen = Robolectric.buildActivity(AttendeesActivity.class, attendees).setup().get();
        TextView joinedTab = ((NegotiationWhiteTabHost) screen.findViewById(R.id.att_tabhost)).getItemView(0).findViewById(R.id.text);
        waitFor(() -> "已入会(2)".equals(joinedTab.getText().toString()));
        assertEquals("已入会(2)", joinedTab.getText().toString());
        // The first fragment's view is taken as the list of joined members.
        RecyclerView joined = (RecyclerView) screen.getSupportFragmentManager().getFragments().get(0).getView();
        // Idling lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, joined.getChildCount());
        // The user's own entry comes first and is marked (我); the customer follows under their
        // nickname.
        assertEquals("王经纪(我)", ((TextView) joined.getChildAt(0).findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("客户李四", ((TextView) joined.getChildAt(1).findViewById(R.id.tv_member_name)).getText().toString());
        room.finish();
    }

    @Test
    public void attendeesScreenWithoutARoomStaysOpenWhenTheInvitePageAnswers() {
        // No roomId extra is given, so the screen has no room when the invite page returns.
        AttendeesActivity screen = Robolectric.buildActivity(AttendeesActivity.class,
                new Intent(app, AttendeesActivity.class).putExtra("userId", "2001")).setup().get();
        screen.findViewById(R.id.tv_invite_member).performClick();
        // Feeds RESULT_OK back for the page the screen started, as if the invite page had
        // answered.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void invitedTabOfAScreenRecreatedByARotationEmptiesWhenNoOneIsLeftToInvite() throws Exception {
        // A one-slot array, so the dispatcher lambda can see later changes to the answer.
        String[] invited = {"[{\"userId\":\"3001\",\"userName\":\"业主张三\",\"userType\":2}]"};
        answerInvited(invited);
        // The room that opens this screen has signed the live requests.
        com.ke.live.network.service.LiveServiceGeneratorManager.getInstance().init(app, false);
        org.robolectric.android.controller.ActivityController<AttendeesActivity> controller = Robolectric.buildActivity(AttendeesActivity.class,
                new Intent(app, AttendeesActivity.class).putExtra("roomId", 2001).putExtra("userId", "2001").putExtra("permission", 1)).setup();
        // A rotation: the pager shows the fragments that it restored, and the screen's updates must reach those.
        controller.recreate();
        // After recreate the controller holds the new activity instance, so the screen is taken
        // only now.
        AttendeesActivity screen = controller.get();
        TextView invitedTab = ((NegotiationWhiteTabHost) screen.findViewById(R.id.att_tabhost)).getItemView(1).findViewById(R.id.text);
        // The second fragment is the invited list; the second tab holds its count.
        RecyclerView list = (RecyclerView) screen.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("邀请中(1)", invitedTab.getText().toString());

        // No one is left to invite: the next refresh answers an empty list.
        invited[0] = "[]";
        // Pressing invite and answering OK is what triggers the refresh that reads the new empty
        // list.
        screen.findViewById(R.id.tv_invite_member).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> "邀请中(0)".equals(invitedTab.getText().toString()));
        assertEquals("邀请中(0)", invitedTab.getText().toString());
        // Idling lets the list lay out again so the removed row no longer counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void enteringADissolvedRoomTellsSoAndStaysOnTheScreen() throws Exception {
        // With no dispatcher set, the first request takes this queued error envelope with a
        // non-zero errno.
        server.enqueue(new MockResponse().setBody("{\"errno\":2000001,\"error\":\"dissolved\",\"data\":null}"));
        EnterLiveRoomActivity activity = Robolectric.buildActivity(EnterLiveRoomActivity.class,
                routed("lianjialive://negotiation/enterLive", "roomId", "13")).setup().get();
        activity.findViewById(R.id.btn_create_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialogIfShown(activity);
        // Blocks up to five seconds for the request, proving the enter call was made.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        waitFor(() -> "会议室已解散，如有疑问请咨询邀请您的相关经纪人。".equals(dialogText(activity, com.ke.live.compose.R.id.tv_content)));
        assertEquals("会议室已解散，如有疑问请咨询邀请您的相关经纪人。", dialogText(activity, com.ke.live.compose.R.id.tv_content));
        // The screen stays put: no room activity was started.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void createLiveRouteCreatesTheNamedRoomAndOpensIt() throws Exception {
        // The queued answer to the create call: room 77 for user u1.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":{\"roomId\":77,\"userId\":\"u1\"}}"));
        Intent intent = routed("lianjialive://negotiation/createLive", "from", "test");
        assertEquals(CreateLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        CreateLiveRoomActivity activity = Robolectric.buildActivity(CreateLiveRoomActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_room_name)).setText("周五签约");
        activity.findViewById(R.id.btn_create_room).performClick();
        // The first request the server recorded must be the create call, without a query.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/negotiation/room/create", request.getPath());
        // The form body must carry the roomName field in its percent-encoded UTF-8 form.
        assertTrue(request.getBody().readUtf8().contains("roomName=%E5%91%A8%E4%BA%94%E7%AD%BE%E7%BA%A6"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(77, room.getIntExtra("roomId", 0));
        // The room receives the typed name as an extra, not from the server's answer.
        assertEquals("周五签约", room.getStringExtra("roomName"));
    }

    /** Opens the trade room through its route, the trade API answering its token, room and members. */
    private TradeLiveRoomActivity openTradeRoom() {
        // An enterRoom answer of null and no held members.
        return openTradeRoom("null", null);
    }

    /**
     * The same, with the given answer to /room/enterRoom; the members answer only once
     * membersHeld (when given) is counted down.
     */
    private TradeLiveRoomActivity openTradeRoom(String enterRoom, CountDownLatch membersHeld) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                String data = "null";
                // Holds the members answer on the server's thread for up to ten seconds, until the
                // test counts the latch down. The await's result is ignored, so after ten seconds
                // it answers anyway.
                if (path.startsWith("/trade/live/userList") && membersHeld != null) {
                    membersHeld.await(10, TimeUnit.SECONDS);
                }
                if (path.startsWith("/trade/live/getToken")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"u1\"}";
                } else if (path.startsWith("/trade/live/roomInfo")) {
                    // The room info has one top-right entry, keyed exit, and the user's role is
                    // buyer with permission 2.
                    data = "{\"roomId\":\"31\",\"title\":\"网签室\",\"subTitle\":\"买卖双方签约\",\"businessCode\":\"b\","
                            + "\"userInfo\":{\"userId\":\"u1\",\"role\":\"buyer\",\"userPermission\":2,\"extendMap\":{}},"
                            + "\"topLeftAuthMap\":[],\"topRightAuthMap\":[{\"key\":\"exit\"}],\"navigationAuthMap\":[]}";
                } else if (path.startsWith("/trade/live/userList")) {
                    // Two members, each with a colour. The first, u1, is the user, and its colour
                    // is what the brush colour is later checked against.
                    data = "{\"total\":2,\"list\":[{\"userId\":\"u1\",\"userName\":\"买方\",\"role\":\"buyer\",\"roleName\":\"买方\",\"color\":\"#FF8800\"},"
                            + "{\"userId\":\"u2\",\"userName\":\"卖方\",\"role\":\"seller\",\"roleName\":\"卖方\",\"color\":\"#0088FF\"}]}";
                } else if (path.startsWith("/room/enterRoom")) {
                    data = enterRoom;
                }
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        // The liveRoom route with roomId 31 must resolve to the trade room.
        Intent intent = routed("lianjialive://negotiation/liveRoom", "roomId", "31");
        assertEquals(TradeLiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        TradeLiveRoomActivity activity = Robolectric.buildActivity(TradeLiveRoomActivity.class, intent).setup().get();
        confirmDialogIfShown(activity);
        return activity;
    }

    @Test
    public void tradeRoomRouteShowsTheRoomAndItsMembersCount() throws Exception {
        TradeLiveRoomActivity activity = openTradeRoom();
        // The title is looked up inside the title container, because the board header holds views
        // with the same ids.
        TextView title = activity.findViewById(R.id.cl_title_container).findViewById(R.id.tv_page_live_room_title);
        TextView subtitle = activity.findViewById(R.id.cl_title_container).findViewById(R.id.tv_page_live_room_subtitle);
        waitFor(() -> "网签室".equals(title.getText().toString()));
        assertEquals("买卖双方签约", subtitle.getText().toString());
        assertEquals("网签室", title.getText().toString());
        // The brush colour is a static field and must equal the user's own member colour from the
        // members answer.
        assertEquals("#FF8800", com.ke.base.constant.BaseConstant.BRUSH_COLOR);
        assertTrue(onScreen(activity.findViewById(R.id.trade_live_video_view_grid_layout)));

        // Sharing a board (what the board presenter calls once the user's file is shared) shows the
        // board with its tools; the scaling button lets the board take the whole screen.
        activity.onShareWhiteBoard();
        // Runs the posted work of the share so the board's views are laid out before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        View scaling = activity.findViewById(R.id.img_shareboard_scalling);
        assertTrue(onScreen(scaling));
        assertTrue(onScreen(activity.findViewById(R.id.img_draw)));
        scaling.performClick();
        // With the board scaled up, both the board header and the bottom bar are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_board_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.constra_bottom).getVisibility());
        activity.finish();
    }

    @Test
    public void tradeRoomExitAsksWithFingerHighButtonsAndLeavesOnConfirm() throws Exception {
        TradeLiveRoomActivity activity = openTradeRoom();
        View exit = activity.findViewById(R.id.iv_live_right_layout);
        // Waits until the right-hand area has been filled with its exit button.
        waitFor(() -> ((android.view.ViewGroup) exit).getChildCount() > 0);
        ProgramStart.tap(((android.view.ViewGroup) exit).getChildAt(0));
        View confirm = null;
        View cancel = null;
        // Finds the AlertDialog among the fragments; if several match, the last one wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.ke.live.compose.dialog.AlertDialog) {
                confirm = fragment.getView().findViewById(com.ke.live.compose.R.id.tv_confirm);
                cancel = fragment.getView().findViewById(com.ke.live.compose.R.id.tv_cancel);
            }
        }
        assertEquals("退出", ((TextView) confirm).getText().toString());
        // 48 dp in pixels: 48 at density 1.0, 96 at density 2.0.
        float finger = 48 * activity.getResources().getDisplayMetrics().density;
        assertTrue(confirm.getHeight() >= finger && cancel.getHeight() >= finger);
        // Equal tops mean the two buttons sit side by side in one row.
        assertEquals(cancel.getTop(), confirm.getTop());
        ProgramStart.tap(confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tradeRoomEnteredWhileABoardIsSharedShowsTheBoardWhenItsMembersComeAfterTheBoardsInit() throws Exception {
        CountDownLatch membersHeld = new CountDownLatch(1);
        // The enterRoom answer says a board is shared, by u2, and the member list is held back
        // until the test releases it.
        TradeLiveRoomActivity activity = openTradeRoom("{\"userPermission\":2,\"roomInfo\":{\"roomId\":31},\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},"
                + "\"videoInfo\":{\"bypassStatus\":0},\"whiteBoardStatus\":1,"
                + "\"whiteBoardInfo\":{\"sdkAppId\":1400,\"roomId\":31,\"userSig\":\"b\",\"shareStatus\":1,\"whiteBoardShareUserId\":\"u2\"}}", membersHeld);
        // The board (shared by the seller) reports its init while the members are still on their way.
        View board = activity.findViewById(R.id.container_board);
        // The board must show while the members answer is still being held.
        waitFor(() -> board.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, board.getVisibility());
        // The members' answer puts the room's title into the board's header.
        membersHeld.countDown();
        View header = activity.findViewById(R.id.cusview_shareboard_header);
        // The title inside the board's header, filled from the members' answer.
        TextView title = header.findViewById(R.id.tv_page_live_room_title);
        waitFor(() -> "网签室".equals(title.getText().toString()));
        assertEquals("网签室", title.getText().toString());
        assertTrue(onScreen(board));
        assertTrue(onScreen(header));
        activity.finish();
    }

    /**
     * A board that another member shares, and then ends, while the room's members are still on
     * their way: the board shows, and its end gives the room (title and videos) back.
     */
    @Test
    public void tradeRoomBoardSharedAndEndedBeforeItsMembersHaveComeGivesTheRoomBack() throws Exception {
        CountDownLatch membersHeld = new CountDownLatch(1);
        // This time the board exists but is not shared (shareStatus 0).
        TradeLiveRoomActivity activity = openTradeRoom("{\"userPermission\":2,\"roomInfo\":{\"roomId\":31},\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},"
                + "\"videoInfo\":{\"bypassStatus\":0},\"whiteBoardStatus\":1,"
                + "\"whiteBoardInfo\":{\"sdkAppId\":1400,\"roomId\":31,\"userSig\":\"b\",\"shareStatus\":0}}", membersHeld);
        // The room's IM must have joined group 31 first, so the board messages below reach it.
        waitFor(() -> TIMGroupManager.getInstance().isMember("31"));
        assertTrue(TIMGroupManager.getInstance().isMember("31"));
        View board = activity.findViewById(R.id.container_board);
        View title = activity.findViewById(R.id.cl_title_container);
        // The latch is counted down in finally, so the held members answer is released whether or
        // not the assertions pass.
        try {
            receiveInTradeRoom("u2", "{\"whiteBoardStatus\":1}");
            assertEquals(View.VISIBLE, board.getVisibility());
            // While the board shows, the room's title area is hidden; the end of sharing reverses
            // both.
            assertEquals(View.GONE, title.getVisibility());
            receiveInTradeRoom("u2", "{\"whiteBoardStatus\":0}");
            assertEquals(View.GONE, board.getVisibility());
            assertEquals(View.VISIBLE, title.getVisibility());
        } finally {
            membersHeld.countDown();
        }
        activity.finish();
    }

    /** A board message of the member into the trade room's group, as the IM server passes it on. */
    private static void receiveInTradeRoom(String user, String status) {
        // Gson turns the status into a JSON string literal. {"whiteBoardStatus":1} thus becomes
        // "{\"whiteBoardStatus\":1}" inside ext.
        String data = "{\"roomId\":31,\"fromUserId\":\"" + user + "\",\"payload\":[{\"msgType\":\"control\",\"content\":"
                + "{\"command\":\"whiteBoardOperation\",\"ext\":" + new Gson().toJson(status) + "}}]}";
        TIMMessage message = new TIMMessage();
        // The payload travels as a group system element of custom-info type for group 31, encoded
        // as UTF-8 bytes.
        message.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, "31",
                data.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        TIMCallBack none = new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        };
        TIMManager im = TIMManager.getInstance();
        // Saves the logged-in user, sends as the given member, then logs back in as the saved
        // user, so the room keeps its own login.
        String me = im.getLoginUser();
        im.login(user, "sig", none);
        im.getConversation(TIMConversationType.Group, "31").sendMessage(message, null);
        im.login(me, "sig", none);
        // Delivers the message to the room on the main thread before the caller checks the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The negotiation room as CreateLiveRoomActivity or EnterLiveRoomActivity opens it, with the
     * given name extra and room config: its title two seconds after it has entered the video room.
     */
    private String titleTwoSecondsAfterEntering(int roomId, String roomName, String roomConfig) throws Exception {
        java.util.List<String> paths = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                String data = "null";
                if (path.startsWith("/negotiation/live/token")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"u1\"}";
                } else if (path.startsWith("/room/enterRoom")) {
                    data = "{\"userPermission\":1,\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},"
                            + "\"videoInfo\":{\"sdkAppId\":1400,\"roomId\":" + roomId + ",\"userSig\":\"s\"}}";
                } else if (path.startsWith("/room/user/permission")) {
                    data = "{\"operateList\":[]}";
                }
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        // The intent is built directly, as the create and enter screens would, without a route.
        Intent intent = new Intent(app, LiveRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("userId", "u1");
        // video off, as the enter screen can choose (the machine here has no camera)
        intent.putExtra("permissioin_video", false);
        // The room's config goes in as a JSON string, which is the second source of the name.
        intent.putExtra("roomConfig", roomConfig);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        // Once entered, the room asks for its members, and its clock runs.
        waitFor(() -> paths.stream().anyMatch(p -> p.startsWith("/room/users")));
        assertTrue(paths.stream().anyMatch(p -> p.startsWith("/room/users")));
        // Advances the looper's clock by two seconds so the running time reads 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String title = ((TextView) room.findViewById(R.id.tv_live_title)).getText().toString();
        room.finish();
        return title;
    }

    @Test
    public void negotiationRoomTitleKeepsTheRoomsNameBesideItsRunningTime() throws Exception {
        // made here: the name comes only as the extra
        assertEquals("周五签约 00:02", titleTwoSecondsAfterEntering(77, "周五签约", "{\"roomId\":77,\"userId\":\"u1\"}"));
        // entered: the name comes in the room's config
        assertEquals("签约室 00:02", titleTwoSecondsAfterEntering(12, "", "{\"roomId\":12,\"roomName\":\"签约室\",\"userId\":\"u1\",\"userPermission\":1}"));
    }

    /**
     * Opens a sale-house live room through its route, the live API answering the token, the
     * live's info (a business-mode live with a chat button) and a sent message, and checks that
     * the room shows the live's anchor and title. With a board, the room has one (with a document)
     * and the live a 共享资料 button.
     */
    private FragmentActivity assertSaleHouseRoomShowsAnchorAndTitle(String url, Class<? extends FragmentActivity> room, int startButton, boolean board) throws Exception {
        // Answers the sale-house token, the live info, the room, the document list, the permission
        // list and sent messages, varying only with the board flag.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String data = "null";
                if (path.startsWith("/api/v1/room/token")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"u5\"}";
                } else if (path.startsWith("/api/v3/room/liveInfo")) {
                    data = "{\"liveInfo\":{\"liveId\":3,\"roomId\":5,\"title\":\"滨江新盘直播\",\"status\":1,\"broadcastMethod\":1,\"joinerNum\":12,\"ext\":{}},"
                            + "\"userInfo\":{\"userId\":\"u5\",\"nickName\":\"看客\"},\"anchorInfo\":{\"ucid\":\"a1\",\"name\":\"王经纪\"},\"commonQuestion\":[{\"question\":\"朝向？\"}],"
                            + "\"bottomIconList\":[{\"type\":1,\"actionType\":2,\"direction\":\"left\",\"title\":\"说点什么\"}"
                            + (board ? ",{\"type\":12,\"actionType\":2,\"direction\":\"right\",\"title\":\"共享资料\"}]}" : "]}");
                } else if (path.startsWith("/room/enterRoom")) {
                    data = "{\"userPermission\":2,\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},\"videoInfo\":{\"bypassStatus\":0}"
                            + (board ? ",\"roomInfo\":{\"documentId\":7},\"whiteBoardStatus\":1,\"whiteBoardInfo\":{\"sdkAppId\":1400,\"roomId\":5,\"userSig\":\"b\"}}" : "}");
                } else if (path.startsWith("/whiteboard/document/list")) {
                    data = "{\"files\":[{\"title\":\"户型图\",\"fileType\":1,\"img_urls\":[\"https://img.example/1.png\"]}]}";
                } else if (path.startsWith("/room/user/permission")) {
                    data = "{\"operateList\":[]}";
                } else if (path.startsWith("/im/sendMessage")) {
                    // A sent message is acknowledged with the string ok.
                    data = "\"ok\"";
                }
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        Intent intent = routed(url, "roomId", "5");
        assertEquals(room.getName(), intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(room, intent).setup().get();
        // A start button id of 0 means the room has no start to press, as for the audience.
        if (startButton != 0) {
            // The anchor starts the live after a count-down of three seconds.
            activity.findViewById(startButton).performClick();
            // Four seconds of looper time cover the three-second count-down with one to spare.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        TextView anchor = activity.findViewById(com.ke.common.live.R.id.tv_anchor_name);
        // The anchor's name comes from anchorInfo in the live info.
        waitFor(() -> "王经纪".equals(anchor.getText().toString()));
        assertEquals("王经纪", anchor.getText().toString());
        assertEquals("滨江新盘直播", ((TextView) activity.findViewById(com.ke.common.live.R.id.tv_live_title)).getText().toString());
        return activity;
    }

    @Test
    public void saleHouseAudienceRouteShowsTheLivesAnchorAndTitleAndTheSentMessage() throws Exception {
        CommonLiveAudienceActivity activity = (CommonLiveAudienceActivity) assertSaleHouseRoomShowsAnchorAndTitle(
                "lianjialive://saleHouse/liveRoom/audience", CommonLiveAudienceActivity.class, 0, false);
        // The chat entry lies at the bottom of the room, above nothing that covers it.
        assertTrue(onScreen(activity.getDynamicView(1)));
        ProgramStart.tap(activity.getDynamicView(1));
        SendMsgDialog send = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Takes the send dialog the tap opened; if several are present, the last one wins.
            if (fragment instanceof SendMsgDialog) send = (SendMsgDialog) fragment;
        }
        EditText input = send.getView().findViewById(com.ke.live.compose.R.id.et_input_message);
        // The field takes the row beside Send, and the typed line lies within the field's height.
        assertTrue(input.getWidth() > send.getView().getWidth() / 2);
        input.setText("几楼？");
        shadowOf(Looper.getMainLooper()).idle();
        // The first line's bottom plus the top and bottom padding must fit in the field's height,
        // so the typed text is not cut off.
        assertTrue(input.getLayout().getLineBottom(0) + input.getTotalPaddingTop() + input.getTotalPaddingBottom() <= input.getHeight());
        ProgramStart.tap(send.getView().findViewById(com.ke.live.compose.R.id.btn_send));
        RecyclerView messages = activity.findViewById(com.ke.common.live.R.id.recycler_view_im);
        // Waits until the message reaches the adapter, then lets 400 ms of looper time pass before
        // counting the rows.
        waitFor(() -> messages.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, messages.getChildCount());
        // The row shows the sender's nickname, a full-width colon and the text.
        assertEquals("看客：几楼？", ((TextView) messages.getChildAt(0).findViewById(com.ke.live.compose.R.id.tv_chat_view)).getText().toString());
        assertTrue(onScreen(messages.getChildAt(0)));
        // Clearing the screen hides the room's header (anchor, title and counts) and shows it again.
        View header = activity.findViewById(com.ke.common.live.R.id.rl_header_container);
        View clear = activity.findViewById(com.ke.common.live.R.id.img_clear_screen);
        assertTrue(onScreen(clear));
        // Each tap toggles the header, hiding it first and showing it on the second tap.
        ProgramStart.tap(clear);
        assertEquals(View.GONE, header.getVisibility());
        ProgramStart.tap(clear);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(onScreen(activity.findViewById(com.ke.common.live.R.id.img_exit)));
        // The room shows above the send row, and a tap there, at the window's edge too, closes the dialog
        // (opened again after the room's second between two presses of a button).
        Thread.sleep(1000);
        ProgramStart.tap(activity.getDynamicView(1));
        View window = send.getDialog().getWindow().getDecorView();
        // The dialog's window background must be fully transparent, so the room stays visible
        // behind it.
        assertEquals(PixelFormat.TRANSPARENT, window.getBackground().getOpacity());
        // A press and release 50 ms apart at (1, 1), the window's top-left edge.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap outside the send row removed the dialog.
        assertFalse(send.isAdded());
        activity.finish();
    }

    @Test
    public void saleHouseAnchorRouteShowsTheLivesAnchorAndTitleAndSharesItsDocumentOnTheBoard() throws Exception {
        CommonLiveAnchorActivity activity = (CommonLiveAnchorActivity) assertSaleHouseRoomShowsAnchorAndTitle(
                "lianjialive://saleHouse/liveRoom/anchor", CommonLiveAnchorActivity.class, com.ke.common.live.R.id.btn_start_live, true);
        // 共享资料 lists the room's document; pressed, the document is shared and the board shows with
        // its tools; the draw switch, pressed, turns drawing on and undo, redo and clear show beside it.
        View draw = activity.findViewById(com.ke.common.live.R.id.img_draw);
        // The draw switch stays hidden until a document is shared.
        assertFalse(draw.isShown());
        confirmDialogIfShown(activity);
        // The board controller must exist before the share icon is pressed.
        waitFor(() -> activity.getBoardController() != null);
        ProgramStart.tap(activity.getDynamicView(12));
        // A one-slot array lets the polling lambda hand back the first document row it finds.
        View[] doc = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Searches every fragment's view for a recycler list that already has a row.
                View list = f.getView() == null ? null : f.getView().findViewById(com.ke.live.compose.R.id.recycler_view);
                if (list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0) doc[0] = ((RecyclerView) list).getChildAt(0);
            }
            return doc[0] != null;
        });
        assertEquals("户型图", ((TextView) doc[0].findViewById(com.ke.live.compose.R.id.tv_title)).getText().toString());
        ProgramStart.tap(doc[0]);
        waitFor(draw::isShown);
        assertTrue(onScreen(activity.findViewById(com.ke.common.live.R.id.ll_board_container)));
        assertTrue(onScreen(draw));
        // Undo stays hidden until drawing is switched on.
        assertFalse(activity.findViewById(com.ke.common.live.R.id.img_board_draw_uno).isShown());
        ProgramStart.tap(draw);
        assertTrue(draw.isSelected());
        for (int id : new int[]{com.ke.common.live.R.id.img_board_draw_uno, com.ke.common.live.R.id.img_board_draw_redo, com.ke.common.live.R.id.img_board_clear}) {
            // Each tool is checked after an idle, so its layout has run.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(onScreen(activity.findViewById(id)));
        }
        activity.finish();
    }

    /**
     * Opens the sale-house audience room, the live API answering the token, the given live info and
     * the room (with the given fields added to its answer).
     */
    private CommonLiveAudienceActivity openSaleHouseAudience(String liveInfo, String room) {
        // The room string is spliced into the enterRoom object, so it must be empty or start with
        // a comma.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String data = "null";
                if (path.startsWith("/api/v1/room/token")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"u5\"}";
                } else if (path.startsWith("/api/v3/room/liveInfo")) {
                    data = liveInfo;
                } else if (path.startsWith("/room/enterRoom")) {
                    data = "{\"userPermission\":2,\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},\"videoInfo\":{\"bypassStatus\":0}" + room + "}";
                }
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        return Robolectric.buildActivity(CommonLiveAudienceActivity.class,
                routed("lianjialive://saleHouse/liveRoom/audience", "roomId", "5")).setup().get();
    }

    @Test
    public void saleHouseAudienceRoomWhoseLiveInfoLacksItsLiveSectionStillShowsTheAnchor() throws Exception {
        // The live info has no liveInfo section, only the user and the anchor.
        CommonLiveAudienceActivity activity = openSaleHouseAudience(
                "{\"userInfo\":{\"userId\":\"u5\",\"nickName\":\"看客\"},\"anchorInfo\":{\"ucid\":\"a1\",\"name\":\"王经纪\"}}", "");
        TextView anchor = activity.findViewById(com.ke.common.live.R.id.tv_anchor_name);
        waitFor(() -> "王经纪".equals(anchor.getText().toString()));
        assertEquals("王经纪", anchor.getText().toString());
        // The room keeps running despite the missing section.
        assertFalse(activity.isFinishing());
        activity.finish();
    }

    @Test
    public void saleHouseAudienceExclusiveServiceIconShowsItsStatusDialogThatHasNoKey() throws Exception {
        // One right-hand icon of type 21 with service status 2 and a dialog holding a single close
        // action.
        CommonLiveAudienceActivity activity = openSaleHouseAudience("{\"liveInfo\":{\"liveId\":3,\"roomId\":5,\"title\":\"滨江新盘直播\",\"status\":1,\"broadcastMethod\":1,\"ext\":{}},"
                + "\"userInfo\":{\"userId\":\"u5\",\"nickName\":\"看客\"},\"anchorInfo\":{\"ucid\":\"a1\",\"name\":\"王经纪\"},"
                + "\"bottomIconList\":[{\"type\":21,\"actionType\":2,\"direction\":\"right\",\"title\":\"专属服务\",\"serviceStatus\":2,"
                + "\"dialogInfo\":{\"title\":\"正在为您分配顾问\",\"actions\":[{\"actionType\":\"CLOSE\",\"btnText\":\"知道了\"}]}}]}", "");
        // Waits for the icon to be built from the live info before tapping it.
        waitFor(() -> activity.getDynamicView(21) != null);
        ProgramStart.tap(activity.getDynamicView(21));
        assertEquals("正在为您分配顾问", dialogText(activity, com.ke.live.compose.R.id.tv_title));
        activity.finish();
    }

    /** A control command that the anchor (a1) sends into room 5, read by the audience (u5). */
    private static void anchorSends(String command) {
        // A callback that ignores the login results.
        TIMCallBack none = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
        // Logs in as the anchor, sends the command into group 5, then logs back in as u5. Unlike
        // the trade helper, it always returns to u5 and does not restore whoever was logged in.
        TIMManager.getInstance().login("a1", "s", none);
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // A text element carrying a control payload for room 5 from a1.
        elem.setText("{\"roomId\":5,\"fromUserId\":\"a1\",\"payload\":[{\"msgType\":\"control\",\"content\":{\"command\":\"" + command + "\"}}]}");
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "5").sendMessage(message, null);
        TIMManager.getInstance().login("u5", "s", none);
        // Delivers the message to the room before the caller checks the board.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saleHouseAudienceRoomShowsTheSharedBoardAgainWhenItsAnchorComesBackOnline() throws Exception {
        CommonLiveAudienceActivity activity = openSaleHouseAudience("{\"liveInfo\":{\"liveId\":3,\"roomId\":5,\"title\":\"滨江新盘直播\",\"status\":1,\"broadcastMethod\":1,\"ext\":{}},"
                + "\"userInfo\":{\"userId\":\"u5\",\"nickName\":\"看客\"},\"anchorInfo\":{\"ucid\":\"a1\",\"name\":\"王经纪\"}}",
                ",\"whiteBoardStatus\":1,\"whiteBoardInfo\":{\"sdkAppId\":1400,\"roomId\":5,\"userSig\":\"b\",\"shareStatus\":1}");
        View board = activity.findViewById(com.ke.common.live.R.id.ll_board_container);
        // The shared board shows once its history is synced; the room's IM has joined the room's group.
        waitFor(() -> activity.getBoardController() != null && activity.getBoardController().getBoardRenderView() != null
                && activity.getBoardController().getBoardRenderView().isShown() && TIMGroupManager.getInstance().isMember("5"));
        assertTrue(onScreen(board));
        anchorSends("userOffline");
        // The anchor going offline hides the board; liveStart brings it back.
        assertEquals(View.GONE, board.getVisibility());
        anchorSends("liveStart");
        assertEquals(View.VISIBLE, board.getVisibility());
        activity.finish();
    }

    @Test
    public void saleHouseAudienceRouteWithoutItsTokenSaysSoOnAPanelWhoseFingerHighConfirmClosesTheRoom() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every call fails with 500, the token included.
                return new MockResponse().setResponseCode(500);
            }
        });
        CommonLiveAudienceActivity activity = Robolectric.buildActivity(CommonLiveAudienceActivity.class,
                routed("lianjialive://saleHouse/liveRoom/audience", "roomId", "1001")).setup().get();
        SingleAlertDialog[] alert = new SingleAlertDialog[1];
        // Polls the fragments until a SingleAlertDialog with a built view appears.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SingleAlertDialog && f.getView() != null) alert[0] = (SingleAlertDialog) f;
            }
            return alert[0] != null;
        });
        View panel = alert[0].getView();
        TextView content = panel.findViewById(com.ke.live.compose.R.id.tv_content);
        TextView confirm = panel.findViewById(com.ke.live.compose.R.id.tv_confirm);
        assertEquals("直播间信息获取失败，请重试", content.getText().toString());
        // The message stands off the panel's edge, and 确定 is a finger-high button across the panel.
        float dp = activity.getResources().getDisplayMetrics().density;
        // The first line's left edge, measured from the content view's parent, must sit at least
        // 16 dp in: 32 px at density 2.
        assertTrue(content.getLeft() + content.getTotalPaddingLeft() + content.getLayout().getLineLeft(0) >= 16 * dp);
        assertEquals("确定", confirm.getText().toString());
        assertTrue(confirm.getHeight() >= 48 * dp);
        // The confirm button spans the full panel width.
        assertEquals(panel.getWidth(), confirm.getWidth());
        ProgramStart.tap(confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTradeRoomsFloatingWindowShowsItsVideoAndFollowsASlowDrag() {
        FloatingLiveWindow floating = new FloatingLiveWindow();
        floating.init(app);
        View video = new View(app);
        floating.addVideoView(video);
        floating.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isAttachedToWindow());
        View window = video.getRootView();
        // The window's x position before the drag.
        int x = ((WindowManager.LayoutParams) window.getLayoutParams()).x;
        // The finger drags the handle 40 pixels to the right, 4 pixels a move.
        View handle = window.findViewById(R.id.iv_live_max);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Ten moves of 4 px each carry the finger from 100 to 140.
        for (int i = 1; i <= 10; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100 + 4 * i, 100, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 140, 100, 0));
        // At least 30 of the 40 dragged pixels must reach the window's x.
        assertTrue(((WindowManager.LayoutParams) window.getLayoutParams()).x - x >= 30);
        // Tears the floating window down so it does not outlive the test.
        floating.destroy();
    }

    @Test
    public void startRecordScreenRouteMethodPostsWhyItCannotStartWithoutARoom() {
        StatusCatcher catcher = new StatusCatcher();
        // EventBus delivers synchronously on the posting thread by default, so the event is
        // already caught when call returns.
        EventBus.getDefault().register(catcher);
        try {
            Router.create("lianjialive://lj/live/startRecordScreen").call();
            assertNotNull(catcher.info);
            assertEquals(0, catcher.info.status);
            assertEquals("当前没有进行中的视频会议", catcher.info.msg);
        } finally {
            // Unregistered in finally, so the catcher does not stay on the default bus for later
            // tests.
            EventBus.getDefault().unregister(catcher);
        }
    }

    /**
     * A subscriber that keeps the last ScreenStatusInfo posted while it is registered.
     */
    public static class StatusCatcher {
        ScreenStatusInfo info;

        @Subscribe
        public void onStatus(ScreenStatusInfo info) {
            // Each event overwrites the previous one, so only the latest is checked.
            this.info = info;
        }
    }
}
