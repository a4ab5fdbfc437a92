/*
 * Lets the user choose demand types for a customer, fill in one card per demand, and submit them.
 * The base class runs the options request from getLinkCall and hands the options to fillView.
 * fillView either shows the empty picker state or asks the server for card data through
 * fetchDemandInputInfos. The card data in mInputCardVos and the card views in mInputCardViews are
 * kept in step by refreshPage, filterDemandInputCard and the card listener, and
 * syncOptionsCheckedStatus copies the card set back into the dialog's checked flags. Picker
 * screens return their results through onActivityResult, which routes each one to the card with
 * the matching demand type. The Done button validates the cards and sends one of three requests,
 * chosen by mIsModifyState and mIsModifyDemand.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torneza.model.event.CustomerRefreshEvent;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.ui.widget.MyAlertDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.view.DoubleCheckBoxPickerDialogBuilder;
import com.cydetec.link.customer.common.view.ProgressDialog;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.CustomerInputResVo;
import com.cydetec.link.customer.input.model.DemandEditReqVo;
import com.cydetec.link.customer.input.model.DemandEditResVo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.model.DemandInputOptionsVo;
import com.cydetec.link.customer.input.model.DemandInputVo;
import com.cydetec.link.customer.input.model.DemandUpdateResVo;
import com.cydetec.link.customer.input.model.DemandUpdateVo;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.link.customer.input.view.BusinessChoiceView;
import com.cydetec.link.customer.input.view.CitySelectView;
import com.cydetec.link.customer.input.view.DemandInputCardView;
import com.cydetec.link.customer.input.view.IntentionalHousesView;
import com.cydetec.link.customer.input.view.ResBlockSelectView;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 类描述：需求信息页面
 */
public class DemandInputActivity extends BaseHttpCallActivity<DemandInputOptionsVo> implements View.OnClickListener {

    /**
     * Used as the tag when ExceptionUtil logs a failed cast of a picker result in the handle*
     * methods.
     */
    public static final String TAG = DemandInputActivity.class.getName();

    /**
     * Card data that is submitted on Done and that refreshPage builds views from. Server responses
     * append to it, while filterDemandInputCard and the delete listener remove from it.
     */
    private List<DemandInputCardInfo> mInputCardVos = new ArrayList<>();

    /**
     * Views currently added to mContainer. refreshPage drops a view when its getData() is no
     * longer contained in mInputCardVos, and adds a view for each card whose type no view has yet.
     */
    private List<DemandInputCardView> mInputCardViews = new ArrayList<>();
    /**
     * Set in initView to true exactly when a customer id arrived in the extras. It forces a card
     * fetch in fillView, and on Done it selects updateDemand unless mIsModifyDemand is also set.
     */
    private boolean mIsModifyState = false;
    /**
     * Holds the negation of whether the string extra "isNavigateToDetailPage" equals "1". It is
     * read only in updateDemand's callback, where false means finishing with RESULT_OK and nothing
     * else.
     */
    private boolean mIsToDetailPageWhileUpdate;
    private String mCustomerId;

    /**
     * Options from the initial request. Their isChecked flags are shared state: the picker dialog
     * changes them, filterDemandInputCard reads them, and syncOptionsCheckedStatus rewrites them
     * from the card list.
     */
    private List<CustomerOptions> mDemandTypeOptions;

    //写数据
    private CustomerInputReqVo mCustomerInputVo;
    /**
     * Request code used by every startForResult overload that does not take an explicit one.
     */
    public static final int REQUEST_CODE = 10001;

    public static final int FROM_BOOK_SHOW_REQUEST_CODE = 2;
    /**
     * FROM_SELECTED_CITY, FROM_SELECTED_RESBLOCK and FROM_SELECTED_INTENTION_PROJECT are matched
     * in onActivityResult. Their results arrive as a HashMap under the "_flutter_result_" extra.
     */
    public static final int FROM_SELECTED_CITY = 5;
    public static final int FROM_SELECTED_INTENTION_PROJECT = 3; //意向楼盘
    public static final int FROM_SELECTED_RESBLOCK = 4;
    /**
     * Extra key that updateDemand's callback sets to true when the server returns no customer id.
     */
    public static final String EXTRA_HAS_UPDATED_DEMAND = "EXTRA_HAS_UPDATED_DEMAND";
    /**
     * "bookShowSelectPage" makes a successful insert return the id and name to the caller instead
     * of navigating. "ershou_add_customer" triggers the statistics post after an insert response.
     */
    public String mSourceFrom;
    /**
     * Free-text demand info from the "customerDemandInfo" extra. It is sent as customerDemandInfo,
     * and when it is non-empty fillView fetches cards even for a new customer.
     */
    private String mDemandInfo;
    /**
     * Read from a boolean extra that defaults to true. In addCustomerSuccess, true means toast,
     * then navigate to the detail page after a delay.
     */
    private boolean mIsNavigateToDetailPage;
    /**
     * When true, Done sends the whole form through updateCustomerInfo instead of inserting it or
     * calling updateDemand.
     */
    private boolean mIsModifyDemand;
    /**
     * Static, so the static launcher can set it before the activity exists. initView includes it
     * in the crash report when parsing "data" fails.
     */
    private static String mTrackID = "";
    /**
     * Value of the "type" extra. isSourceFromTenant compares it with "1".
     */
    private String mType;
    /**
     * Value of the "demandId" extra. In tenant or FJH mode, refreshPage unfolds only the card
     * whose id equals it.
     */
    private String mDemandId;

    /**
     * Opens the page in completing mode for an existing customer. No "data" extra is set, so
     * mCustomerInputVo stays null. With isModifyDemand absent (false), Done takes the updateDemand
     * path, which does not need the form.
     */
    public static void startForResult(Activity context, String customerId) {
        if (context == null || TextUtils.isEmpty(customerId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customerId);
        bundle.putString("fixDemand", "1");

        // The bundle is converted before "params" is added, so the JSON holds only customer_id and
        // fixDemand, not itself.
        Map<String, Object> params = CustomerBusUtil.bundleToMap(bundle);
        String mapString = GsonUtils.toJson(params);
        bundle.putString("params", mapString);

        CustomerBusUtil.startForResult(context, "lianjiaatom://ershou/customer/inputCustomerDemand", REQUEST_CODE,
                bundle);
    }

    /**
     * Uses the default REQUEST_CODE and passes a null customerId, so no customer_id extra is added
     * and the page opens in entry mode.
     */
    public static void startForResult(Activity context, CustomerInputReqVo customerInputVo, String sourceFrom, String demandInfo, boolean isNavigateToDetailPage, boolean isModifyDemand) {
        startForResult(context, customerInputVo, sourceFrom, demandInfo, REQUEST_CODE, isNavigateToDetailPage,
                isModifyDemand, null);
    }

    /**
     * Both navigation flags are false here, so a successful insert finishes with a toast and
     * RESULT_OK rather than opening the detail page.
     */
    public static void startForResult(Activity context, CustomerInputReqVo customerInputVo, String sourceFrom, String demandInfo, int requestCode) {
        startForResult(context, customerInputVo, sourceFrom, demandInfo, requestCode, false, false, null);
    }

    public static void startForResult(Activity context, CustomerInputReqVo customerInputVo, String sourceFrom, String demandInfo, boolean isNavigateToDetailPage, boolean isModifyDemand, String customerId) {
        startForResult(context, customerInputVo, sourceFrom, demandInfo, REQUEST_CODE, isNavigateToDetailPage,
                isModifyDemand, customerId);
    }

    // 可以有 customerId ，则跳转至完善模式，而不是录入模式
    public static void startForResult(Activity context, CustomerInputReqVo customerInputVo, String sourceFrom,
                                      String demandInfo, int requestCode, boolean isNavigateToDetailPage,
                                      boolean isModifyDemand, String customerId) {
        // A null context or form does nothing, and no activity is started.
        if (context == null || customerInputVo == null) {
            return;
        }

        mTrackID = "CustomerInputActivity";
        Bundle bundle = new Bundle();
        bundle.putString("sourceFrom", sourceFrom);
        bundle.putString("customerDemandInfo", demandInfo);
        bundle.putBoolean("isNavigateToDetailPage", isNavigateToDetailPage);
        bundle.putBoolean("isModifyDemand", isModifyDemand);
        if (!TextUtils.isEmpty(customerId)) {
            bundle.putString("customer_id", customerId);
        }
        bundle.putString("fixDemand", "1");

        // Bundle entries are copied over the form-derived params with putAll, so on a key clash
        // the bundle value (sourceFrom, flags, customer_id) wins.
        Map<String, Object> params = CustomerBusUtil.getParamsFromCustomerAddForm(customerInputVo);
        Map<String, Object> bundleParams = CustomerBusUtil.bundleToMap(bundle);
        params.putAll(bundleParams);
        String mapString = GsonUtils.toJson(params);

        bundle.putString("params", mapString);
        // The form travels as a JSON string under "data", and initView parses it back into a
        // CustomerInputReqVo.
        bundle.putSerializable("data", GsonUtils.toJson(customerInputVo));

        CustomerBusUtil.startForResult(context, "lianjiaatom://ershou/customer/inputCustomerDemand", requestCode,
                bundle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so a focused field inside a card stays visible above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. The activity finishes only from the positive button of the
        // exit dialog.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The receiver screen's BACK_FOR_RESULT closes this page with RESULT_OK as well. This is
        // checked before the RESULT_OK branch because BACK_FOR_RESULT is not RESULT_OK.
        if (requestCode == CustomerChooseReceiverActivity.REQUEST_CODE && resultCode == CustomerChooseReceiverActivity.BACK_FOR_RESULT) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK) {
            // Every picker branch needs RESULT_OK, so a cancelled picker leaves all cards
            // unchanged.
            switch (requestCode) {
                case FROM_SELECTED_CITY:
                    // A result that is missing or is not a HashMap is ignored, and no card
                    // changes.
                    if (data.getExtras() != null && data.getExtras().get("_flutter_result_") != null) {
                        Object map = data.getExtras().get("_flutter_result_");
                        if (map instanceof HashMap) {
                            handleCitySelect((HashMap) map);
                        }
                    }
                    break;
                case FROM_SELECTED_RESBLOCK:
                    if (data.getExtras() != null && data.getExtras().get("_flutter_result_") != null) {
                        Object map = data.getExtras().get("_flutter_result_");
                        if (map instanceof HashMap) {
                            handleResBlock((HashMap) map);
                        }
                    }
                    break;
                case FROM_SELECTED_INTENTION_PROJECT:
                    if (data.getExtras() != null && data.getExtras().get("_flutter_result_") != null) {
                        Object map = data.getExtras().get("_flutter_result_");
                        if (map instanceof HashMap) {
                            handleIntentionHouse((HashMap) map);
                        }
                    }
                    break;
                // Results under request code 101 carry the chosen option string and a demand type,
                // defaulting to 0. handleBusinessData uses the type to pick the card.
                case 101:
                    String choosedOption = data.getStringExtra("CHOOSED_OPTION");
                    int demandType = data.getIntExtra("EXTRA_DEMAND_TYPE", 0);
                    handleBusinessData(choosedOption, demandType);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_demand_input;
    }

    @Override
    protected HttpCall<Result<DemandInputOptionsVo>> getLinkCall() {
        // Supplies the options request to the base class. Its DemandInputOptionsVo type is what
        // fillView receives.
        return ServiceGenerator.createService(CustomerApi.class)
                .getDemandOpitons();
    }

    /**
     * Bound in initView. mInitalLayout is the empty state with the middle add button, and
     * mInsertLayout scrolls the card container.
     */
    private View mInitalLayout;
    private NestedScrollView mInsertLayout;
    private View mAddMiddleBtn;
    private View mAddTopBtn;
    private LinearLayout mContainer;
    private TextView mBackBtn;
    private TextView mDoneBtn;

    @Override
    protected void initView(View view) {
        mInitalLayout = findViewById(R.id.ll_inital);
        mInsertLayout = findViewById(R.id.sl_insert);
        mContainer = findViewById(R.id.ll_container);
        mAddMiddleBtn = findViewById(R.id.ll_add_middle);
        mAddMiddleBtn.setOnClickListener(this);
        mAddTopBtn = findViewById(R.id.tv_add_top);
        mAddTopBtn.setOnClickListener(this);
        mBackBtn = findViewById(R.id.tv_back);
        mBackBtn.setOnClickListener(this);
        mDoneBtn = findViewById(R.id.tv_done);
        mDoneBtn.setOnClickListener(this);

        // A missing or unparsable "data" extra is reported, not thrown. mCustomerInputVo then
        // stays null, and only the updateDemand path on Done can still submit.
        try {
            mCustomerInputVo = GsonUtils.getData(getIntent().getExtras().getString("data"), CustomerInputReqVo.class);
        } catch (Exception e) {
            CustomerError.simpleUpload(6, "restoreStateError", "AlliancePlugin/m_customer/DemandDetailActivity",
                    "录入客源基本信息页初始化Crash",
                    GsonUtils.toJson(" data from " + mTrackID), e);
        }

        // Passed both "customer_id" and "customerId" as keys, matching the spelling used by the
        // launchers here.
        mCustomerId = ExtraUtil.getString(getIntent().getExtras(), "customer_id", "customerId");
        mType = getIntent().getExtras().getString("type");
        mDemandId = getIntent().getExtras().getString("demandId");
        // Compares a string extra with "1". The launchers here put a boolean under this key.
        mIsToDetailPageWhileUpdate = !"1".equals(getIntent().getExtras().getString("isNavigateToDetailPage"));
        mSourceFrom = getIntent().getExtras().getString("sourceFrom");
        mDemandInfo = getIntent().getExtras().getString("customerDemandInfo");
        mIsNavigateToDetailPage = getIntent().getExtras().getBoolean("isNavigateToDetailPage", true);
        mIsModifyDemand = getIntent().getExtras().getBoolean("isModifyDemand", false);
        // Completing mode depends only on whether a customer id is present, not on any flag.
        mIsModifyState = !TextUtils.isEmpty(mCustomerId);
        mInsertLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only scrolls that move more than 5 px between callbacks close the keyboard, so
                // small jitter while typing does not.
                if (Math.abs(scrollY - oldScrollY) > 5) {
                    UIUtils.hideInputWindow(DemandInputActivity.this);
                }
            }
        });
        // The back text is hidden for the tenant source. The system back button still opens the
        // exit dialog.
        if (isSourceFromTenant()) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void fillView(DemandInputOptionsVo demandInputOptionsVo) {
        // Both views are hidden first and shown again only through changePageStatus, which
        // refreshPage calls.
        mInitalLayout.setVisibility(View.GONE);
        mAddTopBtn.setVisibility(View.GONE);

        // With no demand options nothing can be chosen, so the failure state is shown and no card
        // fetch happens.
        if (demandInputOptionsVo == null || CollectionUtil.isEmpty(demandInputOptionsVo.demand)) {
            if (mProgressLayout != null) {
                mProgressLayout.showFailed();
            }
            return;
        }

        this.mDemandTypeOptions = demandInputOptionsVo.demand;
        // Plain new entry (no customer, no demand text, not tenant, not FJH). mInputCardVos is
        // empty here, so refreshPage shows the empty state and the user adds demands through the
        // dialog.
        if (!mIsModifyState && TextUtils.isEmpty(mDemandInfo) && !isSourceFromTenant() && !PackageChannel.FJH.isCurrentChannel()) {
            // 只显示选择器，不主动刷新demand卡片列表
            refreshPage();
            return;
        }

        // 新房渠道新增时的默认需求
        List<DemandEditReqVo.DemandItem> newHouseDemand = null;
        // A new customer on the FJH channel gets the fixed item from getNewHouseDemand, so a card
        // appears without using the dialog.
        if (PackageChannel.FJH.isCurrentChannel() && !mIsModifyState) {
            newHouseDemand = getNewHouseDemand();
        }
        // isAddDemand is false, so a failed fetch only shows the failure state in completing mode.
        // The tenant source sends its own source string, and other sources send an empty one.
        fetchDemandInputInfos(mCustomerId, newHouseDemand, mDemandInfo, false, isSourceFromTenant() ? "fangketong" : "");
    }

    private List<DemandEditReqVo.DemandItem> getNewHouseDemand() {
        List<DemandEditReqVo.DemandItem> demandItems = new ArrayList<>();
        demandItems.add(new DemandEditReqVo.DemandItem("20", "不限"));
        return demandItems;
    }

    /**
     * 来自房客通，卡片接口入参source传值
     */
    private boolean isSourceFromTenant() {
        return "1".equals(mType);
    }

    private void fetchDemandInputInfos(String customerId, List<DemandEditReqVo.DemandItem> demandEditReqVos,
                                       String customerDemandInfo, boolean isAddDemand, String source) {
        // Returns before any progress is shown when there is nothing to ask for. For example, a
        // new FJH-free entry with no demand text leaves the page as fillView set it.
        if (TextUtils.isEmpty(customerId) && CollectionUtil.isEmpty(demandEditReqVos)
                && TextUtils.isEmpty(customerDemandInfo)) {
            return;
        }
        DemandEditReqVo demandEditReqVo = new DemandEditReqVo();
        demandEditReqVo.customerId = customerId;
        demandEditReqVo.delegateDtoList = demandEditReqVos;
        demandEditReqVo.customerDemandInfo = customerDemandInfo;
        demandEditReqVo.source = source;

        // Progress is dismissed in the callback before any branch runs, so each response closes
        // it.
        showProgress();
        HttpCall<Result<DemandEditResVo>> call = ServiceGenerator.createService(CustomerApi.class)
                .getEditDemands(GsonUtils.toJson(demandEditReqVo));
        call.enqueue(new LinkCallbackAdapter<Result<DemandEditResVo>>(this) {
            @Override
            public void onResponse(Result<DemandEditResVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                dimissProgress();
                // Server cards are appended, not substituted. filterDemandInputCard requests only
                // types with no card yet. The dialog flags are then re-synced so a reopened dialog
                // shows the current cards.
                if (dataCorrect && data.data != null && CollectionUtil.isNotEmpty(data.data.list)) {
                    mInputCardVos.addAll(data.data.list);
                    syncOptionsCheckedStatus(mInputCardVos, mDemandTypeOptions);
                    refreshPage();
                } else {
                    // isModifyState 修改状态；isAddDemand 添加需求；customerDemandInfo 自动生成
                    if (mIsModifyState || isAddDemand) {
                        if (mProgressLayout != null) {
                            mProgressLayout.showFailed();
                        }
                    } else if (!TextUtils.isEmpty(customerDemandInfo)) {
                        refreshPage();
                    }
                }
            }

        });
        lifeCycle(call);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when the analytics bridge returns something other than 1. The
        // dialog buttons below use the same check.
        if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
            int id = v.getId();
            if (id == R.id.tv_back) {
                showExitDialog();
            } else if (id == R.id.tv_done) {
                onClickDoneBtn();
            } else if (id == R.id.tv_add_top) {
                // The top and middle add buttons open the same dialog on the shared option
                // objects.
                showDemandCheckBoxDialog(mDemandTypeOptions);
            } else if (id == R.id.ll_add_middle) {
                showDemandCheckBoxDialog(mDemandTypeOptions);
            }
        }
    }

    private void onClickDoneBtn() {
        // 检测录入信息是否合法
        if (CollectionUtil.isEmpty(mInputCardVos)) {
            ToastUtilWrapper.toast("请添加客户需求，补充信息后再提交");
            return;
        }
        // Cards are checked in display order, and the first non-empty hint is shown and stops the
        // submission.
        for (DemandInputCardView view : mInputCardViews) {
            String hint = view.getIncompleteHint();
            if (!TextUtils.isEmpty(hint)) {
                ToastUtilWrapper.toast(hint);
                return;
            }
        }

        List<DemandInputVo> customerInputListVos = new ArrayList<>();
        // Each card becomes one DemandInputVo. Id, type and brand are copied here, and
        // packageHolderMap fills the remaining fields from the card.
        for (DemandInputCardInfo demandInputCardInfo : mInputCardVos) {
            DemandInputVo demandInputVo = new DemandInputVo();
            demandInputVo.customerId = demandInputCardInfo.customerId;
            demandInputVo.id = demandInputCardInfo.id;
            demandInputVo.delegateType = demandInputCardInfo.delegateType;
            demandInputVo.delegateBrand = demandInputCardInfo.delegateBrand;
            CustomerInputUtil.packageHolderMap(demandInputVo, demandInputCardInfo);
            customerInputListVos.add(demandInputVo);
        }

        // Path choice: customer id present and not modify-demand goes to updateDemand;
        // modify-demand goes to updateCustomerInfo with the form; otherwise insertCustomer. For
        // example, the launcher taking only a customer id gives mIsModifyState true and
        // mIsModifyDemand false, so it takes updateDemand.
        if (mIsModifyState && !mIsModifyDemand) { //完善录入
            DemandUpdateVo updateVo = new DemandUpdateVo();
            updateVo.customerId = mCustomerId;
            // The position code comes from the stored agent info, not from the intent.
            updateVo.positionCode = ConfigSpUtils.getAgentInfoVo().positionCode;
            updateVo.demands = customerInputListVos;
            updateDemand(updateVo);
        } else { //完整录入|修改需求录入
            if (mCustomerInputVo == null) {//容错
                ToastUtilWrapper.toast("缺少基本信息数据,请重新录入");
                return;
            }
            mCustomerInputVo.demands = customerInputListVos;

            if (mIsModifyDemand) { //修改需求录入
                updateCustomerInfo(mCustomerInputVo);
            } else { //新增录入
                insertCustomer(mCustomerInputVo);
            }
        }
    }

    private void updateCustomerInfo(CustomerInputReqVo customerInputReVo) {
        if (customerInputReVo == null) {
            return;
        }

        showProgress();
        // JSON passes through correctHoder before sending, as in insertCustomer and updateDemand.
        String json = CustomerInputUtil.correctHoder(GsonUtils.toJson(customerInputReVo));
        HttpCall<Result> call = ServiceGenerator.createService(CustomerApi.class).updateCustomerInfo(json);
        call.enqueue(new LinkCallbackAdapter<Result>(this) {

            @Override
            public void onResponse(Result data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                dimissProgress();
                // Only a correct response closes the page with RESULT_OK. Otherwise the page stays
                // open with the data entered.
                if (dataCorrect) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        lifeCycle(call);
    }

    /**
     * true shows the empty state and hides the list. The top add button follows the list's
     * visibility, except in tenant or FJH mode, where it stays hidden.
     */
    private void changePageStatus(boolean first) {
        int visibilityInitial = first ? View.VISIBLE : View.GONE;
        int visibilityInsert = first ? View.GONE : View.VISIBLE;
        mInitalLayout.setVisibility(visibilityInitial);
        mInsertLayout.setVisibility(visibilityInsert);
        if (isSourceFromTenant() || PackageChannel.FJH.isCurrentChannel()) {
            mAddTopBtn.setVisibility(View.GONE);
        } else {
            mAddTopBtn.setVisibility(visibilityInsert);
        }
    }


    /**
     * 需求选择
     */
    private void showDemandCheckBoxDialog(List<CustomerOptions> options) {
        // The dialog does not open before the options have loaded.
        if (CollectionUtil.isEmpty(options)) {
            return;
        }
        // 多选
        new DoubleCheckBoxPickerDialogBuilder(this)
                .setTitle(UIUtils.getString(R.string.cu_demand_type))
                .setData(options)
                .setCallback(new DoubleCheckBoxPickerDialogBuilder.DoubleCheckBoxPickerCallback() {

                    @Override
                    public void onConfirm() {
                        //renew cardlist
                        filterDemandInputCard(options);

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();

    }

    /**
     * Reconciles views with mInputCardVos in two passes: drop views whose data is gone, then add
     * views for cards whose type has no view. For example, with cards {A, B} and views {A, C}, C
     * is removed and a view for B is added.
     */
    private void refreshPage() {
        if (!CollectionUtil.isEmpty(mInputCardVos)) {
            // 移除选择器上未选中需求卡片
            List<DemandInputCardView> tempCardViews = new ArrayList<>();
            for (DemandInputCardView cardView : mInputCardViews) {
                // Uses the card info's equals, so a view stays only while its own data object (or
                // an equal one) is still in the list.
                if (!mInputCardVos.contains(cardView.getData())) {
                    tempCardViews.add(cardView);
                }
            }
            for (DemandInputCardView view : tempCardViews) {
                mInputCardViews.remove(view);
                mContainer.removeView(view);
            }

            // 添加新增的需求卡片
            List<DemandInputCardInfo> newAdErCardVos = new ArrayList<>();
            for (DemandInputCardInfo cardVo : mInputCardVos) {
                boolean addedCard = false;
                for (DemandInputCardView view : mInputCardViews) {
                    // Matching is by the card's type field, so a card whose type already has a
                    // view gets no second view.
                    if (view.getData().type == cardVo.type) {
                        addedCard = true;
                    }
                }
                if (!addedCard) {
                    newAdErCardVos.add(cardVo);
                }
            }

            for (DemandInputCardInfo data : newAdErCardVos) {
                // New cards are stamped with mCustomerId, which is null in entry mode.
                data.customerId = mCustomerId;
                DemandInputCardView cardView = new DemandInputCardView(this);
                cardView.setData(data);
                cardView.setListener(mCardListener);
                // In tenant or FJH mode, cards cannot be deleted, and only the card whose id
                // equals mDemandId starts unfolded. Otherwise every new card starts folded with
                // delete shown.
                if (isSourceFromTenant() || PackageChannel.FJH.isCurrentChannel()) {
                    //房客通或新房渠道不可删除，仅展开指定需求的卡片
                    cardView.setDeleteBtnVisible(false);
                    if (TextUtils.equals(mDemandId, data.id)) {
                        cardView.changeUnfold();
                    } else {
                        cardView.changeFold();
                    }
                } else {
                    cardView.setDeleteBtnVisible(true);
                    cardView.changeFold();
                }

                mInputCardViews.add(cardView);
                mContainer.addView(cardView);
            }
            changePageStatus(false);
        } else {
            // No cards, so the container is emptied and the empty state is shown.
            mContainer.removeAllViews();
            changePageStatus(true);
        }

    }

    private void filterDemandInputCard(List<CustomerOptions> options) {
        // Set whenever a checked parent has an unchecked child, which triggers a refresh even if
        // no matching card existed to remove.
        boolean isRecycling = false;
        // 拼接需要添加的录入信息Item
        List<DemandEditReqVo.DemandItem> demandItems = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(options)) {
            for (CustomerOptions customerOptions : options) {
                if (customerOptions.isChecked && CollectionUtil.isNotEmpty(customerOptions.children)) {
                    String demandType = customerOptions.value;
                    for (CustomerOptions childrenOption : customerOptions.children) {
                        String demandCode = childrenOption.value;
                        if (!childrenOption.isChecked) {
                            isRecycling = true;
                            // Example: parent A is checked with child X checked (no card yet) and
                            // child Y unchecked (card present). The Y card is removed, and item
                            // (A, X) is queued for fetching.
                            CustomerInputUtil.removeCardByType(mInputCardVos, demandType, demandCode);
                        } else if (CustomerInputUtil.getCardByType(mInputCardVos, demandType, demandCode) == null) {
                            demandItems.add(new DemandEditReqVo.DemandItem(demandType, demandCode));
                        }
                    }

                }
            }
        }
        // 刷新卡片全集
        if (isRecycling) {
            // Removals appear at once. Additions arrive later through the fetch, whose success
            // calls refreshPage again.
            refreshPage();
        }
        // 补入新增卡片
        if (!CollectionUtil.isEmpty(demandItems)) {
            // isAddDemand is true, so a failed add shows the failure state. Demand text and source
            // are sent empty.
            fetchDemandInputInfos(mCustomerId, demandItems, "", true, "");
        }
    }


    /**
     * 同步多选Dialog选项已选状态
     *
     * @param cardVos      卡片信息
     * @param optionsVos   需求选项
     */
    private void syncOptionsCheckedStatus(List<DemandInputCardInfo> cardVos,
                                          List<CustomerOptions> optionsVos) {
        // A null card list or no options leaves the flags untouched.
        if (cardVos == null || CollectionUtil.isEmpty(optionsVos)) {
            return;
        }

        // 同步子选项选中状态
        for (CustomerOptions parent : optionsVos) {
            // Parents without children keep their current checked state.
            if (CollectionUtil.isEmpty(parent.children)) {
                continue;
            }
            boolean hasChildChecked = false;
            for (CustomerOptions childrenOption : parent.children) {
                // A child is checked exactly when a card matches (parent value, child value), and
                // the parent is checked when at least one child is. For example, cards for (A, X)
                // only check X and A and clear every other flag.
                if (CustomerInputUtil.getCardByType(cardVos, parent.value, childrenOption.value) != null) {
                    hasChildChecked = true;
                    childrenOption.isChecked = true;
                } else {
                    childrenOption.isChecked = false;
                }
            }
            // 同步主选项选中状态
            parent.isChecked = hasChildChecked;
        }

    }

    private void addCustomerSuccess(CustomerInputResVo data) {
        // Only the first entry of customerList is used, and without a non-empty customer id
        // nothing happens and the page stays open.
        if (data == null || CollectionUtil.isEmpty(data.customerList) || data.customerList.get(0) == null) {
            return;
        }
        String customerId = data.customerList.get(0).customerId;
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        String customerName = data.customerList.get(0).customerName;
        String customerDetailScheme = data.customerList.get(0).custDetailSchema;
        // Book-show callers get the id and name back. Otherwise the result depends on
        // mIsNavigateToDetailPage: a delayed navigation to the detail page, or a toast and
        // RESULT_OK.
        if ("bookShowSelectPage".equals(mSourceFrom)) {
            setResultFromBookShow(customerId, customerName);
        } else if (mIsNavigateToDetailPage) {
            ToastUtilWrapper.toast(R.string.cu_add_success_hint);
            PluginEventBusUtil.post(new CustomerRefreshEvent()); // 刷新列表
            // Posted under getTaskTag(), so onDestroy can cancel it if the activity is destroyed
            // within the 1000 ms delay.
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    CustomerBusUtil.navigateToCustomerDetailPage(DemandInputActivity.this, customerDetailScheme);
                    setResult(RESULT_OK);
                    finish();
                }
            }, 1000L);
        } else {
            ToastUtilWrapper.toast(R.string.cu_add_success);
            PluginEventBusUtil.post(new CustomerRefreshEvent()); // 刷新列表
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The caller receives the new customer's id and name as "id" and "name" extras with RESULT_OK.
     */
    private void setResultFromBookShow(String customerId, String customerName) {
        Intent intent = new Intent();
        intent.putExtra("id", customerId);
        intent.putExtra("name", customerName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the server's remind text. The success flow continues only when the dialog button is
     * pressed.
     */
    private void showInputProtectDialog(CustomerInputResVo data) {
        if (data == null) {
            return;
        }

        DialogUtils.showComfirmDialog(this, UIUtils.getString(R.string.cu_input_protect_dialog_title),
                data.remind,
                UIUtils.getString(R.string.cu_input_protect_dialog_btn), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The dialog is cancelled before addCustomerSuccess, which may finish the
                        // activity.
                        dialog.cancel();
                        addCustomerSuccess(data);
                    }
                });
    }

    private void showExitDialog() {
        // The exit dialog. Confirming finishes without setResult, so the caller gets the default
        // RESULT_CANCELED.
        new MyAlertDialog(this)
                .setSubTitle(UIUtils.getString(R.string.cu_input_back_dialog_title))
                .setMessage(UIUtils.getString(R.string.cu_input_back_dialog_content))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        DemandInputActivity.this.finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void handleResBlock(HashMap map) {
        Map<String, Object> result = ResBlockSelectView.handleResBlock(map);
        // Casts are inside try. A missing "demandType" unboxes null and throws, which is logged,
        // and no card changes.
        try {
            findResBlockCard((int) result.get("demandType"), (String) result.get("defaultText"),
                    (String) result.get("defaultValue"), (String) result.get("projectIds"));
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }

    }

    private void handleCitySelect(HashMap map) {
        Map<String, Object> result = CitySelectView.handleCitySelect(map);
        try {
            // Same guarded casts as handleResBlock. The card update happens only if the city code
            // differs from the card's current one.
            findCitySelectCard((int) result.get("demandType"), (String) result.get("name"),
                    (String) result.get("cityCode"));
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }

    }

    private void handleIntentionHouse(HashMap map) {
        Map<String, Object> result = IntentionalHousesView.handleIntentionHouse(map);
        try {
            // The unchecked cast to List<String> is also inside the try, so a bad shape is logged
            // instead of crashing.
            findIntentionHouseCard((int) result.get("demandType"), (String) result.get("defaultText"),
                    (String) result.get("defaultValue"), (List<String>) result.get("idList"));
        } catch (Exception e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
    }

    /**
     * Unlike the other handlers there is no try here. The three strings are passed to the card of
     * the given demand type.
     */
    private void handleBusinessData(String choosedOption, int demandType) {
        Map<String, String> map = BusinessChoiceView.handleBusinessData(choosedOption);
        findCardViewByType(demandType, map.get("firstValue"), map.get("secondThirds"),
                map.get("totalString"));
    }

    /**
     * Updates only the first view of the given demand type. If no view matches, the result is
     * dropped.
     */
    private void findCardViewByType(int demandType, String firstValueStr, String secondThridsStr, String totalStr) {
        for (DemandInputCardView view : mInputCardViews) {
            if (view.getDemandType() == demandType) {
                view.refreshBusinessArea(totalStr, firstValueStr, secondThridsStr);
                break;
            }
        }

    }

    private void findIntentionHouseCard(int demandType, String defaultText, String defaultValue, List<String> idList) {
        for (DemandInputCardView view : mInputCardViews) {
            if (view.getDemandType() == demandType) {
                view.refreshIntentionHouse(defaultText, defaultValue, idList);
                break;
            }
        }
    }

    private void findResBlockCard(int demandType, String defaultText, String defaultValue, String projectIds) {
        for (DemandInputCardView view : mInputCardViews) {
            if (view.getDemandType() == demandType) {
                view.refreshResBlock(defaultText, defaultValue, projectIds);
                break;
            }
        }
    }

    private void findCitySelectCard(int demandType, String cityViewName, String cityCode) {
        for (DemandInputCardView view : mInputCardViews) {
            // Reselecting the same city changes nothing. A new city clears business area,
            // intention house and res block, so values chosen under the previous city do not
            // remain.
            if (view.getDemandType() == demandType && !TextUtils.equals(view.mCityCode, cityCode)) {
                view.refreshCityCode(cityCode);
                view.refreshCityView(cityViewName, cityCode);
                view.refreshBusinessArea("", "", "");
                view.refreshIntentionHouse("", "", null);
                view.refreshResBlock("", "", "");
                break;
            }
        }
    }

    private void insertCustomer(CustomerInputReqVo customerAddVo) {

        if (customerAddVo == null) {
            return;
        }
        showProgress();

        // The start time comes from CustomerInputActivity's static field, which is reset to -1
        // after a correct response.
        customerAddVo.startTime = "" + CustomerInputActivity.sInputStartTime;
        customerAddVo.endTime = "" + System.currentTimeMillis();

        // appType is fixed to "1" on every insert.
        customerAddVo.appType = "1";

        String json = GsonUtils.toJson(customerAddVo);
        json = CustomerInputUtil.correctHoder(json);
        HttpCall<Result<CustomerInputResVo>> call = ServiceGenerator.createService(CustomerApi.class)
                .insertCustomer(json);
        call.enqueue(new LinkCallbackAdapter<Result<CustomerInputResVo>>(this) {

            @Override
            public void onResponse(Result<CustomerInputResVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                dimissProgress();
                if (dataCorrect && data.data != null) {
                    final CustomerInputResVo resVo = data.data;
                    // checkCode 0 succeeds, possibly after the protection dialog. Code 1 shows
                    // checkMsg and then opens the returned customer's detail page. Code 5 only
                    // toasts. Codes 3 and 6 lead to the receiver screen. Any other code shows
                    // nothing.
                    switch (resVo.checkCode) {
                        case 0: // 添加成功
                            if (resVo.isInProtection) {
                                showInputProtectDialog(resVo);
                            } else {
                                addCustomerSuccess(resVo);
                            }
                            break;
                        case 1:
                            // These early returns also skip the statistics post and the start-time
                            // reset below.
                            if (CollectionUtil.isEmpty(resVo.customerList) || resVo.customerList.get(0) == null) {
                                return;
                            }

                            final String customerId = resVo.customerList.get(0).customerId;
                            if (TextUtils.isEmpty(customerId)) {
                                return;
                            }
                            String customerName = resVo.customerList.get(0).customerName;
                            final String customerDetailScheme = resVo.customerList.get(0).custDetailSchema;

                            if ("bookShowSelectPage".equals(mSourceFrom)) {
                                setResultFromBookShow(customerId, customerName);
                            } else {
                                DialogUtils.showComfirmDialog(DemandInputActivity.this, resVo.checkMsg,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                CustomerBusUtil.navigateToCustomerDetailPage(DemandInputActivity.this, customerDetailScheme);
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                            }

                            break;
                        case 5:
                            ToastUtilWrapper.toast(resVo.checkMsg);
                            break;
                        case 3:
                        case 6:
                            DialogUtils.showComfirmDialog(DemandInputActivity.this, resVo.checkMsg,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            // Sends the submitted form and the server's returnCode
                                            // to the receiver screen with a fixed keyword, 20
                                            // items from offset 0. That screen's BACK_FOR_RESULT
                                            // later closes this page.
                                            FetchRecommendBrokerVo vo = new FetchRecommendBrokerVo();
                                            vo.customerVO = customerAddVo;
                                            vo.resultCode = resVo.returnCode;
                                            vo.keyword = "2002";
                                            vo.limit = 20;
                                            vo.offset = 0;
                                            CustomerChooseReceiverActivity.startForResult(DemandInputActivity.this, vo);
                                        }
                                    });
                            break;
                    }

                    // Runs for every handled checkCode unless case 1 returned early.
                    if ("ershou_add_customer".equals(mSourceFrom)) {
                        // 添加客源成功至需求信息页流程节点
                        CustomerDigStaticsManager.postAddCutomerToDemandInfoCommit();
                    }
                    // Reset so the next entry session records a fresh start time.
                    CustomerInputActivity.sInputStartTime = -1;
                }
            }
        });
        lifeCycle(call);

    }

    private void updateDemand(DemandUpdateVo updateVo) {
        if (updateVo == null) {
            return;
        }
        showProgress();
        String json = CustomerInputUtil.correctHoder(GsonUtils.toJson(updateVo));

        HttpCall<Result<DemandUpdateResVo>> call = ServiceGenerator.createService(CustomerApi.class)
                .updateDemand(json);
        call.enqueue(new LinkCallbackAdapter<Result<DemandUpdateResVo>>(this) {

            @Override
            public void onResponse(Result<DemandUpdateResVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                dimissProgress();
                if (dataCorrect && data.data != null) {
                    String customerId = data.data.customerId; //跳转详情页需要
                    // Without the detail-page option, success just returns RESULT_OK.
                    if (!mIsToDetailPageWhileUpdate) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    if (!TextUtils.isEmpty(customerId)) {
                        // Result 11 is not RESULT_OK. The page finishes first and then launches
                        // the customer detail page itself.
                        int MODIFY_REQUEST_CODE = 11;
                        setResult(MODIFY_REQUEST_CODE); //更新需求成功后直接跳转客户详情
                        finish();
                        NewCustomerDetailActivity.startActivity(DemandInputActivity.this, customerId);
                    } else {
                        // Without an id, the caller is told through EXTRA_HAS_UPDATED_DEMAND that
                        // the demands changed.
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_HAS_UPDATED_DEMAND, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }

        });
        lifeCycle(call);
    }

    /**
     * Shared by all card views. Delete removes a card by demand type, and unfold keeps at most the
     * tapped card open.
     */
    private DemandInputCardView.ICardViewListener mCardListener = new DemandInputCardView.ICardViewListener() {
        @Override
        public void onClickDelete(int demandType) {
            if (CollectionUtil.isEmpty(mInputCardViews)) {
                return;
            }
            DemandInputCardView cardViewToRemove = null;
            // Only the first view of the demand type is taken, so the data list, view list and
            // container each lose one entry.
            for (DemandInputCardView cardView : mInputCardViews) {
                if (cardView.isDemandType(demandType)) {
                    cardViewToRemove = cardView;
                    break;
                }
            }
            if (cardViewToRemove != null) {
                mInputCardVos.remove(cardViewToRemove.getData());
                mInputCardViews.remove(cardViewToRemove);
                mContainer.removeView(cardViewToRemove);
                // Re-syncs the dialog flags so the deleted demand is unchecked the next time the
                // dialog opens.
                syncOptionsCheckedStatus(mInputCardVos, mDemandTypeOptions);
            }
            // Removing the last card switches back to the empty state.
            if (CollectionUtil.isEmpty(mInputCardVos)) {
                changePageStatus(true);
            }

        }

        @Override
        public void onClickUnfold(int demandType) {
            if (CollectionUtil.isEmpty(mInputCardViews)) {
                return;
            }
            // Tapping a card toggles it and folds every other card. For example, with cards A
            // (open) and B, tapping B opens B and folds A.
            for (DemandInputCardView cardView : mInputCardViews) {
                if (cardView.isDemandType(demandType)) {
                    cardView.switchUnfoldOrFold();
                } else {
                    cardView.changeFold();
                }
            }
        }
    };

    /**
     * Created on first use and reused, so repeated requests share one dialog.
     */
    private ProgressDialog mProgressDialog;

    private void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    private void dimissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed navigation posted by addCustomerSuccess, so it cannot run after the
        // activity is destroyed.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }
}
