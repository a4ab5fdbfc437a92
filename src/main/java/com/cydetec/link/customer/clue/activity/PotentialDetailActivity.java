/*
 * Shows one potential customer's detail (name with sex, source, and the latest remark or a
 * no-remark warning) and routes taps to the remark, call and conversion flows. The detail is
 * loaded through the base activity's request hook using the id and type read from the launch
 * intent. fillView caches it in mPotentialDetailVo, which the click handlers and conversion
 * helpers read. Writing a remark posts it and reloads the page. An OK result from the add-customer
 * screen closes this page, while any other OK result reloads it, and the phone-click record call
 * is kept in a field so onDestroy can cancel it.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.AddPotentialValueVo;
import com.cydetec.link.customer.clue.model.PotentialDetailVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.IsCoverPhone;
import com.cydetec.link.customer.input.model.IsFixedPhone;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * 潜客详情页面
 */

public class PotentialDetailActivity extends BaseHttpCallActivity<PotentialDetailVo> implements View.OnClickListener {
    public static final String TAG = PotentialDetailActivity.class.getSimpleName();
    /**
     * Potential customer id from the "potentialId" extra. It is used for the detail request, for
     * posting remarks and for opening the remark page.
     */
    private String mID;
    private TextView mNameAndSexTv;
    private TextView mNoteDescription;
    private TextView mTime;
    private TextView mCallTime;
    private TextView mDisconnectCallTime;
    /**
     * Last loaded detail. It stays null until fillView runs, which is why the call button checks
     * it before use.
     */
    private PotentialDetailVo mPotentialDetailVo;
    /**
     * Customer type sent with the detail request. It stays 0 when the "type" extra is missing or
     * not numeric, and the static starter never sets that extra.
     */
    private int mCustomerType;
    private TextView mWriteRemark;
    private TextView mLatestNote;
    /**
     * Latest phone-click record call, held so onDestroy can cancel it. Each tap replaces the
     * reference, so only the newest call can be cancelled.
     */
    private HttpCall<Result> mRecordRetentionCall;
    private TextView mSource;
    private TextView mNoNoteWarning;
    /**
     * Request code for the add-customer screen. An OK result with this code finishes this page
     * instead of reloading it.
     */
    public static final int REQUEST_GO_TO_CUSTOMER = 7345;

    /**
     * Tags for the more-options dialog. Because they are compile-time String constants,
     * showMoreDialog can use them as switch labels.
     */
    private interface MORE_DIALOG_TAG {
        String MODIFY_INFORMATION = "MODIFY";
        String REMARK_INVALID = "INVALID";
    }

    /**
     * Puts only the id extra into the intent, so the detail request goes out with the default
     * customer type 0.
     */
    public static void startActivity(Context context, String potentialId) {
        Intent intent = new Intent(context, PotentialDetailActivity.class);
        intent.putExtra("potentialId", potentialId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mNameAndSexTv = (TextView) findViewById(R.id.name);
        mSource = (TextView) findViewById(R.id.source);
        mLatestNote = (TextView) findViewById(R.id.latest_note);
        mNoteDescription = (TextView) findViewById(R.id.note_descript);
        mTime = (TextView) findViewById(R.id.time);
        mWriteRemark = (TextView) findViewById(R.id.write_note);
        mNoNoteWarning = (TextView) findViewById(R.id.no_note_warning);
        MyProgressBar mProgressBar = new MyProgressBar(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_detail_layout;
    }

    /**
     * Builds the detail request from mID and mCustomerType, which initView(View) fills from the
     * launch intent.
     */
    @Override
    protected HttpCall<Result<PotentialDetailVo>> getLinkCall() {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.getPotentialDetail(mID, mCustomerType);
    }

    @Override
    protected void initView(View view) {
        if (getIntent() != null) {
            mID = getIntent().getStringExtra("potentialId");
            try {
                // Integer.valueOf throws NumberFormatException on a null or non-numeric extra.
                // Catching it keeps the default 0 instead of crashing the page.
                mCustomerType = Integer.valueOf(getIntent().getStringExtra("type"));
            } catch (NumberFormatException e) {
                ExceptionUtil.handException(TAG, e.getMessage());
            }
        }

    }

    @Override
    protected void fillView(PotentialDetailVo vo) {
        mPotentialDetailVo = vo;
        //姓名 性别
        String sex;
        // Only SEX_MALE shows as male. Any other value, including 0 or unknown, shows as female.
        if (vo.sex == PotentialDetailVo.SEX_MALE) {
            sex = "男";
        } else {
            sex = "女";
        }
        // Example: name "A" with male sex gives "A ·  男", with two spaces, one from the separator
        // and one from the extra blank.
        mNameAndSexTv.setText(vo.name + " · " + " " + sex);

        //来源
        mSource.setText(vo.customerSource);

        // These listeners are attached only once data arrives, so the buttons do nothing until the
        // first load succeeds.
        mLatestNote.setOnClickListener(this);
        mWriteRemark.setOnClickListener(this);

        //客户最新备注&跟进记录
        if (!TextUtils.isEmpty(vo.newRemark)) {
            mNoteDescription.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mNoteDescription.setText(vo.newRemark);
            mTime.setText(vo.createdTime);
            mNoNoteWarning.setVisibility(View.GONE);
        } else {
            mNoteDescription.setVisibility(View.GONE);
            mTime.setVisibility(View.GONE);
            mNoNoteWarning.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.transform_delegate).setOnClickListener(this);
        findViewById(R.id.go_contract).setOnClickListener(this);
    }

    /**
     * Collects the non-empty numbers from the phone forms, and an empty input gives an empty list.
     * Example: forms holding "123", "" and "456" give ["123", "456"].
     */
    private List<String> getPhoneList(ArrayList<PhoneForm> phoneList) {
        List<String> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(phoneList)) {
            for (PhoneForm phone : phoneList) {
                if (!TextUtils.isEmpty(phone.phone)) {
                    list.add(phone.phone);
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends the click before any action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, PotentialDetailActivity.this)) return;
        int id = v.getId();
        if (id == R.id.latest_note) {
            // Opens the remark page for a result, with type "0". Its OK result is handled in
            // onActivityResult.
            CustomerBusUtil.navigateToRemarkFlutterForResult(this, mID, String.valueOf(0), true);
        } else if (id == R.id.go_contract) {
            // The tap is ignored until the detail has loaded.
            if (mPotentialDetailVo != null) {
                List<String> phoneList = getPhoneList(mPotentialDetailVo.phoneList);
                if (CollectionUtil.isEmpty(phoneList)) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_potential_detail_no_phone));
                } else {
                    ContactUtil.goToCall(PotentialDetailActivity.this, phoneList);
                }
                // The tap is recorded whether or not any usable number existed.
                recordClickPhone(mPotentialDetailVo);
            }
        } else if (id == R.id.write_note) {
            EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this);
            builder.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                @Override
                public void onConfirm(String text) {
                    CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                    // Posts the entered remark. Only when the adapter flags the response as
                    // correct does it toast the returned error text as the message, reload the
                    // page and mark this page's result OK.
                    lifeCycle(customerApi.addPotentialRemark(mID, text))
                            .enqueue(new LinkCallbackAdapter<Result>(PotentialDetailActivity.this) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                    super.onResponse(result, response, throwable);
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast(result.error);
                                        onRefresh();
                                        setResult(RESULT_OK);
                                    }
                                }
                            });
                }

                @Override
                public void onCancel() {

                }
            });
            builder.setHint(getResources().getString(R.string.cu_remark_hint));
            builder.setTitle(getResources().getString(R.string.cu_write_remark));
            builder.setEmptyAlertText(getResources().getString(R.string.cu_remark_null));
            builder.show();
        } else if (id == R.id.transform_delegate) {
            // Three choices by position: 0 converts to a customer, 1 opens the add-house screen,
            // and 2 (cancel) falls to the default case and does nothing.
            List<String> strings = Arrays.asList(getString(R.string.cu_translate_customer), getString(R.string.cu_translate_owner), getString(R.string.cancel));
            DialogUtils.showListDialog(this, strings, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                    switch (position) {
                        case 0:
                            goToAddCustomer();
                            break;
                        case 1:
                            CustomerBusUtil.startAddHouseActivity(PotentialDetailActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reports the phone tap using the detail's own id and customer type, not mID or mCustomerType.
     * The response is ignored.
     */
    private void recordClickPhone(PotentialDetailVo vo) {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        mRecordRetentionCall = customerApi.recordRotentialClickPhone(vo.id, vo.customerType);
        mRecordRetentionCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {

            }
        });
    }

    /**
     * Prefills the add-customer form from the cached detail: name, sex as text, the source pairs,
     * convertType "3" and the potential id as allCustomerId. It runs only from the convert dialog,
     * whose button gets its listener in fillView, so the cached detail is already set. An OK
     * result returns under REQUEST_GO_TO_CUSTOMER and finishes this page.
     */
    private void goToAddCustomer() {

        CustomerInputReqVo inputVo = new CustomerInputReqVo();
        inputVo.name = mPotentialDetailVo.name;
        inputVo.sex = String.valueOf(mPotentialDetailVo.sex);

        // Only the first phone's number, type and location are carried over. With no phones, the
        // phone fields stay unset.
        if (CollectionUtil.isNotEmpty(mPotentialDetailVo.phoneList)) {
            inputVo.phone = mPotentialDetailVo.phoneList.get(0).phone;
            inputVo.phoneType = String.valueOf(mPotentialDetailVo.phoneList.get(0).type);
            inputVo.phoneLocation = String.valueOf(mPotentialDetailVo.phoneList.get(0).location);
        }
        inputVo.delSourceFirst = mPotentialDetailVo.delSourceFirst;
        inputVo.delSourceSecond = mPotentialDetailVo.delSourceSecond;
        inputVo.delSourceFirstValue = mPotentialDetailVo.delSourceFirstValue;
        inputVo.delSourceSecondValue = mPotentialDetailVo.delSourceSecondValue;
        inputVo.convertType = "3";
        //潜客id
        inputVo.allCustomerId = mPotentialDetailVo.id;

        //标识该页面是潜客详情页面跳转过去的
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", inputVo);

        // Launches the form with the unfixed-phone and uncovered-phone flags and
        // REQUEST_GO_TO_CUSTOMER as the request code.
        CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(this, inputVo, IsFixedPhone.PHONE_UNFIXED, IsCoverPhone.PHONE_UNCOVER, REQUEST_GO_TO_CUSTOMER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a call that exists and is not already cancelled.
        if (null != mRecordRetentionCall && !mRecordRetentionCall.isCanceled()) {
            mRecordRetentionCall.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GO_TO_CUSTOMER) {
                finish();
            } else {
                onRefresh();
            }
        }
    }

    /**
     * Builds the two more-options entries, each pairing an icon and a label with a MORE_DIALOG_TAG
     * value that showMoreDialog switches on.
     */
    private List<ImgListDialogVo> getShowMoreOptions() {
        List<ImgListDialogVo> imgListDialogVoList = new ArrayList<>();
        imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_modify, getString(R.string.cu_modify), MORE_DIALOG_TAG.MODIFY_INFORMATION));
        imgListDialogVoList.add(new ImgListDialogVo(R.drawable.cu_remark_invalid_client, getString(R.string.cu_remark_invalid), MORE_DIALOG_TAG.REMARK_INVALID));
        return imgListDialogVoList;
    }

    private void showMoreDialog() {
        ImgListDialogBuilder imgListDialogBuilder = new ImgListDialogBuilder(this, getShowMoreOptions());
        imgListDialogBuilder.setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {
            @Override
            public void onItemClick(View view, int position, ImgListDialogVo imgListDialogVo) {
                // Dispatches on the tag rather than the position, so reordering the entries keeps
                // each action tied to its label.
                switch (imgListDialogVo.tag) {
                    case MORE_DIALOG_TAG.MODIFY_INFORMATION:
                        gotoModifyPotential();
                        break;
                    case MORE_DIALOG_TAG.REMARK_INVALID:
                        // Reads the first phone, so this relies on the cached detail holding at
                        // least one phone entry.
                        CustomerBusUtil.startMarkUserTypeActivity(PotentialDetailActivity.this, 0, mPotentialDetailVo.ucId, mPotentialDetailVo.phoneList.get(0).phone, mPotentialDetailVo.name);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        imgListDialogBuilder.show();
    }

    /**
     * Copies the detail into an edit form and opens the add-potential screen in modify mode. The
     * source values go into the *Text fields. phoneList and customerTags are assigned by
     * reference, so the form shares those lists with the cached detail.
     */
    private void gotoModifyPotential() {
        AddPotentialValueVo vo = new AddPotentialValueVo();
        vo.id = mPotentialDetailVo.id;
        vo.name = mPotentialDetailVo.name;
        vo.sex = mPotentialDetailVo.sex;

        vo.delSourceFirst = mPotentialDetailVo.delSourceFirst;
        vo.delSourceSecond = mPotentialDetailVo.delSourceSecond;
        vo.delSourceFirstText = mPotentialDetailVo.delSourceFirstValue;
        vo.delSourceSecondText = mPotentialDetailVo.delSourceSecondValue;

        vo.phoneList = mPotentialDetailVo.phoneList;
        vo.tagOptionsList = mPotentialDetailVo.customerTags;

        AddPotentialCustomerActivity.startModifyActivityForResult(this, vo);
    }
}
