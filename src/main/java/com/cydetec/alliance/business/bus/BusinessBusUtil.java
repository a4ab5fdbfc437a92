/*
 * Opens the add-customer and add-house screens through the router by URL. Each public method packs
 * its data into a Bundle and goes through startForResult, which attaches a request code so the
 * calling activity can tell the result apart.
 */
package com.cydetec.alliance.business.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;

public class BusinessBusUtil {

    /**
     * 启动组件
     *
     * @param context
     * @param url
     */
    private static void start(Context context, String url, Bundle bundle) {
        Router.create(url).with(bundle).navigate(context);
    }

    /**
     * 启动组件
     *
     * @param activity
     * @param url
     */
    private static void startForResult(Activity activity, String url, int requestCode, Bundle bundle) {
        // Chains the bundle and request code onto the route before navigating from the given
        // activity.
        Router.create(url).with(bundle).requestCode(requestCode).navigate(activity);
    }

    /**
     * 启动添加用户界面
     */
    public static void startAddCustomerActivityForResult(final Activity activity, String name, String phone, int delagateMode, String delagateId, int requestCode) {
        // The four values travel under fixed key strings; the receiving screen finds them only
        // under these exact keys, so renaming one here breaks the hand-off.
        Bundle bundle = new Bundle();
        bundle.putString("business_name", name);
        bundle.putString("business_phone", phone);
        // The int delegate mode is stored under business_delType.
        bundle.putInt("business_delType", delagateMode);
        bundle.putString("business_id", delagateId);
        startForResult(activity, "lianjiaatom://customer/addCustomer", requestCode, bundle);
    }

    /**
     * 启动添加房源界面
     *
     * @param activity
     */
    public static void startAddHouseActivityForResult(final Activity activity, Bundle bundle, int requestCode) {
        // Passes the caller's bundle along without adding keys of its own.
        startForResult(activity, "lianjiaatom://house/add", requestCode, bundle);
    }
}
