/*
 * Shows one book-show detail screen. The show id is read from the intent extras,
 * BaseHttpCallActivity loads the detail through getLinkCall, and fillView rebuilds one list
 * fragment per tab in a ViewPager before handing the rest of the data to
 * NewBookShowDetailPresenter. The first tab's fragment reports its loaded house list back, and
 * that callback uses mSourceFromPage and the bound customer to decide whether the presenter shows
 * the share dialog. Results from screens opened with the request codes update mSourceFromPage and
 * isFirstShow and then call onRefresh, which runs fillView again.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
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
import com.cydetec.link.customer.bookshow.fragment.BookShowDetailListFragment;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.NewBookShowDetailVo;
import com.cydetec.link.customer.bookshow.presenter.NewBookShowDetailPresenter;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route("lianjialink://customer/bookshowDetail")
public class NewBookShowDetailActivity extends BaseHttpCallActivity<NewBookShowDetailVo> implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_IS_SHOW_SHARE_DIALOG = "isShowShareDialog";

    /**
     * Request code whose result binds the returned customer id to this show and then refreshes.
     */
    public static final int BOOK_SHOW_REQUST_CODE = 1;

    /**
     * Request code whose result re-arms the automatic share dialog for the next refresh.
     */
    public static final int REQUEST_MODIFY_ARRANGE = 3;

    private WhiteTabHost mTabHost;
    private ViewPager mViewPager;
    private LinkTitleBar mTitleBar;
    private DragTopLayout mDragTopLayout;
    private List<Fragment> mFragmentList;
    /**
     * Counts the adapters created by this activity. Each BookShowDetailAdapter takes the next
     * value as the upper 32 bits of its item ids.
     */
    private int mAdapterGeneration;

    /**
     * Does nothing when the fragment is null or not attached to an activity.
     */
    public static void startActivity(Fragment fragment, String showId, String sourceFrom, boolean extraIsShowShareDialog) {
        if (fragment == null) {
            return;
        }

        if (fragment.getActivity() != null) {
            startActivity(fragment.getActivity(), showId, sourceFrom, extraIsShowShareDialog);
        }
    }

    public static void startActivity(Activity activity, String showId, String sourceFrom, boolean extraIsShowShareDialog) {
        Intent intent = new Intent(activity, NewBookShowDetailActivity.class);
        intent.putExtra("showId", showId);
        intent.putExtra("sourceFrom", sourceFrom);
        intent.putExtra(EXTRA_IS_SHOW_SHARE_DIALOG, extraIsShowShareDialog);
        activity.startActivity(intent);
    }

    /**
     * Values compared against mSourceFromPage when the first tab's list arrives, to decide the
     * share dialog.
     */
    public interface SOURCE_PAGE_TYPE {
        String SOURCE_PAGE_ADD_BOOK_SHOW = "addBookShowPage";

        String SOURCE_PAGE_BOOK_SHOW_DETAIL = "bookShowDetailPage";

        String SOURCE_PAGE_MODIFY_BOOK_SHOW = "modifyBookShowPage";
    }

    private NewBookShowDetailPresenter mBookShowDetailPresenter;

    private NewBookShowDetailVo mBookShowDetailVo;

    /**
     * Starts from the intent extra and is overwritten in the list-fill callback for the modify and
     * detail source pages.
     */
    private boolean mIsShowShareDialog;

    private String mSourceFromPage;

    private String mBookShowId;

    /**
     * Set once the share dialog is shown, so later fills of the same list do not show it again;
     * only a REQUEST_MODIFY_ARRANGE result resets it.
     */
    private boolean isFirstShow;


    @Override
    protected void onInitIntentData() {
        if (getIntent() != null) {
            mBookShowId = getIntent().getStringExtra("showId");
            // fall back to the "id" extra when "showId" is absent
            if (TextUtils.isEmpty(mBookShowId) && !TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                mBookShowId = getIntent().getStringExtra("id");
            }
            mIsShowShareDialog = getIntent().getBooleanExtra(EXTRA_IS_SHOW_SHARE_DIALOG, false);
            mSourceFromPage = getIntent().getStringExtra("sourceFrom");
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_schdule_detail_new;
    }

    @Override
    protected HttpCall<Result<NewBookShowDetailVo>> getLinkCall() {
        return ServiceGenerator.createService(BookShowApi.class)
                .getBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View view) {
        mTitleBar = findViewById(R.id.title_bar);
        mDragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mViewPager = findViewById(R.id.view_pager);
        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        mTitleBar.getRightRootView().addView(chatBtnPresenter.getViewBtn());

        // Created after the title bar and pager are found. fillView line-level calls and onDestroy
        // use this presenter, so initView must run before them.
        mBookShowDetailPresenter = new NewBookShowDetailPresenter(this, view, mBookShowId);
    }

    @Override
    protected void fillView(@NonNull NewBookShowDetailVo newBookShowDetailVo) {
        if (mBookShowDetailPresenter != null) {
            mBookShowDetailPresenter.setSourceFromPage(mSourceFromPage);
        }
        // Stored before getFragmentList runs, because getFragmentByType reads its id into each
        // fragment's arguments.
        mBookShowDetailVo = newBookShowDetailVo;
        // On refresh the old fragment list is cleared before the new tabs replace it. If the new
        // tabList is empty, the list stays empty and the pager gets an empty adapter.
        if (CollectionUtil.isNotEmpty(mFragmentList)) {
            mFragmentList.clear();
        }
        if (CollectionUtil.isNotEmpty(newBookShowDetailVo.tabList)) {
            mFragmentList = getFragmentList(newBookShowDetailVo.tabList);
            BookShowDetailAdapter adapter = new BookShowDetailAdapter(getSupportFragmentManager(), newBookShowDetailVo.tabList);
            // Each new adapter has a new item-id base, so fragments cached by FragmentPagerAdapter
            // under the previous adapter's ids are not reused for the new tabs.
            mViewPager.setAdapter(adapter);
            // Keeps two pages on each side alive, so with up to five tabs every list fragment
            // stays created while swiping.
            mViewPager.setOffscreenPageLimit(2);
            mTabHost.setupWithViewPager(mViewPager);
            // This activity's page-change callbacks are empty, and the listener is added again on
            // every refresh that has tabs.
            mViewPager.addOnPageChangeListener(this);
        } else if (mViewPager.getAdapter() != null) {
            mViewPager.setAdapter(new BookShowDetailAdapter(getSupportFragmentManager(), new ArrayList<NewBookShowDetailVo.Tab>()));
        }

        setDetailHouseList();
        mBookShowDetailPresenter.fillView(newBookShowDetailVo);
    }

    /**
     * Only the first fragment is hooked. getFragmentByType always creates a
     * BookShowDetailListFragment, so the type check passes whenever a tab exists.
     */
    private void setDetailHouseList() {
        if (CollectionUtil.isNotEmpty(mFragmentList) && null != mFragmentList.get(0) && mFragmentList.get(0) instanceof BookShowDetailListFragment) {
            ((BookShowDetailListFragment) mFragmentList.get(0)).setOnFillViewListener(new BookShowDetailListFragment.OnFillViewListener() {
                @Override
                public void onFillView(ListVo<BookShowHouseListVo> mListVo) {
                    // Runs on every fill of the first tab's list, including fills after a refresh.
                    // Any source other than the two handled below keeps the flag from the intent
                    // extra.
                    mBookShowDetailPresenter.setBookShowDetailList(mListVo);
                    //修改也页面，默认显示分享弹窗
                    if (SOURCE_PAGE_TYPE.SOURCE_PAGE_MODIFY_BOOK_SHOW.equals(mSourceFromPage)) {
                        //判断是否已关联客户
                        if (mBookShowDetailVo != null && !TextUtils.isEmpty(mBookShowDetailVo.customerId) && !TextUtils.isEmpty(mBookShowDetailVo.customerPhone)) {
                            //已关联客户，默认显示分享弹窗
                            mIsShowShareDialog = true;
                        } else {
                            //未关联客户，不显示分享弹窗
                            mIsShowShareDialog = false;
                        }
                    } else if (SOURCE_PAGE_TYPE.SOURCE_PAGE_BOOK_SHOW_DETAIL.equals(mSourceFromPage)) {
                        //从带看详情页进入，不显示分享弹窗
                        mIsShowShareDialog = false;
                    }
                    //展示分享弹窗
                    if (mIsShowShareDialog && !isFirstShow) {
                        // isFirstShow limits this to one delayed dialog until re-armed. A
                        // REQUEST_MODIFY_ARRANGE result clears it so that the next refresh can
                        // show the dialog again.
                        mBookShowDetailPresenter.showShareDialogDelay(mListVo, mBookShowDetailVo);
                        isFirstShow = true;
                    }
                }
            });
        }
    }

    class BookShowDetailAdapter extends FragmentPagerAdapter {

        private List<NewBookShowDetailVo.Tab> mTabList;
        /**
         * Pre-increments the shared counter at construction. The first adapter gets base 1<<32 =
         * 4294967296, so its position 1 has id 4294967297, and the next adapter starts at
         * 8589934592.
         */
        private final long mIdBase = ((long) ++mAdapterGeneration) << 32;

        public BookShowDetailAdapter(FragmentManager fm, List<NewBookShowDetailVo.Tab> tabList) {
            super(fm);
            mTabList = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the activity's current mFragmentList, which must match mTabList in size and
            // order. The adapter built for empty tabs has count 0, so it never reaches the cleared
            // list.
            return mFragmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mIdBase + position;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position).name;
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }
    }

    /**
     * Each fragment receives its tab id as "type" and the show id as "id", so mBookShowDetailVo
     * must already be set.
     */
    private Fragment getFragmentByType(String type) {
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(), BookShowDetailListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", mBookShowDetailVo.id);
        fragment.setArguments(bundle);
        if (fragment instanceof BookShowDetailListFragment) {
            ((BookShowDetailListFragment) fragment).setOnListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // On every scroll callback, the result of AttachUtil.isAdapterViewAttach for
                    // the list becomes DragTopLayout's touch mode.
                    mDragTopLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
                }
            });
        }
        return fragment;
    }

    /**
     * Creates one fragment per tab, in tab order, so positions line up with the adapter's tab
     * titles.
     */
    private List<Fragment> getFragmentList(List<NewBookShowDetailVo.Tab> tabList) {
        List<Fragment> fragmentList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(tabList)) {
            for (NewBookShowDetailVo.Tab tab : tabList) {
                fragmentList.add(getFragmentByType(tab.id));
            }
        }
        return fragmentList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBookShowDetailPresenter.onCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, and the source page and flags stay
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case BOOK_SHOW_REQUST_CODE:
                // Setting the detail source before the refresh keeps the share dialog off when the
                // refreshed list arrives.
                mSourceFromPage = SOURCE_PAGE_TYPE.SOURCE_PAGE_BOOK_SHOW_DETAIL;
                if (data != null) {
                    String customerId = data.getStringExtra("id");
                    // The customer id arrives in the result's "id" extra. Without result data
                    // nothing is bound and no refresh happens.
                    bindBookShowCustomerToRefresh(customerId, mBookShowId);
                }
                break;
            case REQUEST_MODIFY_ARRANGE:
                // Re-arms the share dialog, so the refreshed first-tab list shows it if a customer
                // with a phone is bound.
                isFirstShow = false;
                mSourceFromPage = SOURCE_PAGE_TYPE.SOURCE_PAGE_MODIFY_BOOK_SHOW;
                onRefresh();
                break;
            case 2:
                // Refreshes with the detail source, so the share dialog stays off afterwards.
                mSourceFromPage = SOURCE_PAGE_TYPE.SOURCE_PAGE_BOOK_SHOW_DETAIL;
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void bindBookShowCustomerToRefresh(String customerId, String bookShowId) {
        // lifeCycle ties the call to this activity. The screen is refreshed only when the callback
        // adapter reports dataCorrect after super.onResponse has handled the result.
        lifeCycle(ServiceGenerator.createService(BookShowApi.class)
                .bindCustomerToBookShow(bookShowId, customerId))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result result, Response<?> raw, Throwable throwable) {
                        super.onResponse(result, raw, throwable);
                        if (dataCorrect) {
                            //刷新数据
                            onRefresh();
                        }
                    }
                });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
