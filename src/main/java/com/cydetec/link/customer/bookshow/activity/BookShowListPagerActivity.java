/*
 * Hosts the appointment-viewing list screen: a tab title bar sits above one fragment container,
 * and parallel switch methods map each tab position to a fragment, a fragment tag and an analytics
 * page id. Fragments are created on first selection, added by tag and then shown or hidden, so
 * each keeps its state; mCurrentFragment tracks the shown one and is the target of every refresh.
 * The title bar's right button asks the server for a switch that picks between a scan web page and
 * the add screen. Results from those screens and from customer pickers come back through
 * onActivityResult, which refreshes the list or binds a customer. Each time a tab's fragment is
 * first added, that tab's notice bar is fetched and posted on a plugin event bus.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar2;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.fragment.BookShowFaceMeetingFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowOnlineListFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowRealTabFragment;
import com.cydetec.link.customer.bookshow.model.BookShowInformBarInfo;
import com.cydetec.link.customer.bookshow.model.BookShowOfflineSwitch;
import com.cydetec.link.customer.bookshow.model.BookShowRealTimeTabVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.link.customer.common.view.TitleRightBtnPresenter;
import com.cydetec.link.customer.detail.model.SelectedCustomerInfoVo;
import com.cydetec.plugin.alliance.event.BookShowFillInformBarEvent;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Default analytics page id; onItemSelect replaces it through updatePageId when tab 0 or 1 is
 * chosen, and getAnalyticsPageId reports the current value.
 */
@PageId("yuedaikan_list")
public class BookShowListPagerActivity extends BaseActivity implements AnalyticsPageInfo {

    /**
     * Fragment manager tags that getFragmentTagByPosition uses to find a tab fragment already
     * added; position 1 uses this one.
     */
    public static final String BOOK_SHOE_REAL_LIST_TAG = "BookShowRealListFragmentTag";

    /**
     * Used for position 0 and for any position other than 1 or 2, and that position holds the
     * online list fragment.
     */
    public static final String BOOK_SHOE_VR_LIST_TAG = "BookShowVrListFragmentTag";
    public static final String BOOK_SHOW_FACE_MEETING_TAG = "BookShowFaceMeetingFragmentTag";
    /**
     * Request codes dispatched by one switch in onActivityResult, so their values, including 9 to
     * 11 below, must stay distinct.
     */
    public static final int BOOK_SHOW_LIST_REQUST_CODE = 1;
    public static final int BOOK_SHOW_ACCOMPANY_REQUEST_CODE = 2;
    public static final int CHOOSE_CUSTOMER_REQUEST_CODE = 12;

    /**
     * Extra keys; initData reads the same literal strings directly rather than through these
     * constants.
     */
    public static final String KEY_TAB_URL = "tabUrl";
    public static final String KEY_TAB_NAME = "tabName";


    /**
     * START_WEB_VIEW and SCAN_START_WEB_VIEW refresh the page only when the result is not
     * RESULT_OK, while START_ADD_BOOK_SHOW refreshes only on RESULT_OK.
     */
    public static final int START_WEB_VIEW = 9;
    public static final int SCAN_START_WEB_VIEW = 10;
    public static final int START_ADD_BOOK_SHOW = 11;

    //约带看前面的状态：待参与
    public static final int ARRANGE_WAITING = 0;

    //约带看前面的状态：已完成
    public static final int ARRANGE_HANDLED = 2;

    private TabsTitleBar2 mTabsTitleBar;
    /**
     * Titles from the string array, plus one more when both the tabName and tabUrl extras are
     * non-empty.
     */
    private String[] mTabTitles;
    /**
     * Id saved by the start methods before a customer picker opens, so onActivityResult can bind
     * the chosen customer to it; null until one of them runs.
     */
    private String mBookShowId;
    /**
     * Initial sub-tab index from the index extra, default 0; only the real-time tab fragment
     * receives it.
     */
    private int mPosition;
    /**
     * Raw tabType extra naming the first tab to show; initView parses and clamps it.
     */
    private String mTabType;
    private String mTabName;
    private String mTabUrl;
    /**
     * The fragment now shown; every refresh method acts on it, and onItemSelect hides it when
     * switching tabs.
     */
    private Fragment mCurrentFragment;

    private TitleRightBtnPresenter mRightBtnPresenter;

    /**
     * Latest notice bar request, kept so a request for a newly added tab can cancel one still
     * pending.
     */
    private HttpCall<Result<BookShowInformBarInfo>> mInformBarHttpCall;

    private ViewGroup mLlScanCodeGuide;
    private ImageView mIvScanCodeGuideClose;

    private boolean mInitialed;
    /**
     * Loaded from preferences; closeScanCodeGuide sets it and the stored preference to false
     * together.
     */
    private boolean mScanCodeGuideShow;

    /**
     * Marker for the index argument of startActivity; with source retention it does no runtime
     * check on the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListPageTabIndex {
    }

    /**
     * 约带看跳转
     *
     * @param context
     * @param index   跳转到第几个分页
     */
    public static void startActivity(Context context, @ListPageTabIndex int index) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BookShowListPagerActivity.class);
        // initData reads this back as mPosition; no tabType extra is set here, so the first tab
        // opens.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData must run first
        // because initView reads the fields it fills.
        setContentView(R.layout.cu_activity_bookshow_list_pager);
        initData();
        initView();
    }

    private void initData() {
        mScanCodeGuideShow = CustomerSpInfoUtils.getBookShowGuide();
        mPosition = getIntent().getIntExtra("index", 0);
        mTabType = getIntent().getStringExtra("tabType");
        mTabName = getIntent().getStringExtra("tabName");
        mTabUrl = getIntent().getStringExtra("tabUrl");
    }

    private void initView() {
        mTabsTitleBar = (TabsTitleBar2) findViewById(R.id.title_bar);
        mRightBtnPresenter = new TitleRightBtnPresenter(this);
        mRightBtnPresenter.setRightIcon(UIUtils.getDrawable(R.drawable.icon_qrcode));
        mRightBtnPresenter.setRedPointShow(false);
        mTabsTitleBar.getRightRootView().addView(mRightBtnPresenter.getViewBtn());
        mLlScanCodeGuide = findViewById(R.id.ll_scan_code_guide);
        mIvScanCodeGuideClose = findViewById(R.id.iv_scan_code_guide_close);
        // The close listener is attached only when the guide is shown; otherwise the guide keeps
        // its layout visibility.
        if (mScanCodeGuideShow) {
            mLlScanCodeGuide.setVisibility(View.VISIBLE);
            mIvScanCodeGuideClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return of 1 from the analytics bridge ends the click here; the right
                    // button uses the same check.
                    if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;

                    closeScanCodeGuide();
                }
            });
        }
        mTabTitles = UIUtils.getStringArray(R.array.cu_book_show_list_tabs);
        List<String> titles = new ArrayList<>(Arrays.asList(mTabTitles));
        // An array of N titles becomes N+1 only when both name and url are present; either one
        // empty leaves N.
        if (!TextUtils.isEmpty(mTabName) &&
                !TextUtils.isEmpty(mTabUrl)) {
            titles.add(mTabName);
        }
        mTabTitles = titles.toArray(new String[titles.size()]);
        mTabsTitleBar.setTabsTitle(mTabTitles);

        mRightBtnPresenter.getViewBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
                // The device upload and the guide close run on every tap whatever the switch
                // request returns; the guide closes at once, before the response arrives.
                uploadBookShowInfo();

                // 检索 跳转前判断是否开放约带看二维码
                BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                lifeCycle(api.getBookShowOfflineSwitch())
                        .enqueue(new LinkCallbackAdapter<Result<BookShowOfflineSwitch>>(BookShowListPagerActivity.this) {
                            @Override
                            public void onResponse(Result<BookShowOfflineSwitch> call, Response<?> response, Throwable t) {
                                super.onResponse(call, response, t);
                                // graySwitch true opens the scan web page and false opens the add
                                // screen and logs the click; a failed request or null data does
                                // nothing.
                                if (dataCorrect && call.data != null && call.data.graySwitch) {
                                    String scanUrl;
                                    // Debug is checked before preview, so a build reporting both
                                    // gets the test address.
                                    boolean isDebug = UriUtil.isDebug();
                                    if (isDebug) {
                                        scanUrl = "http://test-booking.example/daikan/QRCode";
                                    } else if (UriUtil.isPreview()) {
                                        scanUrl = "http://preview-booking.example/daikan/QRCode";
                                    } else {
                                        scanUrl = "https://booking.example/daikan/QRCode";
                                    }
                                    // SCAN_START_WEB_VIEW makes onActivityResult refresh when this
                                    // page returns without RESULT_OK.
                                    NewCommonBusUtil.startCommonWebViewForResult(BookShowListPagerActivity.this, scanUrl, "", SCAN_START_WEB_VIEW);
                                } else if (dataCorrect && call.data != null && !call.data.graySwitch) {
                                    AddBookShowActivity.startActivityForResult(BookShowListPagerActivity.this, START_ADD_BOOK_SHOW);
                                    CustomerDigStaticsManager.postBookShowListClickAddSchedule();
                                }
                            }
                        });
                closeScanCodeGuide();
            }
        });
        // Empty or non-numeric tabType becomes 0, and values outside 0..1 fall back to 0; for
        // example "1" opens tab 1, while "5" or "x" opens tab 0.
        int type = 0;
        try {
            type = Integer.valueOf(TextUtils.isEmpty(mTabType) ? "0" : mTabType);
        } catch (NumberFormatException e) {
            // do notting
        }
        if (type < 0 || type > 1) {
            type = 0;
        }
        mTabsTitleBar.setSelectPosition(type);
        mCurrentFragment = getFragmentByPosition(type);
        // executePendingTransactions finishes the add now, so findFragmentByTag in onItemSelect
        // already sees this fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.book_show_list_pager_placholder, mCurrentFragment, getFragmentTagByPosition(type)).commit();
        getSupportFragmentManager().executePendingTransactions();
        getNoticeBarContent(type);
        // The listener is set after the first fragment is added, so mCurrentFragment is never null
        // when a selection arrives.
        mTabsTitleBar.setOnSelectChangedListener(new TabsTitleBar2.OnSelectChangedListener() {
            @Override
            public void onItemSelected(int position, View v) {
                onItemSelect(position);
            }
        });
    }

    /**
     * Builds a new fragment on each call: 1 gives the real-time tabs, 2 the face-meeting page, and
     * 0 or any other value the online list, matching getFragmentTagByPosition case by case.
     */
    private Fragment getFragmentByPosition(int position) {
        switch (position) {
            case 1:
                return getRealListFragment();
            case 2:
                return getFaceMeetingFragment();
            case 0:

            default:
                return getOnlineListFragment();
        }
    }

    /**
     * The listener turns the right button's red dot on only when the fragment reports SHOW_SCAN
     * and off for any other status; a null tab object leaves the dot unchanged.
     */
    private BookShowRealTabFragment getRealListFragment() {
        BookShowRealTabFragment fragment = new BookShowRealTabFragment();
        Bundle argument = new Bundle();
        argument.putInt("index", mPosition);
        fragment.setArguments(argument);
        fragment.setUpdateActivityListener(new BookShowRealTabFragment.UpdateActivityListener() {
            @Override
            public void onUpdateActivityView(BookShowRealTimeTabVo mTabVo) {
                if (mTabVo != null) {
                    //二维码新消息开关
                    mRightBtnPresenter.setRedPointShow(mTabVo.scanStatus == BookShowRealTimeTabVo.ScanStatusType.SHOW_SCAN);
                }
            }
        });
        return fragment;
    }

    private BookShowOnlineListFragment getOnlineListFragment() {
        BookShowOnlineListFragment fragment = new BookShowOnlineListFragment();
        Bundle bundle = new Bundle();
        // Fixed type argument of 4 for the online list.
        bundle.putInt("type", 4);
        fragment.setArguments(bundle);
        return fragment;

    }

    private Fragment getFaceMeetingFragment() {
        BookShowFaceMeetingFragment fragment = new BookShowFaceMeetingFragment();
        Bundle argument = new Bundle();
        // The tabUrl extra may be null here when it was not passed.
        argument.putString("url", mTabUrl);
        fragment.setArguments(argument);
        return fragment;

    }

    /**
     * Logging and the page id update happen before the tag lookup, so reselecting the shown tab
     * still runs them and then returns early.
     */
    private void onItemSelect(int position) {
        if (position == 1){
            CustomerDigStaticsManager.postVrBookShowListClickTabForVr();
        }

        String pageId = getPageIdByPosition(position);
        // Positions other than 0 and 1 get an empty id and keep the previous page id.
        if (!TextUtils.isEmpty(pageId)) {
            updatePageId(pageId);
        }

        String fragmentTag = getFragmentTagByPosition(position);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (mCurrentFragment == fragment) {
            return;
        }
        // Only a first visit creates the fragment, commits it at once and fetches its notice bar.
        if (fragment == null) {
            fragment = getFragmentByPosition(position);
            getSupportFragmentManager().beginTransaction().add(R.id.book_show_list_pager_placholder, fragment, fragmentTag).commit();
            getSupportFragmentManager().executePendingTransactions();
            getNoticeBarContent(position);
        }
        // Hiding rather than removing keeps the old fragment attached, so its tag finds it again
        // on a later visit.
        getSupportFragmentManager().beginTransaction().show(fragment).hide(mCurrentFragment).commit();
        mCurrentFragment = fragment;
    }

    private String getFragmentTagByPosition(int position) {
        switch (position) {
            case 1:
                return BOOK_SHOE_REAL_LIST_TAG;
            case 2:
                return BOOK_SHOW_FACE_MEETING_TAG;
            case 0:
            default:
                return BOOK_SHOE_VR_LIST_TAG;
        }
    }

    /**
     * Position 2 and others return an empty string, which onItemSelect treats as no change.
     */
    private String getPageIdByPosition(int position) {
        if (position == 1) {
            return "VRdaikan_list";
        } else if (position == 0) {
            return "yuedaikan_list";
        }

        return "";

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act on the request code; other results refresh only for the two
        // web view codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BOOK_SHOW_LIST_REQUST_CODE:
                    if (data != null) {
                        // Binds the returned customer id to the id a start method saved in
                        // mBookShowId.
                        bindBookShowCustomerToRefresh(data.getStringExtra("id"), mBookShowId);

                    }
                    break;
                case BOOK_SHOW_ACCOMPANY_REQUEST_CODE:
                case START_ADD_BOOK_SHOW:
                    refreshPage();
                    break;
                case CHOOSE_CUSTOMER_REQUEST_CODE:
                    // The selection arrives as a map under the _flutter_result_ extra; a non-map
                    // value or an empty uid does nothing, otherwise the house-choice web page
                    // opens for the first selected customer.
                    if (data != null && data.getExtras() != null &&
                            data.getExtras().get("_flutter_result_") != null) {
                        Object o = data.getExtras().get("_flutter_result_");
                        if (o instanceof HashMap) {
                            String ukId = getSelectedUcid((HashMap) o);
                            if (!TextUtils.isEmpty(ukId)) {
                                CustomerBusUtil.startWebViewActivity(this, getChooseHouseUrl(ukId), "");
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        } else {
          if (START_WEB_VIEW == requestCode || SCAN_START_WEB_VIEW == requestCode){
              refreshPage();
          }
        }
    }

    /**
     * Hides the guide and stores false, so the next onCreate does not show it again.
     */
    private void closeScanCodeGuide() {
        mScanCodeGuideShow = false;
        mLlScanCodeGuide.setVisibility(View.GONE);
        CustomerSpInfoUtils.setBookShowGuide(false);
    }

    /**
     * Refreshes only when the bind call reports correct data; a failure leaves the list as it was.
     */
    private void bindBookShowCustomerToRefresh(String ucid, String houseId) {
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        lifeCycle(bookShowApi.bindCustomerToBookShow(houseId, ucid))
                .enqueue(new LinkCallbackAdapter<Result>(BookShowListPagerActivity.this) {
                    @Override
                    public void onResponse(Result call, Response<?> response, Throwable t) {
                        super.onResponse(call, response, t);
                        if (dataCorrect) {
                            refreshPage();
                        }
                    }
                });
    }

    /**
     * Only the two list fragment types refresh, and only while visible; the face-meeting fragment
     * and hidden fragments are skipped.
     */
    private void refreshPage() {
        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof BookShowRealTabFragment) {
                if (((BookShowRealTabFragment) mCurrentFragment).isVisible()) {
                    ((BookShowRealTabFragment) mCurrentFragment).onRefresh();
                }
            } else if (mCurrentFragment instanceof BookShowOnlineListFragment) {
                BookShowOnlineListFragment fragment = (BookShowOnlineListFragment) mCurrentFragment;
                if (fragment.isVisible()) {
                    fragment.onRefresh();
                }
            }

        }
    }

    /**
     * 刷新当前fragment
     */
    public void refreshCurrentFragment() {
        // Delegates only while the real-time tab fragment is the shown fragment; on other tabs the
        // call does nothing.
        if (mCurrentFragment != null && mCurrentFragment instanceof BookShowRealTabFragment && mCurrentFragment.isVisible()) {
            ((BookShowRealTabFragment) mCurrentFragment).refreshCurrentFragment();
        }
    }

    /**
     * Passes the sub-tab index to the real-time tab fragment under the same visibility condition
     * as refreshCurrentFragment.
     */
    public void refreshStatusFragment(int tabIndex) {
        if (mCurrentFragment != null && mCurrentFragment instanceof BookShowRealTabFragment && mCurrentFragment.isVisible()) {
            ((BookShowRealTabFragment) mCurrentFragment).refreshStatusFragment(tabIndex);
        }
    }

    public void startAddSelectCustomerActivity(String houseId) {
        // The id must be saved before launching, since the result callback reads it to bind the
        // picked customer.
        mBookShowId = houseId;
        BookShowSelectCustomerActivity.startActivityForResult(this, BOOK_SHOW_LIST_REQUST_CODE);
    }

    /**
     * Uses the same result path as startAddSelectCustomerActivity under
     * BOOK_SHOW_LIST_REQUST_CODE, but opens the given url with a source marker in the bundle.
     */
    public void startAddCustomerByUrl(String houseId, String url) {
        // startActivityForResult
        mBookShowId = houseId;
        Bundle bundle = new Bundle();
        bundle.putString("sourceFrom", "bookShowSelectPage");
        CustomerBusUtil.startForResult(this, url, BOOK_SHOW_LIST_REQUST_CODE, bundle);
    }

    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }

    /**
     * 上报设备信息
     */
    private void uploadBookShowInfo() {
        Map<String, Object> params = new HashMap<>();
        // Action code 8 is sent with the device info on every right-button tap.
        params.put("action", 8);
        DeviceInfoManager.getInstance(getApplicationContext()).upload(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null only if onCreate failed before initView.
        if (mRightBtnPresenter != null) {
            mRightBtnPresenter.unbind();
        }
    }


    /**
     * Parses the JSON string under the params key as a map of lists and returns the uid of the
     * first item in its data list; a null parse result or an empty list gives an empty string.
     */
    private String getSelectedUcid(HashMap params) {
        Type jsonType = new TypeToken<Map<String, List<SelectedCustomerInfoVo>>>() {
        }.getType();
        Map<String, List<SelectedCustomerInfoVo>> rst = GsonUtils.getInstance().fromJson(
                (String) params.get("params"), jsonType);
        if (rst != null) {
            List<SelectedCustomerInfoVo> list = rst.get("data");
            if (CollectionUtil.isNotEmpty(list)) {
                return list.get(0).uid;
            }
        }
        return "";
    }

    /**
     * Chooses the base address by environment, debug before preview, then appends ucid, a fixed
     * from value and the current work city code; for example ukId u1 with city 110000 gives the
     * base followed by ucid=u1&from=keyuan_daikan_list&cityCode=110000.
     */
    private String getChooseHouseUrl(String ukId) {
        String url;
        boolean isDebug = UriUtil.isDebug();
        if (isDebug) {
            url = "http://test3-booking.example/vrDaikan/list?";
        } else if (UriUtil.isPreview()) {
            url = "http://preview-booking.example/vrDaikan/list?";
        } else {
            url = "https://booking.example/vrDaikan/list?";
        }
        url += ("ucid=" + ukId);
        url += "&from=keyuan_daikan_list";
        String cityCode = ConfigSpUtils.getCurrentWorkCityCode();
        url += ("&cityCode=" + cityCode);
        return url;
    }

    private void getNoticeBarContent(int tabIndex) {
        // Cancelling the earlier call leaves only the newest tab's notice bar request in flight.
        if (mInformBarHttpCall != null) {
            mInformBarHttpCall.cancel();
        }
        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
        mInformBarHttpCall = bookShowApi.getInformBar(tabIndex);
        lifeCycle(mInformBarHttpCall)
                .enqueue(new LinkCallbackAdapter<Result<BookShowInformBarInfo>>(BookShowListPagerActivity.this) {
                    @Override
                    public void onResponse(Result<BookShowInformBarInfo> call, Response<?> response, Throwable t) {
                        super.onResponse(call, response, t);

                        if (dataCorrect) {
                            // The tab index travels with the data so listeners on the plugin bus
                            // can tell which tab the notice bar belongs to.
                            BookShowFillInformBarEvent informBarEvent = new BookShowFillInformBarEvent(call.data, tabIndex);
                            PluginEventBusUtil.post(informBarEvent);
                        }
                    }
                });
    }
}
