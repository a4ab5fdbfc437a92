/*
 * Hosts a single BusinessMainFragment in business_main_layout. After the activity is recreated, it
 * reuses the instance the fragment manager restored instead of adding a second one. It keeps a
 * reference to that fragment so that a successful return from the business detail screen can ask
 * it to refresh. It reports its analytics page id through getPageId.
 */
package com.cydetec.alliance.business.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.fragment.BusinessListFragment;
import com.cydetec.alliance.business.fragment.BusinessMainFragment;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

public class BusinessMainActivity extends BaseActivity implements AnalyticsPageInfo {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_main_activity);
        if (savedInstanceState != null) {
            // The lookup uses the class name as its tag, the same tag the add below uses. If
            // nothing is found, the field stays null and onActivityResult skips the refresh.
            fragment = getSupportFragmentManager().findFragmentByTag(BusinessMainFragment.class.getName());
            if (fragment != null && fragment instanceof BusinessMainFragment) {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } else {
            fragment = BusinessMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.business_main_layout,
                    fragment,
                    BusinessMainFragment.class.getName()).commit();
            // Runs the commit at once, so the fragment is attached before onCreate returns rather
            // than on a later pass of the main thread.
            getSupportFragmentManager().executePendingTransactions();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the business detail's request code with RESULT_OK refreshes the fragment; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == BusinessListFragment.REQUEST_BUSINESS_DETAIL) {
            if (fragment instanceof BusinessMainFragment) {
                ((BusinessMainFragment) fragment).refresh();
            }
        }
    }

    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }

}
