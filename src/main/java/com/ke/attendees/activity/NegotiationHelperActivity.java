/*
 * Shows a static helper layout under a transparent, light-mode status bar. It reads no extras and
 * returns no result, and AttendeesActivity launches it from its title bar.
 */
package com.ke.attendees.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.negotiate.R;
import com.ke.negotiate.utils.StatusBarUtil;

public class NegotiationHelperActivity extends PluginFragmentActivity {

    private static final String TAG = "NegotiationHelperActivity";

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NegotiationHelperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.nego_activity_helper);
    }

    /**
     * Uses the same styling as AttendeesActivity: transparency except on Flyme, and light mode
     * always.
     */
    private void initStatusBar() {
        if (!StatusBarUtil.isFlyme()) {
            StatusBarUtil.transparencyBar(this);
        }
        StatusBarUtil.statusBarLightMode(this);
    }
}
