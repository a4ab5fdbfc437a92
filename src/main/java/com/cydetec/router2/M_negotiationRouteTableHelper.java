/*
 * Registers the negotiation module's routes into a RouteTable: five URIs map to screen classes,
 * and one more maps to a method of NegotiationBusUtil found by reflection.
 */
package com.cydetec.router2;

import com.cydetec.alliance.negotiation.activity.CheckInviteDialogActivity;
import com.cydetec.alliance.negotiation.activity.ChooseInviteTypeDialogActivity;
import com.cydetec.alliance.negotiation.activity.EnterTransPageActivity;
import com.cydetec.alliance.negotiation.activity.InviteBrokerActivity;
import com.cydetec.alliance.negotiation.activity.InviteHostActivity;
import com.cydetec.alliance.negotiation.bus.NegotiationBusUtil;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

public class M_negotiationRouteTableHelper implements RouteTableHelper {
    public void fillMapping(RouteTable routeTable) {
        routeTable.insert("lianjiaatom://negotiation/show/check/invite", CheckInviteDialogActivity.class);
        // This key and createLive use a live scheme of their own, separate from the other
        // negotiation routes.
        routeTable.insert("lianjialive://negotiation/enterLive", EnterTransPageActivity.class);
        routeTable.insert("lianjiaatom://negotiation/choose/invite/type", ChooseInviteTypeDialogActivity.class);
        routeTable.insert("lianjiaatom://negotiation/invite/host", InviteHostActivity.class);
        routeTable.insert("lianjiaatom://negotiation/invite/broker", InviteBrokerActivity.class);

        // Every declared method named createLiveRoom, overloads included, is inserted under the
        // createLive key; if the name changes, the key goes missing without any error.
        for (Method method : NegotiationBusUtil.class.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.equals("createLiveRoom")) {
                routeTable.insert("lianjialive://negotiation/createLive", method);
            }
        }
    }
}
