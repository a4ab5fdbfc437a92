/*
 * Two-page screen for key receive records: the first page is a HouseReceivedKeySourceFragment and
 * the second a MyReceiveKeyListFragment. The pages sit in a ViewPager whose selection is kept in
 * step with the TabsTitleBar in both directions. The launch type, given as an int extra or a
 * numeric string extra, decides which page opens and, for borrow or return, which sub-tab the
 * source fragment starts on. onNewIntent parses the type again and moves to the matching page
 * through setSelectTab. Results for request code 10 post RefreshKeyListEvent.
 */
package com.cydetec.link.house.key.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.event.RefreshKeyListEvent;
import com.cydetec.link.house.key.fragment.record.HouseReceivedKeySourceFragment;
import com.cydetec.link.house.key.fragment.record.MyReceiveKeyListFragment;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseKeyReceiveRecordActivity extends BaseActivity {

    /**
     * Launch types: 0 and 1 pick a sub-tab of the first page, and 2 opens the second page; any
     * other value matches none of the branches below.
     */
    public static final int TYPE_BARROW = 0;
    public static final int TYPE_RETURN = 1;
    public static final int TYPE_MY_KEY = 2;
    // 领用记录 本店钥匙
    private TabsTitleBar mTabsTitleBar;
    private HouseReceivedKeySourceFragment mSourceFragment; //领用记录
    private PopupWindow mPopWindow;

    /**
     * Only onNewIntent writes this field; onCreate works with a local variable of the same name.
     */
    private int type = 0;
    private ViewPager mViewPager;

    public static void start(Activity activity, int type){
        Intent intent = new Intent(activity, HouseKeyReceiveRecordActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void start(Activity activity){
        Intent intent = new Intent(activity, HouseKeyReceiveRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A new launch reaches the running instance here, so the type is parsed again the same way as
     * in onCreate. An unparsable string falls back to 0 (borrow).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            if (intent.getStringExtra("type") != null) {
                try {
                    type = Integer.valueOf(intent.getStringExtra("type"));
                } catch (NumberFormatException e) {
                    type = 0;
                }
            } else {
                type = intent.getIntExtra("type", TYPE_BARROW);
            }
            setSelectTab(type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_receive_key);
        // This local shadows the field; -1 is replaced on every path below.
        int type = -1;


        // A string "type" extra takes priority over an int one. For example, "2" parses to
        // TYPE_MY_KEY, while "abc" throws NumberFormatException and becomes 0.
        if (getIntent().getStringExtra("type") != null) {
            try {
                type = Integer.valueOf(getIntent().getStringExtra("type"));
            } catch (NumberFormatException e) {
                type = 0;
            }
        } else {
            type = getIntent().getIntExtra("type", TYPE_BARROW);
        }

        String orgCode = getIntent().getStringExtra("orgCode");

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabsTitleBar = (TabsTitleBar) findViewById(R.id.house_key_receive_title_bar);
        // Falls back to "" when no agent info is stored, which takes the else branch below.
        String positionCode = "";
        if (ConfigSpUtils.getAgentInfoVo() != null) {
            positionCode = ConfigSpUtils.getAgentInfoVo().positionCode;
        }
        String fragmentTitle[];
        // These two position codes only change the second tab's title. There are two tabs either
        // way, matching the two fragments added below.
        if (TextUtils.equals("765", positionCode) || TextUtils.equals("764", positionCode)) {
            fragmentTitle = new String[]{"领用记录", "本店钥匙"};
        } else {
            fragmentTitle = new String[]{"领用记录", "我的钥匙"};
        }
        mTabsTitleBar.setTabsTitle(fragmentTitle);
        mTabsTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mPopWindow = HouseKeyHelper.showMorePopupWindow(HouseKeyReceiveRecordActivity.this, v);
            }
        });
        mTabsTitleBar.setOnSelectChangedListener(new TabsTitleBar.OnSelectChangedListener() {
            @Override
            public void onItemSelected(int position, View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Only borrow or return is forwarded to the fragment, together with orgCode. For
        // TYPE_MY_KEY or an unknown value, the fragment is built with its no-argument constructor
        // and receives neither.
        if (type == TYPE_BARROW || type == TYPE_RETURN) {
            mSourceFragment = HouseReceivedKeySourceFragment.newInstance(type, orgCode);
        } else {
            mSourceFragment = new HouseReceivedKeySourceFragment();
        }
        fragments.add(mSourceFragment);
        fragments.add(new MyReceiveKeyListFragment());
        mViewPager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabsTitleBar.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page is selected after setAdapter, so the adapter's pages are already in place; the
        // page-change listener above then moves the tab bar to match.
        if (type == TYPE_MY_KEY) {
            mViewPager.setCurrentItem(1);
        }

    }

    /**
     * Does nothing until the pager exists and the source fragment is added, because the fragment's
     * sub-tab can only be set once it is attached. Types other than 0, 1 and 2 change nothing.
     */
    private void setSelectTab(int type) {
        if (null == mViewPager || null == mSourceFragment || !mSourceFragment.isAdded()) {
            return;
        }
        if (type == TYPE_MY_KEY) {
            mViewPager.setCurrentItem(1);
        } else if (type == TYPE_BARROW || type == TYPE_RETURN) {
            mViewPager.setCurrentItem(0);
            mSourceFragment.setCurrentItem(type);
        }
    }

    /**
     * Any touch that reaches the activity closes the more-options popup from the title bar. The
     * reference is then dropped so the popup is not dismissed again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A static class, so it holds no reference to the activity; it serves the pages straight from
     * the list, in order.
     */
    private static class HomeFragmentAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragments;
        public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(fragments);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other key screens, the result code is not checked here: any result for
        // request code 10, cancelled or not, posts the refresh event.
        if (requestCode == 10) {
            PluginEventBusUtil.post(new RefreshKeyListEvent());
        }
    }
}
