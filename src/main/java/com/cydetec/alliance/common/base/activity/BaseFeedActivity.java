/*
 * Base screen that pairs a row of radio-button tabs with a swipeable pager of fragments, one
 * fragment per TabInfo returned by the subclass. onCreate reads the intent extras, builds the tabs
 * and the adapter from getTabs, and checks the first tab, which drives the pager to page 0. Tab
 * checks and page swipes update each other through mCurrentIndex, which stops the two listeners
 * from re-triggering one another. Subclasses also supply the account id opened by the top-right
 * button.
 */
package com.cydetec.alliance.common.base.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 带tab的activity基础类
 */
public abstract class BaseFeedActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    public ImageView mIvLeftPoint;
    public ImageView mIvMidPoint;
    public ImageView mIvRightPoint;

    public static class TabInfo {
        final int mTitleRes;
        final Class<? extends Fragment> mClass;
        final Bundle mBundle;

        /**
         * @param title tab的标题
         * @param clss  tab对应的fragment
         * @param args  fragment的参数
         */
        public TabInfo(int title, Class<? extends Fragment> clss, Bundle args) {
            mTitleRes = title;
            mClass = clss;
            mBundle = args;
        }
    }

    protected TabsAdapter mAdapter;
    protected RadioGroup mTabBar;

    private MyViewPager mPager;

    /**
     * Index of the page that the tab row and the pager agree on; -1 ensures the first check of tab
     * 0 still counts as a change and moves the pager.
     */
    private int mCurrentIndex = -1;
    private final int TAB_WIDTH = 76;
    private int tabsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the content is wrapped in a container whose status-bar view is resized
        // to the status bar height before the tab and pager layout is inflated into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup baseContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.old_base_container, null);
            View statusBar = baseContainer.findViewById(R.id.statusbar);
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = UIUtils.getStatusBarHeight();
            getLayoutInflater().inflate(R.layout.fragment_radiogroup_pager, baseContainer);
            super.setContentView(baseContainer);
        } else {
            super.setContentView(R.layout.fragment_radiogroup_pager);
        }

        // Extras are never passed on as null: an empty Bundle is used instead, and initIntentData
        // runs before getTabs so subclasses can use the extras to choose their tabs.
        Bundle intent = getIntent().getExtras();
        if (intent == null) {
            intent = new Bundle();
        }
        initIntentData(intent);


        mTabBar = (RadioGroup) findViewById(R.id.tabs);

        mPager = (MyViewPager) findViewById(R.id.pager);

        mAdapter = new TabsAdapter(this);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(this);

        List<TabInfo> tabInfos = getTabs();
        initTabs(tabInfos);
        // The listener is attached only after all buttons exist, and the check of tab 0 below then
        // fires it, selecting page 0.
        mTabBar.setOnCheckedChangeListener(this);

        RadioButton tab = getTab(0);
        // With no tabs getTab(0) is null, nothing is checked and the pager stays empty.
        if (tab != null) {
            tab.setChecked(true);
        }

        //后退
        ((LinearLayout) findViewById(R.id.ll_feed_button_back)).setOnClickListener(this);

        mIvLeftPoint = (ImageView) findViewById(R.id.iv_left_point);
        mIvMidPoint = (ImageView) findViewById(R.id.iv_mid_point);
        mIvRightPoint = (ImageView) findViewById(R.id.iv_right_point);
    }

    protected void initIntentData(Bundle bundle){

    }

    /**
     * 设置好需要显示的tab
     *
     * @param tabInfos 需要显示的tab 列表
     */
    protected void initTabs(List<TabInfo> tabInfos) {
        //根据tab设置按钮
        if (tabInfos != null && tabInfos.size() > 0) {
            // The caller's list becomes the adapter's list, and buttons are added in the same
            // order, so button index equals page position.
            mAdapter.setTabsInfo(tabInfos);
            for (int i = 0; i < tabInfos.size(); i++) {
                int resId;
                // Background by position: a single tab uses the middle shape; three tabs get left,
                // middle and right, and two get left and right.
                if(tabInfos.size()==1){
                    resId =  R.drawable.radio_btn_mid_selector;
                }else{
                    if (i == 0) {
                        resId = R.drawable.radio_btn_left_selector;//第一个显示左边
                    } else if (i < tabInfos.size() - 1) {
                        resId = R.drawable.radio_btn_mid_selector;
                    } else {
                        resId = R.drawable.radio_btn_right_selector;//最后一个显示右边
                    }
                }

                addButton(resId, tabInfos.get(i).mTitleRes);
            }
        }

        //设置右侧按钮
        findViewById(R.id.right_container).setVisibility(View.VISIBLE);
        // The right container is shown and wired even when no tabs were given.
        findViewById(R.id.right_container).setOnClickListener(this);
    }

    protected abstract List<TabInfo> getTabs();

    /**
     * 添加tab 按钮
     */
    private void addButton(int resId, int titleRes) {
        // Inflated against the tab bar without attaching so it gets the group's layout params,
        // then added explicitly; the empty ColorDrawable removes the radio circle so only the
        // background selector shows.
        RadioButton item = (RadioButton) getLayoutInflater().inflate(R.layout.my_radio_button, mTabBar, false);
        item.setBackgroundResource(resId);
        item.setText(titleRes);
        item.setButtonDrawable(new ColorDrawable());
        mTabBar.addView(item);
    }

    private RadioButton getTab(int i) {
        // getChildAt returns null for an index past the last child.
        return (RadioButton) mTabBar.getChildAt(i);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The id argument is not used; the method scans the buttons and acts on the first checked
        // one. Tapping tab 2 sets mCurrentIndex to 2 and moves the pager, whose onPageSelected(2)
        // then finds the index unchanged and does nothing.
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            final RadioButton tab = getTab(j);
            if (tab.isChecked()) {//被选中的tab
                if (mCurrentIndex != j) {
                    mCurrentIndex = j;
                    mPager.setCurrentItem(j);//比较当前位置，改变pager
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge means the click is consumed and none of the
        // actions below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ll_feed_button_back) {//返回
            finish();
        } else if (id == R.id.right_container) {//右上角动作
            rightBtnClick();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    //pagefragment 被选择时，调整tab button 的选中状态
    @Override
    public void onPageSelected(int i) {
        // Swiping to page 1 sets the index first, so the resulting onCheckedChanged finds tab 1
        // already current and does not move the pager back. This needs a button for every page, or
        // getTab returns null.
        if (mCurrentIndex != i) {
            mCurrentIndex = i;
            getTab(i).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * fragment 管理类
     */
    public static class TabsAdapter extends FragmentPagerAdapter {

        /**
         * Replaced wholesale by setTabsInfo; starts empty, so getCount is 0 before tabs are set.
         */
        private List<TabInfo> mTabs = new ArrayList<TabInfo>();
        private Context context;

        public TabsAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            context = activity;
        }

        public void setTabsInfo(List<TabInfo> tabInfos) {
            this.mTabs = tabInfos;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // The class is instantiated by name with the tab's bundle as arguments, and a null
            // result is reported but still returned.
            Fragment fragment = Fragment.instantiate(context, info.mClass.getName(), info.mBundle);
            if (fragment == null) {
                CustomerErrorUtil.simpleUpload("getItem", this.getClass().getName(), "getItem()", "fragment 创建失败");
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }

    /**
     * Default top-right action; subclasses may override it to replace opening the account given by
     * getAccountUcID.
     */
    protected void rightBtnClick() {
        IMProxy.goToOfficialAccountDetailActivity(this, getAccountUcID());
    }

    protected abstract String getAccountUcID();
}
