package com.ke.negotiate;

import android.content.Context;

import com.ke.negotiate.widgets.webview.INegoLiveWebDependency;

/**
 * What the host app gives the negotiation rooms at start (init): its context and debug flag, and
 * optionally the web dependency and the login flow.
 */
public class NegotiationInitializer {
    public static Context mGlobalContext;
    public static boolean mIsDebug;
    public static INegoLiveWebDependency mLiveWebDependency;
    public static LoginStateCallBack mLoginStateCallBack;

    /**
     * Keeps the application context (never an activity).
     */
    public static void init(Context context, boolean isDebug) {
        mGlobalContext = context == null ? null : context.getApplicationContext();
        mIsDebug = isDebug;
    }

    /**
     * The host's login: it logs the user in (or in with another account) and then tells the
     * waiting screen.
     */
    public interface LoginStateCallBack {
        void onNeedLogin(LoginResultCallBak callBak);

        void onNeedReLogin(LoginResultCallBak callBak);
    }

    /**
     * A screen waiting for the host's login.
     */
    public interface LoginResultCallBak {
        void onLoginSuccess();

        void onReLoginSuccess();
    }
}
