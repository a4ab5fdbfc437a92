/*
 * Exercises the house module's routes end to end under Robolectric. Each test puts backend answers
 * into answers, keyed by request path, before a screen opens, since most screens ask on creation.
 * It then opens a route through Router or a helper and waits for the asynchronous answer to reach
 * the views. Finally it checks shown text, layout bounds, colours, started intents, dialogs and
 * toasts, or the query and form fields of requests taken from the mock server. Private helpers
 * count laid-out list rows, compute future time slots, turn picker wheels with touch events, and
 * wait for the key list's network calls to drain. Toasts, dialogs and saved agent info live in
 * shared places, so checks use counts taken before an action or the latest value.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;
import com.cydetec.link.house.audit.activity.HouseSpecialAuditActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseCommunityDynamicListActivity;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.activity.HouseSurveyVerifyActivity;
import com.cydetec.link.house.feed.HouseFeedPagerActivity;
import com.cydetec.link.house.key.activity.MineHouseKeyQrCodeActivity;
import com.cydetec.link.house.key.activity.ReceiveStoreKeyListActivity;
import com.cydetec.link.house.list.activity.HouseMoreFilterActivity;
import com.cydetec.link.house.list.fragment.HouseMultiRentTypeFragment;
import com.cydetec.link.house.list.fragment.HouseSourceFragment;
import com.cydetec.link.house.smartLock.HouseSmartLockActivity;
import com.cydetec.link.house.smartLock.view.SlidingUnlockView;
import com.cydetec.router2.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The house part's routes, opened through the Router as the Application registers them, with
 * the backend's answers given by path.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseRoutesTest extends HouseTestBase {
    /**
     * Two sale rows are shown, then the same tab is opened again against an error answer. The
     * toast count taken before the second opening lets the test prove the error is toasted exactly
     * once, not merely at least once.
     */
    @Test
    public void houseTabListsTheServersHousesAndTellsAnErrorAnswerOnce() throws Exception {
        // The envelope is spelled out with errno 0, the same shape the error answer below uses
        // with errno 1 and a null data.
        answers.put("getHouseSourceListNew", "{\"errno\":0,\"error\":\"\",\"data\":{\"more\":false,\"total\":2,\"voList\":["
                + "{\"houseID\":\"H1\",\"delType\":1,\"name\":\"阳光小区 3室2厅\",\"totalPrice\":350,\"area\":89.5},"
                + "{\"houseID\":\"H2\",\"delType\":1,\"name\":\"翠苑 2室1厅\",\"totalPrice\":210,\"area\":60}]}}");
        Fragment tab = show("lianjialink://house/fragment/source");
        assertTrue(tab instanceof HouseSourceFragment);
        // The list fills after the answer arrives, so the test waits for the second row's name,
        // which is short enough to show whole.
        waitFor(() -> texts(tab.getView()).contains("翠苑 2室1厅"));
        List<String> shown = texts(tab.getView());
        // Names over 7 characters are cut; a sale (delType 1) shows its total price.
        assertTrue(shown.toString(), shown.contains("阳光小区 3室.."));
        assertTrue(shown.toString(), shown.contains("翠苑 2室1厅"));
        // 350万 is totalPrice 350 with the sale unit appended; the rent tab test below expects the
        // monthly 元/月 form for a delType 2 row instead.
        assertTrue(shown.toString(), shown.contains("350万"));

        answers.put("getHouseSourceListNew", "{\"errno\":1,\"error\":\"服务繁忙\",\"data\":null}");
        // Taken right before the reopening, so the count is relative and toasts from earlier steps
        // or tests do not disturb it.
        int toasts = ShadowToast.shownToastCount();
        show("lianjialink://house/fragment/source");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Idling after the first new toast flushes any further queued toast, so a second toast of
        // the same error would show in the count below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Four rent-tab rows with statuses 1 to 4 each carry a status label. Each label's text must
     * reach 4.5:1 contrast on its background, and the four label words must use four different
     * backgrounds. The old detail page's label is then held to the same check.
     */
    @Test
    public void rentTabsStatusLabelsReadOnTheirFourPlaceholdersAsOnTheOldDetail() throws Exception {
        // The filter config is answered before the tab is shown, as the rent tab test below also
        // does.
        answers.put("getHouseSourceListConfigSimple", ok("{\"list\":[{\"name\":\"区域\",\"key\":\"district\",\"type\":\"radio\","
                + "\"children\":[{\"name\":\"朝阳\",\"value\":\"CY\"}]}]}"));
        answers.put("getHouseSourceListNew", ok("{\"more\":false,\"voList\":[{\"houseID\":\"H1\",\"delType\":2,\"name\":\"甲\",\"status\":1},"
                + "{\"houseID\":\"H2\",\"delType\":2,\"name\":\"乙\",\"status\":2},{\"houseID\":\"H3\",\"delType\":2,\"name\":\"丙\",\"status\":3},"
                + "{\"houseID\":\"H4\",\"delType\":2,\"name\":\"丁\",\"status\":4}]}"));
        // Prepared now because the last line of the test opens the old detail page; its status 2
        // is what that page's label is built from.
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,\"priceChange\":{\"createTime\":\"2024-05-20\"},\"status\":2}"));
        Fragment tab = show("lianjialink://house/fragment/multirent");
        // the first rows come in with the answer; 丁's row lies below the screen until the list is scrolled
        waitFor(() -> texts(tab.getView()).contains("甲"));
        // each label's word reads on its placeholder, remembered by the word
        java.util.Map<String, Integer> placeholders = new java.util.HashMap<>();
        // reads fails the test unless the label's text colour reaches 4.5:1 against the colour at
        // pixel (1, 1) of its background bitmap. It then records that colour under the label's
        // word. The cast throws ClassCastException if the background is not a BitmapDrawable. A
        // later label with the same word overwrites the entry, so the map holds one background per
        // word.
        java.util.function.Consumer<View> reads = label -> {
            int back = ((android.graphics.drawable.BitmapDrawable) label.getBackground()).getBitmap().getPixel(1, 1);
            double contrast = androidx.core.graphics.ColorUtils.calculateContrast(((TextView) label).getCurrentTextColor(), back);
            assertTrue(((TextView) label).getText() + " " + contrast, contrast >= 4.5);
            placeholders.put(((TextView) label).getText().toString(), back);
        };
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The list is found from a row's text rather than by id: the first view whose text
        // contains 甲 is the starting point for the walk upward.
        tab.getView().findViewsWithText(found, "甲", View.FIND_VIEWS_WITH_TEXT);
        View list = found.get(0);
        // Climbs parent by parent from 甲's text view until the enclosing RecyclerView is reached;
        // it relies on the row lying inside one.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        // the rows at the top, then those at the end of the list
        for (int end = 0; end < 2; end++) {
            // findViewsWithText matches a word as a case-insensitive substring, so every view
            // containing one of these four words is read, wherever its row lies.
            for (String word : new String[] {"House label out", "House label host", "House label deal", "House label overdue"}) {
                found.clear();
                tab.getView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
                found.forEach(reads);
            }
            ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
            // scrollToPosition only requests a layout; idling the main looper lays out the
            // incoming rows before they are searched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four map entries prove each of the four words was found at least once across both
        // passes.
        assertEquals(4, placeholders.size());
        // Four distinct background colours prove no two words share a placeholder.
        assertEquals(4, new java.util.HashSet<>(placeholders.values()).size());
        // The old detail's label goes through the same reads check; its word is put into the map
        // too, but the sizes were asserted before.
        reads.accept(showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001").findViewById(R.id.house_source_detail_layout_label_tv));
    }

    /**
     * On the old detail page of a nice house, the second detail group waits behind an expand row.
     * Each touch on the row toggles its word between 展开 and 收起 and shows or hides the group's
     * entry 周末可看.
     */
    @Test
    public void niceHouseDetailsExpandRowShowsItsWordAndSwapsItWithCollapseWhenTouched() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,\"priceChange\":{\"createTime\":\"2024-05-20\"},"
                + "\"haofang\":{\"voteInfo\":{\"isHaoFang\":1},\"detailView\":{\"list\":[{\"keyName\":\"costPerformance\",\"title\":\"性价比\","
                + "\"list\":[{\"text\":\"低于小区均价\",\"type\":1}]},{\"keyName\":\"visitTime\",\"title\":\"看房时间\",\"list\":[{\"text\":\"周末可看\",\"type\":1}]}]}}}"));
        // The first group's entry text is handed to showing along with the route and the house_id
        // extra.
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "低于小区均价", "house_id", "HS1001");
        TextView word = detail.findViewById(R.id.tv_tip);
        // The touch target is the word's parent row, so the row, not the word, is held to the 48dp
        // height below.
        View row = (View) word.getParent();
        // the second group waits under a finger-high row that says 展开; touched, it says 收起, and touched again 展开
        assertTrue(word.getText().toString().equals("展开") && word.getGlobalVisibleRect(new android.graphics.Rect()) && !texts(detail.getWindow().getDecorView()).contains("周末可看"));
        // 48 * density converts 48dp to pixels: at density 1.0 the row must be at least 48 px
        // high, at 2.0 at least 96 px.
        assertTrue(row.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // Each touch must flip both the word and whether 周末可看 appears among the window's texts;
        // the third assertion checks the return to 展开.
        ProgramStart.tap(row);
        assertTrue(word.getText().toString().equals("收起") && word.getGlobalVisibleRect(new android.graphics.Rect()) && texts(detail.getWindow().getDecorView()).contains("周末可看"));
        ProgramStart.tap(row);
        assertTrue(word.getText().toString().equals("展开") && !texts(detail.getWindow().getDecorView()).contains("周末可看"));
    }

    /**
     * A delType 2 row on the rent tab shows totalPrice as a monthly rent: 4500 becomes 4500元/月
     * rather than a 万 total as on the house tab.
     */
    @Test
    public void rentTabListsTheServersRentHousesWithMonthlyPrices() throws Exception {
        answers.put("getHouseSourceListConfigSimple", ok("{\"list\":[{\"name\":\"区域\",\"key\":\"district\",\"type\":\"radio\","
                + "\"children\":[{\"name\":\"朝阳\",\"value\":\"CY\"}]}]}"));
        answers.put("getHouseSourceListNew", ok("{\"more\":false,\"voList\":["
                + "{\"houseID\":\"R1\",\"delType\":2,\"name\":\"望京花园\",\"totalPrice\":4500,\"area\":70}]}"));
        // The multirent route must give a HouseMultiRentTypeFragment; its view is read once the
        // row's name has arrived.
        Fragment tab = show("lianjialink://house/fragment/multirent");
        assertTrue(tab instanceof HouseMultiRentTypeFragment);
        waitFor(() -> texts(tab.getView()).contains("望京花园"));
        List<String> shown = texts(tab.getView());
        assertTrue(shown.toString(), shown.contains("望京花园"));
        assertTrue(shown.toString(), shown.contains("4500元/月"));
    }

    /**
     * The server's two filter groups fill the left list, and on opening the first group's choices
     * fill the right one.
     */
    @Test
    public void moreFilterListsTheServersFilterGroupsAndTheFirstGroupsChoices() throws Exception {
        answers.put("getHouseMoreFilter", ok("{\"list\":["
                + "{\"name\":\"面积\",\"key\":\"area\",\"type\":\"radio\",\"children\":[{\"name\":\"50平以下\",\"value\":\"0-50\"}]},"
                + "{\"name\":\"朝向\",\"key\":\"orientation\",\"type\":\"checkbox\",\"children\":[{\"name\":\"南\",\"value\":\"S\"},{\"name\":\"北\",\"value\":\"N\"}]}]}"));
        // The deltype extra 2 is sent on as the delType query parameter, checked on the next line.
        HouseMoreFilterActivity activity = open("lianjialink://house/morefilter", HouseMoreFilterActivity.class, "deltype", 2);
        assertEquals("2", request("getHouseMoreFilter").getRequestUrl().queryParameter("delType"));
        RecyclerView groups = activity.findViewById(R.id.first_list);
        RecyclerView choices = activity.findViewById(R.id.second_list);
        // The adapter is only set once the answer is handled, so waiting for it also waits out the
        // network round trip.
        waitFor(() -> groups.getAdapter() != null);
        assertEquals(2, groups.getAdapter().getItemCount());
        // One choice: the first group, 面积, has a single child, while 朝向's two stay out of the
        // right list until that group is picked.
        assertEquals(1, choices.getAdapter().getItemCount());
    }

    /**
     * A group with an empty children list leaves the choices list with no adapter at all, both on
     * opening and when touched after another group.
     */
    @Test
    public void moreFilterOpensOnAGroupWithoutChoicesAndEmptiesTheChoicesWhenSuchAGroupIsTouched() throws Exception {
        answers.put("getHouseMoreFilter", ok("{\"list\":[{\"name\":\"标签\",\"key\":\"tag\",\"type\":\"radio\",\"children\":[]},"
                + "{\"name\":\"朝向\",\"key\":\"orientation\",\"type\":\"radio\",\"children\":[{\"name\":\"南\",\"value\":\"S\"},{\"name\":\"北\",\"value\":\"N\"}]}]}"));
        HouseMoreFilterActivity activity = open("lianjialink://house/morefilter", HouseMoreFilterActivity.class, "deltype", 2);
        RecyclerView groups = activity.findViewById(R.id.first_list);
        RecyclerView choices = activity.findViewById(R.id.second_list);
        // Both group rows must be laid out as children before they can be touched by position.
        waitFor(() -> groups.getAdapter() != null && groups.getChildCount() == 2);
        // The first group, 标签, has no children, so the choices list starts with a null adapter
        // rather than an empty one.
        assertEquals(null, choices.getAdapter());
        // Touching 朝向 fills the choices with its two children; touching 标签 again clears the
        // adapter back to null.
        ProgramStart.tap(groups.getChildAt(1));
        assertEquals(2, choices.getAdapter().getItemCount());
        ProgramStart.tap(groups.getChildAt(0));
        assertEquals(null, choices.getAdapter());
    }

    /**
     * Clearing all while the shown group has no choices must still remove the picked tag and hide
     * the clear button.
     */
    @Test
    public void moreFilterClearsAllWhileAGroupWithoutChoicesIsShown() throws Exception {
        answers.put("getHouseMoreFilter", ok("{\"list\":[{\"name\":\"朝向\",\"key\":\"orientation\",\"type\":\"radio\",\"children\":[{\"name\":\"南\",\"value\":\"S\"}]},"
                + "{\"name\":\"标签\",\"key\":\"tag\",\"type\":\"radio\",\"children\":[]}]}"));
        HouseMoreFilterActivity activity = open("lianjialink://house/morefilter", HouseMoreFilterActivity.class, "deltype", 2);
        RecyclerView groups = activity.findViewById(R.id.first_list);
        RecyclerView choices = activity.findViewById(R.id.second_list);
        // Waits for both group rows and for the first group's single choice row before touching
        // anything.
        waitFor(() -> groups.getChildCount() == 2 && choices.getChildCount() == 1);
        // Picking 南 adds exactly one tag to the tag container.
        ProgramStart.tap(choices.getChildAt(0));
        ViewGroup tags = activity.findViewById(R.id.tag_container);
        assertEquals(1, tags.getChildCount());
        // Switching to the empty 标签 group first means clear_all runs while the choices list holds
        // nothing.
        ProgramStart.tap(groups.getChildAt(1));
        ProgramStart.tap(activity.findViewById(R.id.clear_all));
        assertEquals(0, tags.getChildCount());
        // With nothing left to clear, clear_all hides itself.
        assertEquals(View.GONE, activity.findViewById(R.id.clear_all).getVisibility());
    }

    /**
     * A special audit application shows its applicant name and reason once the list answer
     * arrives.
     */
    @Test
    public void specialAuditListsTheApplicationsToCheck() throws Exception {
        answers.put("getSpecialHouseAuditList", ok("{\"more\":false,\"voList\":[{\"id\":\"S1\",\"userName\":\"赵六\","
                + "\"createTime\":\"2024-02-01\",\"reason\":\"业主急售\",\"houseCard\":{\"houseID\":\"H9\",\"name\":\"金色家园\",\"delType\":1}}]}"));
        HouseSpecialAuditActivity activity = open("lianjiaatom://ershou/house/specialHouseAuditList", HouseSpecialAuditActivity.class);
        View root = activity.getWindow().getDecorView();
        // The reason is awaited because it comes with the row; the name is then read from the same
        // snapshot of texts.
        waitFor(() -> texts(root).contains("业主急售"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("赵六"));
        assertTrue(shown.toString(), shown.contains("业主急售"));
    }

    /**
     * The community dynamic screen shows the first range's name and the post's writer joined to
     * their store.
     */
    @Test
    public void communityDynamicListsTheFirstRangesPosts() throws Exception {
        HouseCommunityDynamicListActivity activity = openCommunityDynamicWithOnePost();
        View root = activity.getWindow().getDecorView();
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("我的小区"));
        // userName and orgName are joined by a space, a middle dot and a space.
        assertTrue(shown.toString(), shown.contains("王五 · 朝阳店"));
        assertTrue(shown.toString(), shown.contains("小区新开了超市"));
    }

    /** The community dynamic screen with two ranges and one post, once the post is shown. */
    private HouseCommunityDynamicListActivity openCommunityDynamicWithOnePost() throws Exception {
        // The config's one group carries two ranges, 我的小区 with value 1 and 全城 with value 2. The
        // first is shown on opening, which the range menu test below relies on when it expects
        // range 1 first.
        answers.put("getCommunityDynamicConfig", ok("{\"group\":[{\"value\":\"range\",\"name\":\"范围\","
                + "\"children\":[{\"value\":\"1\",\"name\":\"我的小区\"},{\"value\":\"2\",\"name\":\"全城\"}]}]}"));
        answers.put("getCommunityDynamicList", ok("{\"more\":false,\"voList\":[{\"id\":\"D1\",\"userName\":\"王五\","
                + "\"orgName\":\"朝阳店\",\"content\":\"小区新开了超市\",\"createTime\":\"2024-01-05\"}]}"));
        HouseCommunityDynamicListActivity activity = open("lianjialink://ershou/house/resblockDynamic", HouseCommunityDynamicListActivity.class);
        // Returns only once the post is in the window, so callers read a loaded list and the first
        // getCommunityDynamicList request is already recorded.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("小区新开了超市"));
        return activity;
    }

    /**
     * The feed screen's first tab asks for its messages and lists the one message in the answer.
     */
    @Test
    public void feedAsksTheSaleTabsMessagesAndListsThem() throws Exception {
        answers.put("getMsgFeedResult", ok("{\"more\":false,\"voList\":[{\"key\":\"调价\",\"time\":1700000000000,"
                + "\"info\":\"阳光小区 3室2厅 降价 10 万\",\"canClick\":false}]}"));
        HouseFeedPagerActivity activity = open("lianjialink://house/feed", HouseFeedPagerActivity.class);
        // The sale tab comes first and asks for house messages of type 1.
        assertEquals("1", request("getMsgFeedResult").getRequestUrl().queryParameter("type"));
        // The list is read from the activity's recycler_view once its adapter appears.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for both an adapter and exactly one item, so the assertion does not race the
        // answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * With the two switches on, the detail route first asks isRentHouseDetail. redirect false
     * sends it to HouseNewDetailActivity with house_id carried over, and that page then loads its
     * first page answer.
     */
    @Test
    public void detailRouteAsksWhetherTheHouseIsARentalThenShowsTheSaleDetail() throws Exception {
        switches("SECONDHAND_HOUSE", "RENT_DETAIL");
        answers.put("isRentHouseDetail", ok("{\"redirect\":false}"));
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"detailPageCardList\":[{\"type\":101,\"detailPageItemList\":["
                + "{\"type\":2,\"headBasicItemVO\":{\"name\":\"阳光小区 3室2厅 89平\"}}]}]}"));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The caller activity goes in as the context extra, so the started intent is read from the
        // caller's shadow.
        Router.create("lianjiaatom://ershou/house/detail").with("context", caller).with("house_id", "H1").with("source", "list").call();
        // peekNextStartedActivity waits without consuming, so the following getNextStartedActivity
        // returns the same intent.
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("H1", intent.getStringExtra("house_id"));
        // The started intent is built into a real activity to prove it loads and shows the head
        // name from the first page answer.
        HouseNewDetailActivity detail = Robolectric.buildActivity(HouseNewDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("阳光小区 3室2厅 89平"));
        assertTrue(texts(root).toString(), texts(root).contains("阳光小区 3室2厅 89平"));
    }

    /**
     * The first page's cards and the one tab's card must lie one below the other inside the list.
     * A touch on the tab card's row opens the route its url carries, the invalid apply page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: rows as high as on a phone
    public void detailShowsTwoCardsRowsOneBelowTheOtherAndATouchOnARowOpensItsPage() throws Exception {
        switches("SECONDHAND_HOUSE", "RENT_DETAIL");
        answers.put("isRentHouseDetail", ok("{\"redirect\":false}"));
        // the first page's cards, then the one tab's card
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"topNavBars\":[{\"desc\":\"房源信息\",\"key\":\"info\"}],\"detailPageCardList\":["
                + "{\"type\":101,\"detailPageItemList\":[{\"type\":2,\"headBasicItemVO\":{\"name\":\"朝阳公园南区 3室2厅\"}}]},"
                + "{\"type\":104,\"detailPageItemList\":[{\"type\":4,\"numberItemLineVO\":{\"numberItemVOList\":[{\"num\":\"860\",\"unit\":\"万\",\"desc\":\"售价\"},"
                + "{\"num\":\"128.5\",\"unit\":\"平\",\"desc\":\"面积\"},{\"num\":\"3\",\"unit\":\"室\",\"desc\":\"户型\"}]}},"
                + "{\"type\":5,\"singleLineItemVO\":{\"title\":\"小区\",\"desc\":\"朝阳公园南区\"}}]}]}"));
        // The second request fills the nav tab 房源信息; its one row carries a route url whose target
        // activity is checked at the end.
        answers.put("getHouseNewDetailInfo", ok("{\"detailPageCardList\":[{\"type\":100,\"desTitle\":\"房源信息\",\"detailPageItemList\":["
                + "{\"type\":5,\"singleLineItemVO\":{\"title\":\"委托\",\"desc\":\"独家委托\","
                + "\"url\":\"lianjiaatom://ershou/house/detail/applyInvalid?houseId=HS1001&delType=1\"}}]}]}"));
        // the browse record that the page sends once loaded
        answers.put("submitBrowseRecords", ok("{}"));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://ershou/house/detail").with("context", caller).with("house_id", "HS1001").with("source", "list").call();
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        HouseNewDetailActivity detail = Robolectric.buildActivity(HouseNewDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The browse record is sent once the page has loaded, so waiting for it and for 独家委托 means
        // both requests have been answered.
        waitFor(() -> wasAsked("submitBrowseRecords") && texts(list).contains("独家委托"));
        // Idling lets the last layout pass run, so row bounds are final before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        View first = null, second = null;
        // List.contains matches whole strings, so first is the row holding the single-line value
        // 朝阳公园南区, not the head name 朝阳公园南区 3室2厅. When several children match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            first = row.contains("朝阳公园南区") ? list.getChildAt(i) : first;
            second = row.contains("独家委托") ? list.getChildAt(i) : second;
        }
        assertNotNull(texts(list).toString(), second);
        // The tab's row must start at or below the bottom of the first page's row and end within
        // the list's height.
        assertTrue(first.getBottom() <= second.getTop() && second.getBottom() <= list.getHeight());
        ProgramStart.tap(second);
        // The touch starts the activity from the detail page, so the intent is read from its
        // shadow.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(HouseInvalidApplyActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * The list detail route opens HouseNewDetailActivity for delType 1. A delType it does not
     * accept, here 5, is toasted and starts nothing.
     */
    @Test
    public void detailFromListOpensOnlySaleOrRentDetails() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjialink://house/detailfromlist").with("context", caller).with("house_id", "H1").with("delType", 5).call();
        assertEquals("该方法只能跳转二手或普租详情页！", ShadowToast.getTextOfLatestToast());
        // Both checks run right after call, without waiting: the refusal and the start happen
        // synchronously.
        assertEquals(null, shadowOf(caller).getNextStartedActivity());

        Router.create("lianjialink://house/detailfromlist").with("context", caller).with("house_id", "H1").with("delType", 1).call();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("H1", intent.getStringExtra("house_id"));
    }

    /**
     * An isNew answer with result false sends the store key list route to the native
     * ReceiveStoreKeyListActivity.
     */
    @Test
    public void keyListRouteOpensTheNativeListWhenTheServerSaysSo() throws Exception {
        answers.put("isNew", ok("{\"result\":false}"));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("linkalliance://house/key/receiveStoreKeyList").with("context", caller).with("orgCode", "ORG1").call();
        // The choice follows the answer, so the test waits for the started intent before reading
        // it.
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ReceiveStoreKeyListActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Two routes share stored data: the JSON set through one comes back from the other as a string
     * containing both unread counts.
     */
    @Test
    public void pushFeedDataSetThroughOneRouteIsReadThroughTheOther() {
        Router.create("lianjialink://house/method/setHousePushFeedData").with("house_feed_data", "{\"unReadNumBuy\":3,\"unReadNumRent\":1}").call();
        // call() returns the stored value; the cast to String would throw ClassCastException for
        // any other type.
        String stored = (String) Router.create("lianjialink://house/method/getHousePushFeedData").call();
        assertTrue(stored, stored.contains("\"unReadNumBuy\":3"));
        assertTrue(stored, stored.contains("\"unReadNumRent\":1"));
    }

    /**
     * Submit with an empty reason toasts and sends nothing. With a reason typed, it sends houseId,
     * delType and reason and then finishes the page.
     */
    @Test
    public void invalidApplyAsksForAReasonThenSendsItAndCloses() throws Exception {
        HouseInvalidApplyActivity activity = open("lianjiaatom://ershou/house/detail/applyInvalid",
                HouseInvalidApplyActivity.class, "houseId", "H1", "delType", "1");
        activity.findViewById(R.id.house_invalid_apply_submit_tv).performClick();
        assertEquals("请填写无效原因", ShadowToast.getTextOfLatestToast());
        // Zero requests on the server proves the empty submit never reached the network.
        assertEquals(0, server.getRequestCount());

        ((EditText) activity.findViewById(R.id.house_invalid_apply_reason_et)).setText("业主已自售");
        activity.findViewById(R.id.house_invalid_apply_submit_tv).performClick();
        RecordedRequest apply = request("applyInvalidHouse");
        assertEquals("H1", apply.getRequestUrl().queryParameter("houseId"));
        assertEquals("1", apply.getRequestUrl().queryParameter("delType"));
        assertEquals("业主已自售", apply.getRequestUrl().queryParameter("reason"));
        // isFinishing turns true only after the answer is handled, so the wait covers the round
        // trip.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /**
     * Two applications are listed. Passing the first sends action 1 with its id, and its row
     * leaves the list.
     */
    @Test
    public void invalidateAuditListsTheServersApplicationsAndPassingRemovesOne() throws Exception {
        answers.put("getInvalidateAuditList", ok("{\"more\":false,\"voList\":["
                + "{\"id\":\"A1\",\"userName\":\"张三\",\"createTime\":\"2024-01-02\",\"invalidReason\":\"已售\","
                + "\"houseCard\":{\"houseID\":\"H1\",\"name\":\"阳光小区\",\"delType\":1}},"
                + "{\"id\":\"A2\",\"userName\":\"李四\",\"createTime\":\"2024-01-03\",\"invalidReason\":\"已租\","
                + "\"houseCard\":{\"houseID\":\"H2\",\"name\":\"翠苑\",\"delType\":1}}]}"));
        HouseInvalidateAuditActivity activity = open("lianjiaatom://ershou/house/auditing/invalid", HouseInvalidateAuditActivity.class);
        // The list request asks with type applyList.
        assertEquals("applyList", request("getInvalidateAuditList").getRequestUrl().queryParameter("type"));
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // An errno 0 envelope with null data is the success answer the row removal waits on.
        answers.put("updateInvalidateAudit", "{\"errno\":0,\"error\":\"已通过\",\"data\":null}");
        // getView is called on the adapter directly to bind row 0 outside the ListView's own
        // layout, so its pass button's listener can be fired.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.house_check_item_pass_tv).performClick();
        RecordedRequest update = request("updateInvalidateAudit");
        assertEquals("1", update.getRequestUrl().queryParameter("action"));
        assertEquals("A1", update.getRequestUrl().queryParameter("id"));
        // The count falls from 2 to 1 only after the answer, so it is awaited.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The survey booking route branches on the server's status, and each branch is driven by its
     * own answer in turn.
     */
    @Test
    public void bookSurveyFollowsTheServersSurveyStatus() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Status 5: the survey needs a verification code first.
        answers.put("checkHouseSurvey", ok("{\"status\":5,\"rushiUrl\":\"https://example.invalid/rushi\"}"));
        Router.create("lianjiaatom://house/method/bookSurvey").with("context", caller).with("house_id", "H1").with("del_type", "1").call();
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HouseSurveyVerifyActivity.class.getName(), intent.getComponent().getClassName());
        // The house id given to the route is carried on to the verification page.
        assertEquals("H1", intent.getStringExtra("house_id"));

        // Status 2: no permission; the server's text is shown and nothing opens.
        answers.put("checkHouseSurvey", ok("{\"status\":2,\"detail\":\"您暂无实勘权限\"}"));
        Router.create("lianjiaatom://house/method/bookSurvey").with("context", caller).with("house_id", "H1").with("del_type", "1").call();
        waitFor(() -> "您暂无实勘权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您暂无实勘权限", ShadowToast.getTextOfLatestToast());
        // Null means the refusal started nothing; the earlier intent was consumed above.
        assertEquals(null, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Tapping the first code box and then typing four digit keys fills the boxes; the fourth digit
     * sends the code 1234 without another touch.
     */
    @Test
    public void surveyCodeTypedAfterATapOnItsBoxesFillsThemAndSendsTheCheck() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // start is given the caller, so the verification intent is read from the caller's shadow.
        HouseSurveyVerifyActivity.start(caller, "H1", "1", "https://example.invalid/rushi");
        Activity verify = Robolectric.buildActivity(HouseSurveyVerifyActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ProgramStart.tap(verify.findViewById(R.id.ll_sms_input_1));
        // Half a second of looper time lets any delayed focus or keyboard step after the tap run
        // before keys are sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the keys go to the window's focused view, as a keyboard's do
        for (int key = KeyEvent.KEYCODE_1; key <= KeyEvent.KEYCODE_4; key++) {
            verify.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            // 150 ms after each key lets any posted move of focus to the next box finish before
            // the next key.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        assertEquals("4", ((TextView) verify.findViewById(R.id.ll_sms_input_4).findViewById(R.id.tv_text)).getText().toString());
        // smsCode is the four typed digits joined in order.
        assertEquals("1234", request("postSurveyVerifyCode").getRequestUrl().queryParameter("smsCode"));
    }

    /**
     * The booking history shows each booker's store; the store name is handed to showing with the
     * route and house id.
     */
    @Test
    public void bookShowListsWhoBookedAndTheirStores() throws Exception {
        answers.put("getHouseBookHistory", ok("{\"voList\":[{\"name\":\"张三\",\"orgName\":\"朝阳店\",\"startTime\":\"2024-01-02\"}]}"));
        showing("lianjiaatom://ershou/house/bookShow", "朝阳店", "house_id", "H1");
    }

    /**
     * The showing history lists each showing's store; 望京店 is the expected text.
     */
    @Test
    public void takeLookDetailListsTheShowings() throws Exception {
        answers.put("getHouseShowHistory", ok("{\"voList\":[{\"name\":\"李四\",\"orgName\":\"望京店\",\"showingTime\":\"10:00\"}]}"));
        showing("lianjiaatom://ershou/house/takeLookDetail", "望京店", "house_id", "H1");
    }

    /**
     * The first page of past delegations is asked for, and its row's time is the expected text.
     */
    @Test
    public void historyDelegateAsksForTheFirstTwentyRowsAndListsThePastDelegations() throws Exception {
        answers.put("getHouseHistoryDelegation", ok("{\"voList\":[{\"houseId\":\"H1\",\"price\":300,\"delType\":1,\"time\":\"2023-05-06\"}]}"));
        showing("lianjiaatom://ershou/house/historyDelegate", "2023-05-06", "house_id", "H1");
        okhttp3.HttpUrl first = request("getHouseHistoryDelegation").getRequestUrl();
        // Both paging values are joined with a space, so one assertion checks pageNumber 0 and
        // pageSize 20 together.
        assertEquals("0 20", first.queryParameter("pageNumber") + " " + first.queryParameter("pageSize"));
    }

    /**
     * The change journal lists each change by its time.
     */
    @Test
    public void modifyJournalListsTheChanges() throws Exception {
        answers.put("getOperateJournalModifyList", ok("{\"voList\":[{\"userName\":\"王五\",\"time\":\"2024-02-03 10:00\",\"items\":[]}]}"));
        showing("lianjiaatom://ershou/house/modifyJournal", "2024-02-03 10:00", "house_id", "H1");
    }

    /**
     * The maintainer list shows each store by orgName.
     */
    @Test
    public void maintainerListShowsTheStores() throws Exception {
        answers.put("getPoolMaintainStoreList", ok("{\"voList\":[{\"orgCode\":\"O1\",\"orgName\":\"亚运村店\",\"brandName\":\"链家\"}]}"));
        showing("lianjiaatom://ershou/house/maintainerList", "亚运村店", "house_id", "H1");
    }

    /**
     * The owner's words from the answer's content are shown.
     */
    @Test
    public void proprietorSpeakShowsTheOwnersWords() throws Exception {
        answers.put("getProprietorSpeakDetail", ok("{\"content\":\"房子南北通透\",\"updateTime\":\"2024-03-01\",\"imageList\":[]}"));
        showing("lianjiaatom://ershou/house/proprietor/speak", "房子南北通透", "house_id", "H1");
    }

    /**
     * The audit page lists each audit kind by name and shows its count followed by the pending
     * review unit.
     */
    @Test
    public void auditListsTheAuditKinds() throws Exception {
        answers.put("getHouseReviewDetail", ok("{\"list\":[{\"name\":\"证件审核\",\"count\":3,\"url\":\"\"}]}"));
        Activity activity = showing("lianjiaatom://ershou/house/audit", "证件审核");
        // the count reads with its unit after it
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The unit string is trimmed because the expected text has exactly one space between the
        // count and the unit, e.g. count 3 gives 3, a space, then the unit.
        assertTrue(shown.toString(), shown.contains("3 " + app.getString(R.string.house_audit_pending_review_count).trim()));
    }

    /**
     * The exceed price groups page lists each store by orgName.
     */
    @Test
    public void auditExceedPriceGroupsListsTheStores() throws Exception {
        answers.put("getHouseBeyondReviewDetail", ok("{\"list\":[{\"orgCode\":\"O1\",\"orgName\":\"双井店\",\"count\":2}]}"));
        showing("lianjiaatom://ershou/house/auditExceedPriceGroups", "双井店");
    }

    /**
     * The certificate audit list shows each applicant's name.
     */
    @Test
    public void certificateAuditListsTheApplicants() throws Exception {
        answers.put("getCertificateAuditHouseList", ok("{\"voList\":[{\"id\":\"C1\",\"userName\":\"钱七\",\"createTime\":\"2024-01-09\","
                + "\"houseCard\":{\"houseID\":\"H1\",\"name\":\"金色家园\",\"delType\":1}}]}"));
        showing("lianjiaatom://ershou/house/auditing/certificates", "钱七");
    }

    /**
     * With transactionType 1 the ownership page shows the houseProperty value.
     */
    @Test
    public void ownershipShowsTheHousesTradingRight() throws Exception {
        answers.put("getHousePropertyItem", ok("{\"houseProperty\":{\"value\":\"商品房\"}}"));
        showing("lianjiaatom://house/ownership", "商品房", "transactionType", "1");
    }

    /**
     * The add route parses formDataString into a HouseDelAddForm and renames fields on the way:
     * floor becomes buildingFloor and mobileNumber becomes ownerMobilePhone1. standardHouseName is
     * shown as the development project.
     */
    @Test
    public void addHouseRouteOpensTheAddScreenWithTheIntendedHousesForm() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://ershou/addhouse").with("context", caller)
                .with("formDataString", "{\"standardHouseName\":\"阳光小区\",\"floor\":\"5\",\"mobileNumber\":\"13800000000\"}").call();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(AddHouseSourceActivity.class.getName(), intent.getComponent().getClassName());
        // The from extra must be 1; 0 is only the default returned when the extra is missing.
        assertEquals(1, intent.getIntExtra("from", 0));
        HouseDelAddForm form = (HouseDelAddForm) intent.getSerializableExtra("data");
        assertEquals("5", form.buildingFloor);
        assertEquals("13800000000", form.ownerMobilePhone1);
        // the add screen reads the form and shows its project
        Activity add = Robolectric.buildActivity(AddHouseSourceActivity.class, intent).setup().get();
        // The project view may not exist until the form's layout is inflated, so the test waits
        // for it.
        waitFor(() -> add.findViewById(R.id.tv_development_project) != null);
        assertEquals("阳光小区", ((TextView) add.findViewById(R.id.tv_development_project)).getText().toString());
    }

    /**
     * The business detail lists the server's steps followed by one step built from the order
     * itself. One step in the answer plus the order's own gives 2 rows.
     */
    @Test
    public void businessDetailAppendsTheOrdersOwnStepToTheServersSteps() throws Exception {
        answers.put("getZiroomDetail", ok("{\"userName\":\"张三\",\"createTime\":\"2024-01-02\",\"lifeCycleName\":\"已签约\","
                + "\"list\":[{\"operatingName\":\"李四\",\"createTime\":\"2024-01-01\",\"lifeCycleName\":\"待签约\"}]}"));
        Activity activity = screen("lianjiaatom://house/business/detail", "houseId", "H1", "businessId", "B1");
        // businessId is sent as a query parameter; houseId is not checked here.
        assertEquals("B1", request("getZiroomDetail").getRequestUrl().queryParameter("businessId"));
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * The creator's order list shows each order by address.
     */
    @Test
    public void businessListShowsTheCreatorsOrders() throws Exception {
        answers.put("getZRBusinessSourceList", ok("{\"more\":false,\"voList\":[{\"housedelAddress\":\"阳光小区 1-101\","
                + "\"businessId\":\"B1\",\"businessStatusDesc\":\"待签约\",\"ownerName\":\"王五\"}]}"));
        showing("lianjiaatom://house/business/list", "阳光小区 1-101");
        // The list is asked for with order=true.
        assertEquals("true", request("getZRBusinessSourceList").getRequestUrl().queryParameter("order"));
    }

    /**
     * Each form section becomes one card: two sections in the answer give two children in the
     * input container.
     */
    @Test
    public void onlineCommissionShowsOneCardPerFormSection() throws Exception {
        answers.put("template", ok("{\"voList\":[{\"sectionTitle\":\"房屋信息\",\"open\":true,\"items\":[{\"key\":\"area\",\"name\":\"面积\"}]},"
                + "{\"sectionTitle\":\"业主信息\",\"items\":[{\"key\":\"owner\",\"name\":\"业主\"}]}]}"));
        Activity activity = showing("lianjiaatom://ershou/house/onlineCommission", "业主信息", "house_id", "H1");
        // Counts only the container's direct children, one per section.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_input_container)).getChildCount());
    }

    /**
     * The comment editor shows its dimension limit text, built from the app's format string with
     * minSelectNum 2 and maxSelectNum 5.
     */
    @Test
    public void commentEditShowsTheServersSelectionLimits() throws Exception {
        answers.put("getHouseCommentInfo", ok("{\"minSelectNum\":2,\"maxSelectNum\":5,\"titleMinWordCount\":4,\"titleMaxWordCount\":20,"
                + "\"typesList\":[{\"code\":\"C1\",\"name\":\"交通\",\"minWordCount\":5,\"maxWordCount\":100}]}"));
        showing("lianjiaatom://ershou/house/detail/comment/edit",
                String.format(app.getString(R.string.house_comment_dimension_limit), 2, 5), "houseId", "H1");
    }

    /**
     * Each role's papers are listed with the role's upload tip.
     */
    @Test
    public void certificateInformationListsEachRolesPapers() throws Exception {
        answers.put("getCredentialInfo", ok("{\"voList\":[{\"roleTypeDesc\":\"业主\",\"uploadTip\":\"请上传房产证\",\"credentials\":[]}]}"));
        showing("lianjiaatom://ershou/house/detail/certificateInformation", "请上传房产证", "houseId", "H1", "delType", "1");
    }

    /**
     * depositPrice 5000.5 is shown with its fraction and 元 appended, not rounded to whole yuan.
     */
    @Test
    public void delegateInfoShowsTheDepositInYuan() throws Exception {
        answers.put("getHouseDelegation", ok("{\"id\":\"W1\",\"depositPrice\":5000.5,\"price\":3000000,\"remark\":\"急售\"}"));
        showing("lianjiaatom://ershou/house/delegateInfo", "5000.5元", "house_id", "H1");
    }

    /**
     * deltype 1 makes the house info page ask for the second-hand maintainers; the other
     * maintainer request must not be made at all.
     */
    @Test
    public void houseInfoOfASaleAsksForTheSecondHandMaintainers() throws Exception {
        answers.put("getSecondHandHouseDetailMaintain", ok("{\"voList\":[{\"name\":\"维护记录\",\"rows\":[{\"list\":[{\"name\":\"维护人\",\"value\":\"张三\"}]}]}]}"));
        showing("lianjiaatom://ershou/house/detail/houseInfo", "维护记录", "house_id", "H1", "deltype", "1");
        assertTrue(wasAsked("getSecondHandHouseDetailMaintain"));
        assertTrue(!wasAsked("getHouseDetailMaintain"));
    }

    /**
     * The first page is asked with pageNum 0 and pageSize 20. The writer's role follows a space, a
     * middle dot and a space, so the whole text · 维护人 is what is expected.
     */
    @Test
    public void followAsksForTheFirstTwentyRowsAndListsThemWithTheWritersRole() throws Exception {
        answers.put("getFollowList", ok("{\"voList\":[{\"id\":\"F1\",\"userName\":\"张三\",\"roleName\":\"维护人\",\"content\":\"业主周末有空\",\"createTime\":\"2024-01-02\"}]}"));
        showing("lianjiaatom://ershou/house/follow", " · 维护人", "houseId", "H1");
        okhttp3.HttpUrl first = request("getFollowList").getRequestUrl();
        assertEquals("0 20", first.queryParameter("pageNum") + " " + first.queryParameter("pageSize"));
    }

    /**
     * The keeping tools page asks for the agent's mini code on click, sending the saved agent id
     * as ucid inside a JSON params value. No answer is put for createMiniAgentCode, and the
     * failure toast is awaited.
     */
    @Test
    public void keepingToolsAsksForTheAgentsMiniCodeAndSaysWhenNoneCame() throws Exception {
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "U1";
        // Saved before the page opens, since the request built on click reads the agent's id from
        // it.
        ConfigSpUtils.saveAgentInfoVo(agent);
        Activity activity = open("linkalliance://ershou/keep/tools/share", com.cydetec.link.house.other.HouseKeepingToolsActivity.class);
        activity.findViewById(R.id.tv_add_program_code).performClick();
        // params is a JSON string; only its ucid member is checked.
        assertTrue(request("createMiniAgentCode").getRequestUrl().queryParameter("params").contains("\"ucid\":\"U1\""));
        waitFor(() -> "小程序码获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小程序码获取失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The key entrance opened for a scanned agent starts the return form on touch, with the
     * agent's ucid as userId and type 3.
     */
    @Test
    public void keyEntranceOpensTheReturnFormForTheScannedAgent() throws Exception {
        Activity activity = screen("linkalliance://house/key/agent/qrcode/selectOperation", "ucid", "U1", "orgCode", "ORG1");
        activity.findViewById(R.id.rl_return_key_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("U1", intent.getStringExtra("userId"));
        assertEquals("3", intent.getStringExtra("type"));
    }

    /**
     * With the saved agent's position, the record page's second tab reads 本店钥匙. The received,
     * returned and my-keys lists each lay out both answered rows under the tabs.
     */
    @Test
    public void keyRecordNamesTheSecondTabAfterTheStoreForStorePositions() throws Exception {
        AgentInfoVo agent = new AgentInfoVo();
        agent.positionCode = "765";
        agent.id = "U1";
        ConfigSpUtils.saveAgentInfoVo(agent);
        // Two key records: one has an action name and the other a holder. Each tab lists both from
        // the same answer.
        answers.put("keylist", ok("{\"more\":false,\"voList\":[{\"houseResblock\":\"阳光小区\",\"actionName\":\"还钥匙\"},"
                + "{\"houseResblock\":\"翠苑\",\"holder\":{\"keyHolderName\":\"张三\"}}]}"));
        Activity activity = showing("lianjiaatom://house/key/record", "本店钥匙", "orgCode", "ORG1");
        View root = activity.getWindow().getDecorView();
        // Received, returned and my keys each lay out both rows, under the tabs.
        waitFor(() -> rowsShown(root) == 6);
        assertEquals(6, rowsShown(root));
        // The title bar must end at or above the pager's top, so no tab content lies under the
        // bar.
        assertTrue(activity.findViewById(R.id.house_key_receive_title_bar).getBottom() <= activity.findViewById(R.id.viewpager).getTop());
    }

    /**
     * The title bar's sub-right view opens a popup with light rows on a dark background, each at
     * least 48dp high; its first row opens the agent's QR code page.
     */
    @Test
    public void keyRecordMoreListsItsActionsReadableAtFingerHeightAndOpensMyQrCode() throws Exception {
        Activity activity = showing("lianjiaatom://house/key/record", "我的钥匙", "orgCode", "ORG1");
        ((LinkTitleBar) activity.findViewById(R.id.house_key_receive_title_bar)).mSubRightView.performClick();
        // The popup was just shown, so it is the latest popup window the Application's shadow
        // knows of.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup list's rows are laid out only after the looper runs, so row 0 exists after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = popup.getContentView().findViewById(R.id.list);
        View row = list.getChildAt(0);
        // the code's white item text lies on a dark popup, each row a finger high
        int back = ((ColorDrawable) popup.getContentView().getBackground()).getColor();
        // Color.luminance goes from 0 for black to 1 for white. The text must be over 0.5 brighter
        // than the background: white at 1.0 on a background of 0.3 gives 0.7 and passes.
        assertTrue(Color.luminance(((TextView) row.findViewById(R.id.tv_text)).getCurrentTextColor()) - Color.luminance(back) > 0.5);
        assertTrue(row.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // performItemClick at position 0 fires the list's item listener as a tap on the first row
        // would.
        list.performItemClick(row, 0, 0);
        assertEquals(MineHouseKeyQrCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The rows of the lists under the view that have a height of their own. */
    private static int rowsShown(View view) {
        int rows = 0;
        // A view that is not a ViewGroup ends the loop at once and counts 0; a ViewGroup's
        // children are visited in order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Inside a RecyclerView each child counts 1 if its height is positive, and nothing
            // below it is searched. Any other group is searched recursively, so a decor view
            // holding three lists of two laid-out rows sums to 6.
            rows += view instanceof RecyclerView ? (child.getHeight() > 0 ? 1 : 0) : rowsShown(child);
        }
        return rows;
    }

    /**
     * The QR code page reads the saved agent. It shows the store and the position joined by a
     * space, a bar and a space, and sets an image in the code view.
     */
    @Test
    public void keyQrCodeCarriesTheAgentAndShowsTheirStore() throws Exception {
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "U1";
        agent.orgName = "朝阳店";
        agent.positionName = "经纪人";
        ConfigSpUtils.saveAgentInfoVo(agent);
        Activity activity = showing("linkalliance://house/key/QRCode", "朝阳店 | 经纪人");
        // A non-null drawable shows that a code image was produced and set.
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.iv_house_key_qr_code)).getDrawable());
    }

    /**
     * With no type in jsonData, the success page shows the return text, formatted with
     * keyHolderName 张三.
     */
    @Test
    public void keySuccessWithoutATypeShowsTheReturn() throws Exception {
        showing("lianjiaatom://ershou/house/key/optionSuccess", app.getString(R.string.house_key_return_success_holder_name, "张三"),
                "jsonData", "{\"keyHolderName\":\"张三\",\"houseResblock\":\"阳光小区\",\"receiveTime\":\"2024-01-02\"}");
    }

    /**
     * Each publisher's role is named from publisherType; type 3 is expected to read 商圈经理.
     */
    @Test
    public void publishNamesEachPublishersRole() throws Exception {
        answers.put("getHousePublishItemList", ok("{\"list\":[{\"publisherType\":3,\"publisherName\":\"王五\",\"dateStr\":\"周六 10:00\"}]}"));
        showing("lianjiaatom://ershou/house/publish", "商圈经理", "house_id", "H1", "del_type", "1");
    }

    /**
     * Only the slot whose editPermission is true shows its modify and cancel buttons, and its
     * cancel button is at least 48dp high.
     */
    @Test
    public void publishOffersModifyAndCancelOnlyOnTheTimesTheAgentMayEdit() throws Exception {
        answers.put("getHousePublishItemList", ok("{\"list\":[{\"publisherType\":2,\"publisherName\":\"王五\",\"dateStr\":\"周六 10:00\",\"editPermission\":true},"
                + "{\"publisherType\":1,\"dateStr\":\"周日 14:00\",\"editPermission\":false}]}"));
        Activity page = showing("lianjiaatom://ershou/house/publish", "周日 14:00", "house_id", "H1", "del_type", "1");
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Rows follow the answer's order: child 0 is the editable slot, child 1 the fixed one.
        waitFor(() -> list.getChildCount() == 2);
        View editable = list.getChildAt(0), fixed = list.getChildAt(1);
        float dp = app.getResources().getDisplayMetrics().density;
        assertTrue(editable.findViewById(R.id.house_allowshow_item_modify_btn).isShown()
                && editable.findViewById(R.id.house_allowshow_item_cancel_btn).getHeight() >= 48 * dp);
        // without edit permission the row offers neither button
        assertTrue(!fixed.findViewById(R.id.house_allowshow_item_modify_btn).isShown() && !fixed.findViewById(R.id.house_allowshow_item_cancel_btn).isShown());
    }

    /**
     * Modifying a rental's slot opens the look page with the slot's times. New start and end times
     * picked by touch are sent, with the original start kept as startTime4. The slot runs from ten
     * to ten plus two hours; the picks move it to ten minus one hour through ten plus one and a
     * half hours.
     */
    @Test
    public void publishModifyOfARentalTakesTheStartAndEndTimesPickedByTouchToModifyPublishLook() throws Exception {
        // ten is 10:00 on the day after tomorrow, so every picked time stays in the future; hour
        // is 3,600,000 ms.
        long ten = inTwoDaysAt(10), hour = 3600000L;
        // startTime and endTime go in as millisecond strings: 10:00 and 12:00 on that day.
        answers.put("getHousePublishItemList", ok("{\"list\":[{\"publisherType\":2,\"dateStr\":\"10:00-12:00\",\"editPermission\":true,"
                + "\"startTime\":\"" + ten + "\",\"endTime\":\"" + (ten + 2 * hour) + "\"}]}"));
        // The publish condition offers the same day, so the look page can show the slot's date.
        answers.put("getHousePublishCondition", ok("{\"time\":[\"" + ten + "\"]}"));
        Activity page = showing("lianjiaatom://ershou/house/publish", "10:00-12:00", "house_id", "HS1001", "del_type", "2");
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 1);
        ProgramStart.tap(list.getChildAt(0).findViewById(R.id.house_allowshow_item_modify_btn));
        Intent next = shadowOf(page).getNextStartedActivity();
        // The started activity's class is read from the intent and loaded by name; asSubclass
        // makes sure it is an Activity before it is built.
        Activity look = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The recommendation field showing marks the look page as loaded with the slot.
        waitFor(() -> look.findViewById(R.id.edit_entirety_recommend).isShown());
        // each row is a finger high; the slot's times are shown in their labelled rows
        float dp = app.getResources().getDisplayMetrics().density;
        // The date, time mode, start, end and publish rows must each be showing and at least 48dp
        // high.
        for (int id : new int[]{R.id.select_date_layout, R.id.select_time_layout, R.id.tv_before_select, R.id.tv_after_select, R.id.house_publish_view}) {
            assertTrue(look.findViewById(id).isShown() && look.findViewById(id).getHeight() >= 48 * dp);
        }
        // The start time label and both slot times are in the window's text before anything
        // changes.
        assertTrue(texts(look.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(app.getString(R.string.house_publish_look_select_start_time), "10:00", "12:00")));
        // the day row offers 全天 and 非全天: 非全天 keeps the start and end rows; then 09:00 to 11:30 are turned to
        int[] one = {R.id.wheelview}, two = {R.id.wheelview_left, R.id.wheelview_right};
        // The time mode picker has a single wheel, turned one row before confirming.
        pick(look.findViewById(R.id.select_time_layout), one, 1);
        // The start and end pickers each have a left and a right wheel, turned by the two counts
        // in that order.
        pick(look.findViewById(R.id.tv_before_select), two, 1, 0);
        pick(look.findViewById(R.id.tv_after_select), two, 3, 1);
        // The end row already reads 11:30 before publishing, so the end picker took effect.
        assertEquals("11:30", ((TextView) look.findViewById(R.id.tv_after_select)).getText().toString());
        ProgramStart.tap(look.findViewById(R.id.house_publish_view));
        RecordedRequest sent = request("modifyPublishLook");
        // With ten at 10:00, ten - hour is 09:00, and ten + hour + hour / 2 adds 5,400,000 ms to
        // give 11:30 the same day.
        assertEquals(String.valueOf(ten - hour), sent.getRequestUrl().queryParameter("startTime"));
        assertEquals(String.valueOf(ten + hour + hour / 2), sent.getRequestUrl().queryParameter("endTime"));
        // startTime4 carries the slot's original start, ten, unchanged by the picks.
        assertEquals(String.valueOf(ten), sent.getRequestUrl().queryParameter("startTime4"));
    }

    /**
     * Picking a date that already has a slot brings up a MyAlertDialog from the
     * validatePublishTime answer, whose visitTimeInfo starts at eight. Accepting it with the yes
     * button makes the publish modify that slot, so eight is sent as startTime4.
     */
    @Test
    public void publishOnADateThatHasASlotWhoseLoadIsAcceptedModifiesThatSlot() throws Exception {
        // eight is 08:00 on the day after tomorrow; the answered slot runs 13 hours from it, to
        // 21:00.
        long eight = inTwoDaysAt(8);
        answers.put("getHousePublishCondition", ok("{\"time\":[\"" + eight + "\"]}"));
        answers.put("validatePublishTime", ok("{\"permission\":false,\"visitTimeInfo\":{\"startTime\":\"" + eight + "\",\"endTime\":\"" + (eight + 13 * 3600000L) + "\"}}"));
        // The look activity is built directly with only a houseId, without the publish list in
        // front.
        Activity look = Robolectric.buildActivity(com.cydetec.link.house.publish.activity.HousePublishLookActivity.class, new Intent(app,
                com.cydetec.link.house.publish.activity.HousePublishLookActivity.class).putExtra("houseId", "HS1001")).setup().get();
        waitFor(() -> wasAsked("getHousePublishCondition"));
        // An empty wheel array and no turns make pick touch the date row and confirm its picker as
        // it opened.
        pick(look.findViewById(R.id.select_date_layout), new int[0]);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.alliance.common.dialog.MyAlertDialog);
        java.util.ArrayList<View> yes = new java.util.ArrayList<>();
        // The yes button is found by the app's own string, so the test follows the resource's
        // wording.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(yes, app.getString(R.string.house_yes), View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(yes.get(0));
        ProgramStart.tap(look.findViewById(R.id.house_publish_view));
        // startTime4 equals eight, the start of the accepted slot.
        assertEquals(String.valueOf(eight), request("modifyPublishLook").getRequestUrl().queryParameter("startTime4"));
    }

    /** The time, in milliseconds, of the given hour on the day after tomorrow. */
    private static long inTwoDaysAt(int hourOfDay) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // add rolls the month and year over as needed, so two days before a month's end lands in
        // the next month.
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        // The six-argument set keeps the new date and puts the time at hourOfDay:00:00; for
        // hourOfDay 10 the result is 10:00 on the day after tomorrow.
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), hourOfDay, 0, 0);
        // Milliseconds are cleared separately because the six-argument set leaves them as
        // getInstance read them.
        day.set(java.util.Calendar.MILLISECOND, 0);
        // The default time zone applies, so the result is local hourOfDay o'clock on that day.
        return day.getTimeInMillis();
    }

    /** Touches the row, turns its picker's wheels up by the rows given with a finger, one after the other, and confirms. */
    private void pick(View row, int[] wheels, int... turns) {
        // Touching the row opens its picker, which is then taken as the latest dialog.
        ProgramStart.tap(row);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Idling lays the dialog out, so wheel sizes and locations can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // turns[i] goes to wheels[i]. With fewer turns than wheels, the later wheels stay as they
        // are; with none, the picker is confirmed unchanged.
        for (int i = 0; i < turns.length; i++) {
            View wheel = picker.findViewById(wheels[i]);
            int[] at = new int[2];
            wheel.getLocationInWindow(at);
            // The finger starts at the wheel's horizontal centre, 2 px above its bottom edge, and
            // moves up turns[i] rows, one row being a fifth of the wheel's height. For a 500 px
            // wheel and 3 turns it moves 300 px.
            float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() - 2, rows = turns[i] * wheel.getHeight() / 5f;
            // Every event shares this down time, and the event times step forward from it.
            long now = android.os.SystemClock.uptimeMillis();
            // Events go to the dialog window's root at window coordinates, the way real touches
            // reach a window.
            View root = wheel.getRootView();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                // Ten moves 100 ms apart, each a tenth of the distance, make the drag slow and
                // even.
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100 * step, android.view.MotionEvent.ACTION_MOVE, x, y - rows * step / 10, 0));
            }
            // held still before the finger lifts: the wheel does not fling on
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1500, android.view.MotionEvent.ACTION_MOVE, x, y - rows, 0));
            // The up event comes 50 ms after the last move, at the same point, so the measured
            // fling velocity is near zero.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1550, android.view.MotionEvent.ACTION_UP, x, y - rows, 0));
            // Two seconds of looper time lets the wheel settle on a row before the next wheel is
            // turned.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // submit confirms the picker with the rows the wheels settled on.
        ProgramStart.tap(picker.findViewById(R.id.submit));
    }

    /**
     * Calling the refresh route makes each open new detail page ask for its first page again, so
     * at least two first-page requests are recorded.
     */
    @Test
    public void newDetailPageReloadsWhenTheRefreshRouteIsCalled() throws Exception {
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"detailPageCardList\":[{\"type\":101,\"detailPageItemList\":["
                + "{\"type\":2,\"headBasicItemVO\":{\"name\":\"翠苑 2室1厅 60平\"}}]}]}"));
        showing("lianjiaatom://ershou/house/detail/new/activity", "翠苑 2室1厅 60平", "house_id", "H2");
        Router.create("lianjiaatom://ershou/house/refreshHouseDetail").call();
        // Pages of earlier tests may still be subscribed to the bus: each open page reloads.
        waitFor(() -> asked.stream().filter("getHouseNewDetailFirstPageInfo"::equals).count() >= 2);
        // asked holds the request paths in order, so counting equal entries counts every
        // first-page request so far. Earlier pages can push the count above 2, hence at least
        // rather than exactly.
        assertTrue(asked.stream().filter("getHouseNewDetailFirstPageInfo"::equals).count() >= 2);
    }

    /**
     * A failed first request shows a retry text. Once the answer is switched to success, touching
     * the failure view loads and shows the page.
     */
    @Test
    public void newDetailWhoseFirstRequestFailsSaysSoAndATouchLoadsThePage() throws Exception {
        answers.put("getHouseNewDetailFirstPageInfo", "{\"errno\":1,\"error\":\"服务繁忙\",\"data\":null}");
        Activity detail = showing("lianjiaatom://ershou/house/detail/new/activity", "Touch to try again", "house_id", "H2");
        // The success answer replaces the error before the touch, so the retry gets it.
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"detailPageCardList\":[{\"type\":101,\"detailPageItemList\":["
                + "{\"type\":2,\"headBasicItemVO\":{\"name\":\"翠苑 2室1厅 60平\"}}]}]}"));
        ArrayList<View> failed = new ArrayList<>();
        // findViewsWithText matches a case-insensitive substring, so the failure view is found by
        // part of its text.
        detail.getWindow().getDecorView().findViewsWithText(failed, "Load failed", View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(failed.get(0));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("翠苑 2室1厅 60平"));
        // The house name shown and the failure text gone together prove the page left its error
        // state.
        assertTrue(texts(root).toString(), texts(root).contains("翠苑 2室1厅 60平") && !texts(root).contains("Load failed"));
    }

    /**
     * The list image route appends list sizing to a URL that includes 300 and 240, and returns an
     * empty string for an empty URL.
     */
    @Test
    public void listImageUrlIsSizedForTheListAndEmptyForNoImage() {
        String url = (String) Router.create("lianjiaatom://ershou/house/getListListImageUrl").with("image_url", "https://img.invalid/a.jpg").call();
        // Only the prefix and the presence of 300 and 240 are checked, not how they are joined.
        assertTrue(url, url.startsWith("https://img.invalid/a.jpg") && url.contains("300") && url.contains("240"));
        assertEquals("", Router.create("lianjiaatom://ershou/house/getListListImageUrl").with("image_url", "").call());
    }

    /**
     * The risk check sends its type as code. getRiskInfoNew is given no answer here, and the route
     * is expected to go on to HouseHistoryDelegationActivity.
     */
    @Test
    public void riskCheckWithoutAPunishmentGoesOnToTheDelegationHistory() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://house/method/checkRiskInfo").with("context", caller).with("type", "1001001004").with("house_id", "H1").call();
        assertEquals("1001001004", request("getRiskInfoNew").getRequestUrl().queryParameter("code"));
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        assertEquals(com.cydetec.link.house.detail.activity.HouseHistoryDelegationActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An empty dataList is refused at once with a toast, without waiting.
     */
    @Test
    public void quantityShareRouteRefusesAnEmptyList() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://house/method/quantityShare").with("context", caller).with("data", "{\"dataList\":[]}").call();
        assertEquals("调用批量分享失败: 数据为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The coin page shows remainingCoin 7; hadVoteCoin -1 is part of the answer but not checked.
     */
    @Test
    public void voteCoinShowsTheServersRemainingCoins() throws Exception {
        answers.put("getNiceCoinInfo", ok("{\"remainingCoin\":7,\"hadVoteCoin\":-1}"));
        showing("lianjiaatom://house/niceHouse/vote/coin", "7", "houseCode", "H1");
    }

    /**
     * An answer with applyType 2 shows the proof section headed by its certificateTitle.
     */
    @Test
    public void interviewShowsTheProofSectionForACertificateApplication() throws Exception {
        answers.put("search", ok("{\"applyType\":2,\"certificateTitle\":\"请上传带看凭证\",\"certificateContent\":\"带看单照片\"}"));
        showing("lianjiaatom://ershou/house/interview/apply", "请上传带看凭证", "customerUcid", "C9");
    }

    /**
     * The tenant demand list passes brokerUcId on to its request and shows each demand's title in
     * its row.
     */
    @Test
    public void tenantDemandListsTheDemandsForTheHouse() throws Exception {
        answers.put("getHouseNewDetailTenantItemInfo", ok("{\"more\":false,\"voList\":[{\"demandId\":7,\"title\":\"求租两居室\",\"favorRemark\":\"近地铁\"}]}"));
        Activity activity = screen("lianjiaatom://ershou/house/tenantDemand", "houseCode", "H1", "brokerUcId", "5");
        assertEquals("5", request("getHouseNewDetailTenantItemInfo").getRequestUrl().queryParameter("brokerUcId"));
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates and binds a fresh row for item 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("求租两居室", ((TextView) row.findViewById(R.id.title_text_tv)).getText().toString());
    }

    /**
     * Opened with type quantityShare, the share activity sends the cards to createQuantityShare as
     * a JSON query value holding the house id and its recommendation.
     */
    @Test
    public void shareActivitySendsTheQuantityShareCards() throws Exception {
        screen("lianjiaatom://ershou/house/share/callShareActivity", "type", "quantityShare",
                "data", "{\"dataList\":[{\"houseId\":\"H1\",\"recommendation\":\"采光好\"}]}");
        String cards = request("createQuantityShare").getRequestUrl().queryParameter("cards");
        assertTrue(cards, cards.contains("\"houseId\":\"H1\"") && cards.contains("采光好"));
    }

    /**
     * With an empty remark, the detail explains why no proof mode exists. Each info line joins its
     * label string and its value with one space.
     */
    @Test
    public void verifyTruthDetailShowsWhyNoProofModeIsAvailable() throws Exception {
        answers.put("trueHouseDetailNew", ok("{\"remark\":\"\",\"noProveModesDesc\":\"暂无可用核验方式\","
                + "\"houseInfo\":{\"housedelTitle\":\"金色家园 2室\",\"class2Name\":\"举报\",\"createdTime\":\"2024-01-02\"}}"));
        Activity activity = showing("lianjiaatom://ershou/house/verifyTruth/detail", "暂无可用核验方式", "housedelCode", "H1", "taskId", "T1");
        // each line is a coloured label and its value
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The labels come from resources; only the values and the single space between them are
        // fixed here.
        assertTrue(shown.toString(), shown.containsAll(List.of(app.getString(R.string.hs_verify_reason) + " 举报",
                app.getString(R.string.hs_verify_task_create_date) + " 2024-01-02")));
    }

    /**
     * Typing into the search field alone brings the suggestions, and one suggestion gives one row.
     */
    @Test
    public void resblockSearchListsTheServersSuggestions() throws Exception {
        answers.put("suggestResblock", ok("{\"voList\":[{\"id\":\"R1\",\"name\":\"阳光小区\"}]}"));
        Activity activity = screen("lianjiaatom://ershou/house/resblock");
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("阳光");
        ListView list = activity.findViewById(R.id.lv_search_result);
        // The text change triggers the request, so the row count is awaited; the adapter must
        // already be set from creation for this wait to run.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The register page shows the saved agent's store. Saving without the required fields toasts
     * the missing-fields text and never sends createKeyInfo.
     */
    @Test
    public void registerKeyKeepsTheKeyInTheAgentsStoreAndRefusesAnIncompleteForm() throws Exception {
        AgentInfoVo agent = new AgentInfoVo();
        agent.orgName = "朝阳店";
        agent.orgCode = "ORG1";
        ConfigSpUtils.saveAgentInfoVo(agent);
        Activity activity = showing("lianjiaatom://ershou/house/key/upload", "朝阳店", "house_id", "H1");
        activity.findViewById(R.id.house_key_info_save_btn).performClick();
        assertEquals(app.getString(R.string.house_key_info_params_missed_alert), ShadowToast.getTextOfLatestToast());
        // wasAsked false proves the refusal happened before any request.
        assertTrue(!wasAsked("createKeyInfo"));
    }

    /**
     * The keeping store search field spans its parent's width and is at least 48dp high, and
     * typing 望京 sends it as content.
     */
    @Test
    public void keepingStoreSearchFieldIsRowWideAndFingerHighAndSearchesTheTypedName() throws Exception {
        answers.put("searchHouseStore", ok("{\"list\":[]}"));
        Activity register = screen("lianjiaatom://ershou/house/key/upload", "house_id", "HS1001");
        // Tapping the store selector starts the search activity from the register page.
        ProgramStart.tap(register.findViewById(R.id.house_key_info_store_org_selector_tv));
        Activity search = Robolectric.buildActivity(com.cydetec.link.house.detail.activity.HouseStoreSearchActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.house_store_search_layout_search_et);
        assertEquals(((View) field.getParent()).getWidth(), field.getWidth());
        assertTrue(field.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        field.setText("望京");
        // The request follows the text change after a moment, so it is awaited rather than read at
        // once.
        waitFor(() -> wasAsked("searchHouseStore"));
        assertEquals("望京", request("searchHouseStore").getRequestUrl().queryParameter("content"));
    }

    /**
     * The preset key_word is sent as searchKey, and a suggestion's district and business circle
     * are joined by a space, a middle dot and a space.
     */
    @Test
    public void searchSuggestsForThePresetKeyword() throws Exception {
        answers.put("getHouseSourceSearchSug", ok("{\"voList\":[{\"name\":\"阳光小区\",\"districtName\":\"朝阳\",\"bizcircleName\":\"亚运村\"}]}"));
        showing("lianjiaatom://ershou/house/search", "朝阳 · 亚运村", "key_word", "阳光");
        assertEquals("阳光", request("getHouseSourceSearchSug").getRequestUrl().queryParameter("searchKey"));
    }

    /**
     * Searching 望京 with the keyboard's search action starts the result page, which sends keyWord
     * and lists the matching house.
     */
    @Test
    public void searchForAKeywordShowsTheMatchingHouses() throws Exception {
        answers.put("getHouseSourceListConfigSimple", ok("{\"items\":[]}"));
        answers.put("getHouseSourceListNew", ok("{\"more\":false,\"total\":1,\"voList\":[{\"houseID\":\"H3\",\"delType\":1,\"name\":\"望京西园\",\"totalPrice\":455,\"area\":76}]}"));
        Activity search = screen("lianjiaatom://ershou/house/search");
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("望京");
        // onEditorAction with IME_ACTION_SEARCH acts as a press of the keyboard's search key.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(com.cydetec.link.house.search.activity.HouseSearchResultActivity.class, next).setup().get();
        View root = result.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("望京西园"));
        assertTrue(texts(root).toString(), texts(root).contains("望京西园"));
        assertEquals("望京", request("getHouseSourceListNew").getRequestUrl().queryParameter("keyWord"));
    }

    /**
     * The maintainer page sends the added houses as houseListJson and, for distanceValue 0, shows
     * the no-distance text in the count view.
     */
    @Test
    public void maintainerSelectShowsTheSystemsHoldersWithTheirDistance() throws Exception {
        answers.put("getMaintainerSelectHolder", ok("{\"sellHolders\":[{\"name\":\"张三\",\"distanceValue\":0,\"showNum\":\"4\"}]}"));
        Activity activity = screen("lianjiaatom://ershou/house/maintenanceAgent", "add_house_result", "[{\"houseId\":\"H1\"}]");
        // The extra's JSON array is passed through unchanged.
        assertEquals("[{\"houseId\":\"H1\"}]", request("getMaintainerSelectHolder").getRequestUrl().queryParameter("houseListJson"));
        ListView list = activity.findViewById(R.id.lv_recommend_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.error_no_distance), ((TextView) row.findViewById(R.id.tv_show_count)).getText().toString());
    }

    /**
     * The old detail page asks for the house by houseId and lays its bottom bar under the content,
     * with follow left of contact. Its follow dialog sends the typed text as a follow-up for that
     * house.
     */
    @Test
    public void oldDetailTitlesItselfWithTheHouseAndItsBottomBarsFollowSendsTheWrittenFollowUp() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":\"128.5\","
                + "\"priceChange\":{\"createTime\":\"2024-05-20\"},\"operationPermissions\":{\"follow\":{\"enable\":1,\"display\":true}}}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001");
        assertEquals("HS1001", request("getHouseDetail").getRequestUrl().queryParameter("houseId"));
        // the bottom bar takes only its own height under the content; follow lies on screen beside contact
        View content = detail.findViewById(R.id.progress_layout);
        View bar = detail.findViewById(R.id.bottom_button_container);
        View follow = detail.findViewById(R.id.house_detail_bottom_follow_tv);
        // The content ends at or above the bar, and the bar ends within its parent, so the bar
        // takes room below the content instead of covering it.
        assertTrue(content.getHeight() > 0 && content.getBottom() <= bar.getTop() && bar.getBottom() <= ((View) bar.getParent()).getHeight());
        // getGlobalVisibleRect returning true means part of follow is on screen; follow's right
        // edge must not pass contact's left edge.
        assertTrue(follow.getGlobalVisibleRect(new android.graphics.Rect()) && follow.getRight() <= detail.findViewById(R.id.house_detail_bottom_contact_tv).getLeft());
        follow.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.house_write_followup)));
        EditText box = dialog.findViewById(R.id.edittext);
        // Idling measures the dialog before widths are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The text box must be wider than half the dialog window.
        assertTrue(box.getWidth() > dialog.getWindow().getDecorView().getWidth() / 2);
        box.setText("业主周末可看房");
        // Cancel and Submit lie side by side a finger high on the dialog's own background
        View cancel = dialog.findViewById(R.id.cancel), submit = dialog.findViewById(R.id.submit);
        // An equal top and cancel ending before submit mean the two buttons share one row, cancel
        // first.
        assertTrue(cancel.getTop() == submit.getTop() && cancel.getRight() <= submit.getLeft()
                && submit.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // The box's parent has a background of its own, the panel that shows over the see-through
        // window.
        assertNotNull(((View) box.getParent()).getBackground());
        // the window itself is see-through: the page shows below the panel
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getAlpha());
        // Submit sends the follow-up right away, without a confirmation step.
        ProgramStart.tap(submit);
        // houseId and the typed text go out as query parameters.
        RecordedRequest sent = request("createFollowTop");
        assertEquals("HS1001", sent.getRequestUrl().queryParameter("houseId"));
        assertEquals("业主周末可看房", sent.getRequestUrl().queryParameter("text"));
    }

    /**
     * Sharing a rental by SMS from the old detail page puts its monthly price, its orientation and
     * its mobile link in the started intent's sms_body.
     */
    @Test
    public void oldDetailsShareBySmsOfARentalSendsItsPriceAndLink() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"R1001\",\"delType\":\"2\",\"name\":\"望京花园 2室1厅\",\"area\":\"70\",\"priceChange\":{\"createTime\":\"2024-05-20\"}}"));
        // As in the share route test, the share info comes from the detail answer, which is
        // separate from getHouseDetail.
        answers.put("detail", ok("{\"permission\":true,\"houseInfo\":{\"houseID\":\"R1001\",\"title\":\"望京花园 2室1厅\",\"name\":\"望京花园\",\"delType\":2,"
                + "\"totalPrice\":4500,\"area\":70,\"bedroomAmount\":2,\"face\":\"南\",\"mUrl\":\"https://m.example/R1001\"}}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "望京花园 2室1厅", "house_id", "R1001");
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_share_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.alliance.share.ShareDialog);
        java.util.ArrayList<View> sms = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sms, "短信", View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(sms.get(0));
        String body = shadowOf(app).getNextStartedActivity().getStringExtra("sms_body");
        // 4500元/月 is totalPrice 4500 in the monthly form used for delType 2.
        assertTrue(body, body.contains("4500元/月") && body.contains("南") && body.contains("https://m.example/R1001"));
    }

    /**
     * A strong entry of a nice house shows its text without the angle brackets, with the bracketed
     * digits highlighted. It lies under its group title, with a visible urgent dot beside it.
     */
    @Test
    public void oldDetailOfANiceHouseShowsItsStrongEntryWithItsDot() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,\"priceChange\":{\"createTime\":\"2024-05-20\"},"
                + "\"haofang\":{\"voteInfo\":{\"isHaoFang\":1},\"detailView\":{\"list\":[{\"keyName\":\"costPerformance\",\"title\":\"性价比\","
                + "\"list\":[{\"text\":\"低于小区均价<12>%\",\"type\":1,\"isStrong\":1},{\"text\":\"近<30>天降价\",\"type\":1}]}]}}}"));
        // 低于小区均价<12>% is shown as 低于小区均价12%: the brackets mark the part to highlight and are
        // dropped from the text.
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "低于小区均价12%", "house_id", "HS1001");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The two searches append in order, so index 0 is the entry and index 1 the group title.
        detail.getWindow().getDecorView().findViewsWithText(found, "低于小区均价", View.FIND_VIEWS_WITH_TEXT);
        detail.getWindow().getDecorView().findViewsWithText(found, "性价比", View.FIND_VIEWS_WITH_TEXT);
        // the strong entry's text lies on the screen under its group's title, with its urgent dot beside it
        View entry = found.get(0), dot = ((View) entry.getParent()).findViewById(R.id.default_icon);
        // shown.top >= title.bottom places the entry's visible area wholly below the title's.
        android.graphics.Rect shown = new android.graphics.Rect(), title = new android.graphics.Rect();
        assertTrue(entry.getGlobalVisibleRect(shown) && found.get(1).getGlobalVisibleRect(title) && shown.top >= title.bottom);
        assertTrue(dot.getGlobalVisibleRect(new android.graphics.Rect()) && dot.getBackground() != null);
        // its white text and highlighted digits read on its background, the dot stands out from it, and a plain row's digits read on white
        int back = ((android.graphics.drawable.BitmapDrawable) entry.getBackground()).getBitmap().getPixel(1, 1);
        int marked = ((android.graphics.drawable.BitmapDrawable) dot.getBackground()).getBitmap().getPixel(1, 1);
        // The plain row is appended as index 2.
        detail.getWindow().getDecorView().findViewsWithText(found, "近30天降价", View.FIND_VIEWS_WITH_TEXT);
        // getSpans(0, 9, ...)[0] takes the first colour span in the first nine characters. In
        // 低于小区均价12% the digits are characters 6 and 7, so that span covers them.
        int digits = ((android.text.Spanned) ((TextView) entry).getText()).getSpans(0, 9, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
        int plain = ((android.text.Spanned) ((TextView) found.get(2)).getText()).getSpans(0, 9, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
        // The entry text and digits need 4.5:1 against the entry background, and the dot 3:1
        // against it. The plain row needs no background and 4.5:1 digits on white.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) entry).getCurrentTextColor(), back) >= 4.5
                && androidx.core.graphics.ColorUtils.calculateContrast(digits, back) >= 4.5 && androidx.core.graphics.ColorUtils.calculateContrast(marked, back) >= 3
                && found.get(2).getBackground() == null && androidx.core.graphics.ColorUtils.calculateContrast(plain, Color.WHITE) >= 4.5);
    }

    /**
     * With the entrust switch on, the add button lists the house types. 出售 opens the add screen
     * and closes the list, and 出租 opens the same screen with the rent radio checked.
     */
    @Test
    public void addHouseWithTheEntrustSwitchListsTheTypesThenASaleOrARentOpensTheAddScreen() throws Exception {
        switches("SECONDHAND_HOUSE", "SECONDHAND_HOUSE_ADD", "RENT_NEW_ENTRUST");
        Fragment tab = show("lianjialink://house/fragment/source");
        // Idling lays out the tab, so its add button can be touched.
        shadowOf(Looper.getMainLooper()).idle();
        ProgramStart.tap(tab.getView().findViewById(R.id.iv_add_house));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = dialog.findViewById(R.id.dialog_item_list);
        // The type list's rows exist only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        TextView sale = (TextView) types.getChildAt(0);
        assertEquals("出售", sale.getText().toString());
        assertTrue(sale.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ProgramStart.tap(sale);
        assertEquals(AddHouseSourceActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // Picking a type dismisses the list dialog.
        assertTrue(!dialog.isShowing());
        // 出租 opens the same add screen with the rent type chosen
        ProgramStart.tap(tab.getView().findViewById(R.id.iv_add_house));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the reopened list is 出租.
        ProgramStart.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_list)).getChildAt(1));
        Intent rent = shadowOf(tab.getActivity()).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddHouseSourceActivity.class, rent).setup().get();
        assertTrue(((android.widget.RadioButton) add.findViewById(R.id.rb_delegate_type_rent)).isChecked());
    }

    /**
     * The old detail's more sheet has a white panel. Its adjust price dialog sends the typed price
     * to evaluatePrice as adjustPrice.
     */
    @Test
    public void oldDetailsMoreSheetIsWhiteAndItsAdjustPriceSendsTheTypedPriceForEvaluation() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"totalPrice\":860,\"area\":128.5,"
                + "\"priceChange\":{\"createTime\":\"2024-05-20\"},\"operationPermissions\":{\"more\":{\"enable\":1,\"display\":true}}}"));
        answers.put("getDetailMoreLevelList", ok("{\"listOfP0\":[{\"type\":\"modifyPrice\",\"title\":\"调价\",\"actType\":3,\"auth\":true}]}"));
        answers.put("evaluatePrice", ok("{\"priceType\":3}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001");
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_more_tv));
        // The latest dialog may not be the sheet yet, so the wait also needs the sheet's item
        // list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list) != null);
        android.app.Dialog more = ShadowDialog.getLatestDialog();
        RecyclerView items = more.findViewById(R.id.rl_img_list);
        waitFor(() -> items.getChildCount() > 0);
        // the sheet's window is see-through: its root is a white panel
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) items.getParent()).getBackground()).getColor());
        // The first item is 调价, the only listOfP0 entry, which opens the adjust price dialog.
        ProgramStart.tap(items.getChildAt(0));
        android.app.Dialog adjust = ShadowDialog.getLatestDialog();
        EditText price = adjust.findViewById(R.id.tv_adjust_price_value);
        shadowOf(Looper.getMainLooper()).idle();
        View cancel = adjust.findViewById(R.id.cancel), submit = adjust.findViewById(R.id.submit);
        // The price field needs a non-empty hint and more than half the window's width.
        assertTrue(price.getHint().length() > 0 && price.getWidth() > adjust.getWindow().getDecorView().getWidth() / 2);
        // Cancel and submit share a row, cancel first, and submit is at least 48dp high.
        assertTrue(cancel.getTop() == submit.getTop() && cancel.getRight() <= submit.getLeft()
                && submit.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        price.setText("800");
        ProgramStart.tap(submit);
        // The typed 800 goes out unchanged as adjustPrice.
        assertEquals("800", request("evaluatePrice").getRequestUrl().queryParameter("adjustPrice"));
    }

    /**
     * Touching the add icon on the modify detail page reveals the other contact's name, phone and
     * relationship. The relationship is picked from the answer's options, and saving after
     * confirmation sends all three. Native graphics give real text widths for the phone field
     * check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for the phone field check
    public void modifyDetailAddsTheOtherContactByTouchWithItsRelationshipPickedFromTheListAndSaveSendsIt() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,"
                + "\"priceChange\":{\"createTime\":\"2024-05-20\"},\"operationPermissions\":{\"more\":{\"enable\":1,\"display\":true}}}"));
        answers.put("getDetailMoreLevelList", ok("{\"listOfP0\":[{\"type\":\"modifyDetail\",\"title\":\"改盘\",\"actType\":3,\"auth\":true}]}"));
        // All four modify permissions are true, and ownerInfo offers two relationships, 配偶 with
        // value 1 and 子女 with value 2.
        answers.put("getHouseBaseDetail", ok("{\"modifyFramePermission\":true,\"modifyOrientationPermission\":true,\"modifyOwnerPermission\":true,"
                + "\"modifySizePermission\":true,\"houseInfo\":{\"bedroomAmount\":3,\"parlorAmount\":2,\"cookroomAmount\":1,\"toiletAmount\":2,"
                + "\"size\":\"128.5\",\"indoorSize\":\"110\",\"orientation\":[{\"value\":\"S\",\"name\":\"南\"}],\"orientationOptions\":[{\"value\":\"S\",\"name\":\"南\"}]},"
                + "\"ownerInfo\":{\"name\":\"王先生\",\"phoneList\":[\"13800000000\"],"
                + "\"linkerOtherRelationOptions\":[{\"value\":\"1\",\"name\":\"配偶\"},{\"value\":\"2\",\"name\":\"子女\"}]}}"));
        // validateHouseArea is answered in advance with priceType 0.
        answers.put("validateHouseArea", ok("{\"priceType\":0}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001");
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_more_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list) != null);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list);
        waitFor(() -> items.getChildCount() > 0);
        ProgramStart.tap(items.getChildAt(0));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The started class is taken from the intent and loaded by name; asSubclass makes sure it
        // is an Activity.
        Activity modify = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View page = modify.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("王先生"));
        float dp = app.getResources().getDisplayMetrics().density;
        // the other contact's section is hidden until its add icon, a finger high, is touched
        View add = modify.findViewById(R.id.house_base_layout_host_add_other_contact_iv);
        // The add icon must be showing and at least 48dp high while the other contact's name field
        // is still hidden.
        assertTrue(add.isShown() && add.getHeight() >= 48 * dp && !modify.findViewById(R.id.house_base_layout_other_name_et).isShown());
        // the form scrolls: each view is brought on screen, as a user scrolls to it, before it is touched
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true);
        // The rectangle request above has scrolled the form so the icon is on screen when touched.
        ProgramStart.tap(add);
        EditText name = modify.findViewById(R.id.house_base_layout_other_name_et);
        EditText phone = modify.findViewById(R.id.house_base_layout_other_phone_et);
        TextView relationship = modify.findViewById(R.id.house_base_layout_other_relationship_tv);
        // Name and phone must each be over 100dp wide, and the name needs a hint.
        assertTrue(name.isShown() && name.getWidth() > 100 * dp && name.getHint().length() > 0 && phone.getWidth() > 100 * dp);
        assertTrue(relationship.getHeight() >= 48 * dp);
        // the owner's second phone, added by touch, is as wide as the first and holds an 11-digit number whole
        ProgramStart.tap(modify.findViewById(R.id.house_base_layout_host_add_cellphone2_tv));
        EditText phone2 = modify.findViewById(R.id.house_base_layout_host_cellphone2_et);
        phone2.setText("13700002222");
        // The second phone is at least as wide as the first, and the measured width of an 11-digit
        // number fits inside the field minus its total left and right padding.
        assertTrue(phone2.getWidth() >= modify.findViewById(R.id.house_base_layout_host_cellphone_et).getWidth()
                && phone2.getPaint().measureText("13700002222") <= phone2.getWidth() - phone2.getTotalPaddingLeft() - phone2.getTotalPaddingRight());
        name.setText("王太太");
        phone.setText("13900001111");
        relationship.requestRectangleOnScreen(new android.graphics.Rect(0, 0, relationship.getWidth(), relationship.getHeight()), true);
        ProgramStart.tap(relationship);
        // The relationship picker's rows are laid out after idling; child 1 is 子女.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_item_list);
        shadowOf(Looper.getMainLooper()).idle();
        ProgramStart.tap(choices.getChildAt(1));
        // The field shows the option's name 子女, while its value 2 is what the request carries.
        assertEquals("子女", relationship.getText().toString());
        ProgramStart.tap(modify.findViewById(R.id.house_base_info_save_tv));
        // Saving first asks for confirmation in a MyAlertDialog, and its sure button sends the
        // form.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.alliance.common.dialog.MyAlertDialog);
        java.util.ArrayList<View> sure = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, app.getString(R.string.sure), View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(sure.get(0));
        RecordedRequest sent = request("saveHouseBaseInfo");
        assertEquals("王太太", sent.getRequestUrl().queryParameter("linkerOtherName"));
        assertEquals("2", sent.getRequestUrl().queryParameter("linkerOtherRelation"));
        // The typed phone goes out as linkerOtherMobilePhone, alongside the name and the
        // relationship value.
        assertEquals("13900001111", sent.getRequestUrl().queryParameter("linkerOtherMobilePhone"));
    }

    /**
     * The comment editor puts the answer's title in its title row beside the title limits. A
     * dimension's dialog sends its code as key and the written text to getCommentValidateInfo.
     */
    @Test
    public void commentDialogsSubmitSendsTheWrittenCommentForItsItem() throws Exception {
        answers.put("getHouseCommentInfo", ok("{\"commentTitle\":\"南北通透三居室\",\"titleMinWordCount\":5,\"titleMaxWordCount\":30,\"minSelectNum\":1,\"maxSelectNum\":2,"
                + "\"typesList\":[{\"code\":\"C1\",\"name\":\"小区环境\",\"minWordCount\":5,\"maxWordCount\":200,\"reminder\":\"写写小区环境\"}]}"));
        Activity page = showing("lianjiaatom://ershou/house/detail/comment/edit", "小区环境", "houseId", "HS1001");
        // the answer's title stands in the finger-high title row beside its limits
        View title = page.findViewById(R.id.house_title);
        assertEquals("南北通透三居室", ((TextView) title.findViewById(R.id.info_tv)).getText().toString());
        // The limit text uses the app's format with titleMinWordCount 5 and titleMaxWordCount 30,
        // and the row must be at least 48dp high.
        assertTrue(texts(title).contains(String.format(app.getString(R.string.house_comment_title_limit), 5, 30))
                && title.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ListView list = page.findViewById(R.id.list);
        // Header views come first among a ListView's children, so the first item row sits at
        // getHeaderViewsCount().
        ProgramStart.tap(list.getChildAt(list.getHeaderViewsCount()));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View cancel = dialog.findViewById(R.id.cancel), submit = dialog.findViewById(R.id.submit);
        // Cancel and submit share a row, cancel first, and submit is at least 48dp high.
        assertTrue(cancel.getTop() == submit.getTop() && cancel.getRight() <= submit.getLeft()
                && submit.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("绿化很好很安静");
        ProgramStart.tap(submit);
        RecordedRequest sent = request("getCommentValidateInfo");
        // key carries the dimension's code C1.
        assertEquals("C1", sent.getRequestUrl().queryParameter("key"));
        assertEquals("绿化很好很安静", sent.getRequestUrl().queryParameter("text"));
    }

    /**
     * The smart lock route opens the lock page for the house, and the slider is enabled once the
     * lock info arrives. Feedback asks for the key holder, shows them in a sheet and calls their
     * phone.
     */
    @Test
    public void smartLockRouteAsksForTheHousesLockAndItsFeedbackNamesAndCallsTheKeyHolder() throws Exception {
        answers.put("getSmartLockInfo", ok("{\"lockId\":7,\"lockType\":1,\"macAddress\":\"AA:BB:CC:DD:EE:FF\",\"xlk_authKey\":\"K1\"}"));
        answers.put("getKeyHolderVo", ok("{\"keyHolderName\":\"张三\",\"keyHolderOrgName\":\"朝阳店\",\"phone\":\"13700003333\"}"));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // navigate(caller) must return true, and the started intent is then read from the caller's
        // shadow.
        assertTrue(Router.create("lianjiaatom://ershou/house/detail/smartLock?house_id=HS1001").navigate(caller));
        ActivityController<HouseSmartLockActivity> lock = Robolectric.buildActivity(HouseSmartLockActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        assertEquals("HS1001", request("getSmartLockInfo").getRequestUrl().queryParameter("houseId"));
        SlidingUnlockView slider = lock.get().findViewById(R.id.slideView);
        // isEnable turning true marks the lock info as handled.
        waitFor(slider::isEnable);
        assertTrue(slider.isEnable());
        // the slider and the feedback lie on the screen, under the wave
        View feedback = lock.get().findViewById(R.id.tv_problems_feedback);
        // Both the slider and the feedback text must have a visible area on screen.
        assertTrue(slider.getGlobalVisibleRect(new android.graphics.Rect()) && feedback.getGlobalVisibleRect(new android.graphics.Rect()));
        feedback.performClick();
        // Tapping feedback asks for the key holder with the same houseId.
        assertEquals("HS1001", request("getKeyHolderVo").getRequestUrl().queryParameter("houseId"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("张三"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("张三"));
        // the holder's call button has a size, and pressed it calls the holder
        View call = ShadowDialog.getLatestDialog().findViewById(R.id.iv_call);
        // The call button must have a non-zero size to be pressable.
        assertTrue(call.getWidth() > 0 && call.getHeight() > 0);
        // the sheet's window is see-through: its root is a white panel
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) call.getParent().getParent()).getBackground()).getColor());
        // CALL_PHONE is granted first, so the call button can start the call intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        call.performClick();
        waitFor(() -> shadowOf(lock.get()).peekNextStartedActivity() != null);
        // The started intent's data is a tel: URI of the holder's phone.
        assertEquals("tel:13700003333", shadowOf(lock.get()).getNextStartedActivity().getDataString());
        // leaving the screen lets the lock client go
        lock.destroy();
    }

    /**
     * With from_json true, the select editor reads the chosen houses from the JSON array in
     * selectedItems; two entries give two rows.
     */
    @Test
    public void selectEditorListsTheChosenHousesGivenAsJson() throws Exception {
        Activity activity = screen("lianjiaatom://ershou/house/selected", "from_json", true,
                "selectedItems", "[{\"houseID\":\"H1\",\"name\":\"阳光小区\"},{\"houseID\":\"H2\",\"name\":\"翠苑\"}]");
        ListView list = activity.findViewById(R.id.house_select_editor_listview);
        // Read without waiting: the list is filled from the intent during setup, with no request.
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * The add form's second step offers the server's orientations. After picking 北 by touch and
     * filling area, price and visit time, going on sends create with orientation N and sellPrice
     * 350, and the success page follows.
     */
    @Test
    public void addHouseSaleWithNorthPickedByTouchInItsReadableStepTwoReachesCreateAndTheSuccessPage() throws Exception {
        // checkHouseStatus's lists fill the step two pickers: four orientations in the order 东, 南,
        // 西, 北, and one visit time.
        answers.put("checkHouseStatus", ok("{\"result\":1,\"houseApiEnumListVo\":{\"orientationList\":[{\"code\":\"E\",\"desc\":\"东\"},"
                + "{\"code\":\"S\",\"desc\":\"南\"},{\"code\":\"W\",\"desc\":\"西\"},{\"code\":\"N\",\"desc\":\"北\"}],"
                + "\"approTimeList\":[{\"code\":\"1\",\"desc\":\"随时看房\"}]}}"));
        answers.put("evaluatePrice", ok("{\"priceType\":3}"));
        answers.put("create", ok("{\"result\":1,\"addResult\":[{\"housedelCode\":\"HS2001\",\"standardHouseId\":\"92702\",\"delType\":1}]}"));
        answers.put("getAddDetail", ok("{\"title\":\"录入成功\"}"));
        // json_data fills step one, so next goes straight on to step two.
        Activity add = screen("lianjiaatom://house/add", "json_data", "{\"delType\":1,\"standardHouseId\":\"92702\",\"buildingProject\":\"望京花园\","
                + "\"buildingNumber\":\"3号楼\",\"buildingUnit\":\"2单元\",\"buildingFloor\":\"7\",\"buildingDoor\":\"702\",\"ownerName\":\"王先生\","
                + "\"ownerMobilePhone1\":\"13800000000\",\"delSourceSup\":\"10\",\"delSourceSub\":\"101\",\"delSourceFirstValue\":\"线上\",\"delSourceSecondValue\":\"网络端口\"}");
        ProgramStart.tap(add.findViewById(R.id.house_add_house_layout_next_btn));
        // The orientation button existing and showing marks step two as displayed.
        waitFor(() -> add.findViewById(R.id.btn_house_toward) != null && add.findViewById(R.id.btn_house_toward).isShown());
        View toward = add.findViewById(R.id.btn_house_toward);
        float dp = app.getResources().getDisplayMetrics().density;
        // a sale shows its labelled price field, not the rent's; each picker row is a finger high
        assertTrue(add.findViewById(R.id.et_house_sale_price).getWidth() > 100 * dp && !add.findViewById(R.id.ll_house_rent_price).isShown());
        for (int id : new int[]{R.id.btn_house_type, R.id.btn_house_toward, R.id.btn_house_visit_time, R.id.btn_delegation_source}) {
            assertTrue(add.findViewById(id).getHeight() >= 48 * dp);
        }
        ProgramStart.tap(add.findViewById(R.id.btn_house_type));
        // Confirming the type dialog as it opened keeps its default layout.
        ProgramStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_layout_sure_btn));
        ((EditText) add.findViewById(R.id.et_house_area)).setText("89");
        ((EditText) add.findViewById(R.id.et_house_sale_price)).setText("350");
        ProgramStart.tap(toward);
        android.app.Dialog towards = ShadowDialog.getLatestDialog();
        View window = towards.getWindow().getDecorView();
        ViewGroup chips = towards.findViewById(R.id.fl_item_layout);
        // Child 3 is 北, the fourth orientation in answer order.
        TextView north = (TextView) chips.getChildAt(3);
        assertEquals("北", north.getText().toString());
        // 北 lies inside its row of choices and inside the window; Cancel and Confirm are a finger high
        int[] at = new int[2];
        // The chip's window position is compared below with the window's size.
        north.getLocationInWindow(at);
        // 北 must end within the chip container's height and within the window, both down and
        // across.
        assertTrue(north.getBottom() <= chips.getHeight() && at[1] + north.getHeight() <= window.getHeight() && at[0] + north.getWidth() <= window.getWidth());
        assertTrue(towards.findViewById(R.id.btn_confirm).getHeight() >= 48 * dp && towards.findViewById(R.id.btn_cancel).getHeight() >= 48 * dp);
        ProgramStart.tap(north);
        // The chips are Checkable, and the touched one reports checked.
        assertTrue(((android.widget.Checkable) north).isChecked());
        // the chosen chip's main-colour text reads on its tint, which is not the grey of a chip not chosen
        int chosen = ((android.graphics.drawable.BitmapDrawable) north.getBackground()).getBitmap().getPixel(1, 1);
        int other = ((android.graphics.drawable.BitmapDrawable) chips.getChildAt(0).getBackground()).getBitmap().getPixel(1, 1);
        // chosen | 0xFF000000 forces the sampled tint opaque, since ColorUtils.calculateContrast
        // rejects a translucent background.
        assertTrue(chosen != other && androidx.core.graphics.ColorUtils.calculateContrast(north.getCurrentTextColor(), chosen | 0xFF000000) >= 4.5);
        ProgramStart.tap(towards.findViewById(R.id.btn_confirm));
        // Confirm writes the chosen name into the step's orientation text.
        assertEquals("北", ((TextView) add.findViewById(R.id.tv_house_toward)).getText().toString());
        ProgramStart.tap(add.findViewById(R.id.btn_house_visit_time));
        ProgramStart.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_item_list)).getChildAt(0));
        ProgramStart.tap(add.findViewById(R.id.house_add_house_layout_next_btn));
        waitFor(() -> wasAsked("create"));
        RecordedRequest create;
        do {
            // Requests are taken in arrival order, and all are skipped until the one whose path
            // ends with /housedel/create.
            create = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        } while (!create.getPath().endsWith("/housedel/create"));
        // The body is URL-encoded; decoded, it shows the JSON form, where orientation holds the
        // code N rather than the name.
        String form = java.net.URLDecoder.decode(create.getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("\"orientation\":[\"N\"]") && form.contains("\"sellPrice\":\"350\""));
        View page = add.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("录入成功"));
        assertTrue(texts(page).toString(), texts(page).contains("录入成功"));
    }

    /**
     * A preset building without an id must not ask for its units when the address is touched: no
     * getHouseList request and no progress bar left showing.
     */
    @Test
    public void addHouseFormWithAPresetBuildingAsksForNoUnitsOfABuildingWithoutAnId() throws Exception {
        Activity add = screen("lianjiaatom://house/add", "json_data", "{\"delType\":1,\"buildingProject\":\"望京花园\",\"buildingNumber\":\"3号楼\"}");
        ProgramStart.tap(add.findViewById(R.id.tv_building_address));
        // a request on its way shows the progress bar until its answer; an answered one was asked
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(!(shown instanceof com.cydetec.alliance.common.view.MyProgressBar && shown.isShowing()) && !wasAsked("getHouseList"));
    }

    /**
     * An application without a houseCard does nothing when its card area is tapped: no activity is
     * started and the list stays open.
     */
    @Test
    public void invalidateAuditApplicationWithoutAHouseCardStaysOnTheListWhenItsCardAreaIsTapped() throws Exception {
        answers.put("getInvalidateAuditList", ok("{\"more\":false,\"voList\":["
                + "{\"id\":\"A1\",\"userName\":\"张三\",\"createTime\":\"2024-01-02\",\"invalidReason\":\"已售\"}]}"));
        HouseInvalidateAuditActivity activity = open("lianjiaatom://ershou/house/auditing/invalid", HouseInvalidateAuditActivity.class);
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row is bound through getView, so its card area's click listener can be fired
        // directly.
        row.findViewById(R.id.house_item_source_info).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    /**
     * A recentVisitTime with text but no colour is still shown next to the house name.
     */
    @Test
    public void houseTabShowsARecentVisitThatCameWithoutAColour() throws Exception {
        answers.put("getHouseSourceListNew", ok("{\"more\":false,\"total\":1,\"voList\":["
                + "{\"houseID\":\"H1\",\"delType\":1,\"name\":\"翠苑 2室1厅\",\"totalPrice\":210,\"area\":60,"
                + "\"recentVisitTime\":{\"text\":\"3天前带看\"}}]}"));
        Fragment tab = show("lianjialink://house/fragment/source");
        waitFor(() -> texts(tab.getView()).contains("3天前带看"));
        List<String> shown = texts(tab.getView());
        assertTrue(shown.toString(), shown.contains("翠苑 2室1厅") && shown.contains("3天前带看"));
    }

    /**
     * When checkHouseProperty fails for a newly picked choice, the continue button is disabled,
     * and tapping it leaves the page open.
     */
    @Test
    public void ownershipChoiceWhoseCheckFailsCannotBeContinuedWith() throws Exception {
        answers.put("getHousePropertyItem", ok("{\"houseProperty\":{\"key\":\"1\",\"value\":\"商品房\"},"
                + "\"list\":[{\"key\":\"1\",\"value\":\"商品房\"},{\"key\":\"2\",\"value\":\"经济适用房\"}],"
                + "\"housePropertyCheckResult\":{\"result\":1,\"allowReason\":{\"reasonTitle\":\"可以录入\"}}}"));
        // An errno 1 envelope with null data is the check's failure.
        answers.put("checkHouseProperty", "{\"errno\":1,\"error\":\"校验失败\",\"data\":null}");
        Activity check = showing("lianjiaatom://house/ownership", "可以录入", "transactionType", "1");
        View go = check.findViewById(R.id.tv_continue_add_house);
        // Continue starts enabled because the answer's own check result allowed the preset
        // property.
        assertTrue(go.isEnabled());
        ProgramStart.tap(check.findViewById(R.id.rl_property_value));
        // The property picker's rows are laid out after the looper idles; child 1 is 经济适用房.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_item_list);
        shadowOf(Looper.getMainLooper()).idle();
        ProgramStart.tap(options.getChildAt(1));
        // Waiting for both the request and the disabling means the failure has been handled.
        waitFor(() -> wasAsked("checkHouseProperty") && !go.isEnabled());
        assertEquals("经济适用房", ((TextView) check.findViewById(R.id.tv_property_value)).getText().toString());
        // the choice that the server did not pass is not handed back to the add screen
        ProgramStart.tap(go);
        // The page not finishing shows the refused choice is not handed back.
        assertTrue(!check.isFinishing());
    }

    /**
     * A layout with no living room is shown as 2室0厅1厨1卫 and sent with parlorAmount 0. The preset
     * orientation code S is shown as 南 and sent as S.
     */
    @Test
    public void addHouseFormsLayoutWithoutALivingRoomAndItsOrientationCodeAreShownAndSent() throws Exception {
        answers.put("checkHouseStatus", ok("{\"result\":1,\"houseApiEnumListVo\":{\"orientationList\":[{\"code\":\"S\",\"desc\":\"南\"},"
                + "{\"code\":\"N\",\"desc\":\"北\"}],\"approTimeList\":[{\"code\":\"1\",\"desc\":\"随时看房\"}]}}"));
        answers.put("evaluatePrice", ok("{\"priceType\":3}"));
        answers.put("create", ok("{\"result\":1,\"addResult\":[{\"housedelCode\":\"HS2001\",\"standardHouseId\":\"92702\",\"delType\":1}]}"));
        Activity add = screen("lianjiaatom://house/add", "json_data", "{\"delType\":1,\"standardHouseId\":\"92702\",\"buildingProject\":\"望京花园\","
                + "\"buildingNumber\":\"3号楼\",\"buildingUnit\":\"2单元\",\"buildingFloor\":\"7\",\"buildingDoor\":\"702\",\"ownerName\":\"王先生\","
                + "\"ownerMobilePhone1\":\"13800000000\",\"delSourceSup\":\"10\",\"delSourceSub\":\"101\",\"delSourceFirstValue\":\"线上\",\"delSourceSecondValue\":\"网络端口\","
                + "\"bedroomAmount\":2,\"parlorAmount\":0,\"cookroomAmount\":1,\"toiletAmount\":1,\"orientation\":[\"S\"]}");
        ProgramStart.tap(add.findViewById(R.id.house_add_house_layout_next_btn));
        waitFor(() -> add.findViewById(R.id.btn_house_toward) != null && add.findViewById(R.id.btn_house_toward).isShown());
        // step 2 shows the form's own layout and the orientation's name, not its code
        assertEquals("2室0厅1厨1卫", ((TextView) add.findViewById(R.id.tv_house_type)).getText().toString());
        // The code S is looked up in checkHouseStatus's orientation list and shown by its name.
        assertEquals("南", ((TextView) add.findViewById(R.id.tv_house_toward)).getText().toString());
        ((EditText) add.findViewById(R.id.et_house_area)).setText("89");
        ((EditText) add.findViewById(R.id.et_house_sale_price)).setText("350");
        ProgramStart.tap(add.findViewById(R.id.btn_house_visit_time));
        ProgramStart.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_item_list)).getChildAt(0));
        ProgramStart.tap(add.findViewById(R.id.house_add_house_layout_next_btn));
        waitFor(() -> wasAsked("create"));
        RecordedRequest create;
        do {
            create = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        } while (!create.getPath().endsWith("/housedel/create"));
        String form = java.net.URLDecoder.decode(create.getBody().readUtf8(), "UTF-8");
        // The four counts must appear in this exact order and adjacency inside the decoded form:
        // bedroomAmount 2, parlorAmount 0, cookroomAmount 1, toiletAmount 1, matching 2室0厅1厨1卫.
        assertTrue(form, form.contains("\"orientation\":[\"S\"]") && form.contains("\"bedroomAmount\":2,\"parlorAmount\":0,\"cookroomAmount\":1,\"toiletAmount\":1"));
    }

    /**
     * A type 2 entry of a nice house reads as an entry followed by its reference rows; the row
     * carrying only isStrong has no text to show.
     */
    @Test
    public void oldDetailOfANiceHouseShowsAReferenceEntryWithItsReferenceRows() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,\"priceChange\":{\"createTime\":\"2024-05-20\"},"
                + "\"haofang\":{\"voteInfo\":{\"isHaoFang\":1},\"detailView\":{\"list\":[{\"keyName\":\"costPerformance\",\"title\":\"性价比\","
                + "\"list\":[{\"text\":\"低于小区均价\",\"type\":2,\"list\":[{\"text\":\"小区均价 6 万/平\"},{\"isStrong\":0}]}]}]}}}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "低于小区均价", "house_id", "HS1001");
        // the reference entry reads as an entry, followed by its reference rows; a row without text is left out
        List<String> shown = texts(detail.getWindow().getDecorView());
        // The reference row's text must be among the window's texts.
        assertTrue(shown.toString(), shown.contains("小区均价 6 万/平"));
    }

    /**
     * Opened with only house_id, the comment record page shows the comment history and never asks
     * for a single comment's detail.
     */
    @Test
    public void commentRecordsOpenedWithOnlyTheHouseShowItsCommentHistory() throws Exception {
        answers.put("getHouseCommentHistory", ok("{\"title\":\"房源点评流程-审批人\",\"status\":{\"name\":\"已通过\"},"
                + "\"commentList\":[{\"title\":\"小区环境\",\"content\":\"绿化好\"}]}"));
        showing("lianjiaatom://ershou/house/detail/comment", "房源点评流程-审批人", "house_id", "H1");
        assertTrue(!wasAsked("getHouseCommentDetail"));
    }

    /**
     * After a cancelled save, the landline and wechat are cleared and the form is saved again. The
     * request then carries the phone list and neither cleared field.
     */
    @Test
    public void modifyDetailSavedAgainAfterTheLandlineAndWechatAreClearedSendsNeither() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,"
                + "\"priceChange\":{\"createTime\":\"2024-05-20\"},\"operationPermissions\":{\"more\":{\"enable\":1,\"display\":true}}}"));
        answers.put("getDetailMoreLevelList", ok("{\"listOfP0\":[{\"type\":\"modifyDetail\",\"title\":\"改盘\",\"actType\":3,\"auth\":true}]}"));
        answers.put("getHouseBaseDetail", ok("{\"modifyFramePermission\":true,\"modifyOrientationPermission\":true,\"modifyOwnerPermission\":true,"
                + "\"modifySizePermission\":true,\"houseInfo\":{\"bedroomAmount\":3,\"parlorAmount\":2,\"cookroomAmount\":1,\"toiletAmount\":2,"
                + "\"size\":\"128.5\",\"indoorSize\":\"110\",\"orientation\":[{\"value\":\"S\",\"name\":\"南\"}],\"orientationOptions\":[{\"value\":\"S\",\"name\":\"南\"}]},"
                + "\"ownerInfo\":{\"name\":\"王先生\",\"phoneList\":[\"13800000000\"],\"homePhone\":\"01088886666\",\"wechat\":\"wang_wx\"}}"));
        answers.put("validateHouseArea", ok("{\"priceType\":0}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001");
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_more_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list) != null);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list);
        waitFor(() -> items.getChildCount() > 0);
        ProgramStart.tap(items.getChildAt(0));
        Intent next = shadowOf(detail).getNextStartedActivity();
        Activity modify = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // wang_wx on the page means the owner info, wechat included, has filled the form.
        waitFor(() -> texts(modify.getWindow().getDecorView()).contains("wang_wx"));
        // the first save stops at its confirm dialog, which is cancelled
        ProgramStart.tap(modify.findViewById(R.id.house_base_info_save_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.alliance.common.dialog.MyAlertDialog);
        // Kept so the second save's confirm can be told apart from this one.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> button = new java.util.ArrayList<>();
        first.getWindow().getDecorView().findViewsWithText(button, app.getString(R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(button.get(0));
        // the landline and the wechat are cleared, and the form is saved again
        ((EditText) modify.findViewById(R.id.house_base_layout_host_telephone_et)).setText("");
        ((EditText) modify.findViewById(R.id.house_base_layout_host_wechat_et)).setText("");
        ProgramStart.tap(modify.findViewById(R.id.house_base_info_save_tv));
        // The second confirm must be a new dialog, not the cancelled first.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof com.cydetec.alliance.common.dialog.MyAlertDialog);
        button.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(button, app.getString(R.string.sure), View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(button.get(0));
        RecordedRequest sent = request("saveHouseBaseInfo");
        // The single phone is sent as phoneList.
        assertEquals("13800000000", sent.getRequestUrl().queryParameter("phoneList"));
        // A null queryParameter means the name is missing from the query altogether, not sent
        // empty.
        assertEquals(null, sent.getRequestUrl().queryParameter("homePhone"));
        assertEquals(null, sent.getRequestUrl().queryParameter("wechat"));
    }

    /**
     * A proprietorDetail answer that is not JSON gives the network error toast and leaves the
     * detail page open with its content.
     */
    @Test
    public void oldDetailsBigProprietorActionWhoseAnswerCannotBeReadSaysSoAndTheDetailStays() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,"
                + "\"priceChange\":{\"createTime\":\"2024-05-20\"},\"operationPermissions\":{\"more\":{\"enable\":1,\"display\":true}}}"));
        answers.put("getDetailMoreLevelList", ok("{\"listOfP0\":[{\"type\":\"bigProprietor\",\"title\":\"大业主\",\"actType\":3,\"auth\":true}]}"));
        // a page that is not the backend's answer, as a broken connection gives
        answers.put("proprietorDetail", "<html>gateway timeout</html>");
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001");
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_more_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list) != null);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list);
        waitFor(() -> items.getChildCount() > 0);
        ProgramStart.tap(items.getChildAt(0));
        waitFor(() -> "连接不到网络，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("连接不到网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // The page must not be finishing and must still show the house name.
        assertTrue(!detail.isFinishing() && texts(detail.getWindow().getDecorView()).contains("朝阳公园南区 3室2厅"));
    }

    /**
     * Status 4 shows a HouseSurveyDialog with the inform text. A punishment detail is appended to
     * it with its line break turned into a space.
     */
    @Test
    public void bookSurveysDialogShowsTheNoticeWithoutAPunishmentAndWithAPunishmentOfTwoLines() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Status 4: the dialog tells the server's notice; this one has no punishment.
        answers.put("checkHouseSurvey", ok("{\"status\":4,\"inform\":\"该房源近期已实勘\"}"));
        Router.create("lianjiaatom://house/method/bookSurvey").with("context", caller).with("house_id", "H1").with("del_type", "1").call();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.link.house.detail.dialog.HouseSurveyDialog);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        // Without a punishment, the message is the inform text alone.
        assertEquals("该房源近期已实勘", ((TextView) first.findViewById(R.id.tv_message)).getText().toString());

        // A punishment whose detail runs over two lines: the notice and the detail show.
        answers.put("checkHouseSurvey", ok("{\"status\":4,\"inform\":\"该房源暂不可实勘，\",\"punishDetail\":\"处罚详情\\n请查看\","
                + "\"punishDetailUrl\":\"https://example.invalid/punish\"}"));
        // Called again with the punishment answer in place; the new dialog is awaited below.
        Router.create("lianjiaatom://house/method/bookSurvey").with("context", caller).with("house_id", "H1").with("del_type", "1").call();
        // The second dialog must differ from the first to prove a new one was shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof com.cydetec.link.house.detail.dialog.HouseSurveyDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // inform and punishDetail join directly, and the line break in 处罚详情\n请查看 becomes a space,
        // giving 该房源暂不可实勘，处罚详情 请查看.
        assertEquals("该房源暂不可实勘，处罚详情 请查看", message.getText().toString());
    }

    /**
     * A row first bound to a demand with no title, area or broker is reused for one with all
     * three. It must then show the title, area, broker, recommend button and a visible avatar.
     */
    @Test
    public void tenantDemandsRowReusedForADemandWithABrokerShowsItsTitleAreaBrokerAndRecommendButton() throws Exception {
        answers.put("getHouseNewDetailTenantItemInfo", ok("{\"more\":false,\"voList\":[{\"demandId\":7,\"favorRemark\":\"近地铁\"},"
                + "{\"demandId\":8,\"title\":\"求租三居室\",\"locationInfoList\":[\"朝阳\"],\"favorRemark\":\"带车位\","
                + "\"brokerInfo\":{\"name\":\"王五\",\"brokerDetailInfo\":\"王五 · 朝阳店\"}}]}"));
        Activity activity = screen("lianjiaatom://ershou/house/tenantDemand", "houseCode", "H1", "brokerUcId", "5");
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // the first demand's row (no title, area or broker) is reused for the second, as a scrolled list does
        View row = list.getAdapter().getView(0, null, list);
        // Passing the first row as convertView for position 1 must return that same view, so the
        // check reads a rebound row.
        assertTrue(list.getAdapter().getView(1, row, list) == row);
        List<String> shown = texts(row);
        assertTrue(shown.toString(), shown.contains("求租三居室") && shown.contains("王五 · 朝阳店")
                && shown.contains(app.getString(R.string.house_recommend_house)));
        // The area text ends with 朝阳 and may carry a prefix.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith("朝阳")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.head_portrait_img_iv).getVisibility());
    }

    /**
     * A detail list holds twelve single rows and then a row of two items. Scrolled to the end, the
     * two-item row shows both its items, and its left arrow opens its url.
     */
    @Test
    public void detailScrolledToATwoItemRowShowsBothItsSidesAndATouchOnTheLeftArrowOpensItsPage() throws Exception {
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"topNavBars\":[{\"desc\":\"房源信息\",\"key\":\"info\"}],\"detailPageCardList\":["
                + "{\"type\":101,\"detailPageItemList\":[{\"type\":2,\"headBasicItemVO\":{\"name\":\"朝阳公园南区 3室2厅\"}}]}]}"));
        // twelve rows of one copyable item each, then a row of two items: a link with its arrow, and a plain value
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Each desc is HS10 followed by 10 + i, from HS1011 for i = 1 up to HS1022 for i = 12.
            items.append("{\"type\":7,\"multiLineItemVO\":{\"singleLineItemList\":[{\"title\":\"编号\",\"desc\":\"HS10").append(10 + i).append("\",\"copy\":true}]}},");
        }
        items.append("{\"type\":7,\"multiLineItemVO\":{\"singleLineItemList\":[{\"title\":\"委托\",\"desc\":\"独家委托\",\"iconUrl\":\"https://img.invalid/arrow.png\","
                + "\"url\":\"lianjiaatom://ershou/house/detail/applyInvalid?houseId=HS1001&delType=1\"},{\"title\":\"楼层\",\"desc\":\"中楼层\"}]}}");
        answers.put("getHouseNewDetailInfo", ok("{\"detailPageCardList\":[{\"type\":100,\"desTitle\":\"房源信息\",\"detailPageItemList\":[" + items + "]}]}"));
        // HS1011, the first row's value, is the text awaited on opening.
        Activity detail = showing("lianjiaatom://ershou/house/detail/new/activity", "HS1011", "house_id", "HS1001");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // scrolled to the end, the rows that left the top are reused for the rows that come in
        for (int i = 0; i < 80; i++) {
            // Eighty steps of 40 px scroll up to 3200 px in all; the 20 ms idles let rows leave
            // and be reused step by step.
            list.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last child whose texts contain 独家委托.
            row = texts(list.getChildAt(i)).contains("独家委托") ? list.getChildAt(i) : row;
        }
        assertNotNull(texts(list).toString(), row);
        // The right item's value must show in the same reused row.
        assertTrue(texts(row).toString(), texts(row).contains("中楼层"));
        ProgramStart.tap(row.findViewById(R.id.tv_left_enter_arrow));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertNotNull(opened);
        // The arrow opens the same invalid apply page as the url.
        assertEquals(HouseInvalidApplyActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * A role tag with no colours must not stop the roles from showing: the role and the coloured
     * tag both appear.
     */
    @Test
    public void newDetailShowsTheRolesWhenOneOfTheirTagsComesWithoutColours() throws Exception {
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"detailPageCardList\":[{\"type\":101,\"detailPageItemList\":["
                + "{\"type\":2,\"headBasicItemVO\":{\"name\":\"翠苑 2室1厅 60平\"}}]},{\"type\":105,\"desTitle\":\"房源角色\",\"detailPageItemList\":["
                + "{\"type\":11,\"roleItemVO\":{\"roleList\":[{\"role\":\"维护人\",\"name\":\"张三\",\"tags\":[{\"name\":\"金牌\"},"
                + "{\"name\":\"新人\",\"color\":\"FF6600\",\"borderColor\":\"FF6600\",\"backgroundColor\":\"FFFFFF\"}]}]}}]}]}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/new/activity", "张三", "house_id", "H2");
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("维护人") && shown.contains("新人"));
    }

    /**
     * The new detail page's more sheet opens when only listOfP0 actions come back, and it shows
     * 调价.
     */
    @Test
    public void newDetailsMoreSheetOpensWhenTheAgentHasOnlyFirstRankActions() throws Exception {
        answers.put("getHouseNewDetailFirstPageInfo", ok("{\"detailPageCardList\":[{\"type\":101,\"detailPageItemList\":["
                + "{\"type\":2,\"headBasicItemVO\":{\"name\":\"翠苑 2室1厅 60平\"}}]}]}"));
        answers.put("getHouseNewDetailBottomInfo", ok("{\"more\":{\"enable\":1,\"display\":true}}"));
        answers.put("getDetailMoreLevelList", ok("{\"listOfP0\":[{\"type\":\"modifyPrice\",\"title\":\"调价\",\"actType\":3,\"auth\":true}]}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/new/activity", "翠苑 2室1厅 60平", "house_id", "H2");
        // The bottom bar's more button exists only after its answer, so it is awaited.
        waitFor(() -> detail.findViewById(R.id.house_detail_bottom_more_tv) != null);
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_more_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list) != null);
        android.app.Dialog more = ShadowDialog.getLatestDialog();
        // The message carries the latest toast, so a missing sheet reports what was shown instead.
        assertNotNull("no more sheet; toast: " + ShadowToast.getTextOfLatestToast(), more.findViewById(R.id.rl_img_list));
        RecyclerView items = more.findViewById(R.id.rl_img_list);
        waitFor(() -> items.getChildCount() > 0);
        assertTrue(texts(items).toString(), more.isShowing() && texts(items).contains("调价"));
    }

    /**
     * Clearing a paper on its edit page makes the list send cancelHousePapers and reload. Back
     * then returns RESULT_OK to the caller.
     */
    @Test
    public void certificateClearedOnItsEditPageTellsTheCallerToReloadOnBack() throws Exception {
        answers.put("getCredentialInfo", ok("{\"voList\":[{\"roleTypeDesc\":\"业主\",\"uploadTip\":\"请上传房产证\",\"credentials\":[{\"credentialId\":\"C1\","
                + "\"credentialType\":\"property\",\"credentialTypeDesc\":\"房产证\",\"uploadDesc\":\"已上传1张\",\"uploadStatus\":1,\"operation\":1,\"operationDesc\":\"编辑\"}]}]}"));
        answers.put("getHousePapersDetail", ok("{\"version\":\"3\"}"));
        Activity info = showing("lianjiaatom://ershou/house/detail/certificateInformation", "编辑", "houseId", "H1", "delType", "1");
        ProgramStart.tap(info.findViewById(R.id.credential_paper_operation_tv));
        // the list's own start (no request code) stays last until the edit page is started for a result
        waitFor(() -> shadowOf(info).peekNextStartedActivityForResult().requestCode >= 0);
        // peek left the entry in place, so this get returns the same for-result start.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        // the edit page closes with its clear result (2)
        shadowOf(info).receiveResult(edit, 2, null);
        // Idling runs the result handling, which sends the cancel and reloads the list.
        shadowOf(Looper.getMainLooper()).idle();
        // certificateId carries the credential's id C1.
        assertEquals("C1", request("cancelHousePapers").getRequestUrl().queryParameter("certificateId"));
        // A second getCredentialInfo request is the reload after the cancel.
        waitFor(() -> asked.stream().filter("getCredentialInfo"::equals).count() >= 2);
        info.onBackPressed();
        // getResultCode shows what the page set before back finished it.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    /**
     * Refreshing the certificate list after a role is left without credentials removes that role's
     * old 编辑 entry.
     */
    @Test
    public void certificateRoleLeftWithoutPapersShowsNoneOfItsOldPapersAfterARefresh() throws Exception {
        answers.put("getCredentialInfo", ok("{\"voList\":[{\"roleTypeDesc\":\"业主\",\"uploadTip\":\"请上传房产证\",\"credentials\":[{\"credentialId\":\"C1\","
                + "\"credentialType\":\"property\",\"credentialTypeDesc\":\"房产证\",\"uploadDesc\":\"已上传1张\",\"uploadStatus\":1,\"operation\":1,\"operationDesc\":\"编辑\"}]}]}"));
        Activity info = showing("lianjiaatom://ershou/house/detail/certificateInformation", "编辑", "houseId", "H1", "delType", "1");
        answers.put("getCredentialInfo", ok("{\"voList\":[{\"roleTypeDesc\":\"业主\",\"uploadTip\":\"暂无证件\",\"credentials\":[]}]}"));
        // the agent pulls the list down
        ((com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity<?, ?>) info).onRefresh();
        // The new upload tip showing marks the refreshed list as bound.
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("暂无证件"));
        assertTrue(texts(info.getWindow().getDecorView()).toString(), !texts(info.getWindow().getDecorView()).contains("编辑"));
    }

    /**
     * The risk dialog's 申请额度 button sends the house as housedelCode, and a refusing applyCapacity
     * answer is toasted with its error text.
     */
    @Test
    public void riskDialogsCapacityRequestThatTheServerRefusesShowsItsReasonAndNoSuccess() throws Exception {
        answers.put("getRiskInfoNew", ok("{\"punish\":true,\"alertTitle\":\"查看受限\",\"alertContent\":\"本月查看次数已用完\","
                + "\"buttonVoList\":[{\"type\":4,\"desc\":\"申请额度\"}]}"));
        answers.put("applyCapacity", "{\"errno\":1,\"error\":\"额度申请已满\",\"data\":null}");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.create("lianjiaatom://house/method/checkRiskInfo").with("context", caller).with("type", "1001001004").with("house_id", "H1").call();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> apply = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(apply, "申请额度", View.FIND_VIEWS_WITH_TEXT);
        ProgramStart.tap(apply.get(0));
        assertEquals("H1", request("applyCapacity").getRequestUrl().queryParameter("housedelCode"));
        // Waits for the first toast, then idles, so any later toast would replace it before the
        // text is compared.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("额度申请已满", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Using a key lists only the stores of keys that have a holder: K1 has none, so only 朝阳店 is
     * listed, and picking it checks K2.
     */
    @Test
    public void useKeyChecksTheKeyOfTheStorePickedWhenAKeyWithoutHolderComesFirst() throws Exception {
        answers.put("getHouseDetail", ok("{\"id\":\"HS1001\",\"delType\":\"1\",\"name\":\"朝阳公园南区 3室2厅\",\"area\":128.5,"
                + "\"priceChange\":{\"createTime\":\"2024-05-20\"},\"operationPermissions\":{\"more\":{\"enable\":1,\"display\":true}}}"));
        answers.put("getDetailMoreLevelList", ok("{\"listOfP0\":[{\"type\":\"useKey\",\"title\":\"使用钥匙\",\"actType\":3,\"auth\":true}]}"));
        // the first key has no holder, so the store chooser lists only the second key's store
        answers.put("keys", ok("{\"voList\":[{\"houseKeyId\":\"K1\",\"housedelCode\":\"HS1001\"},"
                + "{\"houseKeyId\":\"K2\",\"housedelCode\":\"HS1001\",\"holder\":{\"keyHolderOrgName\":\"朝阳店\"}}]}"));
        Activity detail = showing("lianjiaatom://ershou/house/detail/activity", "朝阳公园南区 3室2厅", "house_id", "HS1001");
        ProgramStart.tap(detail.findViewById(R.id.house_detail_bottom_more_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list) != null);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rl_img_list);
        waitFor(() -> items.getChildCount() > 0);
        ProgramStart.tap(items.getChildAt(0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.alliance.common.dialog.SimpleDialog);
        // The list id comes from the common library's R, where the chooser's layout lives.
        ListView stores = ShadowDialog.getLatestDialog().findViewById(com.cydetec.alliance.common.R.id.lv_item_list);
        shadowOf(Looper.getMainLooper()).idle();
        // One row proves the holderless key was left out.
        assertEquals(1, stores.getAdapter().getCount());
        assertTrue(texts(stores).toString(), texts(stores).contains("朝阳店"));
        ProgramStart.tap(stores.getChildAt(0));
        assertEquals("K2", request("check").getRequestUrl().queryParameter("houseKeyId"));
    }

    /**
     * The returned tab asks keylist with borrowStatus 2 and targets the store's orgCode, as the
     * received tab does.
     */
    @Test
    public void keyRecordsReturnedTabAsksForTheStoresRecordsAsTheReceivedTabDoes() throws Exception {
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "U1";
        ConfigSpUtils.saveAgentInfoVo(agent);
        showing("lianjiaatom://house/key/record", "我的钥匙", "orgCode", "ORG1");
        RecordedRequest returned = null;
        // Up to three keylist requests are taken in order, and the first with borrowStatus 2 is
        // kept.
        for (int i = 0; i < 3 && returned == null; i++) {
            RecordedRequest list = request("keylist");
            returned = "2".equals(list.getRequestUrl().queryParameter("borrowStatus")) ? list : null;
        }
        assertNotNull(returned);
        assertEquals("ORG1", returned.getRequestUrl().queryParameter("targetOrgCode"));
    }

    /**
     * Picking 9 o'clock and the second minute step, 10, shows 09:10 with a two-digit hour. The
     * time is sent after the date written year/month/day, with two spaces between them.
     */
    @Test
    public void interviewAtTenPastNineTomorrowReadsAndIsSentAsNineOClockWithTwoDigits() throws Exception {
        answers.put("search", ok("{\"applyType\":1}"));
        answers.put("apply", ok("{\"result\":true,\"order\":\"O1\"}"));
        Activity page = screen("lianjiaatom://ershou/house/interview/apply", "customerUcid", "C9");
        ProgramStart.tap(page.findViewById(R.id.tv_interview_time));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        ((android.widget.DatePicker) picker.findViewById(com.cydetec.alliance.common.R.id.date_picker)).updateDate(
                tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH), tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        // the wheels turned to 9 o'clock and to the second minute step, 10
        ((android.widget.NumberPicker) picker.findViewById(com.cydetec.alliance.common.R.id.number_picker)).setValue(9);
        ((android.widget.NumberPicker) picker.findViewById(com.cydetec.alliance.common.R.id.number_picker_2)).setValue(1);
        // Submit confirms tomorrow's date with 09:10.
        ProgramStart.tap(picker.findViewById(com.cydetec.alliance.common.R.id.submit));
        // Calendar months are zero-based, hence + 1; month and day are not zero-padded in the
        // shown date.
        String day = (tomorrow.get(java.util.Calendar.MONTH) + 1) + "月" + tomorrow.get(java.util.Calendar.DAY_OF_MONTH) + "日";
        assertEquals(day + "  09:10", ((TextView) page.findViewById(R.id.tv_interview_time)).getText().toString());
        // the house comes back from the select screen as its result
        ProgramStart.tap(page.findViewById(R.id.tv_interview_add));
        // A plain HouseSelectListVo stands in for the select screen's pick.
        com.cydetec.alliance.common.model.house.HouseSelectListVo house = new com.cydetec.alliance.common.model.house.HouseSelectListVo();
        house.houseID = "HS1001";
        house.name = "朝阳公园南区 3室2厅";
        // receiveResult returns the select screen's intent with RESULT_OK and the house under
        // interview_select_item.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("interview_select_item", house));
        ProgramStart.tap(page.findViewById(R.id.tv_interview_submit));
        RecordedRequest apply;
        // Requests are taken until the one whose path ends with /interview/apply, or until a 5 s
        // wait returns null.
        do {
            apply = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        } while (apply != null && !apply.getPath().endsWith("/interview/apply"));
        assertNotNull(apply);
        String form = java.net.URLDecoder.decode(apply.getBody().readUtf8(), "UTF-8");
        String sent = tomorrow.get(java.util.Calendar.YEAR) + "/" + (tomorrow.get(java.util.Calendar.MONTH) + 1) + "/"
                + tomorrow.get(java.util.Calendar.DAY_OF_MONTH) + "  09:10";
        // interviewTime must be followed by & or end the form, so a longer time value cannot
        // match.
        assertTrue(form, form.contains("interviewTime=" + sent + "&") || form.endsWith("interviewTime=" + sent));
    }

    /**
     * The store key list's status filter is sent when set to 在架 and dropped entirely when set back
     * to 不限, whose value is empty.
     */
    @Test
    public void storeKeyListDropsTheStatusFilterWhenItIsSetBackToAny() throws Exception {
        answers.put("items", ok("{\"list\":[{\"name\":\"状态\",\"key\":\"keyStatus\",\"children\":[{\"name\":\"不限\",\"value\":\"\"},{\"name\":\"在架\",\"value\":\"1\"}]}]}"));
        Activity page = screen("lianjiaatom://house/key/receiveStoreKeyList/native", "orgCode", "ORG1");
        waitFor(() -> page.findViewById(com.cydetec.alliance.common.R.id.title_container) != null
                && ((ViewGroup) page.findViewById(com.cydetec.alliance.common.R.id.title_container)).getChildCount() > 0);
        ViewGroup tabs = page.findViewById(com.cydetec.alliance.common.R.id.title_container);
        // The first load sends no keyStatus.
        assertEquals(null, storeKeysAnswered().queryParameter("keyStatus"));
        // 在架, then back to 不限
        String[] shown = {"1", null};
        // choice 1 (在架) expects shown[0], which is 1. choice 0 (不限) expects shown[1], which is
        // null, so the parameter is gone rather than empty.
        for (int choice = 1; choice >= 0; choice--) {
            ProgramStart.tap(tabs.getChildAt(0));
            RecyclerView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.cydetec.alliance.common.R.id.recyclerview);
            shadowOf(Looper.getMainLooper()).idle();
            // Each pick sends a fresh keylist request, read once it has been answered.
            ProgramStart.tap(choices.getChildAt(choice));
            okhttp3.HttpUrl asked = storeKeysAnswered();
            assertEquals("ORG1", asked.queryParameter("orgCode"));
            assertEquals(shown[1 - choice], asked.queryParameter("keyStatus"));
        }
    }

    /**
     * The fragment still loads after a detach and attach. A RefreshKeyListEvent afterwards makes
     * one more keylist request.
     */
    @Test
    public void storeKeyListStillRefreshesAfterItsViewCameBack() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = com.cydetec.link.house.key.fragment.store.ReceiveStoreKeyListFragment.newInstance(new java.util.HashMap<>());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Takes the first load's request, so the next call sees the reload.
        storeKeysAnswered();
        // the back stack takes the view and gives a new one to the same fragment, which loads again
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        // Attaching gives the fragment a new view, and the second keylist request is expected
        // after it.
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        storeKeysAnswered();
        // a key was taken on another page
        com.cydetec.alliance.common.util.PluginEventBusUtil.post(new com.cydetec.link.house.event.RefreshKeyListEvent());
        // A non-null request means the event reached the fragment with its new view.
        assertNotNull(storeKeysAnswered());
    }

    /** The next request for the store's key list, once its answer has reached the screen. */
    private okhttp3.HttpUrl storeKeysAnswered() throws Exception {
        // Takes the next keylist request first; its answer may still be on its way.
        okhttp3.HttpUrl asked = request("keylist").getRequestUrl();
        // ServiceGenerator's private static sClient is read by reflection to reach the OkHttp
        // client's dispatcher.
        java.lang.reflect.Field client = com.cydetec.lib.network.service.ServiceGenerator.class.getDeclaredField("sClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        // Waits until the dispatcher has no running or queued call, so the answer's callback has
        // run or been posted.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Idling runs callbacks posted to the main thread, so the screen is updated before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /**
     * With an empty added-house list, submit toasts error3 exactly once and sends nothing. The
     * pool tab then shows its own fragment.
     */
    @Test
    public void maintainerSelectWithoutAnAddedHouseTellsSoOnSubmitAndOpensThePoolTab() throws Exception {
        answers.put("getMaintainerSelectHolder", ok("{\"sellHolders\":[{\"ucid\":\"U2\",\"name\":\"张三\",\"orgName\":\"朝阳店\",\"showNum\":\"3\"}]}"));
        Activity page = showing("lianjiaatom://ershou/house/maintenanceAgent", "张三", "add_house_result", "[]");
        ((EditText) page.findViewById(R.id.et_reason)).setText("熟悉小区");
        // Counting before the tap proves exactly one toast follows it.
        int toasts = ShadowToast.shownToastCount();
        ProgramStart.tap(page.findViewById(R.id.tv_recommend_submit));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.house_maintainer_error3), ShadowToast.getTextOfLatestToast());
        assertTrue(!wasAsked("maintainerSelectSubmit"));
        // the pool tab opens its page beside the submitted one
        ProgramStart.tap(page.findViewById(R.id.rb_recommend_pool));
        // The pool fragment is looked up by a tag made of the empty string plus the radio button's
        // id.
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("" + R.id.rb_recommend_pool).isVisible());
    }

    /**
     * The title's range menu lists 全城 once. Picking it sets the title and asks again with range 2.
     */
    @Test
    public void communityDynamicMenuOpensAndPicksAnotherRange() throws Exception {
        HouseCommunityDynamicListActivity activity = openCommunityDynamicWithOnePost();
        View root = activity.getWindow().getDecorView();
        // The first list request uses range 1, the first range.
        assertEquals("1", request("getCommunityDynamicList").getRequestUrl().queryParameter("range"));
        TextView header = ((LinkTitleBar) activity.findViewById(R.id.house_community_dynamic_titlebar)).getTitleView();
        ProgramStart.tap(header);
        waitFor(() -> texts(root).contains("全城"));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "全城", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one 全城 view must be found in the window.
        assertEquals(texts(root).toString(), 1, found.size());
        ProgramStart.tap(found.get(0));
        assertEquals("全城", header.getText().toString());
        // The new request carries 全城's value 2.
        assertEquals("2", request("getCommunityDynamicList").getRequestUrl().queryParameter("range"));
    }

    /**
     * A task page asked for visitHouse, which the server's nav list lacks, still shows the tabs
     * the server sent.
     */
    @Test
    public void taskListAskedForAnInterviewTabTheServerDidNotSendStillShowsItsTabs() throws Exception {
        answers.put("getTaskNav", ok("{\"navs\":[{\"navName\":\"核真\",\"navType\":\"trueHouse\"}]}"));
        Intent intent = new Intent(app, com.cydetec.link.house.task.activity.HouseTaskActivity.class).putExtra("navType", "visitHouse");
        View root = Robolectric.buildActivity(com.cydetec.link.house.task.activity.HouseTaskActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> wasAsked("getTaskNav") && texts(root).contains("核真"));
        assertTrue(texts(root).toString(), texts(root).contains("核真"));
    }

    /**
     * A required field whose default text is left as shown is sent with that text in the save
     * form.
     */
    @Test
    public void onlineCommissionSendsARequiredFieldsDefaultTextLeftAsShown() throws Exception {
        answers.put("template", ok("{\"voList\":[{\"sectionTitle\":\"房屋信息\",\"open\":true,\"items\":[{\"type\":1,\"desTitle\":\"面积\","
                + "\"required\":true,\"textInput\":{\"key\":\"area\",\"defaultText\":\"89\"}}]}]}"));
        Activity activity = showing("lianjiaatom://ershou/house/onlineCommission", "89", "house_id", "H1");
        activity.findViewById(R.id.tv_next_step).performClick();
        RecordedRequest sent;
        do {
            // Requests are taken until the one whose path ends with /save, or until a 5 s wait
            // returns null.
            sent = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        } while (sent != null && !sent.getPath().endsWith("/save"));
        assertNotNull("not asked: save", sent);
        String form = java.net.URLDecoder.decode(sent.getBody().readUtf8(), "UTF-8");
        // The decoded form must carry the field's key with the default text 89.
        assertTrue(form, form.contains("\"area\":\"89\""));
    }

}
