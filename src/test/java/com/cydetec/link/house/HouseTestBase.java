/*
 * Shared Robolectric fixture for the house tests. Before each test it starts a MockWebServer whose
 * dispatcher records the API method name of every request and answers from the answers map. It
 * points HttpService and the share helper's static API client at that server and stores an empty
 * agent, two feature switches, and empty index and main-page configs. Helpers open screens through
 * the Router from a throwaway caller activity and collect visible text from a view tree. They wait
 * by alternating real sleeps, which let network threads progress, with main-looper idling, which
 * runs the callbacks. After each test it waits for in-flight calls before it shuts the server
 * down.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.httpservice.HttpService;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The house tests' fixture: a MockWebServer that answers by API method name, and screens opened through the Router. */
@RunWith(RobolectricTestRunner.class)
public abstract class HouseTestBase {
    /**
     * Success envelope with null data, the answer for every method a test did not register.
     */
    protected static final String EMPTY = "{\"errno\":0,\"error\":\"\",\"data\":null}";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    /** Answers by the last segment of the request path; anything else gets EMPTY. */
    protected final Map<String, String> answers = new HashMap<>();
    /**
     * Method names in the order asked; written from the server's dispatcher thread and read by
     * wasAsked on the test thread.
     */
    protected final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startServerAndLogIn() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The method name is the last path segment without .json, e.g.
                // /api/house/getHouseSelectList.json gives getHouseSelectList; encodedPath holds
                // no query string.
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
                synchronized (asked) {
                    asked.add(name);
                }
                String body = answers.get(name);
                return new MockResponse().setBody(body == null ? EMPTY : body);
            }
        });
        server.start();
        // API clients built after this call use the mock server.
        HttpService.setBaseUrl(server.url("/").toString());
        // the share keeps its API client in a static field, made with the server of the first test that shared
        java.lang.reflect.Field share = com.cydetec.alliance.common.dialog.HouseShareHelper.class.getDeclaredField("houseSourceApi");
        share.setAccessible(true);
        // Rebuilding the client here, after setBaseUrl, points the share helper at this test's
        // server.
        share.set(null, com.cydetec.lib.network.service.ServiceGenerator.createService(share.getType()));
        // An empty agent, both house switches and empty index and main-page configs give screens a
        // stored login state to read.
        ConfigSpUtils.saveAgentInfoVo(new AgentInfoVo());
        switches("SECONDHAND_HOUSE", "SECONDHAND_RENT_HOUSE");
        IndexConfigSPUtil.getInstance().saveIndexConfig(new IndexConfigVo());
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new MainpageConfigVo());
    }

    @After
    public void stopServer() throws Exception {
        // the test's calls end and their callbacks run here, not at the start of the next test
        java.lang.reflect.Field client = com.cydetec.lib.network.service.ServiceGenerator.class.getDeclaredField("sClient");
        client.setAccessible(true);
        // The shared client's dispatcher reports the calls that are still running or queued.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        // Polls at most 500 × 20 ms = 10 s for those calls to finish.
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // Runs the finished calls' callbacks on the main looper before the base URL is cleared and
        // the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /** The agent's feature switches, as the login stores them. */
    protected static void switches(String... names) {
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = Arrays.asList(names);
        UIConfigSPUtil.getInstance().saveUIConfig(config);
    }

    /**
     * Wraps data in the success envelope; for example, ok("{}") gives
     * {"errno":0,"error":"","data":{}}.
     */
    protected static String ok(String data) {
        return "{\"errno\":0,\"error\":\"\",\"data\":" + data + "}";
    }

    /**
     * True if any request so far named this method.
     */
    protected boolean wasAsked(String name) {
        synchronized (asked) {
            return asked.contains(name);
        }
    }

    /** The next request whose path names the given API method. */
    protected RecordedRequest request(String name) throws InterruptedException {
        // takeRequest hands out each recorded request once, in arrival order. Requests for other
        // methods are consumed and dropped, so a later call cannot find them. Each wait lasts up
        // to 5 s, so a long run of other requests stretches the total time.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains("/" + name + ".json")) {
                return r;
            }
        }
        // Reached when 5 s pass with no further request.
        throw new AssertionError("not asked: " + name);
    }

    /** Starts the URL's screen from a caller activity and builds the screen from the intent. */
    protected Activity screen(String url, Object... extras) throws Exception {
        // navigate needs a context to start from, and the started intent is then captured from
        // this caller's shadow.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router router = Router.create(url);
        // Extras alternate key and value, so ("house_id", "H1") adds one extra; keys must be
        // Strings and the count must be even, or the cast or the index fails.
        for (int i = 0; i < extras.length; i += 2) {
            router.with((String) extras[i], extras[i + 1]);
        }
        assertTrue(router.navigate(caller));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The intent's target class is loaded by name and built with the intent, so the screen
        // receives the route's extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Works like screen, but asserts that the opened activity has the expected class and returns
     * it typed.
     */
    protected <T extends Activity> T open(String url, Class<T> screen, Object... extras) throws Exception {
        Activity activity = screen(url, extras);
        assertEquals(screen, activity.getClass());
        return screen.cast(activity);
    }

    /** Opens the URL's screen and waits until it shows the text. */
    protected Activity showing(String url, String text, Object... extras) throws Exception {
        Activity activity = screen(url, extras);
        View root = activity.getWindow().getDecorView();
        // After the wait, the assert makes a timeout fail with every visible text in its message.
        waitFor(() -> texts(root).contains(text));
        assertTrue(texts(root).toString(), texts(root).contains(text));
        return activity;
    }

    /**
     * Gets the route's fragment, hosts it in a fresh activity's content view and commits
     * synchronously, so its view exists on return.
     */
    protected Fragment show(String url) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) Router.create(url).getFragment(host);
        assertNotNull(fragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Waits up to 10 s, which a loaded machine may take for a chain of answers; returns as soon as the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of a 50 ms sleep plus 50 ms of looper time. The sleep lets
        // network threads answer, and idleFor runs their posted callbacks and any delayed
        // main-thread work due within that time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped with its whole subtree, so
     * text in hidden or gone views never matches.
     */
    protected static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Texts in tree order, as used by the waits and asserts.
     */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }
}
