/*
 * Shows a two-tab contract library: the first tab holds a ContractListFragment built with the
 * caller's "config" argument, and the second holds a fragment supplied by FragmentRouterUtil.
 * onCreate creates the map, initView fills it as each tab is added, and onRefresh later reads it
 * to find the first tab's fragment. onRefresh therefore depends on initView having run, and it
 * refreshes only when the first tab is current and its view exists.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.FragmentTabHost;
import com.cydetec.link.platform.R;

import java.util.HashMap;

/**
 * 合同库
 */
public class ContractAllFragment extends BaseFragment {
    private static final String TAG = "ContractAllFragment";

    /**
     * Matches the first tab's index, because that tab is added first in initView.
     */
    public static final int ERSHOU_LEASE = 0;//二手房租赁合同 0
    /**
     * Used both as the tab spec id and as the key in mFragMap.
     */
    private static final String ERSHOU_LEASE_LABEL = "ershou_lease";//二手房租赁合同

    /**
     * Matches the second tab's index, because that tab is added second.
     */
    public static final int TRUSTEESHIP = 1;//托管合同 1
    private static final String TURSTEESHIP_LABEL = "easy_trusteeship";//e客易租托管合同

    /**
     * Keyed by tab spec id; onRefresh looks fragments up here instead of asking the tab host.
     */
    HashMap<String, Fragment> mFragMap;//用于保存当前Tab 页面的fragment

    FragmentTabHost mTabHost;

    /**
     * Registered on the tab host in initView, but its body does nothing.
     */
    private TabHost.OnTabChangeListener mOnChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tab) {
        }
    };

    private FragmentTabHost.OnTabClickListener mOnTabClickListener = new FragmentTabHost.OnTabClickListener() {
        @Override
        public void onTabDoubleClick(String tabId) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragMap = new HashMap<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_all_list;
    }

    @Override
    protected void initView(View rootView) {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are managed by this fragment's child fragment manager, so they are nested
        // inside this fragment.
        mTabHost.setup(getActivity(), getChildFragmentManager());
        mTabHost.setOnTabChangedListener(mOnChangeListener);
        mTabHost.setOnTabClickListener(mOnTabClickListener);

        // A missing "config" extra gives null, which is then passed on unchanged to the list
        // fragment.
        ConfigVo configVo = (ConfigVo) getArguments().getSerializable("config");
        Bundle bundle;

        bundle = new Bundle();
        bundle.putSerializable("config", configVo);
        Fragment ershouFragment = Fragment.instantiate(getActivity(),
                ContractListFragment.class.getName(), bundle);
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.view_tab_contract, null);
        TextView tabLabel = (TextView) tab.findViewById(R.id.tab_label);
        tabLabel.setText(getString(R.string.pl_label_ershou_lease));
        mTabHost.addTab(mTabHost.newTabSpec(ERSHOU_LEASE_LABEL).setIndicator(tab), ershouFragment);
        mFragMap.put(ERSHOU_LEASE_LABEL, ershouFragment);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_tab_contract, null);
        TextView text = (TextView) view.findViewById(R.id.tab_label);
        text.setText(getString(R.string.pl_label_trusteeship));

        Fragment fragment = FragmentRouterUtil.createEasyLeaseContractListFragment(getActivity());
        mTabHost.addTab(mTabHost.newTabSpec(TURSTEESHIP_LABEL).setIndicator(view), fragment);
        mFragMap.put(TURSTEESHIP_LABEL, fragment);

        // Opens on the secondhand lease tab.
        mTabHost.setCurrentTab(0);
    }

    public void onRefresh() {
        int currentIndex = mTabHost.getCurrentTab();
        // Stops when the current index has no stored fragment; with the two entries added in
        // initView, indexes 0 and 1 pass.
        if (mFragMap.size() < currentIndex + 1) {
            return;
        }
        if (currentIndex == 0) {
            // 二手房租赁合同
            ContractListFragment fragment = (ContractListFragment) mFragMap.get(ERSHOU_LEASE_LABEL);
            // Skips the refresh until the child fragment has built its view.
            if (fragment == null || !fragment.isViewCreated())
                return;
            fragment.onRefresh();
        }
    }

    public int getTabIndex() {
        return mTabHost.getCurrentTab();
    }
}
