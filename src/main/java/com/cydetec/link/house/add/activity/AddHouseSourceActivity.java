/*
 * Runs a three-step flow for adding a house source, one step at a time in a single content
 * placeholder: address entry, house information, then a success detail view. One HouseDelAddForm
 * is shared by all steps; it is seeded from the launch intent, passed into the fragments, and can
 * be swapped in through setHouseDelAddForm. On the address step, Next validates the form and asks
 * the server whether the house can be added; on success, the information fragment is built from
 * the server's reply. On the information step, Submit may run a price evaluation and a
 * price-and-size check before posting the form plus extParam as JSON. Back actions ask for
 * confirmation; the two finish helpers set the activity result and post an AddHouseResultEvent.
 */
package com.cydetec.link.house.add.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.event.AddHouseResultEvent;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.HouseOrientation;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.api.AddHouseApi;
import com.cydetec.link.house.add.bean.AddHouseEntranceCheckVo;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.bean.HouseAddCheckVo;
import com.cydetec.link.house.add.bean.PriceAndSizeCheckVo;
import com.cydetec.link.house.add.fragment.HouseAddAddressFragment;
import com.cydetec.link.house.add.fragment.HouseAddInformationFragment;
import com.cydetec.link.house.add.fragment.HouseAddSuccessDetailFragment;
import com.cydetec.link.house.add.listener.AddHouseSourceCallback;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dialog.HouseCheckCommonDialog;
import com.cydetec.link.house.common.dig.AddHouseDigStaticsManager;
import com.cydetec.link.house.detail.dialog.HousePriceExceedMaxDialog;
import com.cydetec.link.house.list.fragment.HouseSourceFragment;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Description:手动加房源
 */
@PageId("ershoufang/luru")
public class AddHouseSourceActivity extends BaseActivity implements AddHouseSourceCallback {

    /**
     * Source codes compared with mFrom, which is read from the "from" extra; a missing or
     * unparsable value falls back to FROM_HOUSE.
     */
    public static final int FROM_HOUSE = 0;//从房源列表来
    public static final int FROM_HOST_DELEGATE = 1;//从房东委托来
    public static final int FROM_BUSINESS = 3;//从商机详情来
    public static final int FROM_RENT_MGR = 7;//租赁加房
    /**
     * Written into the form's addResource, and sent to the permission check, when mFrom is
     * FROM_RENT_MGR.
     */
    public static final String RentMgrKey = "rentMgr";//租赁加房添加房源标志
    public static final String ARGUMENT_HOUSE_SOURCE = "from";
    public static final String ARGUMENT_HOUSE_FORM = "HouseDelAddForm";
    public static final int FROM_CODE_GUEST = 35;//从获客入口
    /**
     * Action codes for showBackDialog. PREVIOUS_STEP has the same value as
     * HOUSE_CHECK_REQUEST_CODE, but one is used only in the dialog switch and the other only as an
     * activity request code.
     */
    private static final int PREVIOUS_STEP = 10;
    private static final int NEXT_STEP = 20;
    private static final int BACK_ACTIVITY = 30;
    /**
     * Request code for pages opened from the check dialog; onActivityResult matches it to merge
     * returned data into the form.
     */
    private static final int HOUSE_CHECK_REQUEST_CODE = 10;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Intent extra key for the owner's phone; it is read only for the guest-entry and rent-manager
     * sources.
     */
    private static final String OWNER_MOBILE_PHONE = "phone";
    //获客入口code跳转参数
    private static final String CODE_SOURCE_FIRST_VALUE = "delSourceFirstValue";
    private static final String CODE_SOURCE_FIRST_CODE = "delSourceFirst";
    private static final String CODE_SOURCE_SECOND_VALUE = "delSourceSecondValue";
    private static final String CODE_SOURCE_SECOND_CODE = "delSourceSecond";
    private static final String BUSINESS_ID = "businessId";
    private static final String BUSINESS_TYPE = "businessType";
    private static final String CONVERT_TYPE = "convertType";
    private static final String CONVERT_VALUE = "convertValue";
    /**
     * One API instance serves the duplicate check, the price-and-size check, the submit and the
     * permission check.
     */
    private final AddHouseApi addHouseApi = ServiceGenerator.createService(AddHouseApi.class);
    /**
     * Extra parameters sent as the second JSON argument of loadHouseAdd. They are filled once in
     * initIntentData from the form's business and convert fields.
     */
    private final Map<String, Object> extParam = new HashMap<String, Object>();
    private LinkTitleBar mTitleBar;
    private LinearLayout mBottombar;
    private Button mPreviousStepBtn;
    private Button mNextStepBtn;
    private HouseAddAddressFragment mHouseAddAddressFragment;
    private HouseAddInformationFragment mHouseAddInformationFragment;
    private HouseAddSuccessDetailFragment mHouseAddSuccessDetailFragment;
    /**
     * The current step is found by comparing identity with the three fragment fields. Until they
     * are created, the information and success fields are null. mCurrentFragment is non-null from
     * initView on, so comparisons with the unset fields are false.
     */
    private Fragment mCurrentFragment;
    private HouseDelAddForm mHouseDelAddForm;
    /**
     * Snapshot of the form's delType, taken when the address step is confirmed. It decides whether
     * price evaluation runs, and it survives the form reset in setHouseDelAddFormInfoEmpty.
     */
    private int mHouseDelType;
    /**
     * Snapshot of standardHouseId, taken with mHouseDelType. It is used for price evaluation, back
     * statistics and the form reset.
     */
    private String mHouseId;
    private int mFrom = FROM_HOUSE;
    /**
     * Orientation choices handed to the information fragment; null when the intent's JSON list
     * gives null.
     */
    private HouseOrientation[] mHouseOrientation;
    /**
     * The three request handles are kept so onDestroy can cancel any call still in flight.
     */
    private HttpCall<Result<HouseAddCheckVo>> mHouseCheckAddCall;
    private HttpCall<Result<AddHouseResultVo>> mHouseAddCall;
    private HttpCall<Result<AddHouseEntranceCheckVo>> mCheckPermissionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode shifts the window so a focused input stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_add_house_source_layout);
        // Must run before initView, because initView builds the address fragment from
        // mHouseDelAddForm and mFrom.
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A serializable "data" extra takes priority over "json_data". If "data" exists but is not
        // a HouseDelAddForm, "json_data" is not consulted and a new empty form is used below.
        if (intent.hasExtra("data")) {
            if (intent.getSerializableExtra("data") instanceof HouseDelAddForm) {
                mHouseDelAddForm = (HouseDelAddForm) intent.getSerializableExtra("data");
            }
        } else if (intent.hasExtra("json_data")) {
            mHouseDelAddForm = GsonUtils.getData(intent.getStringExtra("json_data"), HouseDelAddForm.class);
        }
        // Copies the parsed list into the array form that the information fragment takes.
        List<HouseOrientation> orientations = GsonUtils.getListData(intent.getStringExtra("houe_orientation"), HouseOrientation.class);
        if (orientations != null) {
            mHouseOrientation = new HouseOrientation[orientations.size()];
            for (int i = 0; i < orientations.size(); i++) {
                HouseOrientation orientation = orientations.get(i);
                mHouseOrientation[i] = orientation;
            }
        }
        // The int extra is read first. A string "from" then overrides it: for example "7" parses
        // to FROM_RENT_MGR, and "abc" resets to FROM_HOUSE. When "from" is an int, getStringExtra
        // returns null and the int value is kept.
        mFrom = intent.getIntExtra(ARGUMENT_HOUSE_SOURCE, FROM_HOUSE);
        if (mHouseDelAddForm == null) {
            mHouseDelAddForm = new HouseDelAddForm();
        }
        // 来源也可能以字符串形式传入
        if (intent.hasExtra(ARGUMENT_HOUSE_SOURCE) && intent.getStringExtra(ARGUMENT_HOUSE_SOURCE) != null) {
            try {
                mFrom = Integer.parseInt(intent.getStringExtra(ARGUMENT_HOUSE_SOURCE));
            } catch (NumberFormatException e) {
                mFrom = FROM_HOUSE;
            }
        }
        // Also reapplied just before submit, because setHouseDelAddForm can replace the whole form
        // object.
        if (FROM_RENT_MGR == mFrom) {
            mHouseDelAddForm.addResource = RentMgrKey;
        }
        // Only guest-entry and rent-manager launches copy the owner phone and the two source
        // levels from extras. Each field is overwritten only when its extra is present.
        if (FROM_CODE_GUEST == mFrom || FROM_RENT_MGR == mFrom) {
            if (intent.hasExtra(OWNER_MOBILE_PHONE)) {
                mHouseDelAddForm.ownerMobilePhone1 = intent.getStringExtra(OWNER_MOBILE_PHONE);
            }
            if (intent.hasExtra(CODE_SOURCE_FIRST_VALUE)) {
                mHouseDelAddForm.delSourceFirstValue = intent.getStringExtra(CODE_SOURCE_FIRST_VALUE);
            }
            if (intent.hasExtra(CODE_SOURCE_FIRST_CODE)) {
                mHouseDelAddForm.delSourceSup = intent.getStringExtra(CODE_SOURCE_FIRST_CODE);
            }
            if (intent.hasExtra(CODE_SOURCE_SECOND_VALUE)) {
                mHouseDelAddForm.delSourceSecondValue = intent.getStringExtra(CODE_SOURCE_SECOND_VALUE);
            }
            if (intent.hasExtra(CODE_SOURCE_SECOND_CODE)) {
                mHouseDelAddForm.delSourceSub = intent.getStringExtra(CODE_SOURCE_SECOND_CODE);
            }
        }
        // 商机id + 商机类型 等参数
        if (!TextUtils.isEmpty(mHouseDelAddForm.businessOpportunityId) &&
                !TextUtils.isEmpty(mHouseDelAddForm.businessOpportunityType)) {
            extParam.put(BUSINESS_ID, mHouseDelAddForm.businessOpportunityId);
            extParam.put(BUSINESS_TYPE, mHouseDelAddForm.businessOpportunityType);
        }
        if (!TextUtils.isEmpty(mHouseDelAddForm.convertValue)) {
            extParam.put(CONVERT_VALUE, mHouseDelAddForm.convertValue);
        }
        if (mHouseDelAddForm.convertType > 0) {
            extParam.put(CONVERT_TYPE, mHouseDelAddForm.convertType);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.house_add_house_layout_titlebar);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as handled and
                // ignored; the same check guards every click handler below.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // On the success step the title button closes with a completed result; on earlier
                // steps it asks before leaving.
                if (mCurrentFragment == mHouseAddSuccessDetailFragment) {
                    //完成添加返回
                    finishWithCompleted();
                } else {
                    //未完成添加，返回
                    showBackDialog(BACK_ACTIVITY);
                }
            }
        });
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(AddHouseSourceActivity.this, mTitleBar, getPageId(), false);
        mBottombar = findViewById(R.id.house_add_house_layout_bottombar);
        mPreviousStepBtn = findViewById(R.id.house_add_house_layout_previous_btn);
        mPreviousStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onPreviousStepClick();
            }
        });
        mNextStepBtn = findViewById(R.id.house_add_house_layout_next_btn);
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onNextStepClick();
            }
        });

        // The address fragment receives the same form object and source code, and it is the first
        // step shown.
        mHouseAddAddressFragment = HouseAddAddressFragment.newInstance(mHouseDelAddForm, mFrom);
        mCurrentFragment = mHouseAddAddressFragment;
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.house_add_house_layout_content_placeholder,
                mCurrentFragment, false);//替换到Fragment
        // Sets the title and bottom buttons for the address step.
        updateBottomButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen checks permission again and may
        // show the deny dialog again.
        checkHousePermission();
    }

    private void onPreviousStepClick() {
        // Previous acts only on the information step. Its button is hidden on the address step,
        // and the bottom bar is gone on the success step.
        if (mCurrentFragment == mHouseAddInformationFragment) {
            showBackDialog(PREVIOUS_STEP);
        }
    }

    private void onNextStepClick() {
        // Next on the address step validates the form and runs the server check, and also posts a
        // click statistic.
        if (mCurrentFragment == mHouseAddAddressFragment) {
            showConfirmAddressDialog();
            DigStatisticsManager.post("20655", "AppClick", null);
        } else if (mCurrentFragment == mHouseAddInformationFragment) {
            if (mHouseAddInformationFragment.isHouseInfoValid()) {
                // For delType 2, price evaluation and the price-and-size check are skipped, and
                // the form is revalidated and submitted at once.
                if (mHouseDelType != 2) {
                    //请求房源售价并校验
                    requestMaxPrice();
                } else {
                    checkBasicInfoAndPostForm();
                }
            }
        }
    }

    /**
     * 请求房源售价
     */
    private void requestMaxPrice() {
        // The progress bar is dismissed in the callback on every response. A wrong response or
        // null data just ends the flow there.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        String totalPrice = mHouseAddInformationFragment.getTotalPrice();
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // Evaluates the entered total price against the snapshot house id and the form's
        // buildSize. A priceType of 1 shows the over-maximum dialog first; any other value goes
        // straight to the price-and-size check.
        lifeCycle(houseSourceApi.evaluatePrice(mHouseId, totalPrice, mHouseDelAddForm.buildSize))
                .enqueue(new LinkCallbackAdapter<Result<HousePriceValidateVo>>(this) {
                    @Override
                    public void onResponse(Result<HousePriceValidateVo> result, Response<?> source, Throwable error) {
                        super.onResponse(result, source, error);
                        progressBar.dismiss();
                        if (dataCorrect && result.data != null) {
                            if (result.data.priceType != 1) {
                                checkPriceAndSize();
                            } else {
                                showMaxPriceDialog(result.data);
                            }
                        }
                    }
                });
    }

    private void showMaxPriceDialog(HousePriceValidateVo dialogVo) {
        // Only the dialog's click listener continues to the price-and-size check; closing it any
        // other way leaves the user on the information step.
        new HousePriceExceedMaxDialog(AddHouseSourceActivity.this, dialogVo).show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                checkPriceAndSize();
            }
        });
    }

    /**
     * Address step: Next reads next_step and Previous is hidden. Information step: Next reads
     * submit and Previous shows. Success step: the title offers close and the whole bottom bar is
     * hidden.
     */
    private void updateBottomButton() {
        if (mCurrentFragment == mHouseAddAddressFragment) {
            mTitleBar.setLeftView(R.drawable.icon_back_normal, getResources().getString(R.string.back));
            mBottombar.setVisibility(View.VISIBLE);
            mNextStepBtn.setVisibility(View.VISIBLE);
            mNextStepBtn.setEnabled(true);
            mNextStepBtn.setText(R.string.next_step);
            mPreviousStepBtn.setVisibility(View.GONE);
        } else if (mCurrentFragment == mHouseAddInformationFragment) {
            mTitleBar.setLeftView(R.drawable.icon_back_normal, getResources().getString(R.string.back));
            mBottombar.setVisibility(View.VISIBLE);
            mNextStepBtn.setVisibility(View.VISIBLE);
            mNextStepBtn.setEnabled(true);
            mNextStepBtn.setText(R.string.submit);
            mPreviousStepBtn.setVisibility(View.VISIBLE);
            mPreviousStepBtn.setEnabled(true);
        } else if (mCurrentFragment == mHouseAddSuccessDetailFragment) {
            mTitleBar.setLeftView(0, getResources().getString(R.string.close));
            mBottombar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the form with a fresh one that keeps only delType, standardHouseId, the building
     * fields and addResource. Every information-step entry is dropped, so the next pass starts
     * clean.
     */
    private void setHouseDelAddFormInfoEmpty() {
        HouseDelAddForm houseDelAddForm = new HouseDelAddForm();
        houseDelAddForm.delType = mHouseDelType;
        houseDelAddForm.standardHouseId = mHouseId;
        houseDelAddForm.buildingProject = mHouseDelAddForm.buildingProject;
        houseDelAddForm.buildingNumber = mHouseDelAddForm.buildingNumber;
        houseDelAddForm.buildingUnit = mHouseDelAddForm.buildingUnit;
        houseDelAddForm.buildingFloor = mHouseDelAddForm.buildingFloor;
        houseDelAddForm.buildingDoor = mHouseDelAddForm.buildingDoor;
        houseDelAddForm.addResource = mHouseDelAddForm.addResource;
        mHouseDelAddForm = houseDelAddForm;
    }

    /**
     * Cancel just closes the dialog; only the positive button acts on the given type.
     */
    private void showBackDialog(final int type) {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_back_add_house_tips)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The back statistic is posted before either action runs.
                        AddHouseDigStaticsManager.postBackEvent(mHouseDelType, mHouseId);

                        switch (type) {
                            case PREVIOUS_STEP:
                                // The address fragment is already added, so it is only shown
                                // again. A new information fragment is created the next time the
                                // address is confirmed.
                                switchFragment(mCurrentFragment, mHouseAddAddressFragment);
                                // A business-opportunity source keeps the full form when stepping
                                // back.
                                if (mFrom != FROM_BUSINESS) {
                                    setHouseDelAddFormInfoEmpty();
                                }
                                break;
                            case BACK_ACTIVITY:
                                finishNotCompleted();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

    }

    private void finishWithCompleted() {
        // RESULT_OK plus an event flagged true; finishNotCompleted mirrors this with
        // RESULT_CANCELED and false.
        setResult(RESULT_OK);
        PluginEventBusUtil.post(new AddHouseResultEvent(true));
        finish();
    }

    private void finishNotCompleted() {
        setResult(RESULT_CANCELED);
        PluginEventBusUtil.post(new AddHouseResultEvent(false));
        finish();
    }

    private void checkBasicInfoAndPostForm() {
        // Revalidates before submitting; an invalid form stops here with no request.
        if (mHouseAddInformationFragment.isHouseInfoValid()) {
            //提交
            executeHouseAddService();
        }
    }

    private void checkPriceAndSize() {
        // Also reached from the over-maximum dialog, so the information is checked again before
        // any request.
        if (!mHouseAddInformationFragment.isHouseInfoValid()) {
            return;
        }
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        String clientPrice = mHouseAddInformationFragment.getTotalPrice();
        String buildSize = mHouseAddInformationFragment.getInputSize();
        // Sends the size entered in the fragment, not the form's buildSize used by price
        // evaluation.
        lifeCycle(addHouseApi.checkHousePriceAndSize(clientPrice, buildSize))
                .enqueue(new LinkCallbackAdapter<Result<PriceAndSizeCheckVo>>(this) {
                    @Override
                    public void onResponse(Result<PriceAndSizeCheckVo> result, Response<?> source, Throwable error) {
                        super.onResponse(result, source, error);
                        progressBar.dismiss();
                        // Only a correct response with checkResult true shows the warning. A
                        // failed check, null data or false checkResult all submit at once, so a
                        // failing check does not block submission.
                        if (super.dataCorrect && result.data != null && result.data.checkResult) {
                            showConfirmDialog(result.data.title, result.data.desc);
                        } else {
                            executeHouseAddService();
                        }
                    }
                });
    }

    /**
     * 弹出异常面积房源提示弹窗
     *
     * @param title   标题
     * @param context 文案
     */
    private void showConfirmDialog(String title, String context) {
        // The warning uses a custom view with two text buttons in place of the dialog's own
        // buttons.
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setSubTitle(title)
                .setMessage(context)
                .setIcon(R.drawable.icon_alert);
        // Inflated with the application context obtained from LibConfig.
        View view = LayoutInflater.from(LibConfig.getContext()).inflate(R.layout.house_add_house_confirm_dialog_text, null);
        TextView tv_backgroundBtn = view.findViewById(R.id.tv_background_btn);
        TextView tv_button = view.findViewById(R.id.tv_bottom_text);
        tv_button.setVisibility(View.VISIBLE);//文案
        tv_button.setText(UIUtils.getString(R.string.house_add_house_confirm_input));
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Confirm submits and then dismisses; the go-back button only dismisses, leaving
                // the user on the information step.
                executeHouseAddService();
                dialog.dismiss();
            }
        });
        tv_backgroundBtn.setText(UIUtils.getString(R.string.house_add_house_go_back));
        tv_backgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dialog.dismiss();//返回按钮
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    private void executeHouseAddService() {
        // Stamps the stored agent's id as creator; if no agent info is stored, the field is left
        // as is.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfoVo != null) {
            mHouseDelAddForm.creatorUcid = agentInfoVo.id;
        }
        if (FROM_RENT_MGR == mFrom) {
            mHouseDelAddForm.addResource = RentMgrKey;
        }
        // The form and extParam are turned into JSON at this moment, so later changes to either
        // are not sent. The handle is kept for cancellation in onDestroy.
        mHouseAddCall = addHouseApi.loadHouseAdd(GsonUtils.getInstance().toJson(mHouseDelAddForm), GsonUtils.getInstance().toJson(extParam));//提交房源的Json
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();//加载动画
        mHouseAddCall.enqueue(new LinkCallbackAdapter<Result<AddHouseResultVo>>(this) {
            @Override

            public void onResponse(Result<AddHouseResultVo> result, Response<?> source, Throwable error) {
                super.onResponse(result, source, error);
                progressBar.dismiss();
                // On success, a list refresh event is posted, and the success step opens only when
                // the result list is non-empty; an empty list keeps the information step. A
                // failure shows the server's check dialog, and null data toasts the error.
                if (super.dataCorrect) {
                    if (result.data != null) {
                        if (result.data.isSuccess()) {//提交成功
                            PluginEventBusUtil.post(new HouseSourceFragment.RefreshEvent());//刷新数据
                            if (CollectionUtil.isNotEmpty(result.data.list)) {//跳转下一个界面
                                goToCompleteFragment(result.data.list);
                            }
                        } else {//提交失败
                            showCheckDialog(result.data.dialog);//核验设置的跳转信息
                        }
                    } else {
                        ToastUtilWrapper.toast(result.error);
                    }
                }
            }
        });
    }

    private void goToCompleteFragment(List<AddHouseResultVo.AddRstDetailVo> list) {
        // A new success fragment is built each time. setResult(RESULT_OK) here means any later
        // finish still reports success unless another result is set.
        mHouseAddSuccessDetailFragment = new HouseAddSuccessDetailFragment();
        mHouseAddSuccessDetailFragment.setAddRstDetailVo(list);
        mHouseAddSuccessDetailFragment.setFrom(mFrom);
        switchFragment(mCurrentFragment, mHouseAddSuccessDetailFragment);
        setResult(RESULT_OK);
    }

    /**
     * 切换Fragment
     *
     * @param from 上一个Fragment
     * @param to   下一个Fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Switching to the current fragment does nothing, but the buttons are still refreshed. The
        // target is added on first use and only shown after that, while the old one is hidden.
        // commitAllowingStateLoss lets the change go through even after the activity state is
        // saved, as when a network reply arrives in the background.
        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.house_add_house_layout_content_placeholder, to)
                        .commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(to)
                        .commitAllowingStateLoss();
            }
        }
        updateBottomButton();
    }

    private void showConfirmAddressDialog() {
        // Snapshots delType and standardHouseId at confirm time; later steps use these rather than
        // the form, which may be reset.
        if (mHouseAddAddressFragment.isFormValid()) {
            mHouseDelType = mHouseDelAddForm.delType;
            mHouseId = mHouseDelAddForm.standardHouseId;
            String formJson = GsonUtils.getInstance().toJson(mHouseDelAddForm);
            checkHouseAdded(formJson);
        }
    }

    private void checkHouseAdded(String formJson) {
        // The server decides whether the house can be added. Null data toasts a no-data message;
        // otherwise the reply goes to handleHouseAddedResponse.
        mHouseCheckAddCall = addHouseApi.loadHouseCheckAdd(formJson);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mHouseCheckAddCall.enqueue(new LinkCallbackAdapter<Result<HouseAddCheckVo>>(this) {
            @Override
            public void onResponse(Result<HouseAddCheckVo> result, Response<?> source, Throwable error) {
                super.onResponse(result, source, error);
                progressBar.dismiss();
                if (super.dataCorrect) {
                    if (result.data != null) {
                        handleHouseAddedResponse(result.data);
                    } else {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                    }
                }
            }
        });
    }

    private void handleHouseAddedResponse(HouseAddCheckVo data) {
        if (data.isSuccess()) {
            // The information fragment gets the shared form, server enum lists, frame info, the
            // needBigProprietor flag and the orientation array; the other arguments are fixed as
            // null or false.
            mHouseAddInformationFragment = HouseAddInformationFragment.newInstance(mHouseDelAddForm, data.houseApiEnumListVo, data.frameInfoVo, mHouseOrientation, null, false, false, data.needBigProprietor, false, null, mFrom);
            switchFragment(mCurrentFragment, mHouseAddInformationFragment);
        } else {
            // A refusal shows the server-supplied dialog and stays on the address step.
            showCheckDialog(data.dialogVo);
        }
    }

    /**
     * 显示情况返回的弹窗
     *
     * @param dialogVo 弹窗信息
     */
    private void showCheckDialog(DialogVo dialogVo) {
        // No dialog is shown when the data is null or has no buttons.
        if (dialogVo == null || !CollectionUtil.isNotEmpty(dialogVo.buttons)) {
            return;
        }
        HouseCheckCommonDialog checkCommonDialog =
                HouseCheckCommonDialog.newInstance(this)
                        .setData(dialogVo);
        checkCommonDialog.setExtDigCallBack(new HouseCheckCommonDialog.ExtCallBack() {
            @Override
            public void onJumpPage(Context context, String eventId, String fromPage, String identity, HashMap<String, String> params) {
                // First tries to open the target through the bus with HOUSE_CHECK_REQUEST_CODE, so
                // results come back to onActivityResult. If the bus returns false, it falls back
                // to handling the identity as a URI action.
                if (!NewCommonBusUtil.startForResult(context, identity, HOUSE_CHECK_REQUEST_CODE, null)) {
                    SchemeAction.doUriAction(context, identity);
                }
                AddHouseDigStaticsManager.postHouseCheckEvent(eventId, fromPage, params);
                checkCommonDialog.dismiss();
            }

            @Override
            public void onLinkUrlClick(Context context, String eventId, String fromPage, String identity, HashMap<String, String> params) {
                if (!NewCommonBusUtil.startForResult(context, identity, HOUSE_CHECK_REQUEST_CODE, null)) {
                    SchemeAction.doUriAction(context, identity);
                }
                AddHouseDigStaticsManager.postHouseCheckEvent(eventId, fromPage, params);
                checkCommonDialog.dismiss();
            }

            @Override
            public void onDialogDismiss(String eventCode, String value, String identity, HashMap<String, String> digParams) {
                // Dismissal only posts the statistic and closes the dialog.
                AddHouseDigStaticsManager.postHouseCheckEvent(eventCode, value, digParams);
                checkCommonDialog.dismiss();
            }

            @Override
            public void onExitPage(String eventCode, String value, String identity, HashMap<String, String> digParams) {
                AddHouseDigStaticsManager.postHouseCheckEvent(eventCode, value, digParams);
                // Closes the activity directly, without setting a result here or posting an
                // AddHouseResultEvent.
                AddHouseSourceActivity.this.finish();
            }

            @Override
            public void onShow(String eventCode) {
                AddHouseDigStaticsManager.postHouseCheckDialogShow(eventCode);
            }
        });
        checkCommonDialog.show();
    }

    @Override
    public void setNextButtonEnable() {
        // Only ever enables the button; nothing here disables it.
        if (!mNextStepBtn.isEnabled()) {
            mNextStepBtn.setEnabled(true);
        }
    }

    @Override
    public void setHouseDelAddForm(HouseDelAddForm houseDelAddForm) {
        // Fragments hand back a form through this callback. Every later read in this activity,
        // including the submit JSON, uses the new object.
        mHouseDelAddForm = houseDelAddForm;
    }

    private void checkHousePermission() {
        // The rent-manager source sends RentMgrKey; every other source sends an empty string.
        if (FROM_RENT_MGR == mFrom) {
            mCheckPermissionCall = addHouseApi.checkAddHousePermission(RentMgrKey);
        } else {
            mCheckPermissionCall = addHouseApi.checkAddHousePermission("");
        }
        mCheckPermissionCall.enqueue(new LinkCallbackAdapter<Result<AddHouseEntranceCheckVo>>(this) {
            @Override
            public void onResponse(Result<AddHouseEntranceCheckVo> result, Response<?> source, Throwable error) {
                super.onResponse(result, source, error);
                // The deny dialog shows only for a correct response whose data reports permission
                // denied and carries a dialog.
                if (super.dataCorrect && result != null && result.data != null && result.data.isPermitDeny() && result.data.dialogVo != null) {
                    showCheckDialog(result.data.dialogVo);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same branching as the title bar's left button.
        if (mCurrentFragment == mHouseAddSuccessDetailFragment) {
            finishWithCompleted();
        } else {
            showBackDialog(AddHouseSourceActivity.BACK_ACTIVITY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the three stored calls exist so their callbacks do not touch a
        // destroyed activity.
        if (mHouseCheckAddCall != null) {
            mHouseCheckAddCall.cancel();
        }
        if (mHouseAddCall != null) {
            mHouseAddCall.cancel();
        }
        if (mCheckPermissionCall != null) {
            mCheckPermissionCall.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An OK result for request code 1 closes this activity as well.
            if (requestCode == 1) {
                finish();
            } else if (requestCode == HOUSE_CHECK_REQUEST_CODE && data != null && mHouseDelAddForm != null) {
                // Only results tagged "HousePropertyCheckActivity" change the form.
                // transactionType "1" stores the returned data in dealProperty, "2" stores it in
                // statFunction, and any other value is ignored.
                if ("HousePropertyCheckActivity".equals(data.getStringExtra("from"))) {
                    String transactionType = data.getStringExtra("transactionType");
                    String informationInput = data.getStringExtra("data");
                    if ("1".equals(transactionType)) {
                        mHouseDelAddForm.dealProperty = informationInput;
                    } else if ("2".equals(transactionType)) {
                        mHouseDelAddForm.statFunction = informationInput;
                    }
                }
            }
        }
    }
}
