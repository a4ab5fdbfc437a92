/*
 * Decides whether an incoming guide-room invite or grab message should open a full-screen prompt
 * activity, and starts it if so. Both handlers first check that the top activity is neither a room
 * screen nor a prompt screen. Invites must also pass a time-validity check, and grabs need robbing
 * enabled or a "push" source. The two prompt activities' static sIsShowing flags are read and set
 * here, so no new prompt starts while either flag is true.
 */
package com.cydetec.link.customer.bookshow.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.live.utils.GsonUtils;
import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.nhguideroom.activity.BClientRoomActivity;
import com.cydetec.nhguideroom.activity.CClientRoomActivity;
import com.cydetec.guideroom.activity.GuideRoomRedirectActivity;
import com.cydetec.link.customer.bookshow.activity.GuideInviteScreenPromptActivity;
import com.cydetec.link.customer.bookshow.activity.GuideRobScreenPromptActivity;
import com.cydetec.link.customer.bookshow.model.GuideRobInfo;
import com.cydetec.link.customer.bookshow.model.VRHouseInfo;

public class GuideRoomIMHelper {
    /**
     * houseInfo is turned into JSON only after the checks, so the validTime and timeoutTime filled
     * in by checkInviteDialogShow are carried in the extras.
     */
    public static void handleGuideInviteMsg(Context context, VRHouseInfo houseInfo, String roomId, long sendTime, String senderId, int type, String source) {
        if (houseInfo != null && checkInviteDialogShow(houseInfo, sendTime)) {
            startInviteScreePromptActivity(context, GsonUtils.toJson(houseInfo), roomId, senderId, type, source);
        }
    }

    private static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        // Any exception from building or launching the intent is printed and swallowed, so callers
        // get no signal that the prompt did not open.
        try {
            intent.setComponent(new ComponentName(context.getPackageName(), cls.getName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean checkInviteDialogShow(VRHouseInfo houseInfo, long sendTime) {
        if (!checkShouldDialogShowing()) {
            return false;
        }
        // times are in seconds; an invite without validity info expires 300 s after it was sent
        long currentTime = System.currentTimeMillis() / 1000;
        // Both being zero means the message carried no validity window. Example: sent at 1000 and
        // now 1200 gives 200 ≤ 300, so validTime becomes 1500. Had now been 1400, the gap would
        // exceed 300 and the invite would be rejected.
        if (houseInfo.validTime == 0 && houseInfo.timeoutTime == 0) {
            if (currentTime - sendTime > 300L) {
                return false;
            }
            // This writes into the caller's houseInfo, so a later check of the same object uses
            // this stored window instead of sendTime.
            houseInfo.validTime = currentTime + 300L;
            houseInfo.timeoutTime = 300L;
        }
        // For windows supplied by the message, only validTime is compared; timeoutTime is not read
        // here.
        return currentTime < houseInfo.validTime;
    }

    public static void handleGuideRobMsg(Context context, GuideRobInfo guideRobInfo, String roomId, String senderId, int type, String source) {
        if (guideRobInfo == null) {
            return;
        }
        // A "push" source bypasses isRobEnable but not the top-activity check.
        if (guideRobInfo.isRobEnable() || TextUtils.equals(source, "push")) {
            if (checkShouldDialogShowing()) {
                startGrabScreePromptActivity(context, GsonUtils.toJson(guideRobInfo), roomId, senderId, type);
            }
        }
    }

    private static boolean checkShouldDialogShowing() {
        Activity topActivity = ActivityLifeCycleMonitor.getTopActivity();
        // A null top activity fails every instanceof test, so prompts are allowed when no activity
        // is tracked.
        return !(topActivity instanceof BClientRoomActivity) && !(topActivity instanceof CClientRoomActivity) && !(topActivity instanceof GuideRoomRedirectActivity) && !(topActivity instanceof GuideInviteScreenPromptActivity) && !(topActivity instanceof GuideRobScreenPromptActivity);
    }

    private static void startInviteScreePromptActivity(Context context, String houseJson, String roomId, String senderId, int type, String source) {
        // Either flag blocks both prompts. Setting it before startActivity keeps a second message
        // that arrives in the meantime from starting a duplicate.
        if (!GuideInviteScreenPromptActivity.sIsShowing && !GuideRobScreenPromptActivity.sIsShowing) {
            GuideInviteScreenPromptActivity.sIsShowing = true;
            startActivity(context, GuideInviteScreenPromptActivity.class, GuideInviteScreenPromptActivity.buildExtras(houseJson, roomId, senderId, type, source));
        }
    }

    private static void startGrabScreePromptActivity(Context context, String robJson, String roomId, String senderId, int type) {
        if (!GuideInviteScreenPromptActivity.sIsShowing && !GuideRobScreenPromptActivity.sIsShowing) {
            GuideRobScreenPromptActivity.sIsShowing = true;
            startActivity(context, GuideRobScreenPromptActivity.class, GuideRobScreenPromptActivity.buildExtras(robJson, roomId, senderId, type));
        }
    }
}
