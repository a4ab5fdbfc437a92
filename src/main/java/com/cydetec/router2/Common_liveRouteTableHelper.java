/*
 * Registers the live room activities in the route table: one route for the anchor and two for the
 * audience.
 */
package com.cydetec.router2;

import com.ke.common.live.activity.CommonLiveAnchorActivity;
import com.ke.common.live.activity.CommonLiveAudienceActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

public class Common_liveRouteTableHelper implements RouteTableHelper {
    public void fillMapping(RouteTable routeTable) {


        routeTable.insert("lianjialive://saleHouse/liveRoom/audience", CommonLiveAudienceActivity.class);
        // This key differs from the previous one only in letter case and maps to the same
        // activity.
        routeTable.insert("lianjialive://salehouse/liveroom/audience", CommonLiveAudienceActivity.class);
        routeTable.insert("lianjialive://saleHouse/liveRoom/anchor", CommonLiveAnchorActivity.class);
    }

}
