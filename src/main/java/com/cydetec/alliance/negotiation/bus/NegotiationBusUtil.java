package com.cydetec.alliance.negotiation.bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ke.negotiate.activity.CreateLiveRoomActivity;
import com.ke.negotiate.activity.EnterLiveRoomActivity;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.negotiation.flutter.NegotiationFlutterUrl;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;

/**
 * 带看模块入口
 */

public class NegotiationBusUtil {

    private static void start(Context context, String url, Bundle bundle) {
        Router
                .create(url)
                .with(bundle)
                .navigate(context);
    }

    /**
     * 新增客户
     */
    public static void goToInviteCustomer(Context context, int requestCode) {
        Bundle bundle = new Bundle();
        // "single" is passed to the Flutter customer picker as the countType argument; the chosen
        // customer comes back through onActivityResult with requestCode.
        bundle.putString("countType", "single");
        FlutterBusUtil.startFlutterActivityForResult(context, NegotiationFlutterUrl.CUSTOMER_SELECT_CUSTOMER, requestCode, bundle);
    }

    /**
     * 进入已创建的直播间
     */
    public static void enterInvitedLive(Context context, String roomId) {
        Intent intent = new Intent();
        intent.setClass(context, EnterLiveRoomActivity.class);
        // EnterLiveRoomActivity reads the room from the "roomId" extra, so this key must match.
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * 创建直播间
     */
    public static void createLiveRoom(@Param("context") Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CreateLiveRoomActivity.class);
        // This starts from LibConfig.getContext() instead of the context passed in, so the passed
        // context is used only to build the intent; that context is not an Activity, so the page
        // opens in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibConfig.getContext().startActivity(intent);
    }
}
