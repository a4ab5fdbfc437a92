/*
 * Shows a long, centered score toast built from the launching intent's "number" and "tip" extras,
 * then closes at once so only the toast stays on screen; a null or empty number shows nothing.
 */
package com.cydetec.link.customer.common.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.newdetail.util.MaintenanceToast;

/**
 * Toast 引导文件
 */
public class MaintenanToastActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 启动Activity后消失该Activity
        super.onCreate(savedInstanceState);
        String number = getIntent().getStringExtra("number");
        String tip = getIntent().getStringExtra("tip");
        // Only number is checked; tip may be null and is passed to the toast as it is.
        if (!TextUtils.isEmpty(number)) {
            MaintenanceToast toast = new MaintenanceToast(LibConfig.getContext(), number, tip);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return -1;
    }
}
