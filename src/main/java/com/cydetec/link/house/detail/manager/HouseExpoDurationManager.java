/*
 * Reports how long a house detail has been exposed by sending a report every five seconds from a
 * static java.util.Timer. startExpoDurationReporting ignores repeat calls for the house already
 * being timed. It needs extData to hold a "digData" map with an "action" map, and it reads
 * city_id, type and code from that action. It then starts a timer whose first tick fires at once.
 * All state is static and guarded by the class lock, which start, stop and every tick share, so
 * only one house is timed at a time. stopExpoDurationReporting cancels the timer and clears the
 * shared state.
 */
package com.cydetec.link.house.detail.manager;

import com.cydetec.link.house.common.dig.HouseDigStaticsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 房源详情曝光时长上报管理器 - 基于定时器的简单实现
 */
@SuppressWarnings("all")
public class HouseExpoDurationManager {

    private static final String TAG = "ExpoDurationReporter";
    private static final int REPORT_INTERVAL_MS = 5000; // 5秒上报一次

    /**
     * These fields are cleared at each new start, so a new house whose action lacks a key reports
     * an empty value.
     */
    private static String type = "";
    private static String cityId = "";
    private static String code = "";


    private static Timer sExpoTimer;
    private static int sDurationSec;
    private static Map<String, Object> sExtData;
    private static String sCurrentHouseId;

    /**
     * 开始曝光时长上报
     */
    public static synchronized void startExpoDurationReporting(String newHouseId, Map<String, Object> extData) {
        // Only a call for the house whose timer is already running is ignored; a different id, or
        // the same id with no timer running, restarts from zero.
        if (sExpoTimer != null && newHouseId.equals(sCurrentHouseId)) {
            return;
        }

        // Without a "digData" key the method returns before stopping, so a timer already running
        // for another house keeps reporting.
        if (extData == null || !extData.containsKey("digData")) {
            return;
        }

        // 停止之前的定时器
        stopExpoDurationReporting();

        // 记录新的房源状态
        sCurrentHouseId = newHouseId;
        sExtData = extData;
        sDurationSec = 0;
        type = "";
        cityId = "";
        code = "";
        // A missing or null action returns after the old timer was stopped and the state reset, so
        // no reports are sent for this house; sExpoTimer stays null, so a later call with the same
        // id tries again.
        Map digData = (Map) extData.get("digData");
        if (digData == null || !digData.containsKey("action") || digData.get("action") == null) {
            return;
        }
        Map action = (Map) digData.get("action");
        if (action == null) {
            return;
        }
        if (action.containsKey("city_id")) {
            Object cityIdValue = action.get("city_id");
            // A Double is cut to its int part, so 110000.0 becomes "110000" rather than
            // "110000.0"; any other type goes through String.valueOf.
            if (cityIdValue instanceof Double) {
                cityId = String.valueOf(((Double) cityIdValue).intValue());
            } else {
                cityId = String.valueOf(cityIdValue);
            }
        }
        if (action.containsKey("type")) {
            type = String.valueOf(action.get("type"));
        }
        if (action.containsKey("code")) {
            code = String.valueOf(action.get("code"));
        }

        // 启动新的定时器
        final Timer timer = new Timer();
        sExpoTimer = timer;
        // The delay of 0 makes the first report fire immediately, followed by one every
        // REPORT_INTERVAL_MS.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer.cancel does not stop a task that is already running. Locking on the class
                // and comparing with sExpoTimer makes a tick from a replaced or stopped timer do
                // nothing.
                synchronized (HouseExpoDurationManager.class) {
                    if (sExpoTimer != timer) {
                        return;
                    }
                    dispatchExpoDuration();
                    // The value is increased after dispatch, so reports carry 0, 5, 10 and so on;
                    // the fixed 5 has to match REPORT_INTERVAL_MS if the interval changes.
                    sDurationSec += 5;
                }
            }
        }, 0, REPORT_INTERVAL_MS);
    }

    /**
     * 停止曝光上报
     */
    public static synchronized void stopExpoDurationReporting() {
        if (sExpoTimer != null) {
            sExpoTimer.cancel();
            sExpoTimer = null;
        }

        // 清理状态
        sDurationSec = 0;
        sCurrentHouseId = null;
        sExtData = null;
    }


    /**
     * 上报
     */
    private static void dispatchExpoDuration() {

        // Called only from a timer tick while the class lock is held, so the fields it reads form
        // one consistent snapshot.
        Map<String, Object> data = new HashMap<>();

        data.put("housedel_id", sCurrentHouseId);
        data.put("type", type);
        data.put("city_id", cityId);
        data.put("duration", String.valueOf(sDurationSec));
        data.put("code", code);

        HouseDigStaticsManager.postDetailSpecialHouseExpo(data);

    }

}
