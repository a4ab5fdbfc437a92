/*
 * Robolectric tests that open the platform's content, contract, receipt and refund, sale report,
 * file preview and exam screens, feed them fixed backend bodies and check what they show or send.
 * Most tests put JSON bodies into answers under a request path, open a screen from a route URL
 * with routed and open, and wait with waitFor until the answer has reached the views. They then
 * read the visible texts or touch views. Requests are checked by searching asked for a path and
 * query, and one test also drains the server's recorded requests. Tests whose screens start the
 * Flutter page first register FlutterPage with the Router, so the started Intent names a class the
 * test can compare. The helpers q and row shorten the JSON literals and read a RecyclerView row
 * without needing a layout pass.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.flutter.FlutterConstants;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.link.platform.content.ContentCategoryListActivity;
import com.cydetec.link.platform.content.ContentMainActivity;
import com.cydetec.link.platform.contract.ContractAccessoryActivity;
import com.cydetec.link.platform.contract.ContractDetailActivity;
import com.cydetec.link.platform.contract.ContractListActivity;
import com.cydetec.link.platform.contract.ContractReceiptRefundEntryActivity;
import com.cydetec.link.platform.contract.ContractSearchActivity;
import com.cydetec.link.platform.contract.RefundRequestActivity;
import com.cydetec.link.platform.contract.SaleReportInputActivity;
import com.cydetec.link.platform.contract.SecondhandAuditContractFragment;
import com.cydetec.link.platform.contract.SecondhandContractFragment;
import com.cydetec.link.platform.download.FilePreviewActivity;
import com.cydetec.link.platform.exam.OpenCityExamActivity;
import com.cydetec.link.platform.flutter.PlatformFlutterUrl;
import com.cydetec.router2.Router;
import com.cydetec.router2.table.RouteTableHelper;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The platform's content, contract, download and exam screens, opened through the Router with the backend's answers. */
public class PlatformContractTest extends PlatformTestBase {
    /** Stands in for the Flutter page container, which is not in this program. */
    public static class FlutterPage extends Activity {
    }

    /**
     * Turns single quotes into double quotes so JSON can be written inside Java strings without
     * escaping; for example {'id':1} becomes {"id":1}. Every apostrophe is replaced, so a value
     * that contains one would break the JSON.
     */
    private static String q(String json) {
        return json.replace('\'', '"');
    }

    /**
     * Builds a fresh holder of the row's view type and binds it directly through the adapter, so
     * the row's texts can be read even when the list has not laid out that position as a child.
     */
    private static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /**
     * Two categories come back, and the list is expected to hold three rows: both categories
     * followed by a trailing placeholder row. The hot list's counts appear as one joined string.
     */
    @Test
    public void contentHomeShowsCategoriesWithAPlaceholderAndTheHotListCounts() throws Exception {
        // The first category carries a desc and an unread count of 2, and the second has neither.
        // The hot item's shareCount of 0 does not appear in the expected counts string.
        answers.put("content/index.json", q("{'banner':[],'categoryList':[{'id':1,'title':'政策解读','desc':'最新政策','unread':2},"
                + "{'id':2,'title':'营销技巧','unread':0}],'hotList':[{'id':7,'title':'带看话术十条','createTime':'2024-05-01',"
                + "'readCount':12,'shareCount':0,'collectCount':3}]}"));
        ContentMainActivity screen = open(ContentMainActivity.class, routed("lianjiaatom://platform/agentcontent"));
        RecyclerView categories = screen.findViewById(R.id.content_category_recyclerview);
        // The count of 3 waited for here is the two categories plus the placeholder. Row 2 is that
        // placeholder, and its first text is the welcome string.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        assertTrue(row(categories, 0).containsAll(List.of("政策解读", "最新政策", "2")));
        assertEquals(screen.getString(R.string.content_welcome_anticipation), row(categories, 2).get(0));
        RecyclerView hot = screen.findViewById(R.id.content_recommend_recyclerview);
        // The expected text is the read label, 12, the divider, the collect label and 3, which
        // gives the read label followed by 12, the divider and the collect label followed by 3.
        String counts = screen.getString(R.string.content_read_count) + 12 + screen.getString(R.string.divider_point)
                + screen.getString(R.string.content_collect_count) + 3;
        assertTrue(row(hot, 0).containsAll(List.of("带看话术十条", counts, "2024-05-01")));
    }

    /** 内容 → its first category (given as JSON), touched: the category page. */
    private Activity categoryPage(String category) throws Exception {
        // Only the given category is served, with no banner or hot items, so the home list holds
        // that one category plus the placeholder.
        answers.put("content/index.json", q("{'banner':[],'categoryList':[" + category + "],'hotList':[]}"));
        // Uses the other route scheme, which is expected to open the same home screen.
        ContentMainActivity home = open(ContentMainActivity.class, routed("lianjialink://platform/agentcontent"));
        RecyclerView categories = home.findViewById(R.id.content_category_recyclerview);
        // Waits for two laid-out children rather than the adapter count, because tap needs a real
        // child view for the category.
        waitFor(() -> categories.getChildCount() == 2);
        ProgramStart.tap(categories.getChildAt(0));
        // The category page is opened from the exact Intent the home screen started, so whatever
        // extras the home screen put on it reach the page.
        Activity page = open(ContentCategoryListActivity.class, shadowOf(home).getNextStartedActivity());
        // Runs the work the page posted while it was created, so the caller gets a settled page.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** 内容 → a category: the page's back, a finger high, touched, leaves the category page. */
    @Test
    public void contentCategoryBackLeavesTheCategoryPage() throws Exception {
        Activity page = categoryPage("{'id':1,'title':'政策解读','unread':0}");
        // 48 is multiplied by the display density to get pixels. At density 1.0 the back button
        // must be at least 48 px high, and at 2.0 at least 96 px.
        assertTrue("back is a finger high", page.findViewById(R.id.btn_back).getHeight() >= 48 * page.getResources().getDisplayMetrics().density);
        ProgramStart.tap(page.findViewById(R.id.btn_back));
        assertTrue("back leaves the category page", page.isFinishing());
    }

    /**
     * 内容 → 政策解读 (has children), once its children and its first articles' answer have come (no reload is sent
     * while a load is pending): the filter, touched, shows 全部 and the child; the child, touched, asks its articles.
     */
    @Test
    public void contentCategoryFilterChildReloadsTheListWithItsId() throws Exception {
        // Served for the child request of category 12. It gives one child, which appears in the
        // grid after the 全部 entry.
        answers.put("content/category/list.json", q("{'voList':[{'id':121,'title':'子类一'}]}"));
        Activity page = categoryPage("{'id':12,'title':'政策解读','unread':0,'hasChildren':true}");
        GridView grid = page.findViewById(R.id.gv_system);
        ProgressLayout articles = page.findViewById(R.id.progress_layout);
        // A count of 2 means 全部 plus 子类一. The wait also requires the first article load to have
        // finished, so the later tap is not ignored while a load is pending.
        waitFor(() -> grid.getAdapter().getCount() == 2 && !articles.isLoading());
        ProgramStart.tap(page.findViewById(R.id.content_category_filter_tv));
        assertEquals("the filter opens the grid", List.of(page.getString(R.string.owner_all), "子类一"), texts(grid));
        // Touches the text of the second grid cell, the child, not the cell container.
        ProgramStart.tap(grid.getChildAt(1).findViewById(R.id.text_item));
        // Passes only when a request for the article list with the child's id 121 as categoryId
        // was made.
        waitFor(() -> asked.toString().contains("content/list.json?categoryId=121"));
    }

    /**
     * One configured tab and one contract are served, and the tab's first fragment is expected to
     * list that contract.
     */
    @Test
    public void contractListShowsTheConfiguredTabAndItsContracts() throws Exception {
        answers.put("contract/config.json", q("{'voList':[{'key':'contract','name':'全部合同'}]}"));
        answers.put("contract/search.json", q("{'voList':[{'id':'C1','contractNo':'HT2024001','houseAddress':'望京西园1号',"
                + "'totalPrice':3500,'statusKey':2,'statusValue':'已签署','delType':2}],'total':1}"));
        ContractListActivity screen = open(ContractListActivity.class, routed("lianjiaatom://platform/contract/list"));
        // The list can only be reached after the tab text has shown and fragment 0 exists with a
        // created view. All three conditions are checked in that order to avoid a null on the way.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("全部合同") && screen.mFragmentSparseArray.get(0) != null
                && screen.mFragmentSparseArray.get(0).getView() != null);
        ListView list = firstList(screen.mFragmentSparseArray.get(0).getView());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The expected price is computed with MathUtils.getPrice(2, 3500), the same helper and
        // arguments, so the test does not depend on the price format.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(List.of("HT2024001", "望京西园1号", "已签署",
                screen.getString(R.string.rent_number), MathUtils.getPrice(2, 3500))));
    }

    /**
     * The secondhand contract page (no route or in-tree starter: shown in a plain host): its pager has the room
     * below the tabs, so the contract list shows its rows, and a touched row opens its contract.
     */
    @Test
    public void secondhandContractListShowsItsRowsAndATouchedRowOpensTheContract() throws Exception {
        // Maps the Flutter page route to FlutterPage, so the Intent that a touched row starts
        // resolves to a class the test can check by name.
        Router.register((RouteTableHelper) table -> table.insert(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY, FlutterPage.class));
        // Two tabs are configured. The rows read below come from the list on the first tab.
        answers.put("contract/config.json", q("{'voList':[{'key':'contract','name':'全部合同'},{'key':'wait','name':'待审核'}]}"));
        answers.put("contract/search.json", q("{'voList':[{'id':'C1','contractNo':'HT2024001','houseAddress':'望京西园1号',"
                + "'totalPrice':3500,'statusKey':2,'statusValue':'已签署','delType':2},{'id':'C2','contractNo':'HT2024002',"
                + "'houseAddress':'望京西园2号','totalPrice':4200,'statusKey':2,'statusValue':'已签署','delType':2}],'total':2}"));
        // caller() gives a FragmentActivity to host the fragment. commitNow adds the fragment
        // synchronously, so its views exist before the wait starts.
        FragmentActivity host = caller();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SecondhandContractFragment.newInstance()).commitNow();
        View root = host.getWindow().getDecorView();
        // firstList is looked up again on each check because the list may only appear after the
        // answers arrive. Each step is checked for null before going deeper.
        waitFor(() -> firstList(root) != null && firstList(root).getAdapter() != null && firstList(root).getAdapter().getCount() == 2);
        ListView list = firstList(root);
        // Lets 100 ms of main-looper time pass so the list lays out its rows. Two children then
        // show that both rows had room below the tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());
        assertTrue(texts(list.getChildAt(1)).contains("望京西园2号"));
        // Touches the second row, whose id C2 must come through as the contractId extra.
        ProgramStart.tap(list.getChildAt(1));
        // The Intent is taken from the application, not from the host, because the start is
        // expected to go through the Router.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterPage.class.getName(), page.getComponent().getClassName());
        assertEquals("C2", page.getStringExtra("contractId"));
    }

    /**
     * 合同管理 with two tabs → search: once the history has shown (the word searched from the keyboard, then deleted),
     * the word searched again through the type picker (全部合同 again) lists its contracts, and a touched result opens its
     * contract rather than searching again.
     */
    @Test
    public void contractSearchResultTouchedAfterTheHistoryShowedOpensTheContract() throws Exception {
        // The same route mapping, so the contract opened from a search result can be checked by
        // class name.
        Router.register((RouteTableHelper) table -> table.insert(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY, FlutterPage.class));
        answers.put("contract/config.json", q("{'voList':[{'key':'contract','name':'全部合同'},{'key':'wait','name':'待审核'}]}"));
        answers.put("contract/search.json", q("{'voList':[{'id':'C1','contractNo':'HT2024001','houseAddress':'望京西园1号',"
                + "'totalPrice':3500,'statusKey':2,'statusValue':'已签署','delType':2}],'total':1}"));
        // Opens the contract list through a different route than the list test. Its right button
        // leads to search.
        ContractListActivity contracts = open(ContractListActivity.class, routed("lianjialink://box/contract_management"));
        waitFor(() -> texts(contracts.getWindow().getDecorView()).contains("全部合同"));
        ProgramStart.tap(contracts.findViewById(R.id.right));
        // The search screen is opened from the Intent the list started, so the search keeps
        // whatever the list passed to it.
        Activity search = open(ContractSearchActivity.class, shadowOf(contracts).getNextStartedActivity());
        EditText field = search.findViewById(R.id.et_search_key);
        ListView list = search.findViewById(R.id.lv_search_result);
        // The word is typed and the main looper is idled before the IME search action, so any text
        // watcher has run first.
        field.setText("望京");
        shadowOf(Looper.getMainLooper()).idle();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("HT2024001"));
        // Clearing the field is expected to bring back the search history. Idling lets that change
        // show before the word is typed again.
        field.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        field.setText("望京");
        ProgramStart.tap(search.findViewById(R.id.ll_type));
        // The type picker is a PopupWindow, so it is found through the application's latest popup
        // rather than the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the type picker shows", picker != null && picker.isShowing());
        // Item 0 of the picker's list is 全部合同, the same type as before. Choosing it searches again
        // with the typed word.
        ProgramStart.tap(((ListView) picker.getContentView().findViewById(R.id.list)).getChildAt(0));
        waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("HT2024001"));
        // After the history has shown and the search has run again, touching a result must start
        // the contract page rather than another search.
        ProgramStart.tap(list.getChildAt(0));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the contract opens", page != null && FlutterPage.class.getName().equals(page.getComponent().getClassName()));
        assertEquals("C1", page.getStringExtra("contractId"));
    }

    /**
     * auditStatus 3 comes with a revoke reason. The seller's tab is expected to show the
     * restart-audit text and that reason.
     */
    @Test
    public void contractAccessoryShowsTheSubjectsTypesAndTheRefusedAudit() throws Exception {
        // The second type has no items field, and the seller's view must still list both type
        // names.
        answers.put("contract/accessory/all.json", q("{'accessoryAudit':{'auditStatus':3,'revokeReason':'身份证照片模糊'},"
                + "'sellerInfo':[{'subjectDisName':'卖方 王业主','subjectId':'S1','subjectType':1,'contractId':'C1',"
                + "'typeList':[{'accessoryType':1,'typeDisName':'身份证','items':[]},{'accessoryType':2,'typeDisName':'房产证'}]}]}"));
        ContractAccessoryActivity screen = open(ContractAccessoryActivity.class,
                routed("lianjiaatom://platform/ershou/platform/attachmentDetail", "contractId", "C1"));
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("卖方 王业主"));
        // The message is asked itself, so a failure prints every request made.
        assertTrue(asked.toString(), asked.toString().contains("contract/accessory/all.json?contractId=C1"));
        // Fragment 0 is the seller's subject, the only subject served.
        Fragment seller = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(texts(seller.getView()).containsAll(List.of("身份证", "房产证", screen.getString(R.string.pl_restart_audit), "身份证照片模糊")));
    }

    /**
     * No answer is served: the screen hands off the id and closes during open. That is why
     * isFinishing is checked right away, with no wait.
     */
    @Test
    public void contractDetailHandsTheIdToTheFlutterDetailPageAndCloses() {
        Router.register((RouteTableHelper) table -> table.insert(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY, FlutterPage.class));
        ContractDetailActivity screen = open(ContractDetailActivity.class, routed("lianjiaatom://contract/contractDetail", "contractId", "C9"));
        assertTrue(screen.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterPage.class.getName(), page.getComponent().getClassName());
        // The page's flutter_url extra must be the contract detail constant, and contractId is
        // passed on unchanged from the route.
        assertEquals(PlatformFlutterUrl.PLATFORM_CONTRACT_DETAIL, page.getStringExtra("flutter_url"));
        assertEquals("C9", page.getStringExtra("contractId"));
    }

    @Test
    public void receiptEntryShowsTheAmountsAndThePayWayFields() throws Exception {
        // customerAmount 1500.5 and ownerAmount 2000 are expected back with two decimals. The POS
        // entry comes second in the list, so it is the second button.
        answers.put("finance/collect/detail.json", q("{'title':'代理费 HT2024001','customerAmount':1500.5,'ownerAmount':2000,"
                + "'hasReceiptNo':false,'list':[{'paidType':'1','payWayName':'理财','bankList':[{'bankName':'招商银行'}]},"
                + "{'paidType':'2','payWayName':'POS机','bankList':[{'bankName':'建设银行','payerAccount':'6227001'}]}]}"));
        Activity screen = open(ContractReceiptRefundEntryActivity.class,
                routed("lianjiaatom://platform/contract/receipt/refund/entry", "contractId", "C1"));
        View root = screen.getWindow().getDecorView();
        // POS机 is the last pay way served, so its showing means the whole answer has been drawn.
        waitFor(() -> texts(root).contains("POS机"));
        assertTrue(asked.toString().contains("finance/collect/detail.json?contractId=C1"));
        assertTrue(texts(root).containsAll(List.of(screen.getString(R.string.contract_receipt_entry), "代理费 HT2024001", "理财")));
        // 1500.5 is shown as 1500.50, and 2000 as 2000.00.
        assertTrue(((TextView) root.findViewById(R.id.tv_customer_receipt)).getText().toString().contains("1500.50"));
        assertTrue(((TextView) root.findViewById(R.id.tv_owner_receipt)).getText().toString().contains("2000.00"));
        // POS asks for the terminal and reference numbers, not the payer's name, and fills in its bank.
        TextView pos = (TextView) ((ViewGroup) root.findViewById(R.id.contract_receipt_payment_method_flexbox)).getChildAt(1);
        // Child 1 of the flexbox is the second pay way, POS机.
        pos.performClick();
        assertTrue(root.findViewById(R.id.et_terminal_number).isShown());
        assertFalse(root.findViewById(R.id.et_payer_name).isShown());
        // The bank field takes the bankName of the first entry in the POS way's bankList.
        assertEquals("建设银行", ((TextView) root.findViewById(R.id.tv_receipt_bank)).getText().toString());
    }

    @Test
    public void refundEntryShowsTheRefundableRowsOfTheChosenBeneficiary() throws Exception {
        // The customer side has one refundable row, 定金 at 800. The owner side has no rows.
        answers.put("finance/refund/detail.json", q("{'title':'退款 HT2024001','customerAmount':800,'ownerAmount':0,'list':["
                + "{'receiverList':['李客户'],'detailList':[{'receivableItemName':'定金','receivableItemCode':'DJ','amount':800}]},"
                + "{'receiverList':['王业主'],'detailList':[]}]}"));
        // The type extra REFUNDS turns the shared receipt screen into its refund form, which asks
        // the refund detail path instead of the collect one.
        Activity screen = open(ContractReceiptRefundEntryActivity.class, routed("lianjiaatom://platform/contract/receipt/refund/entry",
                "contractId", "C1", "type", ContractReceiptRefundEntryActivity.REFUNDS));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("退款 HT2024001"));
        assertTrue(asked.toString().contains("finance/refund/detail.json?contractId=C1"));
        assertTrue(texts(root).contains(screen.getString(R.string.contract_refunds_entry)));
        // Choosing the customer as the beneficiary fills ll_refund_detail with the customer's
        // rows.
        root.findViewById(R.id.tv_customer_receipt).performClick();
        View row = ((ViewGroup) root.findViewById(R.id.ll_refund_detail)).getChildAt(0);
        assertTrue(row.isShown());
        assertEquals("定金", ((TextView) row.findViewById(R.id.tv_fees)).getText().toString());
        // The amount 800 is shown in the fee field's hint as 800.00.
        assertTrue(((TextView) row.findViewById(R.id.et_fees)).getHint().toString().contains("800.00"));
    }

    @Test
    public void refundRequestListsTheRequestsWithSignedAmounts() throws Exception {
        // The first request has an empty positionName and a positive amount. The second has a
        // position and a negative amount.
        answers.put("finance/refund/search.json", q("{'voList':[{'requestId':'R001','status':'审批中','amount':1200.5,'positionName':''},"
                + "{'requestId':'R002','status':'已退款','amount':-300,'positionName':'店长'}]}"));
        // This route passes the id as contract_id, and the request must still carry it as
        // contractId.
        Activity screen = open(RefundRequestActivity.class, routed("lianjiaatom://platform/contract/refund_request", "contract_id", "C1"));
        ListView list = firstList(screen.getWindow().getDecorView());
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(asked.toString().contains("finance/refund/search.json?contractId=C1"));
        // The empty positionName is shown as "--", and 1200.5 is shown with a plus sign and two
        // decimals as +1200.50.
        assertEquals(List.of("R001", "--", "审批中", "+1200.50"), texts(list.getAdapter().getView(0, null, list)));
        View refunded = list.getAdapter().getView(1, null, list);
        // -300 is shown as -300.00, with its own sign kept.
        assertEquals(List.of("R002", "店长", "已退款", "-300.00"), texts(refunded));
        // The refunded row's text4 must use exactly this parsed color.
        assertEquals(Color.parseColor("#ff614c"), ((TextView) refunded.findViewById(R.id.text4)).getCurrentTextColor());
    }

    @Test
    public void saleReportShowsTheDealFactsOfTheContract() throws Exception {
        // contractType 1 is the sale case checked below. houseArea 89.456 is rounded for display.
        answers.put("secondhand/broadcast/detail.json", q("{'id':'B1','contractType':1,'houseAddr':'望京西园1号','commission':20000,"
                + "'daikanCount':5,'transactionCycle':30,'houseArea':89.456,'orgContractNum':3,'managerName':'赵店长',"
                + "'delSourceFirstValue':'网络','delSourceSecondValue':'官网','slogan':'开单大吉'}"));
        Activity screen = open(SaleReportInputActivity.class, routed("lianjiaatom://platform/sale/report/input", "contract_id", "C1"));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("望京西园1号"));
        assertTrue(asked.toString().contains("secondhand/broadcast/detail.json?contractId=C1"));
        // 30 becomes 30天, 5 becomes 5次, 20000 becomes 20000元, and 89.456 rounds to 89.46m². The
        // two source values are joined with a hyphen.
        assertTrue(texts(root).containsAll(List.of("开单大吉", "30天", "5次", "20000元", "89.46m²", "赵店长", "网络-官网")));
        String monthly = ((TextView) root.findViewById(R.id.mouth_contract_num)).getText().toString();
        // The monthly line must start with the buy_sell string and contain orgContractNum 3. The
        // text is the assertion message, so a failure shows it.
        assertTrue(monthly, monthly.startsWith(screen.getString(R.string.buy_sell)) && monthly.contains("3"));
        // A sale contract asks for the buy and sale reasons; the house role row has no data and is hidden.
        assertTrue(root.findViewById(R.id.ll_reason).isShown());
        // No house role data is served, so its row must not be shown.
        assertFalse(root.findViewById(R.id.house_role_name).isShown());
    }

    @Test
    public void filePreviewDownloadsThePdfAndHandsItToAViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test in this JVM that used it, and each test has its own.
        Field providerCache = FileProvider.class.getDeclaredField("sCache");
        // Reads FileProvider's private static cache by reflection and empties it before the screen
        // builds its file URI.
        providerCache.setAccessible(true);
        ((Map<?, ?>) providerCache.get(null)).clear();
        // The downloader's service runs in this process.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // q turns the quoted text into a JSON string body. The saved file is later checked for the
        // text inside the quotes.
        answers.put("files/report.pdf", q("'合同正文'"));
        FilePreviewActivity screen = open(FilePreviewActivity.class,
                routed("lianjiaatom://platform/filePreview", "url", server.url("/files/report.pdf").toString()));
        // The downloader hands its events to the main thread on a short delay: let the clock run.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        // The screen finishes after starting the viewer, so the viewer's Intent is read from the
        // finished screen.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The data must be a content URI from the app's file provider, not a file path. The full
        // string is the failure message.
        assertTrue(viewer.getDataString(), viewer.getDataString().startsWith("content://com.cydetec.link.fileProvider/"));
        // The download is expected under the storage cache directory, with the file name taken
        // from the URL's last segment.
        File saved = new File(StorageUtil.getCacheDirectory(app), "report.pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("合同正文"));
    }

    @Test
    public void openCityExamShowsEachExamsStateAndTheNotice() throws Exception {
        // The education popup is off. CaiBei is attended and passed, while PinZhiMoFang is
        // attended but not passed. The city is neither open nor entered.
        answers.put("sa/saas/exam/detail.json", q("{'showEduPopUp':false,'attendCaiBei':true,'passCaiBei':true,"
                + "'attendPinZhiMoFang':true,'passPinZhiMoFang':false,'open':false,'enter':false,'desc':'通过全部考试后开城'}"));
        Activity screen = open(OpenCityExamActivity.class, routed("lianjiaatom://platform/openCityExam"));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("通过全部考试后开城"));
        // With showEduPopUp false, the education failure view stays hidden.
        assertFalse(root.findViewById(R.id.tv_unpass_xueli).isShown());
        // Passing CaiBei shows its pass view and hides its fail view.
        assertTrue(root.findViewById(R.id.tv_pass_caibei).isShown());
        assertFalse(root.findViewById(R.id.tv_unpass_caibei).isShown());
        // PinZhiMoFang is attended but not passed, so its fail view shows.
        assertTrue(root.findViewById(R.id.tv_unpass_pinzhimofang).isShown());
        // With open and enter both false, the waiting-to-enter block is shown.
        assertTrue(root.findViewById(R.id.rl_wait_enter).isShown());
    }

    /**
     * 附件 with a seller subject that has no type list and a buyer whose 身份证 has no file: the buyer's tab shows its
     * type, and its 提交审核, touched, asks for the missing files rather than submitting.
     */
    @Test
    public void contractAccessoryWithASubjectWithoutTypesStillAsksForTheOthersFiles() throws Exception {
        // auditStatus 0 and a seller with no typeList. The buyer's single 身份证 type has an empty
        // items list.
        answers.put("contract/accessory/all.json", q("{'accessoryAudit':{'auditStatus':0},"
                + "'sellerInfo':[{'subjectDisName':'卖方 王业主','subjectId':'S1','subjectType':1,'contractId':'C1'}],"
                + "'buyerInfo':[{'subjectDisName':'买方 李客户','subjectId':'B1','subjectType':2,'contractId':'C1',"
                + "'typeList':[{'accessoryType':1,'typeDisName':'身份证','items':[]}]}]}"));
        ContractAccessoryActivity screen = open(ContractAccessoryActivity.class,
                routed("lianjiaatom://platform/ershou/platform/attachmentDetail", "contractId", "C1"));
        // 身份证 only comes from the buyer's types, so its showing means the buyer's tab has been
        // built.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("身份证"));
        // Fragment 1 is the buyer's tab, after the seller's at index 0.
        View buyer = screen.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(texts(buyer).containsAll(List.of("买方 李客户", screen.getString(R.string.pl_commit_audit))));
        buyer.findViewById(R.id.commit_btn).performClick();
        // The buyer's 身份证 has no file, so the submit shows the please-commit-accessory toast
        // instead of sending.
        assertEquals(screen.getString(R.string.pl_please_commit_accessory_info), ShadowToast.getTextOfLatestToast());
    }

    /** 收款录入 → the customer, POS, an amount of only a decimal point and the other fields: submit tells the format error. */
    @Test
    public void receiptEntryPosAmountOfALoneDecimalPointTellsTheFormatError() throws Exception {
        // Only the POS way is served, so it is child 0 of the flexbox.
        answers.put("finance/collect/detail.json", q("{'title':'代理费 HT2024001','customerAmount':1500.5,'ownerAmount':2000,"
                + "'hasReceiptNo':false,'list':[{'paidType':'2','payWayName':'POS机','bankList':[{'bankName':'建设银行'}]}]}"));
        Activity screen = open(ContractReceiptRefundEntryActivity.class,
                routed("lianjiaatom://platform/contract/receipt/refund/entry", "contractId", "C1"));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("POS机"));
        // Choosing the customer comes first because the payment fields are for the chosen side.
        root.findViewById(R.id.tv_customer_receipt).performClick();
        ((ViewGroup) root.findViewById(R.id.contract_receipt_payment_method_flexbox)).getChildAt(0).performClick();
        ((TextView) root.findViewById(R.id.et_payment_amount)).setText(".");
        ((TextView) root.findViewById(R.id.et_terminal_number)).setText("T01");
        ((TextView) root.findViewById(R.id.et_reference_no)).setText("R01");
        ((TextView) root.findViewById(R.id.tv_payment_date)).setText("2024-5-1");
        // Every other field is filled, so the format error can only come from the lone "." amount.
        root.findViewById(R.id.btn_submit).performClick();
        // The error is expected in a dialog, read from its decor view's texts, not in a toast.
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told != null && told.isShowing()
                && texts(told.getWindow().getDecorView()).contains(screen.getString(R.string.pl_format_error_pay_money)));
    }

    /**
     * 收款录入 that asks a receipt number → the customer, 理财 and an amount: submit without the number sends nothing;
     * with the number given, the one entry sent carries it.
     */
    @Test
    public void receiptEntrySendsNothingUntilTheRequiredReceiptNumberIsGiven() throws Exception {
        // hasReceiptNo true makes the receipt number required. create.json is served so that a
        // sent entry gets an answer.
        answers.put("finance/collect/detail.json", q("{'title':'代理费 HT2024001','customerAmount':1500.5,'ownerAmount':2000,"
                + "'moneyTypeCode':'DLF','hasReceiptNo':true,'list':[{'paidType':'1','payWayName':'理财','bankList':[{'bankName':'招商银行','bankType':'CMB'}]}]}"));
        answers.put("finance/collect/create.json", q("{'code':'8848'}"));
        Activity screen = open(ContractReceiptRefundEntryActivity.class,
                routed("lianjiaatom://platform/contract/receipt/refund/entry", "contractId", "C1"));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("理财"));
        root.findViewById(R.id.tv_customer_receipt).performClick();
        ((ViewGroup) root.findViewById(R.id.contract_receipt_payment_method_flexbox)).getChildAt(0).performClick();
        ((TextView) root.findViewById(R.id.et_payment_amount)).setText("100");
        // The first submit has no receipt number. No create request may come from it.
        root.findViewById(R.id.btn_submit).performClick();
        ((TextView) root.findViewById(R.id.et_receipt_number)).setText("SJ01");
        root.findViewById(R.id.btn_submit).performClick();
        // Waits until a create request has been logged before draining the server's queue.
        waitFor(() -> asked.toString().contains("finance/collect/create.json"));
        int entries = 0;
        // Takes recorded requests until none arrives within 100 ms. Each create request is
        // counted, and its form body must carry receiptNo=SJ01.
        for (RecordedRequest request; (request = server.takeRequest(100, TimeUnit.MILLISECONDS)) != null; ) {
            if (request.getPath().contains("finance/collect/create.json")) {
                entries++;
                assertTrue(request.getBody().readUtf8().contains("receiptNo=SJ01"));
            }
        }
        // Exactly one create request means the submit without a number sent nothing, and the
        // submit with the number sent once.
        assertEquals(1, entries);
    }

    /**
     * The secondhand audit page (no in-tree starter: shown in a plain host) with two menus: the second tab, touched,
     * turns the pager to its list.
     */
    @Test
    public void secondhandAuditSecondTabTouchedShowsItsList() throws Exception {
        // Two menus give the pager two pages. Only the search answer's address is checked, on the
        // second page.
        answers.put("contract/secondhand/audit/config.json", q("{'voList':[{'id':'M1','name':'待审核'},{'id':'M2','name':'已审核'}]}"));
        answers.put("contract/secondhand/audit/search.json", q("{'voList':[{'contractNo':'HT2024009','houseAddress':'望京西园9号'}],'total':1}"));
        FragmentActivity host = caller();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SecondhandAuditContractFragment.newInstance()).commitNow();
        ViewPager pager = host.findViewById(R.id.contract_audit_view_pager);
        // A count of 2 shows that the config answer has built one page per menu.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        ProgramStart.tap(((ViewGroup) host.findViewById(R.id.tab_host)).getChildAt(1));
        // Touching tab 1 must move the pager at once. Its list then fills from the search answer.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> texts(pager).contains("望京西园9号"));
    }
}
