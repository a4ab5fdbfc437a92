/*
 * Turns TRTC room events into one text line each. Every public post method funnels into the
 * synchronized record, which puts the event type first and then the business, room and user ids.
 * Nothing is stored or sent, so setIsDebug(true) must be called before any line reaches the log.
 */
package com.cydetec.sdk.trtc.dig;

import android.content.Context;
import android.util.Log;

import com.cydetec.sdk.trtc.UserVoiceVolumeBean;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Map;

/**
 * Tracking ("dig") records of TRTC rooms for TRtcDigSdkManager: voice volume, entering and
 * leaving, call chain steps, network quality, statistics, errors and warnings. In debug builds
 * each record is written to the log with its business line, room and user.
 */
public class RtcDigStatisticsManager {
    private static final String TAG = "RtcDigStatistics";
    /**
     * Static, so one flag governs every caller; it starts false, so records are built but dropped
     * until setIsDebug(true).
     */
    private static boolean sDebug;
    private static Context sContext;

    public static void setIsDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context, not the one passed in; a null context leaves any
            // earlier value in place.
            sContext = context.getApplicationContext();
        }
    }

    public static void postTrtcVoiceVolume(Context context, int businessId, UserVoiceVolumeBean bean, int roomId,
                                           String ucid, boolean isMute) {
        // Defaults async to true.
        postTrtcVoiceVolume(context, businessId, bean, roomId, ucid, isMute, true);
    }

    /**
     * async false records the sample at once (the final flush when leaving a room).
     */
    public static void postTrtcVoiceVolume(Context context, int businessId, UserVoiceVolumeBean bean, int roomId,
                                           String ucid, boolean isMute, boolean async) {
        // A null sample is dropped silently, while a sample whose userVolumes is null is still
        // logged with 0 users.
        if (bean == null) {
            return;
        }
        // For a total of 40, two users and no mute this detail reads "total=40 users=2 mute=false
        // async=true"; async only shows up in the text.
        record(businessId, roomId, ucid, "voiceVolume", "total=" + bean.totalVolume + " users="
                + (bean.userVolumes == null ? 0 : bean.userVolumes.size()) + " mute=" + isMute + " async=" + async);
    }

    public static void postTrtcEnterOrExitRoom(int businessId, int roomId, String ucid, String type, long optResult,
                                               boolean enter) {
        record(businessId, roomId, ucid, type, "result=" + optResult + " enter=" + enter);
    }

    public static void postTrtcChainDig(int businessId, int roomId, String ucid, String type, Map<String, Object> params) {
        // String.valueOf writes "null" for a null map and the map's toString otherwise.
        record(businessId, roomId, ucid, type, String.valueOf(params));
    }

    public static void postTrtcNetworkQualityDig(int businessId, int roomId, String ucid,
                                                 TRTCCloudDef.TRTCQuality localQuality,
                                                 ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        // Only the number of remote entries is kept; localQuality is not written.
        record(businessId, roomId, ucid, "networkQuality", "remotes=" + (remoteQuality == null ? 0 : remoteQuality.size()));
    }

    public static void postTrtcStatisticsDig(int businessId, int roomId, String ucid, int rtt, int upLoss, int downLoss) {
        record(businessId, roomId, ucid, "statistics", "rtt=" + rtt + " upLoss=" + upLoss + " downLoss=" + downLoss);
    }

    public static void postTrtcErrorWarningDig(int businessId, int roomId, String ucid, String type, String errMsg,
                                               int errCode) {
        record(businessId, roomId, ucid, type, "code=" + errCode + " msg=" + errMsg);
    }

    private static synchronized void record(int businessId, int roomId, String ucid, String type, String detail) {
        // The line is built before the debug check: type "statistics", business 3, room 1001, ucid
        // "u1" gives "statistics business=3 roomId=1001 ucid=u1 rtt=...".
        String line = type + " business=" + businessId + " roomId=" + roomId + " ucid=" + ucid + " " + detail;
        if (sDebug) {
            Log.d(TAG, line);
        }
    }
}
