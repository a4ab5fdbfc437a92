package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceKePageActivity;
import com.cydetec.link.house.focus.HouseFocusActivity;
import com.cydetec.link.house.map.MapHouseSearchActivity;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.more.activity.HouseNewMoreFilterActivity;
import com.cydetec.link.house.smartLock.HouseSmartLockActivity;
import com.cydetec.link.house.smartLock.view.SlidingUnlockView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** The house screens of issue 9: the new more-filter, the map, the price changes and the followed houses. */
public class HouseScreensTest extends HouseTestBase {

    @Test
    public void newMoreFilterShowsTheServersFilterGroupsAndCountsTheMatchingHouses() throws Exception {
        answers.put("getHouseSearchConfigMore", ok("{\"list\":["
                + "{\"name\":\"面积\",\"key\":\"area\",\"type\":\"radio\",\"ext\":{\"defaultShowCount\":6},\"children\":[{\"name\":\"50平以下\",\"value\":\"0-50\"}]},"
                + "{\"name\":\"朝向\",\"key\":\"orientation\",\"type\":\"checkbox\",\"ext\":{\"defaultShowCount\":6},\"children\":[{\"name\":\"南北通透\",\"value\":\"SN\"}]}]}"));
        answers.put("getHouseSourceListCount", ok("{\"total\":12,\"voList\":[]}"));
        Activity activity = showing("lianjiaatom://ershou/house/new/morefilter", "确定(12套房源)",
                "deltype", 1, "parameters", "{\"district\":\"CY\",\"delType\":\"9\"}");
        assertEquals(HouseNewMoreFilterActivity.class, activity.getClass());
        assertEquals("1", request("getHouseSearchConfigMore").getRequestUrl().queryParameter("delType"));
        List<String> shown = texts(activity.getWindow().getDecorView());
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
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "A1";
        ConfigSpUtils.saveAgentInfoVo(agent);
        MapShowHouseActivity activity = open("lianjiaatom://house/map", MapShowHouseActivity.class, "del_type", "1");
        MapView map = find(activity.getWindow().getDecorView(), MapView.class);
        List<String> marked = new ArrayList<>();
        waitFor(() -> markers(map, marked).size() == 2);
        HttpUrl asked = firstAsked("bubbleSearch");
        // the first load asks for the districts of the shown area, with prices on the bubbles of a sale map
        assertEquals("district", asked.queryParameter("groupType"));
        assertEquals("price", asked.queryParameter("bubbleType"));
        assertEquals("1", asked.queryParameter("delType"));
        assertEquals("A1", asked.queryParameter("userId"));
        assertTrue(asked.toString(), asked.queryParameter("minLatitude") != null);
        assertEquals(List.of("D1", "D2"), marked);
    }

    @Test
    public void mapSearchSuggestsCommunitiesForTheTypedWords() throws Exception {
        answers.put("suggest", ok("{\"voList\":[{\"text\":\"望京西园\",\"communityId\":\"C1\",\"level\":\"community\"}]}"));
        MapShowHouseActivity map = open("lianjiaatom://house/map", MapShowHouseActivity.class, "del_type", "2");
        map.findViewById(R.id.sub_right).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(MapHouseSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(MapHouseSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        View root = search.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("望京西园"));
        assertTrue(texts(root).toString(), texts(root).contains("望京西园"));
        HttpUrl asked = firstAsked("suggest");
        assertEquals("望京", asked.queryParameter("query"));
        assertEquals("2", asked.queryParameter("delType"));
    }

    @Test
    public void priceChangesShowTheNewAndOldPricesAndTheRiseOrFall() throws Exception {
        answers.put("changeLog", ok("{\"more\":false,\"voList\":["
                + "{\"cardType\":\"House_AdjustPrice_Card\",\"cardContent\":{\"name\":\"王经理\",\"createTime\":\"2024-03-01\","
                + "\"oldPrice\":3500000,\"newPrice\":3300000,\"delType\":1}},"
                + "{\"cardType\":\"House_AdjustPrice_Card\",\"cardContent\":{\"name\":\"李经理\",\"createTime\":\"2024-03-02\","
                + "\"oldPrice\":4500,\"newPrice\":4800,\"delType\":2}}]}"));
        Activity activity = showing("lianjiaatom://ershou/house/detail/modifyPriceRecord", "李经理", "houseId", "H1", "delType", "1");
        assertEquals(HouseAdjustPriceKePageActivity.class, activity.getClass());
        HttpUrl asked = firstAsked("changeLog");
        assertEquals("H1", asked.queryParameter("housedelCode"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        // a sale comes in yuan and shows in 万; a rent shows per month
        assertTrue(shown.toString(), shown.containsAll(List.of("调价记录", "王经理", "降20万", "涨300元/月")));
    }

    @Test
    public void smartLockSlideSearchesForTheLockAndTellsItIsNotFound() throws Exception {
        answers.put("getSmartLockInfo", ok("{\"lockId\":7,\"lockType\":1,\"macAddress\":\"AA:BB:CC:DD:EE:FF\",\"xlk_authKey\":\"K1\"}"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, HouseSmartLockActivity.class).putExtra("house_id", "H1");
        Activity activity = Robolectric.buildActivity(HouseSmartLockActivity.class, intent).setup().get();
        SlidingUnlockView slider = activity.findViewById(R.id.slideView);
        waitFor(slider::isEnable);
        List<String> said = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_lock_desc)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { said.add(s.toString()); }
        });
        View icon = slider.getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 0 : 5000, 0, 0));
        }
        // no lock is in range here: the open's 15 s search ends in "device not found", then the open fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(List.of(app.getString(R.string.house_smart_lock_opening), app.getString(R.string.device_not_find),
                app.getString(R.string.house_smart_lock_open_failed)), said);
    }

    @Test
    public void focusPageListsTheFollowedHousesWithTheirLinkedCustomers() throws Exception {
        answers.put("simple", ok("{\"list\":[]}"));
        answers.put("queryHouseInfo", ok("{\"more\":false,\"voList\":[{\"houseID\":\"H1\",\"delType\":1,\"name\":\"望京花园\","
                + "\"customers\":[{\"customerName\":\"张三\"},{\"customerName\":\"李四\"}]}]}"));
        Activity activity = showing("lianjiaatom://house/focushouse", "望京花园");
        assertEquals(HouseFocusActivity.class, activity.getClass());
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.contains("张三、李四")));
    }

    /** The first request whose path ends with the name (these paths have no .json). */
    private HttpUrl firstAsked(String name) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().endsWith("/" + name)) {
                return r.getRequestUrl();
            }
        }
        throw new AssertionError("not asked: " + name);
    }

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
        answers.put("getSpareTaskDetail", ok("{\"desc\":\"请补充材料\",\"frames\":[{\"handleTips\":\"产权证\",\"urlType\":2,"
                + "\"url\":\"lianjiaatom://house/ownership\",\"urlDesc\":\"去上传\",\"tag\":{\"desc\":\"已上传\","
                + "\"backgroundColor\":\"#E8F5E9\",\"fontColor\":\"#2E7D32\"}},{\"handleTips\":\"委托书\",\"urlType\":1,\"url\":\"https://m.example/a\"}]}"));
        Activity activity = showing("lianjiaatom://house/ownership/verify", "委托书", "housedelCode", "H1", "type", "1", "verifyTitle", "产权核验");
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("产权核验", "请补充材料", "产权证", "已上传", "去上传")));
        assertEquals("H1", request("getSpareTaskDetail").getRequestUrl().queryParameter("houseCode"));
    }
}
