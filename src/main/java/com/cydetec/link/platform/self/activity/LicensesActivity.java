/*
 * Lists two license entries and a back button on one screen, and a single onClick handles all
 * three views. Tapping an entry opens ShowBigPicActivity with a title string and a drawable
 * resource id as extras, and that activity reads them back under the same keys. Tapping back
 * finishes the activity.
 */
package com.cydetec.link.platform.self.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class LicensesActivity extends BaseActivity implements View.OnClickListener{

    private View mBack;
    private View mLicensesWork;
    private View mLicensesIcp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mBack = findViewById(R.id.pl_licenses_back);
        mLicensesWork = findViewById(R.id.pl_licenses_work);
        mLicensesIcp = findViewById(R.id.pl_licenses_icp);

        mBack.setOnClickListener(this);
        mLicensesWork.setOnClickListener(this);
        mLicensesIcp.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_licenses;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 for this click, the handler stops here and none of
        // the branches below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }

        if (v.getId() == R.id.pl_licenses_back){
            finish();
        } else if (v.getId() == R.id.pl_licenses_work){
            // The extra keys "title" and "picResourceId" must match the ones ShowBigPicActivity
            // reads, or the page opens without its title or image.
            Intent intent = new Intent(this, ShowBigPicActivity.class);
            intent.putExtra("title", getString(R.string.pl_setting_licenses_work));
            intent.putExtra("picResourceId", R.drawable.pl_pic_license_work);
            startActivity(intent);
        } else if (v.getId() == R.id.pl_licenses_icp){
            Intent intent = new Intent(this, ShowBigPicActivity.class);
            intent.putExtra("title", getString(R.string.pl_setting_licenses_icp));
            intent.putExtra("picResourceId", R.drawable.pl_pic_license_icp);
            startActivity(intent);
        }
    }
}
