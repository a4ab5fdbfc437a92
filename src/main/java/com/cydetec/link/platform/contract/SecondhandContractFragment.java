/*
 * Loads a list of contract configuration entries over HTTP and shows each entry as one page of a
 * ViewPager, with tab titles taken from the entries' names. The base fragment gets the request
 * from getLinkCall and passes the parsed result to fillView. fillView stores the list under the
 * "buy" key in the activity-scoped ContractTabViewModel, builds the titles, wires the pager and
 * the tab host, and hides the tabs when there is only one entry. Page changes are written back
 * into the same shared ContractTabVo. The pager adapter picks a page fragment class from each
 * entry's key.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

public class SecondhandContractFragment extends BaseHttpCallFragment<ListVo<ConfigVo>> {

    /**
     * These are Bundle argument keys used when getViewPagerAdapter builds the page fragments.
     */
    public static final String KEY_CONFIG = "config";
    public static final String IS_TRUSTEESHIP = "is_trusteeship";
    public static final String IS_GRAYCITY = "is_graycity";
    /**
     * This is set in onAttach. fillView and the page listener read it, so it must be set before
     * the data arrives.
     */
    private ContractTabViewModel mContractViewModel;

    private ViewPager mViewPager;
    private WhiteTabHost mTabHost;
    /**
     * initView sets this to an empty list and fillView replaces it with the server list. The
     * adapter's page count and page contents both come from it.
     */
    private List<ConfigVo> mConfigVoList;
    private List<String> mTitles;

    public static SecondhandContractFragment newInstance() {
        SecondhandContractFragment fragment = new SecondhandContractFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoping to getActivity() rather than to this fragment means every user of
        // ContractTabViewModel in the same activity gets the same instance and LiveData.
        mContractViewModel = ViewModelProviders.of(getActivity()).get(ContractTabViewModel.class);
    }

    @Override
    protected HttpCall<Result<ListVo<ConfigVo>>> getLinkCall() {
        // The response type matches the base class type parameter ListVo<ConfigVo>, which is the
        // model fillView receives.
        return ServiceGenerator.createService(ContractApi.class).getContractCondition();
    }

    @Override
    protected void fillView(final ListVo<ConfigVo> model) {
        mConfigVoList = model.voList;
        mTitles = new ArrayList<>();
        // The ContractTabVo is changed in place: the first tab becomes "buy", its selected index
        // is reset to 0, and the whole config list is stored under "buy".
        ContractTabVo contractTabVo = mContractViewModel.getContractTabLiveData().getValue();
        if (contractTabVo != null) {
            contractTabVo.firstTab = "buy";
            contractTabVo.tabMap.put("buy", 0);
            contractTabVo.configMap.put("buy", mConfigVoList);
        }
        // LiveData.setValue re-publishes the same object so observers see the in-place changes. It
        // is LiveData's main-thread setter.
        mContractViewModel.getContractTabLiveData().setValue(contractTabVo);
        // Title i is the name of entry i, so getPageTitle(i) labels the page built from the same
        // entry.
        for (int i = 0; i < mConfigVoList.size(); i++) {
            ConfigVo configVo = mConfigVoList.get(i);
            mTitles.add(configVo.name);
        }

        mViewPager = (ViewPager) findViewById(R.id.contract_view_pager);
        // The adapter is attached only after mConfigVoList and mTitles are filled, because
        // getCount and getPageTitle read them.
        mViewPager.setAdapter(getViewPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // As in fillView, the tab state is only filled in when the LiveData holds a
                // ContractTabVo.
                ContractTabVo contractTabVo = mContractViewModel.getContractTabLiveData().getValue();
                if (contractTabVo != null) {
                    // For example, selecting the third page stores secondTab = 2 and maps "buy" to
                    // 2.
                    contractTabVo.secondTab = position;
                    contractTabVo.tabMap.put("buy", position);
                }
                mContractViewModel.getContractTabLiveData().setValue(contractTabVo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mTabHost.setupWithViewPager(mViewPager);
        // A single entry leaves nothing to switch between, so the tab strip is removed from the
        // layout with GONE.
        if (mConfigVoList.size() == 1) {
            mTabHost.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Starting with an empty list makes getCount return 0 until fillView supplies data.
        mConfigVoList = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_secondhand_contract;
    }

    /**
     * Pages come from this fragment's child fragment manager, so their lifetime follows this
     * fragment.
     */
    public PagerAdapter getViewPagerAdapter() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // FragmentPagerAdapter keeps the fragments it creates in the child manager and calls
        // getItem only for a position that has no fragment yet.
        return new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int i) {
                Fragment mDelegate = null;
                if (mConfigVoList == null) {
                    return mDelegate;
                }
                // i is always below getCount, which is the list size, so get(i) stays in range.
                ConfigVo configVo = mConfigVoList.get(i);
                // Only the keys "contract", "wait" and "finish" create a content page. Any other
                // key gets an empty page for that position.
                switch (configVo.key) {
                    case "contract": {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(KEY_CONFIG, configVo);
                        // Only the "contract" page receives these two flags, and both are set to
                        // true.
                        bundle.putBoolean(IS_TRUSTEESHIP, true);
                        bundle.putBoolean(IS_GRAYCITY, true);
                        mDelegate = Fragment.instantiate(getContext(),
                                ContractListFragment.class.getName(), bundle);
                        break;
                    }
                    case "wait": {
                        Bundle bundle = new Bundle();
                        // The "wait" and "finish" pages share AuditContractListFragment and differ
                        // only in the "type_audit" value.
                        bundle.putString("type_audit", "wait");
                        bundle.putSerializable(KEY_CONFIG, configVo);
                        mDelegate = Fragment.instantiate(getContext(),
                                AuditContractListFragment.class.getName(), bundle);
                        break;
                    }
                    case "finish": {
                        Bundle bundle = new Bundle();
                        bundle.putString("type_audit", "finish");
                        bundle.putSerializable(KEY_CONFIG, configVo);
                        mDelegate = Fragment.instantiate(getContext(),
                                AuditContractListFragment.class.getName(), bundle);
                        break;
                    }
                    default: {
                        mDelegate = new Fragment();
                        break;
                    }
                }
                return mDelegate;
            }

            @Override
            public int getCount() {
                // The page count equals the list size; for example, three entries give three pages
                // and three titles.
                return mConfigVoList == null ? 0 : mConfigVoList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // mTitles stays null until fillView runs, so titles are empty strings until then.
                return mTitles == null ? "" : mTitles.get(position);
            }
        };
    }
}
