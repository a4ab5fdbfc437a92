/*
 * Hosts two tabs, receive records and return records, both built for the same org code, and opens
 * on the tab index passed in. initView uses the index and org code, so it relies on onCreate
 * having read them from the arguments first. setCurrentItem switches tabs later and needs the view
 * pager that initView assigns.
 */
package com.cydetec.link.house.key.fragment.record;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.R;

import java.util.ArrayList;
import java.util.List;

public class HouseReceivedKeySourceFragment extends BaseFragment {

    /**
     * Tab to open first: 0 is the receive tab and 1 the return tab; read from the "type" argument
     * with 0 as default.
     */
    private int mSelectedIndex;
    private WhiteTabHost mTabHost;
    private ViewPager mViewPager;
    private String mOrgCode;//门店id

    public static HouseReceivedKeySourceFragment newInstance(int index, String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        bundle.putString("orgCode", orgCode);
        HouseReceivedKeySourceFragment fragment = new HouseReceivedKeySourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_fragment_received_key_group_layout;
    }

    @Override
    protected void initView(View view) {
        mTabHost = view.findViewById(R.id.white_tab_host);
        mViewPager = view.findViewById(R.id.vp_received_key_list);

        List<String> titles = new ArrayList<>();
        titles.add(UIUtils.getString(R.string.house_received_key_title));
        titles.add(UIUtils.getString(R.string.house_returned_key_title));

        // Must stay in the same order as titles, because the adapter indexes both lists by the
        // same position.
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(HouseKeyReceiveRecordListFragment.newInstance(mOrgCode));
        fragmentList.add(HouseKeyReturnRecordListFragment.newInstance(mOrgCode));

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        mTabHost.setupWithViewPager(mViewPager);
        // An index outside 0 to 1 is clamped by ViewPager into the valid range.
        mViewPager.setCurrentItem(mSelectedIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedIndex = bundle.getInt("type", 0);
            mOrgCode = bundle.getString("orgCode");
        }
    }

    public void setCurrentItem(int index) {
        // Needs initView to have run, since mViewPager is only assigned there.
        mViewPager.setCurrentItem(index);
    }
}
