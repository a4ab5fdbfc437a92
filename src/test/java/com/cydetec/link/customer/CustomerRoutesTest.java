/*
 * Opens the customer part's screens through Router route URLs, or through their own start methods
 * where a screen has no route, with a MockWebServer in place of the backend, and checks what they
 * lay out, ask for and hand back. The dispatcher records each request as its path, a space and its
 * body in asked, and answers with the data of an entry of answers whose key the path contains,
 * wrapped in an errno-0 envelope, or with null data when none matches. startServer signs in an
 * agent and points HttpService at the server before each test; stopServer stores a plain UI config
 * again and resets the base URL. waitFor pumps the main looper while answers come in on OkHttp
 * threads, and texts, withText, listed, firstRecycler and rows search or lay out view trees.
 * Several helpers are static and are used by CustomerRouteMethodsTest and by the test's own
 * helpers.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The customer part's screens, opened through the Router as the Application registers them,
 * showing what they compute from the backend's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerRoutesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, answers and
     * asked.
     */
    private final MockWebServer server = new MockWebServer();
    /** Answer data by path fragment; every answer is wrapped in the success envelope. Tests add to it while the server reads it. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Appended on the server's thread and read on the test's; asked.toString() joins all entries,
     * so a contains check looks across every request of the test.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        logIn();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read and kept after the path, separated by a space: a form post
                // shows as, e.g., "call/other/create.json phone=...", while a request with an
                // empty body ends in a space.
                asked.add(request.getPath() + " " + request.getBody().readUtf8());
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    // The key is matched against the whole path with its query, so a key can be a
                    // query part such as "offset=20&limit". When several keys match one path,
                    // which one answers depends on the ConcurrentHashMap's iteration order, not on
                    // the order of put.
                    if (request.getPath().contains(e.getKey())) {
                        return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + e.getValue() + "}");
                    }
                }
                // Any path without a matching key still gets a success envelope, with null data.
                return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":null}");
            }
        });
        server.start();
        // Set before any screen opens, so each screen's first request reaches this server.
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // The stored config is cached in a static: later test classes get a plain one back.
        UIConfigSPUtil.getInstance().saveUIConfig(new ConfigInfoV2());
        // Undoes the setting made in startServer before the server stops.
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /** The screens need a signed-in agent: agent info and the three config stores. */
    static void logIn() {
        // The agent id A1 is what the agent's own showing list sends as brokerUid, as
        // poolAndPickerRoutesListWhatTheServerAnswers checks.
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "A1";
        agent.name = "王经纪";
        ConfigSpUtils.saveAgentInfoVo(agent);
        // Fresh, empty config objects, so a config stored by an earlier test does not carry over.
        UIConfigSPUtil.getInstance().saveUIConfig(new ConfigInfoV2());
        IndexConfigSPUtil.getInstance().saveIndexConfig(new IndexConfigVo());
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new MainpageConfigVo());
    }

    /**
     * Navigates from a plain FragmentActivity built for the call, so the Router gets an activity
     * context and the started intent is queued on that activity's shadow. The extras come as key,
     * value pairs of strings: "customerId", "C7" puts customerId=C7. An odd count of extras throws
     * at extras[i + 1].
     */
    private static Intent routed(String url, String... extras) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router router = Router.create(url);
        for (int i = 0; i < extras.length; i += 2) {
            router.with(extras[i], extras[i + 1]);
        }
        // The URL is the assertion's message, so a route that resolves to no screen names itself
        // in the failure.
        assertTrue(url, router.navigate(caller));
        return shadowOf(caller).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the route led to the expected screen before building it; setup() then
        // creates, starts and resumes it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; answers come on OkHttp's threads, so up to 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in all; the
        // sleep gives the OkHttp threads time to post their answers to the main looper.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition still false after the
        // last round fails the test.
        assertTrue("condition reached", condition.call());
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        // Collects depth first: a TextView, including a Button or EditText, adds its text, even an
        // empty one, and ends the walk on that branch; any other ViewGroup is searched child by
        // child.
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
     * Depth first in child order; the first RecyclerView found is returned without searching
     * inside it, and null means there is none under the view.
     */
    static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item count of the first list (ListView or RecyclerView) under a view, -1 if none. */
    static int listed(View view) {
        // An AdapterView that has no adapter yet is not counted: it falls through to the ViewGroup
        // case and its children are searched instead.
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            return ((android.widget.AdapterView<?>) view).getAdapter().getCount();
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int n = listed(((ViewGroup) view).getChildAt(i));
                if (n >= 0) {
                    return n;
                }
            }
        }
        // -1 tells no list apart from a list with no items, which gives 0.
        return -1;
    }

    /** The first view under root whose text is the given text. */
    static View withText(View root, String text) {
        // Compares the text's characters only, so styled or spanned text matches the plain string.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check sits in the loop condition, so for a view that is not a group the
        // loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the screen out on a phone-sized window; the data rows the first showing list lays out. */
    static int rows(Activity screen) {
        // Measures the decor view at exactly 480 by 1600 px and lays it out at the origin,
        // whatever the device qualifiers say, so lists create their row views. Several tests call
        // rows() only for that, to get children to read or touch before a scroll call or
        // getChildAt.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // The layout's right edge is 480 px, which is why
        // addCustomerRouteChecksTheNumberAndSavesTheCustomerWithTheDemandsOfItsText expects the
        // done button to end at 480.
        root.layout(0, 0, 480, 1600);
        return rowsIn(root);
    }

    private static int rowsIn(View view) {
        // Counts only the laid-out children that are data rows. A child's adapter position is the
        // first visible position plus its index; positions below the header count and from
        // getCount() minus the footer count on are skipped. With one header, two items and no
        // footer, getCount() is 3 and the children sit at positions 0, 1 and 2: position 0 is
        // skipped, so the result is 2.
        if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            int heads = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
            int feet = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
            int n = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                int p = list.getFirstVisiblePosition() + i;
                n += p >= heads && p < list.getCount() - feet ? 1 : 0;
            }
            return n;
        }
        // A RecyclerView counts every child it has laid out, with no header or footer left out.
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only VISIBLE children are searched, and a list that lays out no rows gives 0, so
                // the search goes on to its siblings; the first non-zero count wins.
                int n = child.getVisibility() == View.VISIBLE ? rowsIn(child) : 0;
                if (n > 0) {
                    return n;
                }
            }
        }
        // 0 when no list under the view lays out a data row.
        return 0;
    }

    @Test
    public void materialListRouteShowsTheCustomersMaterials() throws Exception {
        // Two materials, so the list is full once its adapter counts 2.
        answers.put("decorate/getDecorateMaterialList", "{\"voList\":[{\"title\":\"木纹砖\",\"detail\":\"800x800\"},"
                + "{\"title\":\"实木门\",\"detail\":\"橡木\"}],\"more\":false}");
        Intent intent = routed("lianjiaatom://customer/materiallist", "customerId", "C7");
        final Activity screen = open(com.cydetec.link.customer.detail.activity.DecorationMaterialsActivity.class, intent);
        final ListView list = screen.findViewById(R.id.list);
        // The adapter is filled only when the answer arrives from an OkHttp thread, so the test
        // waits for it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first request is the material list's; it carries the customer id given to the route.
        assertTrue(asked.get(0).contains("customerId=C7"));
        // getView builds the second row straight from the adapter, with no layout pass needed.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row).contains("实木门"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text pixels
    public void vrShowingDetailHouseListDraggedUpCoversTheHeaderItSlidesOver() throws Exception {
        // The base detail carries one VR tab, so the house list below it is asked for that tab.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"bookShowTime\":\"2024-05-21 10:00\","
                + "\"vrTabList\":[{\"id\":\"1\",\"name\":\"有效\"}]}");
        answers.put("getVrHouseList", "{\"more\":false,\"list\":[{\"id\":\"BH1\",\"houseInfo\":{\"id\":\"H1\",\"name\":\"望京花园\"},"
                + "\"houseHolderInfo\":{\"brokerName\":\"刘经纪\",\"phone\":\"13900000011\"}}]}");
        // As the showing list opens a VR showing.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started the way the showing list starts it; the intent is taken from the caller's
        // shadow.
        com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.startActivity(list, "DK9");
        final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        final View root = screen.getWindow().getDecorView();
        // Waits until the header's name and the house row's broker name are there and the row is
        // shown, that is, both parts are laid out.
        waitFor(() -> withText(root, "张先生") != null && withText(root, "刘经纪") != null && withText(root, "刘经纪").isShown());
        // Runs the main looper's work due in the next 100 ms, before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View name = withText(root, "张先生");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // A finger drags the house list up over the header.
        View content = ((ViewGroup) screen.findViewById(R.id.drag_top_layout)).getChildAt(1);
        int[] from = new int[2];
        content.getLocationInWindow(from);
        // x and y are the centre of the content in window coordinates; up is the content's top
        // within its parent. Twenty moves then carry the finger up by 2 * up in steps of up / 10:
        // with up = 300 each move goes 30 px higher, ending 600 px above the start.
        float x = from[0] + content.getWidth() / 2f, y = from[1] + content.getHeight() / 2f, up = content.getTop();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 2 * up / 20f, 0));
        }
        // The finger lifts where the last move ended, 210 ms after it went down.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 210, android.view.MotionEvent.ACTION_UP, x, y - 2 * up, 0));
        // Lets the drag's settling run for 500 ms of main-looper time before the positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // After the drag the content's top lies above the name's bottom, so the list covers at
        // least part of the name.
        assertTrue("list lies over the name, top " + content.getTop(), content.getTop() < name.getBottom());
        // shot is the whole screen as drawn, the header under the list included.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // Where the list lies over the name, the screen shows the list's own drawing only.
        content.getLocationInWindow(from);
        // own draws the content alone, moved to its window position, so its pixels line up with
        // shot's at the same window coordinates.
        android.graphics.Bitmap own = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(own);
        canvas.translate(from[0], from[1]);
        content.draw(canvas);
        // Every pixel of the name's rectangle must be the same in both pictures: if any of the
        // name's drawing came through the list, shot would differ from own there. The hex strings
        // make a failure show the two colours.
        for (int px = at[0]; px < at[0] + name.getWidth(); px++) {
            for (int py = at[1]; py < at[1] + name.getHeight(); py++) {
                assertEquals("the name's text shows through the list at " + px + "," + py,
                        Integer.toHexString(own.getPixel(px, py)), Integer.toHexString(shot.getPixel(px, py)));
            }
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real pixels
    public void equalWidthLayoutWithoutABackgroundDrawsItsDividerBetweenTheChildren() {
        // The divider is set through the attribute set: red, 4 px wide and 20 px high.
        com.cydetec.link.customer.newlist.view.EqualWidthLayout layout = new com.cydetec.link.customer.newlist.view.EqualWidthLayout(
                RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().addAttribute(R.attr.e_dividerColor, "#FF0000")
                .addAttribute(R.attr.e_dividerWidth, "4px").addAttribute(R.attr.e_dividerHeight, "20px").build());
        // Two children, so there is one gap between them where a divider can go.
        layout.addView(new View(layout.getContext()));
        layout.addView(new View(layout.getContext()));
        // drawn inside a parent, as on a screen: a parent skips the onDraw of a child that will not draw
        android.widget.FrameLayout screen = new android.widget.FrameLayout(layout.getContext());
        screen.addView(layout);
        // 200 by 40 px: two children of equal width meet at x = 100, and y = 20 is the middle of
        // the height, within the 20 px divider.
        screen.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 200, 40);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(200, 40, android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        // Without a background the layout still draws: the pixel at the children's meeting point
        // is the divider's red.
        assertEquals(Integer.toHexString(android.graphics.Color.RED), Integer.toHexString(shot.getPixel(100, 20)));
    }

    @Test
    public void pathDetailRouteOffersTheConfiguredKindsAndReloadsForTheChosenOne() throws Exception {
        // The config offers two kinds, keys 0 and 3; the first is checked at the start.
        answers.put("trace/config.json", "{\"list\":[{\"key\":0,\"value\":\"全部\"},{\"key\":3,\"value\":\"带看\"}]}");
        answers.put("api/customerAction", "{\"voList\":[{\"title\":\"看了3套房\",\"content\":\"望京 2套\",\"contentList\":[]}],\"more\":false}");
        Intent intent = routed("lianjiaatom://ershou/customer/pathDetail", "customerId", "C7");
        final Activity screen = open(com.cydetec.link.customer.detail.activity.CustomerTrackActivity.class, intent);
        // The kinds are built as radio buttons in this group from the config's answer.
        final RadioGroup kinds = screen.findViewById(R.id.rg_track_config);
        // A reload is dropped while the first one is in flight: the choice is made once the first list shows.
        waitFor(() -> kinds.getChildCount() == 2 && texts(screen.getWindow().getDecorView()).contains("看了3套房"));
        // The second button takes the name of the config's second kind.
        assertEquals("带看", ((RadioButton) kinds.getChildAt(1)).getText().toString());
        // The first kind, key 0, is the one the screen starts with.
        assertTrue(((RadioButton) kinds.getChildAt(0)).isChecked());
        ((RadioButton) kinds.getChildAt(1)).performClick();
        // Choosing the second kind reloads the list with that kind's key, 3, as actionType.
        waitFor(() -> asked.toString().contains("actionType=3"));
        // The reload still asks for the customer given to the route.
        assertTrue(asked.toString().contains("customerId=C7"));
    }

    @Test
    public void businessChoiceRouteReturnsTheTickedAreasAsTheDemandFormReadsThem() throws Exception {
        // Two districts with their areas; each value is the code the result uses, e.g. 23 for the
        // first district and 611 for its first area.
        answers.put("getBizCircles", "{\"voList\":[{\"name\":\"朝阳\",\"value\":\"23\",\"children\":["
                + "{\"name\":\"望京\",\"value\":\"611\"},{\"name\":\"国贸\",\"value\":\"612\"}]},"
                + "{\"name\":\"海淀\",\"value\":\"24\",\"children\":[{\"name\":\"中关村\",\"value\":\"701\"}]}]}");
        // secondThirdValue is the current choice: a JSON object from district code to its chosen
        // area codes, here district 24 with area 701.
        Intent intent = routed("lianjiaatom://customer/select/businessChoice", "cityCode", "110000",
                "secondThirdValue", "{\"24\":[\"701\"]}");
        // The demand type is set on the intent by hand and comes back unchanged in the result.
        intent.putExtra("EXTRA_DEMAND_TYPE", 5);
        com.cydetec.link.customer.input.activity.LocationFilterMoreActivity screen =
                open(com.cydetec.link.customer.input.activity.LocationFilterMoreActivity.class, intent);
        final ListView areas = screen.findViewById(R.id.lv_business_area);
        // The screen opens the district of the current choice, whose one area fills the area list.
        waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 1);
        // The current choice opens its district (海淀) with 中关村 ticked; 望京 of 朝阳 is ticked too.
        ListView districts = screen.findViewById(R.id.lv_district);
        // performItemClick with no view picks position 0 through the list's item listener: first
        // the first district, then its first area.
        districts.performItemClick(null, 0, 0);
        areas.performItemClick(null, 0, 0);
        // Confirming sets the result intent that the demand form reads.
        screen.findViewById(R.id.tv_confirm).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // The demand type put on the intent comes back as it went in.
        assertEquals(5, result.getIntExtra("EXTRA_DEMAND_TYPE", 0));
        // The result is parsed with the demand form's own parser, so the test checks what the form
        // will read.
        Map<String, String> read = com.cydetec.link.customer.input.view.BusinessChoiceView.handleBusinessData(
                result.getStringExtra("CHOOSED_OPTION"));
        // firstValue is the city code given to the route.
        assertEquals("110000", read.get("firstValue"));
        // The order of districts in the JSON isn't fixed, so the test compares the length of the
        // expected text and checks each district's part on its own.
        assertEquals("{\"23\":[\"611\"],\"24\":[\"701\"]}".length(), read.get("secondThirds").length());
        assertTrue(read.get("secondThirds").contains("\"23\":[\"611\"]"));
        assertTrue(read.get("secondThirds").contains("\"24\":[\"701\"]"));
        // totalString names each district and its area joined by a dot, with the districts joined
        // by commas in code order.
        assertEquals("朝阳.望京,海淀.中关村", read.get("totalString"));
    }

    @Test
    public void feedRouteListsTheCustomerMessagesOfTheSecondHandTab() throws Exception {
        // One message, so the list holds one item when it is filled.
        answers.put("user/feed/msg.json", "{\"voList\":[{\"title\":\"客户张先生浏览了你的房源\",\"info\":\"望京 2室\"}],\"more\":false}");
        Intent intent = routed("lianjialink://customer/feed");
        FragmentActivity screen = (FragmentActivity) open(com.cydetec.link.customer.im.feed.CustomerFeedPagerActivity.class, intent);
        final View root = screen.getWindow().getDecorView();
        waitFor(() -> asked.toString().contains("msg.json"));
        // The first request carries type=1, the second-hand tab's type.
        assertTrue(asked.get(0).contains("type=1"));
        // The list is the first RecyclerView found under the whole screen.
        waitFor(() -> {
            RecyclerView list = firstRecycler(root);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void writeFollowUpRouteShowsTheNextPlanPromptAndTheCustomersDemands() throws Exception {
        // showNextRemark turns on the next-plan part, and nextRemarkPrompt fills its prompt.
        answers.put("remark/getOptions", "{\"showNextRemark\":true,\"nextRemarkPrompt\":\"三天内回访\"}");
        Intent intent = routed("lianjiaatom://ershou/customer/writefollowUp", "customerId", "C7");
        final Activity screen = open(com.cydetec.link.customer.detail.activity.CustomerWriteFollowUpActivity.class, intent);
        final TextView prompt = screen.findViewById(R.id.tv_next_plan_prompt);
        waitFor(() -> "三天内回访".equals(prompt.getText().toString()));
        // The next-follow-up part is visible because the options asked for it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_follow_up_layout).getVisibility());
        // The screen also asks for the customer's demands.
        waitFor(() -> asked.toString().contains("addDemand"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void writeFollowUpNextTimeTouchedOffersDateHourAndMinuteWheelsInARowAndShowsTheTurnedHour() throws Exception {
        // Options without a prompt; only the next-time part is needed.
        answers.put("remark/getOptions", "{\"showNextRemark\":true}");
        final Activity screen = open(com.cydetec.link.customer.detail.activity.CustomerWriteFollowUpActivity.class,
                routed("lianjiaatom://ershou/customer/writefollowUp", "customerId", "C7"));
        final TextView field = screen.findViewById(R.id.tv_next_follow_up_time);
        // The field appears only after the options come back.
        waitFor(field::isShown);
        // Runs the pending layout work so the field has its position before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // tap sends a real touch at the field's centre through its window, so a view lying over
        // the field would take it.
        com.cydetec.link.app.ProgramStart.tap(field);
        // The time picker opens as a dialog; its decor view is the root searched below.
        View times = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The date's year, month and day wheels and the hour and minute wheels stand side by side in the
        // dialog, each wide and high enough to read and turn; no calendar takes their room.
        float dp = screen.getResources().getDisplayMetrics().density;
        // Shown wheels and shown calendars are collected apart, so the test can require five of
        // one and none of the other.
        List<View> wheels = new ArrayList<>(), calendars = new ArrayList<>();
        // A breadth-first walk over the dialog's views.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singletonList(times));
        while (!views.isEmpty()) {
            View view = views.poll();
            // A shown NumberPicker or CalendarView is collected and not searched inside; any other
            // group's children are queued.
            if (view instanceof android.widget.NumberPicker && view.isShown()) {
                wheels.add(view);
            } else if (view instanceof android.widget.CalendarView && view.isShown()) {
                calendars.add(view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        assertEquals(0, calendars.size());
        // Five wheels: year, month and day, then hour and minute.
        assertEquals(5, wheels.size());
        int[] at = new int[2];
        // Sorted by their left edge in the window, left to right.
        wheels.sort((a, b) -> {
            int[] xa = new int[2], xb = new int[2];
            a.getLocationInWindow(xa);
            b.getLocationInWindow(xb);
            return xa[0] - xb[0];
        });
        // top -1 means no wheel seen yet; right is the previous wheel's right edge, 0 before the
        // first.
        int top = -1, right = 0;
        for (View wheel : wheels) {
            wheel.getLocationInWindow(at);
            TextView value = (TextView) ((ViewGroup) wheel).getChildAt(0);
            // Each wheel's first child, the text it shows, must fit in the wheel's width; the
            // wheel must be at least three finger-heights (3 * 48 dp) high, start at or after the
            // previous wheel's right edge, and stay within the dialog's width and height.
            assertTrue(value.getText() + " " + wheel.getWidth() + "x" + wheel.getHeight(),
                    value.getPaint().measureText(value.getText().toString()) <= wheel.getWidth() && wheel.getHeight() >= 3 * 48 * dp
                    && at[0] >= right && at[0] + wheel.getWidth() <= times.getWidth() && at[1] + wheel.getHeight() <= times.getHeight());
            // Each wheel's top lies within 1 dp of the one before, so all five stand in one row.
            assertTrue(top < 0 || Math.abs(at[1] - top) < dp);
            top = at[1];
            right = at[0] + wheel.getWidth();
        }
        // R.id.number_picker is the wheel the test turns as the hour.
        android.widget.NumberPicker hour = times.findViewById(R.id.number_picker);
        // Moves the hour by 6 and stays within 0 to 23: 9 becomes 15, and 15 becomes 9.
        int turned = hour.getValue() < 12 ? hour.getValue() + 6 : hour.getValue() - 6;
        hour.setValue(turned);
        // Lets the wheel's change reach its listeners before submit is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        com.cydetec.link.app.ProgramStart.tap(times.findViewById(R.id.submit));
        // After submit the field shows the day's character 日, two spaces, then the turned hour and
        // a colon.
        assertTrue(field.getText().toString(), field.getText().toString().contains("日  " + turned + ":"));
    }

    @Test
    public void bookShowRecordRouteAsksTheGuideListOfTheCustomer() throws Exception {
        // The condition answer gives the screen its default item, 2.
        answers.put("showing/condition", "{\"defaultItem\":2}");
        Intent intent = routed("lianjiaatom://ershou/customer/bookShowRecord", "customerId", "C7");
        open(com.cydetec.link.customer.detail.activity.DetailGuideActivity.class, intent);
        // The showing list is asked for the customer given to the route.
        waitFor(() -> asked.toString().contains("showing/list") && asked.toString().contains("customerId=C7"));
    }

    @Test
    public void bookShowRecordRouteKeepsTheFirstPageWhenTheNextOneLoads() throws Exception {
        answers.put("showing/condition", "{\"defaultItem\":2}");
        // The two pages are told apart by their query: the first starts at offset 0 and says more,
        // the second starts at 20, one page later, and says no more.
        answers.put("offset=0&limit", "{\"show\":{\"more\":true,"
                + "\"list\":[{\"id\":1,\"brokerName\":\"刘经纪\",\"bizcircleName\":\"望京\"}]}}");
        answers.put("offset=20&limit", "{\"show\":{\"more\":false,"
                + "\"list\":[{\"id\":2,\"brokerName\":\"陈经纪\",\"bizcircleName\":\"酒仙桥\"}]}}");
        Intent intent = routed("lianjiaatom://ershou/customer/bookShowRecord", "customerId", "C7");
        final FragmentActivity screen = (FragmentActivity) open(com.cydetec.link.customer.detail.activity.DetailGuideActivity.class, intent);
        final View root = screen.getWindow().getDecorView();
        // Waits until the first page's row is shown and the condition has been asked.
        waitFor(() -> withText(root, "望京") != null && asked.toString().contains("showing/condition"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The list comes to rest at its end, which loads the next page.
        com.cydetec.link.customer.bookshow.fragment.CustomerDetailGuideFragment records = null;
        // The loop keeps the last fragment of the class it finds.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.cydetec.link.customer.bookshow.fragment.CustomerDetailGuideFragment) {
                records = (com.cydetec.link.customer.bookshow.fragment.CustomerDetailGuideFragment) f;
            }
        }
        ListView list = records.getView().findViewById(R.id.list);
        // Lays the screen out so the list has row views when it is told that scrolling stopped.
        rows(screen);
        // The fragment's scroll listener is called directly with the idle state, as when a
        // finger's scroll comes to rest.
        records.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page is asked at offset 20, and its row is shown.
        waitFor(() -> asked.toString().contains("offset=20") && withText(root, "酒仙桥") != null);
        // Both pages' showings are laid out, the first page's above the second's.
        assertEquals(2, rows(screen));
        // The first page's business area comes before the second page's in the texts, so the pages
        // stand in load order.
        assertTrue(texts(list).toString(), texts(list).indexOf("望京") >= 0 && texts(list).indexOf("望京") < texts(list).indexOf("酒仙桥"));
    }

    @Test
    public void bookShowDetailRouteListsTheHousesOfTheShowingsFirstTab() throws Exception {
        // Two tabs, and the schedule window 1000 to 2000 that the house request must carry.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"statusDesc\":\"待带看\",\"callName\":\"张先生\","
                + "\"tabList\":[{\"id\":\"0\"},{\"id\":\"1\"}],\"scheduleStartTime\":1000,\"scheduleEndTime\":2000}");
        answers.put("bookshow/houseDetail", "{\"houseNumDesc\":\"共2套\",\"more\":false,"
                + "\"voList\":[{\"id\":\"H1\",\"remark\":\"南向\"},{\"id\":\"H2\",\"remark\":\"近地铁\"}]}");
        Intent intent = routed("lianjialink://customer/bookshowDetail", "showId", "DK9");
        final FragmentActivity screen = (FragmentActivity) open(
                com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity.class, intent);
        // Waits until the tab's list fragment has its view, its adapter counts both houses and
        // both rows are laid out.
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.cydetec.link.customer.bookshow.fragment.BookShowDetailListFragment && f.getView() != null) {
                    ListView houses = f.getView().findViewById(R.id.list);
                    return houses.getAdapter() != null && houses.getAdapter().getCount() == 2 && rows(screen) == 2;
                }
            }
            return false;
        });
        // The loop keeps the last house request, the one the shown tab made.
        String houseAsk = null;
        for (String path : asked) {
            if (path.contains("houseDetail")) {
                houseAsk = path;
            }
        }
        // Only the first tab is shown; it asks its houses for the showing's id and time window.
        assertTrue(houseAsk, houseAsk.contains("dkId=DK9") && houseAsk.contains("type=0")
                && houseAsk.contains("scheduleStartTime=1000") && houseAsk.contains("scheduleEndTime=2000"));
    }

    @Test
    public void bookShowDetailEditAfterInputHandsOnEveryHouseOfTheShowing() throws Exception {
        // Status 6 and two houses in different states, 1 and 2.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"customerId\":\"C7\",\"status\":6,"
                + "\"tabList\":[{\"id\":\"0\"},{\"id\":\"1\"}]}");
        // The input page gets only the first house, the edit page both, as the test's later
        // comments say.
        answers.put("bookshow/houseDetail", "{\"more\":false,\"voList\":[{\"id\":\"H1\",\"houseStatus\":1},{\"id\":\"H2\",\"houseStatus\":2}]}");
        final FragmentActivity screen = (FragmentActivity) open(
                com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity.class, routed("lianjialink://customer/bookshowDetail", "showId", "DK9"));
        final View root = screen.getWindow().getDecorView();
        // Waits for both house rows and the button that goes on to the input page.
        waitFor(() -> rows(screen) == 2 && withText(root, screen.getString(R.string.cu_go_add_customer)) != null);
        // The input page gets the accepted house only.
        com.cydetec.link.app.ProgramStart.tap(withText(root, screen.getString(R.string.cu_go_add_customer)));
        // The input page's intent carries the houses in its "data" extra.
        String input = shadowOf(screen).getNextStartedActivity().getStringExtra("data");
        assertTrue(input, input.contains("H1") && !input.contains("H2"));
        // Back on the detail, the user edits the arrangement: the edit page gets both houses.
        com.cydetec.link.app.ProgramStart.tap(withText(root, screen.getString(R.string.cu_edit_arrange)));
        // The edit press first shows a dialog; its continue button starts the edit page.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.cu_continue_modify)).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The edit page is ModifyBookShowActivity.
        assertEquals(com.cydetec.link.customer.bookshow.activity.ModifyBookShowActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("data"), edit.getStringExtra("data").contains("H1") && edit.getStringExtra("data").contains("H2"));
    }

    @Test
    public void bookShowDetailBackOnTheScreenListsTheHousesOfTheShowingsNewTimeWindow() throws Exception {
        // One tab, and the first schedule window 1000 to 2000.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"tabList\":[{\"id\":\"0\"}],"
                + "\"scheduleStartTime\":1000,\"scheduleEndTime\":2000}");
        answers.put("bookshow/houseDetail", "{\"more\":false,\"voList\":[{\"id\":\"H1\",\"remark\":\"南向\"}]}");
        Intent intent = routed("lianjialink://customer/bookshowDetail", "showId", "DK9");
        // Checks the route's target before the controller is built.
        assertEquals(com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the test can drive the screen's lifecycle later.
        org.robolectric.android.controller.ActivityController<com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity> controller =
                Robolectric.buildActivity(com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity.class, intent).setup();
        final FragmentActivity screen = controller.get();
        // The first load asks for houses in the first time window.
        waitFor(() -> asked.toString().contains("scheduleStartTime=1000"));
        // The showing is moved to another time elsewhere; the user comes back to its detail.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"tabList\":[{\"id\":\"0\"}],"
                + "\"scheduleStartTime\":3000,\"scheduleEndTime\":4000}");
        // Pauses, stops, restarts, starts and resumes the screen, as when the user comes back to
        // it; the base detail now answers with the window 3000 to 4000.
        controller.pause().stop().restart().start().resume();
        // The page shown lists the houses of the new time window.
        waitFor(() -> {
            // The shown list fragment must carry the new start time, 3000, in its arguments.
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.cydetec.link.customer.bookshow.fragment.BookShowDetailListFragment && f.isVisible()
                        && f.getArguments().getLong("startTime") == 3000) {
                    return true;
                }
            }
            return false;
        });
        // The houses are then asked for the new window, start and end in the query.
        waitFor(() -> asked.toString().contains("scheduleStartTime=3000&scheduleEndTime=4000"));
    }

    @Test
    public void showingPlanMapListsItsBuildingsWhenTheFirstHasNoPlace() throws Exception {
        // The map may show up to five houses; the first building has empty coordinates, the second
        // has a place.
        answers.put("bookshow/houseDetailV2", "{\"extInfo\":{\"mapShowHouseCountLimit\":5},\"list\":["
                + "{\"houseInfo\":{\"id\":\"H1\",\"buildingId\":11,\"name\":\"望京花园\",\"latitude\":\"\",\"longitude\":\"\"}},"
                + "{\"houseInfo\":{\"id\":\"H2\",\"buildingId\":12,\"name\":\"国风北京\",\"latitude\":\"39.99\",\"longitude\":\"116.47\"}}]}");
        // As the showing's page opens its plan in map mode.
        FragmentActivity showing = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started the way the showing's page starts it in map mode; the intent comes from the
        // caller's shadow.
        com.cydetec.link.customer.bookshow.activity.BookShowMapActivity.startActivity(showing, "DK9");
        final Activity map = open(com.cydetec.link.customer.bookshow.activity.BookShowMapActivity.class,
                shadowOf(showing).getNextStartedActivity());
        // Both buildings' names are listed, the one without a place included.
        waitFor(() -> texts(map.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("望京花园", "国风北京")));
        // The plan is asked for the showing id given to the start method.
        assertTrue(asked.toString(), asked.toString().contains("houseDetailV2?dkId=DK9"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void bookShowDetailHouseReportRowIsAFingerHighAndOpensTheReport() throws Exception {
        // houseReportSchema gives the address the report row opens.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"tabList\":[{\"id\":\"0\"}],"
                + "\"houseReportSchema\":\"https://example.com/report/DK9\"}");
        final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity.class,
                routed("lianjialink://customer/bookshowDetail", "showId", "DK9"));
        final View report = screen.findViewById(R.id.cl_cu_bookshow_house_report);
        // Waits until the header is filled and the report row is shown.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "张先生") != null && report.isShown());
        // Runs 100 ms of delayed main-looper work so the row has its final height.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // At least one finger high, 48 dp: with a density of 2 that is 96 px.
        assertTrue(report.getHeight() + " px", report.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
        // A real touch at the row's centre.
        com.cydetec.link.app.ProgramStart.tap(report);
        Intent web = shadowOf(screen).getNextStartedActivity();
        // The started screen gets the report address as its "url" extra.
        assertEquals("https://example.com/report/DK9", web.getStringExtra("url"));
    }

    @Test
    public void vrShowingDetailListsAHouseWithItsTipAndNoTipIconWhenNoneIsGiven() throws Exception {
        // One VR tab, so the house list is asked for it.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"vrTabList\":[{\"id\":\"1\",\"name\":\"有效\"}]}");
        // The house's VR info gives a status and a tip text, and nothing for the tip icon.
        answers.put("getVrHouseList", "{\"more\":false,\"list\":[{\"id\":\"BH1\",\"houseInfo\":{\"id\":\"H1\",\"name\":\"望京花园\"},"
                + "\"vrInfo\":{\"vrHouseInfo\":{\"houseStatus\":3,\"describe\":\"优选预约\"}}}]}");
        // As the showing list opens a VR showing.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started the way the showing list starts it.
        com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.startActivity(list, "DK9");
        final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        final View root = screen.getWindow().getDecorView();
        // Waits until the tip's text is laid out and shown.
        waitFor(() -> withText(root, "优选预约") != null && withText(root, "优选预约").isShown());
        // The tip text's parent holds the tip icon.
        View tip = (View) withText(root, "优选预约").getParent();
        // With no icon given, the icon view is GONE.
        assertEquals(View.GONE, tip.findViewById(R.id.iv_has_sign_invalid).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void vrShowingDetailBottomButtonsAndCallIconAreAFingerHighAndToBookShowOpensTheChoosingPage() throws Exception {
        // The customer is already input and the start entry is switched on, which the bottom
        // buttons depend on.
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"callName\":\"张先生\",\"vrIsInputCustomer\":true,"
                + "\"customerPhone\":\"13800000001\",\"vrStartEntry\":{\"startSwitch\":true,\"startSchema\":\"lianjiaatom://x\"}}");
        // As the showing list opens a VR showing.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started the way the showing list starts it.
        com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.startActivity(list, "DK9");
        final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        final TextView cancel = screen.findViewById(R.id.bookshow_cancel);
        // Waits until the header is filled and the bottom button is shown.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "张先生") != null && cancel.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // A finger's size, 48 dp, in pixels for this screen's density.
        float finger = 48 * screen.getResources().getDisplayMetrics().density;
        // Each of the two bottom buttons and the call icon must be shown and at least a finger
        // wide and high.
        for (int id : new int[]{R.id.bookshow_cancel, R.id.bookshow_confirm, R.id.iv_call}) {
            View control = screen.findViewById(id);
            assertTrue(control.getWidth() + "x" + control.getHeight(), control.isShown()
                    && control.getWidth() >= finger && control.getHeight() >= finger);
        }
        // The left bottom button reads as the to-bookshow string.
        assertEquals(screen.getString(R.string.cu_bookshow_to_bookshow), cancel.getText().toString());
        com.cydetec.link.app.ProgramStart.tap(cancel);
        Intent choose = shadowOf(screen).getNextStartedActivity();
        // It opens the same screen class again, in choosing mode.
        assertEquals(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.class.getName(), choose.getComponent().getClassName());
        // CHOICE_BOOKSHOW_MODE marks the started screen as the choosing page.
        assertTrue(choose.getBooleanExtra(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.CHOICE_BOOKSHOW_MODE, false));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void vrShowingChoosingPageRowCallIconIsAFingerHighAndCallsTheMaintainer() throws Exception {
        // The new VR detail's base info; the choosing page gets its tab from the base detail.
        answers.put("getVrBaseInfo", "{\"id\":\"DK9\",\"customerName\":\"周先生\"}");
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"vrTabList\":[{\"id\":\"1\",\"name\":\"有效\"}]}");
        // The house row gives the maintainer's name and phone.
        answers.put("getVrHouseList", "{\"more\":false,\"list\":[{\"id\":\"BH1\",\"houseInfo\":{\"id\":\"H1\",\"name\":\"望京花园\"},"
                + "\"houseHolderInfo\":{\"brokerName\":\"刘经纪\",\"phone\":\"13900000011\"}}]}");
        // New VR detail → To bookshow, as a user reaches the choosing page.
        final Activity vr = open(com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity.class,
                routed("lianjiaatom://ershou/customer/VRDaikanDetailPage", "id", "DK9"));
        // Waits until the new VR detail has its base info shown.
        waitFor(() -> texts(vr.getWindow().getDecorView()).contains("周先生"));
        // The to-bookshow button starts the choosing page.
        com.cydetec.link.app.ProgramStart.tap(vr.findViewById(R.id.btn_to_bookshow));
        final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.class,
                shadowOf(vr).getNextStartedActivity());
        // Waits until the house row's maintainer name is shown.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "刘经纪") != null && withText(screen.getWindow().getDecorView(), "刘经纪").isShown());
        // Runs 100 ms of delayed main-looper work so the row has its final size.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The call icon is found in the same parent as the maintainer's name.
        View call = ((View) withText(screen.getWindow().getDecorView(), "刘经纪").getParent()).findViewById(R.id.iv_call);
        float finger = 48 * screen.getResources().getDisplayMetrics().density;
        // The icon must be shown and a finger wide and high.
        assertTrue(call.getWidth() + "x" + call.getHeight(), call.isShown() && call.getWidth() >= finger && call.getHeight() >= finger);
        // CALL_PHONE is granted before the tap, so the test can expect a call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        com.cydetec.link.app.ProgramStart.tap(call);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call goes to the maintainer's phone from the house row.
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void vrShowingChoosingPageKeepsTheTickedHouseWhenTheNextPageLoads() throws Exception {
        // Base info for the new VR detail that leads to the choosing page.
        answers.put("getVrBaseInfo", "{\"id\":\"DK9\",\"customerName\":\"周先生\"}");
        answers.put("bookshow/baseDetail", "{\"id\":\"DK9\",\"customerId\":\"C7\",\"vrTabList\":[{\"id\":\"1\",\"name\":\"有效\"}]}");
        // Keys with the whole query, so the first page (offset 0, more to come) and the second
        // (offset 20, no more) get different answers.
        answers.put("getVrHouseList?ucid=DK9&type=1&offset=0", "{\"more\":true,\"list\":[{\"id\":\"BH1\",\"houseInfo\":{\"id\":\"H1\",\"name\":\"望京花园\"},"
                + "\"houseHolderInfo\":{\"brokerName\":\"刘经纪\"}}]}");
        answers.put("getVrHouseList?ucid=DK9&type=1&offset=20", "{\"more\":false,\"list\":[{\"id\":\"BH2\",\"houseInfo\":{\"id\":\"H2\",\"name\":\"太阳星城\"},"
                + "\"houseHolderInfo\":{\"brokerName\":\"陈经纪\"}}]}");
        // New VR detail → To bookshow, as a user reaches the choosing page.
        final Activity vr = open(com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity.class,
                routed("lianjiaatom://ershou/customer/VRDaikanDetailPage", "id", "DK9"));
        // Waits until the new VR detail shows its base info.
        waitFor(() -> texts(vr.getWindow().getDecorView()).contains("周先生"));
        // The to-bookshow button starts the choosing page.
        com.cydetec.link.app.ProgramStart.tap(vr.findViewById(R.id.btn_to_bookshow));
        final FragmentActivity screen = (FragmentActivity) open(com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity.class,
                shadowOf(vr).getNextStartedActivity());
        final View root = screen.getWindow().getDecorView();
        // Waits until the first page's row is shown.
        waitFor(() -> withText(root, "刘经纪") != null && withText(root, "刘经纪").isShown());
        // Runs 100 ms of delayed main-looper work so the row has its final layout.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The first house is ticked.
        View row = withText(root, "刘经纪");
        // Climbs from the maintainer's name to the first ancestor that holds a select box: the
        // house's row.
        while (row.findViewById(R.id.bookshow_select) == null) {
            row = (View) row.getParent();
        }
        // A real touch ticks the first page's house.
        com.cydetec.link.app.ProgramStart.tap(row.findViewById(R.id.bookshow_select));
        // The list comes to rest at its end, which loads the next page.
        com.cydetec.link.customer.bookshow.fragment.BookShowVrDetailListFragment houses = null;
        // The loop keeps the last fragment of the list class it finds.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.cydetec.link.customer.bookshow.fragment.BookShowVrDetailListFragment) {
                houses = (com.cydetec.link.customer.bookshow.fragment.BookShowVrDetailListFragment) f;
            }
        }
        final ListView list = houses.getView().findViewById(R.id.list);
        // Lays the screen out so the list has row views when it is told that scrolling stopped.
        rows(screen);
        // The fragment's scroll listener is called directly with the idle state, as when a scroll
        // comes to rest.
        houses.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page is asked at offset 20 and its row is shown.
        waitFor(() -> asked.toString().contains("offset=20") && withText(root, "陈经纪") != null);
        // Runs 100 ms of delayed main-looper work before the choose button is touched.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The choice goes on to the new showing with the house ticked on the first page.
        com.cydetec.link.app.ProgramStart.tap(screen.findViewById(R.id.choose_button_layout));
        // The add showing page that the choose button starts.
        Intent add = shadowOf(screen).getNextStartedActivity();
        // The first page's ticked house, H1, goes on; the second page's unticked house, H2, does
        // not.
        assertTrue("the add showing page opens with the ticked house", add != null
                && add.getStringExtra("data").contains("H1") && !add.getStringExtra("data").contains("H2"));
    }

    @Test
    public void customerDetailRoutesOpenTheDetailOfTheCustomerTheyName() throws Exception {
        // This route opens the new customer detail for C7.
        Intent intent = routed("lianjiaatom://customer/detail", "id", "C7");
        open(com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity.class, intent);
        // The new detail asks the backend for C7.
        waitFor(() -> asked.toString().contains("C7"));
        // Cleared, so the next wait sees only the other detail's requests.
        asked.clear();
        // The same route path under the other scheme opens the older customer detail.
        Intent old = routed("lianjialink://customer/detail", "id", "C8");
        open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class, old);
        // The older detail asks the backend for C8.
        waitFor(() -> asked.toString().contains("C8"));
    }

    @Test
    public void customerDetailShowingButtonOffersTheTypesAndTheChosenOnesInputTakesPickedTimesPastStepOne() throws Exception {
        // Base info whose type-4 card has a bottom button of type showing.
        answers.put("detail/baseInfo", "{\"customerId\":\"C7\",\"list\":[{\"type\":4,\"bottomButtons\":"
                + "{\"rightList\":[{\"type\":\"showing\",\"name\":\"录带看\"}]}}]}");
        // The showing demand types: a title and two types, each with a value.
        answers.put("getShowingDemandType", "{\"title\":\"选择带看需求\",\"list\":[{\"name\":\"买二手\",\"value\":\"1\",\"action\":1},"
                + "{\"name\":\"租房\",\"value\":\"2\",\"action\":1}]}");
        final Activity screen = open(com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity.class,
                routed("lianjiaatom://customer/detail", "id", "C7"));
        // Waits until the bottom button is laid out with its name.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "录带看") != null);
        withText(screen.getWindow().getDecorView(), "录带看").performClick();
        // The picker is laid out with its title and both types; a type goes on to the showing input for that demand.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "租房") != null);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Runs the pending layout work so the picker's views get their sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // The title is there and the first type has a height, so the picker is laid out.
        assertTrue(withText(picker, "选择带看需求") != null && withText(picker, "买二手").getHeight() > 0);
        ((View) withText(picker, "租房").getParent()).performClick();
        // Choosing a type starts the showing input.
        Intent input = shadowOf(screen).getNextStartedActivity();
        // The showing input is BookShowInputActivity.
        assertEquals(com.cydetec.link.customer.bookshow.activity.BookShowInputActivity.class.getName(), input.getComponent().getClassName());
        // The chosen type's value, "2", goes on as selected_info.
        assertEquals("2", input.getStringExtra("selected_info"));
        // There, the begin and end fields open their pickers; with yesterday from 9 to 10 o'clock step 1 goes on to the houses.
        answers.put("showing/choice", "{\"showingType\":[{\"name\":\"买卖\",\"value\":\"1\",\"children\":[{\"name\":\"买二手\",\"value\":\"1\"}]},"
                + "{\"name\":\"租赁\",\"value\":\"2\",\"children\":[{\"name\":\"租房\",\"value\":\"2\"}]}]}");
        // The showing input is built from the intent the detail started.
        final FragmentActivity form = (FragmentActivity) Robolectric.buildActivity(
                com.cydetec.link.customer.bookshow.activity.BookShowInputActivity.class, input).setup().get();
        // Waits until the form's time step has its begin field.
        waitFor(() -> form.findViewById(R.id.tv_begin_time) != null);
        shadowOf(Looper.getMainLooper()).idle();
        View buttons = form.findViewById(R.id.button_layout);
        // The button row's bottom equals its parent's height: the row sits at the bottom of the
        // form.
        assertEquals(((View) buttons.getParent()).getHeight(), buttons.getBottom());
        // With a day but no time picked, step 1 asks for the begin time.
        com.cydetec.link.app.ProgramStart.tap(form.findViewById(R.id.btn_yesterday));
        // With a day but no times, next step shows a toast asking for the begin time.
        com.cydetec.link.app.ProgramStart.tap(withText(buttons, form.getString(R.string.next_step)));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // The begin time gets 9 and the end time 10: hour++ hands out 9 first, then 10.
        int hour = 9;
        // Each time field opens the time dialog; its number_picker wheel is set and its submit
        // touched.
        for (int field : new int[]{R.id.tv_begin_time, R.id.tv_end_time}) {
            com.cydetec.link.app.ProgramStart.tap(form.findViewById(field));
            View times = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((android.widget.NumberPicker) times.findViewById(R.id.number_picker)).setValue(hour++);
            // Lets the wheel's change reach its listeners before submit.
            shadowOf(Looper.getMainLooper()).idle();
            com.cydetec.link.app.ProgramStart.tap(times.findViewById(R.id.submit));
        }
        // The day is touched again after both times are set, then next step.
        com.cydetec.link.app.ProgramStart.tap(form.findViewById(R.id.btn_yesterday));
        com.cydetec.link.app.ProgramStart.tap(withText(buttons, form.getString(R.string.next_step)));
        // Step 1 is done when the fragment tagged TIME is hidden.
        waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TIME").isHidden());
        // Step 2: 添加房源 opens the house picker; with a house picked, its row's owner-accompany box stands apart from its whole hint.
        com.cydetec.link.app.ProgramStart.tap(form.findViewById(R.id.right));
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The picker is BookShowSelectHouseActivity.
        assertEquals(com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity.class.getName(), pick.getComponent().getClassName());
        // A house built as the picker would hand it back, with an id, a name and its holder.
        com.cydetec.alliance.common.model.house.HouseSourceListVo house = new com.cydetec.alliance.common.model.house.HouseSourceListVo();
        house.houseID = "H101";
        house.name = "望京SOHO";
        house.holderId = "A9";
        house.holderName = "刘经纪";
        ArrayList<com.cydetec.alliance.common.model.house.HouseSourceListVo> picked = new ArrayList<>();
        picked.add(house);
        // The picker's answer is fed back to the form as its OK result, the picked list under
        // "data".
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Waits until the house row's owner-accompany box is laid out with a height.
        waitFor(() -> form.findViewById(R.id.cb_owner_accompany) != null && form.findViewById(R.id.cb_owner_accompany).getHeight() > 0);
        android.widget.CheckBox box = form.findViewById(R.id.cb_owner_accompany);
        // The row lies under the list's bottom on this screen: the list is scrolled up to it.
        RecyclerView houses = form.findViewById(R.id.rv_house);
        // at is the box's window position, in the list's.
        int[] at = new int[2], in = new int[2];
        box.getLocationInWindow(at);
        houses.getLocationInWindow(in);
        // Scrolls by how far the box's bottom lies under the list's bottom: box at y 1500 with
        // height 40, list at y 300 with height 1100, gives 1540 - 1400 = 140 px.
        houses.scrollBy(0, at[1] + box.getHeight() - in[1] - houses.getHeight());
        // Runs the scroll's pending work before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        com.cydetec.link.app.ProgramStart.tap(box);
        // A real touch at the box's centre ticks it.
        assertTrue(box.isChecked());
        // For each of the two hints, the row's first child, its check, must end left of the hint's
        // text.
        for (int hint : new int[]{R.id.tv_owner_visible_hint, R.id.tv_owner_accompany_hint}) {
            TextView text = form.findViewById(hint);
            View check = ((ViewGroup) text.getParent()).getChildAt(0);
            assertTrue(check.getRight() < text.getLeft());
            // The height the hint's text needs: the bottom of its last line plus its top and
            // bottom padding.
            int lines = text.getLayout().getLineBottom(text.getLayout().getLineCount() - 1) + text.getTotalPaddingTop() + text.getTotalPaddingBottom();
            // The whole hint fits in its own height, and the hint ends within its row.
            assertTrue(lines <= text.getHeight() && text.getBottom() <= ((View) text.getParent()).getHeight());
        }
    }

    @Test
    public void customerDetailDemandCardTitleTouchedOffersThePurchaseQualificationChoices() throws Exception {
        // Base info with a type-5 card and one demand tab, so the detail asks the demands for that
        // tab.
        answers.put("detail/baseInfo", "{\"customerId\":\"C7\",\"list\":[{\"type\":5,\"demandTabs\":"
                + "[{\"name\":\"买卖\",\"delegateType\":\"1\",\"delegateBrand\":\"1\"}]}]}");
        // One demand of type 15, the purchase qualification card, with status 0.
        answers.put("detail/demand", "{\"title\":\"客户需求\",\"demand\":[{\"type\":15,\"title\":\"购房资格\","
                + "\"purchaseAptitudeData\":{\"status\":0}}]}");
        // The qualification choices the card's title asks for.
        answers.put("getSeniorityOption", "{\"option\":[{\"name\":\"全款购房\",\"type\":1},{\"name\":\"银行贷款\",\"type\":2}]}");
        final Activity screen = open(com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity.class,
                routed("lianjiaatom://customer/detail", "id", "C7"));
        final View page = screen.getWindow().getDecorView();
        // The card lies on the page under the demand title row, and its title row is a finger high.
        waitFor(() -> rows(screen) > 0 && withText(page, "购房资格") != null);
        // The card's title row is at least a finger, 48 dp, high.
        assertTrue(page.findViewById(R.id.ll_title).getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
        // A real touch on the card's title.
        com.cydetec.link.app.ProgramStart.tap(withText(page, "购房资格"));
        // The title asks for the choices, and a dialog shows one of them.
        waitFor(() -> asked.toString().contains("getSeniorityOption") && ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "银行贷款") != null);
    }

    @Test
    public void customerTabStageFilterOpensAPopupFromUnderTheTabRowToTheScreenBottom() throws Exception {
        // A config with the SECONDHAND_CUSTOMER switch, saved before the tab is created.
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // One stage filter whose default value is 0.
        answers.put("search/getConditionType", "{\"list\":[{\"key\":\"stage\",\"name\":\"阶段\",\"defaultValue\":\"0\","
                + "\"children\":[{\"name\":\"全部\",\"value\":\"0\"},{\"name\":\"已带看\",\"value\":\"2\"}]}]}");
        // The tab is a fragment the Router gives, hosted in a plain activity; commitNow adds it at
        // once, so its view exists for the waits below.
        final androidx.fragment.app.Fragment tab = (androidx.fragment.app.Fragment) Router.create(
                "lianjiaatom://customer/fragment/source").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the filter row shows the stage filter's name.
        waitFor(() -> withText(tab.getView(), "阶段") != null);
        // Runs pending layout work so the tab row has its place on the screen.
        shadowOf(Looper.getMainLooper()).idle();
        View group = tab.getView().findViewById(R.id.tab_group);
        ((View) withText(group, "阶段").getParent()).performClick();
        // The stage filter opens a PopupWindow, the latest one the Application's shadow knows.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.graphics.Rect under = new android.graphics.Rect();
        // The tab row's visible rectangle on the screen; its bottom is where the popup starts.
        group.getGlobalVisibleRect(under);
        // The popup shows and has a height.
        assertTrue(popup.isShowing() && popup.getHeight() > 0);
        // The popup reaches from under the row to the screen's bottom: with a decor height of 1600
        // and a row bottom at 300, the popup is 1300 high.
        assertEquals(home.getWindow().getDecorView().getHeight(), under.bottom + popup.getHeight());
        // The list is asked with the filter's default, stage=0.
        waitFor(() -> asked.toString().contains("stage=0"));
    }

    @Test
    public void customerTabListsTheFirstPageForTheFilterTheBackendDefaults() throws Exception {
        // The list keeps the last filter in a stored cache; an earlier test's filter is dropped.
        com.cydetec.alliance.common.storage.SPManager.getInstance().save("SPKEY_CUSTOMER_FILTER_PARAMS_CACHE", new java.util.HashMap<String, String>());
        // A config with the SECONDHAND_CUSTOMER switch, saved before the tab is created.
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // The state filter's default value is 2.
        answers.put("search/getConditionType", "{\"voList\":[{\"key\":\"delType\",\"name\":\"状态\",\"defaultValue\":\"2\","
                + "\"children\":[{\"name\":\"有效\",\"value\":\"1\"},{\"name\":\"已成交\",\"value\":\"2\"}]}]}");
        // Two customers in the list's answer.
        answers.put("customer/customer/list", "{\"customer\":{\"voList\":[{\"id\":\"C1\",\"name\":\"张先生\"},"
                + "{\"id\":\"C2\",\"name\":\"李女士\"}],\"total\":2}}");
        final androidx.fragment.app.Fragment tab = (androidx.fragment.app.Fragment) Router.create(
                "lianjiaatom://customer/fragment/source").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the list's adapter counts both customers.
        waitFor(() -> {
            ListView list = tab.getView().findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = tab.getView().findViewById(R.id.list);
        // The second row, built straight from the adapter, shows the second customer's name.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("李女士"));
        // The loop keeps the last list request.
        String listAsk = null;
        for (String path : asked) {
            if (path.contains("customer/customer/list")) {
                listAsk = path;
            }
        }
        // The list is asked with the backend's default state, delType=2.
        assertTrue(listAsk, listAsk.contains("delType=2"));
        // A row's call button is laid out with a size; pressed, it asks for the customer's number and calls it once confirmed.
        answers.put("customer/getPhones", "{\"phones\":[\"13800001111\"]}");
        // CALL_PHONE is granted, so the test can expect a call intent at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // Lays the tab out so the list has row views.
        rows(home);
        // The second laid-out row's call button.
        View call = list.getChildAt(1).findViewById(R.id.btn_call);
        // The button has a width and a height after the layout.
        assertTrue(call.getWidth() > 0 && call.getHeight() > 0);
        // The press asks for the customer's phones and then shows a confirm dialog.
        call.performClick();
        String sure = home.getString(R.string.cu_call_confrim_dialog_sure);
        // Waits until the confirm dialog shows its sure button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sure) != null);
        // The phones are asked for the second customer, C2.
        assertTrue(asked.toString(), asked.toString().contains("getPhones?customerId=C2"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sure).performClick();
        // The call is started after the sure press; the wait covers any work the press still has
        // to do.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call goes to the number from the phones answer.
        assertEquals("tel:13800001111", dial.getDataString());
    }

    @Test
    public void customerTabListReloadsWhenTheStateIsTurnedBackToTheOneStoredAtTheStart() throws Exception {
        // The stored filter is 已成交, the backend's default as well.
        java.util.HashMap<String, String> stored = new java.util.HashMap<>();
        // The stored filter has delType 2, the same as the backend's default below.
        stored.put("delType", "2");
        com.cydetec.alliance.common.storage.SPManager.getInstance().save("SPKEY_CUSTOMER_FILTER_PARAMS_CACHE", stored);
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        answers.put("search/getConditionType", "{\"voList\":[{\"key\":\"delType\",\"name\":\"状态\",\"defaultValue\":\"2\","
                + "\"children\":[{\"name\":\"有效\",\"value\":\"1\"},{\"name\":\"已成交\",\"value\":\"2\"}]}]}");
        // Keys with the list's query, so each state gets its own answer: two customers for 2, one
        // for 1.
        answers.put("list?delType=2", "{\"customer\":{\"voList\":[{\"id\":\"C1\",\"name\":\"张先生\"},"
                + "{\"id\":\"C2\",\"name\":\"李女士\"}],\"total\":2}}");
        answers.put("list?delType=1", "{\"customer\":{\"voList\":[{\"id\":\"C3\",\"name\":\"王先生\"}],\"total\":1}}");
        final androidx.fragment.app.Fragment tab = (androidx.fragment.app.Fragment) Router.create(
                "lianjiaatom://customer/fragment/source").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the stored state's name shows in the tab and both of its customers are
        // listed.
        waitFor(() -> {
            ListView list = tab.getView().findViewById(R.id.list);
            return withText(tab.getView(), "已成交") != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        final ListView list = tab.getView().findViewById(R.id.list);
        // 有效 lists its one customer; turned back to 已成交, the list shows that state's two again.
        for (final String[] pick : new String[][]{{"有效", "1"}, {"已成交", "2"}}) {
            // Runs pending layout work before each touch.
            shadowOf(Looper.getMainLooper()).idle();
            // The first title in the tab row's title container opens the state filter's popup.
            ViewGroup titles = tab.getView().findViewById(R.id.tab_group).findViewById(R.id.title_container);
            com.cydetec.link.app.ProgramStart.tap(titles.getChildAt(0));
            // The popup's content view, searched for the state's name.
            final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            waitFor(() -> withText(popup, pick[0]) != null);
            com.cydetec.link.app.ProgramStart.tap(withText(popup, pick[0]));
            // The expected count is the state's value read as a number: "1" lists one customer,
            // "2" lists two.
            waitFor(() -> list.getAdapter().getCount() == Integer.parseInt(pick[1]));
        }
        // Back on the stored state, the list holds the second customer again.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("李女士"));
    }

    @Test
    public void potentialDetailRouteShowsTheNameWithTheSexTheCodeStandsFor() throws Exception {
        // A potential customer with sex code 1.
        answers.put("potential/getCustomerDetails", "{\"id\":\"P1\",\"name\":\"张先生\",\"sex\":1}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.PotentialDetailActivity.class,
                routed("lianjiaatom://customer/potentialDetail", "potentialId", "P1"));
        // The name and the sex's text are joined with " ·  ", a dot and two spaces.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("张先生 ·  男"));
        // The first request carries the potential id given to the route.
        assertTrue(asked.get(0).contains("id=P1"));
        // Transform and contact are a finger high; transform offers customer and owner.
        float finger = 48 * screen.getResources().getDisplayMetrics().density;
        // Both buttons are at least a finger, 48 dp, high.
        assertTrue(screen.findViewById(R.id.transform_delegate).getHeight() >= finger && screen.findViewById(R.id.go_contract).getHeight() >= finger);
        com.cydetec.link.app.ProgramStart.tap(screen.findViewById(R.id.transform_delegate));
        // The transform dialog offers the owner choice among its options.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.cu_translate_owner)) != null);
    }

    @Test
    public void demandDetailAndVrShowingRoutesShowWhatTheServerAnswers() throws Exception {
        // One demand, so its title shows once the answer arrives.
        answers.put("demand/detailInfo", "{\"demandEdit\":true,\"voList\":[{\"title\":\"买二手房\"}]}");
        // Base info for the VR showing, with the customer's name.
        answers.put("getVrBaseInfo", "{\"id\":\"V1\",\"customerName\":\"周先生\"}");
        final Activity demands = open(com.cydetec.link.customer.demand.activity.DemandDetailActivity.class,
                routed("lianjiaatom://ershou/customer/demandDetail", "customerId", "C7"));
        // The demand detail shows the demand's title.
        waitFor(() -> texts(demands.getWindow().getDecorView()).contains("买二手房"));
        // The VR detail route works without extras too.
        final Activity vr = open(com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity.class,
                routed("lianjiaatom://ershou/customer/VRDaikanDetailPage"));
        // The VR detail shows the customer's name from its base info.
        waitFor(() -> texts(vr.getWindow().getDecorView()).contains("周先生"));
    }

    @Test
    public void poolAndPickerRoutesListWhatTheServerAnswers() throws Exception {
        // The same one-customer answer for the picker's and the pool's lists.
        String one = "{\"voList\":[{\"id\":\"1\",\"name\":\"赵女士\"}],\"total\":1,\"more\":false}";
        answers.put("query/lj.json", one);
        answers.put("list/pool.json", one);
        // Two showings for the agent's own list.
        answers.put("customer/bookshow/list", "{\"voList\":[{\"id\":\"1\",\"callName\":\"赵女士\"},"
                + "{\"id\":\"2\",\"callName\":\"钱先生\"}],\"total\":2,\"more\":false}");
        // Two ball entries for the list's header.
        answers.put("bookshow/getBallAreaInfo", "{\"ballAreaInfo\":[{\"iconDesc\":\"发起带看\"},{\"iconDesc\":\"带看记录\"}]}");
        final Activity picker = open(com.cydetec.link.customer.im.activity.CustomerSelectListActivity.class,
                routed("lianjiaatom://customer/selectList"));
        // The picker's first list holds one customer.
        waitFor(() -> listed(picker.getWindow().getDecorView()) == 1);
        final Activity pool = open(com.cydetec.link.customer.bookshow.activity.BookShowViewPoolActivity.class,
                routed("lianjiaatom://customer/bookshowPool"));
        // The pool's first list holds one customer.
        waitFor(() -> listed(pool.getWindow().getDecorView()) == 1);
        final Activity mine = open(com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity.class,
                routed("lianjiaatom://customer/bookshow/list"));
        // Both showings are laid out under the list's header (asked for once the list is filled), which shows both balls.
        final ListView showings = mine.findViewById(R.id.list);
        // Waits for both showings laid out as data rows and for the header, which the list gets
        // only once it is filled.
        waitFor(() -> rows(mine) == 2 && showings.getHeaderViewsCount() == 1);
        // The header is the list's first laid-out child; its first RecyclerView holds the balls.
        RecyclerView balls = firstRecycler(showings.getChildAt(0));
        // Both balls are laid out, and the ball list has a height.
        assertTrue(balls.getChildCount() == 2 && balls.getHeight() > 0);
        // The agent's own showings are asked for the signed-in agent.
        assertTrue(asked.toString().contains("brokerUid=A1"));
    }

    @Test
    public void showingListBannersSkipAnEmptyEntryAndTheSecondOpensItsOwnPage() throws Exception {
        // Two showings, so the list lays out two rows under its header.
        answers.put("customer/bookshow/list", "{\"voList\":[{\"id\":\"1\",\"callName\":\"赵女士\"},"
                + "{\"id\":\"2\",\"callName\":\"钱先生\"}],\"total\":2,\"more\":false}");
        // Three banner entries with null in the middle; the carousel skips the null one, so it has
        // two pages.
        answers.put("bookshow/getBallAreaInfo", "{\"vrBannerInfo\":[{\"imageUrl\":\"https://example.com/a.png\",\"actionUrl\":\"https://example.com/a\"},"
                + "null,{\"imageUrl\":\"https://example.com/b.png\",\"actionUrl\":\"https://example.com/b\"}]}");
        final Activity mine = open(com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity.class,
                routed("lianjiaatom://customer/bookshow/list"));
        final ListView showings = mine.findViewById(R.id.list);
        // Waits for both showings and the header that holds the banners.
        waitFor(() -> rows(mine) == 2 && showings.getHeaderViewsCount() == 1);
        // The header's carousel is turned to its second banner, and that banner is tapped.
        androidx.viewpager.widget.ViewPager pager = showings.getChildAt(0).findViewById(R.id.vr_banner_view).findViewById(R.id.viewpager);
        // The null entry is skipped: two pages, not three.
        assertEquals(2, pager.getAdapter().getCount());
        // Turned to the second page without the smooth scroll's animation.
        pager.setCurrentItem(1, false);
        // Lays the screen out again so the pager places its pages for the new position.
        rows(mine);
        View second = null;
        // The page whose left edge equals the pager's scroll position is the one on screen: the
        // second banner.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                second = pager.getChildAt(i);
            }
        }
        // A real touch on the second banner.
        com.cydetec.link.app.ProgramStart.tap(second);
        Intent web = shadowOf(mine).getNextStartedActivity();
        // The banner opens its own page, the second entry's action address.
        assertEquals("https://example.com/b", web.getStringExtra("url"));
    }

    @Test
    public void addCustomerRouteChecksTheNumberAndSavesTheCustomerWithTheDemandsOfItsText() throws Exception {
        // The options: phone kinds with their areas, and delegate sources with their children.
        answers.put("getCollectionSelection", "{\"customer\":{\"phone\":[{\"name\":\"手机\",\"value\":\"1\",\"children\":"
                + "[{\"name\":\"大陆\",\"value\":\"1\"},{\"name\":\"海外\",\"value\":\"2\"}]},{\"name\":\"座机\",\"value\":\"2\"}],"
                + "\"delegateSource\":[{\"name\":\"门店\",\"value\":\"1\",\"children\":[{\"name\":\"到访\",\"value\":\"11\"},"
                + "{\"name\":\"来电\",\"value\":\"12\"}]},{\"name\":\"网络\",\"value\":\"2\"}]}}");
        // flag 0 is the free number's answer, which lets the screen go on to the demands.
        answers.put("checkPhones", "{\"flag\":0}");
        final Activity screen = open(com.cydetec.link.customer.input.activity.CustomerInputActivity.class,
                routed("lianjiaatom://customer/addCustomer", "customerDemandInfo", "买两居"));
        // The switch row is visible on this route.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.switch_layout).getVisibility());
        // The options bring the first number's row, laid out with room to type the number.
        final ViewGroup phones = screen.findViewById(R.id.ll_phone_container);
        // The options bring the first phone row.
        waitFor(() -> phones.getChildCount() == 1);
        // Lays the screen out so the phone row and its field get sizes.
        rows(screen);
        TextView number = phones.getChildAt(0).findViewById(R.id.edt_customer_mobile);
        // The row has a height and the number field a width, room to type.
        assertTrue(phones.getChildAt(0).getHeight() > 0 && number.getWidth() > 0);
        ((TextView) screen.findViewById(R.id.edt_customer_name)).setText("周先生");
        // Name, number, sex, delegate source and the third star of the strength view are filled
        // before next.
        number.setText("13800001111");
        screen.findViewById(R.id.rb_male).performClick();
        // The delegate-from row opens a picker dialog; its submit takes the picker's current
        // choice.
        screen.findViewById(R.id.rl_delegate_from).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        ((ViewGroup) screen.findViewById(R.id.desire_strength_view)).getChildAt(2).performClick();
        // Next sends the phone check.
        screen.findViewById(R.id.btn_go_next).performClick();
        // The server sees the check before its answer reaches the screen: wait for the page the answer opens.
        final Intent[] next = new Intent[1];
        // The started intent is stored in the array from inside the lambda, and the wait ends once
        // the page the answer opens is queued.
        waitFor(() -> (next[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        // The check was sent with the typed number.
        assertTrue(asked.toString(), asked.toString().contains("checkPhones") && asked.toString().contains("13800001111"));
        // A free number goes on to the demands, which the text asks for; done saves the customer.
        answers.put("addDemand", "{\"list\":[{\"type\":1,\"name\":\"买二手\",\"items\":[{\"type\":99}]}]}");
        // The demand choice, one kind; together with the addDemand answer it gives the demand page
        // its one card.
        answers.put("choiseDemand", "{\"demand\":[{\"name\":\"二手\",\"value\":\"1\"}]}");
        // The demand page is built from the intent the check's answer started.
        final Activity demands = open(com.cydetec.link.customer.input.activity.DemandInputActivity.class, next[0]);
        final ViewGroup cards = demands.findViewById(R.id.ll_container);
        // Waits until the page has its one demand card.
        waitFor(() -> cards.getChildCount() == 1);
        // Done is at the right end of the top row.
        rows(demands);
        // The done button of the top row, laid out at 480 px wide by rows().
        View done = demands.findViewById(R.id.tv_done);
        // Its right edge is 480, the width rows() lays the screen out at: it sits at the row's
        // right end.
        assertEquals(480, done.getRight());
        // A real touch on done saves the customer.
        com.cydetec.link.app.ProgramStart.tap(done);
        // insertCustomer's body is URL-encoded: %7B is "{", and %22willing%22%3A%223%22 is
        // "willing":"3", the third star saved as willingness 3.
        waitFor(() -> asked.toString().contains("insertCustomer"));
        // Three stars are saved as willingness 3.
        assertTrue(asked.toString(), asked.toString().contains("insertCustomer formData=%7B") && asked.toString().contains("%22willing%22%3A%223%22"));
    }

    @Test
    public void platformClueDetailRouteShowsTheClueOfItsId() throws Exception {
        // The clue's base information with its name.
        answers.put("clue/privacy/detail", "{\"baseInformation\":{\"clueName\":\"钱先生\",\"districtIntention\":\"望京\"}}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.PlatformClueDetailActivity.class,
                routed("lianjiaatom://customer/platformClueDetail", "clueId", "K1"));
        // The screen shows the clue's name.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("钱先生"));
        // The first request carries the clue id given to the route.
        assertTrue(asked.get(0).contains("clueId=K1"));
    }

    @Test
    public void clueHomeRouteShowsTodaysGrabbedCount() throws Exception {
        // grabNum 3 fills the grabbed count.
        answers.put("clue/home/info", "{\"todayGrubClue\":{\"grabNum\":3,\"clueGrabCardAppVoList\":[{\"clueId\":\"K1\",\"clueName\":\"吴女士\"}]}}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.ClueHomeActivity.class,
                routed("lianjiaatom://ershou/clue/home"));
        // The expected text is the grab-sheet string formatted with "3".
        String grabbed = screen.getString(R.string.cu_get_customer_grab_sheet, "3");
        // The screen shows today's grabbed count.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(grabbed));
    }

    /** The clue home that clueHomeFeedbackWindow opened. */
    private Activity clueHome;

    /** The clue home's to-do card touched at its feedback row: the window the backend answers with these cards, laid out. */
    private View clueHomeFeedbackWindow(String cardList) throws Exception {
        // Clue home info with one to-do tab whose params set pageType to 1.
        answers.put("clue/home/info", "{\"hasPreferConfig\":true,\"tabInfo\":{\"title\":\"待办\",\"tabList\":[{\"name\":\"待跟进\",\"num\":1,"
                + "\"params\":[{\"key\":\"pageType\",\"value\":\"1\"}]}]}}");
        // One to-do clue with its title, its status and a bottom feedback row.
        answers.put("clue/aggregate/list", "{\"voList\":[{\"clueId\":\"K1\",\"clueType\":1,\"contactPhone\":\"13900001111\","
                + "\"header\":{\"title\":{\"key\":\"吴女士\",\"value\":\"吴女士\"},\"processStatus\":{\"value\":\"待处理\",\"color\":\"333333\"}},"
                + "\"bottom\":{\"value\":\"反馈联系结果\",\"jumpSchema\":\"lianjiaatom://ershou/clue/home\"}}],\"total\":1,\"more\":false}");
        // The feedback window's answer wraps the card list the calling test gives.
        answers.put("after/call/window", "{\"title\":\"联系结果\",\"cardList\":" + cardList + "}");
        // Opens the clue home and keeps it in clueHome for the test that checks what it starts.
        final Activity screen = open(com.cydetec.link.customer.clue.activity.ClueHomeActivity.class,
                routed("lianjiaatom://ershou/clue/home"));
        clueHome = screen;
        // Lays the screen out in each round, so the to-do list creates the card's row.
        waitFor(() -> { rows(screen); return withText(screen.getWindow().getDecorView(), "反馈联系结果") != null; });
        // A real touch on the feedback row opens the window.
        com.cydetec.link.app.ProgramStart.tap(withText(screen.getWindow().getDecorView(), "反馈联系结果"));
        // Waits until the feedback window shows its title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "联系结果") != null);
        // Runs the pending work so the window's views are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // The window's decor view, for the calling test to search.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void clueHomeFeedbackWindowLinksTheBracketedWordsOfARemarkWithAComparisonBeforeThem() throws Exception {
        // The remark has a comparison sign before its bracketed word; only the bracketed word is
        // to become a link.
        View window = clueHomeFeedbackWindow("[{\"code\":1,\"desc\":\"转委托客源\",\"remark\":\"预算>300万，可<转客源>\"}]");
        // The window is asked for the clue K1.
        assertTrue(asked.toString(), asked.toString().contains("clueId=K1"));
        TextView remark = (TextView) window.findViewById(R.id.tv_desc);
        // The remark's text is a Spanned that carries the link spans.
        android.text.Spanned text = (android.text.Spanned) remark.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly one link, so the comparison sign made none.
        assertEquals(1, links.length);
        // The link covers the bracketed word only, without its brackets.
        assertEquals("转客源", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    @Test
    public void clueHomeFeedbackWindowCustomerCardsLinkOpensTheAddCustomerScreenForTheClue() throws Exception {
        // A card with convertType 20000 whose remark has one bracketed word.
        View window = clueHomeFeedbackWindow("[{\"code\":1,\"desc\":\"转委托客源\",\"remark\":\"客户有意向，点击<转客源>\",\"convertType\":\"20000\"}]");
        TextView remark = (TextView) window.findViewById(R.id.tv_desc);
        android.text.Spanned text = (android.text.Spanned) remark.getText();
        // The link's onClick is called directly, as a tap on the word would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(remark);
        // The link first asks the check for the clue with operateType 2.
        waitFor(() -> asked.toString().contains("clue/aggregate/check?pageType=1&clueId=K1&operateType=2"));
        // Waits until the clue home has queued the page the check's answer opens.
        waitFor(() -> shadowOf(clueHome).peekNextStartedActivity() != null);
        Intent next = shadowOf(clueHome).getNextStartedActivity();
        // The next page is the add customer screen.
        assertEquals(com.cydetec.link.customer.input.activity.CustomerInputActivity.class.getName(), next.getComponent().getClassName());
        // Its "data" extra carries the clue's id as allCustomerId.
        assertTrue(next.getStringExtra("data"), next.getStringExtra("data").contains("\"allCustomerId\":\"K1\""));
    }

    @Test
    public void shareCustomerRouteListsThePublicCluesForTheFiltersDefault() throws Exception {
        // The source filter's default value is 4.
        answers.put("sea/public/selections", "{\"voList\":[{\"key\":\"source\",\"name\":\"来源\",\"defaultValue\":\"4\","
                + "\"children\":[{\"name\":\"全部\",\"value\":\"0\"},{\"name\":\"400\",\"value\":\"4\"}]}]}");
        // Two clues, so two rows once the list is filled.
        answers.put("sea/public/listCards", "{\"voList\":[{\"clueId\":\"K1\"},{\"clueId\":\"K2\"}],\"total\":2,\"more\":false}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.ShareClueActivity.class,
                routed("lianjiaatom://customer/clue/shareCustomer"));
        // Both clues are laid out as rows.
        waitFor(() -> rows(screen) == 2);
        // The list is asked with the filter's default, source=4.
        assertTrue(asked.toString(), asked.toString().contains("source=4"));
    }

    @Test
    public void pushImAdvisoryRouteShowsWhoAskedInTheConversation() throws Exception {
        // The conversation's asker, with a name.
        answers.put("imgrab/pull", "{\"name\":\"郑女士\",\"userId\":\"U1\"}");
        final Activity screen = open(com.cydetec.link.customer.im.activity.PushIMAdvisoryActivity.class,
                routed("lianjiaatom://customer/pushImAdvisory", "convId", "V1"));
        final TextView note = screen.findViewById(R.id.tv_note);
        // The note shows the asker's name.
        waitFor(() -> "郑女士".equals(note.getText().toString()));
        // The first request carries the conversation id given to the route.
        assertTrue(asked.get(0).contains("V1"));
    }

    @Test
    public void signDialogRouteSignsInAtTheDevicesLocationAndEndsWhenAccepted() throws Exception {
        // Sets the link.location system property to a latitude, longitude pair for the sign-in;
        // the finally block clears it even when a wait fails.
        System.setProperty("link.location", "39.9,116.4");
        // status 1 is the sign-in's accepted answer.
        answers.put("signin/create.json", "{\"status\":1}");
        try {
            final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowPartnerSignActivity.class,
                    routed("lianjiaatom://customer/signDialog", "id", "DK1", "house_id", "H1"));
            // The screen finishes once the sign-in is accepted.
            waitFor(screen::isFinishing);
        } finally {
            System.clearProperty("link.location");
        }
        // The sign-in was sent.
        assertTrue(asked.toString().contains("signin/create.json"));
    }

    @Test
    public void shareRoutesCloseWithoutWhatTheyShareAndOtherwiseShowTheShareDialog() {
        // Without a coupon address the share screen finishes as soon as it is set up.
        assertTrue(open(com.cydetec.link.customer.newdetail.activity.ShareCenterDialogActivity.class,
                routed("lianjiaatom://customer/sharecoupon")).isFinishing());
        // With a coupon address it stays open and adds a fragment.
        FragmentActivity coupon = (FragmentActivity) open(com.cydetec.link.customer.newdetail.activity.ShareCenterDialogActivity.class,
                routed("lianjiaatom://customer/sharecoupon", "couponUrl", "http://localhost/c1"));
        assertTrue(!coupon.isFinishing() && !coupon.getSupportFragmentManager().getFragments().isEmpty());
        // A purchase report whose share part has has false finishes at once.
        assertTrue(open(com.cydetec.link.customer.newdetail.activity.SharePurchaseReportActivity.class,
                routed("lianjiaatom://customer/sharePurchaseReport", "customerUcId", "U1",
                        "purchaseReport", "{\"share\":{\"has\":false}}")).isFinishing());
    }

    @Test
    public void addShowingRouteFillsTheFormWithTheCustomerItWasOpenedFor() {
        // The form takes the customer from the route's extras.
        Activity screen = open(com.cydetec.link.customer.bookshow.activity.AddBookShowActivity.class,
                routed("lianjiaatom://ershou/customer/inputBookShowPage", "customerId", "C7", "name", "周先生"));
        // The name is there right after setup, with no backend answer needed.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("周先生"));
    }

    @Test
    public void matchHouseRouteListsTheHousesMatchedForTheCustomer() throws Exception {
        // One matched house.
        answers.put("matching/search.json", "{\"voList\":[{\"id\":\"1\"}],\"total\":1,\"more\":false}");
        final Activity match = open(com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity.class,
                routed("lianjiaatom://customer/matchhouse", "id", "C7"));
        // The match screen's first list holds one house.
        waitFor(() -> listed(match.getWindow().getDecorView()) == 1);
        // The match search is asked for the customer id given to the route.
        assertTrue(asked.toString().contains("customerId=C7"));
    }

    @Test
    public void sharePoolRouteLaysOutTheFirstPageOfThePoolUnderItsEntryDate() throws Exception {
        // One customer with an entry date.
        answers.put("sharedpool/search.json", "{\"voList\":[{\"id\":\"1\",\"name\":\"冯先生\",\"enterTime\":\"12月1日\"}],"
                + "\"total\":1,\"more\":false}");
        final Activity pool = open(com.cydetec.link.customer.business.activity.CustomerSharePoolActivity.class,
                routed("lianjiaatom://customer/sharePool"));
        // The group title row (the entry date) and the customer's row.
        waitFor(() -> rows(pool) == 2);
        // All texts of the screen, in layout order.
        List<String> shown = texts(pool.getWindow().getDecorView());
        // The entry date comes before the customer's name: the group's title row stands above its
        // customer.
        assertTrue(shown.toString(), shown.indexOf("12月1日") >= 0 && shown.indexOf("12月1日") < shown.indexOf("冯先生"));
    }

    @Test
    public void clueConfigRouteShowsTheQuestionnairesTitles() throws Exception {
        // The questionnaire's two titles.
        answers.put("prefer/config/questions", "{\"title1\":\"优先接单什么样的线索\",\"title2\":\"最多选3项\"}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.ClueConfigActivity.class,
                routed("lianjiaatom://ershou/clue/config"));
        // The header (both titles) and the remark row.
        waitFor(() -> rows(screen) == 2);
        // Both titles show in one text, joined by a line break.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("优先接单什么样的线索\n最多选3项"));
    }

    @Test
    public void clueConfigBackAfterChangingTheReceiveAnswerUnderAGreyedQuestionAsksBeforeLeaving() throws Exception {
        // Two questions: the customer type with its first option chosen, and the receive question
        // with its second option, not receiving, chosen.
        answers.put("prefer/config/questions", "{\"title1\":\"优先接单什么样的线索\",\"preferConfigQuestionVoList\":["
                + "{\"questionCode\":5,\"questionSelectTypeCode\":1,\"questionDesc\":\"客户类型\",\"questionOptionList\":["
                + "{\"questionOptionCode\":1,\"questionOptionDesc\":\"买房\",\"isSelected\":true},{\"questionOptionCode\":2,\"questionOptionDesc\":\"租房\"}]},"
                + "{\"questionCode\":1,\"questionSelectTypeCode\":1,\"questionDesc\":\"是否接单\",\"questionOptionList\":["
                + "{\"questionOptionCode\":1,\"questionOptionDesc\":\"接单\"},{\"questionOptionCode\":2,\"questionOptionDesc\":\"暂不接单\",\"isSelected\":true},"
                + "{\"questionOptionCode\":3,\"questionOptionDesc\":\"休假中\"}]}]}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.ClueConfigActivity.class,
                routed("lianjiaatom://ershou/clue/config"));
        final View page = screen.getWindow().getDecorView();
        // Lays the screen out in each round, so the question list creates its rows.
        waitFor(() -> { rows(screen); return withText(page, "租房") != null; });
        // Not receiving greys the customer type; the receive question stands under it, where the list is scrolled to.
        assertTrue(!withText(page, "租房").isEnabled());
        // The questions are the first RecyclerView under the page.
        RecyclerView questions = firstRecycler(page);
        // Scrolled to the last item, where the receive question stands.
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        // Waits until the receive question's third option is laid out.
        waitFor(() -> { rows(screen); return withText(page, "休假中") != null; });
        // The receive answer changes from 暂不接单 to 休假中.
        withText(page, "休假中").performClick();
        // Back after the change must ask before leaving.
        screen.onBackPressed();
        // Runs the back press's pending work.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is not finishing: it stayed to ask.
        assertTrue("the page closed without asking", !screen.isFinishing());
        // The back dialog shows its title.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.cu_config_back_dialog_title)) != null);
    }

    @Test
    public void clueConfigMultiChoiceSheetOpensForAMissingConfigAndForOneWithoutCategories() {
        // A config with an empty category list; the loop opens the sheet first with no config at
        // all, then with this one.
        com.cydetec.alliance.common.model.login.ConfigVo empty = new com.cydetec.alliance.common.model.login.ConfigVo();
        empty.children = new ArrayList<>();
        // A plain host for the bottom sheet.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (com.cydetec.alliance.common.model.login.ConfigVo config : java.util.Arrays.asList(null, empty)) {
            com.cydetec.link.customer.clue.view.MultiChoiceBottomFragment.newInstance(config, null)
                    .show(host.getSupportFragmentManager(), "sheet");
            // Runs the show's pending work.
            shadowOf(Looper.getMainLooper()).idle();
            // The sheet's dialog shows in both cases.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Dismissed before the next round, so the next check reads the new sheet's dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void vrHouseInfoWithItsHouseGoesIntoABundle() {
        // The VR info with its house, put into a Bundle as a Serializable.
        com.cydetec.link.customer.im.model.HouseVRInfo info = new com.cydetec.link.customer.im.model.HouseVRInfo();
        info.houseInfo = new com.cydetec.link.customer.im.model.HouseVRBean();
        info.houseInfo.name = "望京SOHO";
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("data", info);
        // The Bundle goes through a Parcel and back, which serializes the info and its house.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The read starts from the parcel's beginning.
        parcel.setDataPosition(0);
        // Read back with the test's class loader, so the model classes can be found.
        android.os.Bundle read = parcel.readBundle(getClass().getClassLoader());
        // The house's name survives the round trip.
        assertEquals("望京SOHO", ((com.cydetec.link.customer.im.model.HouseVRInfo) read.getSerializable("data")).houseInfo.name);
        // The parcel goes back to the pool.
        parcel.recycle();
    }

    @Test
    public void followUpListRouteLaysOutTheGroupsOfTheCustomersRemarks() throws Exception {
        // Two groups of remarks.
        answers.put("remark/list", "{\"voList\":[{\"firstLevelTitle\":\"电话回访\"},{\"firstLevelTitle\":\"带看反馈\"}]}");
        final Activity screen = open(com.cydetec.link.customer.detail.activity.CustomerFollowUpListActivity.class,
                routed("lianjiaatom://ershou/customer/followUpList", "customerId", "C7"));
        // A title and a line per group, with a separator only between the groups.
        waitFor(() -> rows(screen) == 5);
        // The wait above expects 5 rows: each of the two groups gives a title and a line, plus one
        // separator between them, 2 + 2 + 1 = 5.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("带看反馈"));
        // The title bar's back closes the list, telling the opener to refresh.
        com.cydetec.link.app.ProgramStart.tap(screen.findViewById(R.id.title_bar).findViewById(R.id.left));
        // A real touch on the title bar's back button closes the list.
        assertTrue(screen.isFinishing());
        // The list returns OK to its opener.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void callDetailRouteShowsTheCallersExceptionAndTheirCallsAndItsHandlingMarksThemOther() throws Exception {
        // The caller's detail with an exception message and a phone, and two calls.
        answers.put("call/detail.json", "{\"detail\":{\"name\":\"孙先生\",\"exceptionMessage\":\"空号\",\"source\":\"400\",\"phone\":\"13900002222\"},"
                + "\"voList\":[{},{}],\"more\":false}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.CustomerCallsDetailActivity.class,
                routed("lianjiaatom://ershou/customer/treatedCallDetailPage", "phone", "P9"));
        // Both calls are laid out as rows.
        waitFor(() -> rows(screen) == 2);
        // The exception message is shown.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("空号"));
        // The first request carries the phone given to the route.
        assertTrue(asked.get(0).contains("phone=P9"));
        // The handling button offers four jobs; the fourth, mark as other, sends the caller's phone once confirmed.
        com.cydetec.link.app.ProgramStart.tap(screen.findViewById(R.id.cu_tv_call_detail_bottom_left));
        // The menu is the first child of the dialog's content.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Its fourth item, at index 3, marks the caller as other.
        com.cydetec.link.app.ProgramStart.tap(menu.getChildAt(3));
        // Confirming sends the mark.
        com.cydetec.link.app.ProgramStart.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.sure)));
        // The mark is a post whose body carries the caller's phone from the detail, not the
        // route's.
        waitFor(() -> asked.toString().contains("call/other/create.json phone=13900002222"));
    }

    @Test
    public void callDetailHandlingMarkUserTypeShowsThePhoneOfACallerWithoutAName() throws Exception {
        // A caller with a masked phone, customer type 0 and no name.
        answers.put("call/detail.json", "{\"detail\":{\"phone\":\"137****0004\",\"customerType\":0},\"voList\":[{}],\"more\":false}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.CustomerCallsDetailActivity.class,
                routed("lianjiaatom://ershou/customer/treatedCallDetailPage", "phone", "P9"));
        // One call, one row.
        waitFor(() -> rows(screen) == 1);
        // The bottom left button opens the handling menu.
        com.cydetec.link.app.ProgramStart.tap(screen.findViewById(R.id.cu_tv_call_detail_bottom_left));
        // The menu is the first child of the dialog's content.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Its third item, at index 2, opens the mark user type screen.
        com.cydetec.link.app.ProgramStart.tap(menu.getChildAt(2));
        // The mark screen is built from the intent the menu started.
        Activity mark = open(com.cydetec.link.platform.message.MarkUserTypeActivity.class, shadowOf(screen).getNextStartedActivity());
        String shown = texts(mark.getWindow().getDecorView()).toString();
        // It shows the masked phone and no "null" where a name would be.
        assertTrue(shown, shown.contains("137****0004") && !shown.contains("null"));
    }

    @Test
    public void callListRouteOpensTheCallsTabAndLaysOutItsRows() throws Exception {
        // Three calls; the other two keys give the tab's selections and config empty lists.
        answers.put("call/search.json", "{\"voList\":[{},{},{}],\"more\":false}");
        answers.put("selections", "{\"voList\":[]}");
        answers.put("opportunity/config.json", "{\"voList\":[]}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.PotentialClueActivity.class,
                routed("lianjiaatom://customer/callList", "labelType", "call"));
        // The calls tab lays out its three rows.
        waitFor(() -> rows(screen) == 3);
        assertTrue(asked.toString().contains("call/search.json"));
    }

    @Test
    public void unfollowRouteSendsTheChosenDaysWithTheReasonAndReturnsOk() throws Exception {
        // An empty object is the success answer of the unfollow.
        answers.put("indifference/create.json", "{}");
        final Activity screen = open(com.cydetec.link.customer.detail.activity.UnFollowActivity.class,
                routed("lianjiaatom://customer/unfollow", "data", "{\"id\":\"C7\",\"name\":\"张先生\"}"));
        ((TextView) screen.findViewById(R.id.et_reason)).setText("出差");
        // The days row opens a picker dialog; its submit takes the first row.
        screen.findViewById(R.id.tv_choose_days).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The title bar's right button sends the unfollow.
        screen.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        // The screen finishes once the answer comes back.
        waitFor(screen::isFinishing);
        // It returns OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The first picker row ("1天") is sent as one day.
        assertTrue(asked.toString(), asked.toString().contains("customerId=C7&days=1&remark="));
    }

    @Test
    public void importContactRouteReturnsThePickedNameWithTheDigitsOfTheContactsLastNumber() {
        // Registers Phonebook as the provider of the contacts authority, so the screen's queries
        // reach it.
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        Activity screen = open(com.cydetec.link.customer.input.activity.GetContactActivity.class,
                routed("lianjiaatom://customer/import/contact"));
        // The screen asks the system for a contact with ACTION_PICK, started for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        // The result goes back in the _flutter_result_ extra as a Map.
        Map<?, ?> picked = (Map<?, ?>) shadowOf(screen).getResultIntent().getSerializableExtra("_flutter_result_");
        assertEquals("孙先生", picked.get("name"));
        // The contact's last number keeps its digits only: "139-0000-1111" becomes "13900001111".
        assertEquals("13900001111", picked.get("phone"));
        // The screen finishes after handing the result back.
        assertTrue(screen.isFinishing());
    }

    /** The device's contacts: one person with two numbers. */
    public static class Phonebook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing to set up: the answers are built at each query.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // A URI whose path has "phones" gets the phone rows; any other gets the one person.
            // The columns, filter and order asked for are not applied.
            if (uri.getPath().contains("phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Two numbers with spaces and dashes; the last one is the one the screen returns.
                phones.addRow(new Object[]{"138 0000 2222"});
                phones.addRow(new Object[]{"139-0000-1111"});
                return phones;
            }
            MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts._ID});
            // The person: name, has-phone set to "1", and id 5.
            people.addRow(new Object[]{"孙先生", "1", "5"});
            return people;
        }

        @Override
        public String getType(Uri uri) {
            // The other provider methods are not used by the screen and answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void selectPlaceRouteReturnsTheDevicesPlaceWhileNoOtherIsChosen() throws Exception {
        // The device's place is given through system properties: coordinates, address and
        // description; the finally block clears all three.
        System.setProperty("link.location", "39.9,116.4");
        System.setProperty("link.location.address", "朝阳区望京街10号");
        System.setProperty("link.location.describe", "望京SOHO");
        try {
            final Activity screen = open(com.cydetec.link.customer.bookshow.activity.MapSelectPlaceActivity.class,
                    routed("lianjiaatom://ershou/customer/bookShowSelectPlace"));
            // The screen shows the address from the property.
            waitFor(() -> texts(screen.getWindow().getDecorView()).contains("朝阳区望京街10号"));
            // The title bar's right button hands the place back.
            screen.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
            Intent place = shadowOf(screen).getResultIntent();
            // The place's name is its description.
            assertEquals("望京SOHO", place.getStringExtra("name"));
            // The latitude comes back as the first number of the location property.
            assertEquals(39.9, place.getDoubleExtra("lat", 0), 1e-9);
        } finally {
            System.clearProperty("link.location");
            System.clearProperty("link.location.address");
            System.clearProperty("link.location.describe");
        }
    }

    @Test
    public void completedShowingRouteTakesTheOnlyShowingTypeOfferedForTheCustomer() throws Exception {
        // Only one showing type with one child.
        answers.put("showing/choice", "{\"showingType\":[{\"name\":\"二手\",\"value\":\"1\","
                + "\"children\":[{\"name\":\"买卖\",\"value\":\"11\"}]}]}");
        final Activity screen = open(com.cydetec.link.customer.bookshow.activity.BookShowInputActivity.class,
                routed("lianjiaatom://ershou/customer/inputCompletedShowPage", "customerId", "C7"));
        // The only type is taken and shown as the parent's and the child's names joined by "-".
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("二手-买卖"));
        // The choice is asked for the customer with requestType 0.
        assertTrue(asked.toString(), asked.toString().contains("showing/choice?customerId=C7&requestType=0"));
    }

    @Test
    public void demandRouteAddsACardForEachDemandTheBackendReturnsForTheCustomer() throws Exception {
        // The demand choice, one kind.
        answers.put("choiseDemand", "{\"demand\":[{\"name\":\"二手\",\"value\":\"1\"}]}");
        // Two demands, so the page adds two cards.
        answers.put("addDemand", "{\"list\":[{\"type\":1,\"name\":\"买二手\",\"items\":[{\"type\":99}]},"
                + "{\"type\":2,\"name\":\"租房\",\"items\":[{\"type\":99}]}]}");
        final Activity screen = open(com.cydetec.link.customer.input.activity.DemandInputActivity.class,
                routed("lianjiaatom://ershou/customer/inputCustomerDemand", "customerId", "C7"));
        final ViewGroup cards = screen.findViewById(R.id.ll_container);
        // Waits until both cards are added.
        waitFor(() -> cards.getChildCount() == 2);
        // The second demand's card is among them.
        assertTrue(texts(cards).contains("租房"));
        // The insert part is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sl_insert).getVisibility());
        // The customer id given to the route is sent.
        assertTrue(asked.toString(), asked.toString().contains("C7"));
    }

    @Test
    public void searchRouteListsTheSecondHandCustomersFoundForTheKeyword() throws Exception {
        // A config with the SECONDHAND_CUSTOMER switch, saved before the search opens.
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // Two customers found.
        answers.put("customer/customer/list", "{\"customer\":{\"voList\":[{\"id\":\"C1\",\"name\":\"张先生\"},"
                + "{\"id\":\"C2\",\"name\":\"李女士\"}]}}");
        final Activity screen = open(com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity.class,
                routed("lianjiaatom://customer/search", "type", "1"));
        // Waits until the customer results part exists.
        waitFor(() -> screen.findViewById(R.id.ll_customer_layout) != null);
        EditText key = screen.findViewById(R.id.et_search_key);
        key.setText("138");
        // onEditorAction with the search action, as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ViewGroup found = screen.findViewById(R.id.ll_customer_layout);
        // Both customers are added to the results.
        waitFor(() -> found.getChildCount() == 2);
        // The search is asked with the typed keyword.
        assertTrue(asked.toString(), asked.toString().contains("keyWord=138"));
    }

    /** Scrolls the customer detail to the view once it shows, and touches it. */
    private static void touchOnDetail(Activity detail, View view) throws Exception {
        // The view must be shown before the detail's scroll view can scroll it into sight; the
        // looper then runs the scroll's work before the real touch.
        waitFor(view::isShown);
        ((android.widget.ScrollView) detail.findViewById(R.id.sl_container)).scrollToDescendant(view);
        shadowOf(Looper.getMainLooper()).idle();
        com.cydetec.link.app.ProgramStart.tap(view);
    }

    @Test
    public void customerDetailTrackMoreAsksTheFirstTwentyActions() throws Exception {
        // A detail with a customer trace, so the track part and its more link show.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"name\":\"张先生\",\"hasCustomerTrace\":true}");
        final Activity detail = open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class,
                routed("lianjialink://customer/detail", "id", "C7"));
        // The more link is scrolled into sight and touched.
        touchOnDetail(detail, detail.findViewById(R.id.tv_customer_track_more));
        // The track screen is built from the intent the detail started.
        open(com.cydetec.link.customer.detail.activity.CustomerTrackActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> asked.toString().contains("customerAction"));
        // The first request asks for all actions (actionType 0) from offset 0, twenty at a time.
        assertTrue(asked.toString(), asked.toString().contains("customerAction?customerId=C7&actionType=0&offset=0&limit=20"));
    }

    @Test
    public void customerDetailMatchHouseFavouritesAskTheFirstTwentyHouses() throws Exception {
        // A detail that matches houses, with a uid.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"uid\":\"U7\",\"name\":\"张先生\",\"isMatchHouse\":true}");
        // One favourite, so the match screen shows its favourites button.
        answers.put("matching/search.json", "{\"voList\":[],\"favoritesCount\":1,\"more\":false}");
        final Activity detail = open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class,
                routed("lianjialink://customer/detail", "id", "C7"));
        // The match house link is scrolled into sight and touched.
        touchOnDetail(detail, detail.findViewById(R.id.tv_match_house));
        final Activity houses = open(com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity.class,
                shadowOf(detail).getNextStartedActivity());
        // The favourites button is the title bar's right view.
        final View favourites = houses.findViewById(R.id.title_bar).findViewById(R.id.right);
        // It shows once the match answer gives a favourites count.
        waitFor(favourites::isShown);
        com.cydetec.link.app.ProgramStart.tap(favourites);
        // The favourites screen is built from the intent the match screen started.
        open(com.cydetec.link.customer.matchhouse.activity.CustomerFavoriteHouseActivity.class, shadowOf(houses).getNextStartedActivity());
        waitFor(() -> asked.toString().contains("favorites/house/search.json"));
        // The favourites are asked with type 2, the customer, twenty at a time from offset 0.
        assertTrue(asked.toString(), asked.toString().contains("favorites/house/search.json?type=2&customerId=C7&limit=20&offset=0"));
    }

    @Test
    public void customerDetailAnalysisTabSwitchReportsTheCustomerAndTheTabsType() throws Exception {
        // Two analysis cards, one for each business type; each has a header with its delegation
        // time and count, biases and a tail.
        String cards = "[{\"header\":{\"customerName\":\"张先生\",\"delegatedTime\":\"2024-05-01\",\"effectiveDelegations\":\"2\","
                + "\"bizTypeInfo\":{\"bizType\":\"second_hand\",\"desc\":\"二手\"}},"
                + "\"body\":{\"show\":true,\"biasList\":[{\"title\":\"户型\",\"value\":\"两居\"}]},\"tail\":{\"tips\":\"查看详情\"}},"
                + "{\"header\":{\"customerName\":\"张先生\",\"delegatedTime\":\"2024-06-01\",\"effectiveDelegations\":\"1\","
                + "\"bizTypeInfo\":{\"bizType\":\"lease_hold\",\"desc\":\"租赁\"}},"
                + "\"body\":{\"show\":true,\"biasList\":[{\"title\":\"户型\",\"value\":\"一居\"}]},\"tail\":{\"tips\":\"查看详情\"}}]";
        // The detail carries the cards, and the analysis detail gets them too.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"uid\":\"U7\",\"customerAnalysisCard\":" + cards + "}");
        answers.put("analysis/detail", "{\"customerAnalysisCard\":" + cards + "}");
        final Activity detail = open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class,
                routed("lianjialink://customer/detail", "id", "C7"));
        final View root = detail.getWindow().getDecorView();
        // Waits until the card's tail text is there.
        waitFor(() -> withText(root, "查看详情") != null);
        // The tail is scrolled into sight and touched.
        touchOnDetail(detail, withText(root, "查看详情"));
        // The analysis detail is built from the intent the detail started.
        final Activity analysis = open(com.cydetec.link.customer.analysis.activity.CustomerAnalysisDetailActivity.class,
                shadowOf(detail).getNextStartedActivity());
        // Both tabs' cards have come (the second one's 一居 is laid out beside the first).
        waitFor(() -> withText(analysis.getWindow().getDecorView(), "一居") != null);
        // The first tab shows the first card's delegation time and count joined by " | ".
        assertHeaderAboveTabs(analysis, "2024-05-01 | 2");
        // Cleared, so the wait below sees only the reports of the tab switch.
        asked.clear();
        // A real touch on the second tab's name.
        com.cydetec.link.app.ProgramStart.tap(withText(analysis.getWindow().getDecorView(), "租赁"));
        // The report goes out as a request body, which the dispatcher records after the path.
        waitFor(() -> asked.toString().contains("\"evt_id\":\"23234\""));
        // The report names the customer and the second tab's business type.
        assertTrue(asked.toString(), asked.toString().contains("\"cust_id\":\"C7\"") && asked.toString().contains("\"bizType\":\"lease_hold\""));
        // The header now shows the second card's delegation time and count.
        assertHeaderAboveTabs(analysis, "2024-06-01 | 1");
    }

    @Test
    public void customerDetailAnalysisCardWithoutATailShowsItsBiases() throws Exception {
        // One card with a header and biases but no tail.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"uid\":\"U7\",\"customerAnalysisCard\":[{\"header\":{\"customerName\":\"张先生\","
                + "\"bizTypeInfo\":{\"bizType\":\"second_hand\",\"desc\":\"二手\"}},"
                + "\"body\":{\"show\":true,\"biasList\":[{\"title\":\"户型\",\"value\":\"两居\"}]}}]}");
        // The detail is opened on the old route; the wait below needs only the card's bias.
        final Activity detail = open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class,
                routed("lianjialink://customer/detail", "id", "C7"));
        // The card comes with no tail (no tips): its biases are laid out all the same.
        waitFor(() -> withText(detail.getWindow().getDecorView(), "两居") != null);
    }

    @Test
    public void customerDetailAnalysisTabsNameTheCardsAlsoWhenOneComesWithoutAHeader() throws Exception {
        // Two cards; the second has biases and a tail but no header.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"uid\":\"U7\",\"customerAnalysisCard\":[{\"header\":{\"customerName\":\"张先生\","
                + "\"bizTypeInfo\":{\"bizType\":\"second_hand\",\"desc\":\"二手\"}},"
                + "\"body\":{\"show\":true,\"biasList\":[{\"title\":\"户型\",\"value\":\"两居\"}]},\"tail\":{\"tips\":\"查看详情\"}},"
                + "{\"body\":{\"show\":true,\"biasList\":[{\"title\":\"户型\",\"value\":\"一居\"}]},\"tail\":{\"tips\":\"查看详情\"}}]}");
        final Activity detail = open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class,
                routed("lianjialink://customer/detail", "id", "C7"));
        // The second card has no header: the tabs still come, the first one named for its card.
        final View tabs = detail.findViewById(R.id.cu_analytics_card_tab);
        // The first tab is named after its card's business type, and that card's bias shows.
        waitFor(() -> withText(tabs, "二手") != null && withText(detail.getWindow().getDecorView(), "两居") != null);
    }

    /** The analysis detail shows the customer's name and the tab's delegation line, laid out above the tabs. */
    private static void assertHeaderAboveTabs(Activity analysis, String info) throws Exception {
        // The name and the delegation line of the analysis detail's header.
        final TextView name = analysis.findViewById(R.id.tv_name);
        final TextView line = analysis.findViewById(R.id.tv_info);
        // Waits until the line shows the given text.
        waitFor(() -> info.equals(line.getText().toString()));
        // Runs pending layout work before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab host's top, which the name and the line must not go past.
        int tabsTop = analysis.findViewById(R.id.analysis_detail_tab_host).getTop();
        assertTrue("name " + name.getText() + " " + name.getHeight() + " px high, line " + line.getHeight() + " px high ending at "
                + line.getBottom() + ", tabs at " + tabsTop, "张先生".equals(name.getText().toString()) && name.isShown()
                && name.getHeight() > 0 && name.getBottom() <= tabsTop && line.isShown() && line.getHeight() > 0 && line.getBottom() <= tabsTop);
    }

    @Test
    public void customerSearchBrokerRowOpensTheBrokersClientsUnderTheNameItShows() throws Exception {
        // The second switch is there next to the second-hand one, which the broker search depends
        // on.
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Arrays.asList("SECONDHAND_CUSTOMER", "CUS_SECONDHAND_IS_MANAGER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // The suggestion's text comes with an HTML font tag around part of the name.
        answers.put("customer/sug.json", "{\"voList\":[{\"targetId\":\"B42\",\"displayText\":\"<font color='#ff0000'>王</font>经纪 望京店\"}]}");
        final Activity screen = open(com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity.class,
                routed("lianjiaatom://customer/search", "type", "1"));
        // Runs pending work so the type button can be touched.
        shadowOf(Looper.getMainLooper()).idle();
        // The type button opens a popup of search types.
        com.cydetec.link.app.ProgramStart.tap(screen.findViewById(R.id.tv_type));
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The broker type is chosen.
        com.cydetec.link.app.ProgramStart.tap(withText(types, screen.getString(R.string.cu_broker)));
        EditText key = screen.findViewById(R.id.et_search_key);
        key.setText("王");
        // The search key's action sends the broker search.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView brokers = screen.findViewById(R.id.lv_broker_sug);
        // Waits until the suggestion list counts one broker and has laid it out.
        waitFor(() -> brokers.getAdapter().getCount() == 1 && brokers.getChildCount() == 1);
        // A real touch on the broker's row.
        com.cydetec.link.app.ProgramStart.tap(brokers.getChildAt(0));
        // The broker's clients screen is built from the intent the search started.
        Activity clients = open(com.cydetec.link.customer.search.activity.BrokersClientActivity.class, shadowOf(screen).getNextStartedActivity());
        // The name shows without the HTML tag, as plain text.
        assertEquals("王经纪 望京店", ((TextView) clients.findViewById(R.id.tv_broker_name)).getText().toString());
    }

    @Test
    public void matchHouseFavouritesRowsOfferOnlyTheirDeleteAndShareButtons() throws Exception {
        // One favourite, so the favourites button shows.
        answers.put("matching/search.json", "{\"voList\":[],\"favoritesCount\":1,\"more\":false}");
        // One favourite with its house.
        answers.put("favorites/house/search.json", "{\"voList\":[{\"houseInfo\":{\"houseId\":\"H1\",\"name\":\"望京花园\"}}],\"more\":false}");
        final Activity houses = open(com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity.class,
                routed("lianjiaatom://customer/matchhouse", "id", "C7"));
        final View favourites = houses.findViewById(R.id.title_bar).findViewById(R.id.right);
        // The favourites button shows once the match answer arrives.
        waitFor(favourites::isShown);
        com.cydetec.link.app.ProgramStart.tap(favourites);
        // The favourites screen is built from the intent the match screen started.
        final Activity screen = open(com.cydetec.link.customer.matchhouse.activity.CustomerFavoriteHouseActivity.class,
                shadowOf(houses).getNextStartedActivity());
        // The first tab's list lays its row out.
        final ListView list = screen.findViewById(R.id.list);
        // Waits for the list's one row.
        waitFor(() -> rows(screen) > 0 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row shows the house's name.
        assertTrue(texts(row).toString(), texts(row).contains("望京花园"));
        List<String> buttons = new ArrayList<>();
        // Every touchable view of the row's bottom button bar, each read as a TextView.
        for (View button : row.findViewById(R.id.ll_bottom_btn).getTouchables()) {
            buttons.add(((TextView) button).getText().toString());
        }
        // Only delete and share, in that order.
        assertEquals(java.util.Arrays.asList(screen.getString(R.string.delete), screen.getString(R.string.share)), buttons);
    }
    @Test
    public void customerTabTwoLevelFilterAsksWithOnlyTheSubFilterOfTheParentPickedLast() throws Exception {
        // Clears the stored filter, so the tab starts from the backend's defaults.
        com.cydetec.alliance.common.storage.SPManager.getInstance().save("SPKEY_CUSTOMER_FILTER_PARAMS_CACHE", new java.util.HashMap<String, String>());
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // A two-level filter: each state has its own child filter with its own key, stage for 1
        // and dealTime for 2.
        answers.put("search/getConditionType", "{\"voList\":[{\"key\":\"delType\",\"name\":\"状态\",\"defaultValue\":\"1\",\"children\":["
                + "{\"name\":\"有效\",\"value\":\"1\",\"key\":\"stage\",\"children\":[{\"name\":\"全部\",\"value\":\"0\"},{\"name\":\"已带看\",\"value\":\"2\"}]},"
                + "{\"name\":\"已成交\",\"value\":\"2\",\"key\":\"dealTime\",\"children\":[{\"name\":\"全部\",\"value\":\"0\"},{\"name\":\"本月\",\"value\":\"3\"}]}]}]}");
        // One customer in the list's answer.
        answers.put("customer/customer/list", "{\"customer\":{\"voList\":[{\"id\":\"C1\",\"name\":\"张先生\"}],\"total\":1}}");
        final androidx.fragment.app.Fragment tab = (androidx.fragment.app.Fragment) Router.create(
                "lianjiaatom://customer/fragment/source").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // A pick made while the list still loads is dropped, so each step waits for the list's answer.
        Callable<Boolean> loaded = () -> {
            // The tab counts as loaded when its progress layout shows content and its refresh
            // isn't running.
            com.cydetec.alliance.common.view.ProgressLayout progress = tab.getView().findViewById(R.id.progress_layout);
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.refresh);
            return progress.getCurrentState() == com.cydetec.alliance.common.view.ProgressLayout.CONTENT && !refresh.isRefreshing();
        };
        // Waits until the tab shows the default pick, parent and child joined by "/", the list has
        // been asked and the tab is loaded.
        waitFor(() -> withText(tab.getView(), "有效/全部") != null && asked.toString().contains("customer/customer/list") && loaded.call());
        View group = tab.getView().findViewById(R.id.tab_group);
        // 有效 → 已带看, then 已成交 → 本月: each pick opens the tab's popup and taps the parent, then its child.
        String[][] picks = {{"有效/全部", "有效", "已带看", "stage=2"}, {"有效/已带看", "已成交", "本月", "dealTime=3"}};
        // Each pick: the current title to touch, the parent, the child, and the query part the
        // reload must carry.
        for (String[] pick : picks) {
            // Runs pending work before the title's parent is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            ((View) withText(group, pick[0]).getParent()).performClick();
            // Runs the press's pending work so the popup exists.
            shadowOf(Looper.getMainLooper()).idle();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The parent is touched in the popup's first list, the child in its second.
            com.cydetec.link.app.ProgramStart.tap(withText(popup.findViewById(R.id.first_list), pick[1]));
            com.cydetec.link.app.ProgramStart.tap(withText(popup.findViewById(R.id.second_list), pick[2]));
            // Waits until the reload carries the child's query part and the tab has loaded again.
            waitFor(() -> asked.toString().contains(pick[3]) && loaded.call());
        }
        // The loop keeps the last list request.
        String listAsk = null;
        for (String path : asked) {
            if (path.contains("customer/customer/list")) {
                listAsk = path;
            }
        }
        // The last list request carries the last parent and its child.
        assertTrue(listAsk, listAsk.contains("delType=2") && listAsk.contains("dealTime=3"));
        // The first parent's child filter, stage, is dropped once another parent is picked.
        assertTrue(listAsk, !listAsk.contains("stage="));
    }

    @Test
    public void customerTabCallOfAHiddenLandlineOpensTheCompletionInputWhoseSaveKeepsTheAppRunning() throws Exception {
        // Clears the stored filter, so the tab starts from the backend's defaults.
        com.cydetec.alliance.common.storage.SPManager.getInstance().save("SPKEY_CUSTOMER_FILTER_PARAMS_CACHE", new java.util.HashMap<String, String>());
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // One state with default 1, and one customer listed under it.
        answers.put("search/getConditionType", "{\"voList\":[{\"key\":\"delType\",\"name\":\"状态\",\"defaultValue\":\"1\","
                + "\"children\":[{\"name\":\"有效\",\"value\":\"1\"}]}]}");
        answers.put("customer/customer/list", "{\"customer\":{\"voList\":[{\"id\":\"C1\",\"name\":\"张先生\"}],\"total\":1}}");
        // A landline of twelve characters whose middle digits the backend hides.
        answers.put("customer/getPhones", "{\"phones\":[\"0755****1234\"],\"middleHidePhone\":\"1\"}");
        // The tab is a fragment from the Router, added at once to a plain host.
        final androidx.fragment.app.Fragment tab = (androidx.fragment.app.Fragment) Router.create(
                "lianjiaatom://customer/fragment/source").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the list's adapter counts its one customer.
        waitFor(() -> {
            ListView list = tab.getView().findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        // Lays the tab out so the list has its row view.
        rows(home);
        ListView list = tab.getView().findViewById(R.id.list);
        // The row's call button asks for the customer's phones.
        list.getChildAt(0).findViewById(R.id.btn_call).performClick();
        // Call, then complete the number, then save the input as it stands.
        for (String button : new String[]{home.getString(R.string.cu_call_confrim_dialog_sure),
                home.getString(R.string.cu_complete_phone_sure), home.getString(R.string.save)}) {
            // Each step waits until a dialog shows its button, then presses it: the call confirm,
            // the completion confirm, then save on the completion input.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button) != null);
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
            // Runs each press's pending work before the next dialog is looked for.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The phones are asked for the listed customer.
        assertTrue(asked.toString(), asked.toString().contains("getPhones?customerId=C1"));
        // Saving the input as it stands sends no phone update.
        assertTrue(asked.toString(), !asked.toString().contains("updateCustomerPhone"));
    }

    @Test
    public void clueHomeLaysOutATodoWhoseStatusComesWithoutAColour() throws Exception {
        // Clue home info with one to-do tab.
        answers.put("clue/home/info", "{\"hasPreferConfig\":true,\"tabInfo\":{\"title\":\"待办\",\"tabList\":[{\"name\":\"待跟进\",\"num\":1,"
                + "\"params\":[{\"key\":\"pageType\",\"value\":\"1\"}]}]}}");
        // The to-do's status has a value but no colour.
        answers.put("clue/aggregate/list", "{\"voList\":[{\"clueId\":\"K1\",\"clueType\":1,"
                + "\"header\":{\"title\":{\"key\":\"吴女士\",\"value\":\"吴女士\"},\"processStatus\":{\"value\":\"待处理\"}}}],\"total\":1,\"more\":false}");
        final Activity screen = open(com.cydetec.link.customer.clue.activity.ClueHomeActivity.class,
                routed("lianjiaatom://ershou/clue/home"));
        // The to-do's status comes with no colour: the card is laid out with its status all the same.
        waitFor(() -> {
            // Lays the screen out in each round, so the to-do list creates the card's row.
            rows(screen);
            View status = withText(screen.getWindow().getDecorView(), "待处理");
            // The status is laid out and shown.
            return status != null && status.isShown();
        });
    }

    @Test
    public void matchHouseFavouritesRowWithoutItsHouseKeepsTheScreenWhenDeletedOrShared() throws Exception {
        // One favourite, so the favourites button shows.
        answers.put("matching/search.json", "{\"voList\":[],\"favoritesCount\":1,\"more\":false}");
        // The favourite has a reason but no house.
        answers.put("favorites/house/search.json", "{\"voList\":[{\"recommendReason\":\"近地铁\"}],\"more\":false}");
        final Activity houses = open(com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity.class,
                routed("lianjiaatom://customer/matchhouse", "id", "C7"));
        final View favourites = houses.findViewById(R.id.title_bar).findViewById(R.id.right);
        // The favourites button shows once the match answer arrives.
        waitFor(favourites::isShown);
        com.cydetec.link.app.ProgramStart.tap(favourites);
        // The favourites screen is built from the intent the match screen started.
        final Activity screen = open(com.cydetec.link.customer.matchhouse.activity.CustomerFavoriteHouseActivity.class,
                shadowOf(houses).getNextStartedActivity());
        final ListView list = screen.findViewById(R.id.list);
        // Waits for the list's one row.
        waitFor(() -> rows(screen) > 0 && list.getChildCount() == 1);
        // The favourite comes without its house: delete (confirmed) and share leave the list on the screen.
        com.cydetec.link.app.ProgramStart.tap(list.getChildAt(0).findViewById(R.id.btn_left));
        // The delete button shows a confirm dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's delete button confirms.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.delete)).performClick();
        // Runs the confirm's pending work.
        shadowOf(Looper.getMainLooper()).idle();
        // The share button of the same row.
        com.cydetec.link.app.ProgramStart.tap(list.getChildAt(0).findViewById(R.id.btn_right));
        // The screen is still open and the list still shown.
        assertTrue(!screen.isFinishing() && list.isShown());
        // Without a house nothing is sent to remove the favourite.
        assertTrue(asked.toString(), !asked.toString().contains("favorites/house/remove"));
    }

    @Test
    public void customerDetailBackFromTheShowingsShowsTheAnalysisCardThatHasComeSince() throws Exception {
        // A detail without an analysis card.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"uid\":\"U7\",\"name\":\"张先生\"}");
        final Activity detail = open(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class,
                routed("lianjialink://customer/detail", "id", "C7"));
        final View analysis = detail.findViewById(R.id.cl_analysis);
        // Waits until the analysis part is hidden, as the detail without a card lays it out.
        waitFor(() -> analysis.getVisibility() == View.GONE);
        // The showings link is scrolled into sight and touched.
        touchOnDetail(detail, detail.findViewById(R.id.tv_guide_detail));
        // The showings screen's intent, used below to hand back its result.
        Intent showings = shadowOf(detail).getNextStartedActivity();
        // Meanwhile the customer has an analysis card; the showings close with OK and the detail reloads.
        answers.put("customer/customer/detail", "{\"id\":\"C7\",\"uid\":\"U7\",\"name\":\"张先生\",\"customerAnalysisCard\":[{\"header\":{\"customerName\":\"张先生\","
                + "\"bizTypeInfo\":{\"bizType\":\"second_hand\",\"desc\":\"二手\"}},"
                + "\"body\":{\"show\":true,\"biasList\":[{\"title\":\"户型\",\"value\":\"两居\"}]}}]}");
        // The showings hand back OK, and the detail asks again, now answered with the new card.
        shadowOf(detail).receiveResult(showings, Activity.RESULT_OK, new Intent());
        // Waits until the new card's bias shows.
        waitFor(() -> {
            View bias = withText(detail.getWindow().getDecorView(), "两居");
            return bias != null && bias.isShown();
        });
    }

    @Test
    public void customerDetailHeaderListsEveryBasicInfoRowWhenTheBackendSetsNoLineLimit() throws Exception {
        // The basic info has a line limit of 0 and two rows.
        answers.put("detail/baseInfo", "{\"customerId\":\"C7\",\"name\":\"张先生\",\"list\":[{\"type\":1,\"customerBaseInfo\":{\"limitLine\":0,"
                + "\"list\":[{\"name\":\"来源\",\"value\":\"门店\"},{\"name\":\"预算\",\"value\":\"300万\"}]}}]}");
        final Activity screen = open(com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity.class,
                routed("lianjiaatom://customer/detail", "id", "C7"));
        // Waits until the header is filled.
        waitFor(() -> withText(screen.getWindow().getDecorView(), "张先生") != null);
        // With a limit of 0 both rows are shown, with nothing to expand.
        List<String> rows = texts(screen.findViewById(R.id.ll_base));
        // Both rows, names and values, are listed.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("来源", "门店", "预算", "300万")));
    }

    @Test
    public void searchRouteKeepsTheCustomersOfTheLatestKeywordWhenAnEarlierSearchAnswersLast() throws Exception {
        // A config with the SECONDHAND_CUSTOMER switch, saved before the search opens.
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = new ArrayList<>(java.util.Collections.singletonList("SECONDHAND_CUSTOMER"));
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        // One customer for each keyword.
        answers.put("keyWord=138", "{\"customer\":{\"voList\":[{\"id\":\"C1\",\"name\":\"张先生\"}]}}");
        answers.put("keyWord=139", "{\"customer\":{\"voList\":[{\"id\":\"C2\",\"name\":\"李女士\"}]}}");
        // The backend holds its answer to 138 until the answer to 139 is shown.
        final java.util.concurrent.CountDownLatch asked138 = new java.util.concurrent.CountDownLatch(1);
        // shown139 holds the first search's answer back until the second one is on the screen;
        // asked138 tells the test that the first search has reached the server.
        final java.util.concurrent.CountDownLatch shown139 = new java.util.concurrent.CountDownLatch(1);
        // The test's normal dispatcher, which the wrapper passes each request on to.
        final Dispatcher answering = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The first search's request waits on the server's thread up to 10 s until the
                // second search's result is shown.
                if (request.getPath().contains("keyWord=138")) {
                    asked138.countDown();
                    shown139.await(10, java.util.concurrent.TimeUnit.SECONDS);
                }
                // Every request, the held one included, then gets its answer from the normal
                // dispatcher.
                return answering.dispatch(request);
            }
        });
        final Activity screen = open(com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity.class,
                routed("lianjiaatom://customer/search", "type", "1"));
        waitFor(() -> screen.findViewById(R.id.ll_customer_layout) != null);
        EditText key = screen.findViewById(R.id.et_search_key);
        key.setText("138");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the first search has reached the server, so the second one starts while it
        // is held.
        waitFor(() -> asked138.getCount() == 0);
        key.setText("139");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ViewGroup found = screen.findViewById(R.id.ll_customer_layout);
        // The second search's customer is shown first.
        waitFor(() -> texts(found).contains("李女士"));
        // Lets the first search's answer go out only now, so it reaches the screen last.
        shown139.countDown();
        // Once the client is done with both searches, the list still shows the customer of 139.
        java.lang.reflect.Field client = com.cydetec.lib.network.service.ServiceGenerator.class.getDeclaredField("sClient");
        // The network layer's OkHttp client is read from ServiceGenerator's static sClient field
        // through reflection, to see when its calls are done.
        client.setAccessible(true);
        final okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        // Waits until the client runs no call, so both answers have come in.
        waitFor(() -> calls.runningCallsCount() == 0);
        // Runs the work the late answer posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The list still shows the second search's customer, and not the first one's.
        assertTrue(texts(found).toString(), texts(found).contains("李女士") && !texts(found).contains("张先生"));
    }

    @Test
    public void customerDetailDemandRetriedAfterAFailureShowsTheTitleWhenTheCustomerHasNoDemands() throws Exception {
        // Base info with one demand tab, so the detail asks for its demands.
        answers.put("detail/baseInfo", "{\"customerId\":\"C7\",\"list\":[{\"type\":5,\"demandTabs\":"
                + "[{\"name\":\"买卖\",\"delegateType\":\"1\",\"delegateBrand\":\"1\"}]}]}");
        // The customer has no demands: a title and an empty list.
        answers.put("detail/demand", "{\"title\":\"客户需求\",\"demand\":[]}");
        // The backend fails the first demand request and answers the next one.
        final java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        // The normal dispatcher is kept and wrapped.
        final Dispatcher answering = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // compareAndSet lets only the first demand request fail, with errno 1; the next
                // one gets the normal answer.
                if (request.getPath().contains("detail/demand") && failed.compareAndSet(false, true)) {
                    return new MockResponse().setBody("{\"errno\":1,\"error\":\"系统繁忙\",\"data\":null}");
                }
                // Every other request gets the normal answer.
                return answering.dispatch(request);
            }
        });
        final Activity screen = open(com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity.class,
                routed("lianjiaatom://customer/detail", "id", "C7"));
        final View page = screen.getWindow().getDecorView();
        // Waits until the failure card is laid out with its text.
        waitFor(() -> rows(screen) > 0 && withText(page, "哎呀，网络开了小差") != null);
        // A real touch on the failure card asks for the demands again.
        com.cydetec.link.app.ProgramStart.tap(withText(page, "哎呀，网络开了小差"));
        // The retry's answer replaces the failure card with the demand title.
        waitFor(() -> rows(screen) > 0 && withText(page, "客户需求") != null);
    }

    @Test
    public void chooseReceiverListsTheRecommendedReceiversRows() throws Exception {
        // Two recommended receivers with name, level and shop.
        answers.put("getSysBrokerList", "{\"list\":[{\"id\":\"B1\",\"name\":\"刘经纪\",\"level\":\"M3\",\"orgName\":\"望京店\",\"canAccept\":true},"
                + "{\"id\":\"B2\",\"name\":\"陈经纪\",\"level\":\"M2\",\"orgName\":\"国贸店\"}]}");
        // The screen has no route: opened as the demand form opens it once a customer is saved.
        FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started for a result from a plain form activity, with an empty broker request.
        com.cydetec.link.customer.input.activity.CustomerChooseReceiverActivity.startForResult(form,
                new com.cydetec.link.customer.input.model.FetchRecommendBrokerVo());
        // The receiver screen is built from the intent the start method queued.
        final Activity screen = open(com.cydetec.link.customer.input.activity.CustomerChooseReceiverActivity.class,
                shadowOf(form).getNextStartedActivity());
        final View root = screen.getWindow().getDecorView();
        // Waits until rows are laid out and the second receiver shows its name and level joined by
        // " · ".
        waitFor(() -> rows(screen) > 0 && withText(root, "陈经纪 · M2") != null);
        List<String> shown = texts(root);
        // Both receivers' names with levels, and their shops, are shown.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("刘经纪 · M3", "望京店", "陈经纪 · M2", "国贸店")));
    }

}
