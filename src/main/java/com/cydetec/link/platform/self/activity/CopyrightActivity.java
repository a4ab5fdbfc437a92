package com.cydetec.link.platform.self.activity;

import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;

public class CopyrightActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.pl_copyright_back).setOnClickListener(v -> finish());


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_copyright;
    }
}
