/*
 * Hosts the pending and finished verification lists as two ViewPager pages with a tab strip above
 * them. initView creates both HouseVerifyTruthDetailFragment pages, and the fragment listens on
 * the plugin event bus for their TabUpdateEvent to rewrite the tab titles with counts. Its
 * registration spans onCreate to onDestroy.
 */
package com.cydetec.link.house.task.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthPagerAdapter;
import com.cydetec.link.house.verify.event.TabUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HouseVerifyTruthFragment extends BaseFragment {
    /**
     * State codes handed to the list pages, which also send them to the server as the task status.
     */
    public static final int VERIFY_STATE_CHECK = 1;
    public static final int VERIFY_STATE_DONE = 2;
    private WhiteTabHost mTabHost;
    /**
     * Indexed by TabUpdateEvent.index, so the order must match the page order set in initView.
     */
    private static final String[] titles = new String[]{"待处理", "已结束"};

    public static HouseVerifyTruthFragment newInstance() {
        return new HouseVerifyTruthFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_house_verify_truth_layout;
    }

    @Override
    protected void initView(View view) {
        HouseVerifyTruthDetailFragment undealVerityTruthFragment = HouseVerifyTruthDetailFragment.newInstanceWithId(VERIFY_STATE_CHECK);
        HouseVerifyTruthDetailFragment dealdVerityTruthFragment = HouseVerifyTruthDetailFragment.newInstanceWithId(VERIFY_STATE_DONE);
        List<Fragment> fragments = new ArrayList<>();
        // Insertion order fixes the positions: pending is page 0 and finished is page 1.
        fragments.add(undealVerityTruthFragment);
        fragments.add(dealdVerityTruthFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.house_verify_truth_viewpager);
        // Uses the child fragment manager, so the pages belong to this fragment.
        viewPager.setAdapter(new HouseVerifyTruthPagerAdapter(getChildFragmentManager(), fragments));
        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        // Tabs follow the pager, so tab position i belongs to page i.
        mTabHost.setupWithViewPager(viewPager);
    }

    @Subscribe
    public void updateTabHost(TabUpdateEvent event) {
        // The index must be 0 or 1, or the array lookup throws; for example, index 1 with "12"
        // sets the title "已结束(12)".
        String title = titles[event.index];
        String dispaly= event.dispaly;
        mTabHost.updateTabTextByPosition(event.index,title+"("+dispaly+")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than with the view keeps tab events arriving while the view is
        // torn down and rebuilt.
        PluginEventBusUtil.unregister(this);
    }

}
