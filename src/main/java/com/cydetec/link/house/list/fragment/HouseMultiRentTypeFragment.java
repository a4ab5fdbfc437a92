/*
 * Hosts the rental list under a tab bar that switches between a rent list and a hosting rent list.
 * Child fragments are kept and shown or hidden rather than rebuilt. initView decides the starting
 * layout. If there are no hosting rent houses, it hides the tab bar and adds one rent fragment;
 * otherwise it adds two tabs and preselects one. All children share one placeholder container and
 * are tagged with their tab title. onItemSelected finds a child by that tag, creates and adds it
 * only when missing, then shows it and hides the current one. Each switch posts a
 * HouseMultiRentTabEvent naming the active deal type. Activity results are forwarded to the
 * visible child.
 */
package com.cydetec.link.house.list.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.event.HouseMultiRentTabEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseMultiRentTypeFragment extends BaseFragment implements WhiteTabHost.OnItemSelectedListener {

    /**
     * Resolved from resources when the class loads. They serve both as tab titles and as fragment
     * tags.
     */
    public static final String NORMAL_RENT_TAB = UIUtils.getString(R.string.house_normal_rent_tab);
    public static final String ALL_RENT_TAB = UIUtils.getString(R.string.house_all_rent_tab);
    private ProgressLayout progressLayout;
    private FragmentManager fragmentManager;
    private WhiteTabHost tabHost;
    private List<String> titles=new ArrayList<>();
    /**
     * The visible child; each tab switch hides it and then replaces it.
     */
    private Fragment currentFragment;
    /**
     * Set only when hosting rent houses exist, and used both as a tab title and as a fragment tag.
     */
    private String mHostingRentTabTitle;


    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_multi_rent_fragment;
    }

    @Override
    protected void initView(View rootView) {
        tabHost = (WhiteTabHost) rootView.findViewById(R.id.tab_host);
        String mCurrentRentTab;
        // Without hosting houses the choice is only between the new rent fragment and the grouped
        // fragment, both with deal type 2 and empty parameters.
        if (!ManagerPredictor.hasHostingRentHouse()) {
            tabHost.setVisibility(View.GONE);
            if(HouseRouterFunction.useNewRentFragment()){
                currentFragment= FragmentRouterUtil.createRentFragment(getActivity(),2, Collections.<String, String>emptyMap());
            }else{
                currentFragment=HouseSourceGroupedFragment.newInstanceWithParameters(2, Collections.<String, String>emptyMap());
            }
            mCurrentRentTab=NORMAL_RENT_TAB;
        } else {
            mHostingRentTabTitle = ManagerPredictor.getHostingTabTitle();
            // With the new rent fragment, the tabs are "all" and hosting, index 0 is selected, and
            // the all-rent list is added. Otherwise the tabs are normal and hosting, index 1 is
            // selected, and the hosting list is added first.
            if(HouseRouterFunction.useNewRentFragment()){//显示全部
                titles.add(ALL_RENT_TAB);
                titles.add(mHostingRentTabTitle);
                for(String name:titles){
                    tabHost.addTab(name);
                }
                tabHost.setItemSelectedListener(this);
                tabHost.setItemSelected(0);
                currentFragment= FragmentRouterUtil.createRentFragment(getActivity(),2, Collections.<String, String>emptyMap());
                mCurrentRentTab=ALL_RENT_TAB;
            }else{
                titles.add(NORMAL_RENT_TAB);
                titles.add(mHostingRentTabTitle);
                for(String name:titles){
                    tabHost.addTab(name);
                }
                tabHost.setItemSelectedListener(this);
                tabHost.setItemSelected(1);
                currentFragment=FragmentRouterUtil.createHostingRentListFragment(LibConfig.getContext());
                mCurrentRentTab=mHostingRentTabTitle;
            }
        }
        //发送一个event告诉list 目前位于哪个tab
        PluginEventBusUtil.post(new HouseMultiRentTabEvent(mCurrentRentTab.equals(mHostingRentTabTitle) ? HouseMultiRentTabEvent.DEL_TYPE_HOSTING_RENT : 2));
        // The child manager makes these fragments children of this one. Tagging the first child
        // with mCurrentRentTab lets onItemSelected find it by title instead of adding a second
        // copy.
        fragmentManager = getChildFragmentManager();
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.progress_layout);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(transaction != null) {
            transaction.add(R.id.house_multi_rent_filter_layout_placeholder, currentFragment,mCurrentRentTab).commitAllowingStateLoss();
        }
        // The add runs now, so later tag lookups already see the first child.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onItemSelected(int position) {
        // Example in the older layout: the hosting list starts visible. Choosing position 0 finds
        // no NORMAL_RENT_TAB fragment, so it creates the grouped fragment, adds it, shows it,
        // hides the hosting list and posts deal type 2.
        if (titles.get(position).equals(NORMAL_RENT_TAB)) {
            Fragment rentfragment = fragmentManager.findFragmentByTag(NORMAL_RENT_TAB);
            // Choosing the visible tab again returns early, and no event is posted.
            if (currentFragment == rentfragment) {
                return;
            }
            if (rentfragment == null) {
                rentfragment = HouseSourceGroupedFragment.newInstanceWithParameters(2, Collections.<String, String>emptyMap());
                fragmentManager.beginTransaction()
                        .add(R.id.house_multi_rent_filter_layout_placeholder, rentfragment,NORMAL_RENT_TAB)
                        .commitAllowingStateLoss();
                // The add runs at once, so the new fragment is already in the container when the
                // show/hide transaction below uses it.
                fragmentManager.executePendingTransactions();
            }
            // Show and hide go in one transaction, and the hidden fragment stays added for a later
            // switch back.
            fragmentManager.beginTransaction().show(rentfragment).hide(currentFragment).commitAllowingStateLoss();
            currentFragment = rentfragment;
            PluginEventBusUtil.post(new HouseMultiRentTabEvent(2));
        } else  if(titles.get(position).equals(ALL_RENT_TAB)){ //点击全部出租

            Fragment rentfragment = fragmentManager.findFragmentByTag(ALL_RENT_TAB);
            if (currentFragment == rentfragment) {
                return;
            }
            if (rentfragment == null) {
                rentfragment = FragmentRouterUtil.createRentFragment(getActivity(),2, Collections.<String, String>emptyMap());
                fragmentManager.beginTransaction()
                        .add(R.id.house_multi_rent_filter_layout_placeholder, rentfragment,ALL_RENT_TAB)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            fragmentManager.beginTransaction().show(rentfragment).hide(currentFragment).commitAllowingStateLoss();
            currentFragment = rentfragment;
            PluginEventBusUtil.post(new HouseMultiRentTabEvent(2));
        }else if (titles.get(position).equals(mHostingRentTabTitle)) {
            Fragment hostingRentfragment = fragmentManager.findFragmentByTag(mHostingRentTabTitle);
            if (currentFragment == hostingRentfragment) {
                return;
            }
            if (hostingRentfragment == null) {
                hostingRentfragment = FragmentRouterUtil.createHostingRentListFragment(LibConfig.getContext());
                fragmentManager.beginTransaction()
                        .add(R.id.house_multi_rent_filter_layout_placeholder, hostingRentfragment,mHostingRentTabTitle)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            fragmentManager.beginTransaction().show(hostingRentfragment).hide(currentFragment).commitAllowingStateLoss();
            // Only this branch runs the show/hide transaction at once, before the field is updated
            // and the event is posted.
            fragmentManager.executePendingTransactions();
            currentFragment = hostingRentfragment;
            // The hosting tab reports DEL_TYPE_HOSTING_RENT to the list; both other tabs report 2.
            PluginEventBusUtil.post(new HouseMultiRentTabEvent(HouseMultiRentTabEvent.DEL_TYPE_HOSTING_RENT));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the visible child, and are dropped when it is null or detached.
        if (currentFragment != null && !currentFragment.isDetached()) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
