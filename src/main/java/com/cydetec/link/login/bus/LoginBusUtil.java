/*
 * Opens the main screen and the login screen by Router URL. One login entry takes the intent flags
 * from the caller; the other always starts a fresh task and carries a dialog message and an error
 * number.
 */
package com.cydetec.link.login.bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.router2.Router;

public class LoginBusUtil {

    private static void start(Context context, String url, Bundle bundle) {
        Router.create(url)
                .with(bundle)
                .navigate(context);
    }

    public static void startMainActivity(Context context) {
        start(context, "lianjialink://main/main", null);
    }

    public static void startLoginActivityWithFlag(Context context, int flag) {
        Router.create("lianjialink://login/login")
                .addFlags(flag)
                .navigate(context);
    }

    public static void startLoginActivity(Context context, String msg, int errno) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_MSG", msg);
        bundle.putInt("errno", errno);
        // NEW_TASK together with CLEAR_TASK removes the activities of the existing task before
        // login starts, so Back cannot return to them; the message and errno travel in the bundle
        // under "DIALOG_MSG" and "errno".
        Router.create("lianjialink://login/login")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .with(bundle)
                .navigate(context);
    }
}
