/*
 * Fills the route table for the customer module with a long run of fixed keys mapped to activity
 * classes plus one fragment, followed by a reflective pass that maps methods of
 * CustomerRouterFunction to keys by their exact names. Several classes are reachable through more
 * than one key, under both shorter and ershou-prefixed paths. Methods come from the class's own
 * declared methods, so a name that no declared method carries adds no route, and overloads sharing
 * a name are all inserted under the same key.
 */
package com.cydetec.router2;

import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowPartnerSignActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowViewPoolActivity;
import com.cydetec.link.customer.bookshow.activity.MapSelectPlaceActivity;
import com.cydetec.link.customer.business.activity.CustomerSharePoolActivity;
import com.cydetec.link.customer.clue.activity.ClueConfigActivity;
import com.cydetec.link.customer.clue.activity.ClueHomeActivity;
import com.cydetec.link.customer.clue.activity.CustomerCallsDetailActivity;
import com.cydetec.link.customer.clue.activity.PlatformClueDetailActivity;
import com.cydetec.link.customer.clue.activity.PotentialClueActivity;
import com.cydetec.link.customer.clue.activity.PotentialDetailActivity;
import com.cydetec.link.customer.clue.activity.ShareClueActivity;
import com.cydetec.link.customer.common.bus.CustomerRouterFunction;
import com.cydetec.link.customer.demand.activity.DemandDetailActivity;
import com.cydetec.link.customer.detail.activity.CustomerFollowUpListActivity;
import com.cydetec.link.customer.detail.activity.CustomerTrackActivity;
import com.cydetec.link.customer.detail.activity.CustomerWriteFollowUpActivity;
import com.cydetec.link.customer.detail.activity.DecorationMaterialsActivity;
import com.cydetec.link.customer.detail.activity.DetailGuideActivity;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;
import com.cydetec.link.customer.im.activity.CustomerSelectListActivity;
import com.cydetec.link.customer.im.activity.PushIMAdvisoryActivity;
import com.cydetec.link.customer.im.feed.CustomerFeedPagerActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.activity.DemandInputActivity;
import com.cydetec.link.customer.input.activity.GetContactActivity;
import com.cydetec.link.customer.input.activity.LocationFilterMoreActivity;
import com.cydetec.link.customer.input.floatwindow.FloatActivity;
import com.cydetec.link.customer.input.floatwindow.FloatWindowCloseDialogActivity;
import com.cydetec.link.customer.input.floatwindow.FloatWindowFirstUseHintActivity;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.link.customer.newdetail.activity.ShareCenterDialogActivity;
import com.cydetec.link.customer.newdetail.activity.SharePurchaseReportActivity;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

public class M_customerRouteTableHelper implements RouteTableHelper {
    public void fillMapping(RouteTable routeTable) {


        // Every key in this run of inserts is a distinct string, while several classes appear
        // under more than one key.
        routeTable.insert("lianjiaatom://customer/clue/shareCustomer", ShareClueActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/inputBookShowPage", AddBookShowActivity.class);
        routeTable.insert("lianjiaatom://customer/sharecoupon", ShareCenterDialogActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/followUpList", CustomerFollowUpListActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/bookShowRecord", DetailGuideActivity.class);
        routeTable.insert("lianjiaatom://customer/bookshowDetail", BookShowDetailActivity.class);
        // The detail activity is reached by two keys, one under the customer path and one under
        // the ershou path.
        routeTable.insert("lianjiaatom://customer/detail", NewCustomerDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/customerdetail", NewCustomerDetailActivity.class);
        // Three keys, differing in prefix and path depth, all open the same input activity.
        routeTable.insert("lianjiaatom://customer/addCustomer", CustomerInputActivity.class);
        routeTable.insert("lianjiaatom://ershou/inputCustomer", CustomerInputActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/inputCustomer", CustomerInputActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/VRDaikanDetailPage", BookShowNewVrDetailActivity.class);
        routeTable.insert("lianjiaatom://customer/signDialog", BookShowPartnerSignActivity.class);
        routeTable.insert("lianjiaatom://customer/platformClueDetail", PlatformClueDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/inputCustomerDemand", DemandInputActivity.class);
        routeTable.insert("lianjiaatom://customer/matchhouse", MatchHouseActivity.class);
        routeTable.insert("lianjiaatom://customer/sharePool", CustomerSharePoolActivity.class);
        routeTable.insert("lianjiaatom://customer/bookshowPool", BookShowViewPoolActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/bookShowSelectPlace", MapSelectPlaceActivity.class);
        routeTable.insert("lianjiaatom://customer/sharePurchaseReport", SharePurchaseReportActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/inputCompletedShowPage", BookShowInputActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/pathDetail", CustomerTrackActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/demandDetail", DemandDetailActivity.class);
        routeTable.insert("lianjiaatom://customer/selectList", CustomerSelectListActivity.class);
        // This float window entry and the first-use and close entries further down each map to a
        // separate float-window class.
        routeTable.insert("lianjiaatom://ershou/customer/imFloatWindow", FloatActivity.class);
        routeTable.insert("lianjiaatom://customer/potentialDetail", PotentialDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/clue/config", ClueConfigActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/firstUseFloatWindow", FloatWindowFirstUseHintActivity.class);
        // Both list keys open the same pager activity; the second omits the customer segment.
        routeTable.insert("lianjiaatom://customer/bookshow/list", BookShowListPagerActivity.class);
        routeTable.insert("lianjiaatom://bookshow/list", BookShowListPagerActivity.class);
        routeTable.insert("lianjiaatom://customer/feed", CustomerFeedPagerActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/treatedCallDetailPage", CustomerCallsDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/clue/home", ClueHomeActivity.class);
        routeTable.insert("lianjiaatom://ershou/customer/writefollowUp", CustomerWriteFollowUpActivity.class);
        // Unlike its neighbours, this key maps to a fragment class rather than an activity.
        routeTable.insert("lianjiaatom://customer/fragment/source", AllCustomerFragment.class);
        routeTable.insert("lianjiaatom://ershou/customer/closeImFloatWindow", FloatWindowCloseDialogActivity.class);
        routeTable.insert("lianjiaatom://customer/materiallist", DecorationMaterialsActivity.class);
        // The clue and call-list keys both lead to the same potential-clue activity.
        routeTable.insert("lianjiaatom://customer/clue", PotentialClueActivity.class);
        routeTable.insert("lianjiaatom://customer/callList", PotentialClueActivity.class);
        routeTable.insert("lianjiaatom://customer/select/businessChoice", LocationFilterMoreActivity.class);
        routeTable.insert("lianjiaatom://customer/import/contact", GetContactActivity.class);
        routeTable.insert("lianjiaatom://customer/unfollow", UnFollowActivity.class);
        // Search and broker search are two keys for one activity.
        routeTable.insert("lianjiaatom://customer/search", CustomerComprehensiveSearchActivity.class);
        routeTable.insert("lianjiaatom://customer/brokerSearch", CustomerComprehensiveSearchActivity.class);
        routeTable.insert("lianjiaatom://customer/pushImAdvisory", PushIMAdvisoryActivity.class);
        // Only methods declared directly on CustomerRouterFunction are scanned; each name in the
        // chain below is compared exactly, and the else-if order sends each method into at most
        // one branch.
        Method[] methods = CustomerRouterFunction.class.getDeclaredMethods();
        for (Method method : methods
                ) {
            // The first branch maps the accompany schedule navigation method under the ershou
            // customer path.
            if (method.getName().equals("navigateToAccompanyScheduleFlutter")) {
                routeTable.insert("lianjiaatom://ershou/customer/accompany/schedule", method);
            } else if (method.getName().equals("showGuidePromptDialog")) {
                routeTable.insert("lianjiaatom://guide/showRemindDialog", method);
                routeTable.insert("linkalliance://guide/showRemindDialog", method);
            } else if (method.getName().equals("createGuideRoom")) {
                // createGuideRoom gets a key under the lianjiaatom guide path only.
                routeTable.insert("lianjiaatom://guide/createRoom", method);
            } else if (method.getName().equals("showWhiteListCheckDialog")) {
                routeTable.insert("lianjiaatom://customer/method/showContactCheckDialog", method);
            } else if (method.getName().equals("showGuideGrabDialog")) {
                // Registered only under the linkalliance scheme, with no lianjiaatom counterpart.
                routeTable.insert("linkalliance://guide/showRobDialog", method);
            } else if (method.getName().equals("buildInputCustomerFloatWindow")) {
                // The four float-window methods cover building, showing, hiding and destroying it;
                // showing and hiding are keyed under im handler paths rather than input paths.
                routeTable.insert("lianjiaatom://customer/input/buildImFloatWindow", method);
            } else if (method.getName().equals("showInputCustomerFloatWindow")) {
                routeTable.insert("lianjiaatom://customer/handler/im/chat", method);
            } else if (method.getName().equals("hideInputCustomerFloatWindow")) {
                routeTable.insert("lianjiaatom://customer/handler/im/chatList", method);
            } else if (method.getName().equals("destroyInputCustomerFloatWindow")) {
                // If a name listed in this chain is missing from the class, the loop simply
                // finishes without that route.
                routeTable.insert("lianjiaatom://customer/input/destroyImFloatWindow", method);
            }
        }
    }

}
