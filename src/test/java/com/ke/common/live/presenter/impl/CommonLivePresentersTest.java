/*
 * Runs the sale-house live rooms against a MockWebServer whose dispatcher answers each live API
 * path from this test's fields, which a test sets before opening a room. Rooms are opened by
 * routing their lianjialive URL from a throwaway caller and building the activity from the started
 * intent. For the anchor, the start button is pressed and its count-down skipped. Asynchronous
 * work is awaited by waitFor, which sleeps and idles the main looper. Room messages are injected
 * through MessageManager.dispatch, presenters are read by reflection, and dialogs are found among
 * the activity's fragments. The last three tests build a widget or model directly, without a room.
 */
package com.ke.common.live.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.cydetec.httpservice.HttpService;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.recyclerview.LoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.router2.Router;
import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.ke.common.live.dialog.LotteryDialog;
import com.ke.common.live.entity.BarrageMsgEntity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.floating.FloatingLiveWindow;
import com.ke.common.live.helper.IconModelHelper;
import com.ke.common.live.model.MoreOperateModel;
import com.ke.common.live.utils.LiveConstant;
import com.ke.common.live.widget.BarrageView;
import com.ke.common.live.widget.IconView;
import com.ke.live.basic.neteork.LiveInitializer;
import com.ke.live.compose.dialog.ListDialog;
import com.ke.live.compose.dialog.LoadFialedDialog;
import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.live.controller.im.MessageManager;
import com.ke.negotiate.NegotiationRoomsTest;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The sale-house live rooms (com.ke.common.live) as their presenters run them, opened through
 * their routes with the live API answered by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLivePresentersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Every request path in arrival order. It is a copy-on-write list because the dispatcher adds
     * to it on the server's threads while the test reads it on its own thread.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /** The room's live info, as data of /api/v3/room/liveInfo. */
    private String liveInfo;
    /** Answers of /api/v2/room/orderDetail, one per request in turn (whole bodies). */
    private final List<String> members = new CopyOnWriteArrayList<>();
    /** The room's stream: 0 over RTC, 1 over CDN. */
    private int bypassStatus;
    /** The user's operates in the room, as items of operateList. */
    private String operates = "";

    @Before
    public void setUp() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
        LiveInitializer.getInstance().init(app, null, null, null, false);
        // Camera and microphone are granted ahead, so the rooms find the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // Paths not listed below keep "null", so they are answered with errno 0 and null
                // data.
                String data = "null";
                if (path.startsWith("/api/v2/room/orderDetail")) {
                    // Each queued body is used once, in order. Once the queue is empty, the answer
                    // is errno 0 with null data.
                    return new MockResponse().setBody(members.isEmpty() ? "{\"errno\":0,\"data\":null}" : members.remove(0));
                } else if (path.startsWith("/api/v1/room/token")) {
                    data = "{\"appKey\":\"k\",\"userToken\":\"t\",\"userId\":\"u5\"}";
                } else if (path.startsWith("/api/v3/room/liveInfo")) {
                    data = liveInfo;
                } else if (path.startsWith("/room/enterRoom")) {
                    // bypassStatus is written into the video info, so a test chooses RTC or CDN by
                    // setting the field before opening the room.
                    data = "{\"userPermission\":2,\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"},\"videoInfo\":{\"bypassStatus\":"
                            + bypassStatus + "}}";
                } else if (path.startsWith("/room/user/permission")) {
                    // An empty operates string gives an empty operateList.
                    data = "{\"operateList\":[" + operates + "]}";
                } else if (path.startsWith("/live/startLive")) {
                    data = "{\"streamId\":\"s5\",\"liveBeginTime\":0}";
                } else if (path.startsWith("/api/v3/lottery/draw")) {
                    data = "{\"lotteryInfo\":{\"lotteryRet\":false,\"lotteryTitle\":\"未中奖\",\"prizeName\":\"\"}}";
                }
                // Every answer except orderDetail is wrapped in the same errno 0 envelope around
                // its data.
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Up to 150 rounds of a 20 ms sleep and a looper idle, about three seconds, then asserts the
     * condition with the message what.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * ext is inserted inside the liveInfo object after joinerNum, and icons after anchorInfo at
     * the top level, so each must be empty or start with a comma. For example, liveInfo("", "")
     * has no ext key at all.
     */
    private static String liveInfo(String ext, String icons) {
        return "{\"liveInfo\":{\"liveId\":3,\"roomId\":5,\"title\":\"滨江新盘直播\",\"status\":1,\"broadcastMethod\":1,\"joinerNum\":12" + ext + "},"
                + "\"userInfo\":{\"userId\":\"u5\",\"nickName\":\"看客\"},\"anchorInfo\":{\"ucid\":\"a1\",\"name\":\"王经纪\"}" + icons + "}";
    }

    private <T extends FragmentActivity> T open(String url, Class<T> room) throws Exception {
        T activity = Robolectric.buildActivity(room, routed(url)).setup().get();
        if (activity instanceof CommonLiveAnchorActivity) {
            // The anchor starts the live after a count-down of three seconds.
            activity.findViewById(com.ke.common.live.R.id.btn_start_live).performClick();
            // Four seconds of clock time carry the anchor past the three-second count-down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        TextView anchor = activity.findViewById(com.ke.common.live.R.id.tv_anchor_name);
        // The anchor's name appears once liveInfo has been answered and shown, which marks the
        // room as loaded.
        waitFor("the live info shown", () -> "王经纪".equals(anchor.getText().toString()));
        return activity;
    }

    @Test
    public void roomsWhoseLiveInfoHasNoExtStartWithoutCrashing() throws Exception {
        liveInfo = liveInfo("", "");
        // The anchor may start the live: once it has started, the anchor enters the RTC room.
        operates = "{\"operateId\":\"START_LIVE\"}";
        CommonLiveAnchorActivity anchor = open("lianjialive://saleHouse/liveRoom/anchor", CommonLiveAnchorActivity.class);
        NegotiationRoomsTest.confirmDialogIfShown(anchor);
        View start = anchor.findViewById(com.ke.common.live.R.id.btn_start_live);
        // The start button is hidden, and the live time shown, once the live has started.
        waitFor("the live started", () -> start.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, anchor.findViewById(com.ke.common.live.R.id.tv_live_time).getVisibility());
        anchor.finish();

        // The audience of a CDN stream is told that the video loads.
        operates = "";
        // bypassStatus 1 makes enterRoom report a CDN stream for the audience.
        bypassStatus = 1;
        CommonLiveAudienceActivity audience = open("lianjialive://saleHouse/liveRoom/audience", CommonLiveAudienceActivity.class);
        waitFor("the video loading", () -> "视频加载中".equals(loadingText(audience)));
        audience.finish();
    }

    /** Ticks of the lottery count-down: its thread has queued the next second, which then passes. */
    private static void lotteryTicks(int seconds) {
        // Each second, the loopers of the THREAD_LOTTERY thread are idled so that its queued tick
        // is posted, and then the main clock moves one second on.
        for (int i = 0; i < seconds; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("THREAD_LOTTERY".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void aDrawTheUserTookEndsWithItsDurationAndTheNextDrawCountsDown() throws Exception {
        // The first draw opens after a second for five seconds; the next opens in two minutes.
        liveInfo = liveInfo(",\"ext\":{}", ",\"rightIconList\":[{\"childIconList\":[{\"type\":7,\"actionType\":2,\"title\":\"抽奖\","
                + "\"ruleInfo\":[{\"lotteryId\":9,\"leftTime\":1,\"duration\":5},{\"lotteryId\":10,\"leftTime\":120,\"duration\":60}]}]}]");
        CommonLiveAudienceActivity audience = open("lianjialive://saleHouse/liveRoom/audience", CommonLiveAudienceActivity.class);
        waitFor("the lottery icon", () -> audience.getDynamicView(7) instanceof IconView);
        IconView icon = (IconView) audience.getDynamicView(7);
        TextView bubble = icon.findViewById(com.ke.common.live.R.id.tv_bubble);
        // After one tick, the first draw is open and the bubble shows it.
        lotteryTicks(1);
        assertEquals("正在抽奖", bubble.getText().toString());

        // The user draws while the draw is open.
        ProgramStart.tap(icon);
        LotteryDialog dialog = shown(audience, LotteryDialog.class);
        assertNotNull(dialog);
        TextView button = dialog.getView().findViewById(com.ke.common.live.R.id.tv_click);
        ProgramStart.tap(button);
        // The button's text changes once the draw request has been answered.
        waitFor("the draw's result", () -> "我知道了".equals(button.getText().toString()));
        assertTrue(paths.stream().anyMatch(p -> p.startsWith("/api/v3/lottery/draw")));
        ProgramStart.tap(button);

        // Once the five seconds are over, the bubble counts down to the next draw.
        lotteryTicks(6);
        // The pattern accepts 01:50 to 01:59, that is 110 to 119 seconds left before the next
        // draw.
        assertTrue(bubble.getText().toString(), bubble.getText().toString().matches("01:5\\d"));
        audience.finish();
    }

    @Test
    public void theChatARoomRefreshLeftBehindTakesNoMoreOfTheRoomsMessages() throws Exception {
        liveInfo = liveInfo("", "");
        CommonLiveAudienceActivity audience = open("lianjialive://saleHouse/liveRoom/audience", CommonLiveAudienceActivity.class);
        // Keeps the chat presenter of the first build, to check it after the room is rebuilt.
        BaseCommonLiveIMPresenterImpl<?, ?> chat = presenter(audience, "mIMPresenter");
        int rows = chat.mMsgAdapter.getItemCount();
        // The room is refreshed: its presenters are released and made anew.
        sendToRoom("{\"msgType\":\"custom\",\"content\":{\"bizType\":\"broadcast-api\",\"command\":\"popup_for_room_control\","
                + "\"data\":\"{\\\"key\\\":\\\"room_control_refresh\\\"}\"}}");
        // The field holds a new presenter once the refresh has rebuilt the room.
        waitFor("the room rebuilt", () -> presenter(audience, "mIMPresenter") != chat);
        sendToRoom("{\"msgType\":\"text\",\"content\":{\"text\":\"还有优惠吗\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The old presenter's adapter has the same row count as before the refresh, so the text
        // message did not reach it.
        assertEquals(rows, chat.mMsgAdapter.getItemCount());
        audience.finish();
    }

    @Test
    public void theVideoARoomRefreshLeftBehindTakesNoMoreMicCalls() throws Exception {
        liveInfo = liveInfo("", "");
        CommonLiveAudienceActivity audience = open("lianjialive://saleHouse/liveRoom/audience", CommonLiveAudienceActivity.class);
        CommonLiveAudienceVideoPresenterImpl video = presenter(audience, "mVideoPresenter");
        sendToRoom("{\"msgType\":\"custom\",\"content\":{\"bizType\":\"broadcast-api\",\"command\":\"popup_for_room_control\","
                + "\"data\":\"{\\\"key\\\":\\\"room_control_refresh\\\"}\"}}");
        waitFor("the room rebuilt", () -> presenter(audience, "mVideoPresenter") != video);
        // The anchor calls the user to the mic.
        sendToRoom("{\"msgType\":\"control\",\"content\":{\"command\":\"lianMai\",\"ext\":\"{\\\"startOrEnd\\\":1,\\\"userIdList\\\":[\\\"u5\\\"]}\"}}");
        assertFalse(video.isConnectMicing());
        audience.finish();
    }

    /** A message of the anchor ("a1") into room 5, with the one payload given. */
    private static void sendToRoom(String payload) {
        // Wraps the payload in the room JSON of room 5 from "a1" as one TIM text element, and
        // dispatches it for room "5".
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("{\"roomId\":5,\"fromUserId\":\"a1\",\"payload\":[" + payload + "]}");
        message.addElement(elem);
        MessageManager.getInstance().dispatch("5", Collections.singletonList(message));
    }

    @SuppressWarnings("unchecked")
    private static <T> T presenter(BaseCommonLiveActivity<?, ?, ?, ?> room, String field) {
        try {
            // The field is looked up on BaseCommonLiveActivity, where it is declared, because
            // getDeclaredField does not search subclasses; setAccessible opens it if it is
            // private.
            Field presenter = BaseCommonLiveActivity.class.getDeclaredField(field);
            presenter.setAccessible(true);
            return (T) presenter.get(room);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A page of the attendees: count of them, and whether more follow. */
    private static String page(int count, boolean hasMore) {
        // Rows are named 客户1 to 客户count. For example, page(2, true) lists 客户1 and 客户2 with hasMore
        // true, and page(0, true) has an empty orderList.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rows.append(i == 1 ? "" : ",").append("{\"customerName\":\"客户").append(i).append("\"}");
        }
        return "{\"errno\":0,\"data\":{\"hasMore\":" + hasMore + ",\"orderList\":[" + rows + "]}}";
    }

    @Test
    public void theAttendeesListPagesOnAfterARefusedPageAndEndsAtAnEmptyOne() throws Exception {
        liveInfo = liveInfo(",\"ext\":{}", ",\"bottomIconList\":[{\"type\":11,\"actionType\":2,\"direction\":\"right\",\"title\":\"参与人\"}]");
        CommonLiveAnchorActivity anchor = open("lianjialive://saleHouse/liveRoom/anchor", CommonLiveAnchorActivity.class);
        NegotiationRoomsTest.confirmDialogIfShown(anchor);
        // Three answers are queued in order: page 1 with 20 attendees, a refusal with errno 20001,
        // then an empty page.
        members.add(page(20, true));
        members.add("{\"errno\":20001,\"error\":\"\",\"data\":null}");
        members.add(page(0, true));
        // Type 11 is the bottom icon given in the live info.
        anchor.getDynamicView(11).performClick();
        waitFor("the attendees list", () -> shown(anchor, ListDialog.class) != null);
        LoadMoreRecyclerView list = shown(anchor, ListDialog.class).getView().findViewById(com.ke.live.compose.R.id.recycler_view);
        waitFor("the attendees shown", () -> list.getChildCount() > 0);

        // Page 2 is refused: the next load-more asks for page 2 again.
        loadMore(list);
        loadMore(list);
        // The first two entries are the initial load and the refused page; the last is the retry
        // of page 2, which gets the empty page.
        assertEquals(Arrays.asList("1", "2", "2"), memberPages());
        // Page 2 is empty: the list ends there, with no notice over its 20 attendees.
        assertNull(shown(anchor, LoadFialedDialog.class));
        assertTrue(shown(anchor, ListDialog.class).isShowing());
        // One more scroll to the end after the empty page must ask for nothing, so the count stays
        // at three.
        list.scrollBy(0, -200);
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, memberPages().size());
        anchor.finish();
    }

    @Test
    public void theFloatingWindowFollowsAFingerDraggedAtNormalSpeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloatingLiveWindow window = new FloatingLiveWindow();
        window.init(host);
        View video = new View(host);
        window.addVideoView(video);
        window.show();
        View floating = video.getRootView();
        // The window's x before the drag, to compare against.
        int startX = ((WindowManager.LayoutParams) floating.getLayoutParams()).x;
        // The finger moves 50 px right in steps of 5 px.
        View over = floating.findViewById(com.ke.common.live.R.id.view_over);
        // Down at (100, 100), then ten moves 16 ms apart, each 5 px further right, ending at x
        // 150; the window must follow by 50 px, within 10.
        over.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            over.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE, 100 + 5 * i, 100, 0));
        }
        int x = ((WindowManager.LayoutParams) floating.getLayoutParams()).x;
        assertTrue("moved " + (x - startX), Math.abs(startX + 50 - x) <= 10);
        window.destroy();
    }

    @Test
    public void aBarrageThatArrivesWhileTheLastOneFadesOutIsShownInFull() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BarrageView barrage = new BarrageView(host);
        host.setContentView(barrage);
        BarrageMsgEntity first = new BarrageMsgEntity();
        first.text = "王经纪进入直播间";
        // Frames come as the clock goes on.
        ShadowChoreographer.setPaused(true);
        barrage.setData(first);
        // The first line has slid in and is held before it fades out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        BarrageMsgEntity second = new BarrageMsgEntity();
        second.text = "客户李四进入直播间";
        barrage.setData(second);
        // Once the first has faded out, the second slides in; half-way it is seen in full.
        TextView text = barrage.findViewById(com.ke.common.live.R.id.tv_barrage_before);
        // Up to 300 frames of 16 ms, about 4.8 seconds, until the second text replaces the first.
        for (int i = 0; i < 300 && !second.text.equals(text.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(second.text, text.getText().toString());
        // 250 ms more reaches the point where the line must be fully opaque and at rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        View line = barrage.findViewById(com.ke.common.live.R.id.rl_barrage_layout);
        assertEquals(1f, line.getAlpha(), 0f);
        assertEquals(0f, line.getTranslationY(), 0f);
    }

    @Test
    public void aForbiddenBeautyIconThatIsOnShowsTheOnForbiddenPicture() {
        LiveHostInfo.IconInfo beauty = new LiveHostInfo.IconInfo();
        beauty.type = LiveConstant.IconType.TYPE_BEAUTY;
        beauty.isForbid = true;
        beauty.isOpen = true;
        // A beauty icon that is both forbidden and open.
        MoreOperateModel model = IconModelHelper.getOperateModel(beauty);
        View item = LayoutInflater.from(app).inflate(model.getLayoutRes(), null);
        model.bindData(new OrdinaryAdapter.ViewHolderWrapper(item));
        ImageView icon = item.findViewById(com.ke.common.live.R.id.img_icon);
        // getCreatedFromResId gives the resource the drawable was loaded from.
        assertEquals(com.ke.common.live.R.drawable.common_live_icon_beauty_open_forbidden, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the page query value of each orderDetail request, in the order received.
     */
    private List<String> memberPages() {
        List<String> pages = new ArrayList<>();
        for (String path : paths) {
            if (path.startsWith("/api/v2/room/orderDetail")) {
                pages.add(Uri.parse(path).getQueryParameter("page"));
            }
        }
        return pages;
    }

    /** Scrolls the list up a little and then to its end, and waits until that load-more is answered. */
    private void loadMore(LoadMoreRecyclerView list) throws InterruptedException {
        // Counts the pages asked so far, so the wait ends only after a new request has gone out
        // and the list has stopped loading.
        int before = memberPages().size();
        list.scrollBy(0, -200);
        list.scrollBy(0, 10000);
        waitFor("the load-more asked and answered", () -> memberPages().size() > before && !list.isLoading());
    }

    private static String loadingText(FragmentActivity activity) {
        LoadingDialog loading = shown(activity, LoadingDialog.class);
        // Returns null when no loading dialog is showing.
        return loading == null ? null : ((TextView) loading.getView().findViewById(com.ke.live.compose.R.id.tv_content)).getText().toString();
    }

    private Intent routed(String url) {
        // A throwaway caller; roomId "5" matches the room of the live info and of sendToRoom.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(Router.create(url).with("roomId", "5").navigate(caller));
        return shadowOf(caller).getNextStartedActivity();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Requiring a view skips fragments of the type that are not showing a view.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
