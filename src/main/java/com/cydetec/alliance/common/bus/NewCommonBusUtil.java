/*
 * Central table of page routes. Most public methods pack their arguments into a Bundle, under the
 * keys the target page reads, and pass a route string to one of three Router wrappers. Those
 * wrappers are start, startForResult and startWithFlags; they differ only in adding a request code
 * or intent flags before navigate. A few targets go another way: external house links go through
 * SchemeAction, house detail and the ucid report go through MethodRouterUtil, and the clue list
 * opens a Flutter page. The house search result page is started directly by class name with
 * startActivityForResult. The class holds only constants, so calls need no particular order.
 */
package com.cydetec.alliance.common.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转工具类 包含所有跳转的url的统一管理
 */

public class NewCommonBusUtil {

    //key url
    private static final String KEY_URL = "key_url";
    //标记VR地址的参数
    private static final String VR_URL = "htmlUrlString";

    /**
     * 通过路由跳转 打开界面
     *
     * @param context 上下文
     * @param url     跳转链接
     * @return 是否起动成功
     */
    public static boolean start(Context context, String url) {
        // Delegates with null extras, so every route below that takes no arguments funnels into
        // the same Router chain.
        return start(context, url, null);
    }

    /**
     * Builds the route from url, attaches extras and navigates. The boolean is whatever Router's
     * navigate reports; the void wrappers below drop it.
     */
    public static boolean start(Context context, String url, Bundle extras) {
        return Router.create(url).with(extras).navigate(context);
    }

    /**
     * 通过路由跳转 打开界面
     *
     * @param context 上下文
     * @param url     跳转链接
     * @return 是否起动成功
     */
    public static boolean startForResult(Context context, String url, int requestCode, Bundle extras) {
        // Same chain as start with a request code added. The ForResult wrappers use it so that the
        // opened page's result comes back under that code.
        return Router.create(url).with(extras).requestCode(requestCode).navigate(context);
    }

    /**
     * 通过路由跳转 打开界面
     *
     * @param context 上下文
     * @param url     跳转链接
     * @return 是否起动成功
     */
    public static boolean startWithFlags(final Context context, String url, int flags, Bundle extras) {
        // Flags are added to the launch. For example, startLoginActivity passes NEW_TASK together
        // with CLEAR_TASK, and startMainActivity passes CLEAR_TOP.
        return Router.create(url).with(extras).addFlags(flags).navigate(context);
    }

    //******************以上是统一获取路由的方法，以下是具体的跳转

    /**
     * lianjiaatom://platform/commonWeb
     * <p>
     * 通用web
     */
    public static void startCommonWebView(final Context context, Bundle bundle) {
        // Uses the commonWeb route, not commonWebview like the url-taking overloads below. The
        // caller's bundle must already carry whatever keys that page needs.
        start(context, "lianjiaatom://platform/commonWeb", bundle);

    }

    /**
     * lianjiaatom://platform/contract/contractDetail
     * <p>
     * 进入合同看楼确认单
     */
    public static void startContractDetailActivity(final Context context, String contractId) {
        // The contract page receives its id under the contract_id key.
        Bundle data = new Bundle();
        data.putString("contract_id", contractId);
        start(context, "lianjiaatom://platform/contract/contractDetail", data);
    }


    /**
     * lianjialink://login/login
     * <p>
     * 进入登录页 tip：弹窗提示文本
     */
    public static void startLoginActivity(final Context context, String tip) {
        Bundle extras = new Bundle();
        extras.putString("DIALOG_MSG", tip);
        // CLEAR_TASK with NEW_TASK removes every activity in the current task before login opens,
        // so Back from login cannot return to earlier pages; the tip travels under DIALOG_MSG.
        startWithFlags(context, "lianjialink://login/login", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
    }


    /******************************预约看房************************************************/

    /**
     * lianjiaatom://customer/signDialog
     * 伙伴经纪人发起预约看房小程序
     *
     * @param bookShowId 预约看房id
     * @param houseId    房源id
     * @param foreign    类型
     */
    public static void startBookShowPartnerSignActivity(final Context context, String bookShowId
            , String houseId, int foreign) {
        // The foreign argument is sent under the key type, next to id and house_id.
        Bundle extras = new Bundle();
        extras.putString("id", bookShowId);
        extras.putString("house_id", houseId);
        extras.putInt("type", foreign);
        start(context, "lianjiaatom://customer/signDialog", extras);
    }

    /****************************公用web跳转*************************************************/
    /**
     * lianjiaatom://platform/commonWebview
     * <p>
     * 带Title打开公用Webview页
     *
     */
    public static void startCommonWebViewWithUrlAndTitle(final Context context, String webUrl, String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", webUrl);
        bundle.putString("title", pageTitle);
        start(context, "lianjiaatom://platform/commonWebview", bundle);

    }

    /**
     * lianjiaatom://platform/commonWebview
     * <p>
     * 进入总部公用Webview页
     */
    public static boolean startCommonWebView(Context context, String url, Bundle bundle) {
        // A caller's bundle is reused and changed in place: url is written into it, replacing any
        // url key it already had. Only a null bundle gets a fresh one.
        final Bundle data;
        if (bundle == null) {
            data = new Bundle();
        } else {
            data = bundle;
        }
        data.putString("url", url);
        return start(context, "lianjiaatom://platform/commonWebview", data);
    }


    /**
     * @param context  上下文
     * @param url      webUrl
     * @param title    title
     * @param callBack 回调code
     */
    public static void startCommonWebViewForResult(Context context, String url, String title, int callBack) {
        // The title goes alongside url. The two-argument overload below sends url only, so the
        // page then gets no title key.
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", title);
        startForResult(context, "lianjiaatom://platform/commonWebview", callBack, data);
    }

    public static void startCommonWebViewForResult(Context context, String url, int callBack) {
        Bundle data = new Bundle();
        data.putString("url", url);
        startForResult(context, "lianjiaatom://platform/commonWebview", callBack, data);
    }


    /**********************************************************************/

    /**
     * 进入如实雷达和和如实房源列表的Tab页
     *
     * @param context 上下文
     */
    public static void startRushiMainActivity(Context context) {
        start(context, "lianjiaatom://platform/rushiMain");
    }

    public static void startRuShiMainActivityWithFlags(Context context, int flags) {
        // Same route as startRushiMainActivity, but with caller flags and no extras.
        startWithFlags(context, "lianjiaatom://platform/rushiMain", flags, null);
    }


    /**
     * 发起群聊_选择用户数据页面，用于转发聊天记录
     *
     * @param mContext
     * @param chatHistoryMsgType
     * @param chatHistoryData
     */
    public static void goToChooseChatUserActivity(Context mContext, int chatHistoryMsgType, String chatHistoryData) {
        Bundle bundle = new Bundle();
        // Type and content are sent together, and only when the content is non-empty. With null or
        // empty content the page opens with an empty bundle and no msg_type.
        if (!TextUtils.isEmpty(chatHistoryData)) {
            bundle.putInt("msg_type", chatHistoryMsgType);
            bundle.putString("msg_content", chatHistoryData);
        }
        start(mContext, "lianjiaatom://im/chat_relay_list", bundle);
    }


    /**
     * lianjiaatom://customer/bookshow/list
     * <p>
     * 预约看房
     */
    public static void startBookShowListActivity(final Context context) {
        start(context, "lianjiaatom://customer/bookshow/list");
    }

    /**
     * lianjialink://login/updateDialog
     * 应用更新弹框
     *
     * @param mandatory           是否必须，如果必须，则页面按钮默认为立即更新
     * @param dismissIfUpdateTask 展示信息弹窗时，点击其他区域是否消失
     */
    public static void startAppUpdateDialog(final Context context, boolean mandatory, boolean dismissIfUpdateTask) {
        Bundle bundle = new Bundle();
        // The key names do not follow the parameters: data holds mandatory and info holds
        // dismissIfUpdateTask, so the dialog must read exactly these keys.
        bundle.putBoolean("data", mandatory);
        bundle.putBoolean("info", dismissIfUpdateTask);
        start(context, "lianjialink://login/updateDialog", bundle);

    }

    public static void startAppUpdateDialogForResult(final Context context, int callback, Bundle bundle) {
        // The caller builds the bundle, so it must use the same data and info keys that
        // startAppUpdateDialog writes.
        startForResult(context, "lianjialink://login/updateDialog", callback, bundle);

    }


    /********************* 审核详情页面-start ****************************************************/

    /* lianjiaatom://ershou/house/audit
     * 房源审核详情页面
     *
     * @param context 上下文
     */

    public static void startHouseReviewDetailActivity(Context context) {
        start(context, "lianjiaatom://ershou/house/audit");

    }
    /**
     * 打开小区动态页
     *
     * @param context 上下文
     */

    public static void startHouseCommunityDynamicActivity(Context context) {
        start(context, "lianjiaatom://ershou/house/resblockDynamic");
    }


    /**
     * 打开房源选择页
     *
     * @param context 上下文
     */
    public static void startHouseSelectActivity(Context context) {
        start(context, "lianjiaatom://house/select");
    }

    /**
     * lianjialink://main/main
     * <p>
     * 打开主页
     *
     * @param context
     */
    public static void startMainActivity(final Context context, Bundle bundle) {
        // With CLEAR_TOP, if main is already in the task, the activities above it are finished and
        // main comes to the front rather than being stacked again.
        startWithFlags(context, "lianjialink://main/main",
                Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }

    /**************公用跳转**************************************/

    /**
     * lianjiaatom://xxx
     * 跳转到对应服务的界面
     *
     * @param bundle 参数
     */
    public static void doActionGoToActivity(Context context, String url, final Bundle bundle) {
        // Generic entry for any route string; url is passed on unchecked.
        start(context, url, bundle);
    }

    /**
     * lianjiaatom://common/imgbrowser
     * <p>
     * 跳转一个图片浏览页
     *
     * @param bundle  参数
     * @param context 上下文
     */
    public static void startPictureViewerActivity(final Context context, Bundle bundle) {
        start(context, "lianjiaatom://common/imgbrowser", bundle);
    }

    public static void startPictureViewerActivity(final Context context, ArrayList<String> urlList,
                                                  int index, boolean magic, boolean indexVisible, boolean failback) {
        Bundle data = new Bundle();
        // Keys: image_url holds the list (entries may be local paths), index is the starting
        // image, show_magic and show_index_indicator toggle those features, and failback is sent
        // as puzzle.
        data.putStringArrayList("image_url", urlList); //  可以传路径
        data.putInt("index", index);
        data.putBoolean("show_magic", magic);
        data.putBoolean("show_index_indicator", indexVisible);
        data.putBoolean("puzzle", failback);
        start(context, "lianjiaatom://common/imgbrowser", data);
    }


    /**
     * 企聊列表页面
     *
     * @param context 上下文
     */
    public static void startMessageListActivity(Context context) {
        start(context, "lianjiaatom://im/messagelist");
    }


    /**
     * 显示所有的备注
     *
     * @param context 上下文
     */
    public static void startShowNoteView(Context context) {
        start(context, "lianjiaatom://franchisee/showNoteView");
    }


    public static void startLeplaySplashPage(Context context, String destUrl) {

    }

    public static void startStoreDetailActivity(Context context, String shopId, String shopName) {
        Bundle intent = new Bundle();
        intent.putString("id", shopId);
        intent.putString("name", shopName);
        // type is fixed at 0 for this entry point; the page gets the shop id and name as id and
        // name.
        intent.putInt("type", 0);
        start(context, "lianjiaatom://franchisee/storeDetails", intent);
    }

    /**
     * lianjiaatom://vr/common/webview
     * 开启VR看房
     *
     * @param context 上下文
     * @param VRUrl   VR地址
     */

    public static void startVRActivity(Context context, String VRUrl) {
        // A null or empty url is reported through CustomerErrorUtil, tagged with this method and
        // class, and no page opens.
        if (TextUtils.isEmpty(VRUrl)) {
            CustomerErrorUtil.simpleUpload("startVRActivity", "AlliancePlugin/m_common/NewCommonBusUtil",
                    "url param null", GsonUtils.toJson("url param null"));
            return;
        }
        // The VR page address comes from the htmlUrlString query parameter, not from the url
        // itself. For example, a url whose query holds htmlUrlString=X sends X under key_url. If
        // the parameter is absent, getQueryParameter yields null and null is sent.
        Uri uri = Uri.parse(VRUrl);
        Bundle data = new Bundle();
        data.putString(KEY_URL, uri.getQueryParameter(VR_URL));
        start(context, "lianjiaatom://vr/common/webview", data);

    }


    /**
     * 通过 com.cydetec.zhidao 插件打开页面
     *
     * @param context     上下文
     * @param chapterUuid 跳转链接
     */
    public static void startZhidaoSplashPage(Context context, String chapterUuid, int requestCode) {
        // chapterUuid is used as the route itself, resolved inside the com.cydetec.zhidao plugin
        // package.
        Router.create(chapterUuid).requestCode(requestCode).setPluginPackageName("com.cydetec.zhidao").navigate(context);
    }

    public static void startZhidaoSplashPage(Context context, String chapterUuid) {
        // Uses -1 as the request code when the caller gives none.
        startZhidaoSplashPage(context, chapterUuid, -1);
    }

    /**
     * 跳转综合通话记录页
     *
     * @param context 上下文
     */
    public static void startCustomerCallActivity(Context context) {
        Bundle bundle = new Bundle();
        // labelType is always call here, and the for-result overload below sends the same
        // single-key bundle.
        bundle.putString("labelType", "call");
        start(context, "lianjiaatom://customer/callList", bundle);
    }

    public static void startCustomerCallActivity(Context context, String customerPhone, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("labelType", "call");
        startForResult(context, "lianjiaatom://customer/callList", requestCode, bundle);
    }

    public static void startHostingOrHouseDetailActivity(Context context, String externalHouseDetailLink, String houseId) {
        //跳转外部房源详情链接
        if (!TextUtils.isEmpty(externalHouseDetailLink)) {
            // A non-empty external link wins and is handed to SchemeAction, so houseId is not
            // used; null and empty both fall through to the in-app detail.
            SchemeAction.doUriAction(context, externalHouseDetailLink);
        } else {
            //跳转房源详情
            CommonMethodRouterUtil.goToHouseDetailActivity(context, houseId);
        }
    }

    /**
     * Like the three-argument form; the page name travels as the detail's "source" and
     * isJumpToInfo rides along.
     */
    public static void startHostingOrHouseDetailActivity(Context context, String externalHouseDetailLink, String houseId,
                                                         boolean isJumpToInfo, String pageName) {
        //跳转外部房源详情链接
        if (!TextUtils.isEmpty(externalHouseDetailLink)) {
            SchemeAction.doUriAction(context, externalHouseDetailLink);
        } else {
            // The in-app detail gets house_id, the page name as source and the isJumpToInfo flag.
            Bundle bundle = new Bundle();
            bundle.putString("house_id", houseId);
            bundle.putString("source", pageName);
            bundle.putBoolean("isJumpToInfo", isJumpToInfo);
            // Reaches the house detail route through MethodRouterUtil, with the context passed
            // under the name context, instead of navigating through Router.
            MethodRouterUtil.callWithContext("lianjiaatom://house/detail", "context", context, bundle);
        }
    }

    /**
     * 线索列表 (flutter), type picks the list's tab
     */
    public static void startClueListFlutterPage(Context context, String type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Opens a Flutter page by path with the request code; type is its only argument.
        FlutterBusUtil.startFlutterActivityForResult(context, "alliance/customer/clue/list", requestCode, bundle);
    }

    /**
     * Whether a new app version waits: upgrade type 0 (downloaded in background) or 1 (forced);
     * 2 means none.
     */
    public static boolean isShowNewVersionRedPoint() {
        // Any stored upgrade type other than 2 counts as pending. For example, 0 or 1 returns true
        // and shows the red point, while 2 returns false.
        return ConfigSpUtils.getUpgradeType() != 2;
    }

    /**
     * Whether the user is new to the box page; false when the main module does not answer.
     */
    public static boolean isNewBoxPageNewUser() {
        Object result = MethodRouterUtil.call("lianjiaatom://main/method/isNewBoxPageNewUser");
        // The instanceof check turns both a null result and a non-Boolean result into false.
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * The page is started by class name, so the class is resolved only at launch. This string must
     * match the result activity's full name.
     */
    private static final String HOUSE_SEARCH_RESULT_ACTIVITY = "com.cydetec.link.house.search.activity.HouseSearchResultActivity";

    /**
     * 房源搜索结果页, by keyword; layoutFrom says which search layout the keyword came from.
     */
    public static void goToHouseSearchResult(Activity activity, int requestCode, String keyWord, String sugTag,
                                             int delType, String layoutFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putString("sugTag", sugTag);
        bundle.putInt("del_type", delType);
        bundle.putString("layoutFrom", layoutFrom);
        startHouseSearchResult(activity, requestCode, bundle);
    }

    /**
     * 房源搜索结果页, by community id with its follow status, or by extra parameters only.
     */
    public static void goToHouseSearchResultWithId(Activity activity, int requestCode, String keyWord, String communityId,
                                                   int delType, HouseFollowCommunityVo followStatus, String layoutFrom,
                                                   Map<String, String> extParams) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putString("communityId", communityId);
        bundle.putInt("del_type", delType);
        // followStatus is sent as JSON text, so the result page must parse it back.
        bundle.putString("followStatus", GsonUtils.toJson(followStatus));
        bundle.putString("layoutFrom", layoutFrom);
        if (extParams != null) {
            // Copied into a HashMap because putSerializable needs a Serializable type and the Map
            // interface is not one; a null map adds no extParams key.
            bundle.putSerializable("extParams", new HashMap<>(extParams));
        }
        startHouseSearchResult(activity, requestCode, bundle);
    }

    /**
     * The result page reads its extras from the "info" bundle, and the open time as a string.
     */
    private static void startHouseSearchResult(Activity activity, int requestCode, Bundle bundle) {
        // A null activity drops the call, since both the class lookup and startActivityForResult
        // need it.
        if (activity == null) {
            return;
        }
        // The open time, in epoch milliseconds as a string, is written into the caller's bundle
        // just before launch.
        bundle.putString("house_search_result_start_time_key", String.valueOf(new Date().getTime()));
        Intent intent = new Intent();
        intent.setClassName(activity, HOUSE_SEARCH_RESULT_ACTIVITY);
        // The whole bundle travels as one extra named info rather than as separate extras.
        intent.putExtra("info", bundle);
        // CLEAR_TOP brings an existing result page forward and finishes the pages above it,
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 上报ucid
     *
     * @param context
     * @param ucid    用户id
     */
    public static void reportShuzilm(Context context, String ucid) {
        final Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        // The report runs through MethodRouterUtil with the context, not through page navigation.
        MethodRouterUtil.callWithContext("lianjiaatom://main/method/reportShuzilm", "context", context, bundle);
    }

    //会话列表加卡片跳转
    public static void goToIMChatDetailActivityWithCard(Context context, String userIdToChat, String data) {
        // Returns without opening anything when the user id or the card data is null or empty.
        if (data == null || TextUtils.isEmpty(userIdToChat) || TextUtils.isEmpty(data)) {
            return;
        }
        // The chat page gets the user id, a fixed type value, the card data, and from_out_side set
        // to true.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userIdToChat);
        bundle.putInt("type", 331);
        bundle.putString("data", data);
        bundle.putBoolean("from_out_side", true);
        start(context, "lianjiaatom://im/chat_detail", bundle);
    }

}
