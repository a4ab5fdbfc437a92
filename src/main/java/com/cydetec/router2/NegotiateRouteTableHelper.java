/*
 * Registers the negotiation live-room routes. Three URI keys map to Activity classes, and a
 * reflective scan of NegotiationRouterUtil then adds one key that points at a Method.
 */
package com.cydetec.router2;

import com.ke.base.bus.NegotiationRouterUtil;
import com.ke.negotiate.activity.CreateLiveRoomActivity;
import com.ke.negotiate.activity.EnterLiveRoomActivity;
import com.ke.trade.activity.TradeLiveRoomActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

public class NegotiateRouteTableHelper implements RouteTableHelper {
    public NegotiateRouteTableHelper() {
    }

    /**
     * Class routes go in first, then the method route, each as its own insert call into the
     * caller's table.
     */
    @Override
    public void fillMapping(RouteTable routeTable) {
        // EnterLiveRoomActivity
        routeTable.insert("lianjialive://negotiation/enterLive",EnterLiveRoomActivity.class);

        // TradeLiveRoomActivity
        routeTable.insert("lianjialive://negotiation/liveRoom",TradeLiveRoomActivity.class);

        // CreateLiveRoomActivity
        routeTable.insert("lianjialive://negotiation/createLive",CreateLiveRoomActivity.class);


        // NegotiationRouterUtil
        Method[] methods_NegotiationRouterUtil = NegotiationRouterUtil.class.getDeclaredMethods();
        // getDeclaredMethods lists NegotiationRouterUtil's own methods of any access level, in no
        // guaranteed order. Only startScreenRecord is kept; if that name disappears, the recording
        // route is simply absent and no error is raised.
        for (Method method : methods_NegotiationRouterUtil) {
            String methodName = method.getName();
            // The comparison uses the exact, case-sensitive name and ignores parameter types.
            // Overloads of startScreenRecord would therefore each be inserted under the same key.
            if (methodName.equals("startScreenRecord")) {
                // 启动录屏
                routeTable.insert("lianjialive://lj/live/startRecordScreen",method);
            }
        }
    }
}
