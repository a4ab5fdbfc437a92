/*
 * Posts a NetworkAvailableEvent on the plugin event bus whenever the device gains a usable
 * network. The singleton begins with startMonitor, which registers a default-network callback on
 * Android N and later, or a connectivity broadcast receiver on older releases. stopMonitor removes
 * whichever one the same SDK branch registered. The application context is kept so the receiver
 * can be unregistered later, and nulling it there makes a repeat stop skip the unregister. Only
 * gains are reported; losing the network posts nothing.
 */
package com.cydetec.alliance.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.cydetec.alliance.common.event.NetworkAvailableEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;

/**
 * 用来监控多渠道下网络连接状态的类.
 */
public class NetStateManager {

    /**
     * Created lazily in getInstance, which runs under the class lock so two threads cannot build
     * two managers.
     */
    private static NetStateManager INSTANCE;

    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private NetworkStateChangeReceiver mNetworkStateChangeReceiver;
    private Context mContext;

    public static synchronized NetStateManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetStateManager();
        }
        return INSTANCE;
    }

    private NetStateManager() {
    }

    public void startMonitor(Context context) {
        // The application context is stored because the singleton outlives the caller and so must
        // not hold onto an Activity.
        mContext = context.getApplicationContext();
        mConnectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // registerDefaultNetworkCallback exists only from API 24 (N), so older devices fall back
        // to the CONNECTIVITY_ACTION broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNetworkCallback = new NetworkCallbackImpl();
            mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetworkStateChangeReceiver = new NetworkStateChangeReceiver(mConnectivityManager);
            mContext.registerReceiver(mNetworkStateChangeReceiver, intentFilter);
        }
    }

    /**
     * Calling this twice is harmless: the callback unregister error is swallowed, and on older
     * releases the receiver branch is skipped once mContext is null.
     */
    public void stopMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mNetworkCallback != null) {
                try {
                    // Unregistering a callback that is no longer registered throws
                    // IllegalArgumentException, which is ignored here.
                    mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
                } catch (Exception e) {
                    //ignore
                }
            }
        } else {
            if (mNetworkStateChangeReceiver != null && mContext != null) {
                mContext.unregisterReceiver(mNetworkStateChangeReceiver);
            }
        }
        mContext = null;
    }

    /**
     * Static, so it holds no reference to the manager, and it overrides only onAvailable, so
     * network loss produces no event.
     */
    private static class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            PluginEventBusUtil.post(new NetworkAvailableEvent());
        }
    }

    public static class NetworkStateChangeReceiver extends BroadcastReceiver {

        private ConnectivityManager mConnectivityManager;

        public NetworkStateChangeReceiver(ConnectivityManager connectivityManager) {
            mConnectivityManager = connectivityManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The broadcast arrives on both loss and gain, and only an active network that
                // reports itself available leads to a post.
                NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    PluginEventBusUtil.post(new NetworkAvailableEvent());
                }
            }
        }
    }
}
