/*
 * Process-wide singleton that periodically sends a heartbeat request for one user and room. init
 * stores the ids, creates the service and builds the task. startHeartBeat validates those ids,
 * cancels any previous timer and schedules the task only when the REPORT_HEARTBEAT operate carries
 * ext JSON, taking its period from that JSON or defaulting to 5 seconds. Each tick rechecks the
 * permission before enqueueing the request, and stopHeartBeat cancels the timer.
 */
package com.ke.live.video.core;

import android.text.TextUtils;

import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.permission.ReportHeartBeat;
import com.ke.live.controller.permission.UserPermission;
import com.ke.live.permission.UserPermissionManager;
import com.ke.live.utils.GsonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳管理器
 */
public class HeartBeatManager {

    private String mUserId;
    private int mRoomId;
    private int mUserPermission;

    /**
     * A cancelled Timer cannot schedule again, so stopHeartBeat nulls it and each start creates a
     * new one.
     */
    private Timer timer;
    private LiveVideoAPI heartBeatService;

    private TimerTask task;

    private static class SingletonHolder {
        private static HeartBeatManager instance = new HeartBeatManager();
    }

    public static HeartBeatManager getInstance() {
        return SingletonHolder.instance;
    }

    private HeartBeatManager() {
    }

    /**
     * Must be called before startHeartBeat; each call replaces the task that the heartbeat runs.
     */
    public void init(String userId, int roomId, int permission) {
        this.mUserId = userId;
        this.mRoomId = roomId;
        this.mUserPermission = permission;

        heartBeatService = LiveServiceGenerator.createService(LiveVideoAPI.class);

        task = new TimerTask() {
            @Override
            public void run() {
                if (heartBeatService != null) {
                    UserPermission permission = UserPermissionManager.getInstance().userPermission;
                    // A null permission object still lets the tick send; only a permission that
                    // explicitly lacks heartbeat reporting skips it.
                    if (permission != null && !permission.hasReportHeartbeatPermission()) {
                        return;
                    }
                    // enqueue is asynchronous, so the timer thread does not wait for the network
                    // response, which goes to a LiveCallbackAdapter built with null.
                    heartBeatService.heartBeat(mUserId, mRoomId).enqueue(new LiveCallbackAdapter<>(null));
                }
            }
        };
    }

    /**
     * 心跳开启
     */
    public void startHeartBeat() {
        // For example, roomId 0 or userId "" throws. Calling start before init also throws,
        // because mRoomId defaults to 0.
        if (mRoomId <= 0 || TextUtils.isEmpty(mUserId)) {
            throw new IllegalArgumentException("RoomId or UserId can not be empty.");
        }

        // Cancelling first keeps repeated starts from stacking several schedules; it also leaves
        // timer null, so a fresh Timer is always created next.
        stopHeartBeat();

        if (timer == null) {
            timer = new Timer();
        }

        UserPermission permission = UserPermissionManager.getInstance().userPermission;
        // If the permission is missing, denied, or has no REPORT_HEARTBEAT ext, nothing is
        // scheduled even though a Timer was created.
        if (permission != null && permission.hasReportHeartbeatPermission()) {
            UserPermission.Operate operate = permission.getOperateByOperateId("REPORT_HEARTBEAT");
            if (operate != null && !TextUtils.isEmpty(operate.ext)) {
                ReportHeartBeat reportHeartBeat = GsonUtils.getData(operate.ext, ReportHeartBeat.class);
                // The period is in seconds. For example, ext with heartBeatTime 10 gives a 10000
                // ms period, while unparsable ext (getData returns null) or a value of 0 keeps 5
                // seconds.
                long interval = 5;
                if (reportHeartBeat != null && reportHeartBeat.heartBeatTime > 0) {
                    interval = reportHeartBeat.heartBeatTime;
                }
                // Each start schedules a fresh TimerTask delegating to the one built in init,
                // since a TimerTask cannot be scheduled twice.
                final TimerTask heartBeatTask = task;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        heartBeatTask.run();
                    }
                }, 0, interval * 1000);
            }
        }
    }

    /**
     * 停止心跳
     */
    public void stopHeartBeat() {
        if (timer != null) {
            // cancel drops all pending runs; a run already in progress is allowed to finish.
            timer.cancel();
            timer = null;
        }
    }
}
