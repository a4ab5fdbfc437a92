/*
 * An Android screen where the user picks house listings and gets the chosen list back as the
 * activity result. The starter methods pass in a customer id, a type, the already chosen houses
 * and a comeFromType, and onCreate reads them back. The type and the customer id decide which tabs
 * and pager pages appear and which fragment each page holds. The page fragments report picks as
 * HouseSelectVoEvent posts on the plugin event bus, and fragments read the selection back through
 * getSelectList. mHouseSelectList is the single shared selection; the confirm, count and search
 * buttons and the results of child screens all read or replace it. The bus is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.HouseSelectAdapter;
import com.cydetec.link.customer.bookshow.fragment.RecommendHouseListFragment;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.IdUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter Callback only through getSelectList, which hands out the live selection
 * list.
 */
public class BookShowSelectHouseActivity extends BaseActivity implements HouseSelectAdapter.Callback {

    /**
     * Request code used both for the search screen and for the selected-house editor, so
     * onActivityResult treats both results the same way.
     */
    public static final int REQUEST_SEARCH = 6635;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;
    private BottomBtnsLayout mBtnsLayout;
    private String mCustomerId;
    private Fragment mFragment;
    private int mDelType;
    /**
     * Type passed to the search screen. It follows the selected tab and becomes 101 on the second
     * tab when isRentHosting is true.
     */
    private int mCurDelType;
    private int mComeFromType;
    /**
     * Selection shared by every button and event handler. onCreate guarantees it is non-null, and
     * onItemSelect keeps at most one entry per houseID.
     */
    private ArrayList<HouseSourceListVo> mHouseSelectList;
    /**
     * Id of the count button, kept so onItemSelect can find that button and rewrite its label.
     */
    int mCommitBtnID;

    /**
     * The extra keys id, type, data and comeFromType must match the keys onCreate reads.
     */
    public static void startActivityForResult(Activity activity, String customerId, int delType,
                                              ArrayList<HouseSourceListVo> houseSourceListVoList, int comeFromType, int requestCode) {
        Intent intent = new Intent(activity, BookShowSelectHouseActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("type",delType);
        intent.putExtra("data", houseSourceListVoList);
        intent.putExtra("comeFromType", comeFromType);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Same extras as the Activity variant, but started from the fragment, so the fragment's
     * onActivityResult receives the result.
     */
    public static void startActivityForResult(BaseFragment baseFragment, String customerId, int delType,
                                              ArrayList<HouseSourceListVo> houseSourceListVoList, int comeFromType, int requestCode) {
        Intent intent = new Intent(baseFragment.getContext(), BookShowSelectHouseActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("type",delType);
        intent.putExtra("data", houseSourceListVoList);
        intent.putExtra("comeFromType", comeFromType);
        baseFragment.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_select_house_layout);
        initSelfView();
        // Picks from the page fragments come back as bus events on the main thread to
        // onItemSelect, so registration has to happen before any page can post.
        PluginEventBusUtil.register(this);
        mCustomerId = getIntent().getStringExtra("id");
        // Missing extras fall back to type 1 and comeFromType 5.
        mDelType = getIntent().getIntExtra("type", 1);
        mComeFromType = getIntent().getIntExtra("comeFromType", 5);
        try {
            // The unchecked cast can throw if the extra holds some other Serializable type.
            mHouseSelectList = (ArrayList<HouseSourceListVo>) getIntent().getSerializableExtra("data");
        } catch (Exception e) {
            // Reports the failed cast together with the extra's string form.
            CustomerErrorUtil.simpleUpload("HouseSelectListCastError", "customer/BookShowSelectHouseActivity", getIntent().getSerializableExtra("data").toString(), e);
        }finally {
            // Runs on every path, so a missing or failed extra becomes an empty list and later
            // size() and add() calls never see null.
            mHouseSelectList = mHouseSelectList == null ? new ArrayList<HouseSourceListVo>() : mHouseSelectList;
        }

        // Must run after the extras are read, because the tab set depends on mDelType and
        // mCustomerId.
        initTabTitle();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the recommend list only for type 1 with a customer id; otherwise it is
                // the all-houses list for mDelType.
                if (position == 0) {
                    mCurDelType = mDelType;
                    if (mDelType == 1 && !TextUtils.isEmpty(mCustomerId)) {
                        mFragment = createRecommendHouseFragment();
                    } else {
                        mFragment = createAllHouseFragment(mDelType);
                    }
                } else {
                    // Page 1 exists for type 1 with a customer id, where it uses type 1, and for
                    // rent hosting, where it uses type 101.
                    mFragment = createAllHouseFragment(isRentHosting() ? 101 : mDelType);
                }
                // createRecommendHouseFragment or createAllHouseFragment can return null; failing
                // here reports the position and the type instead of handing the pager a null page.
                if (mFragment == null) {
                    CrashUtil.throwException("当前方法报错，详见堆栈，position = " + position + "， mDelType = " + mDelType);
                }
                return mFragment;
            }

            @Override
            public int getCount() {
                // The page count must agree with the tab count from initTabTitle. Type 1 gets two
                // pages only when the customer id is set, matching the tabs from initTabTitle.
                return (mDelType == 1 && !TextUtils.isEmpty(mCustomerId)) || isRentHosting() ? 2 : 1;
            }
        });
        // Tab taps move the pager and set the type the search button will use. For example, type 2
        // with hosting and tab 1 gives 101, and tab 0 gives 2.
        mTabsTitleBar.setOnSelectChangedListener(new TabsTitleBar.OnSelectChangedListener() {
            @Override
            public void onItemSelected(int position, View item) {
                mViewPager.setCurrentItem(position);
                if (position == 1 && isRentHosting()) {
                    mCurDelType = 101;
                } else {
                    mCurDelType = mDelType;
                }
            }
        });
        // Swiping moves the tab highlight so the tab bar and the pager stay in step.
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
        // The confirm button returns the current selection unchanged through commit.
        mBtnsLayout.addRightBtn(R.string.cu_confirm_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the click counts as consumed and nothing else
                // runs.
                if (1==AnalyticsEventsBridge.onViewClick(v,this)){
                 return;
                }
                commit();
            }
        });
        mCommitBtnID = IdUtil.generateViewId();
        // The label shows the selection size. For example, three preselected houses put 3 into the
        // formatted string; onItemSelect refreshes it after each change.
        mBtnsLayout.addRightBtn(getResources().getString(R.string.cu_select_num_houses, mHouseSelectList.size()),mCommitBtnID,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1==AnalyticsEventsBridge.onViewClick(v,this)){
                 return;
                }
                // With nothing selected there is nothing to edit, so only a hint is shown.
                if (CollectionUtil.isEmpty(mHouseSelectList)) {
                    ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
                    return;
                }
                // The editor works on HouseSelectListVo, so the selection is mapped to that type
                // first, and its result comes back under REQUEST_SEARCH.
                ArrayList<HouseSelectListVo> selectListVos = HouseSelectListVo.mapHouseSourceList(mHouseSelectList, true);
                CustomerBusUtil.startSelectedEditorActivity(BookShowSelectHouseActivity.this, selectListVos, mComeFromType, REQUEST_SEARCH);
            }
        });
    }

    /**
     * Builds the tab titles from mDelType. Type 1 without a customer id gets one tab, type 2 gets
     * a second tab only with hosting houses, types 6 to 9 get one tab, and any other type gets
     * two.
     */
    private void initTabTitle() {
        String[] array;
        switch (mDelType) {
            case 1:{
                if (!TextUtils.isEmpty(mCustomerId)) {
                    array = new String[]{getString(R.string.cu_recommend_house), getString(R.string.cu_all_house)};
                } else {
                    array = new String[]{getString(R.string.cu_all_house)};
                }
                break;
            }
            case 2:{
                if (ManagerPredictor.hasHostingRentHouse()) {
                    array = new String[]{getString(R.string.cu_rent_house), getString(R.string.cu_hosting_house)};
                }else{
                    array = new String[]{getString(R.string.cu_rent_house)};
                }
                break;
            }
            case 6:
            case 7:
                array = new String[]{getString(R.string.shop)};
                break;
            case 8:
            case 9:
                array = new String[]{getString(R.string.office_building)};
                break;
            default:
                array = new String[]{getString(R.string.cu_recommend_house), getString(R.string.cu_all_house)};
        }
        mTabsTitleBar.setTabsTitle(array);
        // The title's right button opens search with the type of the current tab and the current
        // selection.
        mTabsTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1==AnalyticsEventsBridge.onViewClick(v,this)){
                 return;
                }
                ArrayList<HouseSelectListVo> selectListVos = HouseSelectListVo.mapHouseSourceList(mHouseSelectList,
                        true);
                CustomerBusUtil.startSelectSearchActivity(BookShowSelectHouseActivity.this,
                        mCurDelType,
                        selectListVos,
                        mComeFromType,
                        REQUEST_SEARCH);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from both the search screen and the editor.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            // A success without data ends the screen with the current selection.
            if (data == null){
                commit();
            }else {
                // Maps the returned list back to HouseSourceListVo so the caller receives the same
                // type it passed in.
                ArrayList<HouseSelectListVo> listVos = (ArrayList<HouseSelectListVo>) data.getSerializableExtra("data");
                ArrayList<HouseSourceListVo> mSelectListVo = new ArrayList<>();
                for (HouseSelectListVo vo : listVos) {
                    mSelectListVo.add(HouseSourceListVo.mapHouseSourceListVo(vo));
                }
                // Reuses the child's intent, replacing its data extra, and passes it on as this
                // screen's result.
                data.putExtra("data", mSelectListVo);
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (mFragment != null && mFragment.isAdded()) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void commit() {
        Intent intent = new Intent();
        intent.putExtra("data", mHouseSelectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private Fragment createRecommendHouseFragment() {
        return RecommendHouseListFragment.initFragment(this, mCustomerId, mComeFromType);
    }

    /**
     * 创建全部房源Fragment
     */
    private Fragment createAllHouseFragment(int delType) {
        return CustomerBusUtil.getHouseSelectGroupedFragment(this, mComeFromType,
                delType,
                HouseSelectListVo.mapHouseSourceList(mHouseSelectList, true));
    }

    /**
     * Returns the field itself, so changes made by callers change the selection this screen
     * returns.
     */
    @Override
    public List<HouseSourceListVo> getSelectList() {
        return mHouseSelectList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(HouseSelectVoEvent houseSelectVoEvent) {
        HouseSourceListVo houseSelectVo = houseSelectVoEvent.getItem();
        // An event whose isChecked is false adds the house unless one with the same houseID is
        // already there. An event whose isChecked is true removes the entry found by houseID.
        if (!houseSelectVoEvent.isChecked()) {// 选择
            if (findHouse(mHouseSelectList, houseSelectVo) == null) {
                mHouseSelectList.add(houseSelectVo);
            }
        } else {// 取消选择
            mHouseSelectList.remove(findHouse(mHouseSelectList, houseSelectVo));
        }
        // Rewrites the count button label after every change.
        TextView view = mBtnsLayout.findViewById(mCommitBtnID);
        view.setText(getResources().getString(R.string.cu_select_num_houses, mHouseSelectList.size()));
    }

    /**
     * Linear search by houseID that returns the first match. TextUtils.equals also treats two null
     * ids as equal.
     */
    private static HouseSourceListVo findHouse(List<HouseSourceListVo> selectList, HouseSourceListVo target) {
        if (CollectionUtil.isEmpty(selectList)) {
            return null;
        }
        for (HouseSourceListVo source : selectList) {
            if (TextUtils.equals(source.houseID, target.houseID)) {
                return source;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    private void initSelfView() {
        mTabsTitleBar = (TabsTitleBar) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mBtnsLayout = (BottomBtnsLayout) findViewById(R.id.button_layout);
    }

    /**
     * True only for type 2 when hosting rent houses are available. It decides the second tab, the
     * page count and type 101.
     */
    private boolean isRentHosting() {
        return mDelType == 2 && ManagerPredictor.hasHostingRentHouse();
    }
}
