/*
 * Hosts CustomerDetailGuideFragment for the customer id in the intent and is always started for a
 * result under the fixed REQUEST_CODE.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.fragment.CustomerDetailGuideFragment;

/**
 * 约看安排与带看记录: the showing arrangements and showing records of one customer ("customerId"
 * extra), in the customer's guide list.
 */
public class DetailGuideActivity extends BaseActivity {

    /**
     * The request code used by startActivityForResult below, which the opener can match in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 13569;

    public static void startActivityForResult(Activity activity, String customerId) {
        Intent intent = new Intent(activity, DetailGuideActivity.class);
        intent.putExtra("customerId", customerId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_detail_guide);
        // The fragment is added only on first creation; after recreation the fragment manager's
        // restored instance is kept instead of being replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_guide_list, CustomerDetailGuideFragment.newInstance(getIntent().getStringExtra("customerId")))
                    .commitAllowingStateLoss();
        }
    }
}
