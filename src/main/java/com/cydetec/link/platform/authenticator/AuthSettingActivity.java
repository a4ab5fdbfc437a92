/*
 * Hosts the secret setup flow as a ViewPager of three step fragments (start, verify, PIN) in fixed
 * order. A fragment calls stepNext or stepBack with its own class. The activity looks up that
 * class's position in mFragmentClasses and moves one page. After the last step it opens
 * AuthenticatorActivity and finishes, and before the first step it backs out. An optional "index"
 * extra chooses the starting page.
 */
package com.cydetec.link.platform.authenticator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingPinFragment;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingStartFragment;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingVerifyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次验证Activity
 */
public class AuthSettingActivity extends BaseActivity implements AuthStepInterface {
    private MyViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Filled as the adapter creates pages, so it holds only the fragments that have been
     * instantiated so far.
     */
    private List<Fragment> mFragments;
    /**
     * The order here defines the step order, and the adapter and both navigation methods index
     * into it.
     */
    private List<Class> mFragmentClasses;

    private int pageIndex;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AuthSettingActivity.class));
    }

    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, AuthSettingActivity.class);
        // Read back in onCreate to choose the first page.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting);

        bindView();
        mViewPager.toggleLock();

        mFragments = new ArrayList<>();
        mFragmentClasses = new ArrayList<>();

        mFragmentClasses.add(AuthSettingStartFragment.class);
        mFragmentClasses.add(AuthSettingVerifyFragment.class);
        mFragmentClasses.add(AuthSettingPinFragment.class);

        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each fragment is built from its class name, so every step fragment needs a
                // public no-argument constructor.
                Fragment fragment = Fragment.instantiate(AuthSettingActivity.this, mFragmentClasses.get(position).getName());
                mFragments.add(fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragmentClasses.size();
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range index such as 3 or -1 leaves the pager on page 0.
        if (index >= 0 && index < mFragmentClasses.size()) {
            mViewPager.setCurrentItem(index);
        }
    }


    private void bindView() {
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void stepNext(Class fragmentClass) {
        // indexOf returns -1 for a class not in the list, which becomes 0 here and shows the first
        // step.
        int index = mFragmentClasses.indexOf(fragmentClass);
        index++;
        if (index < mFragmentClasses.size()) {
            mViewPager.setCurrentItem(index);
        } else {
            // 当前活动所有步骤已完成
            AuthenticatorActivity.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Closing this activity after starting the code page keeps the completed setup flow
            // off the back stack.
            finish();
        }
    }

    @Override
    public void stepBack(Class fragmentClass) {
        int index = mFragmentClasses.indexOf(fragmentClass);
        index--;
        // From the first step, index 0 becomes -1, so going back leaves the activity through
        // onBackPressed.
        if (index >= 0) {
            mViewPager.setCurrentItem(index);
        } else {
            onBackPressed();
        }
    }
}
