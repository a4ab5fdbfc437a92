/*
 * Opens Flutter pages through the router, either as activities or as fragments. Each method passes
 * the page address under the name flutter_url, as an extra or as a query parameter, and the
 * builder variants then add the caller's Bundle. Activity methods return the boolean from
 * navigate. Deprecated methods target the common or no-title Flutter activities, the current ones
 * the Flutter page activity and Flutter fragment routes.
 */
package com.cydetec.alliance.common.bus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.flutter.FlutterConstants;
import com.cydetec.router2.Router;

public class FlutterBusUtil {

    public static final String FLUTTER_RESULT_DATA_KEY = "_flutter_result_";

    /**
     * 以 普通flutter页面 方式打开 flutter 页面
     * 该方式不再使用
     */
    @Deprecated
    public static boolean start(Context context, String flutterUrl) {
        // Delegates with no extra Bundle.
        return start(context, flutterUrl, null);
    }

    @Deprecated
    public static boolean start(Context context, String flutterUrl, Bundle bundle) {
        // flutter_url is set before the caller's Bundle is added with with(bundle); navigate
        // starts the common Flutter activity and returns the router's boolean.
        return Router.create(FlutterConstants.FRS_COMMON_FLUTTER_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .navigate(context);
    }

    /**
     * 启动默认flutter容器页面
     */
    public static boolean startFlutterActivity(Context context, String flutterUrl, Bundle bundle) {
        return Router.create(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .navigate(context);
    }

    public static boolean startFlutterActivityForResult(Context context, String flutterUrl, int command, Bundle bundle) {
        // command is used as the activity request code, so the result arrives in onActivityResult
        // under that code.
        return Router.create(FlutterConstants.FRS_FLUTTER_PAGE_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .requestCode(command)
                .navigate(context);
    }

    /**
     * Builds the route as a URI string for FragmentRouterUtil. Uri.encode escapes reserved
     * characters, so an address like page?id=1 is sent as page%3Fid%3D1 and cannot add extra query
     * parameters to the outer route.
     */
    public static Fragment createFlutterFragment(Context context, String flutterUrl) {
        // The url is encoded and added as the flutter_url query parameter.
        return FragmentRouterUtil.createFragment(context, FlutterConstants.FRS_FLUTTER_FRAGMENT + "?flutter_url=" + Uri.encode(flutterUrl));
    }


    /**
     * A Flutter page as a fragment hosted by the activity.
     */
    public static Fragment createFlutterRunnerFragment(Context context, String flutterUrl) {
        // Same as the three-argument form with no extra arguments.
        return createFlutterRunnerFragment(context, flutterUrl, null);
    }

    /**
     * A Flutter page as a fragment; flutter_url and the bundle become its arguments.
     */
    public static Fragment createFlutterRunnerFragment(Context context, String flutterUrl, Bundle bundle) {
        // The router's fragment result is cast to the androidx Fragment type.
        return (Fragment) Router.create(FlutterConstants.FRS_FLUTTER_FRAGMENT)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .getFragment(context);
    }

    /**
     * Opens a Flutter page drawn over the current screen, in the Flutter page container.
     */
    public static boolean startFlutterTransparentActivity(Context context, String flutterUrl, Bundle bundle) {
        // No separate route: this opens the same FRS_FLUTTER_PAGE_ACTIVITY as
        // startFlutterActivity, with the same arguments.
        return startFlutterActivity(context, flutterUrl, bundle);
    }

    /**
     * 启动没有title的页面
     * 该方式不再使用
     */
    @Deprecated
    public static boolean startNoTitleActivity(Context context, String flutterUrl, Bundle bundle) {
        return Router.create(FlutterConstants.FRS_NO_TITLE_FLUTTER_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .navigate(context);
    }

    @Deprecated
    public static boolean startNoTitleActivityForResult(Context context, String flutterUrl, int command, Bundle bundle) {
        // Same as startNoTitleActivity plus command as the request code.
        return Router.create(FlutterConstants.FRS_NO_TITLE_FLUTTER_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .requestCode(command)
                .navigate(context);
    }

    /**
     * 该方式不再使用
     */
    @Deprecated
    public static boolean startForResult(Context context, String flutterUrl, int command,
                                         Bundle bundle) {
        // command becomes the request code for the common Flutter activity.
        return Router.create(FlutterConstants.FRS_COMMON_FLUTTER_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .requestCode(command)
                .navigate(context);
    }

    @Deprecated
    public static boolean startWithFlags(Context context, String flutterUrl, int flags, Bundle bundle) {
        // flags are added to the launch through addFlags; the page address and Bundle are passed
        // as in start.
        return Router.create(FlutterConstants.FRS_COMMON_FLUTTER_ACTIVITY)
                .with("flutter_url", flutterUrl)
                .with(bundle)
                .addFlags(flags)
                .navigate(context);
    }
}
