/*
 * Gives each platform test a local HTTP server whose dispatcher records every request path in
 * asked. It answers with the first entry of answers whose key occurs in the path, wrapped as data
 * in a zero-errno envelope, or with null data when no key matches. startServer saves a signed-in
 * agent and empty configs, starts the server and points HttpService at it before each test.
 * stopServer lets late requests finish, clears the cached configs and shuts the server down. The
 * helpers route a URL from a throwaway caller, open the started screen, wait on the main looper
 * for a condition, and walk view trees for texts or the first list.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.cydetec.link.login.utils.UIConfig;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The platform tests' fixture: a MockWebServer that answers by path fragment, and screens opened through the Router. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, port and
     * request count.
     */
    protected final MockWebServer server = new MockWebServer();
    /** Answer data by path fragment; every answer is wrapped in the success envelope. */
    protected final Map<String, String> answers = new HashMap<>();
    /**
     * Holds full paths with their query strings, in arrival order. The dispatcher adds to it on
     * the server's thread while tests read it on theirs, so it is a copy-on-write list that can be
     * iterated while it grows.
     */
    protected final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // This stored agent is the signed-in user; tests such as the push switch one load it back,
        // change it and save it again.
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "A1";
        agent.name = "王经纪";
        agent.usercode = "20001234";
        ConfigSpUtils.saveAgentInfoVo(agent);
        // Empty configs are saved before any screen opens, so every test starts from the same
        // blank configuration unless it saves its own.
        UIConfigSPUtil.getInstance().saveUIConfig(new ConfigInfoV2());
        IndexConfigSPUtil.getInstance().saveIndexConfig(new IndexConfigVo());
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new MainpageConfigVo());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (asked) {
                    asked.add(request.getPath());
                }
                // Matching is by substring, so /user/store/detail.json?x=1 matches the key
                // user/store/detail.json. If two keys both occur in one path, HashMap iteration
                // order decides which answer wins.
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (request.getPath().contains(e.getKey())) {
                        // The value is spliced in as raw text, so it must itself be valid JSON: an
                        // object, an array, a quoted string or null.
                        return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + e.getValue() + "}");
                    }
                }
                // Unmatched paths still succeed, with errno 0 and null data.
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":null}");
            }
        });
        // Starting binds a free port, and server.url is only usable after that, so the base URL is
        // set after start.
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
        // The scanner's beep sound: a short clip to the host's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopServer() throws Exception {
        // Calls still in flight get their answers here, so that none fails into the next test.
        for (int seen = -1, i = 0; i < 40 && seen != server.getRequestCount(); i++) {
            // seen starts at -1, so the first round always runs. The loop ends once a 50 ms wait
            // and a looper idle bring no new request, or after 40 rounds (about two seconds).
            seen = server.getRequestCount();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored configs are cached in statics: later test classes read their own store again.
        UIConfigSPUtil.getInstance().saveUIConfig(new ConfigInfoV2());
        // The UIConfig singleton is cleared on its own, besides its stored copy being overwritten
        // above.
        UIConfig.getInstance().clear();
        IndexConfigSPUtil.getInstance().clear();
        MainPageConfigSPUtil.getInstance().clear();
        // The next test's startServer sets the base URL to that test's new server.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /** The page that web screens are given (none is opened: the host has no web engine). */
    protected static final String PAGE = "https://example.invalid/index.html";

    /**
     * Each call builds a new, fully set-up activity, so the starts recorded by one caller never
     * mix with another's.
     */
    protected static FragmentActivity caller() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Extras come in pairs: a String key at each even index and its value at the next index, so an
     * odd count throws ArrayIndexOutOfBoundsException. The route must resolve, or the assertion
     * fails with the URL as its message. The Intent returned is the one the Router started, not
     * yet launched.
     */
    protected static Intent routed(String url, Object... extras) {
        FragmentActivity caller = caller();
        Router router = Router.create(url);
        for (int i = 0; i < extras.length; i += 2) {
            router.with((String) extras[i], extras[i + 1]);
        }
        assertTrue(url, router.navigate(caller));
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets exactly this class, then creates, starts and resumes the
     * screen with that intent.
     */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The program's own frames of a failure. */
    protected static String where(Throwable e) {
        StringBuilder out = new StringBuilder();
        for (StackTraceElement frame : e.getStackTrace()) {
            // Keeps frames of classes under com. whose file does not end in Test.java;
            // String.valueOf turns a missing file name into "null", so the check cannot throw.
            // Appending stops once 400 characters are reached, but the frame that crosses that
            // mark is kept whole.
            if (frame.getClassName().startsWith("com.") && !String.valueOf(frame.getFileName()).endsWith("Test.java") && out.length() < 400) {
                out.append(frame).append(' ');
            }
        }
        return out.toString();
    }

    /**
     * Checks up to 100 times, running main-looper tasks and sleeping 20 ms between checks (about
     * two seconds in all). It then asserts once more, so a timeout fails the test instead of
     * returning quietly.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition reached", condition.call());
    }

    /** The texts that the screen shows once its pending work has run. */
    protected static List<String> shown(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first in child order, collecting the text of every TextView and its subclasses such as
     * Button. Visibility is not checked, so hidden views' texts are included.
     */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Depth-first search that returns the first ListView met in child order, or null when the tree
     * has none.
     */
    protected static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
