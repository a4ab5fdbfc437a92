/*
 * Builds a click tracking entry whose Action carries the room id and status as plain fields and
 * leaves digs null, so DigController.ensureDig copies them into digs when the click is reported.
 */
package com.ke.common.live.dig;

import com.ke.common.live.entity.LiveHostInfo;

public class DigHelper {
    public static LiveHostInfo.Click generateRingShareClick(String roomId, String roomStatus) {
        LiveHostInfo.Click click = new LiveHostInfo.Click();
        click.evt = "34920";
        click.event = "AppClick";
        click.uicode = "live_platform_zhibozhong_app";
        click.pid = "bigc_app";
        LiveHostInfo.Action actionData = new LiveHostInfo.Action();
        actionData.zhibo_room_id = roomId;
        actionData.zhibo_status = roomStatus;
        click.action = actionData;
        return click;
    }
}
