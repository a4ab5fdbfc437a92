/*
 * Hosts two pager tabs, an all-houses list and the browsing-history list, and routes events to
 * whichever tab is current. The fragments list built by initFragmentList backs the pager.
 * setItemSelected, called on page changes and on tab taps, reads that list to update
 * mCurrentFragment. Activity results are passed only to the all-houses tab. Selection updates from
 * the host go to the current tab when it implements HouseSelectedNotifyListener.
 */
package com.cydetec.link.house.selected.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.R;
import com.cydetec.link.house.selected.adapter.HouseSourceBuySelectPagerAdapter;
import com.cydetec.link.house.selected.listener.HouseSelectWithSourceListener;
import com.cydetec.link.house.selected.listener.HouseSelectedNotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部房源 || 历史浏览
 */

public class HouseSourceBuySelectFragment extends BaseFragment implements HouseSelectWithSourceListener {
    private int comeFromType;
    private WhiteTabHost mTabHost;
    private ViewPager mViewPager;
    private long imConvId;
    /**
     * Selection passed in at creation; onCreate replaces it with the copy stored in the arguments,
     * and initFragmentList hands that copy to the all-houses tab.
     */
    private List<HouseSelectListVo> selectItems = new ArrayList<>(1);
    /**
     * Starts as the all-houses page, set in initFragmentList to match the pager's first position.
     */
    private Fragment mCurrentFragment;

    /**
     * Filled by initFragmentList; the list used in initView is this same object, so
     * setItemSelected indexes the pages the pager shows.
     */
    List<Fragment> fragments = new ArrayList<>();

    public static HouseSourceBuySelectFragment newInstance(List<HouseSelectListVo> selectItems, int comeFromType, long imConvId) {
        HouseSourceBuySelectFragment fragment = new HouseSourceBuySelectFragment();
        Bundle args = new Bundle();
        // The selection is copied into an ArrayList so it can be stored as Serializable; a null
        // list would throw here.
        args.putSerializable("selectItems", new ArrayList<>(selectItems));
        args.putInt("comeFromType", comeFromType);
        args.putLong("convId", imConvId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing entry type defaults to 0 here, while the history tab defaults to -1.
            comeFromType = bundle.getInt("comeFromType", 0);
            imConvId = bundle.getLong("convId", 0);
            selectItems = (List<HouseSelectListVo>) bundle.getSerializable("selectItems");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_source_buy_select;
    }

    @Override
    protected void initView(View v) {
        List<String> pageTitles = new ArrayList<String>();
        pageTitles.add("全部房源");
        pageTitles.add("历史浏览");

        // Page order must match pageTitles: index 0 is all houses and index 1 is history.
        List<Fragment> fragments = initFragmentList();
        mViewPager = (ViewPager) findViewById(R.id.house_select_viewpager);
        // The pager uses the child fragment manager, so the pages belong to this fragment.
        mViewPager.setAdapter(new HouseSourceBuySelectPagerAdapter(getChildFragmentManager(), fragments, pageTitles));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mTabHost.setupWithViewPager(mViewPager);

        mTabHost.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // When the page actually changes, onPageSelected also calls setItemSelected with
                // the same position, so the repeat does no harm.
                mViewPager.setCurrentItem(position);

                setItemSelected(position);
            }
        });
    }

    private void setItemSelected(int position) {
        // Positions beyond the built pages are ignored, and the current fragment stays as it was.
        if (position >= fragments.size()) {
            return;
        }
        mCurrentFragment = fragments.get(position);
    }

    private List<Fragment> initFragmentList() {
        // Cleared first so that a rebuilt view does not append a second pair of pages.
        fragments.clear();
        // 全部房源
        Fragment fragment = HouseAllHouseFragment.newInstanceWithParameters(1, selectItems, null, comeFromType, imConvId);
        fragments.add(fragment);
        mCurrentFragment = fragment;

        // 浏览记录
        Fragment historyFragment = HouseBrowsingHistoryFragment.newInstanceWithParameters(comeFromType, imConvId);
        fragments.add(historyFragment);

        return fragments;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only while the all-houses tab is current and attached; otherwise
        // they stop here.
        if (mCurrentFragment instanceof HouseAllHouseFragment && mCurrentFragment.isAdded()) {
            ((HouseAllHouseFragment) mCurrentFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemsSelectedWithSource(List<HouseSelectListVo> items, boolean fromCalendar) {
        // Calendar-sourced updates are skipped while the history tab is current; other updates
        // reach the current tab if it implements the listener and are otherwise dropped.
        if (fromCalendar && mCurrentFragment instanceof HouseBrowsingHistoryFragment) {
            return;
        }
        if (mCurrentFragment instanceof HouseSelectedNotifyListener) {
            ((HouseSelectedNotifyListener) mCurrentFragment).onItemsSelected(items);
        }
    }
}
