/*
 * Builds and inspects URL strings for the app: a table of endpoint paths relative to a base URL,
 * checks that recognize house-card and new-house web links and pull a house code out of them,
 * builders for image, helper-page and feedback links, and query-string helpers over
 * android.net.Uri. Environment choice runs through getEnvType, which prefers a value saved in
 * SPManager, then the cached static sEnvType, then LibConfig. Every
 * isDebug/isRelease/isPreview/isDev check and each debug-versus-online URL choice depends on that
 * value. setEnvType writes both the static and the saved value, so later checks see the new
 * environment at once.
 */
package com.cydetec.alliance.common.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.util.Pair;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.storage.SPManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * get URI util.
 */
public class UriUtil {
    /**
     * Environment codes are compared by size, not only by equality: isDebug treats QA (20) and
     * anything larger as debug, while RELEASE (0) and PRE (10) are non-debug.
     */
    public static final int ENV_RELEASE = 0;
    public static final int ENV_PRE = 10;
    public static final int ENV_QA = 20;
    public static final String ENV_TYPE_SP_KEY = "ENV_TYPE";
    /**
     * A negative value means not yet loaded; getEnvType fills it from LibConfig on first use when
     * nothing is saved in SPManager.
     */
    public static int sEnvType = -1;

    /**
     * Optional scheme, one of three hosts, then two letter-only path segments and an alphanumeric
     * id; the pattern is not anchored, so find() can locate it anywhere inside a longer string.
     */
    public static String patternStringHousecardUrl = "(http://|https://)?" + "(m.estate.example/|testm.estate.example/|app.m.estate.example/)" + "[a-zA-Z]*/[a-zA-Z]*/[0-9a-zA-Z]*";

    /**
     * Compiled anew on each call from the non-final static string, so a change to that string
     * applies to the next call.
     */
    public static Pattern getUrlPatternHousecard() {
        return Pattern.compile(patternStringHousecardUrl);
    }

    /**
     * True only for codes greater than 20; none of the named constants qualifies, so only a saved
     * or configured custom value makes it true.
     */
    public static boolean isDev() {
        return getEnvType() > ENV_QA;
    }

    public static boolean isRelease() {
        return getEnvType() == ENV_RELEASE;
    }

    public static boolean isPreview() {
        return getEnvType() == ENV_PRE;
    }

    /**
     * Covers QA and every larger code, so whenever isDev is true this is true as well.
     */
    public static boolean isDebug() {
        return getEnvType() >= ENV_QA;
    }

    public static String getLinkUriBase() {
        return CommonMethodRouterUtil.getBaseUrl();
    }

    /**
     * Paths in this table are relative to the base URL from getLinkUriBase and, except where
     * noted, carry no leading slash.
     */
    public static final String URI_CHECK_UPDATE = "common/version.json";
    public static final String URI_CYDETEC_GET_LOANRATE = "data/loan/rate.json";
    public static final String URI_CYDETEC_GET_HOUSECARD = "secondhand/house/card.json";
    public static final String URI_EDIT_AVATAR = "user/avatar/modify.json";
    public static final String URI_USER_GET_MOBILE = "passport/password/mobile.json";
    public static final String URI_USER_PASSWORD_SMS = "passport/password/sms.json";
    public static final String URI_USER_PASSWORD_VOICE = "passport/password/voice.json";
    public static final String URI_USER_VERIFY_PASSWORD = "passport/password/verify.json";
    public static final String URI_USER_MODIFY_PASSWORD = "passport/password/modify.json";
    public static final String URI_USER_RESET_PASSWORD = "passport/password/reset.json";
    public static final String URI_SEND_VOICE_AUTH_CODE = "uc/user/voice.json";
    public static final String URI_SEND_SMS_AUTH_CODE = "uc/user/sms.json";
    public static final String URI_LINK_LOGOUT = "user/logout.json";
    public static final String URI_LINK_LOGIN = "user/login.json";
    public static final String URI_STATIC_CONFIG = "common/static/config.json";
    public static final String URI_LOG_UPLOAD_CONFIG = "common/log/upload.json";
    public static final String URI_LOGIN_AGREEMENT_SHOW = "passport/protocol/show.json";
    public static final String URI_LOGIN_AGREEMENT_SIGN = "passport/protocol/sign.json";
    public static final String URI_LOGIN = "passport/login.json";
    public static final String URI_COMMON_CONFIG = "common/index/config.json";
    public static final String URI_COMMON_AD = "common/ad.json";
    public static final String URI_MY_FAVORITE = "content/collection/list.json";
    public static final String URI_MY_FORWARD = "content/share/list.json";
    public static final String URI_HIDE_OFFICIAL_ACCOUNT = "im/account/setting/fold.json";
    public static final String URI_SHOW_OFFICIAL_ACCOUNT = "im/account/setting/unfold.json";
    public static final String URI_OFFICIAL_ACCOUNT_CONFIG = "im/account/config.json";
    public static final String URL_OFFICIAL_ACCOUNT_PROFILE = "im/account/detail.json";
    public static final String URI_AGENT_TASK_LIST = "agenttask/list.json";
    public static final String URI_IM_VOCATION = "im/vocation.json";
    public static final String URI_IM_SEARCH_TIP = "im/searchtip.json";
    public static final String URI_IM_QUERY = "im/query.json";
    public static final String URI_IM_QUERY_USER_STATUS = "im/user/status.json";
    public static final String URI_IM_AGENT_INFO = "im/user/detail.json";
    public static final String URI_IM_REMARK = "im/remark.json";
    public static final String URI_OWNER_DELEGATION_DEL = "secondhand/owner/delegation/del.json";
    public static final String URI_OWNER_DELEGATION_LIST = "secondhand/owner/delegation.json";
    public static final String URI_HOTFIX_INFO = "patch/hotfix.json";
    public static final String URI_USER_DETAIL = "user/detail.json";
    public static final String URI_IM_IMAGE_FEEDBACK = "im/image/feedback.json";
    public static final String URI_CONTENT_LIST = "content/list.json";
    public static final String URI_CONTENT_CATEGORY_LIST = "content/category/list.json";
    public static final String URI_CONTENT_SEARCH = "content/search.json";
    public static final String URI_CONTENT_SUG = "content/sug.json";
    public static final String URI_CONTENT_DETAIL = "content/index.json";
    public static final String URI_CONTENT_COLLECT_SUG = "content/collection/sug.json";
    public static final String URI_CONTENT_FAVORITE = "content/collection/search.json";
    public static final String URI_CONTENT_FORWARD = "content/share/search.json";
    public static final String URI_CONTENT_REPEATER_SUG = "content/share/sug.json";
    public static final String URI_USER_LOCATION_INFO = "user/location.json";
    public static final String URI_SAME_ORG_AGENT = "user/sameorgagent.json";
    /**
     * Shares its path with URI_USER_PUSH_SETTING, so both names point at the same endpoint.
     */
    public static final String URI_USER_PUSH_SETTING = "user/push/setting.json";
    public static final String URI_PUSH_SETTING = "user/push/setting.json";
    public static final String URI_USER_INVITEURL = "user/inviteurl.json";
    public static final String URI_BOXES_NEW_CLICK = "common/boxes/read.json";
    public static final String URI_BOXES_ORDER = "common/boxes/order.json";
    /**
     * Unlike the other paths here, this one starts with a slash and carries an extra leading
     * segment.
     */
    public static final String URI_AGENT_TASK_USER_INFO = "/folio/agenttask/userinfo.json";
    public static final String URI_CHECK_LOGIN_STATUS = "common/ping.json";
    public static final String URI_CHANGE_BLOCK = "user/block.json";
    public static final String URI_BLOCK_LIST = "user/block/list.json";
    public static final String URI_MARK_ENMU = "user/mark/enum.json";
    public static final String URI_MARK_ADD = "user/mark/add.json";
    public static final String URI_MARK_CANCEL = "user/mark/cancel.json";
    public static final String URI_ADD_INFO = "user/addinfo.json";
    public static final String URI_FAQS_MENU = "faqs/menu.json";
    public static final String URI_FAQS_LIST = "faqs/question/list.json";
    public static final String URI_PHOTO_JOBS = "secondhand/cameraman/order/pool.json";
    public static final String URI_HOUSE_CONTACT = "secondhand/house/contact.json";
    public static final String URI_HOUSE_LIST = "secondhand/house/query.json";
    public static final String URI_HOUSE_ADD = "secondhand/house/add.json";
    public static final String URI_HOUSE_DELEGATE = "secondhand/house/delegation.json";
    public static final String URI_HOUSE_DELEGATE_HISTORY = "secondhand/house/delegation/history.json";
    public static final String URI_HOUSE_OWNER_SAYING_DETAIL = "secondhand/house/detail/speak.json";
    public static final String URI_HOUSE_PARERS_DETAIL = "secondhand/house/papers/detail.json";
    public static final String URI_HOUSE_PARERS_SAVE = "secondhand/house/papers/save.json";
    public static final String URI_HOUSE_PAPER_LIST = "secondhand/house/papers/list.json";
    public static final String URI_HOUSE_PARERS_UPLOAD = "secondhand/house/papers/upload.json";
    public static final String URI_HOUSE_PARERS_CANCEL = "secondhand/house/papers/cancel.json";
    public static final String URI_HOUSE_KEY_RETURN = "secondhand/house/key/return.json";
    public static final String URI_HOUSE_KEY_BORROW = "secondhand/house/key/borrow.json";
    public static final String URI_HOUSE_KEY_INFO = "secondhand/house/key/richscan.json";
    public static final String URI_HOUSE_BUILDING_DISTRICT = "secondhand/house/building/district.json";
    public static final String URI_HOUSE_DETAIL = "secondhand/house/detail.json";
    public static final String URI_HOUSE_FILTER_OPTION = "secondhand/house/building/options.json";
    public static final String URI_HOUSE_FOLLOW = "secondhand/house/follow.json";
    public static final String URI_HOUSE_CLAIM = "secondhand/house/claiming.json";
    public static final String URI_HOUSE_FOLLOW_ADD = "secondhand/house/follow/add.json";
    public static final String URI_HOUSE_ATTENTION = "secondhand/house/attention.json";
    public static final String URI_HOUSE_FOLLOW_UNSET = "secondhand/house/follow/unset.json";
    public static final String URI_HOUSE_FOLLOW_SET = "secondhand/house/follow/set.json";
    public static final String URI_HOUSE_VOICE_PUBLIC = "secondhand/house/follow/voice/public.json";
    public static final String URI_HOUSE_VOICE_REMARK = "secondhand/house/follow/voice/remark.json";
    public static final String URI_HOUSE_SHOW = "secondhand/house/show.json";
    public static final String URI_REAL_PHONE = "secondhand/house/realphone.json";
    public static final String URI_RESBLOCK_SUG = "secondhand/house/resblock/sug.json";
    public static final String URI_HOUSE_SEARCH_SUG_LIST = "secondhand/house/searchtip.json";
    public static final String URI_WEEKLY_REPORT = "secondhand/report/query.json";
    public static final String URI_SALE_REPORT_MODIFY = "secondhand/broadcast/update.json";
    public static final String URI_SALE_REPORT_DETAIL = "secondhand/broadcast/detail.json";
    public static final String URI_SALE_REPORT_LIST = "secondhand/broadcast/list.json";
    public static final String URI_ARRANGE_HOUSE_LIST = "secondhand/bookshow/house/search.json";
    public static final String URI_BOOK_SHOW_DETAIL = "secondhand/bookshow/detail.json";
    public static final String URI_BOOK_SHOW_POOL = "secondhand/bookshow/list/pool.json";
    public static final String URI_BOOK_SHOW_HOUSE_DELETE = "secondhand/bookshow/house/delete.json";
    public static final String URI_CUSTOMER_SHOW_LIST = "secondhand/customer/show/list.json";
    public static final String URI_CUSTOMER_SHOW_CONDITION = "secondhand/customer/show/condition.json";
    public static final String URI_CUSTOMER_CONTACT = "secondhand/customer/contact.json";
    public static final String URI_SALE_REPORT_STATUS = "secondhand/broadcast/status.json";
    public static final String URI_RUSHI_SET_REST = "secondhand/cameraman/status/set.json";
    public static final String URI_RUSHI_ORDER_COMPLETE = "secondhand/cameraman/order/finish.json";
    public static final String URI_RUSHI_ORDER_LIST = "secondhand/cameraman/order/list.json";
    public static final String URI_RUSHI_GET_REST = "secondhand/cameraman/status/query.json";
    /**
     * Unlike the relative paths, this constant and the other ones below that start with a scheme
     * are complete URLs.
     */
    public static final String URI_ARRANGE_HELP = "http://static.mobile.estate.example/page/link/bookshow/bookshow.html";
    public static final String URI_RUSHI_ABOUT = "http://offlinerushi.estate.example:9899/about";
    public static final String URI_BOOK_SHOW_ACCEPT = "secondhand/bookshow/accept.json";
    public static final String URI_BOOK_SHOW_GRAB = "secondhand/bookshow/grab.json";
    public static final String URI_DELETE_DATE = "secondhand/bookshow/schedule/delete.json";
    public static final String URL_AGENT_TASK_PAOPAN_UPLOAD = "agenttask/paopan/upload.json";
    public static final String URI_SHARE_ANNIVERSARY_COMPLETED_FEEDBACK = "agenttask/share.json";
    public static final String URL_AGENT_TASK_DETAIL = "agenttask/detail.json";
    public static final String URI_HOUSE_LOCATION = "secondhand/house/address.json";
    public static final String URI_CONTRACT_LIST = "contract/list.json";
    public static final String URI_CONTRACT_UPLOAD_FILE = "contract/file.json";
    public static final String URI_CONTRACT_DETAIL = "contract/detail.json";
    public static final String URI_CONTRACT_FILES = "contract/files.json";
    public static final String URI_CONTRACT_ACCESSORY_GET = "contract/accessory/all.json";
    public static final String URI_CONTRACT_ACCESSORY_UPLOAD = "contract/accessory/upload.json";
    public static final String URI_CONTRACT_ACCESSORY_DEL = "contract/accessory/delete.json";
    public static final String URI_CONTRACT_PAIDUP_FILE_DELETE = "contract/paidup-file/delete.json";
    public static final String URI_CONTRACT_PAIDUP_FILE_UPLOAD = "contract/paidup-file/upload.json";
    public static final String URI_CONTRACT_PAIDUP_FILE = "contract/paidup-file/all.json";
    public static final String URI_CONTRACT_RECEIVE_REFUND_MONEY = "contract/paidup.json";
    public static final String SHARE_PIC = "http://static.mobile.estate.example/page/link/bookshow/img/icon_yuedaikan.png";
    public static final String URI_CONTRACT_QUERY = "contract/enums.json";
    public static final String URI_USER_STORE_DETAIL = "user/store/detail.json";
    public static final String URI_USER_MARK_DETAIL = "user/mark/detail.json";
    public static final String URI_USER_FEED_DYNAMIC = "user/feed/dynamic.json";
    public static final String URI_USER_FEED_MSG = "user/feed/msg.json";
    public static final String URI_USER_BATTLE_TEAM_DETAIL = "user/battle/team/detail.json";

    /**
     * Looked up case-sensitively by isCydetecMWapUrlOld to locate the id inside an old-style link.
     */
    private static final String KEY_hsId = "hsId";

    /**
     * These three values are the helperType cases that getScreenCaptureHelperUrl recognizes; any
     * other value yields null there.
     */
    public static final String COMMON_ISSUES = "common_issues";

    public static final String QUESTION_FEEDBACK = "question_feedback";

    public static final String ONLINE_SERVICE = "online_service";

    /**
     * 根据URI获取竖板楼盘page的hsId.
     *
     * @param url URI
     * @return houseCode
     */
    public static String getHouseIdFromHouserUriString(String url) {
        if (url == null) {
            return null;
        }
        // The id is the segment between the last '/' before the first ".html" and that ".html";
        // for ".../ershou/abc123.html?x=1" noHtml is ".../ershou/abc123" and the result is
        // "abc123". Requiring index > 0 rejects a string that starts with ".html".
        int index_of_html = url.indexOf(".html");
        if (index_of_html > 0) {
            String noHtml = url.substring(0, index_of_html);
            int index_of_slash = noHtml.lastIndexOf("/") + 1;
            // lastIndexOf gives -1 when there is no slash, and the +1 turns that into 0, so this
            // check sends slash-less input to the null return.
            if (index_of_slash > 0) {
                String hsCode = noHtml.substring(index_of_slash, index_of_html);
                return hsCode;
            }
        }
        return null;
    }

    /**
     * Tries the new pattern first. On a match the id comes from the ".html" segment of the whole
     * url, not from the matched text, so it is null when the url has no ".html". Otherwise it
     * falls back to the old prefix check. url must not be null, since the matcher is built on it.
     */
    @SuppressWarnings("unchecked")
    public static Pair<Boolean, String> hasCydetecMWapUrlAndGetHouseId(String url) {
        Pair<Boolean, String> housecardPair = hasCydetecMWapUrlNew(url);
        if (housecardPair.first) {
            return new Pair<>(true, getHouseIdFromHouserUriString(url));
        }
        return isCydetecMWapUrlOld(url);
    }

    /**
     * 从新楼盘H5链接中获取楼盘编码，支持 you/loupan/xxx.html 与 loupan/p_xxx 两种形式。
     */
    public static Pair<Boolean, String> getNewhouseCodeFromH5Uri(String uri) {
        // Null input returns null, whereas a non-matching string returns (false, "").
        if (uri == null) {
            return null;
        }
        /* 楼书连接中带有 you/loupan */
        boolean fromInfo = uri.contains("you/loupan/");
        Pattern matchPattern;
        boolean isNewhouse = false;
        String newhouseCode = "";
        if (fromInfo) {
            matchPattern = Pattern.compile("(estate.example/)[a-zA-Z]*/(you)/(loupan)/[a-zA-Z]*\\.html");
            Matcher matcher = matchPattern.matcher(uri);
            // Each pass recomputes the same indices from the whole uri, so repeated matches give
            // the same code; isNewhouse is set even when the index check fails, leaving the code
            // "".
            while (matcher.find()) {
                int index_of_slash = uri.lastIndexOf("/") + 1;
                int index_of_point = uri.lastIndexOf(".");
                if (index_of_slash > 0 && index_of_slash < index_of_point) {
                    newhouseCode = uri.substring(index_of_slash, index_of_point);
                }
                isNewhouse = true;
            }
        } else {
            // The code runs from after the last '_' up to, but not including, the last character
            // of the uri, so a trailing separator is expected: ".../sh/loupan/p_abc/" gives "abc".
            matchPattern = Pattern.compile("(estate.example/)[a-zA-Z]*/(loupan)/p_[a-zA-Z]*");
            Matcher matcher = matchPattern.matcher(uri);
            while (matcher.find()) {
                int index_of_underline = uri.lastIndexOf("_") + 1;
                int index_of_last_slash = uri.length() - 1;
                if (index_of_underline > 0 && index_of_underline < index_of_last_slash) {
                    newhouseCode = uri.substring(index_of_underline, index_of_last_slash);
                }
                isNewhouse = true;
            }
        }
        return new Pair<>(isNewhouse, newhouseCode);
    }

    /**
     * The loop keeps the last match found; with no match the result is (false, null). url must not
     * be null.
     */
    public static Pair<Boolean, String> hasCydetecMWapUrlNew(String url) {
        Pattern housecardPattern = getUrlPatternHousecard();
        Matcher matcher = housecardPattern.matcher(url);
        String match = null;
        boolean found = false;
        while (matcher.find()) {
            match = matcher.group();
            found = true;
        }
        return new Pair<>(found, match);
    }

    /**
     * Debug environments accept only the app.m host prefix and the others only the m host prefix;
     * startsWith is case-sensitive and requires the http scheme exactly.
     */
    public static Pair<Boolean, String> isCydetecMWapUrlOld(String url) {
        String cydetecUrlPrefixOnline = "http://m.estate.example/wap/";
        String cydetecUrlPrefixDebug = "http://app.m.estate.example/wap/";

        String houseId = null;

        boolean isCydetec = url.startsWith(isDebug() ? cydetecUrlPrefixDebug : cydetecUrlPrefixOnline);
        if (isCydetec) {
            // The id is everything after "hsId" plus one separator character, up to the end of the
            // url. If "hsId" is missing, the id stays null.
            int hsIdIndex = url.indexOf(KEY_hsId);
            if (hsIdIndex >= 0) {
                houseId = url.substring(hsIdIndex + KEY_hsId.length() + 1);
            }
        }

        return new Pair<>(isCydetec, houseId);
    }

    public static String getUriAgentHouseWap(String url, String brokerId) {
        // Appends with '?', or with '&' when the url already has a query.
        return url + (url.contains("?") ? "&" : "?") + "agUCId=" + brokerId;
    }

    /**
     * find() accepts any substring that looks like a web URL, so "see example.com now" is true;
     * isValidUrl below requires the whole string to match. Null or empty gives false.
     */
    public static boolean isUrl(String textString) {
        if (TextUtils.isEmpty(textString)) {
            return false;
        }
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(textString);
        boolean found = false;
        while (matcher.find()) {
            found = true;
        }
        return found;
    }

    public static boolean isValidUrl(String urlString) {
        return !TextUtils.isEmpty(urlString) && Patterns.WEB_URL.matcher(urlString).matches();
    }

    /**
     * @return {url}.{width}x{height}.jpg
     */
    public static String getImageUrl(String url, int width, int height) {
        // Suffixes size and extension: url "a/b" with 200 and 150 gives "a/b.200x150.jpg". Null or
        // empty url gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(".");
        sb.append(width);
        sb.append("x");
        sb.append(height);
        sb.append(".jpg");
        return sb.toString();
    }

    /**
     * @return {url}.{width}x{height}.png
     */
    public static String getImageUrlPNG(String url, int width, int height) {
        // Same as getImageUrl but ends in ".png": "a/b" with 200 and 150 gives "a/b.200x150.png".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(".");
        sb.append(width);
        sb.append("x");
        sb.append(height);
        sb.append(".png");
        return sb.toString();
    }

    /**
     * The debug and QA environments get an internal host, and the other environments get the
     * public host.
     */
    public static String getUriCommunity() {
        if (isDebug()) {
            return "http://172.30.16.64:8888/sys_login/linkApp.php";
        }
        return "http://jia.estate.example/sys_login/linkApp.php";
    }

    /**
     * Example: ccode "C1" and brokerId "B2" give the base followed by "ccode=C1&brokerid=B2". If
     * only ccode is set, the string ends in '&'; if both are empty, it ends in '?'.
     */
    public static String getCustomerReadingFeedbackWapUrl(String ccode, String brokerId) {
        String url = "http://trace.link.estate.example:8080/online-trace/wap/feedback/edit?";
        StringBuilder sb = new StringBuilder(url);
        if (!TextUtils.isEmpty(ccode)) {
            sb.append("ccode=");
            sb.append(ccode);
            sb.append("&");
        }
        if (!TextUtils.isEmpty(brokerId)) {
            sb.append("brokerid=");
            sb.append(brokerId);
        }
        return sb.toString();
    }

    /**
     * Finds a ".{digits}x{digits}." run anywhere, such as the size suffix that getImageUrl adds
     * ("a.200x150.jpg"); the digit runs may be empty, so ".x." also matches.
     */
    public static boolean hasImagePostfix(String url) {
        if (url == null) {
            return false;
        }

        String regEx = "\\.[\\d]*x[\\d]*\\.";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(url);
        return mat.find();
    }

    /**
     * helperType must not be null, because a switch on a null String throws NullPointerException.
     * Unknown types leave base empty, which returns null below.
     */
    public static String getScreenCaptureHelperUrl(String helperType, String sourcePage) {
        String base;
        switch (helperType) {
            case COMMON_ISSUES:
                if (isDebug()) {
                    // 小助手地址
                    base = "http://helper.web-34.estate.example:4000/it#/knowCategory?";
                } else {
                    base = "http://helper.estate.example/it#/knowCategory?";
                }
                break;
            case QUESTION_FEEDBACK:
                if (isDebug()) {
                    base = "http://helper.web-34.estate.example:4000/it#/feedback?";
                } else {
                    base = "http://helper.estate.example/it#/feedback?";
                }
                break;
            case ONLINE_SERVICE:
                if (isDebug()) {
                    base = "http://helper.web-34.estate.example:4000/robot#/robot?";
                } else {
                    base = "http://helper.estate.example/robot#/robot?";
                }
                break;
            default:
                base = "";
                break;
        }

        if (TextUtils.isEmpty(base)) {
            return null;
        }
        // source_action always comes first, and service_status is added only for the online
        // service in debug environments. Example: ONLINE_SERVICE in release with sourcePage "home"
        // gives base + "source_action=screen_shot&source_page=home"; with an empty sourcePage the
        // result ends in '&'.
        StringBuilder sb = new StringBuilder(base);
        sb.append("source_action=screen_shot");
        sb.append("&");
        if (isDebug() && TextUtils.equals(helperType, ONLINE_SERVICE)) {
            sb.append("service_status=4");
            sb.append("&");
        }
        if (!TextUtils.isEmpty(sourcePage)) {
            sb.append("source_page=");
            sb.append(sourcePage);
        }
        return sb.toString();
    }

    /**
     * A saved value of zero or more wins and is read on every call. Only when none is saved is the
     * static used, and LibConfig is consulted while the static is still negative, so a negative
     * LibConfig value is asked for again on the next call.
     */
    private static int getEnvType() {
        int spEnvType = SPManager.getInstance().getInt(ENV_TYPE_SP_KEY, -1);
        if (spEnvType >= 0) {
            return spEnvType;
        }
        if (sEnvType < 0) {
            sEnvType = LibConfig.getEnvType();
        }
        return sEnvType;
    }

    /**
     * set env type.
     *
     * @param envType ENV_QA ENV_PRE ENV_RELEASE
     */
    public static void setEnvType(int envType) {
        // Because the saved value takes precedence, setting -1 makes getEnvType ignore the save,
        // find sEnvType negative and reload from LibConfig, which restores the configured default.
        UriUtil.sEnvType = envType;
        SPManager.getInstance().save(ENV_TYPE_SP_KEY, envType);
    }

    /**
     * decode url.
     *
     * @param url url to decode
     * @return decoded url
     */
    public static String decodeUrl(String url) {
        // Turns '+' into a space and decodes %XX sequences as UTF-8. On
        // UnsupportedEncodingException it reports the url and returns null; a malformed escape
        // throws IllegalArgumentException, which is not caught here and reaches the caller.
        if (url == null) {
            return null;
        }
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CustomerErrorUtil.simpleUpload("decodeUrlError", "Alliance/m_common/UriUtil",
                    "decode error, url is:" + url, e);
        }
        return decodedUrl;
    }

    /**
     * get query. only parse after ? and split by & then use key to find value
     *
     * @param url url string
     * @param key key
     * @return null if key not found, else is value
     */
    public static String getQueryParams(String url, String key) {
        // getQueryParameter returns the decoded first value for the key, or null when the key is
        // absent.
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(key);
    }

    /**
     * 获取路由除参数外的部分
     *
     * @param uri uri
     * @return http://alliance/models?source_event=xxx --> 获取 http://alliance/models
     */
    public static String getFullPathString(Uri uri) {
        // Null yields "" rather than null, so addQueryParam can still parse the result.
        if (uri == null) {
            return "";
        }
        return uri.buildUpon().clearQuery().toString();
    }

    /**
     * 将 query=a&b=1&c=2 解析为map后，将f=2插入到map。覆盖相同的参数。之后重新拼成一条请求
     *
     * @param originUri originUri
     * @param key       key
     * @param value     value
     * @return build
     */
    public static Uri addQueryParam(Uri originUri, String key, String value) {
        // Rebuilds the uri from its query-less part plus the old parameters, with key overriding
        // any existing value of the same name. The parameters come from a HashMap, so their
        // original order is not kept, and a name that repeats keeps only its first value.
        // originUri must be non-null, because splitQuery reads its parameter names.
        String originPathString = getFullPathString(originUri);
        Map<String, String> paramMap = splitQuery(originUri);
        Uri.Builder builder = Uri.parse(originPathString).buildUpon();
        paramMap.put(key, value);

        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        // appendQueryParameter encodes each name and value, so the rebuilt query may differ
        // textually from the original even when values are unchanged.
        return builder.build();
    }

    /**
     * Names are distinct and each maps to its first decoded value, so "a=1&a=2" gives a -> 1.
     */
    public static Map<String, String> splitQuery(Uri uri) {
        Map<String, String> queryMap = new HashMap<>();
        Set<String> queryNames = uri.getQueryParameterNames();
        for (String name : queryNames) {
            String value = uri.getQueryParameter(name);
            queryMap.put(name, value);
        }
        return queryMap;
    }

    /**
     * public static String appendParams(String uri, Map params)
     * 格式化url，拼装成符合format的url。
     *
     * @param uri       需要拼装的url
     * @param paramsMap key-value拼装成的map
     * @return 返回格式化后的string字串；错误情况返回空串
     */
    public static String appendParams(String uri, Map<String, String> paramsMap) {
        // Examples with {k: v}: "x" gives "x?k=v", "x?" gives "x?k=v", and "x?a=1" gives
        // "x?a=1&k=v". Keys and values are not encoded, a null value is written as "null", and the
        // pair order follows the map's iteration order.
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        if (paramsMap == null || paramsMap.size() < 1) {
            return uri.trim();
        }

        StringBuffer parambuf = new StringBuffer("");
        for (String key : paramsMap.keySet()) {
            parambuf.append(key).append("=").append(paramsMap.get(key)).append("&");
        }

        // 去掉最后的"&"
        parambuf.deleteCharAt(parambuf.length() - 1);
        uri = uri.trim();
        // The length is taken after trimming, so a '?' followed only by spaces still counts as the
        // last character.
        int length = uri.length();
        int index = uri.indexOf("?");
        //判断url中是否含有 ?
        if (index < 0) {
            // 不含 ?;插入？
            uri = uri + "?" + parambuf.toString();
        } else {
            // 含有 ？;判断是否是最后一个"?"
            if (length - 1 == index) {
                // ?后面；拼装参数
                uri = uri + parambuf.toString();
            } else {
                // ?中间；加 “&” 拼装url
                uri = uri + "&" + parambuf.toString();
            }
        }

        return uri;
    }
}
