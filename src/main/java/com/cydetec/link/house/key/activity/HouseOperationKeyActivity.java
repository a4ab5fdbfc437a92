/*
 * Hosts HouseOperationKeyFragment for one key operation, chosen by a string type code. start puts
 * the user id, org code and type into the intent. onCreate sets the title bar text for the type
 * and adds the fragment with those three values. The title bar's right action opens a more-options
 * popup, which any touch reaching the activity closes. A RESULT_OK result for request code 10
 * posts RefreshKeyListEvent.
 */
package com.cydetec.link.house.key.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.event.RefreshKeyListEvent;
import com.cydetec.link.house.key.fragment.operation.HouseOperationKeyFragment;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseOperationKeyActivity extends BaseActivity {

    /**
     * These codes are compared with equals against the "type" string extra. TYPE_RETURN_SHOP_KEY
     * matches no title branch in onCreate, so no title is set for it there.
     */
    public static final String TYPE_RETURN_KEY = "3";
    public static final String TYPE_BARROW_KEY = "2";
    public static final String TYPE_RETURN_SHOP_KEY = "4";
    public static final String TYPE_REPLACE_KEY = "5";

    private PopupWindow mPopWindow;

    public static void start(Activity activity, String userId, String orgCode, String type) {
        Intent intent = new Intent(activity, HouseOperationKeyActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("orgCode", orgCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_operation_key);

        LinkTitleBar mTitleBar;
        String userId = getIntent().getStringExtra("userId");
        String type = getIntent().getStringExtra("type");
        String orgCode = getIntent().getStringExtra("orgCode");
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);

        // Calling equals on the constant avoids a NullPointerException when the extra is missing;
        // in that case no title is set.
        if (TYPE_BARROW_KEY.equals(type)) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.house_barrow_key_title));
        } else if (TYPE_RETURN_KEY.equals(type)) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.house_back_key_title));
        } else if (TYPE_REPLACE_KEY.equals(type)) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.house_replace_key_title));
        }

        mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mPopWindow = HouseKeyHelper.showMorePopupWindow(HouseOperationKeyActivity.this, v);
            }
        });


        HouseOperationKeyFragment fragment = HouseOperationKeyFragment.newInstance(userId, orgCode, type);
        FragmentManager fm = getSupportFragmentManager();
        // do not addToBackStack
        fm.beginTransaction().add(R.id.fl_key_list_holder, fragment).commitAllowingStateLoss();
        // The commit is carried out right away, so the fragment is attached before onCreate
        // returns. commitAllowingStateLoss does not throw if the state has already been saved.
        fm.executePendingTransactions();
    }


    /**
     * Dropping the reference after dismiss stops a later touch from dismissing the same popup
     * again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The refresh is posted only for a successful result from request code 10.
        if (resultCode == RESULT_OK && requestCode == 10) {
            PluginEventBusUtil.post(new RefreshKeyListEvent());
        }
    }
}
