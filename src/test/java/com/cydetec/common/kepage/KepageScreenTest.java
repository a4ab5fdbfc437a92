/*
 * Drives KePage card pages and their filters under Robolectric against a single MockWebServer that
 * the whole class shares. Kepage.openSimplePage or openFilterPage only records a started intent on
 * the caller, so each test builds KepageActivity or MoreFilterActivity from that intent itself.
 * The page then asks for its relative URLs under the HttpService base URL, and the server answers
 * from its queue or from a path-routing Dispatcher. Because answers are parsed off the main
 * thread, the helpers repeatedly sleep, idle the main looper and search the view tree for shown
 * text. Tests that install a Dispatcher must restore a QueueDispatcher and drain the requests it
 * recorded, so that later tests read only their own.
 */
package com.cydetec.common.kepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.card.CardBindInitializer;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.more.activity.MoreFilterActivity;
import com.cydetec.common.kepage.commonfilter.more.adapter.MoreFilterTopRvAdapter;
import com.cydetec.common.kepage.commonfilter.more.view.MoreFilterItemView;
import com.cydetec.common.kepage.commonfilter.more.view.MoreFilterRadioTextView;
import com.cydetec.common.kepage.commonfilter.view.FilterGroupListView;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.net.KePageNetworkRequestGenerator;
import com.cydetec.common.kepage.util.KePageRouter;
import com.cydetec.httpservice.HttpService;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A KePage card page (KepageActivity as Kepage opens it): the page's URL is fetched from the
 * server and each item of the answer is shown by the card of its cardType.
 */
@RunWith(RobolectricTestRunner.class)
public class KepageScreenTest {

    // one server for the class
    private static final MockWebServer server = new MockWebServer();

    /**
     * Runs once before any test: the server is started and HttpService's base URL is set to its
     * root, so a relative page URL such as kepage/customer/analysis.json?ucid=9 arrives with the
     * request path /kepage/customer/analysis.json?ucid=9.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // The base URL is cleared before the server stops, so it does not outlive the server for
        // anything that runs after this class.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /** what the Application sets up for KePage at start */
    private static void initKePage() {
        // Each test calls this method. A generator already being held means the setup has run
        // earlier in this JVM, so it is not done a second time.
        if (KePageNetWorkRequestorHolder.getNetworkRequestGenerator() == null) {
            KePageCoreInit.setNetworkRequestGenerator(new KePageNetworkRequestGenerator());
            KePageCoreInit.setRouter(new KePageRouter());
            CardBindInitializer.init();
        }
    }

    /**
     * Collects the text of every TextView whose own visibility is VISIBLE, depth first in child
     * order. Ancestors are not checked, so a visible TextView inside a GONE parent is still
     * collected, which is different from find, which uses isShown.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Three items arrive and one has a cardType with no card. The adapter ends up holding two
     * items, and the title passed to openSimplePage shows in the window.
     */
    @Test
    public void simplePageShowsTheCardsOfItsData() throws Exception {
        initKePage();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this call only records the intent; nothing launches, so the test reads
        // the intent back and checks which component it targets.
        Kepage.openSimplePage(caller, "客户分析", "kepage/customer/analysis.json?ucid=9");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(KepageActivity.class.getName(), intent.getComponent().getClassName());

        // The answer is queued before the activity is built, because the activity's setup sends
        // the request and the QueueDispatcher hands out answers in the order they were queued.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"},"
                + "{\"cardType\":\"customer_card_1\",\"name\":\"李四\"},"
                + "{\"cardType\":\"unknown_card\",\"name\":\"王五\"}]}}"));
        KepageActivity activity = Robolectric.buildActivity(KepageActivity.class, intent).setup().get();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The check uses startsWith rather than equals because the page adds query parameters of
        // its own; a later test sees offset=0 added to the same URL.
        assertTrue(request.getPath(), request.getPath().startsWith("/kepage/customer/analysis.json?ucid=9"));

        List<String> shown = new ArrayList<>();
        // Polls up to 100 times, sleeping 20 ms and idling the main looper each time. The list is
        // cleared every round, so only text from the current view tree can end the loop. The text
        // being waited for is the card for position 0 followed by the first item's name.
        for (int i = 0; i < 100 && !shown.contains("位置 ： 0  张三"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("客户分析"));
        assertTrue(shown.toString(), shown.contains("位置 ： 0  张三"));
        // the card of an unknown type is dropped
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three items arrived and the unknown type was dropped, leaving 2; a dropped item takes no
        // position, so the next item is shown at 0.
        assertEquals(2, list.getAdapter().getItemCount());
        // isShown together with a child count above zero shows that the RecyclerView has actually
        // laid out rows, not only filled its adapter.
        assertTrue(list.isShown() && list.getChildCount() > 0);
    }

    /**
     * A null cardType is dropped the same way as an unknown one. The single remaining item is
     * shown at position 0 and the adapter holds 1.
     */
    @Test
    public void anItemWhoseCardTypeIsNullIsDroppedAndTheOthersShow() throws Exception {
        initKePage();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Kepage.openSimplePage(caller, "客户分析", "kepage/customer/analysis.json?ucid=7");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"cardType\":null,\"name\":\"王五\"},"
                + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"}]}}"));
        KepageActivity activity = Robolectric.buildActivity(KepageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/kepage/customer/analysis.json?ucid=7"));

        // waitFor returns null after about two seconds, so this assertion fails if the card text
        // never appears.
        assertTrue(waitFor(activity, "位置 ： 0  张三") != null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** a finger drawn up over the list at its end, as a user asks for the next page */
    private static void pullUp(Activity activity) {
        // Simulates an upward drag on refreshLayout starting at its centre: down, two moves, then
        // up, each timestamped 50 ms after the previous event from the same down time.
        View refresh = activity.findViewById(R.id.refreshLayout);
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        // 100 dp converted to pixels through the display density; with a density of 2.0 that is
        // 200 px, so the moves go to y - 100 and then y - 200.
        float distance = 100 * refresh.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y - distance / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    /**
     * The first page says more is true. A failed next page has to be asked for again at offset=20
     * and not moved on to the offset after it. The offset is 20 even though the first page held
     * only two items, so it advances by a fixed step rather than by the number of items received.
     */
    @Test
    public void aFailedNextPageIsAskedForAgainAtTheSameOffset() throws Exception {
        initKePage();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Kepage.openSimplePage(caller, "客户分析", "kepage/customer/analysis.json?ucid=8");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":true,\"voList\":["
                + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"},"
                + "{\"cardType\":\"customer_card_1\",\"name\":\"李四\"}]}}"));
        KepageActivity activity = Robolectric.buildActivity(KepageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().contains("offset=0"));
        assertTrue(waitFor(activity, "位置 ： 0  张三") != null);
        // Moves the main looper's simulated clock forward 300 ms and runs the tasks posted for
        // that window before the list is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolling brings the second row into layout, so its text becomes shown and find can
        // reach it.
        list.scrollToPosition(1);
        assertTrue(waitFor(activity, "位置 ： 1  李四") != null);

        // the next page fails
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"error\":\"busy\"}"));
        // The drag past the end of the list is what triggers the request for the next page; errno
        // 1 in the queued answer makes that page fail.
        pullUp(activity);
        RecordedRequest failed = server.takeRequest(5, TimeUnit.SECONDS);
        // String.valueOf keeps the failure message readable as "null" when no request arrived
        // within five seconds.
        assertTrue(String.valueOf(failed), failed != null && failed.getPath().contains("offset=20"));
        // Waits at most about two seconds for the loading text to leave the screen, which shows
        // that the failure has been handled. The loop makes no assertion if the text stays.
        for (int i = 0; i < 100 && find(activity.getWindow().getDecorView(), "正在加载...") != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the user asks again: the same page, not the one after it
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"cardType\":\"customer_card_1\",\"name\":\"王五\"}]}}"));
        pullUp(activity);
        RecordedRequest again = server.takeRequest(5, TimeUnit.SECONDS);
        // The retry has to repeat offset=20. A page that had moved its offset forward after the
        // failure would ask for the one after it.
        assertTrue(String.valueOf(again), again != null && again.getPath().contains("offset=20"));
        // Waits until the retried page has been appended, giving 2 + 1 = 3 items, before scrolling
        // to the new row.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.scrollToPosition(2);
        assertTrue(waitFor(activity, "位置 ： 2  王五") != null);
    }

    /**
     * The first answer for the filter fails, the page shows its retry view, and the click retries
     * it. After the retry the filter bar must still hold exactly one child, not a second bar added
     * next to the first.
     */
    @Test
    public void aFilterPageRetriedAfterItsFilterFailedHasOneFilterBar() throws Exception {
        initKePage();
        // A one-element array lets the anonymous Dispatcher update the count, because a captured
        // local variable has to be effectively final.
        final int[] filterAsked = {0};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/kepage/focus/filter")) {
                    // The post-increment compares the old value, so only the first filter request
                    // sees 0 and gets errno 1; from the second request on, the filter succeeds.
                    if (filterAsked[0]++ == 0) {
                        return new MockResponse().setBody("{\"errno\":1,\"error\":\"busy\"}");
                    }
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"radio\",\"name\":\"状态\",\"key\":\"status\",\"children\":[{\"name\":\"不限\",\"value\":\"\"},{\"name\":\"在售\",\"value\":\"1\"}]}]}}");
                }
                // Every other path, which here means the list, gets the same one-card answer,
                // however many times it is asked for.
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                        + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"}]}}");
            }
        });
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            Kepage.openFilterPage(caller, "我的关注", "kepage/focus/list", "kepage/focus/filter");
            KepageActivity page = Robolectric.buildActivity(KepageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            // The retry text is found, and the click is sent to its parent view rather than to the
            // text itself.
            View retry = waitFor(page, "Touch to try again");
            assertTrue(retry != null);
            ((View) retry.getParent()).performClick();

            assertTrue(waitFor(page, "状态") != null && waitFor(page, "位置 ： 0  张三") != null);
            ViewGroup filterBar = page.findViewById(R.id.commonpage_filter);
            assertEquals(1, filterBar.getChildCount());
        } finally {
            // Runs even when an assertion fails. A fresh QueueDispatcher lets later tests enqueue
            // again. The loop then takes recorded requests until a 100 ms wait returns none, so a
            // later takeRequest cannot return a request this page sent.
            server.setDispatcher(new QueueDispatcher());
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
                // the other tests read their own requests first
            }
        }
    }

    /**
     * Depth-first search returning the first shown TextView whose text or hint equals the given
     * string. isShown also requires every ancestor to be visible. A null hint becomes the string
     * "null" through String.valueOf, so it matches only a search for "null".
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown()
                && (text.contentEquals(((TextView) view).getText()) || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each round sleeps first, so even text that is already on screen costs 20 ms. The method
     * gives up with null after 100 rounds, roughly two seconds plus the time spent idling.
     */
    private static View waitFor(Activity activity, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(activity.getWindow().getDecorView(), text);
        }
        return found;
    }

    /**
     * Clicking the more item starts MoreFilterActivity. That activity fetches the list at the more
     * item's asyncUri, and tapping the floating-layer item opens a sub level whose rows are the
     * names of that item's children.
     */
    @Test
    public void filterPageOpensTheMoreFilterAndItsSubLevelList() throws Exception {
        initKePage();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/kepage/focus/filter")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"radio\",\"name\":\"状态\",\"key\":\"status\",\"children\":[{\"name\":\"不限\",\"value\":\"\"},{\"name\":\"在售\",\"value\":\"1\"}]},"
                            + "{\"type\":\"more\",\"name\":\"更多\",\"asyncUri\":\"kepage/focus/more\"}]}}");
                }
                if (path.startsWith("/kepage/focus/more")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"floatinglayer\",\"name\":\"商圈\",\"key\":\"district\",\"children\":["
                            + "{\"name\":\"朝阳\",\"value\":\"1\",\"children\":[{\"name\":\"望京\",\"value\":\"11\"}]},"
                            + "{\"name\":\"海淀\",\"value\":\"2\",\"children\":[{\"name\":\"中关村\",\"value\":\"21\"}]}]}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                        + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"},{\"cardType\":\"customer_card_1\",\"name\":\"李四\"}]}}");
            }
        });
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            Kepage.openFilterPage(caller, "我的关注", "kepage/focus/list", "kepage/focus/filter");
            KepageActivity page = Robolectric.buildActivity(KepageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            // The more item is only found once the filter answer has been applied; both the more
            // item and the radio group must be shown.
            View more = waitFor(page, "更多");
            assertTrue(more != null && waitFor(page, "状态") != null);
            ((View) more.getParent()).performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(MoreFilterActivity.class.getName(), intent.getComponent().getClassName());

            MoreFilterActivity filter = Robolectric.buildActivity(MoreFilterActivity.class, intent).setup().get();
            // The floating-layer item is found by its placeholder string; find compares the hint
            // as well as the text, so either would match.
            View floating = waitFor(filter, "请选择");
            assertTrue(floating != null && waitFor(filter, "商圈") != null);
            floating.performClick();
            // the sub level lists the floating item's children, each a row of its own
            assertTrue(waitFor(filter, "朝阳") != null && waitFor(filter, "海淀") != null);
        } finally {
            server.setDispatcher(new QueueDispatcher());
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
                // the other test reads its own request first
            }
        }
    }

    @Test
    public void backOnTheSubLevelReturnsToTheMoreFilter() throws Exception {
        initKePage();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/kepage/focus/filter")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"more\",\"name\":\"更多\",\"asyncUri\":\"kepage/focus/more\"}]}}");
                }
                if (path.startsWith("/kepage/focus/more")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"floatinglayer\",\"name\":\"商圈\",\"key\":\"district\",\"children\":["
                            + "{\"name\":\"朝阳\",\"value\":\"1\",\"children\":[{\"name\":\"望京\",\"value\":\"11\"}]}]}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":[]}}");
            }
        });
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            Kepage.openFilterPage(caller, "我的关注", "kepage/focus/list", "kepage/focus/filter");
            KepageActivity page = Robolectric.buildActivity(KepageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            View more = waitFor(page, "更多");
            assertNotNull(more);
            ((View) more.getParent()).performClick();
            MoreFilterActivity filter = Robolectric.buildActivity(MoreFilterActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            View floating = waitFor(filter, "请选择");
            assertNotNull(floating);
            floating.performClick();
            View back = waitFor(filter, "Back");
            assertTrue(back != null && waitFor(filter, "朝阳") != null);

            back.performClick();
            // the sub level goes away and the more filter with its groups is seen again
            assertTrue("the sub level is still shown", waitForGone(filter, "朝阳"));
            assertNotNull(waitFor(filter, "商圈"));
        } finally {
            server.setDispatcher(new QueueDispatcher());
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
                // the other tests read their own requests first
            }
        }
    }

    /**
     * A choice that has been confirmed has to come back checked when the page starts
     * MoreFilterActivity again. The new activity is built only from the page's next started
     * intent.
     */
    @Test
    public void moreFilterOpenedAgainShowsTheConfirmedChoice() throws Exception {
        initKePage();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/kepage/focus/filter")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"more\",\"name\":\"更多\",\"asyncUri\":\"kepage/focus/more\"}]}}");
                }
                if (path.startsWith("/kepage/focus/more")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"radio\",\"name\":\"面积\",\"key\":\"area\",\"ext\":{\"defaultShowCount\":3},\"children\":["
                            + "{\"name\":\"50以下\",\"value\":\"1\"},{\"name\":\"50-70\",\"value\":\"2\"}]}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":[]}}");
            }
        });
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            Kepage.openFilterPage(caller, "我的关注", "kepage/focus/list", "kepage/focus/filter");
            KepageActivity page = Robolectric.buildActivity(KepageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            View more = waitFor(page, "更多");
            assertNotNull(more);
            ((View) more.getParent()).performClick();
            MoreFilterActivity filter = Robolectric.buildActivity(MoreFilterActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            View choice = waitFor(filter, "50-70");
            assertNotNull(choice);
            choice.performClick();
            // Confirming has to finish the more filter; the idle runs the posted work before
            // isFinishing is checked.
            waitFor(filter, "确定").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(filter.isFinishing());

            // the page opens the more filter again with the confirmed choice
            ((View) waitFor(page, "更多").getParent()).performClick();
            MoreFilterActivity again = Robolectric.buildActivity(MoreFilterActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            View restored = waitFor(again, "50-70");
            assertNotNull(restored);
            assertTrue("50-70 is checked again", ((MoreFilterRadioTextView) restored).isChecked());
            // Only the confirmed option is checked; the other option of the same radio group stays
            // unchecked.
            assertFalse(((MoreFilterRadioTextView) waitFor(again, "50以下")).isChecked());
        } finally {
            server.setDispatcher(new QueueDispatcher());
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
                // the other tests read their own requests first
            }
        }
    }

    /**
     * In the area filter, the option with value 1 carries its own key, bizcircle, and its own
     * children, so one tab sets two keys. Picking a second-level row sends district=1 and
     * bizcircle=11, and choosing the option with the empty value must remove both keys from the
     * list request.
     */
    @Test
    public void clearingTheTwoLevelTabDropsTheSecondLevelFromTheListRequest() throws Exception {
        initKePage();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/kepage/area/filter")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"type\":\"radio\",\"name\":\"区域\",\"key\":\"district\",\"children\":["
                            + "{\"name\":\"不限\",\"value\":\"\"},"
                            + "{\"name\":\"朝阳\",\"value\":\"1\",\"key\":\"bizcircle\",\"children\":["
                            + "{\"name\":\"望京\",\"value\":\"11\"},{\"name\":\"酒仙桥\",\"value\":\"12\"}]}]}]}}");
                }
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                        + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"}]}}");
            }
        });
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            Kepage.openFilterPage(caller, "区域房源", "kepage/area/list", "kepage/area/filter");
            KepageActivity page = Robolectric.buildActivity(KepageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            View tab = waitFor(page, "区域");
            assertNotNull(tab);
            // The page's first list request is consumed here, so the next nextListRequest returns
            // the request sent after the picks.
            assertNotNull(nextListRequest());

            ((View) tab.getParent()).performClick();
            // The tab's choices open in a PopupWindow outside the activity's decor view, so they
            // are looked up in its content view with waitIn.
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window != null && window.isShowing());
            tapRow(waitIn(window.getContentView(), "朝阳"));
            tapRow(waitIn(window.getContentView(), "望京"));
            String picked = nextListRequest();
            // nextListRequest joins the path and the body, so each contains check passes whether
            // the key is sent in the query or in the body.
            assertTrue(picked, picked.contains("district=1") && picked.contains("bizcircle=11"));

            ((View) waitFor(page, "望京").getParent()).performClick();
            window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window != null && window.isShowing());
            tapRow(waitIn(window.getContentView(), "不限"));
            String cleared = nextListRequest();
            // the cleared tab filters by neither level
            assertFalse(cleared, cleared.contains("district=") || cleared.contains("bizcircle="));
        } finally {
            server.setDispatcher(new QueueDispatcher());
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
                // the other tests read their own requests first
            }
        }
    }

    /**
     * Needs no server: the adapter is built and bound by hand for a single category that holds two
     * range children.
     */
    @Test
    public void eachRangeInputOfACategoryIsKeptUnderItsOwnChild() {
        FilterItem area = new Gson().fromJson("{\"type\":\"radio\",\"name\":\"面积\",\"key\":\"area\",\"children\":["
                + "{\"type\":\"range\",\"name\":\"建筑面积\",\"ext\":{\"min\":\"0\",\"max\":\"500\"}},"
                + "{\"type\":\"range\",\"name\":\"使用面积\",\"ext\":{\"min\":\"0\",\"max\":\"500\"}}]}", FilterItem.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreFilterTopRvAdapter adapter = new MoreFilterTopRvAdapter(activity, Collections.singletonList(area), false);
        // The FrameLayout serves only as the parent for inflation, and view type 0 is the only one
        // the adapter is asked for.
        MoreFilterItemView holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        // the inputs stand in reverse order: the first row is the second range child's
        View second = ((ViewGroup) holder.itemView.findViewById(R.id.layout_filter_item)).getChildAt(0);
        EditText min = second.findViewById(R.id.edit_min_val);
        ((EditText) second.findViewById(R.id.edit_max_val)).setText("90");
        min.setText("60");
        // The typed range is stored when the minimum field loses focus, so the listener is called
        // directly with hasFocus false after both values have been entered.
        min.getOnFocusChangeListener().onFocusChange(min, false);

        // the typed range is kept under the second child, not under a key grown from both
        List<FilterGroupListView.FilterItemWrapper> result = adapter.getSelectResult();
        assertEquals(1, result.size());
        // mPosition [0, 1] points to category 0, child 1, and the child's value is stored as
        // min:max, so 60 and 90 give "60:90".
        assertEquals("[0, 1]", Arrays.toString(result.get(0).mPosition));
        assertEquals("60:90", area.children.get(1).value);
    }

    /** the next request of the area list, as it was sent */
    private static String nextListRequest() throws InterruptedException {
        // Each round idles the main looper, so posted work can send its request, and then waits up
        // to 50 ms for a request; 100 rounds make about five seconds. Requests for other paths,
        // such as the filter, are taken and discarded, and null is returned if no list request
        // arrives.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().startsWith("/kepage/area/list")) {
                // Reading the body consumes it, so the joined string is the only record of what
                // was sent.
                return request.getPath() + " " + request.getBody().readUtf8();
            }
        }
        return null;
    }

    /**
     * Works like waitFor, but under any root view; the popup's content view is not part of the
     * activity's window.
     */
    private static View waitIn(View root, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(root, text);
        }
        return found;
    }

    /** taps the row that holds the text */
    private static void tapRow(View text) {
        // Climbs from the text to the first ancestor that has a click listener. If none has one,
        // the walk ends at the topmost view, which is clicked all the same, and the main looper is
        // idled after the click.
        assertNotNull(text);
        View row = text;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike waitFor, this succeeds on absence: find has to return null, which also happens when
     * the view is still present but no longer shown.
     */
    private static boolean waitForGone(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (find(activity.getWindow().getDecorView(), text) == null) {
                return true;
            }
        }
        return false;
    }
}
