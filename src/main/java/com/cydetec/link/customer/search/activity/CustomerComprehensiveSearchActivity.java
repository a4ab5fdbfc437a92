/*
 * Hosts the comprehensive customer search, with a fixed search fragment in the top placeholder and
 * a swappable result fragment in the content placeholder. onCreate reads the intent extras, builds
 * every result fragment up front, then rewrites the page id for customer-list and cooperative
 * pages. The search fragment reports through IModeChangeListener, and change or changeNewList
 * picks one of the prebuilt fragments. switchFragment then shows that fragment and hides the
 * previous one. Each fragment is added on first display and reused afterwards, so a list keeps its
 * state between switches.
 */
package com.cydetec.link.customer.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.search.fragment.BrokerManagerListFragment;
import com.cydetec.link.customer.search.fragment.CustomerSearchFragment;
import com.cydetec.link.customer.search.fragment.CustomerSearchListFragment;
import com.cydetec.link.customer.search.fragment.NewCustomerSearchListFragment;
import com.cydetec.link.customer.search.listener.IModeChangeListener;

import java.util.List;

/**
 * Describe:综合搜索界面
 */
public class CustomerComprehensiveSearchActivity extends BaseActivity implements IModeChangeListener {

    private List<ConfigVo> mTabConfigList;
    private boolean mIsOpenGray;
    private NewCustomerSearchListFragment mNewCustomerList;
    private ConfigVo mCurTab;
    private Fragment mCurrentFragment;
    private Fragment mNewHouseCustomerList;
    private String mPageId;
    private BaseFragment mBrokerListFragment;
    private BaseFragment mSecondCustomerList;

    /**
     * This sets only the "type" and "pageId" extras, so the other extras read in initData are
     * absent and isNewOperation falls back to false.
     */
    public static void startActivityForResult(Activity activity, String type, String pageId, int requestCode) {
        Intent intent = new Intent(activity, CustomerComprehensiveSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pageId", pageId);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_search);
        initData();
        initFragment();
        // 设置pageId
        if (!TextUtils.isEmpty(mPageId)) {
            // For example, "customerlist/all" is reported as "customerlist/search" and
            // "cooperative/x" as "cooperative/search"; ids with other prefixes are not updated.
            if (mPageId.startsWith("customerlist/")) {
                updatePageId("customerlist/search");
            } else if (mPageId.startsWith("cooperative/")) {
                updatePageId("cooperative/search");
            }
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // The tab list, gray flag, current tab and page id must be read before initFragment,
            // which passes them to the fragments.
            mTabConfigList = GsonUtils.getListData(getIntent().getStringExtra("data"), ConfigVo.class);
            mIsOpenGray = getIntent().getBooleanExtra("isNewOperation", false);
            mCurTab = GsonUtils.getInstance().fromJson(getIntent().getStringExtra("tabData"), ConfigVo.class);
            mPageId = getIntent().getStringExtra("pageId");
        }
    }

    private void initFragment() {
        BaseFragment comprehensiveFragment = CustomerSearchFragment.newInstance(getIntent().getStringExtra("pageId"), mTabConfigList, mCurTab, mIsOpenGray);
        mNewCustomerList = NewCustomerSearchListFragment.newInstanceWithParameters(mCurTab, mPageId);
        mSecondCustomerList = CustomerSearchListFragment.newInstanceWithParameters(getIntent().getStringExtra("type"), mPageId);
        // The broker list gets the gray flag only off the select-customer page; with gray on and
        // pageId "ershouke/bookshow/selectCustomer" it receives false.
        mBrokerListFragment = BrokerManagerListFragment.newInstance(getIntent().getStringExtra("type"), mCurTab, mIsOpenGray && !"ershouke/bookshow/selectCustomer".equals(mPageId), mPageId);
        mNewHouseCustomerList = getNewHouseCustomerList();
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the search fragment is added now; the result fragments wait until switchFragment
        // first shows them.
        transaction.add(R.id.search_placeholder, comprehensiveFragment);
        transaction.commit();
        // A bare fragment that is never added, so the first switch always differs from it and
        // still has a non-null fragment to hide.
        mCurrentFragment = new Fragment();
    }

    // 获取新房搜索fragment
    private Fragment getNewHouseCustomerList() {
        if (ManagerPredictor.isXinxuan()) {
            return FragmentRouterUtil.createXinxuanCustomerSearchListFragemnt(this);
        } else {
            return FragmentRouterUtil.createNewHouseCustomerSearchListFragemnt(this);
        }
    }

    @Override
    public void change(int mode) {
        // Mode 1 shows the second-hand list, mode 2 the broker list and mode 3 the new-house list;
        // any other value changes nothing.
        switch (mode) {
            case 1:
                switchFragment(mSecondCustomerList, "二手客源页面");
                break;
            case 2:
                switchFragment(mBrokerListFragment, "经纪人列表页");
                break;
            case 3:
                switchFragment(mNewHouseCustomerList, "新房客源页面");
                break;
            default:
        }
    }

    @Override
    public void changeNewList(ConfigVo configVo, boolean isContainShop) {
        // A tab that includes shops goes to the broker list; otherwise the new list is pointed at
        // the tab and cleared before it is shown.
        if (isContainShop) {
            switchFragment(mBrokerListFragment, "经纪人列表页");
        } else if (mNewCustomerList != null) {
            mNewCustomerList.setCurTab(configVo);
            mNewCustomerList.onClearData();
            switchFragment(mNewCustomerList, "二手新客源页面");
        }
    }

    /**
     * 切换内容区显示的fragment
     *
     * @param targetFragment fragment
     * @param page 页面名称，用于失败时上报
     */
    private void switchFragment(Fragment targetFragment, String page) {
        try{
            // Switching to the fragment that is already shown does nothing.
            if (mCurrentFragment != targetFragment) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // A fragment that is not yet added goes into the content placeholder; after that
                // it is only shown again, keeping its views and data.
                if (!targetFragment.isAdded()) {
                    transaction.hide(mCurrentFragment).add(R.id.content_placeholder, targetFragment).commit();
                } else {
                    transaction.hide(mCurrentFragment).show(targetFragment).commit();
                }
                // Updated only after commit returns without throwing, so a failed switch keeps the
                // old current fragment.
                mCurrentFragment = targetFragment;
            }
        } catch (Exception e) {
            // Any exception, such as a null target, shows a retry toast and uploads the error
            // together with the page name.
            ToastUtilWrapper.toast("切换失败，请稍后重试");
            CustomerErrorUtil.simpleUpload("switchFragment", "AlliancePlugin/m_customer/CustomerComprehensiveSearchActivity", page + "获取失败", e);
        }
    }
}
