// Stand-in for the Crashlytics crash SDK (com.crashlytics.android): nothing is sent; exceptions
// and the user fields are recorded in the local log (and kept here).
package com.crashlytics.android;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final List<Throwable> LOGGED = new ArrayList<>();
    private static String userId, userName, userEmail;

    public static synchronized void logException(Throwable t) {
        LOGGED.add(t);
        Log.e(TAG, "user=" + userId + " name=" + userName + " email=" + userEmail, t);
    }

    public static synchronized List<Throwable> getLoggedExceptions() {
        return new ArrayList<>(LOGGED);
    }

    public static synchronized void setUserIdentifier(String id) {
        userId = id;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }
}
