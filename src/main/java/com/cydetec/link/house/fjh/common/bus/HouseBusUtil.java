/*
 * Opens other screens through the Router by URI, packing arguments into a Bundle. Most public
 * methods fix a target URI and extras, then hand off to a private helper that chains
 * Router.create(uri).with(bundle) and navigates. The for-result helpers also set a request code,
 * and one of them navigates from a Fragment instead of a Context.
 */
package com.cydetec.link.house.fjh.common.bus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.router2.Router;

public class HouseBusUtil {
    private static void start(Context context, String uri, Bundle bundle) {
        Router.create(uri).with(bundle).navigate(context);
    }

    private static void startForResult(Context context, String uri, Bundle bundle, int requestCode) {
        Router.create(uri).with(bundle).requestCode(requestCode).navigate(context);
    }

    private static void startForResult(Fragment fragment, String uri, Bundle bundle, int requestCode) {
        Router.create(uri).with(bundle).requestCode(requestCode).navigate(fragment);
    }


    public static void goToHouseMoreFilterActivity(Fragment fragment, Bundle bundle, int requestCode) {
        HouseBusUtil.startForResult(fragment, "lianjiaatom://house/fjh/morefilter", bundle, requestCode);
    }

    /**
     * 跳转到 核验详情
     *
     * @param context
     * @param housedelCode
     * @param taskId
     * @param userId       加密 userId
     */
    public static void gotoHouseVerifyCompletedActivity(Context context, String housedelCode, String taskId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("housedelCode", housedelCode);
        bundle.putString("taskId", taskId);
        // userId is added only when non-null, so in that case the target gets no userId key at
        // all.
        if (userId != null) {
            bundle.putString("userId", userId);
        }
        HouseBusUtil.start(context, "lianjiaatom://ershou/house/check/complete/detail", bundle);
    }

    public static void startCommonWebView(Context context, String url, String title) {
        // The web screen receives the page address under url and its heading under title. The
        // for-result variant below sends the same two keys.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        HouseBusUtil.start(context, "lianjiaatom://platform/commonWeb", bundle);
    }

    public static void startCommonWebViewForResult(Context context, String url, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        HouseBusUtil.startForResult(context, "lianjiaatom://platform/commonWeb", bundle, requestCode);
    }

    public static void startHouseDetailActivity(Context context, String houseId) {
        // Passes house_id straight to the Router instead of building a Bundle, so this method
        // bypasses the private helpers.
        Router.create("lianjiaatom://house/fjh/detail").with("house_id", houseId).navigate(context);
    }
}
