/*
 * Container for the second-hand audit contract lists. BaseHttpCallFragment fetches the config list
 * through getLinkCall and passes it to fillView. fillView builds one
 * SecondhandAuditContractListFragment per ConfigVo and titles each page with that config's name.
 * It then sets up a ViewPager and a tab strip over those pages. Through the activity-scoped
 * ContractTabViewModel, it records that this tab is active, stores the configs, and keeps the
 * selected page up to date as the user swipes.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.ContractTabVo;
import com.cydetec.link.platform.contract.viewmodel.ContractTabViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手审核签约页面入口，按配置生成各个子列表
 */
public class SecondhandAuditContractFragment extends BaseHttpCallFragment<ListVo<ConfigVo>> {

    private static final String TAG = "SecondhandAuditContractFragment";
    private static final String TYPE_AUDIT_WAIT = "1";
    private static final String TYPE_AUDIT_FINISH = "2";
    private static final String TYPE_AUDIT_UNWIND = "3";
    private static final String TYPE_AUDIT_UNWIND_FINISH= "4";
    private static final String KEY_CONFIG = "config";
    /**
     * Key under which this fragment's page index and config list are stored in the shared tabMap
     * and configMap.
     */
    private static final String TAB_SECONDHAND_AUDIT = "secondhand_audit";
    private List<Fragment> mFragments;
    private ViewPager mViewPager;
    private WhiteTabHost mTabHost;
    private List<ConfigVo> mConfigVoList;
    private List<String> mTitles;

    private ContractTabViewModel mContractTabViewModel;

    public static SecondhandAuditContractFragment newInstance() {
        return new SecondhandAuditContractFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The ViewModel is scoped to the host activity, so other fragments of that activity read
        // the same ContractTabVo written here. It is fetched in onAttach so it already exists when
        // fillView runs.
        mContractTabViewModel = ViewModelProviders.of(getActivity()).get(ContractTabViewModel.class);
    }

    @Override
    protected HttpCall<Result<ListVo<ConfigVo>>> getLinkCall() {
        return ServiceGenerator.createService(ContractApi.class).getSecondhandAuditConfig();
    }

    @Override
    protected void fillView(ListVo<ConfigVo> data) {
        mConfigVoList = data.voList;
        mTitles = new ArrayList<>();
        // 更新vm,标记tab
        ContractTabVo contractTabVo = mContractTabViewModel.getContractTabLiveData().getValue();
        // If the LiveData has no value yet, nothing is recorded, and null is set back.
        if (contractTabVo != null){
            contractTabVo.firstTab = TAB_SECONDHAND_AUDIT;
            contractTabVo.tabMap.put(TAB_SECONDHAND_AUDIT,0);
            contractTabVo.configMap.put(TAB_SECONDHAND_AUDIT,mConfigVoList);
        }
        // The same object is set again so observers are notified of the changes made to it in
        // place. setValue must run on the main thread.
        mContractTabViewModel.getContractTabLiveData().setValue(contractTabVo);

        // Titles follow config order, so position i of mTitles, mFragments and mConfigVoList
        // describes the same page. A null config list yields no titles.
        for (int i = 0; mConfigVoList != null && i < mConfigVoList.size(); i++) {
            ConfigVo configVo = mConfigVoList.get(i);
            String key = configVo.name;
            mTitles.add(key);
        }
        initFragmentList();

        mViewPager = (ViewPager) findViewById(R.id.contract_audit_view_pager);
        mViewPager.setAdapter(getViewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            // 记录当前 choseTab 选中状态
            @Override
            public void onPageSelected(int position) {
                // 更新vm,标记tab
                ContractTabVo currentTabVo = mContractTabViewModel.getContractTabLiveData().getValue();
                // Writes into the freshly read currentTabVo, which is then re-posted.
                if (currentTabVo != null) {
                    // secondTab and the tabMap entry both hold the page index, for example 2 after
                    // swiping to the third page.
                    currentTabVo.secondTab = position;
                    currentTabVo.tabMap.put(TAB_SECONDHAND_AUDIT,position);
                }
                mContractTabViewModel.getContractTabLiveData().setValue(currentTabVo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mTabHost.setupWithViewPager(mViewPager);
        // The tab strip is hidden only when there is exactly one page.
        if (mConfigVoList != null && mConfigVoList.size() == 1) {
            mTabHost.setVisibility(View.GONE);
        }
    }

    private void initFragmentList() {
        mFragments = new ArrayList<>();
        // A null or empty config list leaves mFragments empty, which matches getCount returning 0.
        if (mConfigVoList == null || mConfigVoList.size() == 0) {
            return;
        }

        for (ConfigVo vo : mConfigVoList) {
            Bundle args = new Bundle();
            // Each page receives its own ConfigVo under the "config" key, and
            // SecondhandAuditContractListFragment reads it back from there. Fragment.instantiate
            // creates the fragment through its no-argument constructor and sets these arguments.
            args.putSerializable(KEY_CONFIG, vo);
            Fragment fragment =
                    Fragment.instantiate(getContext(),
                            SecondhandAuditContractListFragment.class.getName(), args);
            mFragments.add(fragment);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_secondhand_audit_contract;
    }

    private PagerAdapter getViewAdapter() {
        // Uses the child fragment manager, so the pages are registered
        // with this fragment.
        return new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Positions outside the config list return null rather than a page.
                if (mConfigVoList == null) {
                    return null;
                } else if (position >= mConfigVoList.size()) {
                    return null;
                }

                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from the config list, so mFragments must hold the same
                // number of entries.
                return mConfigVoList == null ? 0 : mConfigVoList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles == null ? "" : mTitles.get(position);
            }
        };
    }

}
