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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;
import com.cydetec.link.house.audit.activity.HouseSpecialAuditActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseCommunityDynamicListActivity;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.activity.HouseSurveyVerifyActivity;
import com.cydetec.link.house.feed.HouseFeedPagerActivity;
import com.cydetec.link.house.key.activity.ReceiveStoreKeyListActivity;
import com.cydetec.link.house.list.activity.HouseMoreFilterActivity;
import com.cydetec.link.house.list.fragment.HouseMultiRentTypeFragment;
import com.cydetec.link.house.list.fragment.HouseSourceFragment;
import com.cydetec.router2.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The house part's routes, opened through the Router as the Application registers them, with
 * the backend's answers given by path.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseRoutesTest {
    private static final String EMPTY = "{\"errno\":0,\"error\":\"\",\"data\":null}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** Answers by the last segment of the request path; anything else gets EMPTY. */
    private final Map<String, String> answers = new HashMap<>();
    private final List<String> asked = new ArrayList<>();

    @Before
    public void startServerAndLogIn() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
                synchronized (asked) {
                    asked.add(name);
                }
                String body = answers.get(name);
                return new MockResponse().setBody(body == null ? EMPTY : body);
            }
        });
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
        ConfigSpUtils.saveAgentInfoVo(new AgentInfoVo());
        switches("SECONDHAND_HOUSE", "SECONDHAND_RENT_HOUSE");
        IndexConfigSPUtil.getInstance().saveIndexConfig(new IndexConfigVo());
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new MainpageConfigVo());
    }

    @After
    public void stopServer() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /** The agent's feature switches, as the login stores them. */
    private static void switches(String... names) {
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = Arrays.asList(names);
        UIConfigSPUtil.getInstance().saveUIConfig(config);
    }

    private static String ok(String data) {
        return "{\"errno\":0,\"error\":\"\",\"data\":" + data + "}";
    }

    private boolean wasAsked(String name) {
        synchronized (asked) {
            return asked.contains(name);
        }
    }

    /** The next request whose path names the given API method. */
    private RecordedRequest request(String name) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains("/" + name + ".json")) {
                return r;
            }
        }
        throw new AssertionError("not asked: " + name);
    }

    /** Starts the URL's screen from a caller activity and builds the screen from the intent. */
    private Activity screen(String url, Object... extras) throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router router = Router.create(url);
        for (int i = 0; i < extras.length; i += 2) {
            router.with((String) extras[i], extras[i + 1]);
        }
        assertTrue(router.navigate(caller));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private <T extends Activity> T open(String url, Class<T> screen, Object... extras) throws Exception {
        Activity activity = screen(url, extras);
        assertEquals(screen, activity.getClass());
        return screen.cast(activity);
    }

    /** Opens the URL's screen and waits until it shows the text. */
    private Activity showing(String url, String text, Object... extras) throws Exception {
        Activity activity = screen(url, extras);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains(text));
        assertTrue(texts(root).toString(), texts(root).contains(text));
        return activity;
    }

    private Fragment show(String url) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) Router.create(url).getFragment(host);
        assertNotNull(fragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void collectTexts(View view, List<String> out) {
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

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    @Test
    public void houseTabListsTheServersHouses() throws Exception {
        answers.put("getHouseSourceListNew", "{\"errno\":0,\"error\":\"\",\"data\":{\"more\":false,\"total\":2,\"voList\":["
                + "{\"houseID\":\"H1\",\"delType\":1,\"name\":\"阳光小区 3室2厅\",\"totalPrice\":350,\"area\":89.5},"
                + "{\"houseID\":\"H2\",\"delType\":1,\"name\":\"翠苑 2室1厅\",\"totalPrice\":210,\"area\":60}]}}");
        Fragment tab = show("lianjialink://house/fragment/source");
        assertTrue(tab instanceof HouseSourceFragment);
        waitFor(() -> texts(tab.getView()).contains("翠苑 2室1厅"));
        List<String> shown = texts(tab.getView());
        // Names over 7 characters are cut; a sale (delType 1) shows its total price.
        assertTrue(shown.toString(), shown.contains("阳光小区 3室.."));
        assertTrue(shown.toString(), shown.contains("翠苑 2室1厅"));
        assertTrue(shown.toString(), shown.contains("350万"));
    }

    @Test
    public void rentTabListsTheServersRentHousesWithMonthlyPrices() throws Exception {
        answers.put("getHouseSourceListConfigSimple", ok("{\"list\":[{\"name\":\"区域\",\"key\":\"district\",\"type\":\"radio\","
                + "\"children\":[{\"name\":\"朝阳\",\"value\":\"CY\"}]}]}"));
        answers.put("getHouseSourceListNew", ok("{\"more\":false,\"voList\":["
                + "{\"houseID\":\"R1\",\"delType\":2,\"name\":\"望京花园\",\"totalPrice\":4500,\"area\":70}]}"));
        Fragment tab = show("lianjialink://house/fragment/multirent");
        assertTrue(tab instanceof HouseMultiRentTypeFragment);
        waitFor(() -> texts(tab.getView()).contains("望京花园"));
        List<String> shown = texts(tab.getView());
        assertTrue(shown.toString(), shown.contains("望京花园"));
        assertTrue(shown.toString(), shown.contains("4500元/月"));
    }

    @Test
    public void moreFilterListsTheServersFilterGroupsAndTheFirstGroupsChoices() throws Exception {
        answers.put("getHouseMoreFilter", ok("{\"list\":["
                + "{\"name\":\"面积\",\"key\":\"area\",\"type\":\"radio\",\"children\":[{\"name\":\"50平以下\",\"value\":\"0-50\"}]},"
                + "{\"name\":\"朝向\",\"key\":\"orientation\",\"type\":\"checkbox\",\"children\":[{\"name\":\"南\",\"value\":\"S\"},{\"name\":\"北\",\"value\":\"N\"}]}]}"));
        HouseMoreFilterActivity activity = open("lianjialink://house/morefilter", HouseMoreFilterActivity.class, "deltype", 2);
        assertEquals("2", request("getHouseMoreFilter").getRequestUrl().queryParameter("delType"));
        RecyclerView groups = activity.findViewById(R.id.first_list);
        RecyclerView choices = activity.findViewById(R.id.second_list);
        waitFor(() -> groups.getAdapter() != null);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(1, choices.getAdapter().getItemCount());
    }

    @Test
    public void specialAuditListsTheApplicationsToCheck() throws Exception {
        answers.put("getSpecialHouseAuditList", ok("{\"more\":false,\"voList\":[{\"id\":\"S1\",\"userName\":\"赵六\","
                + "\"createTime\":\"2024-02-01\",\"reason\":\"业主急售\",\"houseCard\":{\"houseID\":\"H9\",\"name\":\"金色家园\",\"delType\":1}}]}"));
        HouseSpecialAuditActivity activity = open("lianjiaatom://ershou/house/specialHouseAuditList", HouseSpecialAuditActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("业主急售"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("赵六"));
        assertTrue(shown.toString(), shown.contains("业主急售"));
    }

    @Test
    public void communityDynamicListsTheFirstRangesPosts() throws Exception {
        answers.put("getCommunityDynamicConfig", ok("{\"group\":[{\"value\":\"range\",\"name\":\"范围\","
                + "\"children\":[{\"value\":\"1\",\"name\":\"我的小区\"},{\"value\":\"2\",\"name\":\"全城\"}]}]}"));
        answers.put("getCommunityDynamicList", ok("{\"more\":false,\"voList\":[{\"id\":\"D1\",\"userName\":\"王五\","
                + "\"orgName\":\"朝阳店\",\"content\":\"小区新开了超市\",\"createTime\":\"2024-01-05\"}]}"));
        HouseCommunityDynamicListActivity activity = open("lianjialink://ershou/house/resblockDynamic", HouseCommunityDynamicListActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("小区新开了超市"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("我的小区"));
        assertTrue(shown.toString(), shown.contains("王五 · 朝阳店"));
        assertTrue(shown.toString(), shown.contains("小区新开了超市"));
    }

    @Test
    public void feedAsksTheSaleTabsMessagesAndListsThem() throws Exception {
        answers.put("getMsgFeedResult", ok("{\"more\":false,\"voList\":[{\"key\":\"调价\",\"time\":1700000000000,"
                + "\"info\":\"阳光小区 3室2厅 降价 10 万\",\"canClick\":false}]}"));
        HouseFeedPagerActivity activity = open("lianjialink://house/feed", HouseFeedPagerActivity.class);
        // The sale tab comes first and asks for house messages of type 1.
        assertEquals("1", request("getMsgFeedResult").getRequestUrl().queryParameter("type"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void detailRouteAsksWhetherTheHouseIsARentalThenShowsTheSaleDetail() throws Exception {
        switches("SECONDHAND_HOUSE", "RENT_DETAIL");
        answers.put("isRentHouseDetail", ok("{\"redirect\":false}"));
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"detailPageCardList\":[{\"type\":101,\"detailPageItemList\":["
                + "{\"type\":2,\"headBasicItemVO\":{\"name\":\"阳光小区 3室2厅 89平\"}}]}]}"));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://ershou/house/detail").with("context", caller).with("house_id", "H1").with("source", "list").call();
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("H1", intent.getStringExtra("house_id"));
        HouseNewDetailActivity detail = Robolectric.buildActivity(HouseNewDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("阳光小区 3室2厅 89平"));
        assertTrue(texts(root).toString(), texts(root).contains("阳光小区 3室2厅 89平"));
    }

    @Test
    public void detailFromListOpensOnlySaleOrRentDetails() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjialink://house/detailfromlist").with("context", caller).with("house_id", "H1").with("delType", 5).call();
        assertEquals("该方法只能跳转二手或普租详情页！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(caller).getNextStartedActivity());

        Router.create("lianjialink://house/detailfromlist").with("context", caller).with("house_id", "H1").with("delType", 1).call();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("H1", intent.getStringExtra("house_id"));
    }

    @Test
    public void keyListRouteOpensTheNativeListWhenTheServerSaysSo() throws Exception {
        answers.put("isNew", ok("{\"result\":false}"));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("linkalliance://house/key/receiveStoreKeyList").with("context", caller).with("orgCode", "ORG1").call();
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ReceiveStoreKeyListActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pushFeedDataSetThroughOneRouteIsReadThroughTheOther() {
        Router.create("lianjialink://house/method/setHousePushFeedData").with("house_feed_data", "{\"unReadNumBuy\":3,\"unReadNumRent\":1}").call();
        String stored = (String) Router.create("lianjialink://house/method/getHousePushFeedData").call();
        assertTrue(stored, stored.contains("\"unReadNumBuy\":3"));
        assertTrue(stored, stored.contains("\"unReadNumRent\":1"));
    }

    @Test
    public void invalidApplyAsksForAReasonThenSendsItAndCloses() throws Exception {
        HouseInvalidApplyActivity activity = open("lianjiaatom://ershou/house/detail/applyInvalid",
                HouseInvalidApplyActivity.class, "houseId", "H1", "delType", "1");
        activity.findViewById(R.id.house_invalid_apply_submit_tv).performClick();
        assertEquals("请填写无效原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        ((EditText) activity.findViewById(R.id.house_invalid_apply_reason_et)).setText("业主已自售");
        activity.findViewById(R.id.house_invalid_apply_submit_tv).performClick();
        RecordedRequest apply = request("applyInvalidHouse");
        assertEquals("H1", apply.getRequestUrl().queryParameter("houseId"));
        assertEquals("1", apply.getRequestUrl().queryParameter("delType"));
        assertEquals("业主已自售", apply.getRequestUrl().queryParameter("reason"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidateAuditListsTheServersApplicationsAndPassingRemovesOne() throws Exception {
        answers.put("getInvalidateAuditList", ok("{\"more\":false,\"voList\":["
                + "{\"id\":\"A1\",\"userName\":\"张三\",\"createTime\":\"2024-01-02\",\"invalidReason\":\"已售\","
                + "\"houseCard\":{\"houseID\":\"H1\",\"name\":\"阳光小区\",\"delType\":1}},"
                + "{\"id\":\"A2\",\"userName\":\"李四\",\"createTime\":\"2024-01-03\",\"invalidReason\":\"已租\","
                + "\"houseCard\":{\"houseID\":\"H2\",\"name\":\"翠苑\",\"delType\":1}}]}"));
        HouseInvalidateAuditActivity activity = open("lianjiaatom://ershou/house/auditing/invalid", HouseInvalidateAuditActivity.class);
        assertEquals("applyList", request("getInvalidateAuditList").getRequestUrl().queryParameter("type"));
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        answers.put("updateInvalidateAudit", "{\"errno\":0,\"error\":\"已通过\",\"data\":null}");
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.house_check_item_pass_tv).performClick();
        RecordedRequest update = request("updateInvalidateAudit");
        assertEquals("1", update.getRequestUrl().queryParameter("action"));
        assertEquals("A1", update.getRequestUrl().queryParameter("id"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void bookSurveyFollowsTheServersSurveyStatus() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Status 5: the survey needs a verification code first.
        answers.put("checkHouseSurvey", ok("{\"status\":5,\"rushiUrl\":\"https://example.invalid/rushi\"}"));
        Router.create("lianjiaatom://house/method/bookSurvey").with("context", caller).with("house_id", "H1").with("del_type", "1").call();
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseSurveyVerifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("H1", intent.getStringExtra("house_id"));

        // Status 2: no permission; the server's text is shown and nothing opens.
        answers.put("checkHouseSurvey", ok("{\"status\":2,\"detail\":\"您暂无实勘权限\"}"));
        Router.create("lianjiaatom://house/method/bookSurvey").with("context", caller).with("house_id", "H1").with("del_type", "1").call();
        waitFor(() -> "您暂无实勘权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您暂无实勘权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void bookShowListsWhoBookedAndTheirStores() throws Exception {
        answers.put("getHouseBookHistory", ok("{\"voList\":[{\"name\":\"张三\",\"orgName\":\"朝阳店\",\"startTime\":\"2024-01-02\"}]}"));
        showing("lianjiaatom://ershou/house/bookShow", "朝阳店", "house_id", "H1");
    }

    @Test
    public void takeLookDetailListsTheShowings() throws Exception {
        answers.put("getHouseShowHistory", ok("{\"voList\":[{\"name\":\"李四\",\"orgName\":\"望京店\",\"showingTime\":\"10:00\"}]}"));
        showing("lianjiaatom://ershou/house/takeLookDetail", "望京店", "house_id", "H1");
    }

    @Test
    public void historyDelegateListsThePastDelegations() throws Exception {
        answers.put("getHouseHistoryDelegation", ok("{\"voList\":[{\"houseId\":\"H1\",\"price\":300,\"delType\":1,\"time\":\"2023-05-06\"}]}"));
        showing("lianjiaatom://ershou/house/historyDelegate", "2023-05-06", "house_id", "H1");
    }

    @Test
    public void modifyJournalListsTheChanges() throws Exception {
        answers.put("getOperateJournalModifyList", ok("{\"voList\":[{\"userName\":\"王五\",\"time\":\"2024-02-03 10:00\",\"items\":[]}]}"));
        showing("lianjiaatom://ershou/house/modifyJournal", "2024-02-03 10:00", "house_id", "H1");
    }

    @Test
    public void maintainerListShowsTheStores() throws Exception {
        answers.put("getPoolMaintainStoreList", ok("{\"voList\":[{\"orgCode\":\"O1\",\"orgName\":\"亚运村店\",\"brandName\":\"链家\"}]}"));
        showing("lianjiaatom://ershou/house/maintainerList", "亚运村店", "house_id", "H1");
    }

    @Test
    public void proprietorSpeakShowsTheOwnersWords() throws Exception {
        answers.put("getProprietorSpeakDetail", ok("{\"content\":\"房子南北通透\",\"updateTime\":\"2024-03-01\",\"imageList\":[]}"));
        showing("lianjiaatom://ershou/house/proprietor/speak", "房子南北通透", "house_id", "H1");
    }

    @Test
    public void auditListsTheAuditKinds() throws Exception {
        answers.put("getHouseReviewDetail", ok("{\"list\":[{\"name\":\"证件审核\",\"count\":3,\"url\":\"\"}]}"));
        showing("lianjiaatom://ershou/house/audit", "证件审核");
    }

    @Test
    public void auditExceedPriceGroupsListsTheStores() throws Exception {
        answers.put("getHouseBeyondReviewDetail", ok("{\"list\":[{\"orgCode\":\"O1\",\"orgName\":\"双井店\",\"count\":2}]}"));
        showing("lianjiaatom://ershou/house/auditExceedPriceGroups", "双井店");
    }

    @Test
    public void certificateAuditListsTheApplicants() throws Exception {
        answers.put("getCertificateAuditHouseList", ok("{\"voList\":[{\"id\":\"C1\",\"userName\":\"钱七\",\"createTime\":\"2024-01-09\","
                + "\"houseCard\":{\"houseID\":\"H1\",\"name\":\"金色家园\",\"delType\":1}}]}"));
        showing("lianjiaatom://ershou/house/auditing/certificates", "钱七");
    }

    @Test
    public void ownershipShowsTheHousesTradingRight() throws Exception {
        answers.put("getHousePropertyItem", ok("{\"houseProperty\":{\"value\":\"商品房\"}}"));
        showing("lianjiaatom://house/ownership", "商品房", "transactionType", "1");
    }

    @Test
    public void addHouseRouteOpensTheAddScreenWithTheIntendedHousesForm() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://ershou/addhouse").with("context", caller)
                .with("formDataString", "{\"standardHouseName\":\"阳光小区\",\"floor\":\"5\",\"mobileNumber\":\"13800000000\"}").call();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(AddHouseSourceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("from", 0));
        HouseDelAddForm form = (HouseDelAddForm) intent.getSerializableExtra("json_data");
        assertEquals("阳光小区", form.buildingProject);
        assertEquals("5", form.buildingFloor);
        assertEquals("13800000000", form.ownerMobilePhone1);
    }
}
