/*
 * Hosts the public clue list fragment as a full page and returns RESULT_OK to its caller whenever
 * it closes through the left button or back. Results from screens opened under this activity are
 * forwarded to the fragment. Request code 4 with OK refreshes the list, and request code 6 with
 * any result asks the fragment to show its feedback dialog.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.fragment.PublicClueListFragment;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@PageId("publicsea/List")
public class ShareClueActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so onActivityResult can forward results to the fragment.
     */
    private PublicClueListFragment mPublicClueListFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareClueActivity.class);
        context.startActivity(intent);
    }

    public static void startShareClueForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ShareClueActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_share_clue);
        initView();
    }

    private void initView() {
        mPublicClueListFragment = new PublicClueListFragment();
        // Adds the list fragment under a fixed tag into the fragment_holder container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder,
                this.mPublicClueListFragment, "PublicClueListFragment").commit();
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends the click before any action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, ShareClueActivity.this)) return;
        if (v.getId() == R.id.left) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result under code 4 refreshes the list and returns early, skipping the code 6
        // check.
        if (requestCode == 4
                && resultCode == Activity.RESULT_OK) {
            if (this.mPublicClueListFragment != null) {
                this.mPublicClueListFragment.onRetryRefresh();
                return;
            }
        }

        // Code 6 shows the feedback dialog whatever the result code is.
        if (requestCode == 6) {
            if (this.mPublicClueListFragment != null) {
                this.mPublicClueListFragment.showFeedbackDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports OK, the same as the left button.
        setResult(RESULT_OK);
        finish();
    }
}
