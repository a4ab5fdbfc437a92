/*
 * Drives the house selection screens in Robolectric against the fixture's mock server. Each test
 * puts JSON bodies into answers by API method name, opens a screen through a route or builds an
 * activity or fragment directly, and waits until the served data is visible. It then checks both
 * the shown text and the query parameters of the request that produced it. The shared HOUSES body
 * holds two houses, so list rows 0 and 1 are H1 and H2. One test swaps in its own dispatcher that
 * answers by path and taskStatus.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.app.ProgramStart;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchResultActivity;
import com.cydetec.link.house.task.activity.HouseTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** House selection, quantity share and the task list's verify-truth tabs, with the server's answers by API method name. */
public class HouseSelectTest extends HouseTestBase {
    /**
     * Two-house page in the envelope built by ok(); the tests treat H1 as the first row and H2,
     * whose name they wait for, as the second.
     */
    private static final String HOUSES = ok("{\"more\":false,\"total\":2,\"voList\":["
            + "{\"id\":\"H1\",\"delType\":1,\"name\":\"阳光小区 3室2厅\",\"totalPrice\":350,\"area\":89.5},"
            + "{\"id\":\"H2\",\"delType\":1,\"name\":\"翠苑 2室1厅\",\"totalPrice\":210,\"area\":60}]}");

    /**
     * Answers a one-region filter config so the filter tabs have content rather than EMPTY's null
     * data, serves HOUSES for the list, and then opens the select route until the second house's
     * name is visible.
     */
    private Activity selectScreen() throws Exception {
        answers.put("getHouseSourceListConfigSimple", ok("{\"items\":[{\"name\":\"区域\",\"key\":\"region\","
                + "\"children\":[{\"name\":\"朝阳\",\"value\":\"cy\"}]}]}"));
        answers.put("getHouseSelectList", HOUSES);
        return showing("lianjiaatom://house/select", "翠苑 2室1厅");
    }

    @Test
    public void selectScreenListsTheServersHousesOnceTheFilterTabsAreReady() throws Exception {
        assertEquals(HouseSelectActivity.class, selectScreen().getClass());
        // request() takes recorded requests in arrival order and skips requests for other methods,
        // so this checks the first list request asked.
        assertTrue(request("getHouseSelectList").getPath().contains("delType=1"));
    }

    @Test
    public void sortButtonShowsOnceTheOrderConfigAnswersAndAsksTheListInTheChosenOrder() throws Exception {
        // Two orders with value 1 as the default; the test later taps the second row, whose value
        // is 2.
        answers.put("getHouseOrderConfig", ok("{\"defaultValue\":\"1\",\"list\":[{\"key\":\"order\",\"value\":\"1\",\"name\":\"默认排序\"},"
                + "{\"key\":\"order\",\"value\":\"2\",\"name\":\"总价从低到高\"}]}"));
        View sort = selectScreen().findViewById(R.id.house_source_sort_iv);
        // A non-zero size shows the button was laid out and visible after the order config
        // arrived, not merely present in the layout.
        assertTrue(sort.getWidth() > 0 && sort.getHeight() > 0);
        sort.performClick();
        // Runs the click's posted work so the order dialog is showing before ShadowDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orders = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // the sheet has its own background under rows a finger high
        View row = orders.getChildAt(1).findViewById(R.id.house_order_dialog_item_tv);
        assertNotNull(((View) orders.getParent()).getBackground());
        // 48 dp converted to pixels by the display density; for example, at a density of 2.0 the
        // row must be at least 96 px tall.
        assertTrue(row.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        ProgramStart.tap(row);
        // The first list request still carries the default order, so requests are taken until one
        // has order=2; if none comes, request() throws after 5 s with no request.
        RecordedRequest list;
        do {
            list = request("getHouseSelectList");
        } while (!"2".equals(list.getRequestUrl().queryParameter("order")));
    }

    @Test
    public void tappingAHousesMarkTogglesItInTheSelectedCount() throws Exception {
        Activity activity = selectScreen();
        ListView list = activity.findViewById(R.id.list);
        TextView count = activity.findViewById(R.id.house_select_bottom_count_tv);
        // Marking rows 0 and 1 gives a count of 2, and tapping row 0's mark again unselects it,
        // which leaves 1.
        list.getChildAt(0).findViewById(R.id.house_item_select_status_iv).performClick();
        list.getChildAt(1).findViewById(R.id.house_item_select_status_iv).performClick();
        assertEquals("Selected (2)", count.getText().toString());
        list.getChildAt(0).findViewById(R.id.house_item_select_status_iv).performClick();
        assertEquals("Selected (1)", count.getText().toString());
    }

    @Test
    public void selectSearchShowsTheServersHousesForTheKeyword() throws Exception {
        // An empty items list instead of EMPTY's null data, so the filter config parses with no
        // tabs.
        answers.put("getHouseSourceListConfigSimple", ok("{\"items\":[]}"));
        answers.put("getHouseSelectList", HOUSES);
        Activity search = screen("lianjiaatom://ershou/house/select/search");
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("翠苑");
        // The search action starts the result activity, which Robolectric does not build on its
        // own, so the test builds it from the captured intent.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(HouseSelectSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        View root = Robolectric.buildActivity(HouseSelectSearchResultActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("翠苑 2室1厅"));
        assertTrue(texts(root).toString(), texts(root).contains("翠苑 2室1厅"));
        // The keyword typed into the box must reach the list request as keyWord.
        assertEquals("翠苑", request("getHouseSelectList").getRequestUrl().queryParameter("keyWord"));
    }

    @Test
    public void quantityShareShowsThePassedHouseSelectedAndCounted() throws Exception {
        answers.put("getQuantityShareList", HOUSES);
        // house_id H1 is passed as an extra, and the screen must show a count of one.
        Activity activity = showing("lianjiaatom://ershou/house/quantityShare", "Selected (1)", "house_id", "H1");
        RecyclerView rows = activity.findViewById(R.id.recycler_list);
        // Row 0 holds H1, and its select icon must be the selected drawable, compared by the
        // resource id the drawable was created from.
        assertEquals(R.drawable.house_quantity_share_select, icon(rows.getChildAt(0)));
    }

    /**
     * Resource id that the row's select icon drawable was loaded from, read through its
     * Robolectric shadow.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void verifyTruthTabsShowEachListsTotal() throws Exception {
        // Replaces the base dispatcher, so answers and asked are unused in this test, though the
        // server still records requests.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String status = request.getRequestUrl().queryParameter("taskStatus");
                String path = request.getRequestUrl().encodedPath();
                // The navigation lists one tab of type trueHouse.
                if (path.endsWith("/getTaskNav.json")) {
                    return new MockResponse().setBody(ok("{\"navs\":[{\"navName\":\"核真\",\"navType\":\"trueHouse\"}]}"));
                }
                // Each trueHouseList request is answered by its taskStatus: status 1 gets total 5
                // and any other status gets 3, so each tab can show only its own list's count.
                // Every other path gets EMPTY.
                return new MockResponse().setBody(path.endsWith("/trueHouseList")
                        ? ok("{\"total\":" + ("1".equals(status) ? 5 : 3) + ",\"voList\":[]}") : EMPTY);
            }
        });
        View root = Robolectric.buildActivity(HouseTaskActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("已结束(3)") && texts(root).contains("待处理(5)"));
        assertTrue(texts(root).toString(), texts(root).contains("待处理(5)") && texts(root).contains("已结束(3)"));
    }

    @Test
    public void verifyTruthScreenBadgesThePendingTabWithItsTotal() throws Exception {
        // Every trueHouseList request gets total 5, whatever its status.
        answers.put("trueHouseList", ok("{\"total\":5,\"voList\":[]}"));
        Activity activity = screen("lianjiaatom://ershou/house/verifyTruth");
        TextView badge = activity.findViewById(R.id.super_indicator);
        // Waits until the badge is visible, then checks that its text is the total.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("5", badge.getText().toString());
    }

    @Test
    public void customersGroupedSelectFragmentListsTheServersHouses() throws Exception {
        answers.put("getHouseSourceListConfigSimple", ok("{\"items\":[]}"));
        answers.put("getHouseSelectList", HOUSES);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments 5, 1 and an empty list are passed as given; the test then checks that the
        // list request carries delType=1.
        Fragment fragment = CustomerBusUtil.getHouseSelectGroupedFragment(host, 5, 1, new ArrayList<>());
        // commitNow attaches the fragment synchronously, so getView() below returns its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        waitFor(() -> texts(root).contains("翠苑 2室1厅"));
        assertTrue(texts(root).toString(), texts(root).contains("翠苑 2室1厅"));
        assertEquals("1", request("getHouseSelectList").getRequestUrl().queryParameter("delType"));
    }
}
