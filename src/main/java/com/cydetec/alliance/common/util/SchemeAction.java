/*
 * Routes a link, given as a string or a Uri, to an app screen or action. The String overloads
 * parse the link and hand it to doUriAction(Context, Uri, int). That method opens http and https
 * links in a common web view and handles some im and customer links itself. It opens a splash page
 * for one fixed prefix and passes other links on the three custom schemes to Router, first with
 * navigate and then with call. Any other scheme only shows a toast.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

public class SchemeAction {

    private static final String TAG = SchemeAction.class.getSimpleName();
    public static final String SCHEME_LINK = "lianjiaatom";

    public static final String SCHEME_LINKALLIANCE = "linkalliance";
    public static final String LOCAL_PREFIX = "lianjiaatom://";
    public static final String SCHEME_LIANJIALIVE = "lianjialive";
    public static final String HTTP_PREFIX = "http";
    public static final String HTTPS_PREFIX = "https";
    /**
     * Request code used when the caller does not give one.
     */
    public static final int INVALID_REQUEST_CODE = -1;

    /**
     * Base callback; onResponse throws unless a subclass overrides it.
     */
    public static class UriActionCallback {

        public void onResponse(Result ret, int flag) {
            throw new RuntimeException("please override method");
        }
    }

    /**
     * Hosts and paths compared with parsed links in doUriAction's switch; paths keep the leading
     * slash that Uri.getPath returns.
     */
    public interface ACTION_URL {
        String HOST_STORE = "store";
        String HOST_IM = "im";
        String PATH_IM_PICTURE_EVERYDAY = "/subscription";
        String PATH_IM_SHARE = "/share";
        String PATH_SHOW_NOTE_VIEW = "/showNoteView";
        String CUSTOMER_CALLLIST = "/callList";
        String HOST_CUSTOMER = "customer";

        String HOST_ERSHOU = "ershou";
        String HOUSE_ADD = "/addhouse";
        String HOUSE_PATH_REFRESH_HOUSE_DETAIL = "/house/refreshHouseDetail";
        String PATH_HOUSE_DETAIL = "/housedetail";
        String PATH_GO_CHAT_WITH_MSG = "/im/sendMessageToUser";
    }

    public static void doUriAction(final Context context, String urlScheme) {
        doUriAction(context, urlScheme, INVALID_REQUEST_CODE);
    }

    public static void doUriAction(final Context context, String urlScheme, int requestCode) {
        // A null string shows a toast instead of throwing.
        if (urlScheme == null) {
            ToastUtilWrapper.toast("url scheme must not be null");
            return;
        }

        // The catch covers the whole dispatch, not just parsing: android.net.Uri throws
        // UnsupportedOperationException when query parameters are read from an opaque URI.
        try {
            Uri uri = Uri.parse(urlScheme);
            doUriAction(context, uri, requestCode);
        } catch (UnsupportedOperationException exception) {
            ToastUtilWrapper.toast("url can't decode");
            CustomerErrorUtil.simpleUpload("UrlUnsupported", "Alliance/m_common", "url=" + urlScheme, exception);
        }
    }


    public static void doUriAction(final Context context, Uri uri) {
        doUriAction(context, uri, INVALID_REQUEST_CODE);
    }

    public static void doUriAction(final Context context, Uri uri, int requestCode) {
        if (uri == null) {
            ToastUtilWrapper.toast("uri scheme must not be null");
            return;
        }
        // TextUtils.equals compares schemes exactly, so case matters.
        if (TextUtils.equals(uri.getScheme(), SCHEME_LINK) || TextUtils.equals(uri.getScheme(), SCHEME_LINKALLIANCE) ||
                TextUtils.equals(uri.getScheme(), SCHEME_LIANJIALIVE)) {
            // A custom-scheme link with no host does nothing, not even the Router steps below.
            if (TextUtils.isEmpty(uri.getHost())) {
                return;
            }
            switch (uri.getHost()) {
                case ACTION_URL.HOST_IM:
                    switch (uri.getPath()) {
                        case ACTION_URL.PATH_IM_SHARE:
                            doActionShareToLink(uri);
                            return;
                        case ACTION_URL.PATH_IM_PICTURE_EVERYDAY:
                            doActionGoToChat(context, uri);
                            return;
                        default:
                            String agentId = uri.getQueryParameter("agent_id");
                            String ucId = uri.getQueryParameter("office_id");
                            if (!TextUtils.isEmpty(agentId)) {
                                CommonMethodRouterUtil.goToChat(agentId);
                                return;
                            } else if (!TextUtils.isEmpty(ucId)) {
                                CommonMethodRouterUtil.gotoChatWithUcid(ucId);
                                return;
                            }
                    }
                    // without a chat target, fall through to the customer path check
                case ACTION_URL.HOST_CUSTOMER:
                    switch (uri.getPath()) {
                        case ACTION_URL.CUSTOMER_CALLLIST:
                            NewCommonBusUtil.startCustomerCallActivity(context);
                            return;
                        default:
                    }
                // Unmatched im and customer links, and all other hosts, leave the switch and go on
                // to the splash and Router steps below.
                default:
                    break;
            }
        } else if (TextUtils.equals(uri.getScheme(), HTTP_PREFIX) || TextUtils.equals(uri.getScheme(), HTTPS_PREFIX)) {
            doActionGoToCommonWebView(context, uri);
            return;
        } else {
            ToastUtilWrapper.toast("Uri scheme must be lianjiaatom or http, Uri=" + uri.toString());
            return;
        }
        // The prefix is tested on the whole string, so a query after the path still matches.
        if (uri.toString().startsWith("lianjiaatom://zhidao/home/splash")) {
            NewCommonBusUtil.startZhidaoSplashPage(context, uri.toString(), requestCode);
            return;
        }
        // When navigate returns false, the same link is tried again through call, with the context
        // passed as the "context" parameter.
        if (!Router.create(uri.toString()).requestCode(requestCode).navigate(context)) {
            Router.create(uri.toString())
                    .with("context", context)
                    .call();
        }
    }

    private static void doActionGoToCommonWebView(Context context, Uri uri) {
        // title may be null; the full URL, query included, is passed as the page address.
        String title = uri.getQueryParameter("title");
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(context, uri.toString(), title);
    }


    /**
     * /im/subscription
     */
    private static void doActionGoToChat(Context context, Uri uri) {
        // The chat target comes from the id parameter; without it nothing happens.
        String ucid = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(ucid)) {
            return;
        }
        CommonMethodRouterUtil.goToChat(ucid);
        return;
    }

    private static void doActionShareToLink(Uri uri) {
        String shareModel = uri.getQueryParameter("share_model");
        String agentId = uri.getQueryParameter("agent_id");
        String jumpParam = uri.getQueryParameter("jump_conversation");
        // Only jump_conversation=1 asks for a jump; a missing value counts as 0, and a non-numeric
        // one throws NumberFormatException.
        int jumpConversation = TextUtils.isEmpty(jumpParam) ? 0 : Integer.valueOf(jumpParam);
        CommonMethodRouterUtil.sendMsgDirectly(agentId, shareModel, jumpConversation == 1);
    }


}
