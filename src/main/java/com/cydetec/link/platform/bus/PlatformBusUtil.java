package com.cydetec.link.platform.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.bus.MethodRouterUri;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.ModuleUri;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;


/**
 * Opens the screens that platform pages lead to, through the router (keys of ModuleUri; the
 * login and main screens under the keys that their route tables register).
 */
public class PlatformBusUtil {

    private static boolean start(Context context, String url, Bundle extras) {
        return Router.create(url).with(extras).navigate(context);
    }

    private static boolean startForResult(Activity activity, String url, int requestCode, Bundle extras) {
        return Router.create(url).with(extras).requestCode(requestCode).navigate(activity);
    }

    /**
     * 通用web: the page at url, titled title (empty: the page's own title).
     */
    public static void startCommonWebView(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        start(context, ModuleUri.Platform.URL_COMMON_WEBVIEW, bundle);
    }

    /**
     * 通用web with more arguments for the page (may be null).
     */
    public static void startCommonWebViewWithData(Context context, String url, Bundle data) {
        Bundle bundle = data == null ? new Bundle() : new Bundle(data);
        bundle.putString("url", url);
        start(context, ModuleUri.Platform.URL_COMMON_WEBVIEW, bundle);
    }

    /**
     * 扫一扫; isForwardCard: a scanned card is forwarded.
     */
    public static void startCaptureActivity(Context context, boolean isForwardCard) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForwardCard", isForwardCard);
        start(context, ModuleUri.Platform.URL_QR_CODE, bundle);
    }

    /**
     * 扫条码: the scanned code comes back to the activity.
     */
    public static void startCaptureForBarCodeActivity(Activity activity, boolean isGetBarCode, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_get_bar_code", isGetBarCode);
        bundle.putBoolean("need_result", true);
        startForResult(activity, ModuleUri.Platform.URL_QR_CODE, requestCode, bundle);
    }

    public static void startUpdatePasswordActivity(Context context, boolean passwordExpired) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("passwordExpired", passwordExpired);
        start(context, "lianjialink://login/modifyPassword", bundle);
    }

    /**
     * Shake feedback and the floating feedback button come with the feedback library
     * (shell.com.feedback_lib), which this app holds.
     */
    public static boolean hasShakeFeedback() {
        return true;
    }

    public static boolean hasFloatingFeedbackView() {
        return true;
    }

    /**
     * 经纪人资料页 (route method startUserProfile); from: where it is opened.
     */
    public static void startUserDetail(Context context, String ucid, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("id", ucid);
        bundle.putString("from", from);
        MethodRouterUtil.callWithContext(ModuleUri.Platform.URL_MAIN_USER, "context", context, bundle);
    }

    /**
     * 组织架构 of one organisation, shown by IM.
     */
    public static void startOrgListActivity(String orgName, String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orgName", orgName);
        bundle.putString("orgCode", orgCode);
        MethodRouterUtil.call(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY, bundle);
    }

    public static void setUserAvator(String url) {
        Router.create("lianjialink://login/method/setUserAvator").with("login_imageUrl", url).call();
    }

    /**
     * 主页, over the pages above it; "pageIndex" in bundle picks the tab.
     */
    public static void startMainActivity(Context context, Bundle bundle) {
        Router.create("lianjialink://main/main").with(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate(context);
    }

    /**
     * 主页 in a new task, for a changed role or text size.
     */
    public static void startMainActivityNewTask(Context context) {
        Router.create("lianjialink://main/main")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigate(context);
    }

    public static void startProjectModeActivity(Context context) {
        start(context, ModuleUri.Main.URL_MAIN_PROJECT_MODE, null);
    }

    /**
     * 开城考试 with the exam state as JSON.
     */
    public static void startOpenCityExamActivity(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        start(context, ModuleUri.Platform.URL_OPEN_CITY_EXAM, bundle);
    }

    public static void startBookShowDetailActivity(Context context, String showId) {
        Bundle bundle = new Bundle();
        bundle.putString("showId", showId);
        start(context, ModuleUri.Customer.URL_BOOKSHOW_DETAIL, bundle);
    }

    /**
     * 选择门店: the chosen store comes back to the activity.
     */
    public static void startStoreRelevancyListActivityForResult(Activity activity, int requestCode) {
        startForResult(activity, ModuleUri.Franchisee.URL_STORE_RELEVANCY, requestCode, null);
    }

    /**
     * 坐标编辑: the edited coordinate comes back to the activity.
     */
    public static void startCoordEdit(Activity activity, int requestCode, double latitude, double longitude) {
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        startForResult(activity, ModuleUri.Franchisee.URL_COORDINATE_EDIT, requestCode, bundle);
    }

    /**
     * 外部定位: the chosen place comes back to the activity.
     */
    public static void startOutsideLocationFromApp(Activity activity, int requestCode, double longitude,
                                                   double latitude, String address, boolean editable) {
        Bundle bundle = new Bundle();
        bundle.putDouble("longitude", longitude);
        bundle.putDouble("latitude", latitude);
        bundle.putString("address", address);
        bundle.putBoolean("editable", editable);
        startForResult(activity, ModuleUri.Franchisee.URL_OUTSIDE_LOCATION, requestCode, bundle);
    }

    public static void startEasyLeaseContractSearchActivity(Context context) {
        start(context, ModuleUri.Lease.URL_EASY_TRUSTEESHIP_CONTACT_SEARCH_ACTIVITY, null);
    }

    /**
     * 综合搜索.
     */
    public static void startSearchActivity(Context context) {
        start(context, ModuleUri.Customer.URL_CUSTOMER_SEARCH, null);
    }

    public static void startSearchActivity(Context context, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        start(context, ModuleUri.Customer.URL_CUSTOMER_SEARCH, bundle);
    }

    public static void startTenantHomeActivity(Context context, int demandType) {
        Bundle bundle = new Bundle();
        bundle.putString("demandType", String.valueOf(demandType));
        start(context, ModuleUri.Tenant.HOME_PAGE, bundle);
    }

    public static void startTenantCustomerDemandDetailActivity(Context context, String demandId, int demandType) {
        Bundle bundle = new Bundle();
        bundle.putString("demandId", demandId);
        bundle.putString("demandType", String.valueOf(demandType));
        start(context, ModuleUri.Tenant.USER_CUSTOMER_DEMAND_DETAIL_CHANNEL, bundle);
    }

    /**
     * 实名认证 (the maker's face verification).
     */
    public static void startIdCardActivity(Context context, Bundle params) {
        start(context, ModuleUri.Platform.URL_ID_CARD, params);
    }

    public static void startMotionLivenessActivity(Context context, Bundle params) {
        start(context, ModuleUri.Platform.URL_MOTION_LIVENESS, params);
    }

    /**
     * 工具箱 of the stored index config; empty when there is none.
     */
    public static List<ConfigItemVo> getToolBoxes() {
        IndexConfigVo configVo = IndexConfigSPUtil.getIndexConfigVo();
        return configVo == null || configVo.toolBoxes == null ? new ArrayList<ConfigItemVo>() : configVo.toolBoxes;
    }
}
