/*
 * Exercises this package's scan activity and DigVisualWindow against a MockWebServer, which
 * HttpService uses as its base URL. Scans are fed in through activity.callback.onSuccess. The
 * tests then read the recorded requests from the server and pump the main looper until the UI
 * reacts, because the answers are handled off the test thread. The server is started once for the
 * class and shut down after the last test.
 */
package com.cydetec.tools.scanqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.httpservice.HttpService;
import com.cydetec.tools.digvisualwindow.DigVisualWindow;
import com.cydetec.tools.digvisualwindow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The event window's QR scan: a code that names a tool session (ucid) binds this device to it on
 * the analytics server and closes the scanner once the server accepts; other codes do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DigScanLoginTest {

    // one server for the class: the analytics client keeps the base URL it was first made with
    private static final MockWebServer server = new MockWebServer();

    /**
     * Sets the base URL before any test makes the analytics client.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // Resets the base URL to null so later test classes do not use this server.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void scannedSessionCodeBindsTheDeviceAndClosesTheScanner() throws Exception {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();

        // Counts the requests received so far, so the scan with no ucid can be shown to send none.
        int before = server.getRequestCount();
        activity.callback.onSuccess("https://dig.example/visual?from=pc", null, 0, 0);

        // The answer is queued before the scan that triggers the request it answers.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // This URL carries ucid twice; the body asserted below holds the first value,
        // "2000000001", and IsScan "1".
        activity.callback.onSuccess("https://dig.example/visual?ucid=2000000001&ucid=3", null, 0, 0);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // before + 1 proves that the earlier from=pc scan sent nothing.
        assertEquals(before + 1, server.getRequestCount());
        String body = request.getBody().readUtf8();
        assertEquals("/dig/visual/scanQR", request.getPath());
        assertTrue(body, body.contains("\"ucid\":\"2000000001\"") && body.contains("\"IsScan\":\"1\""));
        // Up to 100 rounds of idling the main looper and sleeping 20 ms, which lets the server's
        // answer be posted and the activity finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverEventShownInTheWindowIsLookedUpByItsOwnItemId() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // the window shows the app's icon, which a device's app has
        app.getApplicationInfo().icon = android.R.drawable.sym_def_app_icon;
        // open returns true once the window has been added.
        assertTrue(DigVisualWindow.getInstance().open(app));
        android.view.WindowManager windows = (android.view.WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        // The shadow window manager lists every view added to it; the window's panel is the last
        // one.
        java.util.List<android.view.View> shown = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews();
        android.view.View panel = shown.get(shown.size() - 1);
        try {
            // the server lists one event of the page; once its row shows, the window asks for its meta data
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"typeCode\":true,\"item_id\":\"E7\","
                    + "\"pid\":\"p1\",\"uicode\":\"home\",\"event\":\"click\"}]}"));
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"status\":1,\"eventDesc\":\"点击\"}}"));
            // The two answers are queued in the order asked for: the event list of the page first,
            // then the meta data of its one event.
            panel.findViewById(R.id.rb_dig_luopan).performClick();
            assertEquals("/dig/visual/findEventsMappingByPage", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            RecordedRequest meta = null;
            // The meta request goes out only after the row is bound on the main thread. Each round
            // therefore idles the looper and then polls the server briefly, for up to 100 rounds.
            for (int i = 0; i < 100 && meta == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                meta = server.takeRequest(20, TimeUnit.MILLISECONDS);
            }
            assertEquals("/dig/visual/findEventMappingMeta", meta.getPath());
            String body = meta.getBody().readUtf8();
            assertTrue(body, body.contains("\"item_id\":\"E7\""));
            // the answer fills the row in, and a filled row asks no more
            android.view.ViewGroup list = panel.findViewById(R.id.view_visual_list);
            // Returns the row's description only while the list holds exactly one row, and ""
            // otherwise.
            java.util.function.Supplier<String> desc = () -> list.getChildCount() == 1
                    ? ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txtEventDesc)).getText().toString() : "";
            for (int i = 0; i < 100 && !desc.get().contains("点击"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals("事件名称：点击", desc.get());
        } finally {
            DigVisualWindow.getInstance().remove();
            app.getApplicationInfo().icon = 0;
        }
    }

    @Test
    public void refusedBindingKeepsTheScannerOpen() throws Exception {
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // An HTTP 500 stands for the server refusing the binding.
        server.enqueue(new MockResponse().setResponseCode(500));
        activity.callback.onSuccess("https://dig.example/visual?ucid=2000000001", null, 0, 0);
        server.takeRequest(5, TimeUnit.SECONDS);
        // A fixed 20 rounds give any answer time to reach the main thread before checking that the
        // scanner stayed open.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.isFinishing());
    }
}
