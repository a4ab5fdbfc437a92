/*
 * Loads the VR showing detail for the id taken from the intent, then fillView builds one list
 * fragment per tab in the response and wires them to the pager and the tab host. It also hands the
 * detail to the presenter and to every list fragment. initView creates the presenter from
 * mBookShowId and mChoiceMode, so onInitIntentData must have filled those fields before it runs.
 * In choice mode the tab host is hidden, only the first tab gets a fragment, and that fragment is
 * flagged for selection. The selection, count and submit methods all act on the fragment at the
 * pager's current item. Submitting sends the selected showing ids and then reloads the page.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.dragtoplayout.AttachUtil;
import com.cydetec.alliance.common.view.dragtoplayout.DragTopLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.fragment.BookShowVrDetailListFragment;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.BookShowInvalidHouseVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowVrDetailPresenter;
import com.cydetec.link.customer.bookshow.view.ScrollSetableViewPager;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Description:VR带看详情页
 */
public class BookShowVrDetailActivity extends BaseHttpCallActivity<BookShowDetailVo> implements ViewPager.OnPageChangeListener {

    private LinkTitleBar mTitleBar;
    private WhiteTabHost mTabLayout;
    private ScrollSetableViewPager mViewPager;
    private DragTopLayout mDragTopLayout;
    private List<Fragment> mFragmentList;
    private BookShowDetailVo mBookShowDetailVo;

    private BookShowVrDetailPresenter mPresenter;

    private String mBookShowId;

    /**
     * True only when the screen was opened through startActivityChoiceMode; it switches the title,
     * hides the tabs and limits the pager to the first tab.
     */
    private boolean mChoiceMode;
    public static final String CHOICE_BOOKSHOW_MODE ="CHOICE_BOOKSHOW_MODE";
    /**
     * Tab id from the "tabType" extra. getIndex matches it against Tab.id to pick the opening
     * page, and falls back to page 0 when it is null or matches nothing.
     */
    private String mTabType;

    public interface TabType{
        String INVALID_TAB = "0";
        String VALID_TAB = "1";
        String ALL_TAB = "2";

    }

    /**
     * Returns without starting anything when the activity is null or the id is empty; the id goes
     * under "showId".
     */
    public static void startActivity(Activity activity, String bookShowId) {
        if (activity == null || TextUtils.isEmpty(bookShowId)) {
            return;
        }
        Intent intent = new Intent(activity, BookShowVrDetailActivity.class);
        intent.putExtra("showId", bookShowId);
        activity.startActivity(intent);
    }

    /**
     * Same checks and extras as startActivity, plus CHOICE_BOOKSHOW_MODE set to true, which puts
     * the screen in single-tab selection mode.
     */
    public static void startActivityChoiceMode(Activity activity, String bookShowId) {
        if (activity == null || TextUtils.isEmpty(bookShowId)) {
            return;
        }
        Intent intent = new Intent(activity, BookShowVrDetailActivity.class);
        intent.putExtra("showId", bookShowId);
        intent.putExtra(CHOICE_BOOKSHOW_MODE,true);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        // With no intent, all three fields keep their defaults (null, false, null).
        if (getIntent() != null) {
            mBookShowId = ExtraUtil.getString(getIntent().getExtras(), "showId", "id", "ucid");
            mChoiceMode = ExtraUtil.getBoolean(getIntent().getExtras(),CHOICE_BOOKSHOW_MODE);
            mTabType = getIntent().getStringExtra("tabType");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_vr_detail;
    }

    @Override
    protected HttpCall<Result<BookShowDetailVo>> getLinkCall() {
        BookShowApi service = ServiceGenerator.createService(BookShowApi.class);
        return service.getVrBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View view) {
        mTitleBar = findViewById(R.id.title_bar);
        mDragTopLayout = findViewById(R.id.drag_top_layout);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(this);

        // The presenter keeps the id and the mode from this moment; fillView and updateInvalidView
        // later delegate to it.
        mPresenter = new BookShowVrDetailPresenter(this, view, mBookShowId, mChoiceMode);

        mTabLayout = findViewById(R.id.tab_host);
        // In normal mode, a chat button is added to the title bar's right area. In choice mode the
        // tab host is hidden because only one tab will exist.
        if(!mChoiceMode){
            mTitleBar.setTitleText(UIUtils.getString(R.string.cu_bookshow_vr_detail));
            ChatBtnPresenter presenter = new ChatBtnPresenter(this);
            mTitleBar.getRightRootView().addView(presenter.getViewBtn());
        }else{
            mTitleBar.setTitleText(UIUtils.getString(R.string.cu_bookshow_choose_vr_detail));
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillView(BookShowDetailVo bookShowDetailVo) {
        mBookShowDetailVo = bookShowDetailVo;
        // Drops fragments from an earlier load before the list is rebuilt for the new response.
        if(CollectionUtil.isNotEmpty(mFragmentList)){
            mFragmentList.clear();
        }
        // With no tabs in the response, the pager and tab host are left untouched, and only the
        // presenter and any remaining fragments get the data.
        if(CollectionUtil.isNotEmpty(bookShowDetailVo.vrTabList)){
           final List<BookShowDetailVo.Tab>tabs = new ArrayList<>();
           if(!mChoiceMode){

               for(BookShowDetailVo.Tab tab:bookShowDetailVo.vrTabList){
                   tabs.add(tab);
               }
               mFragmentList = getFragmentList(tabs);
           }else{
               //选择带看单只加载第一个标签页
               tabs.add(bookShowDetailVo.vrTabList.get(0));
               // Adds the choice flag to the same arguments bundle that getFragmentByType created
               // for this single fragment.
               mFragmentList = getFragmentList(tabs);
               if(CollectionUtil.isNotEmpty(mFragmentList)){
                   Fragment fragment = mFragmentList.get(0);
                   Bundle bundle = fragment.getArguments();
                   bundle.putBoolean(CHOICE_BOOKSHOW_MODE,true);
               }
           }

            // Keeps up to three pages on each side alive, so switching tabs does not tear down and
            // recreate the list fragments.
            mViewPager.setOffscreenPageLimit(3);
            // The adapter's count comes from this tabs list, and its items come from mFragmentList
            // built from the same list, so positions line up one to one.
            mViewPager.setAdapter(new BookShowDetailAdapter(getSupportFragmentManager(), tabs));
            mTabLayout.setupWithViewPager(mViewPager);
            // A tab click moves the pager and logs the clicked tab's name for statistics.
            mTabLayout.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    mViewPager.setCurrentItem(position);
                    CustomerDigStaticsManager.postBookShowVrDetailFilterBtnClick(tabs.get(position).name);
                }
            });
            // Deferred with post so the jump runs after the adapter and tab host set above are in
            // place. Example: tabs with ids "0", "1", "2" and mTabType "2" open on page 2.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(getIndex(tabs));
                }
            });
        }

        // The presenter is filled on every load, even one with no tabs. After that, each list
        // fragment receives the full detail object.
        mPresenter.fillView(bookShowDetailVo);
        if(CollectionUtil.isNotEmpty(mFragmentList)){
            for(Fragment fragment:mFragmentList){
                if(fragment instanceof BookShowVrDetailListFragment){
                    ((BookShowVrDetailListFragment) fragment).setBookShowDetailVo(mBookShowDetailVo);
                }
            }
        }
    }

    /**
     * Returns the first index whose tab id equals mTabType, otherwise 0. Example: ids "0", "1",
     * "2" and mTabType "1" give 1; a null mTabType never matches and gives 0.
     */
    private int getIndex(List<BookShowDetailVo.Tab>tabs){
        if(CollectionUtil.isNotEmpty(tabs)){
            for (int i = 0;i<tabs.size();i++){
                if(tabs.get(i) != null && tabs.get(i).id.equals(mTabType)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * When isInvalid is true, the bottom buttons are switched through the presenter, swiping
     * between pages is turned off, and every child of the tab host is made unclickable and
     * disabled. Passing false restores all three.
     */
    public void updateInvalidView(boolean isInvalid) {
        mPresenter.updateBottomBtns(isInvalid);
        mViewPager.setScrollable(!isInvalid);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View child = mTabLayout.getChildAt(i);
            child.setClickable(!isInvalid);
            child.setEnabled(!isInvalid);
        }
    }

    /**
     * Creates one fragment per tab, in tab order; empty or null input gives an empty list.
     */
    private List<Fragment> getFragmentList(List<BookShowDetailVo.Tab>tabs){
        List<Fragment> fragments = new ArrayList<>();
        if(CollectionUtil.isNotEmpty(tabs)){
            for(BookShowDetailVo.Tab tab:tabs){
                fragments.add(getFragmentByType(tab.id));
            }
        }
        return fragments;
    }

    private Fragment getFragmentByType(String type) {
        // Each fragment receives its tab id as "type" and the showing id as "id" in its arguments.
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(), BookShowVrDetailListFragment.class.getName());

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("id",mBookShowId);

        fragment.setArguments(args);

        // On every scroll of the fragment's list, the drag layout's touch mode is set from
        // AttachUtil.isAdapterViewAttach for that list. This ties dragging of the top area to the
        // list's scroll position.
        if(fragment instanceof BookShowVrDetailListFragment){
            ((BookShowVrDetailListFragment) fragment).setOnListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    mDragTopLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                }
            });
        }
        return fragment;
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Refreshes the list in the newly selected page; the size check skips positions that have no
     * fragment.
     */
    @Override
    public void onPageSelected(int i) {
        if(CollectionUtil.isNotEmpty(mFragmentList) && i < mFragmentList.size()){
            Fragment fragment = mFragmentList.get(i);
            if(fragment instanceof BookShowVrDetailListFragment){
                ((BookShowVrDetailListFragment) fragment).onRefresh();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Reads its items from the outer mFragmentList rather than holding its own copy, so fillView
     * must rebuild that list before creating a new adapter.
     */
    class BookShowDetailAdapter extends FragmentPagerAdapter {

        private List<BookShowDetailVo.Tab>mTabList;

        public BookShowDetailAdapter(FragmentManager fm,List<BookShowDetailVo.Tab> tabList) {
            super(fm);
            mTabList = tabList;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        /**
         * FragmentPagerAdapter tags retained fragments by item id. Mixing in this adapter's
         * hashCode gives a new adapter ids distinct from the previous one's, so a reload does not
         * get old fragments back. Example: hashCode 1000 gives ids 1000, 1001, 1002.
         */
        @Override
        public long getItemId(int position) {
            return this.hashCode() + position;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                //ignore it
            }
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed whenever the data
         * set is reported changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position).name;
        }
    }

    /**
     * While house selection is enabled, swiping is locked, so the selection stays on the current
     * fragment.
     */
    public void updateHouseListEnableSelectStatus(boolean isEnable){
        getCurrentFragment().updateHouseListEnableSelectStatus(isEnable);
        mViewPager.setScrollable(!isEnable);
    }


    /**
     * Casts the entry at the pager's current index; every entry comes from getFragmentByType.
     */
    public BookShowVrDetailListFragment getCurrentFragment(){
        int item = mViewPager.getCurrentItem();
        return (BookShowVrDetailListFragment) mFragmentList.get(item);
    }

    public List<BookShowHouseVo> getHouseSelectList(){
        return getCurrentFragment().getHouseSelectList();
    }

    /**
     * True when the current fragment has at least one selected house.
     */
    public boolean verifyInvalidHouseList(){
        return CollectionUtil.isNotEmpty(getHouseSelectList());
    }


    /**
     * Collects the showing id of each selected house that has vrInfo, skipping null items and
     * items without vrInfo. It then adds the showing id as dkId and sends the whole object as
     * JSON.
     */
    public void submitInvalidHouseList() {
        BookShowInvalidHouseVo bookShowInvalidHouseVo = new BookShowInvalidHouseVo();
        if(bookShowInvalidHouseVo.showingIdList == null ){
            bookShowInvalidHouseVo.showingIdList = new ArrayList<>();
        }
        bookShowInvalidHouseVo.showingIdList.clear();
        for(BookShowHouseVo vo:getHouseSelectList()){
            if(vo != null && vo.vrInfo != null){
                bookShowInvalidHouseVo.showingIdList.add(vo.vrInfo.showingId);
            }
        }
        bookShowInvalidHouseVo.dkId = mBookShowId;

        lifeCycle(ServiceGenerator.createService(BookShowApi.class).signInvalidHouse(GsonUtils.toJson(bookShowInvalidHouseVo))).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is set by the super call. A false Boolean result shows a hint toast.
                // In either case, once data is present the selection is cleared and the page
                // reloads 300 ms later.
                if(dataCorrect && result.data != null){
                    if(result.data instanceof  Boolean){
                        if(!(boolean)result.data){
                            ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_book_show_vr_invalid_submit_hint));
                        }
                    }
                    if (getHouseSelectList() != null){
                        getHouseSelectList().clear();
                    }
                    mTitleBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    },300);
                }
            }
        });
    }
    /**
     * Number of selected houses in the current fragment, taken through CollectionUtil.size.
     */
    public int getInvalidHouseNum() {
        return CollectionUtil.size(getHouseSelectList());
    }

}
