package com.cydetec.link.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.link.login.R;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.router2.Router;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts the program under Robolectric and prints the texts of the screen that shows:
 * {@code mvn -q test -Dtest=ProgramStart [-Droute=<url>] [-Danswers=<folder>] [-Dwait=<ms>] [-Dlogin=<user>:<password>]}.
 * Without a route it opens the launcher activity; with -Dlogin the login screen is filled in and sent, and a route
 * opens after the login, from the home. The backend is a MockWebServer that answers a
 * request for /a/b (or /a/b.json) with the file a/b.json of the answers folder, and with 404 when there is none.
 * Not named *Test, so the test command leaves it out.
 */
// A phone's screen: Robolectric's default (320x470dp) holds about one list row of this app.
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    private static MockWebServer backend;

    // Runs before Robolectric creates the Application, so every request of the program reaches this backend.
    @BeforeClass
    public static void startBackend() throws IOException {
        String answers = System.getProperty("answers");
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        backend = new MockWebServer();
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                File file = new File(answers == null ? "" : answers, path.substring(1) + (path.endsWith(".json") ? "" : ".json"));
                if (answers == null || !file.isFile()) {
                    System.out.println("backend: " + path + " -> 404");
                    return new MockResponse().setResponseCode(404);
                }
                System.out.println("backend: " + path + " -> " + file);
                try {
                    return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                            .setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        backend.start();
        // The network layer's base-URL setting (HttpService.BASE_URL_PROPERTY).
        System.setProperty("link.baseUrl", backend.url("/").toString());
    }

    @AfterClass
    public static void stopBackend() throws IOException {
        backend.shutdown();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device plays the media that the program opens (the scan screen's beep); Robolectric's player knows none.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        String route = System.getProperty("route");
        Activity screen;
        if (TextUtils.isEmpty(route) || !TextUtils.isEmpty(System.getProperty("login"))) {
            // From the launcher: login opens the home, and a route opens from there.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("the manifest names no launcher activity yet; give -Droute=<url>", launcher);
            screen = follow(app, open(launcher));
            if (!TextUtils.isEmpty(route)) {
                screen = follow(app, openRoute(screen, route));
            }
        } else {
            screen = follow(app, openRoute(app, route));
        }
        printTexts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the screen of a route URL from the given context: an activity, or a fragment in a plain host activity. */
    private static Activity openRoute(android.content.Context from, String route) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        if (Router.create(route).navigate(from)) {
            return open(shadowOf(app).getNextStartedActivity());
        }
        Object fragment = Router.create(route).getFragment(from);
        assertNotNull("no screen for the route " + route, fragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) fragment).commitNow();
        System.out.println("== screen: " + fragment.getClass().getName());
        return host;
    }

    /**
     * Follows the screens that the shown one opens (a launcher opens login or home) and returns the last one that
     * stays; one that closes with a result hands it to the screen that asked for it (the login's update check).
     */
    private static Activity follow(Application app, Activity screen) throws Exception {
        settle();
        logIn(screen);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                // A system screen, such as a permission request: it is not this program's.
                System.out.println("== asks the system: " + next.getAction());
                continue;
            }
            Activity opened = open(next);
            settle();
            if (!opened.isFinishing()) {
                screen = opened;
                logIn(screen);
            } else {
                try {
                    shadowOf(screen).receiveResult(next, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
                    settle();
                } catch (RuntimeException notStartedForResult) {
                    // a screen that just closes
                }
            }
        }
        return screen;
    }

    /** With -Dlogin=user:password, types them into the login screen and presses its login button. */
    private static void logIn(Activity screen) throws InterruptedException {
        String login = System.getProperty("login");
        if (TextUtils.isEmpty(login) || !(screen instanceof UserLoginActivity) || !login.contains(":")) {
            return;
        }
        System.out.println("== login as " + login.substring(0, login.indexOf(':')));
        ((TextView) screen.findViewById(R.id.et_username)).setText(login.substring(0, login.indexOf(':')));
        ((TextView) screen.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
        screen.findViewById(R.id.tv_login).performClick();
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== screen: " + screen.getName() + " (" + intent.getDataString() + ")");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lets the screen's requests come back and its delayed work run.
     */
    /** A finger's tap at the view's centre, given to its window as a touch: what lies on top takes it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (!TextUtils.isEmpty(textView.getText())) {
                System.out.println(textView.getText());
            } else if (!TextUtils.isEmpty(textView.getHint())) {
                System.out.println("[" + textView.getHint() + "]");
            }
        } else if (view instanceof WebView) {
            System.out.println("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
