/*
 * Fills the route table for the guide room with one route to a redirect activity and two routes to
 * methods found by reflection, each matched by exact name among the methods a class declares
 * itself.
 */
package com.cydetec.router2;

import com.ke.live.showing.activity.ShowingLiveActivity;
import com.cydetec.guideroom.activity.GuideRoomRedirectActivity;
import com.cydetec.guideroom.utils.RouterMethods;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

public class GuideroomRouteTableHelper implements RouteTableHelper {
    public void fillMapping(RouteTable routeTable) {


        routeTable.insert("lianjialive://guideroom/audience", GuideRoomRedirectActivity.class);
        // Every declared method bearing the name, overloads included, is inserted under the same
        // key; if none matches, no route is added for it.
        Method[] methods = RouterMethods.class.getDeclaredMethods();
        for (Method method: methods
             ) {
            if (method.getName().equals("onQuitVREvent")) {
                routeTable.insert("lianjialive://guideroom/quit_vr", method);
            }
        }
        Method[] liveActivityMethods = ShowingLiveActivity.class.getDeclaredMethods();
        for (Method method: liveActivityMethods
        ) {
            if (method.getName().equals("getGuideRoomVoiceStatus")) {
                routeTable.insert("lianjialive://guideroom/getVoiceStatus", method);
            }
        }
    }

}
