/*
 * Registers two routes in the route table, one to the business home activity and one, under a
 * customer method path, to the call activity.
 */
package com.cydetec.router2;

import com.cydetec.alliance.business.activity.BusinessMainActivity;
import com.cydetec.alliance.business.activity.FlutterTelCallActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

public class M_businessRouteTableHelper implements RouteTableHelper {
    public void fillMapping(RouteTable routeTable) {


        routeTable.insert("lianjiaatom://customer/method/afterTelBlock", FlutterTelCallActivity.class);
        routeTable.insert("lianjiaatom://business/home", BusinessMainActivity.class);
    }

}
