package com.ke.live.controller.heart;

import android.text.TextUtils;

import com.ke.live.controller.api.LiveApi;
import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.UserPermissionManager;
import com.ke.live.framework.utils.GsonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tells the server every few seconds that the user is still in the room (LiveApi.heartBeat).
 */
public class HeartBeatManager {
    /** Seconds between two beats when nothing else is set. */
    private static final long DEFAULT_INTERVAL = 5;
    private static final HeartBeatManager INSTANCE = new HeartBeatManager();

    private String mUserId;
    private int mRoomId;
    private Timer timer;

    private HeartBeatManager() {
    }

    public static HeartBeatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String userId, int roomId) {
        mUserId = userId;
        mRoomId = roomId;
    }

    /**
     * Beats at the interval of the REPORT_HEARTBEAT operate's ext (heartBeatTime seconds, default
     * 5) when the user holds that permission; otherwise nothing is sent.
     */
    public synchronized void startHeartBeat() {
        UserPermission permission = UserPermissionManager.getInstance().userPermission;
        if (permission == null || !permission.hasReportHeartbeatPermission()) {
            return;
        }
        long interval = DEFAULT_INTERVAL;
        UserPermission.Operate operate = permission.getOperateByOperateId("REPORT_HEARTBEAT");
        if (operate != null && !TextUtils.isEmpty(operate.ext)) {
            HeartBeatExt ext = GsonUtils.getData(operate.ext, HeartBeatExt.class);
            if (ext != null && ext.heartBeatTime > 0) {
                interval = ext.heartBeatTime;
            }
        }
        startHeartBeat(interval);
    }

    /**
     * Beats every intervalSeconds (the default when it is not positive), replacing a running beat.
     */
    public synchronized void startHeartBeat(long intervalSeconds) {
        if (mRoomId <= 0 || TextUtils.isEmpty(mUserId)) {
            return;
        }
        stopHeartBeat();
        final String userId = mUserId;
        final int roomId = mRoomId;
        final LiveApi api = LiveServiceGenerator.createService(LiveApi.class);
        timer = new Timer("live-heartbeat", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                api.heartBeat(userId, roomId).enqueue(new LiveCallbackAdapter<>());
            }
        }, 0, (intervalSeconds > 0 ? intervalSeconds : DEFAULT_INTERVAL) * 1000);
    }

    public synchronized void stopHeartBeat() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static class HeartBeatExt {
        long heartBeatTime;
    }
}
