/*
 * Shows the contract list screen as tabs whose set and order come from a config list loaded from
 * the server. onCreate links the tab title bar and the ViewPager, reads once whether the
 * "ContractTrusteeship" switch is on, then calls loadSetting. Until that request fills
 * mConfigVoList, the adapter reports zero pages. Each page's fragment is chosen by its config key
 * and cached in mFragmentSparseArray. Tapping a tab again uses that cache to refresh the current
 * list, and the search button uses it to pick a search screen. Swipes update the title bar and tab
 * taps move the pager, so both stay on the same position.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Description : 合同
 */
public class ContractListActivity extends BaseActivity implements View.OnClickListener, TabsTitleBar.OnSelectChangedListener, ViewPager.OnPageChangeListener {

    /**
     * Bundle key for passing each page's ConfigVo to its fragment. ContractListFragment builds its
     * filter dropdowns from it.
     */
    public static final String KEY_CONFIG = "config";
    /**
     * Caches the fragment created for each position so tab reselection and search can reach it.
     * Filled by getItem and by instantiateItem, so restored fragments are cached as well.
     */
    public SparseArray<Fragment> mFragmentSparseArray = new SparseArray<>();
    protected TabsTitleBar mTitlebar;
    protected ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private List<ConfigVo> mConfigVoList;
    /**
     * Read once in onCreate from the stored UI config. It decides which fragment the "contract"
     * tab shows and how the search button routes.
     */
    private boolean mHasTrusteeship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_contract_main);

        mTitlebar = (TabsTitleBar) findViewById(com.cydetec.alliance.common.R.id.title_bar);
        mTitlebar.setOnSelectChangedListener(this);

        mViewPager = (ViewPager) findViewById(com.cydetec.alliance.common.R.id.viewpager);
        mViewPager.setAdapter(getViewPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
        mTitlebar.setOnRightClickListener(this);

        mHasTrusteeship = hasTrusteeship();

        loadSetting();
    }

    public PagerAdapter getViewPagerAdapter() {
        // getItem runs only when the fragment manager holds no fragment for a position. That is
        // why instantiateItem also records the fragment it returns.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // mConfigVoList is set by the time this runs, because getCount returns 0 until
                // loadSetting has stored it.
                ConfigVo configVo = mConfigVoList.get(position);

                // "wait" and "finish" both use AuditContractListFragment and are told apart by the
                // "type_audit" argument. "contract" uses ContractAllFragment when trusteeship is
                // on and ContractListFragment otherwise.
                switch (configVo.key) {
                    case "wait":
                        Bundle args = new Bundle();
                        args.putString("type_audit", "wait");
                        args.putSerializable(KEY_CONFIG, configVo);
                        fragment = Fragment.instantiate(ContractListActivity.this, AuditContractListFragment.class.getName(), args);
                        break;
                    case "finish":
                        Bundle args1 = new Bundle();
                        args1.putString("type_audit", "finish");
                        args1.putSerializable(KEY_CONFIG, configVo);
                        fragment = Fragment.instantiate(ContractListActivity.this, AuditContractListFragment.class.getName(), args1);
                        break;
                    case "contract":
                        Bundle args2 = new Bundle();
                        args2.putSerializable(KEY_CONFIG, configVo);
                        if (!mHasTrusteeship) {
                            fragment = Fragment.instantiate(ContractListActivity.this, ContractListFragment.class.getName(), args2);
                        } else {
                            fragment = Fragment.instantiate(ContractListActivity.this, ContractAllFragment.class.getName(), args2);
                        }
                        break;
                }
                if (fragment != null) {
                    mFragmentSparseArray.put(position, fragment);
                }
                if (fragment == null) {
                    // An unknown config key yields no fragment, which is reported through
                    // CrashUtil, and an empty page is returned to the adapter.
                    CrashUtil.throwException("ContractListActivity#getViewPagerAdapter#getItem, configVo.key=" + configVo.key);
                    fragment = new Fragment();
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragmentSparseArray.put(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                // With zero pages the pager creates no fragment before the config arrives.
                return mConfigVoList == null ? 0 : mConfigVoList.size();
            }
        };
        return mAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the title bar's highlighted tab in step with swipes.
        mTitlebar.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemSelected(int position, View view) {
        // When the tapped tab is already the current page, no page change happens and only the
        // refresh below runs. Tapping the selected tab therefore reloads its list.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        Fragment fragment = mFragmentSparseArray.get(position);
        // Only a resumed fragment is refreshed. A position with no cached fragment, or a fragment
        // not resumed, is left alone.
        if (fragment != null && fragment.isResumed()) {
            if (fragment instanceof AuditContractListFragment) {
                ((AuditContractListFragment) fragment).onRefresh();
            } else if (fragment instanceof ContractListFragment) {
                ((ContractListFragment) fragment).onRefresh();
            } else if (fragment instanceof ContractAllFragment) {
                ((ContractAllFragment) fragment).onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // If the analytics bridge returns 1 the click goes no further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.right) {
            // Before the config has loaded there are no tabs, so the search button does nothing.
            if (mConfigVoList == null) {
                return;
            }
            // Keys and names are collected in tab order. Index i in both lists therefore matches
            // pager position i, which is passed as the current item.
            ArrayList<String> keyList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();
            for (ConfigVo configVo : mConfigVoList) {
                keyList.add(configVo.key);
                nameList.add(configVo.name);
            }

            // Without trusteeship every tab opens ContractSearchActivity at the current tab. With
            // it, the "contract" tab checks the inner tab index of its ContractAllFragment: index
            // 0 opens ContractSearchActivity, and any other index opens
            // PlatformBusUtil.startEasyLeaseContractSearchActivity. Every other tab opens
            // ContractSearchActivity.
            if (!mHasTrusteeship) {
                ContractSearchActivity.startActivity(ContractListActivity.this, mViewPager.getCurrentItem(), keyList, nameList);
            } else {
                int currentItem = mViewPager.getCurrentItem();
                final ConfigVo configVo = mConfigVoList.get(currentItem);
                if (configVo != null && "contract".equals(configVo.key)) {
                    ContractAllFragment fragment = (ContractAllFragment) mFragmentSparseArray.get(currentItem);
                    if (fragment.getTabIndex() == 0) {
                        ContractSearchActivity.startActivity(ContractListActivity.this, currentItem, keyList, nameList);
                    } else {
                        PlatformBusUtil.startEasyLeaseContractSearchActivity(ContractListActivity.this);
                    }
                } else {
                    ContractSearchActivity.startActivity(ContractListActivity.this, currentItem, keyList, nameList);
                }
            }
        }
    }

    /**
     * 判断是否有托管模块
     */
    private boolean hasTrusteeship() {
        // Returns true only when the stored config exists, has a switch list, and that list
        // contains "ContractTrusteeship". Otherwise it returns false.
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        if (configInfoV2 != null && configInfoV2.switchVoList != null) {
            return configInfoV2.switchVoList.contains("ContractTrusteeship");
        }
        return false;
    }

    public void loadSetting() {
        lifeCycle(ServiceGenerator.createService(ContractApi.class).getContractCondition())
                .enqueue(new LinkCallbackAdapter<Result<ListVo<ConfigVo>>>(this) {
                    @Override
                    public void onResponse(Result<ListVo<ConfigVo>> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // dataCorrect comes from the LinkCallbackAdapter base and is read only
                        // after super.onResponse has handled the response. On a failed response or
                        // a null list, the progress layout shows its empty state and mConfigVoList
                        // stays null, so the pager keeps zero pages.
                        if (!dataCorrect || result.data.voList == null) {
                            ProgressLayout progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
                            progressLayout.showNone();
                            return;
                        }

                        mConfigVoList = result.data.voList;

                        // The response can arrive after the activity is destroyed. In that case
                        // the list is stored, but neither the adapter nor the title bar is
                        // touched.
                        if (!isDestroyed()) {
                            // notifyDataSetChanged makes the pager read the new count and create
                            // pages. The tab titles are then built from the same list, so tab i
                            // names page i.
                            mAdapter.notifyDataSetChanged();
                            final String[] array = new String[mConfigVoList.size()];
                            for (int i = 0; i < mConfigVoList.size(); i++) {
                                ConfigVo configVo = mConfigVoList.get(i);
                                array[i] = configVo.name;
                            }
                            mTitlebar.setTabsTitle(array);
                        }
                    }
                });
    }
}
