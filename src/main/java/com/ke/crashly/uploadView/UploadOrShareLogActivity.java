/*
 * Builds its screen in code rather than from a layout: a single centered button. Tapping it asks
 * LjLogApi to push today's log and then closes the activity.
 */
package com.ke.crashly.uploadView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ke.crashly.uploadView.network.LjLogApi;

/**
 * Lets the user upload today's log. Opened from the about page while its A/B switch is on.
 */
public class UploadOrShareLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        Button upload = new Button(this);
        upload.setText("上传日志");
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LjLogApi.pushTodayLog(UploadOrShareLogActivity.this);
                // pushTodayLog returns before this runs, so the screen closes right after the
                // request and shows no outcome of the upload.
                finish();
            }
        });
        root.addView(upload);
        setContentView(root);
    }
}
