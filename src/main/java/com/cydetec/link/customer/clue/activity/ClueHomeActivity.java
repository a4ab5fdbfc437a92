/*
 * Shows the clue home screen: it inflates its layout, makes the title bar's right view visible as
 * a button, and adds one GetCustomerFragment into the container. Results delivered to the activity
 * are passed on to that fragment. The right button opens the clue settings screen and posts a
 * statistic event.
 */
package com.cydetec.link.customer.clue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.getcustomer.fragment.GetCustomerFragment;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 机会首页
 */
@PageId("clue/home")
public class ClueHomeActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_REFRESH_LIST = 3;

    private LinkTitleBar mTabsTitleBar;
    private GetCustomerFragment mGetCustomerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_clue_home);
        mTabsTitleBar = findViewById(R.id.title_bar);
        // The right view is made visible first, so the right-click listener registered next has a
        // visible target.
        mTabsTitleBar.mRightView.setVisibility(View.VISIBLE);
        mTabsTitleBar.setOnRightClickListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mGetCustomerFragment = (GetCustomerFragment) GetCustomerFragment.newInstance(this);
        transaction.add(R.id.cu_get_customer_container, mGetCustomerFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment while it is attached; the null check guards the
        // field before onCreate has assigned it.
        if (mGetCustomerFragment != null && !mGetCustomerFragment.isDetached()) {
            mGetCustomerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click ends here before any action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Only the title bar's right view is handled; it opens the settings screen and then
        // records the click.
        if (id == R.id.right) {
            ClueConfigActivity.startActivity(this);

            // 搜客设置
            CustomerDigStaticsManager.postGetCustomerSettingClick();
        }
    }
}
