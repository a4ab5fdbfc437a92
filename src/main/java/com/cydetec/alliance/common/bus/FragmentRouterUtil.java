/*
 * Builds Android Fragments by looking them up through the Router library using fixed route URLs,
 * so callers get screens without referring to their classes. Every factory method delegates to one
 * of the two createFragment overloads, which pass the URL to Router.create and ask it for a
 * fragment bound to the given Context. Factories that need arguments first fill a new Bundle and
 * use the overload that attaches it with Router's with call. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.cydetec.alliance.common.bus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.search.BaseSearchSugFragment;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.router2.Router;

import java.util.Map;

public class FragmentRouterUtil {
    /**
     * Base lookup with no arguments; the Router result is cast to Fragment, so a non-Fragment
     * object throws ClassCastException here, while a null result passes through the cast
     * unchanged.
     */
    public static Fragment createFragment(Context context, String url) {
        return (Fragment) Router.create(url).getFragment(context);
    }

    /**
     * Same lookup as above, but the bundle is attached through with before getFragment, so the
     * keys put by the factories below reach the routed fragment in that Bundle.
     */
    public static Fragment createFragment(Context context, String url, Bundle bundle) {
        return (Fragment) Router.create(url).with(bundle).getFragment(context);
    }

    /**
     * 创建新房客户列表fragment
     */
    public static Fragment createNewHouseCustomerListFragment(Context context) {
        // The newhouse and xinxuan factories come in pairs that differ only in the first path
        // segment of the route, so a change to one route path usually has a matching route in its
        // partner.
        return createFragment(context, "lianjiaatom://newhouse/fragment/customer/list");
    }

    public static Fragment createXinxuanCustomerListFragment(Context context) {
        return createFragment(context, "lianjiaatom://xinxuan/fragment/customer/list");
    }

    /**
     * 创建新房机会点manger Fragment
     */
    public static Fragment createNewHouseOpportunityManagerFragment(Context context) {
        return createFragment(context, "lianjiaatom://newhouse/fragment/opportunity/manager");
    }

    public static Fragment createXinxuanManagerFragment(Context context) {
        return createFragment(context, "lianjiaatom://xinxuan/fragment/opportunity/manager");
    }

    public static Fragment createNewHouseCustomerSearchListFragemnt(Context context) {
        return createFragment(context, "lianjiaatom://newhouse/fragment/customer/search");
    }

    public static Fragment createXinxuanCustomerSearchListFragemnt(Context context) {
        return createFragment(context, "lianjiaatom://xinxuan/fragment/customer/search");
    }

    public static Fragment createNewHouseSearchFragment(Context context) {
        return createFragment(context, "lianjiaatom://newhouse/fragment/resblock/search");
    }

    public static Fragment createNewHouseListFragment(Context context) {
        return createFragment(context, "lianjiaatom://newhouse/fragment/resblock/list");
    }

    public static Fragment createXinxuanSearchFragment(Context context) {
        return createFragment(context, "lianjiaatom://xinxuan/fragment/resblock/search");
    }

    public static Fragment createXinxuanHouseListFragment(Context context) {
        return createFragment(context, "lianjiaatom://xinxuan/fragment/resblock/list");
    }

    public static Fragment createNewHouseCustomerFeedFragment(Context context) {
        return createFragment(context, "lianjiaatom://newhouse/fragment/customer/feed");
    }

    public static Fragment createXinxuanCustomerFeedFragment(Context context) {
        return createFragment(context, "lianjiaatom://xinxuan/fragment/customer/feed");
    }

    /**
     * 创建房源 分组看房Fragment
     */
    public static Fragment createHouseSelectGroupedFragment(Context context) {
        return createFragment(context, "lianjiaatom://house/fragment/select");
    }

    /**
     * 创建租赁账号的租赁频道首页
     */
    public static Fragment createRentChannelFragment(Context context) {
        return createFragment(context, "lianjiaatom://lease/apartment");
    }

    /**
     * 创建租赁账号的租赁频道图片筛选 Fragment
     */
    public static Fragment createRentChannelFilterFragment(Context context) {
        return createFragment(context, "lianjiaatom://lease/apartment/filter");
    }

    /**
     * 创建 聊天按钮 Fragment
     */
    public static Fragment createChatBtnFragment(Context context) {
        return createFragment(context, "lianjiaatom://platform/fragment/chat/btn");
    }

    /**
     * 新房客户创建_新增_房源选择Fragment
     */
    public static Fragment createHouseSourceFragment(Context context) {
        return createFragment(context, "lianjiaatom://house/fragment/source");
    }

    public static Fragment createAllCustomerFragment(Context context) {
        return createFragment(context, "lianjiaatom://customer/fragment/source");
    }

    public static Fragment createSelfHomePageFragment(Context context) {
        return createFragment(context, "lianjiaatom://platform/fragment/self");
    }

    public static Fragment createMainPageFragment(Context context) {
        return createFragment(context, "lianjiaatom://platform/fragment/home");
    }

    public static Fragment createMessageListFragment(Context context) {
        return createFragment(context, "lianjiaatom://platform/fragment/message/list");
    }

    /**
     * 新联聊天界面的类别聊天界面
     */
    public static Fragment createConversationListFragment(Context context) {
        return createFragment(context, "lianjiaatom://im/category_conversation_list_fragment");
    }

    /**
     * 多个资源选择
     */
    public static Fragment createMultiRentFragment(Context context) {
        return createFragment(context, "lianjiaatom://house/fragment/multirent");
    }

    /**
     * 托管房源
     */
    public static Fragment createHostingRentListFragment(Context context) {
        return createFragment(context, "lianjiaatom://lease/trusteeship/main/fragment");
    }

    /**
     * 托管房源楼盘选择
     */
    public static Fragment createHostingSearchFragment(Context context, int delType) {
        // A fresh Bundle is made on each call, so arguments never leak between fragments created
        // by separate calls.
        Bundle bundle = new Bundle();
        // The int is stored as text under the key delType, so a delType of 3 arrives as the string
        // "3"; the receiving side must read it with getString, not getInt.
        bundle.putString("delType", String.valueOf(delType));
        return createFragment(context, "lianjiaatom://lease/trusteeship/search/sugfragment", bundle);
    }

    /**
     * 创建写字楼
     */
    public static Fragment createOfficeBuildingFragment(Context context) {
        Bundle bundle = new Bundle();
        // The web view route is generic, and only this url entry decides which page it shows, so
        // this factory differs from other web view uses only by the address it puts here.
        bundle.putString("url", "http://office.example/mobile/list");
        return createFragment(context, "lianjiaatom://platform/fragment/common/webView", bundle);
    }

    /**
     * 创建 简单托管签约单列表界面
     */
    public static Fragment createEasyLeaseContractListFragment(Context context) {
        return createFragment(context, "lianjiaatom://lease/easy_trusteeship/contact/fragment");
    }

    /*
     * 创建租赁频道
     */
    public static Fragment createRentFragment(Context context, int delType, Map<String, String> outerParameters) {
        Bundle bundle = new Bundle();
        // The map is not put into the Bundle directly; it goes through GsonUtils.toJson and
        // travels as a single string under outerParameters, which the receiver has to parse back.
        bundle.putString("outerParameters", GsonUtils.toJson(outerParameters));
        // Unlike the trusteeship search factory, this route gets delType as an int, so the same
        // key name carries a different Bundle type depending on which route reads it.
        bundle.putInt("delType", delType);
        return createFragment(context, "lianjiaatom://lease/main/fragment", bundle);
    }

    public static BaseSearchSugFragment createRentSearchBuildingSugFragment(Context context, String communityId,
                                                                            String delType) {
        Bundle bundle = new Bundle();
        // Here the key is del_type with an underscore and the value is passed as the caller's
        // string unchanged, so it does not match the delType key used by the other lease routes.
        bundle.putString("del_type", delType);
        bundle.putString("communityId", communityId);
        // The extra cast narrows the routed Fragment to BaseSearchSugFragment so callers can use
        // its search API directly; any other Fragment type returned by this route throws
        // ClassCastException at this line.
        return (BaseSearchSugFragment) createFragment(context, "lianjiaatom://lease/search/build/sugfragment",
                bundle);
    }
}
