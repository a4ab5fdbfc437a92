/*
 * Entry screen offering three key operations: return, borrow and replace. Each one opens
 * HouseOperationKeyActivity with the same user id and org code and a different type constant. A
 * user id is required; without one the screen shows a toast and closes before any row is wired. A
 * RESULT_OK result for request code 10 posts RefreshKeyListEvent, so key lists listening on the
 * event bus can reload.
 */
package com.cydetec.link.house.key.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseKeyDigManager;
import com.cydetec.link.house.event.RefreshKeyListEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseKeyOperationEntranceActivity extends BaseActivity {

    private String mUserId;

    private String mOrgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_qrcode_key_entrance);

        // Both values are passed unchanged to every operation screen; only mUserId is checked, so
        // mOrgCode may still be null.
        mUserId = getIntent().getStringExtra("ucid");
        mOrgCode = getIntent().getStringExtra("orgCode");


        // TextUtils.isEmpty treats both null and "" as missing. Returning right after finish()
        // keeps the click listeners below from being set up without a user.
        if (TextUtils.isEmpty(mUserId)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_user_id_not_empty));
            finish();
            return;
        }

        final RelativeLayout mRLReturnKey = (RelativeLayout) findViewById(R.id.rl_return_key_layout);
        RelativeLayout mRLBarrowKey = (RelativeLayout) findViewById(R.id.rl_barrow_key_layout);
        RelativeLayout mRlReplaceKey = (RelativeLayout) findViewById(R.id.rl_replace_key_layout);

        // One white rectangle with 4dp corners, converted to pixels, is shared as the background
        // of all three rows. A later change to gd's state would show on all of them.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(0xffffffff);
        gd.setCornerRadius(UIUtils.dip2px(this, 4));

        mRLReturnKey.setBackground(gd);
        mRLBarrowKey.setBackground(gd);
        mRlReplaceKey.setBackground(gd);

        mRLReturnKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and no screen opens;
                // the same guard starts each handler in this file.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                HouseOperationKeyActivity.start(HouseKeyOperationEntranceActivity.this, mUserId, mOrgCode, HouseOperationKeyActivity.TYPE_RETURN_KEY);
            }
        });

        mRLBarrowKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                //borrow key
                HouseOperationKeyActivity.start(HouseKeyOperationEntranceActivity.this, mUserId, mOrgCode, HouseOperationKeyActivity.TYPE_BARROW_KEY);
            }
        });

        mRlReplaceKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                //replace key
                HouseOperationKeyActivity.start(HouseKeyOperationEntranceActivity.this, mUserId, mOrgCode, HouseOperationKeyActivity.TYPE_REPLACE_KEY);
                // Only the replace row also reports a click event, and it does so after starting
                // the operation screen.
                HouseKeyDigManager.postKeyClickEvent("25936", null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled result or any other request code posts
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 10) {
            PluginEventBusUtil.post(new RefreshKeyListEvent());
        }
    }
}
