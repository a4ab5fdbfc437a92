/*
 * Static helpers that reach other modules through method routes, not page navigation. Each call
 * builds a Bundle and sends it with MethodRouterUtil.call or Router, except one that starts the
 * location upload service with the application context from LibConfig. No state is kept between
 * calls.
 */
package com.cydetec.link.customer.common.bus;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.customer.bookshow.location.UploadLocationService;
import com.cydetec.link.customer.bookshow.model.BookShowCardBean;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;

public class CustomerMethodRouterUtil {
    public static void startOfficialAccountsActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        MethodRouterUtil.call("lianjiaatom://im/method/accountConvDetail", bundle);
    }

    public static void clearIMUnreadCount(Long id) {
        Bundle bundle = new Bundle();
        // id must be non-null, because unboxing a null Long here throws NullPointerException.
        bundle.putLong("id", id);
        MethodRouterUtil.call("lianjiaatom://main/method/clearConvUnreadCount", bundle);
    }

    public static void startLocationUploadService() {
        // Uses the context from LibConfig, so callers need not supply one.
        UploadLocationService.startService(LibConfig.getContext());
    }

    public static void goToChatWithBookShowCard(String imUid, BookShowCardBean bookShowCardBean) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", imUid);
        // The card bean is sent as one JSON string under "bookShowData".
        bundle.putString("bookShowData", GsonUtils.getInstance().toJson(bookShowCardBean ));
        MethodRouterUtil.call("lianjiaatom://main/method/goToChatWithBookShowCard", bundle);
    }

    public static void showWhiteListCheckDialog(Context context, String title, String message, String checkUrl, IRouterCallback callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        // The checkUrl argument travels under the key "type".
        bundle.putString("type", checkUrl);
        // Context and callback are attached as separate objects next to the bundle, and the route
        // is invoked with call() rather than navigate.
        Router.create("lianjiaatom://customer/method/showContactCheckDialog")
                .with(bundle)
                .with("context", context)
                .with("callBack", callBack)
                .call();
    }
}
