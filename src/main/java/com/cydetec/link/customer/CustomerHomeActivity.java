/*
 * Shows the customer home screen by adding one AllCustomerFragment to cu_home_fragment_container.
 * It passes CUSTOMER_HOME_PAGE under the "fromPage" argument so the fragment can tell which page
 * opened it.
 */
package com.cydetec.link.customer;

import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;

/**
 * 名称：客户页面容器（单fragment的activity）
 */
public class CustomerHomeActivity extends BaseActivity {
    /**
     * Sent as the "fromPage" argument, read back by the fragment from its arguments.
     */
    public static final String CUSTOMER_HOME_PAGE = "CustomerHomePage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllCustomerFragment allCustomerFragment = new AllCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", CUSTOMER_HOME_PAGE);
        allCustomerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.cu_home_fragment_container, allCustomerFragment).commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.customer_home_layout;
    }

}
