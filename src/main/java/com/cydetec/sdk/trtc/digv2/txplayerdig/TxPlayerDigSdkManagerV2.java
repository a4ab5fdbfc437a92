package com.cydetec.sdk.trtc.digv2.txplayerdig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Event tracking ("dig") of the CDN live player: LiveController hands it the player's events.
 * In debug builds each event is written to the log with the app key and business data given at
 * initTxLivePlayer.
 */
public class TxPlayerDigSdkManagerV2 {
    private static final String TAG = "TxPlayerDigSdkManagerV2";
    private static volatile TxPlayerDigSdkManagerV2 sInstance;

    private String mAppKey;
    private String mBizData;
    private boolean mDebug;

    private TxPlayerDigSdkManagerV2() {
    }

    public static TxPlayerDigSdkManagerV2 getInstance() {
        if (sInstance == null) {
            synchronized (TxPlayerDigSdkManagerV2.class) {
                if (sInstance == null) {
                    sInstance = new TxPlayerDigSdkManagerV2();
                }
            }
        }
        return sInstance;
    }

    public void initTxLivePlayer(Context context, String appKey, String bizData, boolean isDebug) {
        mAppKey = appKey;
        mBizData = bizData;
        mDebug = isDebug;
        dig("init", "");
    }

    public void onPlayEvent(int event, Bundle bundle) {
        dig("playEvent", "event=" + event);
    }

    public void onPlayEnd(int event, Bundle bundle) {
        dig("playEnd", "event=" + event);
    }

    public void onNetStatus(Bundle bundle) {
        dig("netStatus", "");
    }

    private synchronized void dig(String event, String detail) {
        String line = event + " appKey=" + mAppKey + (detail.isEmpty() ? "" : " " + detail) + " biz=" + mBizData;
        if (mDebug) {
            Log.d(TAG, line);
        }
    }
}
