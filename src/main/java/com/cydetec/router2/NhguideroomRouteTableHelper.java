/*
 * Registers the guide-room routes. Two URI keys point at Activity classes, and one key points at a
 * Method of IMHelper that is picked out by name through reflection.
 */
package com.cydetec.router2;

import com.cydetec.nhguideroom.activity.GuideRoomCreateDialogActivity;
import com.cydetec.nhguideroom.activity.GuideRoomRedirectActivity;
import com.cydetec.nhguideroom.utils.IMHelper;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

public class NhguideroomRouteTableHelper implements RouteTableHelper {
    public NhguideroomRouteTableHelper() {
    }

    /**
     * Inserts the two class routes first, then scans IMHelper for the single method route.
     */
    @Override
    public void fillMapping(RouteTable routeTable) {
        // GuideRoomRedirectActivity
        routeTable.insert("lianjialive://nhguideroom/audience",GuideRoomRedirectActivity.class);

        // GuideRoomCreateDialogActivity
        routeTable.insert("lianjialive://nhguideroom/daikan/create",GuideRoomCreateDialogActivity.class);


        // IMHelper
        Method[] methods_IMHelper = IMHelper.class.getDeclaredMethods();
        // getDeclaredMethods covers IMHelper's own methods at any access level, but none that it
        // inherits. The loop inserts only the method whose name equals the string below, using an
        // exact, case-sensitive match.
        for (Method method : methods_IMHelper) {
            String methodName = method.getName();
            // A renamed method is skipped silently and the showMsgPromptDialog key is never
            // inserted. Overloads sharing this name would all be inserted under that one key.
            if (methodName.equals("handleSecondHandHouseOnlineDiakanMsg")) {
                // 弹出消息提醒弹窗
                routeTable.insert("lianjialive://nhguideroom/showMsgPromptDialog",method);
            }
        }
    }
}
