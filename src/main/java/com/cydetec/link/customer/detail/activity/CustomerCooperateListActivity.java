/*
 * Hosts a customer tab list fragment created with mainType "2" inside layout_content of the
 * cooperate list layout; the activity adds no views or logic of its own.
 */
package com.cydetec.link.customer.detail.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.fragment.CustomerTabListFragment;

/**
 * 客源协同列表
 */
public class CustomerCooperateListActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_cooperate_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("mainType", "2");
        // instantiate sets args as the fragment's arguments, so the bundle is filled first.
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(), CustomerTabListFragment.class.getName(), args);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(R.id.layout_content, fragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the add can then
        // be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
