/*
 * Robolectric tests that open the alliance screens through Router URLs and route methods, with
 * every HTTP call answered by a local MockWebServer. Before each test, startServerAndLogIn points
 * HttpService at that server, clears stored settings and saves a logged-in agent with empty
 * configs; afterwards stopServer clears the base URL and shuts the server down. A test either
 * takes the Intent that routed() captured and builds the page from it with
 * Robolectric.buildActivity, or calls a route method directly and reads what the application
 * started. answer() sets responses by path substring, and waitFor() advances the paused main
 * looper until asynchronous loads show up in the view tree. withText, shows, onScreen and
 * firstList search the views, and backgroundBehind with contrastOnItsBackground measure how text
 * reads on the opaque colour behind it.
 */
package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.business.activity.BusinessDetailActivity;
import com.cydetec.alliance.business.activity.BusinessMainActivity;
import com.cydetec.alliance.business.activity.BusinessMoreFilterActivity;
import com.cydetec.alliance.business.activity.FlutterTelCallActivity;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.fileupload.FileUploadEntity;
import com.cydetec.alliance.common.fileupload.NewFileUploadUtils;
import com.cydetec.alliance.common.fileupload.OnUploadListener;
import com.cydetec.alliance.common.pdf.PdfViewActivity;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.negotiation.activity.ChooseInviteTypeDialogActivity;
import com.cydetec.alliance.negotiation.activity.InviteBrokerActivity;
import com.cydetec.alliance.tenant.activity.TenantEditLocationFavorActivity;
import com.cydetec.alliance.tenant.activity.TenantLocationFavorActivity;
import com.cydetec.alliance.tenant.activity.TenantMainActivity;
import com.cydetec.alliance.tenant.event.DemandSquareFilterChangeEvent;
import com.cydetec.alliance.tenant.fragment.home.DemandSquareListFragment;
import com.cydetec.alliance.tenant.activity.CustomerRecommendSuccessActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareTopDemandActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.negotiation.activity.CheckInviteDialogActivity;
import com.cydetec.alliance.negotiation.activity.InviteHostActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.CustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareCustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.customerDemand.SquareDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.myHouse.HouseRecommendDetailActivity;
import com.cydetec.alliance.tenant.activity.recommendSelected.TenantRecommendSelectActivity;
import com.ke.negotiate.activity.CreateLiveRoomActivity;
import com.cydetec.alliance.tenant.activity.tag.TenantEditRecommendTagActivity;
import com.cydetec.alliance.tenant.activity.tag.TenantRefuseReasonEditActivity;
import com.cydetec.httpservice.HttpService;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.router2.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The alliance part's routes, opened through the Router as the Application registers them.
 */
// A screen tall enough for the detail headers and the first list rows.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class AllianceRoutesTest {
    /**
     * The Robolectric application of the running test; its SharedPreferences and its queue of
     * started activities are what the route-method tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own server and
     * no queued responses or dispatcher carry over from another test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServerAndLogIn() throws Exception {
        // The server is started first because its URL, including the port it bound, becomes
        // HttpService's base URL on the next line.
        server.start();
        // server.url("/") is the root of the mock server, so every relative API path the pages
        // request lands here, and answer() can match on parts of that path.
        HttpService.setBaseUrl(server.url("/").toString());
        // SPManager keeps its store from test to test: each test starts as a fresh install (guides not yet closed).
        com.cydetec.alliance.common.storage.SPManager.getInstance().clearAll();
        // The pages need a logged-in agent with its configs, as the login leaves them.
        AgentInfoVo agent = new AgentInfoVo();
        // Only the id is filled in, and it is saved through ConfigSpUtils so that pages reading
        // the current agent find one.
        agent.id = "1000";
        ConfigSpUtils.saveAgentInfoVo(agent);
        // Each of the three config stores gets "{}", an empty JSON object, so its reader finds a
        // parsable config. commit() writes synchronously, so the values are in place before any
        // activity is built.
        app.getSharedPreferences("uiconfig", Context.MODE_PRIVATE).edit()
                .putString("com.torneza.im.config.KEY_CONFIG_V2", "{}").commit();
        app.getSharedPreferences("index_config", Context.MODE_PRIVATE).edit()
                .putString("com.torneza.im.config.index_config", "{}").commit();
        app.getSharedPreferences("mainpage_config", Context.MODE_PRIVATE).edit()
                .putString("com.torneza.im.config.mainpage_config", "{}").commit();
    }

    @After
    public void stopServer() throws Exception {
        // The base URL is cleared before shutdown so HttpService holds no address of a server that
        // is no longer running.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Builds a bare FragmentActivity to act as the caller and navigates the URL with three fixed
     * extras that every route receives. The assertion requires navigate to return true. The Intent
     * returned is the one that was started, which the test then passes to buildActivity itself.
     */
    private Intent routed(String url) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Among the tests shown, only the PDF tests check one of these extras: the title.
        assertTrue(Router.create(url).with("title", "买卖合同").with("shangjiTypeCode", "2")
                .with("shangjiId", "SJ9").navigate(caller));
        // getNextStartedActivity removes the Intent from the caller's shadow queue. It is null
        // when navigate started nothing, and the next getComponent() call then fails.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void pdfPreviewRouteShowsTheTitleItWasGiven() {
        // The title passed by routed() must be the one the PDF page's title bar shows.
        Intent intent = routed("lianjiaatom://ershou/house/sign/previewpdf");
        assertEquals(PdfViewActivity.class.getName(), intent.getComponent().getClassName());
        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
        LinkTitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals("买卖合同", titleBar.getTitleView().getText().toString());
    }

    @Test
    public void titleBarBackClosesTheScreen() {
        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class,
                routed("lianjiaatom://ershou/house/sign/previewpdf")).setup().get();
        // The back button is the view with id left inside the title bar. It is clicked with
        // performClick, not a touch, and the page must then be finishing.
        activity.findViewById(R.id.title_bar).findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTelRouteAsksTheServersFeedbackChoicesAndPostsThePick() throws Exception {
        // Enqueued responses are served first in, first out, whatever the path. Here the first
        // request gets the list of two choices (codes 3 and 4) and the second gets data null.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":{\"title\":\"t\","
                + "\"listData\":[{\"content\":\"已接通\",\"code\":3},{\"content\":\"未接通\",\"code\":4}]}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":null}"));
        Intent intent = routed("lianjiaatom://customer/method/afterTelBlock");
        assertEquals(FlutterTelCallActivity.class.getName(), intent.getComponent().getClassName());
        FlutterTelCallActivity activity = Robolectric.buildActivity(FlutterTelCallActivity.class, intent).setup().get();
        // takeRequest with a timeout returns null if no request arrives within 5 seconds, which
        // assertNotNull reports as a failure.
        RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(list);
        assertTrue(list.getPath().contains("feedback/selections"));
        // Polls at most 20 times, about one second in all. The sleep lets the HTTP thread deliver,
        // and idle() runs what that thread posted to the main looper, such as showing the dialog
        // fragment.
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag("feedback_dialog") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        assertNotNull(dialog);
        RecyclerView choices = dialog.getView().findViewById(R.id.feedback_recyclerview);
        // Two entries in listData give two rows in the dialog's RecyclerView.
        assertEquals(2, choices.getAdapter().getItemCount());
    }

    @Test
    public void messageSettingsSavedThroughTheRouterAreWhatItReadsBack() {
        // call() runs the route method at once, with no activity involved. Asserting getAsString
        // is "false" or "true" holds whether the settings store the values as JSON booleans or as
        // strings.
        Router.create("lianjiaatom://mine/setting/save_msg_settings").with("sound", false).with("shake", true)
                .with("flowSwitch", false).call();
        JsonObject settings = JsonParser.parseString(
                (String) Router.create("lianjiaatom://mine/setting/get_msg_settings").call()).getAsJsonObject();
        assertEquals("false", settings.get("sound").getAsString());
        assertEquals("true", settings.get("shake").getAsString());
        assertEquals("false", settings.get("flowSwitch").getAsString());
    }

    @Test
    public void multiFileUploadStartsAtItsFirstFileOfAll() throws Exception {
        // The upload endpoint answers with two file names, one for each path passed below.
        answer("pre/upload", "{\"voList\":[{\"fileName\":\"a\"},{\"fileName\":\"b\"}]}");
        // The listener writes onStart's index and count into this array. The anonymous class can
        // only capture a final reference, so the values go into the array's slots.
        final int[] start = new int[2];
        NewFileUploadUtils.startUpload(app, "pre/upload", Arrays.asList("/x/a.jpg", "/x/b.jpg"), "jpg", "image/jpeg",
                new OnUploadListener() {
                    @Override public void onStart(int index, int count) { start[0] = index; start[1] = count; }
                    @Override public void onUploadFinish(List<FileUploadEntity> entities) { }
                    @Override public void onUpdate(int index, int count) { }
                    @Override public boolean canContiuneOnFailed() { return false; }
                    @Override public void onFailed() { }
                    @Override public void onCancel() { }
                });
        // count is 0 until onStart has run at least once. The index is then expected to be 1 and
        // the count 2, so the first call counts from one.
        waitFor(() -> start[1] != 0);
        assertEquals(1, start[0]);
        assertEquals(2, start[1]);
    }

    /** Answers each request by the first of the path parts (even arguments) it contains; others get an empty object. */
    private void answer(final String... pathsAndData) {
        // The dispatcher replaces the FIFO queue for the rest of the test. The first matching path
        // wins, so a path that contains another must come earlier in the list, for example
        // "saas/selectionsMore" before "saas/selections". Callers pass path and data as pairs.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request that matches no path gets an empty object as its data.
                String body = "{}";
                for (int i = 0; i < pathsAndData.length; i += 2) {
                    if (request.getPath().contains(pathsAndData[i])) {
                        body = pathsAndData[i + 1];
                        break;
                    }
                }
                // Every body is wrapped in the errno 0 envelope. For example,
                // answer("negotiation/invite", "null") gives {"errno":0,"error":"","data":null}.
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + body + "}");
            }
        });
    }

    /**
     * Runs at most 200 rounds, about 14 seconds of wall clock at most. Each round sleeps 50 ms so
     * that OkHttp threads can progress, then runs main-looper tasks due within the next 20 ms of
     * looper time, delayed posts included.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Frames (layout passes) are due a few ms later on the paused main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop, so a condition that never became true fails the test
        // here.
        assertTrue(condition.getAsBoolean());
    }

    /** The first view with the text, leaving out what is hidden (a page that a tab hides). */
    private static View withText(View view, String text) {
        // Anything not VISIBLE (INVISIBLE or GONE) is skipped together with all its descendants,
        // so text on a hidden tab page is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, not a substring. contentEquals also compares styled (Spanned)
        // text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first in child index order, so the first match found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * isShown also requires every ancestor above the start view to be visible and the view to be
     * attached to a window, which withText does not check.
     */
    private static boolean shows(View view, String text) {
        View found = withText(view, text);
        return found != null && found.isShown();
    }

    /** Shown and not clipped away: not on a page that a pager keeps beside the one on screen. */
    private static boolean onScreen(View view, String text) {
        // getGlobalVisibleRect returns false when the view lies wholly outside the window, as a
        // ViewPager page kept next to the current one does, even though its visibility flags say
        // VISIBLE.
        View found = withText(view, text);
        return found != null && found.isShown() && found.getGlobalVisibleRect(new android.graphics.Rect());
    }

    @Test
    public void tenantTopListRouteShowsTheServersDemands() throws Exception {
        answer("demand/square/listNew", "{\"list\":[{\"demandId\":\"D1\",\"title\":\"求租望京两居\","
                + "\"brokerInfo\":{\"brand\":\"链家\",\"level\":\"A\"}}],\"more\":false}");
        Intent intent = routed("lianjiaatom://tenant/square/topList");
        assertEquals(SquareTopDemandActivity.class.getName(), intent.getComponent().getClassName());
        // The type extra is added after routing, choosing the rush list that the page then
        // requests.
        intent.putExtra("type", SquareTopDemandActivity.TYPE_RUSH_LIST);
        SquareTopDemandActivity activity = Robolectric.buildActivity(SquareTopDemandActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The title comes from the listNew answer, so it appears only after that response reached
        // the list.
        waitFor(() -> shows(root, "求租望京两居"));
    }

    @Test
    public void businessHomeRouteListsTheServersCards() throws Exception {
        // Card 7 from listCards must reach the business home list.
        answer("shangji/saas/listCards", "{\"list\":[{\"shangjiId\":7,\"title\":\"满五唯一三居\","
                + "\"price\":\"520\"}],\"more\":false}");
        Intent intent = routed("lianjiaatom://business/home");
        assertEquals(BusinessMainActivity.class.getName(), intent.getComponent().getClassName());
        BusinessMainActivity activity = Robolectric.buildActivity(BusinessMainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "满五唯一三居"));
    }

    @Test
    public void businessListsPricesInAnAccentThatReadsOnTheRow() throws Exception {
        // The same card, whose price "520" is the text the test finds and measures.
        answer("shangji/saas/listCards", "{\"list\":[{\"shangjiId\":7,\"title\":\"满五唯一三居\","
                + "\"price\":\"520\"}],\"more\":false}");
        BusinessMainActivity activity = Robolectric.buildActivity(BusinessMainActivity.class,
                routed("lianjiaatom://business/home")).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "520"));
        TextView price = (TextView) withText(root, "520");
        // The price must use the accent colour resource as it is, not a shade of it.
        assertEquals(activity.getResources().getColor(R.color.accent_color), price.getCurrentTextColor());
        // 4.5:1 is the WCAG AA contrast minimum for normal text. ColorUtils.calculateContrast
        // returns a ratio from 1 (same colour) to 21.
        assertTrue(contrastOnItsBackground(price) >= 4.5);
    }

    @Test
    public void businessDetailButtonsReadOnEveryFaceTheyArePainted() throws Exception {
        // The detail paths come first so that a request carrying shangjiId=7 or shangjiId=8 gets
        // its own card's detail. Card 7 may be transferred and contacted; card 8 has neither flag.
        answer("shangjiId=7", "{\"postTitle\":\"满五唯一三居\",\"isAbleToTransfer\":true,\"isAbleToContact\":true}",
                "shangjiId=8", "{\"postTitle\":\"望京南北两居\"}",
                "shangji/saas/listCards", "{\"list\":[{\"shangjiId\":7,\"title\":\"满五唯一三居\"},"
                        + "{\"shangjiId\":8,\"title\":\"望京南北两居\"}],\"more\":false}");
        BusinessMainActivity home = Robolectric.buildActivity(BusinessMainActivity.class,
                routed("lianjiaatom://business/home")).setup().get();
        View root = home.getWindow().getDecorView();
        waitFor(() -> shows(root, "望京南北两居"));
        // The first card may be transferred and contacted (sub_color, main_color faces), the second neither (grey).
        java.util.Set<Integer> faces = new java.util.HashSet<>();
        // Each card is opened in turn from the same home page: the tapped card's Intent is taken
        // from the home's shadow and its detail page is built.
        for (String card : new String[] {"满五唯一三居", "望京南北两居"}) {
            ProgramStart.tap(withText(root, card));
            BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            TextView contact = detail.findViewById(R.id.business_detail_contact_btn);
            // Waiting for the card's title on the detail page means the detail response has been
            // applied, including the button faces the flags choose.
            waitFor(() -> contact.isShown() && shows(detail.getWindow().getDecorView(), card));
            for (TextView button : new TextView[] {detail.findViewById(R.id.business_detail_transcribe_btn), contact}) {
                // Four buttons go into the set: two for each card.
                faces.add(backgroundBehind(button));
                // The message names the card and the ratio, so a failure shows which face did not
                // read.
                assertTrue(card + " " + contrastOnItsBackground(button), contrastOnItsBackground(button) >= 4.5);
            }
        }
        // Three distinct backgrounds among the four buttons.
        assertEquals(3, faces.size());
    }

    /**
     * The answers list "saas/selectionsMore" before "saas/selections" because the first match wins
     * and the second path is a substring of the first.
     */
    @Test
    public void businessMoreFilterShowsTheChoicesOfAGroupThatHasThemAndFilesAPickUnderIt() throws Exception {
        // The first group of 更多 has no choices of its own; 面积 has one.
        answer("saas/selectionsMore", "{\"list\":[{\"name\":\"标签\",\"key\":\"tag\"},{\"name\":\"面积\",\"key\":\"area\","
                        + "\"children\":[{\"name\":\"50平以下\",\"value\":\"A1\"}]}]}",
                "saas/selections", "{\"list\":[{\"name\":\"区域\",\"key\":\"region\",\"children\":[{\"name\":\"不限\",\"value\":\"0\"}]}]}",
                "shangji/saas/listCards", "{\"list\":[{\"shangjiId\":7,\"title\":\"满五唯一三居\"}],\"more\":false}");
        BusinessMainActivity home = Robolectric.buildActivity(BusinessMainActivity.class,
                routed("lianjiaatom://business/home")).setup().get();
        View root = home.getWindow().getDecorView();
        // The filter row's 更多 label is the string resource R.string.more. The test waits for it
        // and for the card.
        waitFor(() -> shows(root, "满五唯一三居") && shows(root, app.getString(R.string.more)));
        ProgramStart.tap(withText(root, app.getString(R.string.more)));
        BusinessMoreFilterActivity filter = Robolectric.buildActivity(BusinessMoreFilterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View filterRoot = filter.getWindow().getDecorView();
        waitFor(() -> shows(filterRoot, "50平以下"));
        // A touch on the group without choices leaves 面积's choices in place; the pick goes under 面积.
        ProgramStart.tap(withText(filterRoot, "标签"));
        // The pick is tapped after the touch on the group without choices, so the choices must
        // still be showing at that point.
        ProgramStart.tap(withText(filterRoot, "50平以下"));
        ProgramStart.tap(withText(filterRoot, app.getString(R.string.confirm)));
        // The result extra is a JSON string, and the pick must be filed under the area group's
        // key.
        String picked = shadowOf(filter).getResultIntent().getStringExtra(BusinessMoreFilterActivity.KEY_SELECTED_INFO);
        assertTrue(picked, picked.contains("\"mKey\":\"area\""));
    }

    @Test
    public void autoReplySavedThroughTheRouterIsWhatItReadsBack() {
        // replyWait is passed as the int 30.
        Router.create("lianjiaatom://mine/setting/save_auto_reply").with("sound", true).with("shake", true)
                .with("autoReply", true).with("replyContent", "稍后回复").with("replyWait", 30).call();
        JsonObject settings = JsonParser.parseString(
                (String) Router.create("lianjiaatom://mine/setting/get_auto_reply").call()).getAsJsonObject();
        assertEquals("true", settings.get("autoReply").getAsString());
        assertEquals("稍后回复", settings.get("replyContent").getAsString());
        assertEquals("30", settings.get("replyWait").getAsString());
        // The same value read through PersonalConfigSP shows that the save route writes to that
        // store.
        assertEquals(30, PersonalConfigSP.getInstance().getAutoReplyTime());
    }

    @Test
    public void contractAndSchemeRouteMethodsOpenTheirScreens() {
        // A route method called without a caller starts its page from the application, so the
        // started Intent is read from the application's shadow.
        Router.create("lianjiaatom://common/template/task/template_upload_contract").with("formId", "F1")
                .with("houseId", "H1").with("type", "upload").with("successJson", "{\"errno\":0,\"data\":{}}").call();
        Intent upload = shadowOf(app).getNextStartedActivity();
        assertEquals(TemplateInputActivity.class.getName(), upload.getComponent().getClassName());
        // houseId from the call arrives as the house_id extra.
        assertEquals("H1", upload.getStringExtra("house_id"));
        assertEquals("upload", upload.getStringExtra("type"));

        // The template_input method, given a contractId, opens the form with type "contract" and a
        // params map that holds the id.
        Router.create("lianjiaatom://common/template/task/template_input").with("contractId", "K2")
                .with("successJson", "{\"errno\":0,\"data\":{}}").call();
        Intent contract = shadowOf(app).getNextStartedActivity();
        assertEquals("contract", contract.getStringExtra("type"));
        assertEquals("K2", ((java.util.Map<?, ?>) contract.getSerializableExtra("params")).get("contractId"));

        // The scheme-action method opens whatever page its url names, here the tenant home.
        Router.create("lianjiaatom://flutter/do/scheme/action").with("url", "linkalliance://tenant/homepage").call();
        Intent tenant = shadowOf(app).getNextStartedActivity();
        assertEquals(TenantMainActivity.class.getName(), tenant.getComponent().getClassName());
    }

    /** The template form that the upload-contract route method opens with the given form data. */
    private ActivityController<TemplateInputActivity> templateForm(String form) {
        // The form data goes in as the data of successJson. The controller is returned after
        // setup, so a caller can also drive later lifecycle steps.
        Router.create("lianjiaatom://common/template/task/template_upload_contract").with("formId", "F1")
                .with("houseId", "H1").with("type", "upload").with("successJson", "{\"errno\":0,\"data\":" + form + "}").call();
        return Robolectric.buildActivity(TemplateInputActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void templateFormMarksItsRequiredFieldsOnly() {
        // Two fields: the first has limit.required true, the second has an empty limit.
        View root = templateForm("{\"name\":\"产权信息\",\"canUpdate\":true,\"list\":["
                + "{\"key\":\"ownerName\",\"name\":\"业主姓名\",\"input\":\"text\",\"type\":\"string\",\"limit\":{\"required\":true}},"
                + "{\"key\":\"use\",\"name\":\"房屋用途\",\"input\":\"select\",\"limit\":{},"
                + "\"select\":{\"list\":[{\"name\":\"住宅\",\"value\":\"1\"}]}}]}").get().getWindow().getDecorView();
        // The required marker tv_require is looked up in the parent of each label, so label and
        // marker are siblings in one row.
        View required = ((View) withText(root, "业主姓名").getParent()).findViewById(R.id.tv_require);
        View optional = ((View) withText(root, "房屋用途").getParent()).findViewById(R.id.tv_require);
        assertTrue(required.isShown());
        assertFalse(optional.isShown());
    }

    @Test
    public void templateSelectWithoutParentFieldsLoadsItsChoicesWhenTapped() throws Exception {
        answer("template/city/options", "{\"list\":[{\"name\":\"北京\",\"value\":\"110000\"}]}");
        // The select field has a uri for its options and no parent fields, so the options are
        // requested only when the field is tapped.
        TemplateInputActivity activity = templateForm("{\"name\":\"合同\",\"canUpdate\":true,\"list\":[{\"key\":\"city\","
                + "\"name\":\"城市\",\"input\":\"select\",\"limit\":{},\"select\":{\"uri\":\"template/city/options\"}}]}").get();
        TextView field = activity.findViewById(R.id.tv_select);
        ProgramStart.tap(field);
        // The dialog shows its confirm button only once the options response arrives, so the test
        // waits for a showing dialog that has it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        ProgramStart.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Confirming without moving the picker writes the first option, the only one here, into
        // the field.
        assertEquals("北京", field.getText().toString());
    }

    /**
     * The OCR answers: a session id, then a result that is complete and passing and holds only a
     * register photo, with no ocrResult entries.
     */
    @Test
    public void houseCertificateFormOutlivesARegisterPhotoReadingWithoutIdCard() throws Exception {
        // Every picture read, as a register photo: the form back-fills on the third such poll.
        answer("ocr/session", "{\"ocrSessionId\":\"S1\"}", "ocr/result", "{\"total\":1,\"completeNo\":1,"
                + "\"pass\":true,\"registerPhoto\":{\"buildSize\":89.5},\"ocrResult\":[]}");
        // The form has a single text field, ownerName, which no register photo can fill.
        ActivityController<TemplateInputActivity> form = templateForm("{\"name\":\"房产证\",\"canUpdate\":true,\"list\":["
                + "{\"key\":\"ownerName\",\"name\":\"业主姓名\",\"input\":\"text\",\"type\":\"string\",\"limit\":{}}]}");
        // The session, then a fourth poll, which starts once the third has been handled.
        waitFor(() -> server.getRequestCount() >= 5);
        // The owner name stays empty after the readings, and the activity is still there to be
        // read.
        assertEquals("", ((TextView) form.get().findViewById(R.id.et_input)).getText().toString());
        // The form is taken through pause, stop and destroy so its lifecycle ends within the test.
        form.pause().stop().destroy();
    }

    /**
     * No assertion: the test passes if doUriAction returns without throwing for a share URI that
     * has no jump flag.
     */
    @Test
    public void shareSchemeWithoutTheJumpFlagIsTakenAsNoJump() {
        // A share link need not say whether to jump to the conversation.
        SchemeAction.doUriAction(app, "lianjiaatom://im/share?agent_id=A1&share_model=card");
    }

    /**
     * Depth-first search like withText's, but it ignores visibility, so a hidden ListView is found
     * too.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void inviteTypeRouteOffersTheKindsAndOpensTheBrokerPickerForTheRoom() {
        // roomId is added to the routed Intent and must reach the next page.
        Intent intent = routed("lianjiaatom://negotiation/choose/invite/type").putExtra("roomId", "R8");
        assertEquals(ChooseInviteTypeDialogActivity.class.getName(), intent.getComponent().getClassName());
        ChooseInviteTypeDialogActivity activity = Robolectric.buildActivity(ChooseInviteTypeDialogActivity.class, intent).setup().get();
        // The choices are in the latest dialog's window, not in the activity's content.
        ListView kinds = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, kinds.getAdapter().getCount());
        // Clicks position 0 with its child view. The first kind must open the broker picker with
        // the room id passed on.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteBrokerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R8", next.getStringExtra("roomId"));
    }

    @Test
    public void inviteBrokerRouteListsTheBrokersTheServerSuggestsAndSearchesTheTypedName() throws Exception {
        // The name ends in a space. The expected row text joins the trimmed name directly to its
        // grade.
        answer("brokerList/sug", "{\"voList\":[{\"userId\":\"U1\",\"name\":\"蒋经纪 \",\"grade\":\"A3\"}],\"more\":false}");
        Intent intent = routed("lianjiaatom://negotiation/invite/broker").putExtra("roomId", "R8");
        assertEquals(InviteBrokerActivity.class.getName(), intent.getComponent().getClassName());
        InviteBrokerActivity activity = Robolectric.buildActivity(InviteBrokerActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the list exists with exactly the one suggested broker as its only row.
        waitFor(() -> firstList(root) != null && firstList(root).getChildCount() == 1);
        TextView name = firstList(root).getChildAt(0).findViewById(R.id.tv_agent_name);
        assertEquals("蒋经纪A3", name.getText().toString());
        // The search row lies under the title bar, across the screen; what is typed there is searched.
        EditText search = activity.findViewById(R.id.et_search);
        // The search field starts at the title bar's bottom edge and is as wide as the whole
        // window.
        assertEquals(activity.findViewById(R.id.title_bar).getBottom(), search.getTop());
        assertEquals(root.getWidth(), search.getWidth());
        search.setText("蒋");
        // This first call blocks until a request arrives and so takes the initial suggestion
        // request. The one after it must carry the typed character, UTF-8 percent-encoded, as
        // keyWord.
        server.takeRequest();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().contains("keyWord=%E8%92%8B"));
    }

    @Test
    public void imageBrowserRouteCountsThePicturesItWasGiven() {
        // Three picture URLs with index 1. The indicator counts from one, so it reads "2" and
        // "/3".
        Intent intent = routed("lianjiaatom://common/imgbrowser").putExtra("image_url",
                new java.util.ArrayList<>(java.util.Arrays.asList("a.jpg", "b.jpg", "c.jpg")))
                .putExtra("index", 1).putExtra("show_index_indicator", true);
        assertEquals(PictureViewerActivity.class.getName(), intent.getComponent().getClassName());
        PictureViewerActivity activity = Robolectric.buildActivity(PictureViewerActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void checkInviteRouteSendsTheInviteAndFinishesWithOkOnceTheServerTookIt() throws Exception {
        // The invite call answers with data null, which counts as a success.
        answer("negotiation/invite", "null");
        Intent intent = routed("lianjiaatom://negotiation/show/check/invite").putExtra("roomId", "R8")
                .putExtra("inviteePhone", "13800138000").putExtra("inviteeType", 2);
        assertEquals(CheckInviteDialogActivity.class.getName(), intent.getComponent().getClassName());
        CheckInviteDialogActivity activity = Robolectric.buildActivity(CheckInviteDialogActivity.class, intent).setup().get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation names the invitee's phone from the extra.
        assertTrue(shows(dialog, "确定邀请 13800138000 加入线上带看吗？"));
        withText(dialog, "邀请").performClick();
        // The page finishes only once the server has answered, so the test waits for that instead
        // of checking at once.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The invite is sent form-encoded in the request body, which carries the room id.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("roomId=R8"));
    }

    @Test
    public void inviteHostRouteReturnsTheTypedPhoneAsAHostInvitee() {
        Intent intent = routed("lianjiaatom://negotiation/invite/host").putExtra("roomId", "R8");
        assertEquals(InviteHostActivity.class.getName(), intent.getComponent().getClassName());
        InviteHostActivity activity = Robolectric.buildActivity(InviteHostActivity.class, intent).setup().get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The field spans the dialog, and a tap on it takes what is typed.
        TextView field = dialog.findViewById(R.id.edittext);
        // Runs the pending layout pass so the widths compared below are measured ones.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((View) field.getParent()).getWidth(), field.getWidth());
        ProgramStart.tap(field);
        assertTrue(field.isFocused());
        // The phone is typed with spaces around it, and the result must come back trimmed.
        field.setText(" 13800138000 ");
        ProgramStart.tap(dialog.findViewById(R.id.submit));
        assertTrue(activity.isFinishing());
        android.os.Bundle data = shadowOf(activity).getResultIntent().getBundleExtra("data");
        assertEquals("13800138000", data.getString("inviteePhone"));
        // A host invitee has type 2.
        assertEquals(2, data.getInt("inviteeType"));
        assertEquals("R8", data.getString("roomId"));
    }

    @Test
    public void customerDetailWebRouteMethodOpensTheKnowledgePageLoadedForTheAgent() throws Exception {
        // The knowledge list maps the page id of the customer detail to its help URL.
        answer("knowledge", "{\"list\":[{\"pageId\":\"ershouke/xiangqing\",\"url\":\"https://k.test/help\"}]}");
        // Passing true starts the load. The one-argument call below returns the cached entry,
        // which stays null until that load has finished.
        KnowledgeNotificationHelper.getKnowledgeDetailByLocationId("ershouke/xiangqing", true);
        waitFor(() -> KnowledgeNotificationHelper.getKnowledgeDetailByLocationId("ershouke/xiangqing") != null);
        Router.create("lianjiaatom://customer/detail/start/web/view").call();
        // The route method opens the loaded URL as the url extra.
        assertEquals("https://k.test/help", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void tenantHomeRouteShowsTheServersOvertimeBubbleAndEverySquareDemand() throws Exception {
        // "square/selections/zone" comes before "square/selections" because the first match wins.
        answer("demand/timeout/info", "{\"msg\":\"3条推荐即将超时\"}",
                "square/selections/zone", "{\"list\":[{\"name\":\"全部\",\"value\":\"all\",\"defaultValue\":\"all\"},"
                        + "{\"name\":\"本商圈\",\"value\":\"zone\"}]}",
                "square/selections", "{\"list\":[{\"name\":\"区域\",\"key\":\"region\",\"type\":\"radio\",\"value\":\"\","
                        + "\"children\":[{\"name\":\"不限\",\"key\":\"region\",\"value\":\"0\"}]}]}",
                "demand/square/listNew", "{\"list\":[{\"demandId\":\"D1\",\"title\":\"求租望京两居\"},"
                        + "{\"demandId\":\"D2\",\"title\":\"求租国贸一居\"},{\"demandId\":\"D3\",\"title\":\"求租中关村三居\"}],\"more\":false}");
        Intent intent = routed("linkalliance://tenant/homepage");
        assertEquals(TenantMainActivity.class.getName(), intent.getComponent().getClassName());
        TenantMainActivity activity = Robolectric.buildActivity(TenantMainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "3条推荐即将超时") && shows(root, "本商圈"));
        // The list takes the room under the tabs: every row is on screen.
        waitFor(() -> shows(root, "求租望京两居") && shows(root, "求租国贸一居") && shows(root, "求租中关村三居"));
        // The page switcher under the pages: its second button turns to my demands.
        View myDemands = activity.findViewById(R.id.radio_secondary);
        // Being shown is not enough here: the button must also have been laid out with a real
        // size.
        assertTrue(myDemands.isShown() && myDemands.getWidth() > 0 && myDemands.getHeight() > 0);
        myDemands.performClick();
        // Page index 1 of the tenant ViewPager holds my demands.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.tenantMainVp)).getCurrentItem());
    }

    @Test
    public void tenantHomeSquareCardOfADemandWithoutBrokerShowsNoNullInItsAgentLine() throws Exception {
        // No brokerInfo is given, which is the case under test.
        answer("square/selections/zone", "{\"list\":[{\"name\":\"全部\",\"value\":\"all\",\"defaultValue\":\"all\"}]}",
                "square/selections", "{\"list\":[{\"name\":\"区域\",\"key\":\"region\",\"type\":\"radio\",\"value\":\"\","
                        + "\"children\":[{\"name\":\"不限\",\"key\":\"region\",\"value\":\"0\"}]}]}",
                "demand/square/listNew", "{\"list\":[{\"demandId\":\"D1\",\"title\":\"求租望京两居\"}],\"more\":false}");
        TenantMainActivity activity = Robolectric.buildActivity(TenantMainActivity.class,
                routed("linkalliance://tenant/homepage")).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "求租望京两居"));
        TextView agent = ((View) withText(root, "求租望京两居").getParent()).findViewById(R.id.tenant_demand_card_agent);
        // The agent line holds exactly the label string with nothing appended.
        assertEquals(app.getString(R.string.tenant_demand_info_name), agent.getText().toString());
    }

    @Test
    public void squareDemandListWhoseViewCameBackStillTakesAFilterChange() throws Exception {
        answer("demand/square/listNew", "{\"list\":[{\"demandId\":\"D1\",\"title\":\"求租望京两居\"}],\"more\":false}");
        Bundle args = new Bundle();
        // newInstance gets a params map in its arguments, here an empty one.
        args.putSerializable("params", new HashMap<String, String>());
        DemandSquareListFragment list = DemandSquareListFragment.Companion.newInstance(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        waitFor(() -> shows(list.getView(), "求租望京两居"));
        // A pager or the back stack takes the view and gives a new one to the same fragment.
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        HashMap<String, String> filter = new HashMap<>();
        filter.put("region", "R9");
        // The filter event goes through the plugin event bus. The recreated fragment must still
        // receive it and request again.
        PluginEventBusUtil.post(new DemandSquareFilterChangeEvent(filter));
        RecordedRequest filtered = null;
        // Drains recorded requests until 1 second passes without one, and keeps the last request
        // whose path carries region=R9.
        for (RecordedRequest r = server.takeRequest(1, TimeUnit.SECONDS); r != null; r = server.takeRequest(1, TimeUnit.SECONDS)) {
            filtered = r.getPath().contains("region=R9") ? r : filtered;
        }
        assertNotNull(filtered);
    }

    /** The colour of the nearest opaque plain background behind the view (a colour or a placeholder image); white if none. */
    private static int backgroundBehind(View view) {
        // Walks from the view up its parents until one is no longer a View, that is, past the
        // root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            android.graphics.drawable.Drawable background = v.getBackground();
            // Only ColorDrawable colours and the pixel at (1,1) of a BitmapDrawable count. Any
            // other background, or none, counts as 0, which is fully transparent and so skipped.
            int color = background instanceof android.graphics.drawable.ColorDrawable
                    ? ((android.graphics.drawable.ColorDrawable) background).getColor()
                    : background instanceof android.graphics.drawable.BitmapDrawable
                    ? ((android.graphics.drawable.BitmapDrawable) background).getBitmap().getPixel(1, 1) : 0;
            // Only fully opaque colours stop the walk. A background with alpha 0x80, for example,
            // is passed over in favour of what lies behind it.
            if (android.graphics.Color.alpha(color) == 255) {
                return color;
            }
        }
        // White is returned when nothing opaque is found up to the root.
        return android.graphics.Color.WHITE;
    }

    private static double contrastOnItsBackground(TextView text) {
        // calculateContrast needs an opaque background. backgroundBehind only returns alpha-255
        // colours or white, so that always holds here.
        return androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), backgroundBehind(text));
    }

    @Test
    public void tenantHomeDemandTabsReadChosenAndNotAndSwapWhenTouched() throws Exception {
        // Two zone tabs, 全部 being the default, so the two tabs start with different faces.
        answer("square/selections/zone", "{\"list\":[{\"name\":\"全部\",\"value\":\"all\",\"defaultValue\":\"all\"},"
                + "{\"name\":\"本商圈\",\"value\":\"zone\"}]}",
                "square/selections", "{\"list\":[{\"name\":\"区域\",\"key\":\"region\",\"type\":\"radio\",\"value\":\"\","
                        + "\"children\":[{\"name\":\"不限\",\"key\":\"region\",\"value\":\"0\"}]}]}",
                "demand/square/listNew", "{\"list\":[{\"demandId\":\"D1\",\"title\":\"求租望京两居\"}],\"more\":false}");
        TenantMainActivity activity = Robolectric.buildActivity(TenantMainActivity.class,
                routed("linkalliance://tenant/homepage")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The guide overlay covers the home. The test waits for it and taps it once to close it
        // before touching the tabs.
        waitFor(() -> shows(root, "本商圈") && activity.findViewById(R.id.rlUserGuide).isShown());
        ProgramStart.tap(activity.findViewById(R.id.rlUserGuide));
        TextView all = (TextView) withText(root, "全部");
        TextView zone = (TextView) withText(root, "本商圈");
        // The chosen tab's main colour reads on its tint; the grey of one not chosen reads as well as grey can.
        assertTrue(contrastOnItsBackground(all) >= 4.5 && contrastOnItsBackground(zone) >= 3.5);
        // The chosen and not-chosen faces are recorded before the tap, so the wait below can check
        // that they swapped.
        int chosen = backgroundBehind(all);
        int notChosen = backgroundBehind(zone);
        int chosenText = all.getCurrentTextColor();
        assertTrue(chosen != notChosen);
        ProgramStart.tap(zone);
        // After the tap, the zone tab must take the chosen background and text colour, and 全部 the
        // background of a tab not chosen.
        waitFor(() -> backgroundBehind(zone) == chosen && zone.getCurrentTextColor() == chosenText
                && backgroundBehind(all) == notChosen);
    }

    /**
     * The answers route list requests by demandType=2 or demandType=1 in the query. The
     * call-button answer carries the dialog text and a tel: button.
     */
    @Test
    public void myRecommendToCustomersListsTheDemandsAndTheirPhoneIconOpensTheCallDialog() throws Exception {
        // The lists of 向客户推荐 (demandType=2) hold two demands, those of 向客源经纪人推荐 one.
        answer("recommend/demand/statistics", "{\"totalNum\":\"2\",\"sendedNum\":\"1\",\"contactableNum\":\"1\"}",
                "demandType=2", "{\"list\":[{\"demandInfo\":{\"demandId\":\"D11\",\"title\":\"求租海淀两居\","
                        + "\"realPhone\":\"13800138000\"}},{\"demandInfo\":{\"demandId\":\"D12\",\"title\":\"求租朝阳一居\"}}],\"more\":false}",
                "demandType=1", "{\"list\":[{\"demandInfo\":{\"demandId\":\"D13\",\"title\":\"求租望京一居\",\"process\":\"60%\"}}],\"more\":false}",
                "recommend/house/call/button", "{\"reasonTitle\":\"联系客户\",\"reason\":\"拨打客户电话\","
                        + "\"buttons\":[{\"type\":1,\"desc\":\"取消\"},{\"type\":2,\"desc\":\"拨打\",\"url\":\"tel:13800138000\"}]}");
        TenantMainActivity activity = Robolectric.buildActivity(TenantMainActivity.class,
                routed("linkalliance://tenant/homepage")).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> activity.findViewById(R.id.rlUserGuide).isShown());
        // The first touch closes the guide over the home; then 我的推荐 and its 向客户推荐 tab.
        ProgramStart.tap(activity.findViewById(R.id.rlUserGuide));
        // radio_tertiary is the switcher's third button, the 我的推荐 page at pager index 2.
        ProgramStart.tap(activity.findViewById(R.id.radio_tertiary));
        // The pages slide until 我的推荐 fills the screen; Robolectric draws no frames, and each frame
        // that a device draws moves the slide on through computeScroll.
        ViewPager pages = activity.findViewById(R.id.tenantMainVp);
        // Each round calls computeScroll as a drawn frame would, until scrollX is twice the page
        // width. With a width of 1080 px, for example, that is 2160, where page index 2 fills the
        // screen.
        waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == 2 * pages.getWidth();
        });
        // 向客源经纪人推荐 comes first, its demand with its progress.
        waitFor(() -> shows(root, "求租望京一居"));
        TextView progress = ((View) withText(root, "求租望京一居").getParent()).findViewById(R.id.tv_demand_house_follow_info);
        // The follow-info text ends with the demand's process value after a space.
        assertTrue(progress.getText().toString().endsWith(" 60%"));
        ProgramStart.tap(withText(root, "向客户推荐"));
        // The pager keeps the other status tabs' pages (same rows) beside 全部, and their lists may load first:
        // wait for the rows of the page on screen, where the touch goes.
        waitFor(() -> shows(root, "全部(2)") && onScreen(root, "求租海淀两居") && onScreen(root, "求租朝阳一居"));
        // The phone icon is found in the same row as the title, the title's parent.
        View row = (View) withText(root, "求租海淀两居").getParent();
        ProgramStart.tap(row.findViewById(R.id.iv_phone_user));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打客户电话"));
        RecordedRequest call = null;
        // Drains requests until 1 second passes without one and keeps the last call-button
        // request.
        for (RecordedRequest r = server.takeRequest(1, TimeUnit.SECONDS); r != null; r = server.takeRequest(1, TimeUnit.SECONDS)) {
            call = r.getPath().contains("call/button") ? r : call;
        }
        // The phone sent is the realPhone of the demand whose row was tapped.
        assertTrue(call.getPath().contains("phone=13800138000"));
    }

    @Test
    public void myCustomerDemandDetailRouteShowsTheServersCustomer() throws Exception {
        // The customer's name comes only from the detail answer.
        answer("v2/my/demand/detail", "{\"demandId\":\"D1\",\"customerName\":\"王女士\",\"starNum\":\"3\"}");
        Intent intent = routed("linkalliance://tenant/my_customer_demand_detail").putExtra("demandId", "D1");
        assertEquals(CustomerDemandDetailActivity.class.getName(), intent.getComponent().getClassName());
        CustomerDemandDetailActivity activity = Robolectric.buildActivity(CustomerDemandDetailActivity.class, intent).setup().get();
        waitFor(() -> "王女士".contentEquals(((TextView) activity.findViewById(R.id.tv_customer_name)).getText()));
    }

    @Test
    public void demandAreaEditPreselectsOnlyTheAreasOfTheDemandAndGivesThemBack() throws Exception {
        // The demand's area is 大望路 (12); 望京 (1) and 酒仙桥 (2) are ids that "12" holds as text.
        answer("position/favor/selections", "{\"list\":[{\"name\":\"朝阳\",\"defaultValue\":\"12\",\"children\":["
                        + "{\"name\":\"望京\",\"value\":\"1\",\"type\":\"checkbox\"},{\"name\":\"酒仙桥\",\"value\":\"2\","
                        + "\"type\":\"checkbox\"},{\"name\":\"大望路\",\"value\":\"12\",\"type\":\"checkbox\"}]}]}",
                "position/favor", "{\"locationInfos\":[{\"infoName\":\"朝阳-大望路\",\"locationId\":\"12\"}]}",
                "v2/my/demand/detail", "{\"demandId\":\"D1\",\"customerName\":\"王女士\","
                        + "\"locationInfoList\":[{\"infoKey\":\"位置\",\"infoValue\":\"朝阳-大望路\"}]}");
        // The detail answer gives the demand's location as 朝阳-大望路, which the favor page shows.
        CustomerDemandDetailActivity detail = Robolectric.buildActivity(CustomerDemandDetailActivity.class,
                routed("linkalliance://tenant/my_customer_demand_detail").putExtra("demandId", "D1")).setup().get();
        waitFor(() -> detail.findViewById(R.id.btn_edit_area_favor).isShown());
        ProgramStart.tap(detail.findViewById(R.id.btn_edit_area_favor));
        Activity favor = Robolectric.buildActivity(TenantLocationFavorActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(favor.getWindow().getDecorView(), "朝阳-大望路"));
        ProgramStart.tap(favor.findViewById(R.id.pl_area_preference).findViewById(R.id.btn_add_location_favor));
        Activity edit = Robolectric.buildActivity(TenantEditLocationFavorActivity.class,
                shadowOf(favor).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(edit.getWindow().getDecorView(), "大望路"));
        // The group label counts one chosen area.
        assertTrue(shows(edit.getWindow().getDecorView(), "朝阳（1）"));
        // The title bar's right button confirms and sets the result.
        ProgramStart.tap(edit.findViewById(R.id.title_bar).findViewById(R.id.right));
        String chosen = shadowOf(edit).getResultIntent().getStringExtra("selected_info");
        // Only one child in the first group means id "12" was matched exactly, not "1" or "2" as
        // substrings of it.
        assertEquals(chosen, 1, JsonParser.parseString(chosen).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("children").size());
    }

    @Test
    public void rejectEditorRouteListsTheServersRefuseReasons() throws Exception {
        // Refuse reasons come grouped, with a name, a key and children.
        answer("refuse/selections", "{\"list\":[{\"name\":\"价格不合适\",\"key\":\"refuse\",\"children\":[{\"name\":\"太贵\",\"value\":\"1\"}]}]}");
        Intent intent = routed("lianjiaatom://tenant/reject_editor").putExtra("demandId", "D1").putExtra("houseDelCode", "H1");
        assertEquals(TenantRefuseReasonEditActivity.class.getName(), intent.getComponent().getClassName());
        TenantRefuseReasonEditActivity activity = Robolectric.buildActivity(TenantRefuseReasonEditActivity.class, intent).setup().get();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "价格不合适"));
    }

    @Test
    public void recommendMyHouseRouteListsTheReasonsTheServerOffersForTheHouse() throws Exception {
        // The recommend page reads its reason groups from selections.
        answer("recommend/agg/page", "{\"selections\":[{\"name\":\"户型方正\",\"key\":\"layout\",\"children\":[{\"name\":\"南北通透\",\"value\":\"1\"}]}]}");
        Intent intent = routed("lianjiaatom://tenant/recommend_my_house").putExtra("demandId", "D1")
                .putExtra("houseDelCode", "[\"H1\"]").putExtra("type", "2");
        assertEquals(TenantEditRecommendTagActivity.class.getName(), intent.getComponent().getClassName());
        TenantEditRecommendTagActivity activity = Robolectric.buildActivity(TenantEditRecommendTagActivity.class, intent).setup().get();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "户型方正"));
    }

    @Test
    public void customerRecommendSubmittedOpensTheSuccessPageWhoseBottomButtonsEachTakeATouch() throws Exception {
        // Empty selections let Submit go straight through; the result page answer gives the title
        // and two bottom buttons.
        answer("recommend/agg/page", "{\"selections\":[]}", "action/multiple/recommend", "null",
                "recommend/house/result/page", "{\"title\":\"推荐成功\",\"bottomFrames\":["
                        + "{\"button\":{\"desc\":\"返回列表继续推房\",\"url\":\"linkalliance://tenant/homepage\"}},"
                        + "{\"button\":{\"desc\":\"查看需求\",\"url\":\"linkalliance://tenant/my_customer_demand_detail\"}}]}");
        Intent intent = routed("lianjiaatom://tenant/recommend_my_house").putExtra("demandId", "D1")
                .putExtra("houseDelCode", "[\"H1\"]").putExtra("type", "2");
        TenantEditRecommendTagActivity edit = Robolectric.buildActivity(TenantEditRecommendTagActivity.class, intent).setup().get();
        View editRoot = edit.getWindow().getDecorView();
        // The page shows Submit and the reason field only after the aggregate answer, so the test
        // waits for both.
        waitFor(() -> edit.findViewById(R.id.tenant_recommend_reason_edit_text) != null && shows(editRoot, "Submit"));
        ((EditText) edit.findViewById(R.id.tenant_recommend_reason_edit_text)).setText("近地铁，南北通透");
        ProgramStart.tap(withText(editRoot, "Submit"));
        // peekNextStartedActivity leaves the Intent queued, and getNextStartedActivity then takes
        // it.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(CustomerRecommendSuccessActivity.class.getName(), next.getComponent().getClassName());
        CustomerRecommendSuccessActivity success = Robolectric.buildActivity(CustomerRecommendSuccessActivity.class, next).setup().get();
        View root = success.getWindow().getDecorView();
        waitFor(() -> shows(root, "推荐成功") && shows(root, "查看需求"));
        // Both bottom buttons lie on the screen, a finger high; the second opens its page.
        View second = withText(root, "查看需求");
        assertTrue(second.getWidth() > 0 && second.getRight() <= root.getWidth());
        // 48 dp in pixels is 48 × density; at density 2, for example, that is 96 px.
        assertTrue(second.getHeight() >= 48 * success.getResources().getDisplayMetrics().density);
        ProgramStart.tap(second);
        assertEquals(CustomerDemandDetailActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendCommittedOnTheSelectPageSendsTheSellReasonPickedInItsLabelledRow() throws Exception {
        // One sell reason group, 换房, with the sub-reason S12; the house list has one house, H1,
        // not yet checked.
        answer("recommend/agg/page", "{\"selections\":[],\"sellHouseSelection\":[{\"name\":\"换房\","
                + "\"children\":[{\"name\":\"改善居住\",\"value\":\"S12\"}]}]}", "action/multiple/recommend", "null",
                "my/role/house/selections", "{\"list\":[{\"name\":\"全部\"}]}",
                "my/role/house/list", "{\"list\":[{\"houseDelCode\":\"H1\",\"title\":\"望京两居\",\"houseStatus\":1001,\"isCheck\":false}],\"more\":false}");
        Intent intent = routed("lianjiaatom://tenant/house_recommend_select_activity").putExtra("demandId", "D1")
                .putExtra("demandType", "1");
        TenantRecommendSelectActivity select = Robolectric.buildActivity(TenantRecommendSelectActivity.class, intent).setup().get();
        View selectRoot = select.getWindow().getDecorView();
        waitFor(() -> shows(selectRoot, "望京两居"));
        // Tapping the row's select icon chooses the only house.
        ProgramStart.tap(select.findViewById(R.id.houseItemSelectStatusIv));
        // The commit button has its word and takes the touch once a house is chosen.
        ProgramStart.tap(withText(selectRoot, app.getString(R.string.recommend_select_btn_text)));
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        TenantEditRecommendTagActivity edit = Robolectric.buildActivity(TenantEditRecommendTagActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        View editRoot = edit.getWindow().getDecorView();
        String label = app.getString(R.string.tenant_host_sell_house_reason);
        waitFor(() -> shows(editRoot, label));
        ((EditText) edit.findViewById(R.id.tenant_recommend_reason_edit_text)).setText("近地铁，南北通透");
        // The reason is picked through the row that names it, a finger high.
        View row = (View) withText(editRoot, label).getParent();
        assertTrue(row.getHeight() >= 48 * edit.getResources().getDisplayMetrics().density);
        ProgramStart.tap(row);
        // Confirming the picker unchanged takes the first group and its first sub-reason, S12.
        ProgramStart.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor(() -> shows(editRoot, "改善居住"));
        // The first page's unusable Previous step still reads on its grey face.
        TextView previous = (TextView) withText(editRoot, "Previous step");
        // This button's face is a GradientDrawable, so its colour is read directly from its
        // default colour state, not through backgroundBehind.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(previous.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) previous.getBackground()).getColor().getDefaultColor()) >= 4.5);
        ProgramStart.tap(withText(editRoot, "Submit"));
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        // Requests are taken until the multiple/recommend post, waiting up to 5 seconds for each.
        while (!sent.getPath().contains("multiple/recommend")) {
            sent = server.takeRequest(5, TimeUnit.SECONDS);
        }
        // The body is form-encoded as recommendMap=...; dropping the prefix and URL-decoding
        // leaves a JSON object keyed by house code.
        String map = java.net.URLDecoder.decode(sent.getBody().readUtf8().substring("recommendMap=".length()), "UTF-8");
        // H1's value is itself a JSON string holding that house's recommend content.
        String contents = JsonParser.parseString(map).getAsJsonObject().get("H1").getAsString();
        assertTrue(contents, contents.contains("\"sellReasonCode\":\"S12\""));
    }

    @Test
    public void sellReasonWithoutSubReasonsOffersNoneOfTheNextReasonsAndTakesTheConfirm() throws Exception {
        // 其他 is first, with an empty children list; 换房 follows with one sub-reason.
        answer("recommend/agg/page", "{\"selections\":[],\"sellHouseSelection\":[{\"name\":\"其他\",\"children\":[]},"
                + "{\"name\":\"换房\",\"children\":[{\"name\":\"改善居住\",\"value\":\"S12\"}]}]}");
        Intent intent = routed("lianjiaatom://tenant/recommend_my_house").putExtra("demandId", "D1")
                .putExtra("houseDelCode", "[\"H1\"]").putExtra("type", "1");
        TenantEditRecommendTagActivity edit = Robolectric.buildActivity(TenantEditRecommendTagActivity.class, intent).setup().get();
        View editRoot = edit.getWindow().getDecorView();
        String label = app.getString(R.string.tenant_host_sell_house_reason);
        waitFor(() -> shows(editRoot, label));
        ProgramStart.tap((View) withText(editRoot, label).getParent());
        // 其他, first and picked, has no sub-reason: 换房's 改善居住 is not offered under it.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker offers no sub-reason under 其他, not even one from the next group.
        assertTrue(shows(picker, "其他") && !shows(picker, "改善居住"));
        ProgramStart.tap(withText(picker, "确定"));
        // After the confirm, the page shows no sub-reason taken from 换房.
        assertTrue(!shows(editRoot, "改善居住"));
    }

    @Test
    public void legacyUserDemandRouteForwardsToTheSquareDetailThatListsTheRecommendedHouses() throws Exception {
        // "square/detail/house" comes first because "square/detail" is a substring of it.
        answer("square/detail/house", "{\"list\":[{\"recommendRemark\":\"近地铁南北通透\"}],\"more\":false}",
                "square/detail", "{\"demandId\":\"D1\",\"title\":\"求租两居\"}");
        Intent intent = routed("lianjialink://tenant/user_customer_demand_detail").putExtra("demandId", "D1");
        assertEquals(SquareCustomerDemandDetailActivity.class.getName(), intent.getComponent().getClassName());
        SquareCustomerDemandDetailActivity legacy = Robolectric.buildActivity(SquareCustomerDemandDetailActivity.class, intent).setup().get();
        // The legacy page starts the square detail as soon as it is set up.
        Intent forward = shadowOf(legacy).getNextStartedActivity();
        assertEquals(SquareDemandDetailActivity.class.getName(), forward.getComponent().getClassName());
        // demandType "2" marks a user's demand.
        assertEquals("2", forward.getStringExtra("demandType"));
        SquareDemandDetailActivity activity = Robolectric.buildActivity(SquareDemandDetailActivity.class, forward).setup().get();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "近地铁南北通透"));
    }

    @Test
    public void allChannelUserDemandLinkOpensTheDetailAsAUsersDemand() {
        Intent intent = routed("linkalliance://tenant/user_customer_demand_detail").putExtra("demandId", "D1");
        assertEquals(SquareCustomerDemandDetailActivity.class.getName(), intent.getComponent().getClassName());
        SquareCustomerDemandDetailActivity legacy = Robolectric.buildActivity(SquareCustomerDemandDetailActivity.class, intent).setup().get();
        // The linkalliance scheme forwards with the same demandType as the legacy one.
        assertEquals("2", shadowOf(legacy).getNextStartedActivity().getStringExtra("demandType"));
    }

    @Test
    public void squareDemandDetailRouteTakesATapOnTheRecommendedHouseUnderItsHeader() throws Exception {
        answer("square/detail/house", "{\"list\":[{\"recommendRemark\":\"近地铁南北通透\"}],\"more\":false}",
                "square/detail", "{\"demandId\":\"D1\",\"title\":\"求租两居\"}");
        Intent intent = routed("linkalliance://tenant/customer_demand_detail").putExtra("demandId", "D1");
        assertEquals(SquareDemandDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail loads its header and the recommended houses from the two answers.
        SquareDemandDetailActivity activity = Robolectric.buildActivity(SquareDemandDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "近地铁南北通透"));
        ProgramStart.tap(withText(root, "近地铁南北通透"));
        // Tapping the recommended house must not close the detail page.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recommendSelectRouteListsMyHousesWithShortenedTitlesOnceTheFiltersLoaded() throws Exception {
        answer("my/role/house/selections", "{\"list\":[{\"name\":\"全部\"}]}",
                "my/role/house/list", "{\"list\":[{\"title\":\"望京西园三区两居\"}],\"more\":false}");
        // Titles longer than seven characters are cut to seven and "..".
        Intent intent = routed("lianjiaatom://tenant/house_recommend_select_activity").putExtra("demandId", "D1");
        assertEquals(TenantRecommendSelectActivity.class.getName(), intent.getComponent().getClassName());
        TenantRecommendSelectActivity activity = Robolectric.buildActivity(TenantRecommendSelectActivity.class, intent).setup().get();
        // The eight-character title is cut to its first seven characters followed by "..".
        waitFor(() -> shows(activity.getWindow().getDecorView(), "望京西园三区两.."));
    }

    @Test
    public void recommendHouseDetailRouteListsTheDemandsAndTitlesTheTotal() throws Exception {
        // totalNum from basicNumInfoVO is used in the page title.
        answer("my/recommend/demand/list", "{\"list\":[{\"demandInfo\":{\"title\":\"求租三元桥一居\"}}],"
                + "\"more\":false,\"basicNumInfoVO\":{\"totalNum\":\"5\"}}");
        Intent intent = routed("lianjialink://tenant/recommend_house_detail").putExtra("houseDelCode", "H1");
        assertEquals(HouseRecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
        HouseRecommendDetailActivity activity = Robolectric.buildActivity(HouseRecommendDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The title shows the total from basicNumInfoVO, 5, not the count of rows in the list, 1.
        waitFor(() -> shows(root, "求租三元桥一居") && shows(root, "推荐详情(5)"));
    }

    @Test
    public void createLiveRouteMethodOpensTheCreateRoomPageAsTheRoutedPageDoes() {
        // The route method takes the context as an argument and starts the page from it, here the
        // application.
        Router.create("lianjialive://negotiation/createLive").with("context", app).call();
        assertEquals(CreateLiveRoomActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The routed URL reaches the same page as the route method.
        assertEquals(CreateLiveRoomActivity.class.getName(),
                routed("lianjialive://negotiation/createLive").getComponent().getClassName());
    }
}
