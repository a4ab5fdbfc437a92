/*
 * Hosts a tabbed pager of customer analysis cards. The intent carries a user id, a customer id, a
 * business type and a JSON list of tab descriptors, and startActivity writes these four extras.
 * onCreate reads the extras before building views, because the pager adapter and the initial tab
 * both depend on the parsed list and type. Each tab gets a CustomerAnalysisDetailFragment whose
 * arguments copy the activity's ids. setHeaderView is public so that other code can fill the name
 * and delegation header once card data is available.
 */
package com.cydetec.link.customer.analysis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.fragment.CustomerAnalysisDetailFragment;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.analysis.view.AutoHeightViewPager;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.newdetail.entity.CustomerAnalysisTypeInfoVo;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.util.ArrayList;
import java.util.List;

@PageId("jiedu/xiangqing")
public class CustomerAnalysisDetailActivity extends BaseActivity {

    private LinkTitleBar mTitleBar;

    private String mCustomerId;
    private String mCustomerUcId;
    private String mBizType;

    private KeTabLayout mTabLayout;
    private AutoHeightViewPager mViewPager;

    private List<CustomerAnalysisTypeInfoVo> mCardTabList;
    private List<CustomerAnalysisDetailFragment> mFragmentList;

    private TextView mTvName;
    private TextView mTvDelegationInfo;

    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since setViewPager reads mCardTabList and mBizType and getItem
        // appends to mFragmentList.
        onIntentData();
        setContentView(R.layout.cu_activity_customer_analysis_detail);
        initView();
    }

    private void onIntentData() {
        // The list is created even without an intent, so getItem can always add to it.
        mFragmentList = new ArrayList<>();
        if (getIntent() != null) {
            mCustomerUcId = getIntent().getStringExtra("userId");
            mCustomerId = getIntent().getStringExtra("id");
            mBizType = getIntent().getStringExtra("type");
            // Parses the JSON that startActivity produced with GsonUtils.toJson back into tab
            // descriptors.
            mCardTabList = GsonUtils.getListData(getIntent().getStringExtra("data"), CustomerAnalysisTypeInfoVo.class);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        ChatBtnPresenter presenter = new ChatBtnPresenter(this);
        mTitleBar.getRightRootView().addView(presenter.getViewBtn());
        mTabLayout = findViewById(R.id.analysis_detail_tab_host);
        mViewPager = findViewById(R.id.analysis_detail_view_pager);
        mTvName = findViewById(R.id.tv_name);
        mTvDelegationInfo = findViewById(R.id.tv_info);
        setViewPager();
    }

    private void setViewPager() {
        // Stored in a field because the tab is selected later, inside the posted Runnable below.
        mPosition = CustomerAnalysisTypeInfoVo.getCardPosition(mBizType, mCardTabList);
        // The tab strip appears, and the tab analytics event is posted, only when there are at
        // least two cards. A single card shows its page without tabs.
        if (CollectionUtil.isNotEmpty(mCardTabList) && mCardTabList.size() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
            CustomerDigStaticsManager.postAnalysisDetailForTab(mCustomerId);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        mViewPager.setScanScroll(false);
        mTabLayout.setViewPagerSoothScroll(false);
        // Cleared because getItem refills the list as the adapter creates fragments.
        if(CollectionUtil.isNotEmpty(mFragmentList)){
            mFragmentList.clear();
        }
        AnalysisCardPagerAdapter adapter = new AnalysisCardPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Setting the offscreen limit to the page count keeps every page's fragment alive, so
        // switching tabs does not rebuild pages.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        // Selecting the tab is queued on the pager's message queue, so it runs after the current
        // setup and layout rather than during it.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(mPosition);
            }
        });
    }

    /**
     * Backed directly by the activity's mCardTabList, so the page count, titles and fragments all
     * follow that list.
     */
    private class AnalysisCardPagerAdapter extends FragmentPagerAdapter {

        public AnalysisCardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(mCardTabList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (CollectionUtil.isNotEmpty(mCardTabList) && mCardTabList.get(position) != null && mCardTabList.get(position) != null) {
                return mCardTabList.get(position).desc;
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // A null descriptor yields an empty type rather than skipping the page, so page count
            // and list size stay aligned.
            String bizType = "";
            if (CollectionUtil.isNotEmpty(mCardTabList) && mCardTabList.get(position) != null) {
                bizType = mCardTabList.get(position).bizType;
            }
            // The page's own bizType goes into the "type" argument. The activity's starting
            // mBizType goes into "status" for every page.
            CustomerAnalysisDetailFragment fragment = getFragmentByType(bizType, mBizType);
            mFragmentList.add(fragment);
            return fragment;
        }
    }

    /**
     * Packs the four string arguments under the same keys the activity itself reads from its
     * intent.
     */
    private CustomerAnalysisDetailFragment getFragmentByType(String type, String status) {
        CustomerAnalysisDetailFragment fragment = new CustomerAnalysisDetailFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("status", status);
        args.putString("id", mCustomerId);
        args.putString("userId", mCustomerUcId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no card or no header nothing changes. Otherwise the info line joins the delegated time
     * and the effective delegation count with " | ".
     */
    public void setHeaderView (CustomerAnalysisCardVo cardVo) {
        if (cardVo == null || cardVo.header == null){
            return;
        }

        mTvName.setText(cardVo.header.customerName);
        mTvDelegationInfo.setText(cardVo.header.delegatedTime + " | " + cardVo.header.effectiveDelegations);

    }


    /**
     * Returns without starting anything if the context is null, any id or type is empty, or the
     * tab list is empty. The caller gets no signal in that case.
     */
    public static void startActivity(Context context, String userId, String id, String type, List<CustomerAnalysisTypeInfoVo> data) {
        if(context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(id) || TextUtils.isEmpty(type) || CollectionUtil.isEmpty(data)){
            return;
        }
        Intent intent = new Intent(context, CustomerAnalysisDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("data", GsonUtils.toJson(data));
        context.startActivity(intent);
    }
}
