/*
 * Shows a customer's demands as tabs, one pager page per item of the demand list fetched for the
 * customer id in the launch intent. onCreate reads the extras, binds the views and requests the
 * list. A non-empty response fills the pager, selects the tab matching the requested tag type, and
 * shows the edit button only when the server allows editing. A RESULT_OK return from a child
 * screen reloads the data and records whether demands changed, and pressing back reports that flag
 * to the caller. A child result code of 11 is passed straight up and closes this screen.
 */
package com.cydetec.link.customer.demand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.demand.model.DemandDetailVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.fragment.DemandsDetailFragment;
import com.cydetec.link.customer.input.activity.DemandInputActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

public class DemandDetailActivity extends BaseActivity {

    /**
     * Request code used by startForResult, so callers can match it in their own onActivityResult.
     */
    public static final int REQUEST_CODE = 0x3500;

    /**
     * Uses startActivity, so the refresh flag set on back never reaches this launcher.
     */
    public static void start(Activity context, String customerId, int tagType) {
        Intent intent = new Intent(context, DemandDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("status", tagType);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String customerId, int status) {
        Intent intent = new Intent(activity, DemandDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("status", status);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private LinkTitleBar mTitleBar;
    private ProgressLayout mProgressLayout;
    private KeTabLayout mTabHost;
    private ViewPager mViewPager;
    private String mCustomerId;
    private String mTagType;

    /**
     * Overwritten on every RESULT_OK child result, so a later result without the extra resets it
     * to false.
     */
    private boolean mHasUpdatedDemand = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_demands_detail);
        initIntent();
        initView();
        initData();
    }

    /**
     * Handles results for any request code; every RESULT_OK triggers a full reload whichever
     * screen returned it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            initData();

            mHasUpdatedDemand = (data != null && data.getBooleanExtra("EXTRA_HAS_UPDATED_DEMAND", false));
        } else if (11 == resultCode) {
            setResult(11);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK, even when nothing changed, with the flag telling the
        // caller whether to refresh.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_NEED_REFRESH_PAGE", mHasUpdatedDemand);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // ExtraUtil.getString is given both "customer_id" and "customerId"; start and
            // startForResult write the former.
            mCustomerId = ExtraUtil.getString(intent.getExtras(), "customer_id",
                    "customerId");
            // start and startForResult put an int under "status"; other launch paths may put a
            // String under "tagType". Without either, this stays null and the default tab is used.
            mTagType = intent.hasExtra("status") ? String.valueOf(intent.getIntExtra("status", 0))
                    : intent.getStringExtra("tagType");
        }
    }

    private void initView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // The edit button stays hidden until fillData sees that editing is allowed.
        mTitleBar.setRightViewVisible(View.GONE);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabHost = (KeTabLayout) findViewById(R.id.tab_host);
    }

    private void initData() {
        // With no customer id no request is made, and the layout shows its empty state instead.
        if (TextUtils.isEmpty(mCustomerId)) {
            mProgressLayout.showNone();
            ToastUtilWrapper.toast("客源ID不能为空");
            return;
        }

        mProgressLayout.showLoading();
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        HttpCall<Result<DemandDetailVo<DemandListVo>>> call = customerApi.getDemandList(mCustomerId);
        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<DemandDetailVo<DemandListVo>>>(this) {
            @Override
            public void onResponse(Result<DemandDetailVo<DemandListVo>> response, Response<?> rep, Throwable error) {
                super.onResponse(response, rep, error);
                // dataCorrect is read after super.onResponse has run; an empty voList is treated
                // like a failed request and shows the network error view, not an empty pager.
                if (dataCorrect && response.data != null && CollectionUtil.isNotEmpty(response.data.voList)) {
                    mProgressLayout.showContent();
                    fillData(response.data);
                } else {
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    private void fillData(DemandDetailVo<DemandListVo> data) {
        if (null == data) {
            return;
        }
        // Each reload with demandEdit true posts the show statistic again, so every reload counts
        // as a new show.
        if (data.demandEdit) {
            mTitleBar.setRightViewVisible(View.VISIBLE);
            CustomerDigStaticsManager.postCustomerEditDemandShow(mCustomerId);
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge consumes the click, so neither the
                    // edit screen nor the click statistic fires.
                    if(1 == AnalyticsEventsBridge.onViewClick(v , this)){
                        return;
                    }
                    // Started for result so that a RESULT_OK return reloads this screen through
                    // onActivityResult.
                    DemandInputActivity.startForResult(DemandDetailActivity.this, mCustomerId);
                    CustomerDigStaticsManager.postCustomerEditDemandClick(mCustomerId);
                }
            });
        } else {
            mTitleBar.setRightViewVisible(View.GONE);
        }

        // A new adapter is built on every reload, replacing all pages and rebinding the tabs to
        // the pager.
        if (CollectionUtil.isNotEmpty(data.voList)) {
            mViewPager.setAdapter(new DemandPagerAdapter(data.voList, getSupportFragmentManager()));
            mTabHost.setupWithViewPager(mViewPager);
            // For example, start with tagType 2 stores "2", and getIndexByTagType picks the tab
            // for that type; mTagType is null when neither launch extra was given.
            int index = DemandListVo.getIndexByTagType(data.voList, mTagType);
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Builds a new DemandsDetailFragment per position, passing its DemandListVo as the "data"
     * argument so a destroyed page can be rebuilt from it.
     */
    private static class DemandPagerAdapter extends FragmentStatePagerAdapter {
        List<DemandListVo> mDemandListVoList;

        private DemandPagerAdapter(List<DemandListVo> demandListVoList,
                                   FragmentManager fm) {
            super(fm);
            mDemandListVoList = demandListVoList;
        }

        @Override
        public Fragment getItem(int position) {
            DemandsDetailFragment demandsDetailFragment = new DemandsDetailFragment();
            Bundle bundle = new Bundle();
            DemandListVo demandListVo = mDemandListVoList.get(position);
            bundle.putSerializable("data", demandListVo);
            demandsDetailFragment.setArguments(bundle);
            return demandsDetailFragment;
        }

        @Override
        public int getCount() {
            // getItem and getPageTitle index the same list, so positions are valid only below this
            // count.
            return CollectionUtil.size(mDemandListVoList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            DemandListVo demandListVo = mDemandListVoList.get(position);
            return demandListVo.title;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
            // An exception while restoring saved fragment state is dropped, so the activity keeps
            // running instead of crashing.
            try {
                super.restoreState(parcelable, classLoader);
            } catch (Exception e) {
                // restore failures are ignored
            }
        }
    }
}
