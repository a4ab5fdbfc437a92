/*
 * Fills the caller's class map with customer routes, keyed by full lianjialink URI strings. Most
 * use the customer host, and a few use the ershou or bookshow host. Several URIs are aliases for
 * the same class, so either form opens the same screen, and one target is a fragment class rather
 * than an activity. getMethodMapping adds nothing, so the method map stays as it was passed in.
 */
package com.cydetec.router2;

import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowPartnerSignActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowViewPoolActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.business.activity.CustomerSharePoolActivity;
import com.cydetec.link.customer.clue.activity.ClueHomeActivity;
import com.cydetec.link.customer.clue.activity.PlatformClueDetailActivity;
import com.cydetec.link.customer.clue.activity.PotentialClueActivity;
import com.cydetec.link.customer.clue.activity.PotentialDetailActivity;
import com.cydetec.link.customer.clue.activity.ShareClueActivity;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;
import com.cydetec.link.customer.im.activity.CustomerSelectListActivity;
import com.cydetec.link.customer.im.activity.PushIMAdvisoryActivity;
import com.cydetec.link.customer.im.feed.CustomerFeedPagerActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_customerRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // Map.put replaces any earlier value, so a URI also put elsewhere ends up pointing to
        // whichever class was put last. All keys put in this method are distinct.
        map.put("lianjialink://customer/sharePool", CustomerSharePoolActivity.class);
        map.put("lianjialink://ershou/clue/home", ClueHomeActivity.class);
        // Two URIs, one on the customer host and one on the ershou host, both open
        // CustomerDetailActivity.
        map.put("lianjialink://customer/detail", CustomerDetailActivity.class);
        map.put("lianjialink://ershou/customerdetail", CustomerDetailActivity.class);
        map.put("lianjialink://customer/selectList", CustomerSelectListActivity.class);
        // Three separate URIs map to CustomerInputActivity; removing one breaks only callers that
        // use that exact string.
        map.put("lianjialink://customer/addCustomer", CustomerInputActivity.class);
        map.put("lianjialink://ershou/inputCustomer", CustomerInputActivity.class);
        map.put("lianjialink://ershou/customer/inputCustomer", CustomerInputActivity.class);
        map.put("lianjialink://customer/bookshowPool", BookShowViewPoolActivity.class);
        map.put("lianjialink://customer/potentialDetail", PotentialDetailActivity.class);
        // The bookshow list is reachable both with and without the customer host prefix.
        map.put("lianjialink://customer/bookshow/list", BookShowListPagerActivity.class);
        map.put("lianjialink://bookshow/list", BookShowListPagerActivity.class);
        map.put("lianjialink://customer/signDialog", BookShowPartnerSignActivity.class);
        // search and brokerSearch open the same activity, and this table adds nothing to the map
        // that would tell the two apart.
        map.put("lianjialink://customer/search", CustomerComprehensiveSearchActivity.class);
        map.put("lianjialink://customer/brokerSearch", CustomerComprehensiveSearchActivity.class);
        map.put("lianjialink://customer/pushImAdvisory", PushIMAdvisoryActivity.class);
        map.put("lianjialink://customer/platformClueDetail", PlatformClueDetailActivity.class);
        map.put("lianjialink://customer/bookshowDetail", BookShowDetailActivity.class);
        map.put("lianjialink://customer/matchhouse", MatchHouseActivity.class);
        map.put("lianjialink://customer/unfollow", UnFollowActivity.class);
        // The value is a fragment class; the map is typed Class<?>, so nothing here restricts
        // entries to activities.
        map.put("lianjialink://customer/fragment/source", AllCustomerFragment.class);
        map.put("lianjialink://customer/clue/shareCustomer", ShareClueActivity.class);
        // clue and callList both resolve to PotentialClueActivity.
        map.put("lianjialink://customer/clue", PotentialClueActivity.class);
        map.put("lianjialink://customer/callList", PotentialClueActivity.class);
        map.put("lianjialink://customer/feed", CustomerFeedPagerActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
    }
}
