/*
 * Shows a static disclaimer screen, whose content comes from the layout returned by
 * getLayoutResId. startClaimActivity opens it with an explicit intent from any Context, and
 * onCreate adds nothing beyond the base class.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;

public class NoResponsibilityClaimActivity extends BaseActivity {
    public static void startClaimActivity(Context context) {
        Intent intent = new Intent(context, NoResponsibilityClaimActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_no_responsibility_claim_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
