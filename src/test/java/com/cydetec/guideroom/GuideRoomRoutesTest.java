/*
 * Robolectric tests that drive the guide-room routes end to end: a route is navigated, the screen
 * it starts is built, and that screen's HTTP requests reach a MockWebServer whose canned answers
 * decide what opens next. Audience routes go through a redirect screen that fetches the room
 * detail and then finishes and starts the customer or broker room by the role in that answer. Room
 * tests add an IM group the room joins, messages sent into it as if from the other side, and
 * checks of panel layout, contrast, touch sizes and drags on drawn frames. Per test, the server
 * and the HTTP base URL are set up before and reset after; the aroundTopics field is read by the
 * server's dispatcher each time it answers.
 */
package com.cydetec.guideroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydetec.link.app.ProgramStart;
import com.ke.live.showing.activity.GuideMsgScreenPromptActivity;
import com.cydetec.httpservice.HttpService;
import com.cydetec.nhguideroom.R;
import com.cydetec.nhguideroom.activity.BClientRoomActivity;
import com.cydetec.nhguideroom.activity.CClientRoomActivity;
import com.cydetec.nhguideroom.activity.GuideRoomCreateDialogActivity;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The guide-room routes as the program registers them: the two audience entries open the room of
 * the user's role, the create dialog creates a room, and the route methods answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideRoomRoutesTest {
    /**
     * The Robolectric application, used as the context for routing and to read the activities it
     * was asked to start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server per test instance; it is started and shut down around each test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Every HttpService request in the test goes to this server; the root path keeps request
        // paths as the assertions expect, such as /api/v1/daikan/detail.
        HttpService.setBaseUrl(server.url("/").toString());
        // the live toasts show only while one of the app's screens is in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The fake task's top activity is a component in the app's own package, so the app counts
        // as being in front.
        task.topActivity = new ComponentName(app, GuideRoomRoutesTest.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void stopServer() throws Exception {
        // The base URL is cleared before the server goes away, so nothing carries the dead address
        // into the next test.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Polls at most 60 times with a real 50 ms sleep, about 3 s in all, so work on other threads
     * can finish; each idle then runs what was posted to the main looper. It returns quietly on
     * timeout, so callers assert the condition afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a successful detail answer: errno 0, the given room id, status 1 and the given role,
     * which decides which room the redirect opens. For example detail("participant", 88) opens the
     * customer room with roomId "88".
     */
    private static String detail(String role, int liveRoomId) {
        return "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"liveRoomId\":" + liveRoomId + ",\"status\":1,"
                + "\"curUserRole\":\"" + role + "\",\"houseInfo\":{\"buildName\":\"阳光小区\"},\"userInfo\":{\"host\":{\"ucId\":\"u-host\",\"name\":\"王经纪\"},"
                + "\"participant\":{\"ucId\":\"u-c\",\"name\":\"李女士\"}}}}";
    }

    /** Routes the url with a guideId and opens the screen the router started. */
    private Activity open(String url, String daikanId) {
        // navigate must report success; the started intent is then taken from the app's queue of
        // started activities.
        assertTrue(Router.create(url).with("guideId", daikanId).navigate(app));
        Intent routed = shadowOf(app).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(routed.getComponent().getClassName());
            return Robolectric.buildActivity(screen, routed).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent roomOpenedBy(Activity redirect) throws InterruptedException {
        // waitFor gives the redirect time to get its answer and finish; the assertion turns a
        // timeout into a failure.
        waitFor(redirect::isFinishing);
        assertTrue(redirect.isFinishing());
        // The intent the redirect started, or null when it started nothing, which the failure test
        // relies on.
        return shadowOf(redirect).getNextStartedActivity();
    }

    @Test
    public void newHouseAudienceOpensTheRoomOfTheUsersRole() throws Exception {
        // One queued answer serves the redirect's single detail request.
        server.enqueue(new MockResponse().setBody(detail("participant", 88)));
        Activity redirect = open("lianjialive://nhguideroom/audience", "DK1");
        assertEquals(com.cydetec.nhguideroom.activity.GuideRoomRedirectActivity.class, redirect.getClass());
        // Waits up to 5 s for the request; the path and daikanId query prove the guideId extra was
        // passed through as daikanId.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v1/daikan/detail", request.getRequestUrl().encodedPath());
        assertEquals("DK1", request.getRequestUrl().queryParameter("daikanId"));
        Intent room = roomOpenedBy(redirect);
        assertEquals(CClientRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("DK1", room.getStringExtra("guideId"));
        // The int liveRoomId of the answer arrives in the room as the string "88".
        assertEquals("88", room.getStringExtra("roomId"));
        assertTrue(room.getStringExtra("guide_room_info").contains("\"curUserRole\":\"participant\""));

        // the host (and an accompanying broker) gets the broker's side
        server.enqueue(new MockResponse().setBody(detail("host", 88)));
        // A second pass with a new queued answer whose role is host; the same route now opens the
        // broker room.
        room = roomOpenedBy(open("lianjialive://nhguideroom/audience", "DK1"));
        assertEquals(BClientRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void audienceWithARoomThatCannotBeLoadedTellsWhyAndOpensNothing() throws Exception {
        // A non-zero errno with a message: the redirect must start no room and show the message as
        // a toast.
        server.enqueue(new MockResponse().setBody("{\"errno\":90005,\"errmsg\":\"带看已取消\",\"data\":null}"));
        Activity redirect = open("lianjialive://nhguideroom/audience", "DK2");
        assertNull(roomOpenedBy(redirect));
        assertEquals("带看已取消", ShadowToast.getTextOfLatestToast());

        // without a daikan id nothing is asked
        Activity empty = open("lianjialive://guideroom/audience", "");
        // An empty guideId finishes the screen at once; the count stays 1, the DK2 request made
        // above.
        assertTrue(empty.isFinishing());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void secondHandAudienceOpensTheGuideRoom() throws Exception {
        server.enqueue(new MockResponse().setBody(detail("accompany", 90)));
        Activity redirect = open("lianjialive://guideroom/audience", "DK3");
        // The second-hand route has its own redirect screen class in another package, checked here
        // by class.
        assertEquals(com.cydetec.guideroom.activity.GuideRoomRedirectActivity.class, redirect.getClass());
        assertEquals("DK3", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("daikanId"));
        Intent room = roomOpenedBy(redirect);
        // The accompany role opens the broker room too.
        assertEquals(BClientRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("90", room.getStringExtra("roomId"));
        // the room is passed on as the room reads it, with its building name
        assertTrue(room.getStringExtra("guide_room_info").contains("\"buildName\":\"阳光小区\""));
    }

    /** Opens the guide room of the role by its audience route and waits until the room is in its IM group. */
    private <T extends Activity> org.robolectric.android.controller.ActivityController<T> enterRoom(String role, Class<T> screen) throws Exception {
        // Record-audio permission is granted before the room is built with setup(), which runs it
        // through create to resume in one go.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A dispatcher answers by path rather than from a queue, since the room makes several
        // requests in no fixed order and any number of times.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/api/v1/daikan/detail":
                        // The module list holds frame and setup in that order, so strip positions
                        // 0 and 1 mean 户型 and 设置 in the tests that use this helper.
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"liveRoomId\":3001,\"status\":1,\"curUserRole\":\"" + role + "\","
                                + "\"userInfo\":{\"host\":{\"ucId\":\"h1\",\"name\":\"张三\"},\"participant\":{\"ucId\":\"c1\",\"name\":\"李四\"}},\"houseInfo\":{\"buildName\":\"碧水湾\"},"
                                + "\"sopList\":[{\"name\":\"户型\",\"type\":\"frame\"},{\"name\":\"设置\",\"type\":\"setup\"}]}}");
                    case "/room/enterRoom":
                        // The enter-room answer carries the IM app id and signature that the room
                        // is expected to use.
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"roomInfo\":{},\"videoInfo\":{\"videoConfig\":{}},\"imInfo\":{\"sdkAppId\":1400,\"userSig\":\"s\"}}}");
                    default:
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{}}");
                }
            }
        });
        Intent room = roomOpenedBy(open("lianjialive://nhguideroom/audience", "D3001"));
        assertEquals(screen.getName(), room.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> shown = Robolectric.buildActivity(screen, room).setup();
        // The room is ready for messages once this user is a member of group "3001", the
        // liveRoomId of the detail answer; the controller is returned so callers can destroy the
        // room.
        waitFor(() -> com.tencent.imsdk.TIMGroupManager.getInstance().isMember("3001"));
        return shown;
    }

    /** A control event of the other side (user), as the IM server passes it into the room's group. */
    private static void receive(String user, String data) {
        com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
        // The data string is serialized again by Gson, so it arrives as a quoted JSON string
        // inside the payload: {"type":"frame"} becomes "{\"type\":\"frame\"}".
        text.setText("{\"roomId\":3001,\"fromUserId\":\"" + user + "\",\"payload\":[{\"msgType\":\"custom\",\"content\":"
                + "{\"command\":\"guide_room_id_sop\",\"bizType\":\"lookControl\",\"data\":" + new com.google.gson.Gson().toJson(data) + "}}]}");
        com.tencent.imsdk.TIMMessage message = new com.tencent.imsdk.TIMMessage();
        message.addElement(text);
        com.tencent.imsdk.TIMCallBack none = new com.tencent.imsdk.TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        };
        com.tencent.imsdk.TIMManager im = com.tencent.imsdk.TIMManager.getInstance();
        // The current login is saved, the message is sent logged in as the other user, and the
        // saved login is restored; this order makes the room see the message as coming from the
        // other side.
        String me = im.getLoginUser();
        im.login(user, "sig", none);
        im.getConversation(com.tencent.imsdk.TIMConversationType.Group, "3001").sendMessage(message, null);
        im.login(me, "sig", none);
        // Idling runs the delivery posted to the main looper, so the room has reacted when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The buttons are a finger high; each text reads (>= 4.5:1 on the plain colour behind it) and keeps off the panel's edges. */
    private static void assertPanelReads(View panel, View[] buttons, android.widget.TextView... texts) {
        // Density turns dp into px: at density 3, the 48 dp finger height is 144 px and the 8 dp
        // edge margin is 24 px.
        float dp = panel.getResources().getDisplayMetrics().density;
        for (View button : buttons) {
            assertTrue(((android.widget.TextView) button).getText() + " " + button.getHeight() + " px high", button.getHeight() >= 48 * dp);
        }
        int[] at = new int[2], text = new int[2];
        panel.getLocationInWindow(at);
        for (android.widget.TextView view : texts) {
            // Walks up from the text to the nearest view with a plain ColorDrawable background,
            // whose colour is taken as the one behind the letters.
            View behind = view;
            while (!(behind.getBackground() instanceof android.graphics.drawable.ColorDrawable)) behind = (View) behind.getParent();
            double ratio = androidx.core.graphics.ColorUtils.calculateContrast(view.getCurrentTextColor(),
                    ((android.graphics.drawable.ColorDrawable) behind.getBackground()).getColor());
            view.getLocationInWindow(text);
            float left = text[0] + view.getTotalPaddingLeft() + view.getLayout().getLineLeft(0) - at[0];
            float right = at[0] + panel.getWidth() - text[0] - view.getTotalPaddingLeft() - view.getLayout().getLineRight(0);
            float top = text[1] + view.getTotalPaddingTop() - at[1];
            assertTrue(view.getText() + ": " + ratio + ":1, " + left + "/" + top + "/" + right + " px from the panel's edges",
                    ratio >= 4.5 && Math.min(left, Math.min(top, right)) >= 8 * dp);
        }
    }

    @Test
    public void customersPhoneRequestIsAPanelWhoseAgreementSendsTheConsent() throws Exception {
        // The participant role makes the route open the customer room.
        org.robolectric.android.controller.ActivityController<CClientRoomActivity> room = enterRoom("participant", CClientRoomActivity.class);
        // the adviser asks for the customer's number
        receive("h1", "{\"type\":\"call\",\"action\":\"request_phone\",\"ext\":\"{\\\"title\\\":\\\"经纪人想获取您的手机号\\\",\\\"tips\\\":\\\"同意后经纪人可以给您打电话\\\"}\"}");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView title = dialog.findViewById(R.id.tv_title), agree = dialog.findViewById(R.id.tv_confirm);
        android.widget.TextView disagree = dialog.findViewById(R.id.tv_cancel);
        assertPanelReads((View) title.getParent(), new View[]{disagree, agree}, title, dialog.findViewById(R.id.tv_content), disagree, agree);
        ProgramStart.tap(agree);
        RecordedRequest request;
        // Takes requests until the authorize path comes, skipping the other requests the room
        // makes meanwhile.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!"/api/v1/plugin/phone/authorize".equals(request.getRequestUrl().encodedPath()));
        String form = request.getBody().readUtf8();
        // Agreement must send the guide id as dkId and auth=1 at the head of the form.
        assertTrue(form, form.startsWith("dkId=D3001&auth=1&"));
        assertFalse(dialog.isShowing());
        room.destroy();
    }

    @Test
    public void advisersSyncPromptIsAPanelWhoseGoThereOpensTheCustomersModule() throws Exception {
        // The host role opens the broker room, whose side receives the customer's module changes.
        org.robolectric.android.controller.ActivityController<BClientRoomActivity> room = enterRoom("host", BClientRoomActivity.class);
        // the customer opens 户型
        receive("c1", "{\"type\":\"frame\"}");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView title = dialog.findViewById(R.id.tv_title), go = dialog.findViewById(R.id.tv_confirm);
        assertPanelReads((View) title.getParent(), new View[]{go}, title, go);
        ProgramStart.tap(go);
        assertFalse(dialog.isShowing());
        // Going there must leave the drag panel visible in the room.
        assertEquals(View.VISIBLE, room.get().findViewById(R.id.dragView).getVisibility());
        room.destroy();
    }

    @Test
    public void createDialogCreatesTheRoomAndAnswersItsIds() throws Exception {
        // The create route carries the house, both users, the conversation and the source;
        // navigate must report success.
        assertTrue(Router.create("lianjialive://nhguideroom/daikan/create").with("houseCode", "H7")
                .with("hostUcid", "u-host").with("participantUcid", "u-c").with("convId", "conv-1")
                .with("source", "im").navigate(app));
        Intent routed = shadowOf(app).getNextStartedActivity();
        GuideRoomCreateDialogActivity dialog = Robolectric.buildActivity(GuideRoomCreateDialogActivity.class, routed).setup().get();

        // The answer is queued before the tap, so it is ready when the request arrives.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"daikanId\":\"DK9\",\"liveRoomId\":\"77\"}}"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // a second tap while the request runs asks nothing more
        dialog.findViewById(R.id.tv_confirm).performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v1/daikan/create", request.getRequestUrl().encodedPath());
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("houseCode=H7") && form.contains("participantUcid=u-c") && form.contains("convId=conv-1"));
        waitFor(dialog::isFinishing);
        // The dialog must finish with RESULT_OK and both ids from the answer as string extras.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("DK9", shadowOf(dialog).getResultIntent().getStringExtra("daikanId"));
        assertEquals("77", shadowOf(dialog).getResultIntent().getStringExtra("liveRoomId"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void createDialogShowsAPanelWhoseCancelClosesIt() {
        assertTrue(Router.create("lianjialive://nhguideroom/daikan/create").with("houseCode", "H7").navigate(app));
        GuideRoomCreateDialogActivity dialog = Robolectric.buildActivity(GuideRoomCreateDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View cancel = dialog.findViewById(R.id.tv_cancel);
        View sure = dialog.findViewById(R.id.tv_confirm);
        // title and text lie on a white panel; cancel and sure stand side by side, a finger high
        View panel = (View) dialog.findViewById(R.id.tv_title).getParent();
        // Opaque white, 0xFFFFFFFF, is the panel's plain background.
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor());
        float finger = 48 * dialog.getResources().getDisplayMetrics().density;
        assertTrue(cancel.getHeight() >= finger && sure.getHeight() >= finger);
        // Equal tops and cancel ending at or before sure's left edge place the two side by side,
        // cancel first.
        assertEquals(cancel.getTop(), sure.getTop());
        assertTrue(cancel.getRight() <= sure.getLeft());
        ProgramStart.tap(cancel);
        assertTrue(dialog.isFinishing());
        // Cancel must close the dialog without any request.
        assertEquals(0, server.getRequestCount());
    }

    /** The categories of 周边 (sop/around). */
    private String aroundTopics = "[{\"name\":\"交通\",\"type\":\"traffic\",\"list\":[]}]";

    /** Answers the room's requests by path: the detail lists six modules, 户型 has one layout. */
    private void serveRoom(String role) {
        // Six modules in strip order: position 0 frame, 1 around, 2 sandtable, 3 voice, 4 call, 5
        // setup; tests address them by these positions.
        String sop = "\"sopList\":[{\"name\":\"户型\",\"type\":\"frame\"},{\"name\":\"周边\",\"type\":\"around\"},{\"name\":\"沙盘\",\"type\":\"sandtable\"},"
                + "{\"name\":\"语音\",\"type\":\"voice\"},{\"name\":\"电话\",\"type\":\"call\"},{\"name\":\"设置\",\"type\":\"setup\"}],";
        // The module list is spliced into the detail answer by replacing its status field text
        // with itself plus the list.
        String room = detail(role, 3001).replace("\"status\":1,", "\"status\":1," + sop);
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getRequestUrl().encodedPath()) {
                    case "/api/v1/daikan/detail":
                        return new MockResponse().setBody(room);
                    case "/api/v1/sop/frame":
                        // One layout with an empty image URL; its description text is what the
                        // tests look for on the open panel.
                        return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"frameName\":\"A户型\",\"showPriceText\":\"总价约300万\","
                                + "\"frameDescText\":\"3室2厅 89㎡\",\"images\":[{\"id\":\"p1\",\"frameId\":\"f1\",\"imageUrl\":\"\",\"desc\":\"户型图1\"}]}]}}");
                    case "/api/v1/sop/around":
                        // 周边 answers with aroundTopics as the host's categories and a named place
                        // with coordinates.
                        return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"teleprompter\":{\"host\":" + aroundTopics + "},"
                                + "\"resblock\":{\"name\":\"碧水湾\",\"pointLat\":39.9,\"pointLng\":116.4}}}");
                    default:
                        return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{}}");
                }
            }
        });
    }

    private static View strip(Activity room, int position) {
        // findViewByPosition returns null while that item is not laid out, which is why callers
        // wait for it.
        return ((androidx.recyclerview.widget.RecyclerView) room.findViewById(R.id.rv_sop)).getLayoutManager().findViewByPosition(position);
    }

    /** Lets time pass while the window draws its frames, as a screen does: a settling panel moves as it is drawn. */
    private static android.graphics.Bitmap frames(Activity room, int count) {
        // Each round advances the main looper's clock by 100 ms and draws the window into one
        // bitmap, so count 10 lets a second of animation run. The bitmap holds the last frame and
        // is sized from the window when the call begins.
        View root = room.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            root.draw(new android.graphics.Canvas(shot));
        }
        return shot;
    }

    /** The panel lies wholly above the room's bottom edge. */
    private static boolean raised(View panel) {
        // True when the panel's bottom meets its parent's bottom: with a parent 1600 px high and a
        // panel 900 px high, top must be 700.
        return panel.getTop() == ((View) panel.getParent()).getHeight() - panel.getHeight();
    }

    /** Whether a text of the view shows the words where they can be seen. */
    private static boolean shows(View view, String text) {
        // Depth-first search; a match is a TextView whose text contains the words, that is shown,
        // and that has some area left after clipping.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)
                && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The shown text of the view that reads the words. */
    private static View shown(View view, String text) {
        // Children are searched before the view itself, so the deepest matching text is returned,
        // or null when none shows.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return shows(view, text) ? view : null;
    }

    /**
     * The strip's six modules stand side by side, their labels whole; 户型 touched from the strip raises its
     * panel with its layout and no empty view under it, and a drag down by the handle brings the strip back,
     * where 周边 raises its map under the header's title and description, which read over it, and 设置 raises its panel.
     */
    private void touchModulesFromTheStripAndDragThePanelDown(Activity room) throws InterruptedException {
        View panel = room.findViewById(R.id.dragView);
        // Each label must sit directly in its item's root, be visible, and be at least as wide as
        // its first line and as high as its text layout, so no label is cut.
        for (int i = 0; i < 6; i++) {
            android.widget.TextView label = strip(room, i).findViewById(R.id.tv_title);
            assertTrue(label.getText() + " " + label.getWidth() + "x" + label.getHeight(), label.getParent() == strip(room, i).findViewById(R.id.root)
                    && label.getGlobalVisibleRect(new android.graphics.Rect()) && label.getWidth() >= label.getLayout().getLineWidth(0) && label.getHeight() >= label.getLayout().getHeight());
        }
        ProgramStart.tap(strip(room, 0));
        // the layout comes back from the backend while the panel slides up
        for (int i = 0; i < 60 && !(raised(panel) && shows(room.findViewById(R.id.fl_open_view), "3室2厅 89㎡")); i++) {
            Thread.sleep(50);
            frames(room, 1);
        }
        assertTrue("panel at " + panel.getTop(), raised(panel) && shows(room.findViewById(R.id.fl_open_view), "3室2厅 89㎡"));
        assertFalse("Empty refresh under the data", room.findViewById(R.id.fl_empty_view).isShown());
        View handle = room.findViewById(R.id.iv_line);
        // The handle must have a size and an image, so there is something to drag.
        assertTrue(handle.getWidth() + "x" + handle.getHeight(), handle.getWidth() > 0 && ((android.widget.ImageView) handle).getDrawable() != null);

        dragDownByTheHandle(room);

        // 周边's map lies under the header: its title and description read over what is drawn behind their letters
        ProgramStart.tap(strip(room, 1));
        android.graphics.Bitmap screen = frames(room, 10);
        int[] at = new int[2];
        // For the header's title and description, every pixel inside the text's box is counted by
        // colour on the last drawn frame.
        for (int id : new int[] {R.id.tv_title, R.id.tv_desc}) {
            android.widget.TextView text = room.findViewById(R.id.showing_header).findViewById(id);
            text.getLocationInWindow(at);
            java.util.Map<Integer, Integer> drawn = new java.util.HashMap<>();
            for (int i = at[0]; i < at[0] + text.getWidth(); i++) {
                for (int j = at[1]; j < at[1] + text.getHeight(); j++) drawn.merge(screen.getPixel(i, j), 1, Integer::sum);
            }
            // the colour drawn most in the text's box is the one behind its letters
            int behind = Collections.max(drawn.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
            // Contrast of the text colour over that background must reach 4.5:1.
            double ratio = androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), behind);
            assertTrue(text.getText() + ": " + ratio + ":1 over #" + Integer.toHexString(behind), ratio >= 4.5);
        }
        dragDownByTheHandle(room);

        // Position 5 is 设置, whose panel must rise with its setup text.
        ProgramStart.tap(strip(room, 5));
        frames(room, 10);
        assertTrue("panel at " + panel.getTop(), raised(panel) && shows(room.findViewById(R.id.fl_open_view), "Setup video"));
    }

    /** A drag from the panel's handle to the room's bottom brings the strip back. */
    private static void dragDownByTheHandle(Activity room) {
        View handle = room.findViewById(R.id.iv_line), panel = room.findViewById(R.id.dragView);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The drag starts at the handle's centre and ends on the window's last pixel row, one less
        // than its height.
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f, bottom = handle.getRootView().getHeight() - 1;
        long now = android.os.SystemClock.uptimeMillis();
        handle.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each a tenth of the way: from y 500 to bottom 1599 each step adds
        // about 110 px. The up comes at 220 ms, after the last move.
        for (int step = 1; step <= 10; step++) {
            handle.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * step, android.view.MotionEvent.ACTION_MOVE, x, y + (bottom - y) * step / 10, 0));
        }
        handle.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, x, bottom, 0));
        frames(room, 10);
        // After ten frames the panel's top must be at or below the strip's bottom.
        assertTrue("panel at " + panel.getTop(), panel.getTop() >= room.findViewById(R.id.rv_sop).getBottom());
    }

    private Activity customerRoom() throws InterruptedException {
        serveRoom("participant");
        Intent routed = roomOpenedBy(open("lianjialive://nhguideroom/audience", "D3001"));
        org.robolectric.android.controller.ActivityController<CClientRoomActivity> room =
                Robolectric.buildActivity(CClientRoomActivity.class, routed).create().start().postCreate(null).resume();
        // the room's answers come before its first frame, as from the start: the panel is hidden before it is ever laid out
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) room.get().findViewById(R.id.rv_sop)).getAdapter().getItemCount() == 6);
        return room.visible().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the phone of the start, real text pixels
    public void customerRoomModulesRiseFromTheStripReadAndDragDownByTheHandle() throws Exception {
        touchModulesFromTheStripAndDragThePanelDown(customerRoom());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the phone of the start, real text pixels
    public void adviserRoomFromThePromptModulesRiseFromTheStripReadAndDragDownByTheHandle() throws Exception {
        // The host role makes the room the prompt opens a broker room.
        serveRoom("host");
        Router.create("lianjialive://nhguideroom/showMsgPromptDialog").with("context", app)
                .with("houseInfo", "{\"textTitle\":\"碧水湾 3室2厅\"}").with("mobile", "13800000000")
                .with("guideId", "D3001").with("isAccompany", 1).call();
        org.robolectric.android.controller.ActivityController<GuideMsgScreenPromptActivity> prompt =
                Robolectric.buildActivity(GuideMsgScreenPromptActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ProgramStart.tap(prompt.get().findViewById(R.id.ll_response_immediately));
        // The room is the activity the prompt started on tapping its respond button; the prompt is
        // destroyed once the room is built.
        Activity room = Robolectric.buildActivity(BClientRoomActivity.class, shadowOf(prompt.get()).getNextStartedActivity()).setup().get();
        prompt.destroy();
        // Position 5 laid out means all six modules stand in the strip.
        waitFor(() -> strip(room, 5) != null);
        touchModulesFromTheStripAndDragThePanelDown(room);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the phone of the start, real text pixels
    public void customerSandTableStatusButtonsStandAboveTheStripAndArePressed() throws Exception {
        Activity room = customerRoom();
        // Position 2 is 沙盘; its status button is checked in window coordinates.
        ProgramStart.tap(strip(room, 2));
        View notOpen = room.findViewById(R.id.tv_notopen_status);
        float finger = 48 * room.getResources().getDisplayMetrics().density;
        int[] button = new int[2], strip = new int[2];
        notOpen.getLocationInWindow(button);
        room.findViewById(R.id.rv_sop).getLocationInWindow(strip);
        // a finger high, above the strip
        assertTrue(notOpen.getHeight() + " px high at " + button[1] + ", strip at " + strip[1], notOpen.getHeight() >= finger && button[1] + notOpen.getHeight() <= strip[1]);
        ProgramStart.tap(notOpen);
        // After the tap its background must come from that drawable resource.
        assertEquals(R.drawable.bg_corner_right_blue, shadowOf(notOpen.getBackground()).getCreatedFromResId());
    }

    /** The map of 周边 in the customer's room. */
    private static com.baidu.mapapi.map.BaiduMap aroundMap(Activity room) {
        // The map view is the first child of the map container.
        return ((com.baidu.mapapi.map.MapView) ((android.view.ViewGroup) room.findViewById(R.id.map_container)).getChildAt(0)).getMap();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aroundMapShowsTheUsersPlaceOnceLocationIsTurnedOn() throws Exception {
        Activity room = customerRoom();
        // location is off: 周边 asks to turn it on and shows no place of the user
        ProgramStart.tap(strip(room, 1));
        frames(room, 20);
        // With location off, opening 周边 shows a dialog and sets no location data on the map.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(aroundMap(room).getLocationData());
        // the user turns location on
        System.setProperty("link.location", "39.91,116.41");
        try {
            frames(room, 20);
            com.baidu.mapapi.map.MyLocationData place = aroundMap(room).getLocationData();
            // Exact == on doubles holds because both sides come from the same decimal literals.
            assertTrue(String.valueOf(place), place != null && place.latitude == 39.91 && place.longitude == 116.41);
        } finally {
            System.clearProperty("link.location");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aroundCategoryWithoutContentShowsNoneOfTheCategoryBefore() throws Exception {
        // Two categories: 交通 has a row with content text, 教育 has a row with a title only. It is
        // assigned before the room opens, so the dispatcher serves it.
        aroundTopics = "[{\"name\":\"交通\",\"type\":\"traffic\",\"list\":[{\"title\":\"地铁\",\"content\":{\"text\":\"距1号线站500米\"}}]},"
                + "{\"name\":\"教育\",\"type\":\"school\",\"list\":[{\"title\":\"小学\"}]}]";
        Activity room = customerRoom();
        ProgramStart.tap(strip(room, 1));
        View panel = room.findViewById(R.id.fl_open_view);
        for (int i = 0; i < 60 && !shows(panel, "距1号线站500米"); i++) {
            Thread.sleep(50);
            frames(room, 1);
        }
        assertTrue(shows(panel, "距1号线站500米"));
        // the panel settles
        frames(room, 10);
        // the customer swipes the categories along and picks 教育, whose row has a title only
        View tab = (View) shown(panel, "交通").getParent();
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        // The swipe starts 10 px inside the tab's right edge at mid-height and ends at its left
        // edge, over ten moves 20 ms apart.
        float from = at[0] + tab.getWidth() - 10, y = at[1] + tab.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        tab.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            tab.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * step, android.view.MotionEvent.ACTION_MOVE, from - (from - at[0]) * step / 10, y, 0));
        }
        tab.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, at[0], y, 0));
        frames(room, 10);
        // The tap goes to the 教育 text found after the swipe.
        ProgramStart.tap(shown(panel, "教育"));
        frames(room, 5);
        assertTrue(shows(panel, "小学"));
        // After switching, the row of 交通 must no longer show under 教育.
        assertFalse("教育 shows the text of 交通", shows(panel, "距1号线站500米"));
    }

    @Test
    public void routeMethodsAnswer() {
        // no VR is open, so there is none to quit
        assertEquals(Boolean.FALSE, Router.create("lianjialive://guideroom/quit_vr").call());
        // no showing room holds the voice channel
        assertTrue(((String) Router.create("lianjialive://guideroom/getVoiceStatus").call()).contains("\"isConnect\":false"));

        Router.create("lianjialive://nhguideroom/showMsgPromptDialog").with("context", app)
                .with("houseInfo", "{\"textTitle\":\"阳光小区 2室1厅\"}").with("mobile", "13800000000")
                .with("guideId", "DK5").with("isAccompany", 0).call();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideMsgScreenPromptActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("DK5", prompt.getStringExtra("guideId"));
        assertEquals("13800000000", prompt.getStringExtra("mobile"));
        // The route starts the prompt from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the prompt shows the house of the message
        org.robolectric.android.controller.ActivityController<GuideMsgScreenPromptActivity> shown =
                Robolectric.buildActivity(GuideMsgScreenPromptActivity.class, prompt).setup();
        // The prompt's title reads textTitle from the houseInfo JSON.
        assertEquals("阳光小区 2室1厅", ((android.widget.TextView) shown.get().findViewById(R.id.tv_house_source_title)).getText().toString());
        shown.destroy();

        // a message without the house shows nothing
        Router.create("lianjialive://nhguideroom/showMsgPromptDialog").with("context", app).with("guideId", "DK6").call();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(GuideMsgScreenPromptActivity.sIsShowing);
    }

    @Test
    public void msgPromptForAVrHouseShowsItsVrMark() {
        Router.create("lianjialive://nhguideroom/showMsgPromptDialog").with("context", app)
                .with("houseInfo", "{\"textTitle\":\"阳光小区 2室1厅\",\"isVrHouse\":1}").with("mobile", "13800000000")
                .with("guideId", "DK7").with("isAccompany", 0).call();
        org.robolectric.android.controller.ActivityController<GuideMsgScreenPromptActivity> shown =
                Robolectric.buildActivity(GuideMsgScreenPromptActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Idling runs posted layout work so the VR mark has a size when measured.
        shadowOf(Looper.getMainLooper()).idle();
        View mark = shown.get().findViewById(R.id.iv_vr_logo);
        // isVrHouse 1 must make the mark shown and give it a non-zero size.
        assertTrue(mark.getWidth() + "x" + mark.getHeight(), mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        shown.destroy();
    }

    @Test
    public void adviserIsPromptedOnlyWhenTheCustomersModuleIsNotTheOneHeHasOpen() throws Exception {
        org.robolectric.android.controller.ActivityController<BClientRoomActivity> room = enterRoom("host", BClientRoomActivity.class);
        // Position 1 laid out means both modules of enterRoom's list stand in the strip.
        waitFor(() -> strip(room.get(), 1) != null);
        // the adviser opens 户型, then the customer opens it too
        strip(room.get(), 0).performClick();
        receive("c1", "{\"type\":\"frame\"}");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The same module on both sides brings no prompt: either no dialog exists or it is not
        // showing.
        assertTrue(dialog == null || !dialog.isShowing());
        // from 设置, which has no module of its own, the customer's 户型 is another one
        strip(room.get(), 1).performClick();
        // Now 设置 is open, so the customer's 户型 is a different module and must bring the prompt.
        receive("c1", "{\"type\":\"frame\"}");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        room.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void adviserFrameShowsItsLayoutsWhenOneHasNoPictures() throws Exception {
        org.robolectric.android.controller.ActivityController<BClientRoomActivity> room = enterRoom("host", BClientRoomActivity.class);
        // The room's dispatcher is kept so every path but the frame one is still answered as
        // before.
        okhttp3.mockwebserver.Dispatcher served = server.getDispatcher();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The frame answer has two layouts; the second has no images field at all.
                return "/api/v1/sop/frame".equals(request.getRequestUrl().encodedPath())
                        ? new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"frameName\":\"A户型\",\"frameDescText\":\"3室2厅 89㎡\","
                                + "\"images\":[{\"id\":\"p1\",\"frameId\":\"f1\",\"imageUrl\":\"\",\"desc\":\"户型图1\"}]},{\"frameName\":\"B户型\",\"frameDescText\":\"2室1厅 60㎡\"}]}}")
                        : served.dispatch(request);
            }
        });
        // the adviser opens 户型, whose second layout has no pictures yet
        waitFor(() -> strip(room.get(), 0) != null);
        ProgramStart.tap(strip(room.get(), 0));
        View open = room.get().findViewById(R.id.fl_open_view);
        for (int i = 0; i < 60 && !shows(open, "3室2厅 89㎡"); i++) {
            Thread.sleep(50);
            frames(room.get(), 1);
        }
        // The first layout's text must show despite the second layout having no pictures.
        assertTrue(shows(open, "3室2厅 89㎡"));
        room.destroy();
    }
}
