/*
 * Calls the customer part's route methods through the Router, either with call() on a URL carrying
 * named arguments or with navigate() for a route to a screen, and checks what they start, show or
 * remove. A MockWebServer answers every request with the same success envelope, whose data part is
 * the field data, and records each request's path in asked. startServer signs in an agent through
 * CustomerRoutesTest.logIn and points HttpService at the server before each test; stopServer sets
 * the base URL back and stops the server. The tests then read the started activities from the
 * Application's shadow, the latest dialog, FloatWindow's lookup by customer id, and the input
 * cache files on disk.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cydetec.link.customer.input.floatwindow.FloatActivity;
import com.cydetec.link.customer.input.floatwindow.FloatWindow;
import com.cydetec.link.customer.input.floatwindow.FloatWindowCloseDialogActivity;
import com.cydetec.link.customer.input.floatwindow.FloatWindowFirstUseHintActivity;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.httpservice.HttpService;
import com.cydetec.link.customer.bookshow.activity.GuideInviteScreenPromptActivity;
import com.cydetec.link.customer.bookshow.activity.GuideRobScreenPromptActivity;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The customer part's route methods (the IM "input customer" float window), called through the
 * Router as the Application registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerRouteMethodsTest {
    /**
     * The Robolectric Application: the route calls get it as their context, and the activities
     * they start are queued on its shadow, which started() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher appends from MockWebServer's own thread while the test reads on the main
     * thread, so the list is a CopyOnWriteArrayList. Entries keep arrival order, so asked.get(0)
     * is the first request a test makes.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /** The data of every answer (success envelope), the same for each path. */
    private String data = "null";

    @Before
    public void startServer() throws Exception {
        // The routes need a signed-in agent and stored configs, so they are saved before any route
        // runs.
        CustomerRoutesTest.logIn();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // data is read at each request, not when the dispatcher is set, so a test can
                // change it between two calls: the rob step sets a new value after the remind
                // step.
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // Set before any route runs, so every request of the test reaches this server.
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Undoes the setting made in startServer before the server stops.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Route methods start their screen only once the backend's answer comes back on an OkHttp
     * thread, so this waits, up to about 10 s through waitFor, until a start is queued. peek
     * leaves it queued; getNextStartedActivity then takes it off, so the next call sees only a
     * later start.
     */
    private Intent started() throws Exception {
        CustomerRoutesTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void remindAndRobRoutesOpenThePromptForAnInviteStillValidOrACardThatCanBeGrabbed() throws Exception {
        // Both prompt screens keep a static flag that lives across tests in the process, so both
        // are cleared before the routes run.
        GuideInviteScreenPromptActivity.sIsShowing = false;
        GuideRobScreenPromptActivity.sIsShowing = false;
        // validTime is in seconds: the current time in ms divided by 1000, plus 60. For a clock at
        // 1,700,000,000,000 ms that gives 1,700,000,060, an invite still valid for a minute.
        data = "{\"validTime\":" + (System.currentTimeMillis() / 1000 + 60) + "}";
        Router.create("lianjiaatom://guide/showRemindDialog").with("context", app).with("houseCode", "H1")
                .with("mobile", "R1").with("guideId", "G1").with("sendTime", 0L).with("isAccompany", 0).with("agentName", "王").call();
        // The remind route starts the invite prompt for an invite that is still valid.
        assertEquals(GuideInviteScreenPromptActivity.class.getName(), started().getComponent().getClassName());
        // The first request is the remind route's; its query carries the house code passed as
        // houseCode.
        assertTrue(asked.get(0).contains("houseCode=H1"));

        // Cleared again before the rob route, since the remind step has just opened its prompt.
        GuideInviteScreenPromptActivity.sIsShowing = false;
        data = "{\"robFlag\":1}";
        Router.create("linkalliance://guide/showRobDialog").with("context", app).with("showingId", "S1")
                .with("houseCode", "H1").with("customerUcid", "U1").with("digV", "").with("robNum", 2).with("from", "im").call();
        assertEquals(GuideRobScreenPromptActivity.class.getName(), started().getComponent().getClassName());
        // The rob route makes the second request; robNum 2 goes into its query.
        assertTrue(asked.get(1).contains("robNum=2"));
    }

    @Test
    public void contactCheckRouteOffersTheContactLinkOnlyForTypeZeroAndAnswersThroughIt() {
        // A one-element array, so the lambda passed as callBack can store what the dialog hands
        // back.
        final String[] answered = {null};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://customer/method/showContactCheckDialog").with("context", caller).with("title", "T")
                .with("message", "M").with("type", "0").with("callBack", (IRouterCallback) r -> answered[0] = r).call();
        View link = ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_text);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        assertEquals("", answered[0]);
        // The same route with type "1" and no callback shows the dialog without the bottom link.
        Router.create("lianjiaatom://customer/method/showContactCheckDialog").with("context", caller).with("type", "1").call();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_text).getVisibility());
    }

    @Test
    public void chatHandlerBuildsTheWindowOnlyForACustomerWithCachedInput() throws Exception {
        // U1 has no cache file on disk, so the chat handler builds no window for it.
        Router.create("lianjiaatom://customer/handler/im/chat").with("context", app).with("customerUcid", "U1").call();
        assertNull(FloatWindow.get("U1"));

        // The cache lies under the files directory's parent, in
        // app_flutter/customerInputCache/<customer ucid>; for U2 that is
        // .../app_flutter/customerInputCache/U2.
        File cache = new File(app.getFilesDir().getParent(), "app_flutter/customerInputCache/U2");
        // mkdirs returns false when the folder already exists, so the check also accepts a folder
        // that is there already.
        assertTrue(cache.getParentFile().mkdirs() || cache.getParentFile().isDirectory());
        assertTrue(cache.createNewFile());
        Router.create("lianjiaatom://customer/handler/im/chat").with("context", app).with("customerUcid", "U2").call();
        // With the cache file present, the chat handler builds U2's window.
        assertNotNull(FloatWindow.get("U2"));

        Router.create("lianjiaatom://customer/handler/im/chatList").with("context", app).with("customerUcid", "U2").call();
        // The chat list route takes U2's window away again.
        assertNull(FloatWindow.get("U2"));
    }

    @Test
    public void aWindowWithoutOverlayPermissionAsksForItThroughItsRouteScreen() {
        // The shadow's overlay permission is a static setting; the test turns it back on before
        // the route screen is opened.
        ShadowSettings.setCanDrawOverlays(false);
        Router.create("lianjiaatom://customer/input/buildImFloatWindow").with("context", app).with("customerUcid", "U3").call();
        // The build route registers the window at once, before it shows.
        assertNotNull(FloatWindow.get("U3"));
        // The window shows a second after it is built; without the permission the screen asks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent asked = shadowOf(app).getNextStartedActivity();
        // Without the permission the window starts FloatActivity, the screen that asks for it.
        assertEquals(FloatActivity.class.getName(), asked.getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        // navigate returns true when the URL resolves to a screen; the started intent is then
        // taken from the Application's shadow.
        assertTrue(Router.create("lianjiaatom://ershou/customer/imFloatWindow").navigate(app));
        Intent routed = shadowOf(app).getNextStartedActivity();
        FloatActivity screen = Robolectric.buildActivity(FloatActivity.class, routed).setup().get();
        // With the permission now granted, FloatActivity ends as soon as it is set up.
        assertTrue(screen.isFinishing());

        Router.create("lianjiaatom://customer/input/destroyImFloatWindow").with("context", app).with("customerUcid", "U3").call();
        // The destroy route removes U3's window from the lookup.
        assertNull(FloatWindow.get("U3"));
    }

    @Test
    public void firstUseScreenEndsWhenItsHintIsClosed() throws Exception {
        // The first-use route resolves to FloatWindowFirstUseHintActivity, built from the intent
        // it starts.
        assertTrue(Router.create("lianjiaatom://ershou/customer/firstUseFloatWindow").navigate(app));
        Activity screen = Robolectric.buildActivity(FloatWindowFirstUseHintActivity.class, started()).setup().get();
        CustomerRoutesTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.cancel)).performClick();
        // Runs the main looper's pending work after the cancel press, before the screen's
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void createRoomRouteAsksForTheRoomOnlyAfterTheAgentConfirms() throws Exception {
        // An empty object as data, so the room check answers success.
        data = "{}";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://guide/createRoom").with("context", caller).with("houseCode", "H1")
                .with("brokerUcid", "B1").with("customerUcid", "U1").call();
        final String sure = caller.getString(R.string.sure);
        // Waits until the confirm dialog shows its sure button, built on the caller after the
        // check's answer.
        CustomerRoutesTest.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && CustomerRoutesTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sure) != null);
        // The first request is the room check for the house; the room path must not be asked
        // before the agent confirms.
        assertTrue(asked.get(0), asked.get(0).contains("checkCreateRoomParam?houseCode=H1"));
        assertTrue(!asked.toString().contains("getCreateRoomPath"));
        CustomerRoutesTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sure).performClick();
        // Only the sure press leads to the room path request, with platformType IM_card and the
        // house code.
        CustomerRoutesTest.waitFor(() -> asked.toString().contains("getCreateRoomPath?platformType=IM_card&houseCode=H1"));
    }

    @Test
    public void closeWindowScreenDropsTheCustomersWindowAndCachedInputOnConfirm() throws Exception {
        // A file inside the customer's own folder, so the check after confirming can see whether
        // the whole folder went, not just one file.
        File cache = new File(app.getFilesDir().getParent(), "app_flutter/customerInputCache/U5/draft");
        assertTrue(cache.getParentFile().mkdirs() || cache.getParentFile().isDirectory());
        assertTrue(cache.createNewFile());
        Router.create("lianjiaatom://customer/input/buildImFloatWindow").with("context", app).with("customerUcid", "U5").call();
        // The close route takes the customer under the key customerUcId.
        assertTrue(Router.create("lianjiaatom://ershou/customer/closeImFloatWindow").with("customerUcId", "U5").navigate(app));
        Activity screen = Robolectric.buildActivity(FloatWindowCloseDialogActivity.class, started()).setup().get();
        // Presses the dialog's button whose text is the string_record_zhiye_dialog_position
        // resource.
        CustomerRoutesTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.string_record_zhiye_dialog_position)).performClick();
        assertNull(FloatWindow.get("U5"));
        // The customer's whole cache folder is gone, together with the draft inside it.
        assertTrue(!cache.getParentFile().exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
