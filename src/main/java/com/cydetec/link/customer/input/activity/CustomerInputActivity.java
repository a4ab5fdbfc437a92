/*
 * Runs the screen for entering or editing a customer's basic info, handing field handling and
 * validation to an EditCustomerPresenter subclass built in onCreate. When the presenter calls
 * onInitIntentData, mCommitForm is seeded from the launch extras: a JSON draft, a business jump,
 * an IM jump, or, in edit mode, a server fetch. On add, the presenter's values are copied into the
 * form and the phone is checked by the server, whose flag decides between opening
 * DemandInputActivity, offering the existing customer, or showing an error. On edit, the form is
 * posted directly and the page finishes with RESULT_OK. mCommitForm must exist before
 * buildCommitForm runs.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.MobileNumberInfo;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.input.model.CustomerCheckPhoneVo;
import com.cydetec.link.customer.input.model.CustomerInputCheckPhoneVo;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.link.customer.input.model.IsCoverPhone;
import com.cydetec.link.customer.input.model.IsFixedPhone;
import com.cydetec.link.customer.input.presenter.EditCustomerPresenter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * @Description 客户输入页
 */
@PageId("weituo/luru")
public class CustomerInputActivity extends BaseActivity {

    private static final String VALUE_ZERO = "0";
    /**
     * Sent as addFlag in the phone check when the page is in edit mode; add mode sends "1".
     */
    private static final String VALUE_TWO = "2";
    /**
     * sourceFrom value that opens DemandInputActivity with request code 2, whose id and name
     * result onActivityResult relays to this page's caller.
     */
    public static final String BOOK_SHOW_SELECT_PAGE = "bookShowSelectPage";
    /**
     * sourceFrom value for which an extra statistics event is posted once the phone check returns
     * usable data.
     */
    public static final String EXTRA_SOURCE_FROM = "ershou_add_customer";

    /**
     * Static and shared by every instance: -1 until an onCreate runs, then the wall-clock millis
     * of the latest page creation.
     */
    public static long sInputStartTime = -1L;

    private String mCustomerId;// 客户ID
    private String mSourceFrom;// 跳转来源
    /**
     * Set only in initImIntentData from the "customerDemandInfo" extra, then passed unchanged to
     * DemandInputActivity.
     */
    private String mDemandInfo;// 需求信息

    private EditCustomerPresenter mEditCustomerPresenter;

    private MyProgressBar mProgressBar;
    private ProgressLayout mProgressLayout;

    /**
     * Starts from the "type" extra and is forced true when customer_id is non-empty or
     * isModifyDemand is "1". When true, initIntentData fetches prefill data, the title changes and
     * the phone check sends addFlag "2".
     */
    private boolean mIsModify = false;// 编辑客户标识
    private boolean mIsModifyDemand = false;// 编辑需求标识
    /**
     * Null until initIntentData creates it. It can be replaced wholesale by a JSON draft or by
     * server prefill data, so references to an older instance go stale.
     */
    private CustomerInputReqVo mCommitForm; // 提交参数

    /**
     * 是否跳转到详情
     */
    private boolean mIsNavigateToDetailPage;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ResizableHelper.assistActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInputStartTime = System.currentTimeMillis();
        setContentView(R.layout.cu_activity_customer_input);
        // getExtras() is dereferenced without a check, so this page must be started with a
        // non-null extras bundle.
        mIsModify = getIntent().getExtras().getBoolean("type", false);
        mIsModifyDemand = "1".equals(getIntent().getExtras().getString("isModifyDemand"));
        mCustomerId = getIntent().getExtras().getString("customer_id");
        if (!TextUtils.isEmpty(mCustomerId)) {
            mIsModify = true;
        }

        // Inverted flag: navigation to the detail page stays on unless the extra is exactly "1";
        // an absent extra gives true.
        mIsNavigateToDetailPage = !"1".equals(getIntent().getExtras().getString("isNavigateToDetailPage"));

        if (mIsModifyDemand) {
            mIsModify = true;
        }
        mProgressLayout = findViewById(R.id.progress_layout);
        ((LinearLayout) findViewById(R.id.ll_root)).getRootView().setBackgroundColor(
                UIUtils.getColor(R.color.white));
        mProgressBar = new MyProgressBar(this);

        mTitleBar = findViewById(R.id.title_bar);
        // The mode flags are passed here after being settled above, so their order matters:
        // setting mIsModify after this line would not reach the presenter.
        mEditCustomerPresenter = new EditCustomerPresenter(this, mCustomerId, mIsModify, mIsModifyDemand, 0) {
            @Override
            public ProgressLayout getProgressLayout() {
                return mProgressLayout;
            }

            @Override
            public void onAddCommit() {
                // Validation runs before anything is copied into the form or sent, so invalid
                // input leaves mCommitForm and the network untouched.
                if (!mEditCustomerPresenter.validate()) {
                    return;
                }
                onAddCustomerCommit();
            }

            @Override
            public void onModifyCommit() {
                //postCustomerDetailModifyCommit
                CustomerDigStaticsManager.postCustomerDetailModifyCommit(mUcId);
                if (!mEditCustomerPresenter.validate()) {
                    return;
                }
                onModifyCustomerCommit();
            }

            @Override
            public void onInitIntentData() {
                initIntentData(getIntent().getExtras());
            }
        };
        //百科
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), false);
    }

    /**
     * Add flow: fill mCommitForm, show the progress bar, then ask the server whether the entered
     * phones may be used before going on to the demand step.
     */
    private void onAddCustomerCommit() {

        //提交
        buildCommitForm();
        mProgressBar.show();

        // The check request carries the presenter's phone list and middle-hidden phone, not
        // mCommitForm's copy, though both come from the same presenter getters.
        CustomerCheckPhoneVo customerCheckPhoneVo = CustomerCheckPhoneVo.getCustomerCheckPhoneVo(mEditCustomerPresenter.getPhoneList());
        customerCheckPhoneVo.middleHidePhone = mEditCustomerPresenter.getMiddleHidePhone();
        customerCheckPhoneVo.addFlag = mIsModify ? VALUE_TWO : "1";

        HttpCall<Result<CustomerInputCheckPhoneVo>> httpCall = ServiceGenerator.createService(CustomerApi.class)
                .checkCustomerMobile(GsonUtils.toJson(customerCheckPhoneVo));
        httpCall.enqueue(new LinkCallbackAdapter<Result<CustomerInputCheckPhoneVo>>(this) {

            @Override
            public void onResponse(Result<CustomerInputCheckPhoneVo> result, Response<?> response, Throwable t) {
                // Dismissed before anything else so the progress bar closes on every response,
                // including failures.
                mProgressBar.dismiss();
                super.onResponse(result, response, t);
                // dataCorrect is set by the adapter's super.onResponse, so the flag below is read
                // only after that call and only for a usable result.
                if (dataCorrect && result.data != null) {
                    if (EXTRA_SOURCE_FROM.equals(mSourceFrom)) {
                        // 二手房添加客户到录入基础信息页面
                        CustomerDigStaticsManager.postAddCutomerToBaseInfoCommit();
                    }
                    // Flag routing: -100 toasts the server message yet still proceeds like 0; 1
                    // offers the existing customer; -128 and -1 only toast and keep the user here;
                    // -129 shows a dialog; any other value does nothing.
                    switch (result.data.flag) {
                        case -100:
                            ToastUtilWrapper.toast(result.error);
                            gotoDemandInputActivity();
                            break;
                        case 0:
                            gotoDemandInputActivity();
                            break;
                        case 1:
                            showPhoneExistDialog(result.data.customerId, result.data.customerDetailSchema);
                            break;
                        case -128:
                        case -1:
                            ToastUtilWrapper.toast(result.error);
                            break;
                        case -129:

                            // The routed dialog gets a fixed title, the server's error text as
                            // message, type "1", and this activity as its context.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.cu_cant_input_whitelist_customer));
                            bundle.putString("message", result.error);
                            bundle.putString("type", "1");
                            Router.create("lianjiaatom://customer/method/showContactCheckDialog")
                                    .with(bundle)
                                    .with("context", CustomerInputActivity.this)
                                    .call();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Binds the call to this activity's lifecycle.
        this.lifeCycle(httpCall);
    }

    /**
     * Copies the presenter's current values into mCommitForm; it throws if mCommitForm is still
     * null. Pair fields split as property status first to assetsExt and second to assetsStatus,
     * and delegate source first to delegateSourceFirst and second to delegateSource. Fields not
     * set here, such as convertType or bizId, keep their values from initialization.
     */
    public void buildCommitForm() {
        mCommitForm.name = mEditCustomerPresenter.getName();
        mCommitForm.sex = mEditCustomerPresenter.getSex();
        CustomerInputReqVo.setPhoneList(mEditCustomerPresenter.getPhoneList(), mCommitForm);
        mCommitForm.assetsExt = mEditCustomerPresenter.getPropertyStatus().first;
        mCommitForm.assetsStatus = mEditCustomerPresenter.getPropertyStatus().second;
        mCommitForm.loan = mEditCustomerPresenter.getLoan();
        mCommitForm.delegateSource = mEditCustomerPresenter.getDelSource().second;
        mCommitForm.delegateSourceFirst = mEditCustomerPresenter.getDelSource().first;
        mCommitForm.label = mEditCustomerPresenter.getTags();
        mCommitForm.willing = mEditCustomerPresenter.getWilling();
        mCommitForm.middleHidePhone = mEditCustomerPresenter.getMiddleHidePhone();
    }

    /**
     * Fills defaults only when empty, so a convertType or positionCode that came from the launch
     * extras survives; a blank form gets convertType "1" and the position code from the stored
     * agent info.
     */
    private void gotoDemandInputActivity() {
        //构造客户来源转化方式
        if (TextUtils.isEmpty(mCommitForm.convertType)) {
            mCommitForm.convertType = "1";
        }
        if (TextUtils.isEmpty(mCommitForm.positionCode)) {
            mCommitForm.positionCode = ConfigSpUtils.getAgentInfoVo().positionCode;
        }

        // Three launch variants: the book-show source uses request code 2; modify-demand passes
        // true and the customer id; every other source passes false.
        if (BOOK_SHOW_SELECT_PAGE.equals(mSourceFrom)) {
            DemandInputActivity.startForResult(this, mCommitForm, mSourceFrom, mDemandInfo, 2);
        } else if (mIsModifyDemand) {
            DemandInputActivity.startForResult(this, mCommitForm, mSourceFrom, mDemandInfo
                    , mIsNavigateToDetailPage, true, mCustomerId);
        } else {
            DemandInputActivity.startForResult(this, mCommitForm, mSourceFrom, mDemandInfo
                    , mIsNavigateToDetailPage, false);
        }
    }

    /**
     * Shown when the phone check reports flag 1. The positive button opens the customer detail
     * page only when the server returned a non-empty detail scheme; otherwise the tap does
     * nothing.
     */
    private void showPhoneExistDialog(final String customerId, final String detailScheme) {
        new MyAlertDialog(this)
                .setSubTitle(UIUtils.getString(R.string.cu_phone_exist_dialog_title))
                .setMessage(UIUtils.getString(R.string.cu_phone_exist_dialog_content))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When the analytics bridge returns 1 the click is not handled further and
                        // the dialog is left as it is.
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.cu_phone_exist_dialog_go_edit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        if (!TextUtils.isEmpty(detailScheme)) {
                            CustomerBusUtil.navigateToCustomerDetailPage(CustomerInputActivity.this, detailScheme);
                        }
                    }
                })
                .show();
    }


    /**
     * Edit flow: the form is posted to modifyCustomer as JSON with no phone check; a correct
     * response toasts success and finishes with RESULT_OK.
     */
    private void onModifyCustomerCommit() {
        buildCommitForm();
        mProgressBar.show();
        HttpCall<Result> call = ServiceGenerator.createService(CustomerApi.class).modifyCustomer(GsonUtils
                .toJson(mCommitForm));
        call.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                mProgressBar.dismiss();
                super.onResponse(result, response, t);
                if (dataCorrect) {
                    ToastUtilWrapper.toast(getString(R.string.cu_modify_success));

                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        lifeCycle(call);
    }

    /**
     * Assigned in onCreate before the presenter is built, so initIntentData can set the edit-mode
     * title on it.
     */
    private LinkTitleBar mTitleBar;

    /**
     * Creates a fresh form, then fills it from one source. In add mode that is a JSON "data"
     * draft, else a business jump when business_name is set, else the IM extras. In edit mode it
     * is a server fetch keyed by mCustomerId.
     */
    private void initIntentData(Bundle bundle) {
        mCommitForm = new CustomerInputReqVo();
        // Only copied when non-empty. A JSON draft below replaces mCommitForm entirely, so in that
        // branch this value does not stay on the form.
        newHouseType = bundle.getString("newHouseType");
        if (!TextUtils.isEmpty(newHouseType)) {
            mCommitForm.newHouseType = newHouseType;
        }
        mSourceFrom = bundle.getString("sourceFrom");

        if (!mIsModify) { // 新增客户
            if (bundle.getString("data") != null) {
                mCommitForm = GsonUtils.getData(bundle.getString("data"), CustomerInputReqVo.class);
                // A phone is fixed only when the draft actually has one and the int extra
                // isFixedPhone is 1; these extras are read as ints here but as strings in
                // initImIntentData.
                boolean isFixedPhone = !TextUtils.isEmpty(mCommitForm.phone) && 1 == bundle.getInt("isFixedPhone", 0);
                boolean isCoverPhone = 1 == bundle.getInt("isCoverPhone", 0);
                mEditCustomerPresenter.initDraft(mCommitForm, isFixedPhone, isCoverPhone);
            } else if (bundle != null && !TextUtils.isEmpty(bundle.getString("business_name"))) {//处理客户业务跳转录入信息
                // Business jump: convertType "4", phoneType "1", and delType taken from an int
                // extra, which becomes "0" when that extra is absent. The phone is both fixed and
                // covered.
                mCommitForm.convertType = "4";
                mCommitForm.bizId = bundle.getString("business_id");
                mCommitForm.name = bundle.getString("business_name");
                mCommitForm.phone = bundle.getString("business_phone");
                mCommitForm.phoneType = String.valueOf(1);
                mCommitForm.delType = String.valueOf(bundle.getInt("business_delType"));

                mEditCustomerPresenter.initDraft(mCommitForm, true, true);
            } else {
                initImIntentData(bundle);
            }

        } else {
            // Edit mode keeps the blank form created above until the server prefill arrives and
            // replaces it.
            mTitleBar.setTitleText(getString(R.string.cu_modify_customer_title));
            mUcId = bundle.getString("id");
            setModifyCustomerInfo(mCustomerId);
        }

    }

    /**
     * Read from the "id" extra in edit mode and used only for the modify statistics event.
     */
    private String mUcId;// uc id
    private String newHouseType;

    /**
     * An empty id returns early, leaving the blank form. Long.valueOf throws NumberFormatException
     * on a non-numeric id. On success the form is rebuilt from the response and the same data is
     * handed to the presenter.
     */
    private void setModifyCustomerInfo(String ucId) {
        if (TextUtils.isEmpty(ucId)) {
            return;
        }
        lifeCycle(ServiceGenerator.createService(CustomerApi.class)
                .getOldCustomerDetailInfo(Long.valueOf(ucId)))
                .enqueue(new LinkCallbackAdapter<Result<CustomerUpdatePreInfo>>(this) {
                    @Override
                    public void onResponse(Result<CustomerUpdatePreInfo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect && result.data != null) {
                            CustomerUpdatePreInfo data = result.data;
                            mCommitForm = CustomerUpdatePreInfo.transToAddForm(data);

                            mEditCustomerPresenter.setModifyCommitForm(data);
                        }
                    }
                });
    }

    /**
     * Opens the add page with the form's phone fixed (not editable) and covered (masked), e.g. for
     * a clue whose phone comes from the platform.
     */
    public static void startActivityForResultWithFixAndCoverPhone(Activity activity, CustomerInputReqVo customerAddForm, int requestCode) {
        CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(activity, customerAddForm, IsFixedPhone.PHONE_FIXED, IsCoverPhone.PHONE_COVER, requestCode);
    }

    /**
     * Fetches the booked-show mobile number first, then opens the add page with the phone neither
     * fixed nor covered.
     */
    public static void startActivityFromBookShow(final Activity activity, String bookShowId,
                                                 final CustomerInputReqVo customerAddForm, final int requestCode) {
        startActivityFromBookShow(activity, bookShowId, customerAddForm, requestCode, new InnerStartListener() {
            @Override
            public void onResult() {
                CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(activity, customerAddForm, IsFixedPhone.PHONE_UNFIXED, IsCoverPhone.PHONE_UNCOVER, requestCode);
            }
        });
    }

    /**
     * Invoked only after the booked-show mobile number has been written into the caller's form.
     */
    private interface InnerStartListener {
        void onResult();
    }

    /**
     * Shows a progress bar on the given context, fetches the mobile number, and on a usable result
     * writes it into customerAddForm before calling the listener. On failure the listener is not
     * called, so no page opens and the caller's form keeps its old phone.
     */
    private static void startActivityFromBookShow(final Context context, String bookShowId,
                                                  final CustomerInputReqVo customerAddForm,
                                                  final int requestCode, final InnerStartListener listener) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();

        ServiceGenerator.createService(BookShowApi.class)
                .getMobileNumber(bookShowId)
                .enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(context) {
                    @Override
                    public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);

                        progressBar.dismiss();

                        if (dataCorrect && result.data != null) {
                            customerAddForm.phone = result.data.mobile;

                            if (listener != null) {
                                listener.onResult();
                            }
                        }
                    }
                });

    }

    /**
     * The phone block runs only when a phone extra is present. In it convertType defaults to "5",
     * name to "", phoneType is "1", and phoneLocation defaults to "1".
     */
    private void initImIntentData(Bundle bundle) {
        if (!TextUtils.isEmpty(bundle.getString("phone"))) {
            String convertType = bundle.getString("convertType");
            convertType = TextUtils.isEmpty(convertType) ? "5" : convertType;
            String name = bundle.getString("name");
            name = TextUtils.isEmpty(name) ? "" : name;
            mCommitForm.name = name;
            mCommitForm.convertType = convertType;
            mCommitForm.phone = bundle.getString("phone");
            mCommitForm.phoneType = String.valueOf(1);
            if (!TextUtils.isEmpty(bundle.getString("phoneLocation"))) {
                mCommitForm.phoneLocation = bundle.getString("phoneLocation");
            } else {
                mCommitForm.phoneLocation = String.valueOf(1);
            }
        }
        // Delegate source names are copied only when both levels are non-empty, so a lone
        // first-level name is ignored.
        if (!TextUtils.isEmpty(bundle.getString("delSourceFirstName"))
                && !TextUtils.isEmpty(bundle.getString("delSourceSecondName"))) {
            mCommitForm.delSourceFirstValue = bundle.getString("delSourceFirstName");
            mCommitForm.delSourceSecondValue = bundle.getString("delSourceSecondName");
        }
        // These copies are unconditional, so a missing extra sets the field to null.
        mCommitForm.sex = bundle.getString("sex");
        mCommitForm.isProxy = bundle.getString("isProxy");
        mCommitForm.willing = bundle.getString("willing");
        mCommitForm.note = bundle.getString("note");
        mDemandInfo = bundle.getString("customerDemandInfo");
        mCommitForm.allCustomerId = bundle.getString("potentCustomerId");

        // Re-applied outside the phone block, so a convertType extra reaches the form even when no
        // phone was passed.
        String cnvertType = bundle.getString("convertType");
        if (!TextUtils.isEmpty(cnvertType)) {
            mCommitForm.convertType = cnvertType;
        }

        if (mCommitForm != null) {
            // convertType "6" always fixes and covers the phone. Other types combine the extras
            // with isCreateNewCustomer. With convertType "3" and a phone present, 3 > 1 makes both
            // flags true. With "1", the extras alone decide. A non-numeric value like "x" is
            // caught and counts as false.
            if ("6".equals(mCommitForm.convertType)) {
                mEditCustomerPresenter.initDraft(mCommitForm, true, true);
            } else {
                boolean isFixedPhone = TextUtils.isEmpty(mCommitForm.phone) ? false : "1".equals(bundle.getString("isFixedPhone"));
                boolean isCoverPhone = "1".equals(bundle.getString("isCoverPhone"));

                boolean isCreateNewCustomer = false;
                try {
                    isCreateNewCustomer = !TextUtils.isEmpty(cnvertType) && !TextUtils.isEmpty(mCommitForm.phone) &&
                            Integer.valueOf(cnvertType) > 1;
                } catch (Exception e) {
                    // 转化方式不是数字时按非新建处理
                }
                isFixedPhone = isFixedPhone || isCreateNewCustomer;
                isCoverPhone = isCoverPhone || isCreateNewCustomer;
                mEditCustomerPresenter.initDraft(mCommitForm, isFixedPhone, isCoverPhone);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    if (data != null) {
                        Intent intent = new Intent();
                        intent.putExtra("id", data.getStringExtra("id"));
                        intent.putExtra("name", data.getStringExtra("name"));
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    break;
                case 3:
                    // A null pair leaves the name and phone fields unchanged.
                    Pair<String, PhoneForm> result = mEditCustomerPresenter.resolveAddressBookData(data);
                    if (result != null) {
                        mEditCustomerPresenter.updateSwitchInfo(false);
                        mEditCustomerPresenter.setName(result.first, true);
                        mEditCustomerPresenter.updatePhoneInfo(result.second);
                    }


                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        new MyAlertDialog(this).setSubTitle(UIUtils.getString(R.string.cu_input_back_dialog_title))
                .setMessage(UIUtils.getString(R.string.cu_input_back_dialog_content))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                            return;
                        }
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, id) == 1) {
                    return;
                }
                finish();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's own calls; the calls made in this class were bound through
        // lifeCycle instead.
        if (mEditCustomerPresenter != null) {
            mEditCustomerPresenter.cancelCalls();
        }
    }
}
