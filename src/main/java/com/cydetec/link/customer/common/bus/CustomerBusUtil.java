/*
 * Static helpers that open pages by building a Bundle of extras and handing it, with a route
 * schema string, to Router through start or startForResult. A few go through
 * CommonMethodRouterUtil, FlutterBusUtil, NewCommonBusUtil, MethodRouterUtil or FragmentRouterUtil
 * instead. Nothing is kept between calls, and each method builds its own Bundle. Several
 * add-customer and demand-edit entries also copy the bundle, via bundleToMap, into a JSON string
 * under "params", so the order of the puts decides what that string holds. In two methods a
 * requestCode of -1 selects a plain start instead of a request for a result.
 */
package com.cydetec.link.customer.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des 跳转到客户管理模块Activity的工具方法
 */
public class CustomerBusUtil {

    /**
     * 获取客户Tab配置
     *
     * @return List<String>
     */
    public static List<String> getCustomerTabConfig() {
        // Reads the stored UI configuration on every call; nothing is cached in this class.
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        // Both the config and its switch list may be null, and either case falls through to an
        // empty list, so callers can iterate without a null check.
        if (configInfoV2 != null && configInfoV2.switchVoList != null) {
            // Returns the same list object the config holds, not a copy.
            return configInfoV2.switchVoList;
        } else {
            // A fresh empty list each time, so adding to it does not touch any stored
            // configuration.
            return new ArrayList<>();
        }
    }

    /**
     * Every schema-based page launch in this class ends here or in startForResult; many callers
     * pass a null bundle when the page takes no extras.
     */
    public static void start(Context context, String schema, Bundle bundle) {
        Router.create(schema)
                .with(bundle)
                .navigate(context);
    }

    /**
     * Same as start, but also attaches requestCode so the opened page can report a result to the
     * caller.
     */
    public static void startForResult(Context context, String schema, int requestCode, Bundle bundle) {
        Router.create(schema)
                .with(bundle)
                .requestCode(requestCode)
                .navigate(context);
    }

    /**
     * 跳转到add_customer页面
     */
    public static void startAddCustomerActivity(Context context, String from, int requestCode) {
        Bundle bundle = new Bundle();
        // Must be put before the next line, because "params" is a snapshot of the bundle taken at
        // that moment.
        bundle.putString("sourceFrom", from);
        // "params" is a JSON object holding only sourceFrom; for from = "list" it carries the
        // single entry sourceFrom = "list". It is computed before "params" itself is added, so it
        // does not contain itself.
        bundle.putString("params", GsonUtils.toJson(bundleToMap(bundle)));
        // -1 means the caller wants no result back, so the page is opened with a plain start.
        if (requestCode == -1) {
            start(context, "lianjiaatom://customer/addCustomer", bundle);
        } else {
            startForResult(context, "lianjiaatom://customer/addCustomer", requestCode, bundle);
        }
    }

    /**
     * 修改用户信息和电话的页面跳转
     *
     * @param customerId 客户Id
     * @param demandId   客户需求Id
     */
    public static void startAddCustomerActivity(Context context, String customerId, String demandId, int requestCode) {
        // Unlike the other overload, this one always asks for a result and has no -1 branch.
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", true);
        bundle.putString("id", demandId);
        bundle.putString("customer_id", customerId);
        // Snapshot of the three entries above (type = true, id = demandId, customer_id =
        // customerId), taken before "params" is added.
        bundle.putString("params", GsonUtils.toJson(bundleToMap(bundle)));
        startForResult(context, "lianjiaatom://customer/addCustomer", requestCode, bundle);
    }

    /**
     * 通过 Schema 跳转到客户详情页
     */
    public static void startCustomerDetailActivityWithSchema(Context context, String schema, int requestCode) {
        // Same -1 rule as the add-customer overload; either way no extras are sent, because the
        // schema alone identifies the detail page.
        if (requestCode == -1) {
            start(context, schema, null);
        } else {
            startForResult(context, schema, requestCode, null);
        }
    }

    /**
     * 跳转到客户详情
     */
    public static void startCustomerDetailActivity(Context context, String customerId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", customerId);
        // With a request code the page reports back; the overload below opens the same route
        // without one.
        startForResult(context, "lianjiaatom://customer/detail", requestCode, bundle);
    }

    public static void startCustomerDetailActivity(Context context, String customerId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", customerId);
        start(context, "lianjiaatom://customer/detail", bundle);
    }

    /**
     * 跳转到潜在客户详情
     */
    public static void startPotentialDetailActivity(Context context, String potentialCustomerId, String recommendStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("potentialId", potentialCustomerId);
        // The recommendStatus argument travels under the key "type".
        bundle.putString("type", recommendStatus);
        start(context, "lianjiaatom://customer/potentialDetail", bundle);
    }

    /**
     * 跳转到老客户搜索
     */
    public static void startOldCustomerSearchActivity(Context context, String type, String pageId, boolean isNewOperation) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("pageId", pageId);
        bundle.putBoolean("isNewOperation", isNewOperation);
        // Shares its route with startNewCustomerSearchActivity; the pages are told apart only by
        // the extras sent, here a plain "type" string.
        start(context, "lianjiaatom://customer/search", bundle);
    }

    /**
     * 跳转到新客户搜索
     */
    public static void startNewCustomerSearchActivity(Context context, ConfigVo tabData, String pageId, List<ConfigVo> tabList, boolean isNewOperation) {
        Bundle bundle = new Bundle();
        // The tab and the full tab list are sent as JSON strings under "tabData" and "data", not
        // as parcelable objects.
        bundle.putString("tabData", GsonUtils.toJson(tabData));
        bundle.putString("pageId", pageId);
        bundle.putString("data", GsonUtils.toJson(tabList));
        bundle.putBoolean("isNewOperation", isNewOperation);
        start(context, "lianjiaatom://customer/search", bundle);
    }

    public static void startBrokerManagerSearchActivity(Context context, HashMap<String, String> brokerSearchParamsMap) {
        Bundle bundle = new Bundle();
        // from_json = true is sent together with the JSON string under "info" built from the
        // search parameter map.
        bundle.putBoolean("from_json", true);
        bundle.putString("info", JsonTools.toJson(brokerSearchParamsMap));
        start(context, "lianjiaatom://customer/brokerSearch", bundle);
    }

    public static void startShareClueActivity(Context context) {
        start(context, "lianjiaatom://customer/clue/shareCustomer", null);
    }

    public static void startCustomerCallsActivity(Context context) {
        start(context, "lianjiaatom://customer/callList", null);
    }

    public static void startHouseDetailActivity(Context context, String houseId) {
        // Delegates to CommonMethodRouterUtil instead of building a schema here;
        // startKeyDetailActivity opens the same page.
        CommonMethodRouterUtil.goToHouseDetailActivity(context, houseId);
    }

    /**
     * 房源钥匙详情：钥匙信息在房源详情页上，打开该房源的详情页
     */
    public static void startKeyDetailActivity(Context context, String houseId) {
        CommonMethodRouterUtil.goToHouseDetailActivity(context, houseId);
    }

    /**
     * 添加客户
     */
    public static void startAddCustomerForResultWithFixAndCoverPhone(Context context, CustomerInputReqVo form, int isFixedPhone, int isCoverPhone, int requestCode) {
        // With no context or no form, the method returns without opening anything and without
        // reporting an error.
        if (context == null || form == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("isFixedPhone", isFixedPhone);
        bundle.putInt("isCoverPhone", isCoverPhone);
        // Starts from the form's own fields, converted to a map through a JSON round trip.
        HashMap<String, Object> paramsMap = getParamsFromCustomerAddForm(form);
        // putAll runs after the form fields are loaded, so isFixedPhone and isCoverPhone replace
        // any form entries with the same names.
        paramsMap.putAll(bundleToMap(bundle));//把需要注入到Activity中的变量加入到参数Map
        bundle.putString("params", GsonUtils.toJson(paramsMap));
        // The full form is also sent whole as JSON under "data", next to the flattened "params".
        bundle.putString("data", GsonUtils.toJson(form));
        startForResult(context, "lianjiaatom://customer/addCustomer", requestCode, bundle);
    }

    /**
     * Copies each bundle entry into a map for JSON serialization. A null bundle gives an empty
     * map, never null.
     */
    public static HashMap<String, Object> bundleToMap(Bundle bundle) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (bundle == null) {
            return paramsMap;
        }
        for (String key : bundle.keySet()) {
            // Each value is read with getSerializable; String, Boolean and Integer values are
            // Serializable, so the extras put by this class come through with their values.
            paramsMap.put(key, bundle.getSerializable(key));
        }
        return paramsMap;
    }

    public static HashMap<String, Object> getParamsFromCustomerAddForm(CustomerInputReqVo form) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (form != null) {
            String jsonStr = GsonUtils.toJson(form);
            // Serializes the form and parses it back as a HashMap, so the keys are the form's JSON
            // field names.
            paramsMap = GsonUtils.getInstance().fromJson(jsonStr, HashMap.class);
        }
        // Guards the case where parsing yields null, so callers such as the putAll above always
        // receive a map.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        return paramsMap;
    }

    /**
     * 添加新房活动,根据回传的jsonData
     */
    public static void startAddNewHouseActivityForResult(Context context, String jsonData, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("json_data", jsonData);
        startForResult(context, "lianjiaatom://house/add", requestCode, bundle);
    }

    /**
     * 添加新房活动,根据新建房源对象的回传
     */
    public static void startAddNewHouseActivityForResult(Context context, HouseDelAddForm addForm, int requestCode) {
        Bundle bundle = new Bundle();
        // Serializes the form with JsonTools into the same "json_data" key the string overload
        // uses, so both overloads open the add page with one format.
        bundle.putString("json_data", JsonTools.toJson(addForm));
        startForResult(context, "lianjiaatom://house/add", requestCode, bundle);
    }

    /**
     * 选择约看的房源组件
     */
    public static void startHouseSelectActivity(Context context, List<HouseSourceListVo> list, int todoType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("delType", todoType);
        start(context, "lianjiaatom://house/select", bundle);
    }

    public static void startWebViewActivity(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        start(context, "lianjiaatom://platform/commonWebview", bundle);
    }

    public static Fragment getHouseSelectGroupedFragment(Context context, int comeFromType, int delType, ArrayList<HouseSelectListVo> selectItems) {
        // The fragment instance comes from FragmentRouterUtil; this method only fills in its
        // arguments.
        Fragment fragment = FragmentRouterUtil.createHouseSelectGroupedFragment(context);
        Bundle bundle = new Bundle();
        bundle.putInt("comeFromType", comeFromType);
        bundle.putInt("delType", delType);
        // The selected items go in as one JSON string, not as a parcelable list.
        bundle.putString("selectItemsJson", GsonUtils.getInstance().toJson(selectItems));
        // Arguments are set before the fragment is returned, so they are in place before any
        // caller adds it to a screen.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 跳转到房源搜索页
     *
     * @param type 类型
     */
    public static void startSelectSearchActivity(Activity activity, int type, List<HouseSelectListVo> selectresList, int isFromAdd, int requestCode) {
        Bundle bundle = new Bundle();
        // The isFromAdd value travels under the key "requestCode", while the requestCode parameter
        // goes to startForResult as the actual result code.
        bundle.putInt("requestCode", isFromAdd);
        bundle.putInt("delType", type);
        if (selectresList == null) {
            // A null selection is replaced by an empty list, so "selectedItems" holds an empty
            // JSON array rather than a null value.
            selectresList = new ArrayList<>();
        }
        bundle.putString("selectedItems", GsonUtils.getInstance().toJson(selectresList));
        startForResult(activity, "lianjiaatom://ershou/house/select/search", requestCode, bundle);
    }

    /**
     * 启动编辑带看内容的Activity
     */
    public static void startSelectedEditorActivity(Activity activity, List<HouseSelectListVo> hasSelectedList, int isDelAdd, int requestCode) {
        //定义回调的请求码
        Bundle bundle = new Bundle();
        // As in startSelectSearchActivity, isDelAdd is stored under "requestCode", and the
        // requestCode argument is the code the result returns with.
        bundle.putInt("requestCode", isDelAdd);
        // Paired with the JsonTools-serialized list below, as in the broker search launch.
        bundle.putBoolean("from_json", true);
        if (hasSelectedList == null) {
            hasSelectedList = new ArrayList<>();
        }
        bundle.putString("selectedItems", JsonTools.toJson(hasSelectedList));
        startForResult(activity, "lianjiaatom://ershou/house/selected", requestCode, bundle);
    }

    public static void startNewHouseBusinessActivity(Context context) {
        start(context, "lianjiaatom://newhouse/opportunity", null);
    }

    public static void startXinxuanBusinessActivity(Context context) {
        start(context, "lianjiaatom://xinxuan/opportunity", null);
    }

    public static void startNewHouseSharePoolActivity(Context context) {
        start(context, "lianjiaatom://newhouse/customer/share", null);
    }

    public static void startXinxuanSharePoolActivity(Context context) {
        start(context, "lianjiaatom://xinxuan/customer/share", null);
    }

    public static void startNewHouseAddCustomer(Context context) {
        Bundle bundle = new Bundle();
        // Of the new-house and Xinxuan launches here, only this one sends an extra, marking the
        // entry as coming from the main customer list.
        bundle.putBoolean("fromMainCustomerList", true);
        start(context, "lianjiaatom://newhouse/addcustomer", bundle);
    }

    public static void startXinxuanAddCustomer(Context context) {
        start(context, "lianjiaatom://xinxuan/addcustomer", null);
    }

    public static void startNewHouseRecommendCustomer(Context context) {
        start(context, "lianjiaatom://newhouse/customer/recommendpoollist", null);
    }

    public static void startXinxuanRecommendCustomer(Context context) {
        start(context, "lianjiaatom://xinxuan/customer/recommendpoollist", null);
    }

    public static void startAddHouseActivity(Context context) {
        start(context, "lianjiaatom://house/add", null);
    }

    public static void startMarkUserTypeActivity(Context context, int chatType, String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", chatType);
        // This overload stores userId under "phone"; the five-argument overload below stores
        // userId under "id" and the phone separately.
        bundle.putString("phone", userId);
        start(context, "lianjiaatom://platform/remark", bundle);
    }

    public static void startResBlockSearchActivityForResult(Context context, int requestCode) {
        // No extras are sent; the picked result comes back through the request code.
        startForResult(context, "lianjiaatom://house/resblock", requestCode, null);
    }

    public static void startMarkUserTypeActivity(Context context, int chatType, String userId, String phone, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", chatType);
        bundle.putString("id", userId);
        bundle.putString("phone", phone);
        bundle.putString("name", name);
        start(context, "lianjiaatom://platform/remark", bundle);
    }

    /**
     * 跳转到线索
     */
    public static void startCustomerClueActivity(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("labelType", "clue");
        start(context, "lianjiaatom://customer/clue", bundle);
    }

    public static void startUnFollowActivityForResult(Context context, int requestCode, CustomerVo customerVo) {
        Bundle bundle = new Bundle();
        // The whole customer object goes in as a JSON string under "data".
        bundle.putString("data", GsonUtils.getInstance().toJson(customerVo));
        startForResult(context, "lianjiaatom://customer/unfollow", requestCode, bundle);
    }

    /**
     * 跳转到新选推荐经纪人列表
     */
    public static void transToXinxuanCustomer(Context context, Bundle bundle) {
        start(context, "lianjiaatom://xinxuan/recommend/agentlist", bundle);
    }

    public static void navigateToRemarkFlutterForResult(Context context, String userId, String role, boolean needResult) {
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        bundle.putString("type", role);
        // The boolean is sent as the string "1" or "0" under "isAttention".
        bundle.putString("isAttention", needResult ? "1" : "0");
        // Opens a Flutter page by route path rather than a schema, always with request code 111.
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/remark/list", 111, bundle);
    }

    public static void navigateToCustomerDetailPage(Context context, String schema) {
        start(context, schema, null);
    }


    /**
     * 跳转到IM聊天详情
     */
    public static void goToIMChatDetailActivity(Context context, String uuid, String targetPrice) {
        // Returns without opening the chat if uuid or targetPrice is null or empty.
        if (targetPrice == null || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(targetPrice)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", uuid);
        // A fixed type value is sent to the chat page along with the user id and the price string.
        bundle.putInt("type", 331);
        bundle.putString("data", targetPrice);
        bundle.putBoolean("from_out_side", true);
        // Goes through NewCommonBusUtil.start, not this class's start.
        NewCommonBusUtil.start(context, "lianjiaatom://im/chat_detail", bundle);
    }

    public static void goToUserActivity(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("from", "a_customer_detail");
        // Calls a method route, passing the context separately under "context" together with the
        // bundle.
        MethodRouterUtil.callWithContext("lianjiaatom://platform/user", "context", context, bundle);
    }


    /**
     * 跳转到打回修改
     */
    public static void startRejectEditorPage(Context context, long recustomerLongs,
                                             String houseDeliverCode, int rejectRequestCode) {
        Bundle bundle = new Bundle();
        // The long is turned into its decimal string, for example 12345 becomes "12345".
        bundle.putString("demandId", recustomerLongs + "");
        bundle.putString("houseDelCode", houseDeliverCode);
        startForResult(context, "lianjiaatom://tenant/reject_editor", rejectRequestCode, bundle);
    }

    public static void startCustomerDetailEditActivityForResult(
            Context context, String customerId, String requirementId,
            String isNavigateToDetailPage, String isNew) {
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customerId);
        bundle.putString("demandId", requirementId);
        bundle.putString("isNavigateToDetailPage", isNavigateToDetailPage);
        bundle.putString("type", isNew);
        bundle.putString("fixDemand", "1");
        // The "params" snapshot holds all five entries above, including fixDemand = "1".
        bundle.putString("params", GsonUtils.toJson(bundleToMap(bundle)));
        // Opened with a plain start even though the name mentions a result.
        start(context, "lianjiaatom://ershou/customer/inputCustomerDemand", bundle);
    }

    public static void startWriteFollowUp(Context context, String requirementId) {
        Bundle bundle = new Bundle();
        // The requirementId argument is sent under the key "customerId".
        bundle.putString("customerId", requirementId);
        start(context, "lianjiaatom://ershou/customer/writefollowUp", bundle);
    }

    /**
     * Opens the follow-up page after a contact of the given kind (e.g. "tel" after a call), passed
     * on as "contactType".
     */
    public static void startWriteFollowUp(Context context, String requirementId, String contactType) {
        Bundle bundle = new Bundle();
        bundle.putString("customerId", requirementId);
        bundle.putString("contactType", contactType);
        start(context, "lianjiaatom://ershou/customer/writefollowUp", bundle);
    }

    public static void startWriteFollowUpForResult(Context context, String requirementId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("customerId", requirementId);
        // Same route and key as startWriteFollowUp, but the caller gets a result back through
        // requestCode.
        startForResult(context, "lianjiaatom://ershou/customer/writefollowUp", requestCode, bundle);
    }

    public static void goToSelectCustomer(Context context, int requestCode, String countType) {
        Bundle bundle = new Bundle();
        bundle.putString("countType", countType);
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/selected/customer", requestCode, bundle);
    }

    /**
     * 带看明细
     */
    public static void goToClueBookShowDetail(Context context, String clueId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("clueId", clueId);
        // Fixes pageType to "1"; goToClueDetailPage opens the same Flutter route with a
        // caller-supplied pageType.
        bundle.putString("pageType", "1");
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/clue/detail", requestCode, bundle);
    }

    /**
     * 线索列表
     */
    public static void goToClueListFlutterPage(Context context, String type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/clue/list", requestCode, bundle);
    }

    /**
     * 约看列表
     */
    public static void goToYueKanListFlutterPage(Context context, int requestCode) {
        Bundle bundle = new Bundle();
        // Fixes "type" to "1" for the appointment-viewing list route.
        bundle.putString("type", "1");
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/clue/yuekanlist", requestCode, bundle);
    }

    /**
     * 新客分组管理页面
     **/
    public static void goToGroupManageList(Context context) {
        // Opened without extras and without waiting for a result.
        FlutterBusUtil.startFlutterActivity(context, "alliance/customer/groupManagementList", null);
    }

    /**
     * 新客分组详情页
     **/
    public static void goToGroupDetailList(Context context, String id, String groupName) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", id);
        bundle.putString("groupName", groupName);
        FlutterBusUtil.startFlutterActivity(context, "alliance/customer/groupManagementCustomerList", bundle);
    }

    /**
     * 跳转公客详情
     */
    public static void goToClueDetailPage(Context context, String clueId, String from, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("clueId", clueId);
        bundle.putString("pageType", from);
        // Same Flutter route as goToClueBookShowDetail; only the pageType value differs.
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/clue/detail", requestCode, bundle);
    }
}
