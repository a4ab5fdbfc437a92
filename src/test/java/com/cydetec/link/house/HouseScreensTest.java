/*
 * Robolectric tests that open the app's house screens, feed them canned server answers and check
 * what the screens ask the mock web server, which texts they show, which screens they start and
 * how their custom views react to touches. Each test first registers answers under a request name
 * in the inherited answers map, then builds or routes to the screen, waits for its asynchronous
 * load and reads the recorded requests through request or firstAsked. Many checks compare a
 * touched view's height with 48 dp times the display density. Private helpers search the view
 * tree, read the map's marker titles and prepare shared start states, such as the add screen's
 * first step with a project picked or the grade dialog of one house.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.add.activity.ResBlockSearchActivity;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.fragment.HouseAddSuccessDetailFragment;
import com.cydetec.link.house.add.view.SelectDetailAddressDialog;
import com.cydetec.link.house.audit.activity.HouseCertificateDetailActivity;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceKePageActivity;
import com.cydetec.link.house.focus.HouseFocusActivity;
import com.cydetec.link.house.map.MapHouseSearchActivity;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.more.activity.HouseNewMoreFilterActivity;
import com.cydetec.link.house.smartLock.HouseSmartLockActivity;
import com.cydetec.link.house.smartLock.view.SlidingUnlockView;
import com.cydetec.link.house.task.activity.HouseTaskActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** The house screens: the new more-filter, the map and its search, the price changes, the followed houses, the smart lock slider, the search box, the verify tasks, the shared pool, the certificate audits, the add-house steps and the nice-house coin vote. */
public class HouseScreensTest extends HouseTestBase {

    /**
     * The screen is opened with a delType extra of 1, while its parameters JSON carries delType 9.
     * Both the config request and the count request must carry 1, so the extra wins over the JSON.
     * The count answer's total of 12 is the number inside the awaited button text.
     */
    @Test
    public void newMoreFilterShowsTheServersFilterGroupsAndCountsTheMatchingHouses() throws Exception {
        answers.put("getHouseSearchConfigMore", ok("{\"list\":["
                + "{\"name\":\"面积\",\"key\":\"area\",\"type\":\"radio\",\"ext\":{\"defaultShowCount\":6},\"children\":[{\"name\":\"50平以下\",\"value\":\"0-50\"}]},"
                + "{\"name\":\"朝向\",\"key\":\"orientation\",\"type\":\"checkbox\",\"ext\":{\"defaultShowCount\":6},\"children\":[{\"name\":\"南北通透\",\"value\":\"SN\"}]}]}"));
        answers.put("getHouseSourceListCount", ok("{\"total\":12,\"voList\":[]}"));
        // delType goes in as the int 1 but is read back from the query string as the text "1".
        Activity activity = showing("lianjiaatom://ershou/house/new/morefilter", "确定(12套房源)",
                "deltype", 1, "parameters", "{\"district\":\"CY\",\"delType\":\"9\"}");
        assertEquals(HouseNewMoreFilterActivity.class, activity.getClass());
        assertEquals("1", request("getHouseSearchConfigMore").getRequestUrl().queryParameter("delType"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        // containsAll checks only that the group names and options are present, not their order on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("面积", "50平以下", "朝向", "南北通透")));
        // the count asks with the list's parameters, the screen's delType overriding theirs
        HttpUrl count = request("getHouseSourceListCount").getRequestUrl();
        assertEquals("CY", count.queryParameter("district"));
        assertEquals("1", count.queryParameter("delType"));
    }

    @Test
    public void mapAsksForTheDistrictBubblesOfTheShownAreaAndMarksThem() throws Exception {
        answers.put("bubbleSearch", ok("{\"hasBizcircle\":0,\"list\":["
                + "{\"id\":\"D1\",\"name\":\"朝阳\",\"count\":120,\"latitude\":39.92,\"longitude\":116.44},"
                + "{\"id\":\"D2\",\"name\":\"海淀\",\"count\":80,\"latitude\":39.96,\"longitude\":116.30}]}"));
        // The agent is saved before the map opens, so the very first bubble request can already
        // carry its id A1 as userId.
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "A1";
        ConfigSpUtils.saveAgentInfoVo(agent);
        MapShowHouseActivity activity = open("lianjiaatom://house/map", MapShowHouseActivity.class, "del_type", "1");
        MapView map = find(activity.getWindow().getDecorView(), MapView.class);
        // One list is reused across polls. markers clears it on each call, so it holds only the
        // titles present at the latest check; once two appear they are compared in overlay order,
        // D1 then D2.
        List<String> marked = new ArrayList<>();
        waitFor(() -> markers(map, marked).size() == 2);
        HttpUrl asked = firstAsked("bubbleSearch");
        // the first load asks for the districts of the shown area, with prices on the bubbles of a sale map
        assertEquals("district", asked.queryParameter("groupType"));
        assertEquals("price", asked.queryParameter("bubbleType"));
        assertEquals("1", asked.queryParameter("delType"));
        assertEquals("A1", asked.queryParameter("userId"));
        // Only the presence of a bound is checked, because its value depends on the map's shown
        // area.
        assertTrue(asked.toString(), asked.queryParameter("minLatitude") != null);
        assertEquals(List.of("D1", "D2"), marked);
    }

    @Test
    public void mapSearchSuggestsCommunitiesForTheTypedWords() throws Exception {
        answers.put("suggest", ok("{\"voList\":[{\"text\":\"望京西园\",\"communityId\":\"C1\",\"level\":\"community\"}]}"));
        MapShowHouseActivity map = open("lianjiaatom://house/map", MapShowHouseActivity.class, "del_type", "2");
        // Robolectric records the started intent but does not launch it. The search screen is
        // therefore built by hand from that same intent, so whatever the map put in it reaches the
        // search screen. The delType of 2 asserted below is the map's del_type.
        map.findViewById(R.id.sub_right).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(MapHouseSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(MapHouseSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        View root = search.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("望京西园"));
        // The check after waitFor is repeated so that a failure message lists every text that was
        // shown.
        assertTrue(texts(root).toString(), texts(root).contains("望京西园"));
        HttpUrl asked = firstAsked("suggest");
        assertEquals("望京", asked.queryParameter("query"));
        assertEquals("2", asked.queryParameter("delType"));
    }

    @Test
    public void priceChangesShowTheNewAndOldPricesAndTheRiseOrFall() throws Exception {
        // The first card is a sale: 3,500,000 − 3,300,000 = 200,000 yuan, and at 10,000 yuan per 万
        // that gives the expected 降20万. The second card is a rent: 4,800 − 4,500 = 300, which
        // gives the expected 涨300元/月.
        answers.put("changeLog", ok("{\"more\":false,\"voList\":["
                + "{\"cardType\":\"House_AdjustPrice_Card\",\"cardContent\":{\"name\":\"王经理\",\"createTime\":\"2024-03-01\","
                + "\"oldPrice\":3500000,\"newPrice\":3300000,\"delType\":1}},"
                + "{\"cardType\":\"House_AdjustPrice_Card\",\"cardContent\":{\"name\":\"李经理\",\"createTime\":\"2024-03-02\","
                + "\"oldPrice\":4500,\"newPrice\":4800,\"delType\":2}}]}"));
        Activity activity = showing("lianjiaatom://ershou/house/detail/modifyPriceRecord", "李经理", "houseId", "H1", "delType", "1");
        assertEquals(HouseAdjustPriceKePageActivity.class, activity.getClass());
        HttpUrl asked = firstAsked("changeLog");
        // The screen's houseId extra is sent under another name, housedelCode.
        assertEquals("H1", asked.queryParameter("housedelCode"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        // a sale comes in yuan and shows in 万; a rent shows per month
        assertTrue(shown.toString(), shown.containsAll(List.of("调价记录", "王经理", "降20万", "涨300元/月")));
    }

    @Test
    public void smartLockSlideSearchesForTheLockAndTellsItIsNotFound() throws Exception {
        answers.put("getSmartLockInfo", ok("{\"lockId\":7,\"lockType\":1,\"macAddress\":\"AA:BB:CC:DD:EE:FF\",\"xlk_authKey\":\"K1\"}"));
        // Location permissions are granted and Bluetooth is switched on before the screen is
        // built, so neither is missing when the slide starts its lock search.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, HouseSmartLockActivity.class).putExtra("house_id", "H1");
        Activity activity = Robolectric.buildActivity(HouseSmartLockActivity.class, intent).setup().get();
        SlidingUnlockView slider = activity.findViewById(R.id.slideView);
        waitFor(slider::isEnable);
        // The watcher is added only after setup, so it records just the texts the slide sets, in
        // the order they were set.
        List<String> said = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_lock_desc)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { said.add(s.toString()); }
        });
        View icon = slider.getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The touch goes down at x 0, then moves and lifts at x 5000, far past any slider
            // width, so the slide runs to its end. The move and the up share that x because only
            // the down uses 0.
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : 5000, 0, 0));
        }
        // no lock is in range here: the open's 15 s search ends in "device not found", then the open fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(List.of(app.getString(R.string.house_smart_lock_opening), app.getString(R.string.device_not_find),
                app.getString(R.string.house_smart_lock_open_failed)), said);
    }

    @Test
    public void focusPageListsTheFollowedHousesWithTheirLinkedCustomers() throws Exception {
        // The answer has one house with two customers. The screen is expected to join their names
        // with 、 into one text. The check uses contains because that text may hold more words.
        answers.put("simple", ok("{\"list\":[]}"));
        answers.put("queryHouseInfo", ok("{\"more\":false,\"voList\":[{\"houseID\":\"H1\",\"delType\":1,\"name\":\"望京花园\","
                + "\"customers\":[{\"customerName\":\"张三\"},{\"customerName\":\"李四\"}]}]}"));
        Activity activity = showing("lianjiaatom://house/focushouse", "望京花园");
        assertEquals(HouseFocusActivity.class, activity.getClass());
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.contains("张三、李四")));
    }

    @Test
    public void enterOnAKeyboardInTheSearchBoxOpensTheResultsOnce() {
        Activity search = Robolectric.buildActivity(com.cydetec.link.house.search.activity.HouseSearchNewActivity.class).setup().get();
        // The edit text is found through the first ZeusSearchLayout in the view tree, not by an
        // id.
        EditText key = find(search.getWindow().getDecorView(), com.zeus.ui.widget.ZeusSearchLayout.class).getEditText();
        key.setText("望京");
        // one press of a hardware Enter: its down and its up
        key.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        key.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(com.cydetec.link.house.search.activity.HouseSearchResultActivity.class.getName(), results.getComponent().getClassName());
        // A second started activity would mean the down and the up each opened the results. Null
        // here proves one press starts one results screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The first request whose path ends with the name (these paths have no .json). */
    private HttpUrl firstAsked(String name) throws InterruptedException {
        // Takes recorded requests in arrival order and waits up to 5 s for each one. takeRequest
        // returns null once nothing arrives in time, which ends the loop and fails the test.
        // Requests that do not match are taken off the server's queue and not returned, so this
        // consumes every request that came before the match. The name is matched as the last path
        // segment with its slash, so a path ending in xbubbleSearch does not count as
        // bubbleSearch.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().endsWith("/" + name)) {
                return r.getRequestUrl();
            }
        }
        throw new AssertionError("not asked: " + name);
    }

    /**
     * Depth-first, pre-order search. The view itself is tested first, then each child subtree from
     * left to right, so the first match in layout order wins. Returns null when nothing matches,
     * including for a view that is not a group and not of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clears and refills the caller's list with the title of each Marker overlay, in overlay
     * order, and skips other kinds of overlay. It returns the same list so it can sit inside a
     * waitFor condition.
     */
    private static List<String> markers(MapView map, List<String> out) {
        out.clear();
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                out.add(((Marker) overlay).getTitle());
            }
        }
        return out;
    }

    @Test
    public void ownershipVerifyListsTheTaskItemsWithTheirStateAndAction() throws Exception {
        // There are two frames. The first has urlType 2, a coloured tag and a button text; the
        // second has urlType 1 and only its tip. The title shown comes from the verifyTitle extra,
        // and the housedelCode extra is sent as houseCode.
        answers.put("getSpareTaskDetail", ok("{\"desc\":\"请补充材料\",\"frames\":[{\"handleTips\":\"产权证\",\"urlType\":2,"
                + "\"url\":\"lianjiaatom://house/ownership\",\"urlDesc\":\"去上传\",\"tag\":{\"desc\":\"已上传\","
                + "\"backgroundColor\":\"#E8F5E9\",\"fontColor\":\"#2E7D32\"}},{\"handleTips\":\"委托书\",\"urlType\":1,\"url\":\"https://m.example/a\"}]}"));
        Activity activity = showing("lianjiaatom://house/ownership/verify", "委托书", "housedelCode", "H1", "type", "1", "verifyTitle", "产权核验");
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("产权核验", "请补充材料", "产权证", "已上传", "去上传")));
        assertEquals("H1", request("getSpareTaskDetail").getRequestUrl().queryParameter("houseCode"));
    }

    @Test
    public void taskScreenListsTheVerifyTasksAndATouchedRowOpensItsVerification() throws Exception {
        answers.put("getTaskNav", ok("{\"navs\":[{\"navType\":\"trueHouse\",\"navName\":\"验真\"}],\"defaultNav\":{\"navType\":\"trueHouse\"}}"));
        answers.put("trueHouseList", ok("{\"total\":2,\"more\":false,\"list\":[{\"taskId\":\"T1\",\"housedelCode\":\"HS1001\","
                + "\"housedelTitle\":\"朝阳公园南区 3室2厅\",\"status\":1,\"delType\":1},{\"taskId\":\"T2\",\"housedelCode\":\"HS1002\","
                + "\"housedelTitle\":\"望京西园 2室1厅\",\"status\":1,\"delType\":1}]}"));
        // no route names the task page, so it is started by its class
        Activity task = Robolectric.buildActivity(HouseTaskActivity.class, new Intent(app, HouseTaskActivity.class)).setup().get();
        View root = task.getWindow().getDecorView();
        // the pending page counts its rows into its tab once they are in; then let them be laid out
        waitFor(() -> texts(root).contains("待处理(2)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the pager's shown page (待处理) is the one at its left edge
        ViewGroup pager = task.findViewById(R.id.house_verify_truth_viewpager);
        ListView rows = null;
        // A ViewPager keeps neighbouring pages as children too, so every child is checked. With a
        // scroll of 0, for example, the page whose left edge is 0 is chosen. A later match would
        // overwrite rows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                rows = pager.getChildAt(i).findViewById(R.id.list);
            }
        }
        // Two rows match the answer's total of 2, and the second must have a non-zero height so
        // the tap lands on it. Touching it must open the detail with that row's housedelCode,
        // HS1002.
        assertTrue(rows.getHeight() + " px", rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0);
        ProgramStart.tap(rows.getChildAt(1));
        Intent opened = shadowOf(task).getNextStartedActivity();
        assertEquals(HouseVerifyTruthDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HS1002", opened.getStringExtra("housedelCode"));
    }

    @Test
    public void taskScreenTabsAreAFingerHighAndATouchOnTheSecondShowsItsList() throws Exception {
        // The default nav is the first tab, which carries a schema. The second tab is the verify
        // list, whose row title is awaited only after that tab is touched.
        answers.put("getTaskNav", ok("{\"navs\":[{\"navType\":\"visitHouse\",\"navName\":\"采访\",\"schema\":\"https://m.example/visit\"},"
                + "{\"navType\":\"trueHouse\",\"navName\":\"验真\"}],\"defaultNav\":{\"navType\":\"visitHouse\"}}"));
        answers.put("trueHouseList", ok("{\"total\":1,\"more\":false,\"list\":[{\"taskId\":\"T2\",\"housedelCode\":\"HS1002\","
                + "\"housedelTitle\":\"望京西园 2室1厅\",\"status\":1,\"delType\":1}]}"));
        Activity task = Robolectric.buildActivity(HouseTaskActivity.class, new Intent(app, HouseTaskActivity.class)).setup().get();
        View root = task.getWindow().getDecorView();
        View bar = task.findViewById(R.id.house_task_layout_titlebar);
        // the tabs are made when the navs answer
        waitFor(() -> bar.findViewById(R.id.tab_group) != null && ((ViewGroup) bar.findViewById(R.id.tab_group)).getChildCount() == 2);
        ViewGroup tabs = bar.findViewById(R.id.tab_group);
        // Idling lets the newly made tabs be measured, so the height read next is real.
        shadowOf(Looper.getMainLooper()).idle();
        View second = tabs.getChildAt(1);
        // At a density of 2, for example, a tab needs at least 96 px.
        assertTrue(second.getHeight() + " px", second.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ProgramStart.tap(second);
        waitFor(() -> texts(root).contains("望京西园 2室1厅"));
        assertTrue(texts(root).toString(), texts(root).contains("望京西园 2室1厅"));
    }

    @Test
    public void maintainerSelectsSharedPoolByTouchShowsItsPoolsAndSubmitSendsThePickedPoolWithTheReason() throws Exception {
        answers.put("getMaintainerSelectPool", ok("{\"voList\":[{\"poolCode\":\"P1\",\"poolName\":\"望京公盘\"},{\"poolCode\":\"P2\",\"poolName\":\"朝阳公盘\"}]}"));
        answers.put("maintainerSelectToPools", ok("{\"msgType\":1,\"toastMsg\":\"已放入共享池\"}"));
        // The added houses arrive as a JSON array under add_house_result. Its one housedelCode,
        // HS1001, is what the submit must send.
        FragmentActivity select = (FragmentActivity) screen("lianjiaatom://ershou/house/maintenanceAgent", "add_house_result", "[{\"housedelCode\":\"HS1001\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        View choice = select.findViewById(R.id.rb_recommend_pool);
        assertTrue(choice.getHeight() + " px", choice.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ProgramStart.tap(choice);
        // The pool page is a fragment tagged with the radio button's id as a string, so after the
        // touch it is looked up by "" + R.id.rb_recommend_pool.
        View page = select.getSupportFragmentManager().findFragmentByTag("" + R.id.rb_recommend_pool).getView();
        waitFor(() -> texts(page).contains("朝阳公盘"));
        ViewGroup pools = page.findViewById(R.id.rb_select_pool);
        // Child 1 of the pool group is the second pool, P2, so P2 is expected as selectedPool.
        ProgramStart.tap(pools.getChildAt(1));
        EditText reason = page.findViewById(R.id.et_reason);
        assertEquals(app.getString(R.string.house_recommend_reason_hint), String.valueOf(reason.getHint()));
        reason.setText("业主要求换人");
        ProgramStart.tap(page.findViewById(R.id.tv_recommend_submit));
        HttpUrl sent = request("maintainerSelectToPools").getRequestUrl();
        assertEquals(Arrays.asList("HS1001", "P2", "业主要求换人"),
                Arrays.asList(sent.queryParameter("housedelCode"), sent.queryParameter("selectedPool"), sent.queryParameter("reason")));
        // Finishing follows the asynchronous submit answer, hence the wait before the check.
        waitFor(select::isFinishing);
        assertTrue(select.isFinishing());
    }

    @Test
    public void certificateAuditListOpensTheAuditOfTheHouseWhosePictureIsTouched() throws Exception {
        // card is the shared tail of each houseCard object, including its closing brace. The two
        // rows therefore have the same rooms, area and price, and differ only in id and name.
        String card = "\"bedroomAmount\":2,\"parlorAmount\":1,\"area\":76,\"totalPrice\":455,\"delType\":1}";
        answers.put("getCertificateAuditHouseList", ok("{\"more\":false,\"list\":["
                + "{\"id\":\"C1\",\"userName\":\"王经理\",\"papersTypeText\":\"房产证\",\"houseCard\":{\"id\":\"HS1001\",\"name\":\"朝阳公园南区\"," + card + "},"
                + "{\"id\":\"C2\",\"userName\":\"李经理\",\"papersTypeText\":\"身份证\",\"houseCard\":{\"id\":\"HS1002\",\"name\":\"望京西园\"," + card + "}]}"));
        Activity list = showing("lianjiaatom://ershou/house/auditing/certificates", "朝阳公园南区");
        // The short idle lets the list lay out its rows before one is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView rows = list.findViewById(R.id.list);
        // Only the first row's picture is touched, so its audit, C1, must travel to the detail
        // screen as the Serializable extra named data.
        ProgramStart.tap(rows.getChildAt(0).findViewById(R.id.house_item_display_iv));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseCertificateDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("C1", ((HouseCertificateAuditVo) opened.getSerializableExtra("data")).id);
    }

    /**
     * Any project search gets these two projects. The helper touches row 0, 望京花园.
     */
    private static final String PROJECTS = "{\"voList\":[{\"name\":\"望京花园\",\"showName\":\"望京花园\",\"resblockId\":5001,\"state\":1},"
            + "{\"name\":\"望京西园\",\"showName\":\"望京西园\",\"resblockId\":5002,\"state\":1}]}";

    /** The add screen's step 1 with 望京花园 picked by touch in the project search. */
    private AddHouseSourceActivity addStepOneWithAProject() throws Exception {
        // Both answers are set before the screen is built. Picking a project leads to
        // getBuildingList, whose request and dialog are waited on below. In the building answer,
        // 3号楼 comes first and 5号楼 second.
        answers.put("suggestResblock", ok(PROJECTS));
        answers.put("getBuildingList", ok("{\"voList\":[{\"buildingId\":601,\"name\":\"3号楼\",\"state\":1},{\"buildingId\":602,\"name\":\"5号楼\",\"state\":0}]}"));
        AddHouseSourceActivity add = Robolectric.buildActivity(AddHouseSourceActivity.class, new Intent(app, AddHouseSourceActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not launch the search screen, so the started intent is taken and built
        // into an activity by hand.
        ProgramStart.tap(add.findViewById(R.id.btn_development_project));
        Intent asked = shadowOf(add).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(ResBlockSearchActivity.class, asked).setup().get();
        EditText key = search.findViewById(R.id.et_search_key);
        assertEquals("Project name", String.valueOf(key.getHint()));
        key.setText("望京");
        ListView rows = search.findViewById(R.id.lv_search_result);
        waitFor(() -> texts(rows).contains("望京西园"));
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(0);
        assertTrue(row.getHeight() + " px", row.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ProgramStart.tap(row);
        assertTrue(search.isFinishing());
        // Results are not carried between activities that were built separately. The search's code
        // and intent are handed back with the same request intent it was started with, so the add
        // screen receives the picked project.
        shadowOf(add).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // the buildings' answer closes the progress dialog that their request opened
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> wasAsked("getBuildingList") && !loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    @Test
    public void addHouseStepOneSaysWhatEachFieldTakesAndAProjectIsPickedByTouchFromFingerHighRows() throws Exception {
        AddHouseSourceActivity add = addStepOneWithAProject();
        // The field shows the project of the touched row 0.
        assertEquals("望京花园", ((TextView) add.findViewById(R.id.tv_development_project)).getText().toString());
        List<String> hints = new ArrayList<>();
        for (int id : new int[]{R.id.et_owner_name, R.id.et_wechat, R.id.et_other_telephone, R.id.et_other_name, R.id.et_other_person_telephone}) {
            hints.add(String.valueOf(((TextView) add.findViewById(id)).getHint()));
        }
        // Each hint states what its field takes, in the order of the ids above.
        assertEquals(List.of("Owner name", "Owner WeChat", "Owner other telephone", "Other contact name", "Other contact telephone"), hints);
    }

    @Test
    public void addHouseBuildingListIsAPanelOfFingerHighRowsAndATouchPicksTheBuilding() throws Exception {
        // In the building answer 5号楼 is row 1, so touching that row must write 5号楼 into the field
        // and close the panel.
        AddHouseSourceActivity add = addStepOneWithAProject();
        ProgramStart.tap(add.findViewById(R.id.btn_building_number));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lv_item_list);
        shadowOf(Looper.getMainLooper()).idle();
        View second = rows.getChildAt(1);
        float dp = app.getResources().getDisplayMetrics().density;
        assertTrue(second.getHeight() + " px", second.getHeight() >= 48 * dp);
        // the panel is as high as its title and rows: no empty white above them
        assertEquals(dialog.findViewById(R.id.ll_content).getHeight(), dialog.findViewById(R.id.base_dialog).getHeight());
        ProgramStart.tap(second);
        assertEquals("5号楼", ((TextView) add.findViewById(R.id.tv_building_number)).getText().toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addHouseAddressPickerShowsItsColumnTitlesOnOneLineAndItsFingerHighConfirmPicksTheAddress() throws Exception {
        // The one unit, floor and house give 1单元, 5 and 501. The confirm is expected to join them
        // with dashes into 1单元-5-501.
        answers.put("getHouseList", ok("{\"voList\":[{\"unitId\":1,\"unitName\":\"1单元\",\"state\":0,\"floorList\":[{\"floorId\":11,\"floorSignalFloor\":\"5\",\"state\":1,"
                + "\"houseList\":[{\"houseId\":90501,\"name\":\"501\",\"state\":1}]}]}]}"));
        AddHouseSourceActivity add = addStepOneWithAProject();
        ProgramStart.tap(add.findViewById(R.id.btn_building_number));
        ListView buildings = ShadowDialog.getLatestDialog().findViewById(R.id.lv_item_list);
        waitFor(() -> buildings.getChildCount() > 0);
        // Row 0, the first building, is picked so the address picker has a building to ask about.
        ProgramStart.tap(buildings.getChildAt(0));
        ProgramStart.tap(add.findViewById(R.id.tv_building_address));
        // The wait is on the picker's type, because other dialogs may be the latest one until it
        // opens.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDetailAddressDialog);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // After layout, a line count of 1 means each column title fits without wrapping.
        for (int id : new int[]{R.id.tv_first_pick_title, R.id.tv_second_pick_title, R.id.tv_three_pick_title}) {
            assertEquals(1, ((TextView) picker.findViewById(id)).getLineCount());
        }
        TextView submit = picker.findViewById(R.id.submit);
        assertEquals(1, submit.getLineCount());
        assertTrue(submit.getHeight() + " px", submit.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ProgramStart.tap(submit);
        assertEquals("1单元-5-501", ((TextView) add.findViewById(R.id.tv_building_address)).getText().toString());
    }

    @Test
    public void addHouseRefusedDialogsButtonsAreFingerHighAndItsExitLeavesTheAddScreen() throws Exception {
        // The refusal dialog has two buttons. The test treats the left one as staying and the
        // right one as exiting the add screen.
        answers.put("checkToAdd", ok("{\"result\":0,\"dialog\":{\"reasonTitle\":\"暂无录入权限\",\"reason\":\"请联系店长开通\","
                + "\"buttons\":[{\"type\":1,\"desc\":\"知道了\"},{\"type\":3,\"desc\":\"退出录入\"}]}}"));
        AddHouseSourceActivity add = Robolectric.buildActivity(AddHouseSourceActivity.class, new Intent(app, AddHouseSourceActivity.class)).setup().get();
        // Nothing is touched here: the refusal appears once the checkToAdd answer arrives on its
        // own.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView stay = refused.findViewById(R.id.tv_left_button), exit = refused.findViewById(R.id.tv_right_button);
        float dp = app.getResources().getDisplayMetrics().density;
        assertTrue(stay.getHeight() + " px", stay.getHeight() >= 48 * dp && exit.getHeight() >= 48 * dp);
        // The exit button's left edge must not start before the stay button's right edge, so the
        // two sit side by side without overlapping.
        assertTrue(stay.getRight() <= exit.getLeft());
        ProgramStart.tap(exit);
        assertTrue(add.isFinishing());
    }

    @Test
    public void addHouseSuccessPageShowsTheFailedReasonOnlyWhenThereIsOneAndItsFramesOneBelowTheOther() throws Exception {
        // page is left without its closing brace so each use can close it either with a dialog
        // field or without one.
        String page = "{\"title\":\"录入成功\",\"frames\":[{\"type\":1,\"handleTips\":\"上传房源图片\",\"button\":{\"type\":2,\"desc\":\"去上传\",\"url\":\"\"}},"
                + "{\"type\":1,\"handleTips\":\"登记钥匙\",\"button\":{\"type\":2,\"desc\":\"去登记\",\"url\":\"\"}}],"
                + "\"buttonTip\":\"更多操作\",\"buttons\":[{\"type\":3,\"desc\":\"完成\"}]";
        answers.put("getAddDetail", ok(page + "}"));
        View shown = successPage();
        List<String> texts = texts(shown);
        assertTrue(texts.toString(), !texts.contains(app.getString(R.string.house_add_house_role_failed_reason)));
        // Exactly one text may carry the more-actions tip, whether it is the server's buttonTip or
        // the app's own string, so the tip is not shown twice.
        assertEquals(1, texts.stream().filter(t -> t.contains("更多操作") || t.equals(app.getString(R.string.house_add_house_success_more_tip))).count());
        ViewGroup frames = shown.findViewById(R.id.add_house_success_frames_container);
        // The second frame's top at or below the first frame's bottom means the frames stack
        // vertically without overlapping.
        assertTrue(frames.getChildAt(1).getTop() >= frames.getChildAt(0).getBottom());
        // with a reason, the page offers it
        answers.put("getAddDetail", ok(page + ",\"dialog\":{\"reasonTitle\":\"角色未通过\",\"buttons\":[{\"type\":1,\"desc\":\"知道了\"}]}}"));
        // successPage builds a new host and fragment, so this page reads the replaced answer that
        // includes the dialog.
        View reason = successPage().findViewById(R.id.add_house_role_failed_reason_btn);
        assertEquals(View.VISIBLE, reason.getVisibility());
        ProgramStart.tap(reason);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("角色未通过"));
    }

    /**
     * Each call gives a fresh fragment one added house, HR2001 with delType 2, so it shows
     * whatever getAddDetail answer is current. commitNow attaches the fragment at once, and the
     * method returns only after the page's title text appears.
     */
    private View successPage() throws Exception {
        AddHouseResultVo.AddRstDetailVo added = new AddHouseResultVo.AddRstDetailVo();
        added.housedelCode = "HR2001";
        added.delType = 2;
        HouseAddSuccessDetailFragment fragment = new HouseAddSuccessDetailFragment();
        fragment.setAddRstDetailVo(List.of(added));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = host.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("录入成功"));
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    @Test
    public void addHouseRefusedDialogWithAnEmptyButtonEntryShowsItsOtherButton() throws Exception {
        // The buttons array holds a null entry after a valid one. The dialog must still show, with
        // its title and the remaining button.
        answers.put("checkToAdd", ok("{\"result\":0,\"dialog\":{\"reasonTitle\":\"暂无录入权限\",\"reason\":\"请联系店长开通\","
                + "\"buttons\":[{\"type\":1,\"desc\":\"知道了\"},null]}}"));
        Robolectric.buildActivity(AddHouseSourceActivity.class, new Intent(app, AddHouseSourceActivity.class)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        List<String> shown = texts(refused.getWindow().getDecorView());
        assertTrue(shown.toString(), refused.isShowing() && shown.contains("暂无录入权限") && shown.contains("知道了"));
    }

    @Test
    public void voteWithACoinCountTooLongForANumberSaysItIsIllegalAndStaysOpen() throws Exception {
        // The coin info shows a remaining count of 5, the text awaited when the screen opens.
        answers.put("getNiceCoinInfo", ok("{\"remainingCoin\":5,\"hadVoteCoin\":1}"));
        Activity vote = showing("lianjiaatom://house/niceHouse/vote/coin", "5", "houseCode", "H1");
        ((EditText) vote.findViewById(R.id.et_input_coin_count)).setText("99999999999");
        vote.findViewById(R.id.ll_submit_btn).performClick();
        assertEquals(app.getString(R.string.house_vote_coin_illegal), ShadowToast.getTextOfLatestToast());
        assertFalse(vote.isFinishing());
    }

    @Test
    public void smartLockSliderLeftOpenByAFailedLockDoesNotLockAgainOnATap() throws Exception {
        answers.put("getSmartLockInfo", ok("{\"lockId\":7,\"lockType\":1,\"macAddress\":\"AA:BB:CC:DD:EE:FF\",\"xlk_authKey\":\"K1\"}"));
        org.robolectric.android.controller.ActivityController<HouseSmartLockActivity> screen = Robolectric.buildActivity(
                HouseSmartLockActivity.class, new Intent(app, HouseSmartLockActivity.class).putExtra("house_id", "H1")).setup();
        HouseSmartLockActivity activity = screen.get();
        SlidingUnlockView slider = activity.findViewById(R.id.slideView);
        waitFor(slider::isEnable);
        List<String> done = new ArrayList<>();
        // The listener records every open or lock call, and the test expects none.
        slider.addSlideListener(new SlidingUnlockView.OnSlideListener() {
            public void doOpen() { done.add("open"); }
            public void doLock() { done.add("lock"); }
        });
        // the open lock was slid back to lock it, and the lock failed (operation 2): the slider moves back to the end
        slider.setLockState(SlidingUnlockView.LOCK_STATE_LOCKING);
        activity.setSlidingResult(2, false, null);
        View icon = slider.getChildAt(1);
        // A down and an up at the same x of 100, with no move between them, make a tap. The tap
        // must neither open nor lock, and the state must stay OPENED as the failed lock left it.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 0, 0));
        // closing the screen releases the shared lock client for the next test
        screen.pause().stop().destroy();
        assertEquals(List.of(), done);
        assertEquals(SlidingUnlockView.LOCK_STATE_OPENED, slider.getLockState());
    }

    @Test
    public void houseTypeTitleNotChosenIsNotShownInTheChosenColour() {
        // The attribute set gives #FF0000 as the selected title colour, which equals Color.RED.
        // After uppdateStatus(false), the title's colour must differ from it.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.house_house_type_title_selected_color, "#FF0000").build();
        com.cydetec.link.house.common.view.HouseSourceTypeWidget widget = new com.cydetec.link.house.common.view.HouseSourceTypeWidget(app, attrs);
        widget.uppdateStatus(false);
        assertNotEquals(android.graphics.Color.RED, ((TextView) widget.findViewById(R.id.house_title_widget_title_tv)).getCurrentTextColor());
    }

    /** The grade dialog of house H1, offering grades A to D, shown over a plain screen. */
    private static com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment showGradeDialog(String houseGrade, String reason) {
        // Each grade is a map whose name and value are the same letter, A to D in that order. The
        // tests use row 0 as A and row 3 as D.
        List<java.util.Map<String, String>> grades = new ArrayList<>();
        for (String grade : new String[]{"A", "B", "C", "D"}) {
            grades.add(java.util.Map.of("name", grade, "value", grade));
        }
        com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment dialog =
                com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment.newInstance("H1", grades, houseGrade, reason);
        // The dialog is shown over a new plain activity through its framework fragment manager.
        // The idle lets it create its view before the caller reads it.
        dialog.show(Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager(), "grade");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void gradeChangedToAnotherThatNeedsAReasonIsSentWithTheReasonItHad() throws Exception {
        // The house starts at grade C with a reason. Touching row 3, D, and confirming must send
        // level D, with the reason it already had as commission.
        com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment dialog = showGradeDialog("C", "业主不配合");
        ViewGroup rows = dialog.getView().findViewById(R.id.ll_house_grade_layout);
        ProgramStart.tap(rows.getChildAt(3).findViewById(R.id.house_grade_iv));
        ProgramStart.tap(dialog.getView().findViewById(R.id.house_modify_grade_dialog_confirm_btn));
        HttpUrl sent = request("modifyHouseGrade").getRequestUrl();
        assertEquals(Arrays.asList("D", "业主不配合"), Arrays.asList(sent.queryParameter("level"), sent.queryParameter("commission")));
    }

    @Test
    public void houseWithoutAListedGradeCanBeGivenTheFirstGrade() throws Exception {
        // An empty grade and a null reason: choosing row 0, A, must still be possible and must be
        // sent as level A.
        com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment dialog = showGradeDialog("", null);
        ViewGroup rows = dialog.getView().findViewById(R.id.ll_house_grade_layout);
        ProgramStart.tap(rows.getChildAt(0).findViewById(R.id.house_grade_iv));
        ProgramStart.tap(dialog.getView().findViewById(R.id.house_modify_grade_dialog_confirm_btn));
        assertEquals("A", request("modifyHouseGrade").getRequestUrl().queryParameter("level"));
    }

    @Test
    public void niceHouseRowBoundToAnOrdinaryItemAfterAStrongOneLosesTheStrongStyle() {
        // One holder is bound first to a strong item and then to an ordinary one, as a recycled
        // row would be. After the second bind the title must have no background, no top padding
        // and its inflated colour, and the default icon must have no background.
        View row = android.view.LayoutInflater.from(app).inflate(R.layout.house_detail_nice_nest_item, null);
        com.cydetec.recyclerview.adapter.OrdinaryAdapter.ViewHolderWrapper holder = new com.cydetec.recyclerview.adapter.OrdinaryAdapter.ViewHolderWrapper(row);
        TextView title = row.findViewById(R.id.tv_nest_title);
        // The colour is read before any bind, so it is the layout's own colour.
        int plain = title.getCurrentTextColor();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (String item : new String[]{"{\"text\":\"急售\",\"isStrong\":1}", "{\"text\":\"满五唯一\",\"isStrong\":0}"}) {
            new com.cydetec.link.house.detail.model.NiceHouseNestItemModel(gson.fromJson(item,
                    com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo.ItemList.class)).bindData(holder);
        }
        assertTrue(title.getBackground() == null && title.getPaddingTop() == 0 && title.getCurrentTextColor() == plain
                && row.findViewById(R.id.iv_nest_default_icon).getBackground() == null);
    }

    @Test
    public void decorationPlansWithoutAnyCaseAreShownAsPages() {
        com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo decoration = new com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo();
        // One plan with no fields set is enough; the pager must hold exactly one page for it.
        decoration.setFrameChangeInfoApps(new ArrayList<>(List.of(new com.cydetec.link.house.detail.bean.newdetail.ExclusiveDecorationItemVo.FrameChangeInfoApps())));
        com.cydetec.link.house.detail.view.detail.DetailDecorationMaterialsView plans =
                new com.cydetec.link.house.detail.view.detail.DetailDecorationMaterialsView("H1", com.cydetec.link.house.detail.view.detail.DetailDecorationMaterialsView.DECORATION_PLAN);
        plans.bindData(decoration);
        androidx.viewpager.widget.ViewPager pages = plans.getView().findViewById(R.id.vp_decoration_solution);
        assertEquals(1, pages.getAdapter().getCount());
    }
}
