/*
 * Shows one viewing appointment identified by a show id taken from the intent. getLinkCall fetches
 * its detail, and fillView receives the result, rebuilding the single list fragment and passing
 * the detail to BookShowDetailPresenter. When the fragment reports its house list, the activity
 * hands it to the presenter and decides, using mSourceFromPage and isFirstShow, whether to show
 * the share dialog. Returning from the recommend, modify or code-2 pages resets mSourceFromPage
 * and reloads, and onResume reloads on every visit.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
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
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.presenter.BookShowDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BookShowDetailActivity extends BaseHttpCallActivity<BookShowDetailVo>
        implements ViewPager.OnPageChangeListener{
    private String mBookShowId; // 带看日程ID（预约看房id）
    /**
     * Starts from the intent extra and is overwritten in the fragment fill callback for the modify
     * and detail source pages.
     */
    private boolean mIsShowShareDialog; // 是否显示分享弹窗
    /**
     * Starts from the "sourceFrom" extra and is changed in onActivityResult to reflect which page
     * just returned.
     */
    private String mSourceFromPage; // 来源page

    private LinkTitleBar mTitleBar; // 顶部标题栏
    private DragTopLayout mDragTopLayout; // 可拖动的顶部布局
    private ViewPager mViewPager; // viewpager

    private BookShowDetailPresenter mBookShowDetailPresenter; // 预约看房详情页的presenter
    private List<Fragment> mFragmentList; // 存储viewpager里面的Fragment

    /**
     * Set to true once the dialog is shown; reset only when returning from the modify page, so the
     * dialog can appear again after an edit.
     */
    private boolean isFirstShow; // 分享弹窗是否已显示过，用作处理弹窗只显示一次

    /**
     * Request codes checked in onActivityResult; code 2 is also handled there as a literal.
     */
    public static final int BOOK_SHOW_REQUST_CODE = 1; // 推荐带看的请求码
    public static final int REQUEST_MODIFY_ARRANGE = 3; // 编辑预约看房请求码
    public static final String EXTRA_IS_SHOW_SHARE_DIALOG = "isShowShareDialog"; // 是否显示弹窗
    public static final String EXTRA_START_TIME = "startTime"; // 开始时间
    public static final String EXTRA_END_TIME = "endTime"; // 结束时间
    private BookShowDetailVo mBookShowDetailVo; // 预约看房详情数据

    /**
     * Values compared with mSourceFromPage to choose the share-dialog behaviour.
     */
    public interface SOURCE_PAGE_TYPE {
        String SOURCE_PAGE_ADD_BOOK_SHOW = "addBookShowPage"; // 创建预约看房的页面
        String SOURCE_PAGE_MODIFY_BOOK_SHOW = "modifyBookShowPage"; // 编辑预约看房的页面
        String SOURCE_PAGE_BOOK_SHOW_DETAIL = "bookShowDetailPage"; // 预约看房详情页面
    }

    public static void startActivity(Fragment fragment, String bookShowId, String sourceFromPage, boolean isShowShareDialog) {
        if (fragment != null && fragment.getActivity() != null) {
            startActivity(fragment.getActivity(), bookShowId, sourceFromPage, isShowShareDialog);
        }
    }

    public static void startActivity(Activity activity, String bookShowId, String sourceFromPage, boolean isShowShareDialog) {
        // The empty pageId makes onInitIntentData fall back to the default page id.
        startActivity(activity,bookShowId, sourceFromPage, isShowShareDialog, "");
    }

    public static void startActivity(Activity activity, String bookShowId, String sourceFromPage, boolean isShowShareDialog, String pageId) {
        Intent intent = new Intent(activity, BookShowDetailActivity.class);
        intent.putExtra("showId", bookShowId);
        intent.putExtra("sourceFrom", sourceFromPage);
        intent.putExtra(EXTRA_IS_SHOW_SHARE_DIALOG, isShowShareDialog);
        intent.putExtra("pageId", pageId);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitIntentData() {
        if (getIntent() != null) {
            String pageId = getIntent().getStringExtra("pageId");
            if (!TextUtils.isEmpty(pageId)) {
                updatePageId(pageId);
            } else {
                updatePageId("yuedaikan_schedule");
            }
            mBookShowId = getIntent().getStringExtra("showId");
            // Falls back to the "id" extra only when "showId" is empty; if both are empty the id
            // stays empty and is still sent in the detail request.
            if (TextUtils.isEmpty(mBookShowId) && !TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                mBookShowId = getIntent().getStringExtra("id"); // 有些地方传的是id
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
    protected HttpCall<Result<BookShowDetailVo>> getLinkCall() {
        return ServiceGenerator.createService(BookShowApi.class).getBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View rootView) {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mDragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        ChatBtnPresenter btnPresenter = new ChatBtnPresenter(this);
        mTitleBar.getRightRootView().addView(btnPresenter.getViewBtn());

        mBookShowDetailPresenter = new BookShowDetailPresenter(this, rootView, mBookShowId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected void fillView(BookShowDetailVo bookShowDetailVo) {
        if (mBookShowDetailPresenter != null) {
            mBookShowDetailPresenter.setSourceFromPage(mSourceFromPage);
        }
        mBookShowDetailVo = bookShowDetailVo;

        // Old fragments are dropped on each fill so that a refresh does not stack pages.
        if (CollectionUtil.isNotEmpty(mFragmentList)) {
            mFragmentList.clear();
        }

        // Only the first tab is turned into a page. Example: a detail with three tabs still gives
        // a one-page ViewPager. With no tabs, the adapter and list are left as they were.
        if (CollectionUtil.isNotEmpty(bookShowDetailVo.tabList)) {
            List<BookShowDetailVo.Tab> tabList = new ArrayList<>();
            tabList.add(bookShowDetailVo.tabList.get(0));

            // 获取所有的Fragment到mFragmentList
            mFragmentList = getFragmentList(tabList);

            // viewpager设置适配器
            mViewPager.setAdapter(new BookShowDetailAdapter(getSupportFragmentManager(), tabList));
        }
        // Runs after the fragments are built, because it attaches the fill listener to the first
        // one; with no fragment, no listener is set.
        setDetailHouseList();
        mBookShowDetailPresenter.fillView(bookShowDetailVo);
    }

    /**
     * 设置预约看房内容
     */
    private void setDetailHouseList() {
        if (CollectionUtil.isNotEmpty(mFragmentList) && mFragmentList.get(0) != null && mFragmentList.get(0) instanceof BookShowDetailListFragment) {
            ((BookShowDetailListFragment) mFragmentList.get(0)).setOnFillViewListener(new BookShowDetailListFragment.OnFillViewListener() {
                @Override
                public void onFillView(ListVo<BookShowHouseVo> info) {
                    // Marks the house list as loaded on the presenter before the list itself is
                    // handed over.
                    mBookShowDetailPresenter.mHouseLoadComplete = true;
                    mBookShowDetailPresenter.setBookShowDetailList(info);
                    // 预约看房详情分享弹窗
                    if (SOURCE_PAGE_TYPE.SOURCE_PAGE_MODIFY_BOOK_SHOW.equals(mSourceFromPage)) {
                        // 编辑预约看房后，如果日程绑定了有手机号的客源，则弹出分享弹窗
                        if (mBookShowDetailVo != null && (!TextUtils.isEmpty(mBookShowDetailVo.customerId) && !TextUtils.isEmpty(mBookShowDetailVo.customerPhone))) {
                            mIsShowShareDialog = true;
                        } else {
                            mIsShowShareDialog = false;
                        }
                    } else if (SOURCE_PAGE_TYPE.SOURCE_PAGE_BOOK_SHOW_DETAIL.equals(mSourceFromPage)) {
                        mIsShowShareDialog = false;
                    }

                    // isFirstShow limits the dialog to once per fill cycle until the modify-return
                    // path clears it.
                    if (mIsShowShareDialog && !isFirstShow) {
                        mBookShowDetailPresenter.showShareDialogDelay(info, mBookShowDetailVo);
                        isFirstShow = true;
                    }
                }
            });
        }
    }

    private Fragment getFragmentByType(String type) {
        Fragment fragment = Fragment.instantiate(LibConfig.getContext(), BookShowDetailListFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("type", type);
        // Reads mBookShowDetailVo, so fillView must store the new detail before building
        // fragments.
        args.putString("id", mBookShowDetailVo.id);
        args.putLong(EXTRA_START_TIME, mBookShowDetailVo.scheduleStartTime);
        args.putLong(EXTRA_END_TIME, mBookShowDetailVo.scheduleEndTime);
        fragment.setArguments(args);

        if (fragment instanceof BookShowDetailListFragment) {
            ((BookShowDetailListFragment) fragment).setOnListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) { }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The drag layout's touch mode follows what AttachUtil reports for the list on
                    // every scroll.
                    if (AttachUtil.isAdapterViewAttach(view)) {
                        mDragTopLayout.setTouchMode(true);
                    } else {
                        mDragTopLayout.setTouchMode(false);
                    }
                }
            });
        }
        return fragment;
    }

    private List<Fragment> getFragmentList(List<BookShowDetailVo.Tab> tabList) {
        List<Fragment> fragments = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(tabList)) {
            for (BookShowDetailVo.Tab tab : tabList) {
                fragments.add(getFragmentByType(tab.id));
            }
        }
        return fragments;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBookShowDetailPresenter.onCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK; a cancelled page leaves the source and the data unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BOOK_SHOW_REQUST_CODE: // 推荐带看成功返回
                    // The recommend page returns a customer id in "id"; binding it to this
                    // appointment comes first, and the page reloads only after that call succeeds.
                    mSourceFromPage = SOURCE_PAGE_TYPE.SOURCE_PAGE_BOOK_SHOW_DETAIL;
                    if (data != null) { // 刷新页面
                        bindBookShowCustomerToRefresh(data.getStringExtra("id"), mBookShowId);
                    }
                    break;
                case REQUEST_MODIFY_ARRANGE: // 编辑预约看房成功返回
                    // Clearing isFirstShow lets the share dialog reappear after the reload that
                    // follows an edit.
                    isFirstShow = false;
                    mSourceFromPage = SOURCE_PAGE_TYPE.SOURCE_PAGE_MODIFY_BOOK_SHOW;
                    onRefresh(); // 刷新页面
                    break;
                case 2:
                    mSourceFromPage = SOURCE_PAGE_TYPE.SOURCE_PAGE_BOOK_SHOW_DETAIL;
                    onRefresh(); // 刷新页面
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将客源绑定到预约看房后刷新页面
     * @param customerId
     * @param showId
     */
    private void bindBookShowCustomerToRefresh(String customerId, String showId) {
        lifeCycle(ServiceGenerator.createService(BookShowApi.class).bindCustomerToBookShow(showId, customerId))
        .enqueue(new LinkCallbackAdapter<Result>(BookShowDetailActivity.this) {
            @Override
            public void onResponse(Result data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                // The reload runs only on success; a failed bind leaves the current data on
                // screen.
                if (dataCorrect) {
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

    /**
     * getCount uses the tab list and getItem uses mFragmentList; both come from the same one-tab
     * list in fillView, so their sizes match.
     */
    class BookShowDetailAdapter extends FragmentStatePagerAdapter {
        private List<BookShowDetailVo.Tab> mTabList;

        public BookShowDetailAdapter(FragmentManager fm, List<BookShowDetailVo.Tab> tabList) {
            super(fm);
            mTabList = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }
    }
}
