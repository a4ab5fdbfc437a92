/*
 * Shows whether the system allows this app's notifications and opens the app's system details page
 * on a tap. The status is read in onResume rather than onCreate, so coming back from the settings
 * page shows the state the user chose there.
 */
package com.cydetec.link.platform.rushi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 通知设置: whether the system lets this app notify new jobs, and the way to the system settings.
 */
public class RuShiSettingPushActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvNotifyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_setting_push);
        mTvNotifyStatus = (TextView) findViewById(R.id.tv_notify_status);
        // Only the open-settings text is clickable, and this activity is its one listener.
        findViewById(R.id.tv_open_setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvNotifyStatus.setText(NotificationManagerCompat.from(this).areNotificationsEnabled()
                ? R.string.rs_notify_opened : R.string.rs_notify_closed);
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends the click here, without opening the
        // settings page.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The package: URI names this app, so the system opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
