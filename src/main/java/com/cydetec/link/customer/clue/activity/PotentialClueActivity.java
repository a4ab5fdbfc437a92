/*
 * Hosts three swipeable tabs of clue lists, for platform clues, customer calls and IM clues, with
 * a tab title bar kept in step with the ViewPager in both directions. References to the first two
 * tab fragments are kept so that activity results can refresh the platform list or open its
 * feedback dialog, and so that a tab tap can close the calls menu. These references are captured
 * when the adapter creates the fragments or, after recreation, taken from the restored fragments
 * in onCreate. An optional "labelType" extra picks the starting tab, the analytics page id follows
 * the visible tab, and leaving through back or the left title button returns RESULT_OK.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.fragment.CustomerCallsFragment;
import com.cydetec.link.customer.clue.fragment.IMClueListFragment;
import com.cydetec.link.customer.clue.fragment.PlatformClueListFragment;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 线索
 */
public class PotentialClueActivity
        extends BaseActivity
        implements TabsTitleBar.OnSelectChangedListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, AnalyticsPageInfo {

    /**
     * Has the same value as the detail page's REQUEST_GO_TO_CALL; a result with this code opens
     * the platform list's feedback dialog whatever the result code is.
     */
    private static final int REQUEST_CALL_TO_FEEDBACK = 0x02;
    public static final int REQUEST_CLUE_LIST_TO_DETAIL = 0x03;
    /**
     * Set once getItem has applied the first page id, so that creating later fragments does not
     * overwrite the id that onPageSelected maintains.
     */
    private boolean mInitialed = false;

    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;

    private String[] mTabTitles;
    private PlatformClueListFragment mPlatformClueListFragment;
    private CustomerCallsFragment mCustomerCallsFragment;

    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, PotentialClueActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * setViewPagerShow reads tabLabelType back and expects "clue", "call" or "im".
     */
    public static void startForResult(Activity activity, String tabLabelType, int requestCode) {
        Intent mIntent = new Intent(activity, PotentialClueActivity.class);
        mIntent.putExtra("labelType", tabLabelType);
        activity.startActivityForResult(mIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FragmentPagerAdapter reuses the fragments restored by the FragmentManager after
        // recreation and does not call getItem for them again, so without this scan the references
        // would stay null.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof PlatformClueListFragment) {
                mPlatformClueListFragment = (PlatformClueListFragment) restored;
            } else if (restored instanceof CustomerCallsFragment) {
                mCustomerCallsFragment = (CustomerCallsFragment) restored;
            }
        }
        setContentView(R.layout.cu_activity_potential_clue);
        initView();
        setViewPagerShow();
    }

    /**
     * 标签 选择 上带 TabType
     */
    private void setViewPagerShow() {
        if (getIntent() != null) {
            String tabType = getIntent().getStringExtra("labelType");
            // A switch on a null String throws NullPointerException, so a missing extra becomes
            // the empty string, which falls to the default first tab.
            if (TextUtils.isEmpty(tabType)) {
                tabType = "";
            }
            // Example: labelType "call" opens position 1, the customer calls tab, while an unknown
            // value such as "x" opens position 0.
            switch (tabType) {
                case "clue":
                    mViewPager.setCurrentItem(0);
                    break;
                case "call":
                    mViewPager.setCurrentItem(1);
                    break;
                case "im":
                    mViewPager.setCurrentItem(2);
                    break;
                default:
                    mViewPager.setCurrentItem(0);
                    break;
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void initView() {
        mTabsTitleBar = findViewById(R.id.title_bar);
        mViewPager = findViewById(R.id.viewpager);
        mTabTitles = UIUtils.getStringArray(R.array.cu_potential_customer_tabs);
        mTabsTitleBar.setTabsTitle(mTabTitles);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = Fragment.instantiate(LibConfig.getContext(),
                                PlatformClueListFragment.class.getName());
                        // The instanceof checks refresh the stored reference each time the adapter
                        // creates a new fragment for this position.
                        if (fragment instanceof PlatformClueListFragment) {
                            mPlatformClueListFragment = (PlatformClueListFragment) fragment;
                        }
                        break;
                    case 1:
                        fragment = Fragment.instantiate(LibConfig.getContext(),
                                CustomerCallsFragment.class.getName());
                        if (fragment instanceof CustomerCallsFragment) {
                            mCustomerCallsFragment = (CustomerCallsFragment) fragment;
                        }
                        break;
                    case 2:
                        fragment = Fragment.instantiate(LibConfig.getContext(),
                                IMClueListFragment.class.getName());
                        break;
                    default:
                        break;
                }
                String pageId = getPageIdByPosition(position);
                // Only the first fragment created for a known position sets the page id;
                // getPageIdByPosition is non-empty for 0 to 2, so in practice that is the first
                // getItem call.
                if (!TextUtils.isEmpty(pageId) && !mInitialed) {
                    updatePageId(pageId);
                    mInitialed = true;
                }
                // getCount follows the length of the title array, so if it has more than three
                // entries, positions past 2 produce no fragment and are reported here along with
                // the position.
                if (fragment == null) {
                    CrashUtil.throwException("当前方法报错，详见堆栈, position = " + position);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mTabTitles.length;
            }
        });

        mTabsTitleBar.setOnSelectChangedListener(this);
        mTabsTitleBar.setOnLeftClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe updates the title bar's selection and the analytics page id; the empty id
        // returned for an unknown position is skipped.
        mTabsTitleBar.setSelectPosition(position);
        String pageId = getPageIdByPosition(position);
        if (!TextUtils.isEmpty(pageId)) {
            updatePageId(pageId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, handling ends here before the left-button check.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.left) {
            // The left title button does the same as onBackPressed and gives the caller of
            // startForResult RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemSelected(int i, View view) {
        // A tab tap moves the pager, whose onPageSelected then updates the page id; any popup menu
        // open in the calls fragment is closed on every tab tap.
        mViewPager.setCurrentItem(i);
        if (mCustomerCallsFragment != null) {
            mCustomerCallsFragment.closePopWindowMenu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALL_TO_FEEDBACK) {
            // A null reference means the platform tab has not been created yet, so the result is
            // dropped.
            if (mPlatformClueListFragment != null) {
                mPlatformClueListFragment.showFeedbackDialog();
            }
        }
        // A return from a detail page opened with REQUEST_CLUE_LIST_TO_DETAIL reloads the platform
        // list only when the result is RESULT_OK.
        if (requestCode == REQUEST_CLUE_LIST_TO_DETAIL && resultCode == RESULT_OK) {
            if (mPlatformClueListFragment != null) {
                mPlatformClueListFragment.onRetryRefresh();
            }
        }
        // The add-house and add-customer codes refresh the platform list whatever the result
        // code; the detail page uses the same codes for its own refresh.
        if (requestCode == PlatformContactHelper.REQUEST_GO_TO_HOUSE || requestCode == PlatformContactHelper.REQUEST_GO_TO_CUSTOMER) {
            if (mPlatformClueListFragment != null) {
                mPlatformClueListFragment.onRetryRefresh();
            }
        }
    }

    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps a tab position to its analytics page id: 0 gives the platform list, 1 the call list and
     * 2 the IM list; any other position gives an empty string, which callers treat as no update.
     */
    public String getPageIdByPosition(int position) {
        switch (position) {
            case 0:
                return "clue/platformList";
            case 1:
                return "shangji/laidianliebiao";
            case 2:
                return "IMclue/List";
            default:
                break;
        }
        return "";
    }
}
