/*
 * Renders the detail page of one house listing and routes each action taken on it.
 * startWithHouseId puts the id in an intent; initView reads it back (or from a URI) and creates
 * the API service; getLinkCall builds the detail request, and fillView paints the HouseDetailVo
 * into the header, pager, info rows, cards, similar list, bottom buttons and tabs. fillView stores
 * houseDetailVo, houseId and delType, which the click, dialog and request handlers read, so those
 * handlers assume a render has already happened. Many actions end in refresh(), which repeats
 * getLinkCall and fillView, so fillView rebuilds each section on every call. mViewList indexes
 * match tab indexes, which keeps the tabs and the scroll position in step.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.KnowledgeDetail;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.bean.CheckResultBean;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.bean.BusinessConvertVo;
import com.cydetec.link.house.business.bean.BusinessValidateVo;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceKePageActivity;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.dig.HouseKeyDigManager;
import com.cydetec.link.house.common.utils.HouseMigrationHelper;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.common.utils.ViewUtil;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.link.house.detail.adapter.follow.HouseFollowListAdapter;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailSimilarAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailCardVo;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;
import com.cydetec.link.house.detail.bean.LatestWeeklyReportReadEvent;
import com.cydetec.link.house.detail.bean.ProprietorDetail;
import com.cydetec.link.house.detail.bean.Survey;
import com.cydetec.link.house.detail.dialog.HouseBigProprietorDialogFragment;
import com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment;
import com.cydetec.link.house.detail.dialog.HousePriceExceedMaxDialog;
import com.cydetec.link.house.detail.dialog.HouseSimpleReasonDialog;
import com.cydetec.link.house.detail.dialog.HouseSourceAdjustPriceDialog;
import com.cydetec.link.house.detail.fragment.HouseDetailRoleFragment;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.link.house.detail.presenter.HouseBaseInfoHelper;
import com.cydetec.link.house.detail.presenter.HouseNiceHouseDetailPrensenter;
import com.cydetec.link.house.detail.utils.BrowserIntentUtil;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.detail.utils.ExtranetDisplayDialogHelper;
import com.cydetec.link.house.detail.utils.HouseAddressHelper;
import com.cydetec.link.house.detail.utils.HouseContactHelper;
import com.cydetec.link.house.detail.utils.HouseFloorHelper;
import com.cydetec.link.house.detail.utils.HouseFocusHelper;
import com.cydetec.link.house.detail.utils.HouseMoreAuthLevelDialogHelper;
import com.cydetec.link.house.detail.view.HouseDetailViewPager;
import com.cydetec.link.house.detail.view.OutSideShowCard;
import com.cydetec.link.house.detail.view.ResourcePoolCard;
import com.cydetec.link.house.detail.view.SaleReportCard;
import com.cydetec.link.house.event.FollowStatusChangeEvent;
import com.cydetec.link.house.hostcertificate.activity.HouseCredentialInfoActivity;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.link.house.list.fragment.HouseSourceFragment;
import com.cydetec.link.house.maintainer.activity.MaintainerSelectActivity;
import com.cydetec.link.house.niceHouse.activity.VoteNiceHouseDialogActivity;
import com.cydetec.link.house.publish.activity.HousePublishActivity;
import com.cydetec.link.house.publish.activity.HousePublishLookActivity;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.link.house.quantityshare.utils.QuantityShareTools;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsOnClickListener;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/**
 * One listener instance serves most rows and bottom buttons, dispatching on view id in onClick.
 * The analytics interfaces supply the page id and extra event parameters, and the nice-house
 * callback lets the presenter set isNiceHouse and open the vote page.
 */
public class HouseDetailActivity extends BaseHttpCallActivity<HouseDetailVo> implements View.OnClickListener, AnalyticsExtraParams, AnalyticsPageInfo, HouseNiceHouseDetailPrensenter.NiceHouseCallback  {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private static final String TAG = HouseDetailActivity.class.getSimpleName();

    /**
     * Starts as the intent extra or the URI query value, then fillView overwrites it with the id
     * returned by the server. Every request and navigation below uses whatever value it holds at
     * that moment.
     */
    private String houseId;
    /**
     * The server's deal type as a string. The code compares it with "1" for sale listings and "2"
     * for rentals, and either value switches labels, visible rows, the tab set and the
     * similar-house source. Any other value leaves those sections as they were.
     */
    private String delType;
    private ImageView reportUnreadIv;
    private LinkTitleBar mTitleBar;
    private HouseDetailViewPager mImageViewpager;
    private BottomBtnsLayout mBottomContainer;
    private RelativeLayout mTopLayout;
    private WhiteTabHost mTabHost;
    /**
     * Holds the section views in the same order as the tabs added in initTabLayout, so tab index i
     * scrolls to mViewList.get(i), and scroll position i selects tab i.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    private LinearLayout mBaseInfo;
    private LinearLayout mFollowInfo;
    private LinearLayout mOtherInfo;
    private NestedScrollView mScrollView;
    /**
     * Set to true on a touch-down in the scroll view and to false when a tab is tapped. Scroll
     * events only reselect a tab while it is true, so the programmatic scroll triggered by a tap
     * does not move the selection to a neighbouring tab.
     */
    private boolean isScroll;
    /**
     * Read from the intent in initView; the nice-house top banner is shown only when this is true
     * and the listing is a nice house.
     */
    private boolean isFromList;

    /**
     * Request codes for startActivityForResult. onActivityResult maps each of them to a refresh,
     * so the values must stay distinct from one another, including PUZZLE_GALLERY_REQUEST_CODE and
     * PUBLISH_APPRO_TIME_REQUEST below.
     */
    private static final int REQUEST_CODE_RECOMMEND = 2;
    private static final int REQUEST_CODE_PUBLISHLOOK = 3;
    private static final int REQUEST_CODE_PUBLISHLIST = 4;
    private static final int REQUEST_CODE_MODIFY_BASEINFO = 5;
    private static final int REQUEST_CODE_VOTE_COIN = 6;
    private static final int REQUEST_CODE_REGISTER_KEY = 7;
    private static final int REQUEST_CODE_RETURN_KEY = 8;
    private static final int REQUEST_CODE_RECOMMEND_MAINTAINER = 9;
    /**
     * Public, unlike its neighbours, so code outside this class can start a page for this result;
     * onActivityResult refreshes the detail whenever it comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_TASK_DETAIL = 10;
    private static final int PUZZLE_GALLERY_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_CREDENTIAL_LIST = 11;
    /**
     * Request code of the Flutter showing-time page; its result triggers a refresh only for sale
     * listings.
     */
    private static final int PUBLISH_APPRO_TIME_REQUEST = 1024;

    private static final int TAB_HOST_NICE_HOUSE_PADDING = 10;
    private static final int TAB_MARGIN_IS_NICE_H0USE = 0;
    private static final int TAB_MARGIN_NOT_NICE_H0USE = 45;

    /**
     * Null until the first fillView. Handlers such as onClick, operateSpecialType and the price
     * dialogs dereference it directly, so they rely on the page having rendered once.
     */
    private HouseDetailVo houseDetailVo;
    /**
     * Kept so that a new refresh() cancels a reload still in flight, and so that onDestroy can
     * cancel it.
     */
    private HttpCall<Result<HouseDetailVo>> refreshHttpCall;

    // 关注
    private HttpCall<Result<HouseFollowCommunityVo>> followCall;
    // 取消关注
    private HttpCall<Result<HouseFollowCommunityVo>> cancelFollowCall;

    /**
     * Parent view in which the outside-show card inflates its view stub.
     */
    private ViewGroup mHouseBaseInfoVG;

    /**
     * Created only when the server grants followPermission, and stays null otherwise; that is why
     * onStart and onDestroy check it before binding or releasing the media player.
     */
    private HouseFollowListAdapter mFollowListAdapter;
    private LinearLayout mHouseLetterTaskRootLayout;
    private LinearLayout mNiceHouseLayout;
    /**
     * Receives the decor view and this activity as its callback; it fills the nice-house section
     * and reports back through setIsNiceHouse and gotNiceHouseVotDialog.
     */
    private HouseNiceHouseDetailPrensenter mNiceHousePresenter;
    /**
     * Set by the presenter through setIsNiceHouse. It decides whether the nice-house tab and the
     * blue bottom-button colours appear, which banner is shown, the puzzle house type, and the
     * flag passed to sharing and the frames page.
     */
    private boolean isNiceHouse = false;
    /**
     * Copied from mergePermission on each fillView and passed to the share helper.
     */
    private boolean isMergePermission = false;

    /**
     * Fragment tags for the grade and big-proprietor dialogs shown through getFragmentManager().
     */
    private static final String HOUSE_MODIFY_GRADE_DIALOG_TAG = "house_modify_grade_dialog";
    private static final String HOUSE_BIG_PROPRIETOR_DIALOG_TAG = "house_big_proprietor_dialog_tag";

    //追加看房时间名称
    private static final String ADD_PUBLISH_TIME = "add";

    // 判断房源是否可交接
    private HttpCall<Result<BusinessValidateVo>> mCheckZiroomValidateCall;
    // 申请交接（提交自如房）
    private HttpCall<Result<BusinessConvertVo>> mConvertZiroomCall;

    // 关联房源列表
    private List<HouseSourceListVo> mSimilarList = new ArrayList<>();

    /**
     * Whole similar-house block; it also serves as the last tab section for sale listings and is
     * hidden for rentals that have no similar list.
     */
    private LinearLayout mSimilarLayout;

    private TextView mSimilarTitleView;

    /**
     * Inside the scroll view with nested scrolling turned off; its top and height feed the
     * exposure arithmetic in setScrollListener.
     */
    private RecyclerView mSimilarRecyclerView;

    /**
     * Shown when the recommend request fails or returns an empty list.
     */
    private TextView mTvNoSimilar;

    /**
     * Created lazily on the first setSimilarData call; later calls only swap its data.
     */
    private HouseDetailSimilarAdapter mHouseDetailSimilarAdapter;

    /**
     * Indexes of similar houses whose exposure event has been handled. Each index is added at most
     * once and the list is not cleared on refresh, so a given index reports once for the life of
     * the page.
     */
    private List<Integer> mSimilarHouseEventList = new ArrayList<>();

    /**
     * Built in initView; getLinkCall and all requests below depend on it, so initView has to run
     * before the first load.
     */
    private HouseSourceApi houseSourceApi;

    /**
     * Kept so a repeated big-proprietor lookup cancels the previous one and onDestroy can cancel
     * it.
     */
    private HttpCall<Result<ProprietorDetail>> proprietorDetailCall;

    /**
     * Rebuilt on each fillView. initTabLayout takes its view as a tab section when the detail
     * carries a resource pool, so the card must exist before the tabs are built.
     */
    private ResourcePoolCard mResourcePoolCard;

    /**
     * Convenience overload that treats the caller as not coming from the house list.
     */
    public static void startWithHouseId(Context context, String houseId) {
        startWithHouseId(context, houseId, false);
    }

    /**
     * Rejects a null context or an empty id with IllegalArgumentException before building the
     * intent. FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as an
     * application context, start the page.
     */
    public static void startWithHouseId(Context context, String houseId, boolean isFromList) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        Intent intent = new Intent(context, HouseDetailActivity.class);
        // These extra keys are exactly the ones initView reads back; renaming either one requires
        // the same change there.
        intent.putExtra("house_id", houseId);
        intent.putExtra("is_from_house_list", isFromList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_detail_layout;
    }

    /**
     * Returns a clone of the detail call built from the current houseId, and refresh() calls this
     * for each reload, so a reload after fillView uses the server-confirmed id.
     */
    @Override
    protected HttpCall<Result<HouseDetailVo>> getLinkCall() {
        return houseSourceApi.getHouseDetail(houseId).clone();
    }

    /**
     * Runs before the first load. It resolves the house id, builds the API service, looks up every
     * view the later code reads, and creates the nice-house presenter.
     */
    @Override
    protected void initView(View view) {
        // Tiles the progress layout with a watermark built from the signed-in user name.
        WaterMarkUtil.setWatermarkBitmapBackground(this, mProgressLayout, ConfigSpUtils.getUsername());
        // The intent extra wins; the URI is consulted only when the extra is missing or empty.
        houseId = getIntent().getStringExtra("house_id");
        isFromList = getIntent().getBooleanExtra("is_from_house_list", false);
        // 通过URL跳转
        if (TextUtils.isEmpty(houseId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // For a deep link the id comes from the house_id query parameter; with neither
                // source present houseId stays empty and the detail request is built with it.
                houseId = uri.getQueryParameter("house_id");
            }
        }
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // Adds the chat entry button to the right side of the title bar.
        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        mTitleBar.getRightRootView().addView(chatBtnPresenter.getViewBtn());
        mImageViewpager = (HouseDetailViewPager) findViewById(R.id.house_source_detail_layout_viewpager);
        mBottomContainer = (BottomBtnsLayout) findViewById(R.id.bottom_button_container);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mNiceHouseLayout = (LinearLayout) findViewById(R.id.house_nice_house_layout);
        mBaseInfo = (LinearLayout) findViewById(R.id.house_base_info);
        mFollowInfo = (LinearLayout) findViewById(R.id.house_follow_info);
        mOtherInfo = (LinearLayout) findViewById(R.id.house_other_info);
        mScrollView = findViewById(R.id.scroll_view);
        mHouseBaseInfoVG = findViewById(R.id.house_source_detail_layout_base_info_item);

        mSimilarLayout = findViewById(R.id.house_source_detail_similar_layout);
        mSimilarTitleView = findViewById(R.id.house_source_detail_similar_tv);
        mSimilarRecyclerView = findViewById(R.id.house_source_detail_simalar_recyclerview);
        mTvNoSimilar = findViewById(R.id.house_detail_no_similar_tv);
        // 好房
        mNiceHousePresenter = new HouseNiceHouseDetailPrensenter(getWindow().getDecorView(), this);
        // 任务
        mHouseLetterTaskRootLayout = findViewById(R.id.ll_house_tasker_letter_root);
        // Attaches the help notification for the current page id to the title bar.
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), true);
    }

    /**
     * Called for the first load and again by refresh() with a new HouseDetailVo. Each section
     * resets its own state (removeAllViews, removeAllBtn, removeAllTabs, fragment replace) so a
     * second call does not duplicate rows, and the tab build runs last because it reads the
     * resource pool card, isNiceHouse and delType set earlier.
     */
    @Override
    protected void fillView(HouseDetailVo houseDetailVo) {
        // mIsFirstTime comes from the base activity; the render-complete mark is appended only
        // once, not on later refreshes.
        if (mIsFirstTime) {
            ActivityInfoManager.getInstance().appendRerenderComplete(this);
            mIsFirstTime = false;
        }
        // Stores the detail and overwrites houseId and delType with the server's values before any
        // request in this method uses them.
        this.houseDetailVo = houseDetailVo;
        this.houseId = houseDetailVo.houseId;
        this.delType = houseDetailVo.delType;
        // Posts a browse record on every fill, refreshes included; submitBrowseRecords cancels the
        // previous post first.
        submitBrowseRecords();
        mNiceHousePresenter.fillNiceHouseView(houseDetailVo.haofang);
        // isNiceHouse is read right after fillNiceHouseView, so the banner also needs the page to
        // have been opened from the list.
        if (isFromList && isNiceHouse) {
            mNiceHousePresenter.showTopBanner();
        }
        // The page id follows the deal type, "ershoufang/xiangqing" for "1" and
        // "zulinfang/xiangqing" for "2"; any other value keeps the current id, which
        // getAnalyticsPageId then reports.
        if (TextUtils.equals(delType, String.valueOf(1))) {
            updatePageId("ershoufang/xiangqing");
        } else if (TextUtils.equals(delType, String.valueOf(2))) {
            updatePageId("zulinfang/xiangqing");
        }
        mTitleBar.setTitleText(houseDetailVo.name);

        // Rebuilds the image and VR pager from the survey list on every fill.
        initViewPager(houseDetailVo, houseDetailVo.surveyList);

        TextView flagTv = (TextView) findViewById(R.id.house_source_detail_layout_label_tv);
        CommonHouseCardView.setupLabel(this, houseDetailVo.status, flagTv);

        // 播放拼图
        ImageView playPuzzleIv = (ImageView) findViewById(R.id.house_source_detail_layout_play_puzzle);
        // The puzzle icon is visible and clickable only with mergePermission, and the flag is
        // cached for the share action.
        playPuzzleIv.setVisibility(houseDetailVo.mergePermission ? View.VISIBLE : View.GONE);
        isMergePermission = houseDetailVo.mergePermission;
        if (houseDetailVo.mergePermission) {
            playPuzzleIv.setOnClickListener(this);
        }

        // 今日发布
        String todayPublishTime = this.houseDetailVo.todayPublishTime;
        // The today-published tag is filled and shown only when the text is non-empty.
        if (!TextUtils.isEmpty(todayPublishTime)) {
            TextView todayPublishTag = findViewById(R.id.house_source_detail_layout_publishtime_tv);
            todayPublishTag.setVisibility(View.VISIBLE);
            todayPublishTag.setText(todayPublishTime);
        }

        // 总价/租金
        final TextView totalPriceTv = (TextView) findViewById(R.id.house_source_detail_layout_totalprice_name_tv);
        final TextView totalPriceValueTv = (TextView) findViewById(R.id.house_source_detail_layout_totalprice_value_tv);
        // The format handed to MathUtil.subZero keeps at most two decimals, rounding half up, so a
        // value of 350.125 would format as 350.13.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String totalPriceStr = MathUtil.subZero(String.valueOf(houseDetailVo.totalPrice), df);
        // Sale listings get the total-price label with a 万 suffix, rentals the rent label with
        // 元/月; any other delType shows the bare number and leaves the label as it was.
        if (TextUtils.equals(delType, String.valueOf(1))) {
            // 买卖房源
            totalPriceStr = totalPriceStr + "万";
            totalPriceTv.setText(getResources().getString(R.string.house_detail_total_price_string));
        } else if (TextUtils.equals(delType, String.valueOf(2))) {
            // 租赁房源
            totalPriceStr = totalPriceStr + "元/月";
            totalPriceTv.setText(R.string.house_detail_rent_string);
        }
        totalPriceValueTv.setText(totalPriceStr);

        // 降价升价图片
        final ImageView totalPriceImg = (ImageView) findViewById(R.id.house_source_detail_layout_totalprice_iv);
        // -1表示降低，0表示不变，1表示升高
        switch (houseDetailVo.priceTrend) {
            // Server code -1 shows the falling-price icon and 1 the rising one; both make the icon
            // clickable, and onClick sends that id to the price-adjust page. Code 0 hides the icon
            // and clears its drawable, and other values leave it untouched.
            case -1:
                totalPriceImg.setVisibility(View.VISIBLE);
                totalPriceImg.setOnClickListener(this);
                totalPriceImg.setImageDrawable(getResources().getDrawable(R.drawable.house_source_price_fall));
                break;

            case 0:
                totalPriceImg.setVisibility(View.GONE);
                totalPriceImg.setImageDrawable(null);
                break;

            case 1:
                totalPriceImg.setVisibility(View.VISIBLE);
                totalPriceImg.setOnClickListener(this);
                totalPriceImg.setImageDrawable(getResources().getDrawable(R.drawable.house_source_price_rise));
                break;

            default:
                break;
        }

        // Area gets a 平 suffix, and rooms show as bedroom-parlor-kitchen-toilet counts, so 3, 2, 1
        // and 2 render as 3-2-1-2.
        TextView areaTv = (TextView) findViewById(R.id.house_source_detail_layout_area_tv);
        areaTv.setText(MathUtil.subZeroArea(String.valueOf(houseDetailVo.area)) + "平");
        TextView roomTv = (TextView) findViewById(R.id.house_source_detail_layout_room_tv);
        roomTv.setText(houseDetailVo.bedroomCount + "-" + houseDetailVo.parlorCount + "-" + houseDetailVo.kitchenCount + "-" + houseDetailVo.toiletCount);

        //标签
        TagLayout tagLayout = (TagLayout) findViewById(R.id.house_source_detail_layout_tag);
        // Cleared first so a refresh does not append a second copy of each tag.
        tagLayout.removeAllViews();
        List<CustomerTag> tagList = houseDetailVo.tags;
        // Each CustomerTag is copied field by field into a TagItemVo, the model TagColorView
        // takes; with no tags the whole layout is hidden so it takes no space.
        if (tagList != null && tagList.size() != 0) {
            // 有Tag时，显示出来
            tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0, size = tagList.size(); i < size; i++) {
                CustomerTag tagVo = tagList.get(i);
                TagItemVo vo = new TagItemVo();
                vo.name = tagVo.name;
                vo.color = tagVo.color;
                vo.borderColor = tagVo.borderColor;
                vo.backgroundColor = tagVo.backgroundColor;
                tagLayout.addView(new TagColorView(this, vo));
            }
        } else {
            // 没有Tag时，将整个TagLayout让位
            tagLayout.setVisibility(View.GONE);
        }

        // 单价
        TextView priceTv = (TextView) findViewById(R.id.house_source_detail_layout_price_tv);
        // The unit-price row is the parent of this text: hidden for rentals, shown for sales.
        // Math.round turns 45678.6 into 45679 before subZeroAndDot and the 元/平 suffix are applied.
        ViewGroup layout = (ViewGroup) priceTv.getParent();
        if (delType.equals(String.valueOf(2))) {
            layout.setVisibility(View.GONE);
        } else if (delType.equals(String.valueOf(1))) {
            layout.setVisibility(View.VISIBLE);
            priceTv.setText(MathUtils.subZeroAndDot(String.valueOf(Math.round(houseDetailVo.price))) + "元/平");
        }

        TextView qualityScoreTv = (TextView) findViewById(R.id.house_source_quality_score_tv);
        // The quality score is filled only for sale listings; setTextEmptyGone takes care of an
        // empty score.
        if (delType.equals(String.valueOf(1))) {
            UIUtils.setTextEmptyGone(qualityScoreTv, houseDetailVo.qualityScore);
        }

        // The grid's width is known only once it has been laid out, so the children are sized in a
        // pre-draw pass rather than here.
        GridLayout gridLayout = (GridLayout) findViewById(R.id.house_source_detail_layout_gridlayout);
        ViewTreeObserver vto = gridLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself before sizing so it fires only once per fill,
                    // and returns true so the pending frame is still drawn.
                    gridLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    fillView(gridLayout);
                    return true;
                }
            });
        }

        // 房源等级
        TextView gradeTv = (TextView) findViewById(R.id.house_source_detail_layout_grade_tv);
        // The grade tip icon is clickable only when a reason exists; tapping it opens a dialog
        // with the grade and that reason.
        gradeTv.setText(houseDetailVo.houseGrade);
        ImageView gradeTipIv = findViewById(R.id.house_source_detail_layout_grade_iv);
        if (!TextUtils.isEmpty(houseDetailVo.houseGradeReason)) {
            gradeTipIv.setVisibility(View.VISIBLE);
            gradeTipIv.setOnClickListener(this);
        } else {
            gradeTipIv.setVisibility(View.GONE);
        }

        TextView delCodeViewTv = (TextView) findViewById(R.id.house_source_detail_layout_number_tv);
        // The house-number row shows the server's houseId.
        delCodeViewTv.setText(houseDetailVo.houseId);

        TextView floorTv = (TextView) findViewById(R.id.house_source_detail_layout_floor_tv);
        floorTv.setText(houseDetailVo.floorInfo);

        TextView orientationTv = (TextView) findViewById(R.id.house_source_detail_layout_orientation_tv);
        orientationTv.setText(houseDetailVo.orientation);

        TextView createDateTv = (TextView) findViewById(R.id.house_source_detail_layout_create_tv);
        createDateTv.setText(houseDetailVo.createDate);
        // The arrow and the click handler exist only with historyDelegatePermission; the click
        // goes through the risk check before the history-delegation page opens.
        findViewById(R.id.create_arrow).setVisibility(houseDetailVo.historyDelegatePermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.historyDelegatePermission) {
            findViewById(R.id.house_source_detail_layout_create_item).setOnClickListener(this);
        }

        LinearLayout surveyLayout = (LinearLayout) findViewById(R.id.house_source_detail_layout_survey_item);

        // The survey row is shown and wired only with orderSurveyPermission.
        if (houseDetailVo.orderSurveyPermission) {
            surveyLayout.setVisibility(View.VISIBLE);
            surveyLayout.setOnClickListener(this);
        } else {
            surveyLayout.setVisibility(View.GONE);
        }

        // 是否有钥匙
        TextView keyTv = (TextView) findViewById(R.id.house_source_detail_layout_key_description_tv);
        // A non-empty key list shows the see-keys text and arrow and wires the row to the Flutter
        // key page; an empty or null list shows the no-key text.
        View keyArrow = findViewById(R.id.key_arrow);
        List<HouseDetailVo.KeyInfo> keyList = houseDetailVo.keyList;
        if (keyList != null && keyList.size() != 0) {
            keyTv.setText(UIUtils.getString(R.string.house_source_detail_see_key_info));
            keyArrow.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_key_item).setOnClickListener(this);
        } else {
            keyTv.setText(UIUtils.getString(R.string.house_source_detail_no_key_info));
            keyArrow.setVisibility(View.GONE);
        }

        // The delegation row is only for sale listings; its arrow and click need
        // delegatePermission.
        View delegationItem = findViewById(R.id.house_source_detail_layout_delegation_item);
        if (delType.equals(String.valueOf(2))) {
            delegationItem.setVisibility(View.GONE);
        } else if (delType.equals(String.valueOf(1))) {
            delegationItem.setVisibility(View.VISIBLE);
            TextView delegationTv = (TextView) findViewById(R.id.house_source_detail_layout_delegation_tv);
            delegationTv.setText(houseDetailVo.delegate);
            findViewById(R.id.delegation_arrow).setVisibility(houseDetailVo.delegatePermission ? View.VISIBLE : View.GONE);
            if (houseDetailVo.delegatePermission) {
                delegationItem.setOnClickListener(this);
            }
        }

        // The papers row opens the credential page, whose result refreshes the detail.
        TextView paperTv = (TextView) findViewById(R.id.house_source_detail_layout_paper_tv);
        paperTv.setText(houseDetailVo.papers);
        findViewById(R.id.paper_arrow).setVisibility(houseDetailVo.papersPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.papersPermission) {
            findViewById(R.id.house_source_detail_layout_paper_item).setOnClickListener(this);
        }

        // The more-info row is always clickable and opens a Flutter page.
        findViewById(R.id.house_source_detail_layout_more_item).setOnClickListener(this);

        TextView followTv = (TextView) findViewById(R.id.house_source_detail_layout_follow_tv);
        followTv.setText(houseDetailVo.follow);
        ViewGroup followItem = (ViewGroup) findViewById(R.id.house_source_detail_layout_follow_listview_container);
        View followArrow = findViewById(R.id.follow_arrow);
        // Without followPermission the follow list and arrow are hidden and no adapter is created.
        if (houseDetailVo.followPermission) {
            followItem.setVisibility(View.VISIBLE);
            followArrow.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_follow_item).setOnClickListener(this);

            List<HouseFollowInfoVo> followInfoList = houseDetailVo.followList;
            List<HouseFollowInfoVo> list;
            // Only the first two follow records are shown: with five records subList(0, 2) keeps
            // two, and with one record the list is used as is.
            if (followInfoList.size() >= 2) {
                list = followInfoList.subList(0, 2);
            } else {
                list = followInfoList;
            }

            ListView followListView = (ListView) findViewById(R.id.house_source_detail_layout_follow_listview);
            // Tapping a follow record opens the profile of the user who wrote it.
            mFollowListAdapter = new HouseFollowListAdapter(this, 1, new HouseFollowListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, HouseFollowInfoVo houseFollowInfoVo, int pos) {
                    HouseBusUtil.goToUserActivity(HouseDetailActivity.this, houseFollowInfoVo.userId);
                }
            });
            mFollowListAdapter.setDatas(list);
            followListView.setAdapter(mFollowListAdapter);
            // The adapter gets the ListView and the media player; onStart binds the player again
            // and onStop stops playback.
            mFollowListAdapter.setListView(followListView);
            mFollowListAdapter.bindMediaPlayer();
            // Sets the ListView's height from its children, since the list sits inside the outer
            // scroll view.
            ViewUtil.setListViewHeightBasedOnChildren(followListView);
        } else {
            followItem.setVisibility(View.GONE);
            followArrow.setVisibility(View.GONE);
        }

        //便捷看房
        TextView quickLookTitle = (TextView) findViewById(R.id.quick_look_hint);
        TextView quickLookDescTv = (TextView) findViewById(R.id.house_source_detail_layout_quick_look_description_tv);
        // The quick-look row needs a vrNavCard with a non-empty title; when shown, an exposure
        // event is posted on every fill, and otherwise the row and its divider are hidden.
        if (houseDetailVo != null && houseDetailVo.vrNavCard != null && !TextUtils.isEmpty(houseDetailVo.vrNavCard.title)) {
            findViewById(R.id.house_source_detail_layout_quick_look_item).setOnClickListener(this);
            quickLookTitle.setText(houseDetailVo.vrNavCard.title);
            quickLookDescTv.setText(houseDetailVo.vrNavCard.subTitle);
            HouseDigStaticsManager.postQuickLookExpose(houseId);
        } else {
            findViewById(R.id.house_source_detail_layout_quick_look_item).setVisibility(View.GONE);
            findViewById(R.id.house_source_detail_layout_quick_look_divider).setVisibility(View.GONE);
        }

        TextView recently7Tv = (TextView) findViewById(R.id.house_source_detail_layout_show_recently_7_count_tv);
        TextView allTv = (TextView) findViewById(R.id.house_source_detail_layout_show_all_count_tv);
        // The package channel picks which counts fill the two fields: the LINK channel shows
        // recent bookings and the showing count, other channels show the showing count and the
        // showing total.
        if (PackageChannel.LINK.isCurrentChannel()) {
            recently7Tv.setText(String.valueOf(houseDetailVo.recentlyBookshowCount));
            allTv.setText(String.valueOf(houseDetailVo.showingCount));
        } else {
            recently7Tv.setText(String.valueOf(houseDetailVo.showingCount));
            allTv.setText(String.valueOf(houseDetailVo.showingTotalCount));
        }

        ViewGroup publishLayout = (ViewGroup) findViewById(R.id.house_source_detail_layout_publish_item);
        TextView publishTotalTv = (TextView) findViewById(R.id.house_source_detail_layout_publish_total_tv);
        // MessageFormat inserts the count at {0} using locale number formatting, so with the usual
        // grouping 1234 would appear as 1,234.
        publishTotalTv.setText(MessageFormat.format("当前可看共{0}次", houseDetailVo.publishCount));
        TextView publishTimeTv = (TextView) findViewById(R.id.house_source_detail_layout_publish_time_tv);
        publishTimeTv.setText(houseDetailVo.publishTime);
        // The publish row is visible and opens the publish list only with
        // showPublishTimePermission; that page's result refreshes the detail.
        if (houseDetailVo.showPublishTimePermission) {
            publishLayout.setVisibility(View.VISIBLE);
            publishLayout.setOnClickListener(this);
        } else {
            publishLayout.setVisibility(View.GONE);
        }

        TextView bookTotalTv = (TextView) findViewById(R.id.house_source_detail_layout_book_total_tv);
        bookTotalTv.setText(MessageFormat.format("当前约看共{0}次", houseDetailVo.allBookshowCount));
        TextView bookTimeTv = (TextView) findViewById(R.id.house_source_detail_layout_book_time_tv);
        bookTimeTv.setText(houseDetailVo.nextBookshowTime);
        View bookArrowView = findViewById(R.id.book_arrow);
        // The booking arrow and click appear only with bookshowPermission, while the count and
        // next time are always filled.
        if (houseDetailVo.bookshowPermission) {
            bookArrowView.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_book_item).setOnClickListener(this);
        } else {
            bookArrowView.setVisibility(View.GONE);
        }

        TextView showTotalTv = (TextView) findViewById(R.id.house_source_detail_layout_show_total_tv);
        showTotalTv.setText(MessageFormat.format("累计带看共{0}次", houseDetailVo.showingTotalCount));
        TextView showTimeTv = (TextView) findViewById(R.id.house_source_detail_layout_show_time_tv);
        showTimeTv.setText(houseDetailVo.showingTime);
        View showArrowView = findViewById(R.id.show_arrow);
        // With showingPermission the last-showing row opens the Flutter showing page.
        if (houseDetailVo.showingPermission) {
            showArrowView.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_show_last_item).setOnClickListener(this);
        } else {
            showArrowView.setVisibility(View.GONE);
        }

        // The owner-speak and comment rows follow the same pattern: the text is always set, and
        // the arrow and click depend on each permission flag.
        TextView speakTv = (TextView) findViewById(R.id.house_source_detail_layout_speak_tv);
        speakTv.setText(houseDetailVo.speak);
        findViewById(R.id.speak_arrow).setVisibility(houseDetailVo.speakPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.speakPermission) {
            findViewById(R.id.house_source_detail_layout_speak_item).setOnClickListener(this);
        }

        TextView commentTv = (TextView) findViewById(R.id.house_source_detail_layout_comment_tv);
        commentTv.setText(houseDetailVo.comment);
        findViewById(R.id.comment_arrow).setVisibility(houseDetailVo.commentPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.commentPermission) {
            findViewById(R.id.house_source_detail_layout_comment_item).setOnClickListener(this);
        }

        TextView changeCtimeTv = (TextView) findViewById(R.id.house_source_detail_layout_pricechange_createdate_tv);
        TextView changeAdjustTv = (TextView) findViewById(R.id.house_source_detail_layout_pricechange_description_tv);
        HouseDetailVo.PriceChange priceChange = houseDetailVo.priceChange;
        // priceChange is read without a null check, so the detail must always carry it.
        changeCtimeTv.setText(priceChange.createTime);
        if (!TextUtils.isEmpty(priceChange.adjustDescription)) {
            changeAdjustTv.setText(priceChange.adjustDescription);
            String color = priceChange.color;
            // The server sends the colour without a leading hash, so "FF5A5A" becomes "#FF5A5A"; a
            // blank colour keeps the default text colour, and a malformed one makes
            // Color.parseColor throw.
            if (!StringUtil.isBlanks(color)) {
                changeAdjustTv.setTextColor(Color.parseColor("#" + color));
            }
        }
        // The price-change row opens the same adjust-price page as the trend icon, but only with
        // pricePermission.
        findViewById(R.id.pricechange_arrow).setVisibility(houseDetailVo.pricePermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.pricePermission) {
            findViewById(R.id.house_source_detail_layout_pricechange_item).setOnClickListener(this);
        }

        // 操作日志
        TextView operateTv = (TextView) findViewById(R.id.house_source_detail_layout_operate_tv);
        // The operation-log row opens a Flutter page, and the modification-log row below opens a
        // native page; each is gated by its own permission flag.
        operateTv.setText(houseDetailVo.operationLogMessage);
        findViewById(R.id.operate_arrow).setVisibility(houseDetailVo.operationLogPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.operationLogPermission) {
            findViewById(R.id.house_source_detail_layout_operate_item).setOnClickListener(this);
        }

        // 改盘日志
        TextView modifyTv = (TextView) findViewById(R.id.house_source_detail_layout_modify_tv);
        modifyTv.setText(houseDetailVo.modificationLogMessage);
        findViewById(R.id.modify_arrow).setVisibility(houseDetailVo.modificationLogPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.modificationLogPermission) {
            findViewById(R.id.house_source_detail_layout_modify_item).setOnClickListener(this);
        }

        // The role section, a help link and a role fragment, appears only when roleList is
        // non-empty; otherwise the placeholder is hidden.
        if (houseDetailVo.roleList != null && houseDetailVo.roleList.size() > 0) {
            TextView roleHelpTV = findViewById(R.id.tv_be_role_person);
            // The help link is shown only when the knowledge lookup for the role location has a
            // non-empty URL; tapping it posts a help-click event and opens that URL in the common
            // web view.
            final KnowledgeDetail knowledgeDetail = KnowledgeNotificationHelper.getKnowledgeDetailByLocationId("ershoufang/xiangqing/jueseren");
            if (knowledgeDetail != null && !TextUtils.isEmpty(knowledgeDetail.url)) {
                roleHelpTV.setVisibility(View.VISIBLE);
                roleHelpTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        KnowledgeNotificationHelper.postDigHelpClick("ershoufang/xiangqing/jueseren");
                        NewCommonBusUtil.startCommonWebView(HouseDetailActivity.this, knowledgeDetail.url, null);
                    }
                });
            } else {
                roleHelpTV.setVisibility(View.GONE);
            }

            // replace swaps any role fragment left from an earlier fill. commitAllowingStateLoss
            // lets the commit go through after state has been saved, and
            // executePendingTransactions runs it at once; a destroyed manager skips the fragment.
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.house_detail_role_content_placeholder,
                                HouseDetailRoleFragment.newFragmentInstance(houseDetailVo.roleList)).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } else {
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.GONE);
        }
        //业绩即报
        prepareSaleReportCard(houseDetailVo.cardEntries);

        //资源池
        mResourcePoolCard = ResourcePoolCard.create();
        // The resource-pool card is attached under the parent of mBaseInfo through its view stub;
        // initTabLayout takes its view as a tab when resourcePool is non-null.
        mResourcePoolCard.context(this).houseId(houseId).parentView((View) mBaseInfo.getParent()).viewStubId(R.id.pool_info_stub).data(houseDetailVo.resourcePool).display();

        //任务列表
        HouseBaseInfoHelper.newInstance().prepareHouseTask(houseDetailVo.taskList, mHouseLetterTaskRootLayout, this);

        //业务交接回款
        LinearLayout contractLayout = findViewById(R.id.house_source_detail_layout_contract_item);
        // The contract section is prepared only when a credential exists and is open; otherwise it
        // is hidden.
        if (houseDetailVo.credential != null && houseDetailVo.credential.open) {
            HouseBaseInfoHelper.newInstance().prepareHouseContract(this, houseDetailVo.credential, contractLayout, houseId);
        } else {
            contractLayout.setVisibility(View.GONE);
        }

        //关联房源
        prepareSimilarHouseList(delType);
        //外网屏蔽放开
        prepareOutSideShowInfo(houseDetailVo.outsideShows);
        // The bottom bar and the tabs are built last because both read isNiceHouse, and the tabs
        // also need mResourcePoolCard and delType set above.
        initBottomView(houseDetailVo);
        initTabLayout();
    }

    private HttpCall<Result> submitBrowseRecordsCall;

    /**
     * 提交浏览记录
     */
    private void submitBrowseRecords() {
        // Cancels a browse-record post still in flight so that quick refreshes leave at most one
        // active call.
        if (submitBrowseRecordsCall != null) {
            submitBrowseRecordsCall.cancel();
        }
        submitBrowseRecordsCall = houseSourceApi.submitBrowseRecords(houseId, delType);
        lifeCycle(submitBrowseRecordsCall).enqueue(new LinkCallbackAdapter(this));
    }

    /**
     * The sale report card inflates its view stub inside mOtherInfo and is given the house id.
     */
    private void prepareSaleReportCard(HouseDetailCardVo houseDetailCardVo) {
        SaleReportCard.create(R.id.view_stub_sale_report_card).data(houseDetailCardVo).parentView(mOtherInfo)
                .context(this).inject(houseId).display();
    }

    /**
     * The outside-show card hands two actions back here: opening a page in the browser and showing
     * the list of reasons in a dialog.
     */
    private void prepareOutSideShowInfo(List<HouseDetailVo.OutSideShow> outSideShows) {
        OutSideShowCard.create(R.id.out_show_view_stub).context(this).parentView(mHouseBaseInfoVG).data(outSideShows)
                .setOutSideShowCallback(new OutSideShowCard.OutSideShowCallback() {
                    @Override
                    public void onOpenPage(String url) {
                        BrowserIntentUtil.intentToBrowser(HouseDetailActivity.this, url);
                    }

                    @Override
                    public void onShowReason(List<String> reasons, boolean isOpen) {
                        ExtranetDisplayDialogHelper.create().showExtranetDisplayDialog(HouseDetailActivity.this, reasons, isOpen);
                    }
                }).display();
    }

    /**
     * Sale listings fetch recommendations with the extra arguments 1 and 8 and fill mSimilarList;
     * rentals use the list and title embedded in the detail and leave mSimilarList empty, which
     * turns off the exposure tracking in setScrollListener. Other deal types change nothing.
     */
    private void prepareSimilarHouseList(String delType) {
        if (TextUtils.equals(delType, String.valueOf(1))) {
            HttpCall<Result<ListVo<HouseSourceListVo>>> similarHouseListCall = houseSourceApi.getRecommendHouseList(houseId, 1, 8);
            lifeCycle(similarHouseListCall);
            similarHouseListCall.enqueue(new LinkCallbackAdapter<Result<ListVo<HouseSourceListVo>>>(this) {
                @Override
                public void onResponse(Result<ListVo<HouseSourceListVo>> data, Response<?> raw, Throwable throwable) {
                    super.onResponse(data, raw, throwable);
                    // A response that arrives after the activity is destroyed is dropped before
                    // any view is touched.
                    if (isDestroyed()) {
                        return;
                    }
                    // The list is cleared before refilling so exposure indexes refer to the
                    // current recommendations; on failure or an empty result the no-similar text
                    // is shown and the list is hidden.
                    mSimilarList.clear();
                    if (dataCorrect && data.data != null && CollectionUtil.isNotEmpty(data.data.voList)) {
                        mSimilarList.addAll(data.data.voList);
                        mSimilarRecyclerView.setVisibility(View.VISIBLE);
                        setSimilarData(data.data.voList);
                    } else {
                        // 没有关联房源时，显示无推荐提示
                        mTvNoSimilar.setVisibility(View.VISIBLE);
                        mSimilarRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        } else if (TextUtils.equals(delType, String.valueOf(2))) {
            // A rental with an empty similar list hides the whole block, which for rentals is not
            // a tab section.
            if (CollectionUtil.isNotEmpty(houseDetailVo.similarHouseList)) {
                mSimilarTitleView.setText(houseDetailVo.similarHouseTitle);
                setSimilarData(houseDetailVo.similarHouseList);
            } else {
                mSimilarLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setSimilarData(List<HouseSourceListVo> datas) {
        // The first call sets the layout manager, divider, click callback and adapter; later calls
        // only replace the data and notify.
        if (mHouseDetailSimilarAdapter == null) {
            mSimilarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            LinkDividerDecoration itemDecoration = new LinkDividerDecoration(this);
            mSimilarRecyclerView.addItemDecoration(itemDecoration);
            mHouseDetailSimilarAdapter = new HouseDetailSimilarAdapter(this, datas);
            mHouseDetailSimilarAdapter.setCallback(new HouseDetailSimilarAdapter.Callback() {
                @Override
                public void onItemClick(HouseSourceListVo data, int position) {
                    if (data != null) {
                        // A recommend-click event is posted only for sale listings; every click
                        // then opens the tapped house's detail with the extra argument 1.
                        if (TextUtils.equals(delType, String.valueOf(1))) {
                            HouseDigStaticsManager.postDetailRecommendHouseClick(data.houseID, data.fbExpoId, position);
                        }
                        HouseBusUtil.goToHouseDetailActivity(HouseDetailActivity.this, data.houseID, 1);
                    }
                }
            });
            mSimilarRecyclerView.setAdapter(mHouseDetailSimilarAdapter);
            // Nested scrolling is turned off so the outer scroll view scrolls the whole page
            // instead of the list scrolling on its own.
            mSimilarRecyclerView.setNestedScrollingEnabled(false);
        } else {
            mHouseDetailSimilarAdapter.setData(datas);
            mHouseDetailSimilarAdapter.notifyDataSetChanged();
        }
    }

    private void initViewPager(HouseDetailVo houseDetailVo, List<Survey> surveyList) {
        // Each survey image becomes a URL, in order; a null survey list gives no URLs, and
        // getImageUrls rewrites each one for this page.
        List<String> urls = new ArrayList<>();
        if (surveyList != null) {
            for (Survey survey : surveyList) {
                urls.add(survey.img);
            }
        }
        urls = getImageUrls(urls);
        final List<HouseDetailViewPager.BannerModel> bannerModels = HouseDetailViewPager.convertUrl2BannerModel(urls);
        // The VR banner is added only when isShowVrPic() is true and the VR view has a URL. Its
        // cover is titlePictureUrl, or the first survey image when that is empty.
        if (houseDetailVo.isShowVrPic() && houseDetailVo.vrView != null && !TextUtils.isEmpty(houseDetailVo.vrView.url)) {
            String url = houseDetailVo.vrView.titlePictureUrl;
            if (TextUtils.isEmpty(url) && CollectionUtil.size(urls) >= 1) {
                url = urls.get(0);
            }
            // 类型2为VR，类型1为图片
            HouseDetailViewPager.BannerModel vrBanner = new HouseDetailViewPager.BannerModel(url, houseDetailVo.vrView.url, 2);
            // Type 2 marks the VR banner and type 1 a plain image. Inserting at index 0 puts VR
            // first, which the click and counter code below rely on.
            vrBanner.vrIconUrl = houseDetailVo.vrIcon;
            bannerModels.add(0, vrBanner);
        }
        mImageViewpager.setData(bannerModels);
        final TextView imageCount = (TextView) findViewById(R.id.house_source_detail_count_tv);
        // The count label depends only on image URLs, so a VR banner with no images shows no
        // counter.
        imageCount.setVisibility(CollectionUtil.isEmpty(urls) ? View.GONE : View.VISIBLE);
        mImageViewpager.setCallback(new HouseDetailViewPager.Callback() {
            @Override
            public void onClick(int position) {
                // position indexes bannerModels, which includes the VR banner when present.
                if (CollectionUtil.isEmpty(bannerModels)) {
                    return;
                }
                HouseDetailViewPager.BannerModel bannerModel = bannerModels.get(position);
                // A VR banner posts a click event and opens the VR page with the listing's VR URL.
                if (bannerModel.type == 2) {
                    HouseDigStaticsManager.postVrIconClick(HouseDetailActivity.this.houseId, houseDetailVo.vrView.url);
                    NewCommonBusUtil.startVRActivity(HouseDetailActivity.this, houseDetailVo.vrView.url);
                } else if (bannerModel.type == 1) {

                    // With VR at index 0, image positions are shifted back by one: with VR and
                    // three images, tapping position 2 opens frame 1 of the survey list.
                    int currentItem = 0;
                    if (bannerModels.get(0).type == 2) {
                        currentItem = position - 1;
                    } else {
                        currentItem = position;
                    }
                    HouseFramesActivity.start(HouseDetailActivity.this, currentItem, houseDetailVo.name, houseDetailVo.mergePermission, houseId, isNiceHouse, surveyList);
                }
            }

            @Override
            public void onPageChange(int position) {
                // The counter counts every banner including VR, so VR plus three images reads 1/4
                // on the first page.
                imageCount.setText((position + 1) + "/" + CollectionUtil.size(bannerModels));
            }
        });
    }

    /**
     * Rebuilds tabs and sections together in one order: nice-house (if nice), base info, resource
     * pool (if present), follow info, then similar houses for sales or other info otherwise. A
     * nice sale listing with a pool therefore gets five tabs.
     */
    public void initTabLayout() {
        mTabHost.removeAllTabs();
        mViewList.clear();
        if (isNiceHouse) {
            mViewList.add(mNiceHouseLayout);
            mTabHost.setTabTextColors(UIUtils.getColor(R.color.main_text_sub), UIUtils.getColor(R.color.color_0984f9));
            final View tabView = LayoutInflater.from(this).inflate(R.layout.white_tab_pic_item, mTabHost, false);
            mTabHost.addTab(tabView);
        }
        mViewList.add(mBaseInfo);
        mTabHost.addTab(getString(R.string.house_base_info_tab));
        if (houseDetailVo.resourcePool != null) {
            mViewList.add(mResourcePoolCard.getView());
            mTabHost.addTab(getString(R.string.house_detail_pool_info_title));
        }
        mViewList.add(mFollowInfo);
        mTabHost.addTab(getString(R.string.house_follow_info_tab));
        if (TextUtils.equals(delType, String.valueOf(1))) {
            mViewList.add(mSimilarLayout);
            mTabHost.addTab(getString(R.string.house_source_detail_similar_string));
        } else {
            mViewList.add(mOtherInfo);
            mTabHost.addTab(getString(R.string.house_other_info_tab));
        }
        // Resets the selection to the first tab and installs fresh scroll listeners, replacing
        // those set by the previous fill.
        mTabHost.setItemSelected(0);
        setScrollListener();
        mTabHost.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Clearing isScroll keeps the scroll callback from reselecting a tab while the
                // tap's own scroll runs.
                isScroll = false;
                View view = mViewList.get(position);
                // Scrolls so the section's top sits one tab-host height below the top of the
                // viewport, matching the threshold the scroll listener uses.
                mScrollView.scrollTo(0, view.getTop() - mTabHost.getHeight());
            }
        });
    }

    private void setScrollListener() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch-down marks a user scroll, and returning false lets the scroll view
                // handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                return false;
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isScroll) {
                    // Scans from the last section to the first and selects the first one whose
                    // top, less the tab height, is at or above scrollY. With tops 0, 800 and 1600,
                    // a tab height of 100 and scrollY 900, index 2 fails (1500 > 900) and index 1
                    // is selected (700 ≤ 900).
                    for (int i = mViewList.size() - 1; i >= 0; i--) {
                        if (scrollY >= mViewList.get(i).getTop() - mTabHost.getHeight()) {
                            mTabHost.setItemSelected(i);
                            break;
                        }
                    }
                }

                // Similar-house exposure: the list top is the block's top plus the recycler's
                // offset inside it, and the visible height is the screen height less the title bar
                // and bottom bar.
                int similarHouseTop = mSimilarLayout.getTop() + mSimilarRecyclerView.getTop();
                int surplusVisibleHeight = UIUtils.getScreenHeight() - mTitleBar.getHeight() - mBottomContainer.getHeight();
                if (CollectionUtil.isNotEmpty(mSimilarList)) {
                    // Assumes equal row heights, taking the recycler height divided by the item
                    // count as one row; the checks below run only while scrolling down.
                    int height = mSimilarRecyclerView.getHeight() / mSimilarList.size();
                    if (scrollY - oldScrollY > 0) {
                        // 向下滚动
                        int currentHeight = scrollY + surplusVisibleHeight;
                        // The bottom of the visible area past the list top gives the row index.
                        // With list top 3000, visible height 1500, scrollY 1700 and rows of 250,
                        // currentHeight is 3200 and the index is (3200 − 3000) / 250 = 0.
                        if (currentHeight > similarHouseTop) {
                            // With a row height of 0, the index stays -1; -1 is still recorded
                            // below, so it is checked only once.
                            int index = -1;
                            if (height > 0) {
                                index = (currentHeight - similarHouseTop) / height;
                            }
                            // An index is recorded even when out of range, but the event is posted
                            // only for indexes inside mSimilarList, each at most once.
                            if (!mSimilarHouseEventList.contains(index)) {
                                mSimilarHouseEventList.add(index);
                                if (index >= 0 && index < mSimilarList.size()) {
                                    HouseDigStaticsManager.postDetailRecommendHouseExpo(mSimilarList.get(index).fbExpoId, index);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Called back from the nice-house presenter; the flag takes effect when the bottom bar and
     * tabs are next built.
     */
    @Override
    public void setIsNiceHouse(boolean isNiceHouse) {
        this.isNiceHouse = isNiceHouse;
    }

    /**
     * Opens the vote page; a result of 1 in REQUEST_CODE_VOTE_COIN makes onActivityResult refresh.
     */
    @Override
    public void gotNiceHouseVotDialog() {
        VoteNiceHouseDialogActivity.startForResult(this, houseId, REQUEST_CODE_VOTE_COIN);
    }

    /**
     * Clears all buttons and rebuilds them. When the claim permission says display, only the claim
     * control appears: the claim button if enabled, otherwise the no-permission button. In every
     * other case the bar gets more, attention and share on the left and contact and follow on the
     * right.
     */
    private void initBottomView(HouseDetailVo houseDetailVo) {
        mBottomContainer.removeAllBtn();
        // Nice houses get the alternate bottom-button colours.
        if (isNiceHouse) {
            mBottomContainer.setBottomButtonColor(R.color.color_09b0f9, R.color.color_0984f9);
        }

        // Each link of the permission chain is checked before display is read, so a missing
        // permissions object or claim entry falls through to the normal buttons.
        if (ApiDataJudge.isNotNull(houseDetailVo.operationPermissions) && ApiDataJudge.isNotNull(houseDetailVo.operationPermissions.claim) && houseDetailVo.operationPermissions.claim.display) {
            if (houseDetailVo.operationPermissions.claim.isEnable()) {
                mBottomContainer.addRightBtn(R.string.house_claim_house, R.id.house_detail_bottom_claim_tv, this);
            } else {
                mBottomContainer.createClaimNotEnableButton(R.id.tv_see_no_claim_permission_button, this);
            }
        } else {
            mBottomContainer.addLeftBtn(R.drawable.icon_more, R.string.house_more, R.id.house_detail_bottom_more_tv, this);
            mBottomContainer.addLeftBtn(R.drawable.house_source_attention_unfocus, R.string.house_follow, R.id.house_detail_bottom_attention_tv, this);
            // The share and contact buttons use analytics listeners: onPreClick tags the view and
            // adds the house code and business type, then the click is handed to this activity's
            // onClick.
            mBottomContainer.addLeftBtn(R.drawable.house_share, R.string.house_share, R.id.house_detail_bottom_share_tv, new AnalyticsOnClickListener() {
                public void onPreClick(View view) {
                    AnalyticsUtils.setViewId(view, "share");
                    JsonObject extra = AnalyticsUtils.getExtraParamObject(view);
                    extra.addProperty("house_code", houseId);
                    extra.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(delType));
                }

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    HouseDetailActivity.this.onClick(v);
                }
            });
            mBottomContainer.addRightBtn(R.string.house_contact_owner, R.id.house_detail_bottom_contact_tv, new AnalyticsOnClickListener() {
                public void onPreClick(View view) {
                    AnalyticsUtils.setViewId(view, "lianxiyezhu");
                    JsonObject extraParamObject = AnalyticsUtils.getExtraParamObject(view);
                    extraParamObject.addProperty("source_type", "app房源详情页-联系业主");
                    extraParamObject.addProperty("event", "default");
                    extraParamObject.addProperty("key", "联系业主");
                    extraParamObject.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(delType));
                }

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    HouseDetailActivity.this.onClick(v);
                }
            });
            mBottomContainer.addRightBtn(R.string.house_insert_follow, R.id.house_detail_bottom_follow_tv, this);
            // The attention icon is chosen by isFocus; the focus helper changes it later on tap.
            TextView attentionTv = (TextView) findViewById(R.id.house_detail_bottom_attention_tv);
            if (houseDetailVo.isFocus) {
                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_source_attention_focus), null, null);
            } else {
                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_source_attention_unfocus), null, null);
            }
        }
    }

    /**
     * Gives each grid child an equal share of the grid width less its own horizontal margins: a
     * 1080-pixel grid with 2 columns and margins of 10 and 10 gives each child 520.
     */
    private static void fillView(GridLayout gridLayout) {
        for (int i = 0, size = gridLayout.getChildCount(); i < size; i++) {
            View childView = gridLayout.getChildAt(i);
            GridLayout.LayoutParams lp = (GridLayout.LayoutParams) childView.getLayoutParams();
            int width = gridLayout.getWidth() / gridLayout.getColumnCount() - lp.rightMargin - lp.leftMargin;
            lp.width = width;
            childView.setLayoutParams(lp);
        }
    }

    private List<String> getImageUrls(List<String> urls) {
        // A null or empty input returns an immutable empty list; otherwise each URL goes through
        // UriUtil for this page, keeping the order.
        if (urls == null || urls.size() == 0) {
            return Collections.emptyList();
        }

        List<String> imageUrls = new ArrayList<>(urls.size());
        for (String url : urls) {
            imageUrls.add(UriUtil.getImageUrlForHouseDetail(url));
        }
        return imageUrls;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is consumed and nothing else happens;
        // every other click is dispatched by view id.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int viewId = v.getId();
        if (viewId == R.id.house_source_detail_layout_play_puzzle) {
            HouseDigStaticsManager.postImagePuzzleClick(houseId);
            goToPuzzleImg();
        } else if (viewId == R.id.house_source_detail_layout_create_item) {
            // The create-date row goes through the risk check first; checkRiskInfo then opens the
            // history delegation page.
            checkRiskInfo("1001001004");
            HouseDigStaticsManager.postHouseDelegationEvent(houseId, delType);
        } else if (viewId == R.id.house_source_detail_layout_delegation_item) {
            HouseDelegationInfoActivity.starWithHouseId(this, houseId);
        } else if (viewId == R.id.house_source_detail_layout_paper_item) {
            // The credential page is started for a result; REQUEST_CODE_CREDENTIAL_LIST refreshes
            // the detail when it returns OK.
            HouseCredentialInfoActivity.startActivityForResult(this, houseId, delType, REQUEST_CODE_CREDENTIAL_LIST); //委托与证件的逻辑在这儿
        } else if (viewId == R.id.house_source_detail_layout_key_item) {
            // 从详情进入钥匙主页不传keyId，由页面内部选择
            Bundle bundle = new Bundle();
            // No key id is passed, so the Flutter key page picks the key itself; source is fixed
            // to "1".
            bundle.putString("housedelCode", houseDetailVo.houseId);
            bundle.putString("source", "1");
            FlutterBusUtil.startFlutterActivity(this, "alliance/house/detail/key/main", bundle);
        } else if (viewId == R.id.house_source_detail_layout_more_item) {
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putString("houseDelType", houseDetailVo.delType);
            bundle.putString("resblockId", houseDetailVo.resblockId);
            FlutterBusUtil.startFlutterActivity(this, "alliance/house/detail/more_info", bundle);
            HouseDigStaticsManager.postHouseDetailMoreInfoEvent(houseId, delType);
        } else if (viewId == R.id.house_source_detail_layout_follow_item) {
            HouseFollowInformationActivity.starWithHouseId(this, houseId, false);
        } else if (viewId == R.id.house_source_detail_layout_quick_look_item) {
            // Posts the quick-look click, then opens the card's action URL only when it is
            // non-empty.
            AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
            String agentId = agentInfoVo != null ? agentInfoVo.id : "";
            HouseDigStaticsManager.postQuickLookClick(houseId);
            if (houseDetailVo.vrNavCard != null && !TextUtils.isEmpty(houseDetailVo.vrNavCard.actionUrl)) {
                NewCommonBusUtil.start(this, houseDetailVo.vrNavCard.actionUrl);
            }
        } else if (viewId == R.id.house_source_detail_layout_publish_item) {
            HousePublishActivity.starForResultWithHouseId(this, houseId, delType, REQUEST_CODE_PUBLISHLIST);
        } else if (viewId == R.id.house_source_detail_layout_book_item) {
            HouseBookActivity.starWithHouseId(this, houseId);
        } else if (viewId == R.id.house_source_detail_layout_show_last_item) {
            Bundle bundle = new Bundle();
            bundle.putString("housedelCode", houseId);
            FlutterBusUtil.startFlutterActivity(this, "alliance/house/show", bundle);
        } else if (viewId == R.id.house_source_detail_layout_speak_item) {
            HouseProprietorSpeckActivity.starWithHouseId(this, houseId);
        } else if (viewId == R.id.house_source_detail_layout_comment_item) {
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            FlutterBusUtil.startFlutterActivity(this, "alliance/house/comment/search", bundle);
        } else if (viewId == R.id.house_source_detail_layout_report_item) {
            HouseWeeklyReportActivity.start(this, houseId);
        } else if (viewId == R.id.house_source_detail_layout_pricechange_item || viewId == R.id.house_source_detail_layout_totalprice_iv) {
            HouseAdjustPriceKePageActivity.starWithParameters(this, houseId, delType);
        } else if (viewId == R.id.house_source_detail_layout_operate_item) {
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            FlutterBusUtil.startFlutterActivity(this, "alliance/house/detail/operationLog", bundle);
        } else if (viewId == R.id.house_source_detail_layout_modify_item) {
            OperateJournalModifyActivity.starActivity(this, houseId);
        } else if (viewId == R.id.house_detail_bottom_claim_tv) {
            checkAndClaimHouse();
            // The claim button checks eligibility before claiming; the pool-click event carries
            // the pool name, or an empty string when there is no pool.
            HouseDigStaticsManager.postPoolClickEvent("21978", "有认领权限", houseDetailVo.resourcePool != null ? houseDetailVo.resourcePool.resourcePoolName : "");
        } else if (viewId == R.id.tv_see_no_claim_permission_button) {
            showNoClaimPermissionReason(houseId);
            HouseDigStaticsManager.postPoolClickEvent("21978", "无认领权限", houseDetailVo.resourcePool != null ? houseDetailVo.resourcePool.resourcePoolName : "");
        } else if (viewId == R.id.house_detail_bottom_more_tv) {
            // Bottom actions run only when the server's permission for that button passes
            // checkBottomButtonClick; a missing permissions object does nothing.
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.more)) {
                loadMoreDialog();
                HouseDigStaticsManager.postHouseDetailMoreClickEvent(houseId, delType);
            }
        } else if (viewId == R.id.house_detail_bottom_attention_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.attention)) {
                // The focus helper toggles focus for the current state and updates the tapped
                // TextView; the callback stores the new state so the next tap toggles back.
                HouseFocusHelper.focusHouse(this, houseDetailVo.isFocus, houseId, (TextView) v, new HouseFocusHelper.OnFocusChangeCallback() {
                    @Override
                    public void changeFocusStatus(boolean isFocus) {
                        houseDetailVo.isFocus = isFocus;
                    }
                });
            }
        } else if (viewId == R.id.house_detail_bottom_share_tv) {
            HouseDigStaticsManager.postShareHouse();
            // Sharing receives the server house id plus the nice-house, merge-permission and VR
            // flags.
            HouseShareHelper.toShareHouse(this, houseDetailVo.houseId, isNiceHouse, isMergePermission, ModelHelper.isVRHouse());
        } else if (viewId == R.id.house_detail_bottom_follow_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.follow)) {
                showWriteFollowDialog();
                HouseDigStaticsManager.postHouseDetailFollowUpEvent(houseId, delType);
            }
        } else if (viewId == R.id.house_detail_bottom_contact_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.contact)) {
                checkRiskInfo("1001001002");
            }
        } else if (viewId == R.id.house_source_detail_layout_grade_iv) { //查看房源等级原因
            // The grade dialog title uses the grade followed by 级, with the stored reason as its
            // body.
            String title = "房源等级: " + houseDetailVo.houseGrade + "级";
            String reason = houseDetailVo.houseGradeReason;
            new HouseSimpleReasonDialog(this, title, "设置原因", reason).show();
        } else if (viewId == R.id.house_source_detail_layout_survey_item) {
            // The survey permission check is delegated to the helper with the house id and deal
            // type.
            HouseBaseInfoHelper.newInstance().checkSurveyPermission(this, houseId, delType);
            HouseDigStaticsManager.postSurveyClick("20843", houseId, delType);
        }
    }

    /**
     * 展示无认领权限原因
     *
     * @param houseId
     */
    private void showNoClaimPermissionReason(String houseId) {
        // Shows a progress bar, asks the server why claiming is not allowed for this user, and
        // shows the returned dialog; the dialog's dismiss button only closes it, and an empty
        // response shows nothing.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HttpCall<Result<DialogVo>> call = houseSourceApi.checkNoClaimPermission(houseId, HouseUtil.getUserId());
        lifeCycle(call);
        call.enqueue(new LinkCallbackAdapter<Result<DialogVo>>(this) {
            @Override
            public void onResponse(Result<DialogVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                if (data != null && data.data != null) {
                    final CheckCommonDialog dialog = CheckCommonDialog.newInstance(HouseDetailActivity.this);
                    dialog.setData(data.data);
                    dialog.setCallBack(new CheckCommonDialog.CallBack() {
                        @Override
                        public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private boolean checkBottomButtonClick(HouseDetailVo.PermissionInfo permissionInfo) {
        // Returns true only for a non-null permission with enable == 1. A disabled permission
        // returns false after toasting the server's text, and a null permission returns false
        // without a toast.
        if (ApiDataJudge.isNotNull(permissionInfo)) {
            if (permissionInfo.enable == 1) {
                return true;
            } else {
                if (TextUtils.isEmpty(permissionInfo.toast)) {
                    ToastUtilWrapper.toast("");
                } else {
                    ToastUtilWrapper.toast(permissionInfo.toast);
                }
            }
        }
        return false;
    }

    private void showWriteFollowDialog() {
        // Follow text is capped at 500 characters. Text containing a phone number is rejected
        // locally with a toast and never sent.
        new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String text) {
                if (MathUtils.hasPhoneNum(text)) {
                    ToastUtilWrapper.toast(getString(R.string.house_follow_no_contact_alert));
                } else {
                    // A successful post shows the success toast and calls onRefresh; a failed post
                    // leaves the page as it is.
                    houseSourceApi.createFollowTop(houseId, text).enqueue(
                            new LinkCallbackAdapter<Result>(HouseDetailActivity.this) {
                                @Override
                                public void onResponse(Result data, Response<?> raw, Throwable throwable) {
                                    super.onResponse(data, raw, throwable);
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast(getString(R.string.house_follow_successful_toast));
                                        onRefresh();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onCancel() {

            }
        }).setTitle(getResources().getString(R.string.house_write_followup)).setTextMaxLength(500).show();
    }


    /**
     * 检查是否可以认领
     */
    private void checkAndClaimHouse() {
        // First asks the server whether this user can claim the house. Success claims at once;
        // otherwise the server's dialog is shown, and its button decides what follows.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HttpCall<Result<CheckResultBean>> call = houseSourceApi.checkClaimHouse(houseId, HouseUtil.getUserId());
        lifeCycle(call);
        call.enqueue(new LinkCallbackAdapter<Result<CheckResultBean>>(this) {
            @Override
            public void onResponse(Result<CheckResultBean> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                if (data != null && data.data != null) {
                    if (data.data.isSuccess()) {
                        claimHouse();
                    } else {
                        final CheckCommonDialog dialog = CheckCommonDialog.newInstance(HouseDetailActivity.this).setData(data.data.dialogVo);
                        dialog.setCallBack(new CheckCommonDialog.CallBack() {
                            @Override
                            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onBusinessHandler(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                                dialog.dismiss();
                                // 类型4为认领房源
                                if (buttonVo.type == 4) {
                                    // A button of type 4 claims right away after the dialog
                                    // closes.
                                    claimHouse();
                                }
                                // When the dialog carries extData, its eventId and detail are
                                // posted with the button text as the pool-click event.
                                if (dialogVo.extData != null) {
                                    String eventId = dialogVo.extData.get("eventId");
                                    String detail = dialogVo.extData.get("detail");
                                    HouseDigStaticsManager.postPoolClickEvent(eventId, buttonVo.desc, detail);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 认领房源
     */
    public void claimHouse() {
        // Sends the claim request. On success it toasts the server message, hides the claim button
        // locally and rebuilds the bottom bar at once, then refresh() replaces everything with
        // server data; on failure it only toasts the message.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HttpCall<Result<CheckResultBean>> call = houseSourceApi.claimHouse(houseId, HouseUtil.getUserId());
        lifeCycle(call);
        call.enqueue(new LinkCallbackAdapter<Result<CheckResultBean>>(this) {
            @Override
            public void onResponse(Result<CheckResultBean> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                if (data != null && data.data != null) {
                    if (data.data.isSuccess()) {
                        ToastUtilWrapper.toast(data.data.msg);
                        houseDetailVo.operationPermissions.claim.display = false;
                        initBottomView(houseDetailVo);
                        //认领房源后需重新加载当前界面
                        refresh();
                    } else {
                        ToastUtilWrapper.toast(data.data.msg);
                    }
                }
            }
        });
    }

    /**
     * 查看房源地址
     */
    private void showAddressDialog() {
        // The helper loads the address and shows the dialog, calling back to show and dismiss the
        // progress bar around the load; the floor dialog below works the same way.
        final MyProgressBar progressBar = new MyProgressBar(this);
        HouseAddressHelper helper = HouseAddressHelper.create(this);
        helper.loadDataAndShowDialog(houseId, new HouseAddressHelper.Callback() {
            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    /**
     * 查看房源楼层
     */
    private void showFloorDialog() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        HouseFloorHelper helper = HouseFloorHelper.create(this);
        helper.loadDataAndShowDialog(houseId, new HouseFloorHelper.Callback() {
            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    private void goToPuzzleImg() {
        // Builds the puzzle page parameters: an empty city code when none is stored, "haofang" for
        // nice houses and "frame" otherwise, and the app header of the current package channel.
        String cityCode = ConfigSpUtils.getCityCodeVo() == null ? "" : ConfigSpUtils.getCityCodeVo().code;
        String houseType = isNiceHouse ? "haofang" : "frame";
        String app = PackageChannel.LINK.isCurrentChannel() ? PackageChannel.LINK.getHeader() : PackageChannel.A_PLUS.getHeader();
        Map<String, String> paramMap = new HashMap();
        paramMap.put("house_code", houseId);
        paramMap.put("city_id", cityCode);
        paramMap.put("house_type", houseType);
        paramMap.put("app", app);
        paramMap.put("from", "house_detail");
        paramMap.put("agent_ucid", HouseUtil.getUserId());
        // The parameters are appended to a fixed share-detail address and opened in the common web
        // view under the puzzle title.
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this,
                com.cydetec.alliance.common.util.UriUtil.appendParams("https://share.example/ershoufang/shareDetail", paramMap),
                "房源拼图");
    }

    private void goToMorePuzzleImg() {
        List<Survey> surveyListTemp = houseDetailVo.surveyList;
        // With no survey list nothing opens; otherwise each survey image becomes an ImageItem in
        // order.
        if (surveyListTemp == null) {
            return;
        }
        ArrayList<ImageItem> surveyPic = new ArrayList<>(surveyListTemp.size());
        for (int i = 0, length = surveyListTemp.size(); i < length; i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImageUrl(surveyListTemp.get(i).img);
            surveyPic.add(imageItem);
        }
        // The gallery result comes back through PUZZLE_GALLERY_REQUEST_CODE, where
        // onActivityResult builds the template and starts playback.
        HouseBusUtil.toPuzzleGalleryForResult(this, surveyPic, houseId, delType, PUZZLE_GALLERY_REQUEST_CODE);
    }

    private void loadMoreDialog() {
        HttpCall<Result<HouseMoreLevelListVo>> detailMoreLevelList = ServiceGenerator.createService(HouseSourceApi.class).getDetailMoreLevelList(houseId);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        lifeCycle(detailMoreLevelList).enqueue(new LinkCallbackAdapter<Result<HouseMoreLevelListVo>>(this) {
            @Override
            public void onResponse(Result<HouseMoreLevelListVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                // Only a correct, non-null response is handled; when all three permission lists
                // are empty a toast replaces the dialog.
                if (dataCorrect && data != null && data.data != null) {
                    if (CollectionUtil.isEmpty(data.data.listOfP0) && CollectionUtil.isEmpty(data.data.listOfP1) && CollectionUtil.isEmpty(data.data.listOfNoAuth)) {
                        ToastUtilWrapper.toast("暂无更多作业权限");
                    } else {
                        showMoreLevelDialog(data.data);
                    }
                }
            }
        });
    }

    /**
     * The dialog is set up with the more-menu help location and the server's level lists; each
     * item click goes to moreItemClick.
     */
    private void showMoreLevelDialog(HouseMoreLevelListVo data) {
        HouseMoreAuthLevelDialogHelper helper = HouseMoreAuthLevelDialogHelper.create(this);
        helper.setKnowledgeLocationId("ershoufang/xiangqing/gengduo")
                .setData(data)
                .setCallBack(new HouseMoreAuthLevelDialogHelper.Callback() {
                    @Override
                    public void onItemClick(View view, int position, CommonDetailMoreAuthVo data) {
                        moreItemClick(data);
                    }
                })
                .showDialog();
    }

    private void moreItemClick(CommonDetailMoreAuthVo data) {
        // An item without auth only toasts its noAuthText, whatever its actType.
        if (!data.auth) {
            ToastUtilWrapper.toast(data.noAuthText);
            return;
        }
        // 1: 跳转链接，2: 无权限，3: 特殊操作
        switch (data.actType) {
            case 1:
                SchemeAction.doUriAction(this, data.url);
                // The click event is posted only when extData carries a non-empty eventId, and it
                // sends a copy of all of extData as parameters.
                String eventId = data.extData != null ? data.extData.get("eventId") : "";
                if (!TextUtils.isEmpty(eventId)) {
                    DigStatisticsManager.post(eventId, "AppClick", new HashMap(data.extData));
                }
                break;
            case 2:
                ToastUtilWrapper.toast(data.noAuthText);
                break;
            case 3:
                operateSpecialType(data);
                break;
            default:
                break;
        }
    }

    private void operateSpecialType(final CommonDetailMoreAuthVo data) {
        // Dispatches on the item's type string; a null type or an unknown value does nothing.
        if (data.type == null) {
            return;
        }
        switch (data.type) {
            case "updateGrade":
                // The grade dialog gets the grade options, current grade and reason, and any saved
                // change triggers refresh().
                HouseModifyGradeDialogFragment dialog = HouseModifyGradeDialogFragment.newInstance(houseId, houseDetailVo.gradeMapList, houseDetailVo.houseGrade, houseDetailVo.houseGradeReason);
                dialog.setContext(this);
                dialog.setCallback(new HouseModifyGradeDialogFragment.Callback() {
                    @Override
                    public void onGradeModified(String houseGrade, String houseGradeReason) {
                        refresh();
                    }
                });
                dialog.show(getFragmentManager(), HOUSE_MODIFY_GRADE_DIALOG_TAG);
                break;
            case "checkAddress":
                HouseDigStaticsManager.postSeeAddressEvent(delType, houseId);
                // Address and floor lookups both pass the risk check first; checkRiskInfo then
                // opens the matching dialog.
                checkRiskInfo("1001001001");
                break;
            case "checkFloor":
                //楼层精确查看
                HouseDigStaticsManager.postCheckFloorClick(houseId, delType);
                checkRiskInfo("1001001003");
                break;
            case "housedelPicture":
                // 播放所有拼图
                HouseDigStaticsManager.postMoreHousePuzzleClick(houseId);
                goToMorePuzzleImg();
                break;
            case "recommendHolder":
                // 推荐维护人
                AddHouseResultVo.AddRstDetailVo detailVo = new AddHouseResultVo.AddRstDetailVo();
                // Integer.parseInt requires delType to be numeric here, as the server's "1" and
                // "2" are.
                detailVo.delType = Integer.parseInt(delType);
                detailVo.standardHouseId = houseDetailVo.standardHouseId;
                detailVo.housedelCode = houseId;
                DigStatisticsManager.post("20662", "AppClick", null);
                MaintainerSelectActivity.startActivityForResult(this, detailVo, REQUEST_CODE_RECOMMEND_MAINTAINER);
                break;
            case "modifyPrice":
                showAdjustPriceDialog();
                break;
            case "modifyDetail"://改盘
                HouseModifyInfoActivity.startForResultWithHouseId(HouseDetailActivity.this, houseId, REQUEST_CODE_MODIFY_BASEINFO);
                break;
            case "uploadKey"://登记钥匙
                HouseRegisterKeyActivity.startForResult(HouseDetailActivity.this, houseId, REQUEST_CODE_REGISTER_KEY);
                HouseDigStaticsManager.postUploadKeyBtnClick(houseId);
                break;
            case "returnKey"://归还钥匙
                gotoFlutterReturnKeyPage();
                HouseDigStaticsManager.postReturnKeyBtnClick(houseId);
                break;
            case "publishApproTime"://预约看房和看房时间
                // Sale listings open the Flutter showing-time page in add mode under
                // PUBLISH_APPRO_TIME_REQUEST; other listings open the native publish-look page
                // under REQUEST_CODE_PUBLISHLOOK.
                if (String.valueOf(1).equals(delType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("house_id", houseId);
                    bundle.putString("type", ADD_PUBLISH_TIME);
                    FlutterBusUtil.startFlutterActivityForResult(this, "alliance/house/publish/showing/time", PUBLISH_APPRO_TIME_REQUEST, bundle);
                } else {
                    HousePublishLookActivity.startActivityForResult(HouseDetailActivity.this, houseId, null, REQUEST_CODE_PUBLISHLOOK);
                }
                break;
            case "ziroom":
                // A missing extData, an empty value or a non-numeric value each end the action
                // silently.
                if (data.extData == null) {
                    return;
                }
                if (TextUtils.isEmpty(data.extData.get("value"))) {
                    return;
                }
                int zIroomAction;
                try {
                    zIroomAction = Integer.parseInt(data.extData.get("value"));
                } catch (NumberFormatException e) {
                    return;
                }
                // Value 1 runs the validate check in protection mode and value 2 in submit mode;
                // other values do nothing.
                switch (zIroomAction) {
                    // 自如房保护
                    case 1:
                        DigStatisticsManager.post("13383", "AppClick", null);
                        checkZiroomValidate(true);
                        break;
                    // 提交自如房
                    case 2:
                        DigStatisticsManager.post("11874", "AppClick", null);
                        checkZiroomValidate(false);
                        break;
                }
                break;
            case "bigProprietor":
                showBigProprietorDialog();
                break;
            case "vrPermission":
                ArrayList<Integer> userIdList = new ArrayList<>();
                userIdList.add(Integer.valueOf(1));
                // Sends the listing as a second-hand card JSON to the chat-user picker, with the
                // mode argument 2 and a one-element user list holding 1.
                HouseBusUtil.goToChooseChatUserActivity(HouseDetailActivity.this, 2, GsonUtils.toJson(HouseMigrationHelper.transferToSecondHandHouseCardBean(houseDetailVo)), userIdList);
                break;
            case "useKey"://使用钥匙
                // Shows the key list for this house and posts the key click event.
                HouseKeyHelper.showKeyList(this, true, houseId);
                HouseKeyDigManager.postKeyClickEvent("21604", houseId);
                break;
            case "focusResblock":
                // Focus and unfocus both act on the listing's resblockId and post their own click
                // event.
                followCommunity();
                DigStatisticsManager.post("23817", "AppClick", null);
                break;
            case "cancelFocusResblock":
                cancelFollowCommunity();
                DigStatisticsManager.post("24577", "AppClick", null);
                break;
            case "addShareHouseList":
                QuantityShareTools.addToShareList(this, houseId);
                HouseDigStaticsManager.postAddQuantityShareList(houseId);
                break;
            default:
                break;
        }
    }

    private void followCommunity() {
        final MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();

        // A follow call still in flight is cancelled before the new one is sent.
        if (followCall != null) {
            followCall.cancel();
        }
        followCall = houseSourceApi.followCommunity(houseDetailVo.resblockId, HouseUtil.getUserId());
        lifeCycle(followCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(this) {
            @Override
            public void onResponse(Result<HouseFollowCommunityVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                myProgressBar.dismiss();
                // On success the server's toast text is shown and FollowStatusChangeEvent is
                // posted on the plugin bus so other screens can update; the unfocus call below
                // does the same.
                if (dataCorrect && data != null && data.data != null) {
                    ToastUtilWrapper.toast(data.data.toastDesc);
                    PluginEventBusUtil.post(new FollowStatusChangeEvent());
                }
            }
        });
    }

    private void cancelFollowCommunity() {
        final MyProgressBar myProgressBar = new MyProgressBar(this);
        myProgressBar.show();

        if (cancelFollowCall != null) {
            cancelFollowCall.cancel();
        }
        cancelFollowCall = houseSourceApi.cancelFollowCommunity(houseDetailVo.resblockId, HouseUtil.getUserId());
        lifeCycle(cancelFollowCall).enqueue(new LinkCallbackAdapter<Result<HouseFollowCommunityVo>>(this) {
            @Override
            public void onResponse(Result<HouseFollowCommunityVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                myProgressBar.dismiss();
                if (dataCorrect && data != null && data.data != null) {
                    ToastUtilWrapper.toast(data.data.toastDesc);
                    PluginEventBusUtil.post(new FollowStatusChangeEvent());
                }
            }
        });
    }

    private void showBigProprietorDialog() {
        final MyProgressBar progressBar = new MyProgressBar(HouseDetailActivity.this);
        progressBar.show();
        // A lookup still in flight is cancelled before the new one; its result decides the initial
        // state of the big-proprietor dialog.
        if (proprietorDetailCall != null) {
            proprietorDetailCall.cancel();
        }
        proprietorDetailCall = houseSourceApi.proprietorDetail(houseId, houseDetailVo.standardHouseId);
        proprietorDetailCall.enqueue(new LinkCallbackAdapter<Result<ProprietorDetail>>(HouseDetailActivity.this) {
            @Override
            public void onResponse(Result<ProprietorDetail> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                // A correct response with data opens the dialog, whose save callback refreshes the
                // detail; a failed response toasts the server's error text.
                if (dataCorrect) {
                    ProprietorDetail proprietorDetail = data.data;
                    if (proprietorDetail != null) {
                        HouseBigProprietorDialogFragment dialog = HouseBigProprietorDialogFragment.newInstance(houseDetailVo.houseId, houseDetailVo.standardHouseId, proprietorDetail.isBigProprietor);
                        dialog.setCallback(new HouseBigProprietorDialogFragment.Callback() {
                            @Override
                            public void onSavedAction() {
                                refresh();
                            }
                        });
                        dialog.show(getFragmentManager(), HOUSE_BIG_PROPRIETOR_DIALOG_TAG);
                    }
                } else if (data != null) {
                    ToastUtilWrapper.toast(data.error);
                }
            }
        });
    }

    private void gotoFlutterReturnKeyPage() {
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // The agent id falls back to an empty string when no agent info is stored; the Flutter
        // page's result comes back as REQUEST_CODE_RETURN_KEY and refreshes.
        String ucId = agentInfoVo !=null? agentInfoVo.id:"";
        Bundle bundle = new Bundle();
        bundle.putString("housedelCode", houseId);
        bundle.putString("ucId",ucId);
        FlutterBusUtil.startFlutterActivityForResult(this, "alliance/house/detail/more_dialog/return_key", REQUEST_CODE_RETURN_KEY, bundle);
    }

    /**
     * 检查房源自如属性
     *
     * @param isBtnFindZiroom 当前操作是否为自如房保护
     */
    private void checkZiroomValidate(final boolean isBtnFindZiroom) {
        // Asks the server about the house's status for both flows; the flag picks which flow
        // interprets the answer.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mCheckZiroomValidateCall = houseSourceApi.isZiroomValidate(houseId);
        mCheckZiroomValidateCall.enqueue(new LinkCallbackAdapter<Result<BusinessValidateVo>>(this) {
            @Override
            public void onResponse(Result<BusinessValidateVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                // A response after destruction returns before touching the progress bar or any
                // dialog.
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (dataCorrect) {
                    final BusinessValidateVo businessValidateVo = data.data;
                    if (businessValidateVo == null) {
                        return;
                    }

                    // 自如房保护
                    if (isBtnFindZiroom) {
                        // Protection mode posts its event and, when content is non-empty, toasts
                        // it and posts one of two events chosen by isZiroom.
                        DigStatisticsManager.post("11879", null);
                        if (!TextUtils.isEmpty(businessValidateVo.content)) {
                            ToastUtilWrapper.toast(businessValidateVo.content);
                            DigStatisticsManager.post(businessValidateVo.isZiroom ? "13427" : "13426", null);
                        }
                    } else {
                        // 提交自如房
                        if (businessValidateVo.isZiroom) {
                            // Submit mode toasts the content when isZiroom is already true, and
                            // otherwise asks for confirmation before converting.
                            if (!TextUtils.isEmpty(businessValidateVo.content)) {
                                ToastUtilWrapper.toast(businessValidateVo.content);
                            }
                        } else {
                            showConvertZiroomAffirmDialog(businessValidateVo.title, businessValidateVo.content);
                        }
                    }
                }

            }
        });
    }

    /**
     * 申请将房源转为自如房
     */
    private void convertZiroom() {
        // Sends the conversion request and, on success, builds the success dialog text from the
        // returned fields.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mConvertZiroomCall = houseSourceApi.convertZiroom(houseId);
        mConvertZiroomCall.enqueue(new LinkCallbackAdapter<Result<BusinessConvertVo>>(this) {
            @Override
            public void onResponse(Result<BusinessConvertVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (dataCorrect) {
                    final BusinessConvertVo businessConvertVo = data.data;
                    if (businessConvertVo == null) {
                        return;
                    }
                    String title = UIUtils.getString(R.string.house_convert_ziroom_succ);
                    StringBuilder content = new StringBuilder();
                    // Lines are added only for non-empty fields and joined with newlines, with the
                    // manager's mobile number after the manager name on the same line; with a
                    // business id and creator only, the text is two lines.
                    if (!TextUtils.isEmpty(businessConvertVo.businessId)) {
                        content.append(UIUtils.getString(R.string.house_business_id))
                                .append(businessConvertVo.businessId);
                    }
                    if (!TextUtils.isEmpty(businessConvertVo.creatorName)) {
                        content.append("\n").append(UIUtils.getString(R.string.house_write_person))
                                .append(businessConvertVo.creatorName);
                    }
                    if (!TextUtils.isEmpty(businessConvertVo.managerName)) {
                        content.append("\n").append(UIUtils.getString(R.string.house_housekeeper_name))
                                .append(businessConvertVo.managerName);
                        if (!TextUtils.isEmpty(businessConvertVo.managerMobile)) {
                            content.append(" ").append(businessConvertVo.managerMobile);
                        }
                    }

                    // With an empty business id the success dialog is not shown at all.
                    showConvertZiroomSuccDialog(title, content.toString(), businessConvertVo.businessId);
                }
            }
        });
    }

    /**
     * 显示请求交接确定框
     *
     * @param title
     * @param content
     */
    private void showConvertZiroomAffirmDialog(String title, String content) {
        // Null title or content become empty strings; confirming posts an event and runs
        // convertZiroom, and cancelling only posts an event.
        String mTitle = title == null ? "" : title;
        String mContent = content == null ? "" : content;
        new MyAlertDialog(this)
                .setIcon(R.drawable.house_hint_icon)
                .setSubTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton(R.string.house_convert_ziroom, R.color.main_color, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        DigStatisticsManager.post("11881", null);
                        convertZiroom();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        DigStatisticsManager.post("11882", null);
                    }
                })
                .show();
    }

    /**
     * 显示交接请求成功提示框
     *
     * @param title
     * @param content   包括业务ID，提交人姓名，管家姓名和电话
     * @param businessId
     */
    private void showConvertZiroomSuccDialog(String title, String content, final String businessId) {
        // Returns without a dialog when businessId is empty. The detail button checks both ids
        // again before opening the business detail page.
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        String mTitle = title == null ? "" : title;
        String mContent = content == null ? "" : content;
        new MyAlertDialog(this)
                .setIcon(R.drawable.house_succ_icon)
                .setSubTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton(R.string.house_see_details, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        if (TextUtils.isEmpty(houseId) || TextUtils.isEmpty(businessId)) {
                            return;
                        }
                        DigStatisticsManager.post("11899", null);
                        BusinessDetailActivity.startActivity(HouseDetailActivity.this, houseId, businessId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        DigStatisticsManager.post("11900", null);
                    }
                })
                .show();
    }

    @Subscribe
    public void onLatestWeeklyReportReaded(LatestWeeklyReportReadEvent event) {
        // 回调时页面可能已经finish
        if (reportUnreadIv != null && !isFinishing()) {
            // The unread marker is hidden only while the view exists and the page is not
            // finishing.
            reportUnreadIv.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onHouseDetailRefresh(HouseDetailRefreshEvent event) {
        // Any HouseDetailRefreshEvent posted on the plugin bus reloads this page.
        refresh();
    }

    private void refresh() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // A reload still in flight is cancelled so its late response cannot overwrite newer data;
        // the progress bar is dismissed on every response.
        if (refreshHttpCall != null) {
            refreshHttpCall.cancel();
        }
        // getLinkCall reads the current houseId, which the last fillView set from the server.
        refreshHttpCall = getLinkCall();
        refreshHttpCall.enqueue(new LinkCallbackAdapter<Result<HouseDetailVo>>(this) {
            @Override
            public void onResponse(Result<HouseDetailVo> data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                // Only a correct response with data re-renders; on failure the old content stays.
                if (dataCorrect && data.data != null) {
                    fillView(data.data);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The gallery result carries the chosen images, a QR code URL and a base64 picture, which
        // are combined with listing fields into the puzzle template.
        if (requestCode == PUZZLE_GALLERY_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            // The extra is cast unchecked to a list of ImageItem; a null list becomes an empty
            // ArrayList before playback.
            List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("data");
            String qrCodeUrl = data.getStringExtra("qrCodeUrl");
            String wx_base64_pic = data.getStringExtra("wx_base64_pic");
            PuzzleTemplateVo puzzleTemplateVo = new PuzzleTemplateVo();
            // With no detail loaded there is nothing to build the template from, so the result is
            // dropped.
            if (houseDetailVo == null) {
                return;
            }
            puzzleTemplateVo.resblockName = houseDetailVo.name;
            puzzleTemplateVo.totalPrice = houseDetailVo.totalPrice;
            // Integer.valueOf needs delType to be numeric.
            puzzleTemplateVo.delType = Integer.valueOf(houseDetailVo.delType);
            // Builds the Chinese room summary, so counts 3, 2, 1 and 2 become 3室2厅1厨2卫.
            puzzleTemplateVo.roomCn = houseDetailVo.bedroomCount + "室" + houseDetailVo.parlorCount + "厅" + houseDetailVo.kitchenCount + "厨" + houseDetailVo.toiletCount + "卫";
            puzzleTemplateVo.area = houseDetailVo.area;
            puzzleTemplateVo.mUrl = houseDetailVo.mUrl;
            puzzleTemplateVo.houseCode = houseDetailVo.houseId;
            puzzleTemplateVo.qrcodeUrlOutside = qrCodeUrl;
            puzzleTemplateVo.wxBase64Pic = wx_base64_pic;
            HouseBusUtil.toPuzzlePlayingActivity(this, list == null ? new ArrayList<ImageItem>(Collections.<ImageItem>emptyList()) : new ArrayList<>(list), puzzleTemplateVo, HouseDetailActivity.this.houseDetailVo.isManager);
        }
        // The recommend and publish-list results also post a refresh event for the house list; the
        // other listed codes only reload this page.
        if (requestCode == REQUEST_CODE_RECOMMEND || requestCode == REQUEST_CODE_PUBLISHLIST) {
            PluginEventBusUtil.post(new HouseSourceFragment.RefreshEvent());
            refresh();
        } else if (requestCode == REQUEST_CODE_MODIFY_BASEINFO || requestCode == REQUEST_CODE_PUBLISHLOOK || requestCode == REQUEST_CODE_REGISTER_KEY || requestCode == REQUEST_CODE_RETURN_KEY || requestCode == REQUEST_CODE_RECOMMEND_MAINTAINER || requestCode == REQUEST_CODE_CREDENTIAL_LIST) {
            // 刷新详情页
            refresh();
        } else if (requestCode == REQUEST_CODE_VOTE_COIN) {
            // 设为优选房
            int ret = data.getIntExtra("data", 0);
            // The vote page returns 1 in the "data" extra when a vote was cast; any other value
            // leaves the page as it is.
            if (ret == 1) {
                refresh();
            }
        }

        // The task-detail and showing-time checks run apart from the chain above, and the
        // showing-time result refreshes only for sale listings.
        if (requestCode == REQUEST_CODE_TASK_DETAIL) {
            refresh();
        }
        if (requestCode == PUBLISH_APPRO_TIME_REQUEST &&  String.valueOf(1).equals(delType)) {
            refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The follow list's media player is bound again each time the page becomes visible, since
        // onStop stops playback through the shared manager.
        if (mFollowListAdapter != null) {
            mFollowListAdapter.bindMediaPlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any follow-record audio when the page leaves the screen.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, releases the adapter's player and cancels the stored calls so
        // none of their callbacks touch this activity afterwards.
        PluginEventBusUtil.unregister(this);
        if (mFollowListAdapter != null) {
            mFollowListAdapter.release();
        }
        if (proprietorDetailCall != null) {
            proprietorDetailCall.cancel();
        }
        if (refreshHttpCall != null) {
            refreshHttpCall.cancel();
        }
        if (mCheckZiroomValidateCall != null) {
            mCheckZiroomValidateCall.cancel();
        }
        if (mConvertZiroomCall != null) {
            mConvertZiroomCall.cancel();
        }
        // Also lets the contact helper and the nice-house presenter release their own state.
        HouseContactHelper.onDestroy();
        mNiceHousePresenter.onDestroy();
    }

    @Override
    public JsonObject getExtraParams(int eventType) {
        // Only event type 2 gets extra parameters, the house code and business type name; every
        // other type returns null.
        if (eventType == 2) {
            JsonObject object = new JsonObject();
            object.addProperty("house_code", houseId);
            object.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(delType));
            return object;
        }
        return null;
    }

    /**
     * 调价弹框
     */
    private void showAdjustPriceDialog() {
        // The adjust-price dialog gets the standard house id and the current price and area as
        // strings. A price below or between the evaluation bounds is sent with the evaluation tip,
        // and a price beyond the maximum first shows the exceed dialog.
        HouseSourceAdjustPriceDialog dialog = new HouseSourceAdjustPriceDialog(this, houseDetailVo.standardHouseId, String.valueOf(houseDetailVo.totalPrice), String.valueOf(houseDetailVo.area));
        dialog.setCallback(new HouseSourceAdjustPriceDialog.Callback() {
            @Override
            public void onLowTheEvaluatePrice(HousePriceValidateVo validateVo) {
                sendReason(dialog.getPrice(), null, null, getString(R.string.house_source_evaluate_tip));
            }

            @Override
            public void onBetweenEvaluateAndMaxPrice(HousePriceValidateVo validateVo) {
                sendReason(dialog.getPrice(), null, null, getString(R.string.house_source_evaluate_tip));
            }

            @Override
            public void onBeyondTheMaxPrice(HousePriceValidateVo validateVo) {
                showMaxPriceDialog(validateVo, dialog.getPrice());
            }
        });
        dialog.show();
    }

    private void showMaxPriceDialog(final HousePriceValidateVo validateVo, final String price) {
        HousePriceExceedMaxDialog dialog = new HousePriceExceedMaxDialog(this, validateVo);
        dialog.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                    return;
                // The tip depends on the validation result's isLink flag; the reason and URL are
                // sent as empty strings.
                String tips = validateVo.isLink ? getString(R.string.house_source_max_tip) : getString(R.string.house_source_evaluate_tip);
                sendReason(price, "", "", tips);
            }
        });
    }

    private void sendReason(String newPrice, String modifyReason, String exceedUrl, final String toastTip) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // The new price is parsed with Float.parseFloat, so it must be numeric. The API takes the
        // URL before the reason, the reverse of this method's parameters; on success the given tip
        // is toasted and the detail refreshed.
        houseSourceApi.sendModifyReason(houseDetailVo.houseId, Float.parseFloat(newPrice), exceedUrl, modifyReason).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result data, Response<?> raw, Throwable throwable) {
                super.onResponse(data, raw, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(toastTip);
                    refresh();
                }
            }
        });
    }

    @Override
    public String getAnalyticsPageId() {
        // Returns the page id that fillView last set from the deal type.
        return getPageId();
    }

    private void checkRiskInfo(final String riskType) {
        // Runs the risk dialog for the given type, and only when that check passes does the
        // callback open the next step.
        CheckRiskInfoUtils.newInstance().checkRiskDialog(this, riskType, houseId, new CheckRiskInfoUtils.OnCheckRiskNextCallback() {
            @Override
            public void checkRiskNextStep() {
                // Each risk type maps to one next step: 1001001004 opens the history delegation
                // page, 1001001003 the floor dialog, 1001001001 the address dialog and 1001001002
                // the contact dialog; other values do nothing.
                switch (riskType) {
                    case "1001001004":
                        HouseHistoryDelegationActivity.startWithHouseId(HouseDetailActivity.this, houseId);
                        break;
                    case "1001001003":
                        showFloorDialog();
                        break;
                    case "1001001001":
                        showAddressDialog();
                        break;
                    case "1001001002":
                        HouseContactHelper.loadDataAndShowContactDialog(HouseDetailActivity.this, houseId, delType);
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
