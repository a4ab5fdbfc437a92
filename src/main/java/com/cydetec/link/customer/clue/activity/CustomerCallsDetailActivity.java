/*
 * Shows the call history for one encoded phone number as a paged list, with a header describing
 * the caller and a bottom bar of actions. The base list activity requests pages through
 * getLinkCall. fillView then copies the returned detail into mDetail and mType, which every later
 * action reads. mType decides what the left button does, while the right button dials, looking the
 * number up on the server first for some types. Screens opened from here report back through
 * onActivityResult, which reloads the list and passes RESULT_OK on to this screen's caller. The
 * adapter's media player is stopped in onStop and released in onDestroy.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.CallsDetailAdapter;
import com.cydetec.link.customer.clue.model.AddPotentialVo;
import com.cydetec.link.customer.clue.model.CallDetailListVo;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.IsCoverPhone;
import com.cydetec.link.customer.input.model.IsFixedPhone;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * 客源通话列表
 */
public class CustomerCallsDetailActivity extends BaseHttpCallListActivity<CallInfoVo, CallDetailListVo<CallInfoVo>> implements View.OnClickListener {
    /**
     * Intent key for the encoded phone; both start methods set it and initView copies it into
     * mEncodePhone.
     */
    public static final String EXTRA_PHONE = "phone";
    /**
     * Caller details from the latest response; null until a response carrying a detail arrives,
     * and every action handler reads it.
     */
    private CallDetailListVo.Detail mDetail;
    private ViewGroup mHeadLayout;
    private CallsDetailAdapter mAdapter;

    //加密的手机号
    private String mEncodePhone;

    private LinkTitleBar mTitleBar;
    private TextView mLeft;
    private TextView mRight;
    /**
     * Customer type from the latest detail; it picks the left button in initBottomBar and decides
     * whether doCallClick fetches the number first. It stays 0 until a detail arrives.
     */
    private int mType;
    /**
     * Labels for the handle-call menu; their order must match positions 0 to 3 in
     * HandlerClickListener.
     */
    private List<String> mHandleNamesArray;
    private HandlerClickListener mHandleClickListener;
    private TextView mName;
    private TextView mException;
    private ViewGroup mExceptionLayout;
    private TextView mSource;
    private LinearLayout mLlBottomBtn;

    /**
     * Request code used when this screen is started for a result, and reused for the add-house
     * screen.
     */
    public static final int REQUEST_CODE = 2046;

    /**
     * Request code for the add-customer screen; onActivityResult does not check request codes, so
     * this value does not change the handling.
     */
    public static final int REQUEST_TRANSFER_CUSTOMER = 1031;

    /**
     * Sets no type extra, so getLinkCall falls back to 100 and sends no type filter; the caller
     * gets RESULT_OK back after a change made here.
     */
    public static void startActivityForResult(Activity activity, String phone) {
        Intent intent = new Intent(activity, CustomerCallsDetailActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Passing 100 as type has the same effect as leaving it out: no filter is sent.
     */
    public static void startActivity(Context context, String phone, int type) {
        Intent intent = new Intent(context, CustomerCallsDetailActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.cu_calls_detail;
    }

    @Override
    protected HttpCall<Result<CallDetailListVo<CallInfoVo>>> getLinkCall(int page, int pageSize) {
        // 100 is the fallback meaning no filter. With no extra, t is null; with type 2, t is 2 and
        // is sent to the server.
        int type = getIntent().getIntExtra("type", 100);
        Integer t = type == 100 ? null : Integer.valueOf(type);
        return ServiceGenerator.createService(CustomerApi.class).getCallDetailList(mEncodePhone, t, page, pageSize);
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        // Kept in mAdapter so that fillView can set the listening permission and onDestroy can
        // release the player.
        mAdapter = new CallsDetailAdapter(this, mListView);
        // 绑定其播放器
        mAdapter.bindMediaPlayer();
        return mAdapter;
    }

    @Override
    protected void initView(View rootView) {
        // The title bar and bottom buttons are looked up before the base class sets up its views,
        // and the right button's listener is attached here once.
        initSelfView();
        super.initView(rootView);

        if (getIntent() != null) {
            // mEncodePhone is the phone that getLinkCall sends, so it must be read before a page
            // is requested.
            mEncodePhone = getIntent().getStringExtra(EXTRA_PHONE);
        }
        init();
        mHeadLayout.setVisibility(View.VISIBLE);
        // The header is inflated and wired by init() above and added as a list header, so it
        // scrolls with the calls.
        mListView.addHeaderView(mHeadLayout);
    }

    @Override
    protected void fillView(CallDetailListVo<CallInfoVo> data) {
        super.fillView(data);
        // A response without detail shows the failed state and hides the action bar, while the
        // base class has still filled the list.
        if (data.detail == null) {
            mProgressLayout.showFailed();
            mLlBottomBtn.setVisibility(View.GONE);
        } else {
            mLlBottomBtn.setVisibility(View.VISIBLE);
            mType = data.detail.customerType;
            mDetail = data.detail;
            mName.setText(mDetail.name);
            String source = getResources().getString(R.string.cu_source);
            mSource.setText(String.format(source, mDetail.source));
            SpannableStringBuilder builder = new SpannableStringBuilder(mSource.getText().toString());
            // 来源标签
            ForegroundColorSpan greySpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_9297A6));
            // 来源数值
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_4A4E59));
            // The first three characters are coloured grey as the label and the rest dark as the
            // value; the formatted text must be at least three characters long for these spans to
            // be valid.
            builder.setSpan(greySpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan, 3, mSource.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSource.setText(builder);
            if (!TextUtils.isEmpty(mDetail.exceptionMessage)) {
                mExceptionLayout.setVisibility(View.VISIBLE);
                mException.setText(mDetail.exceptionMessage);
            } else {
                mExceptionLayout.setVisibility(View.GONE);
            }
            // The title shows the total call count; for example, a count of 5 gives the title
            // string followed by " (5)".
            mTitleBar.setTitleText(getString(R.string.cu_call_detail_name) + " (" + mDetail.count + ")");
        }
        // This runs in both branches. With no detail, mType keeps its last value, which is 0
        // before any detail has arrived.
        initBottomBar(mType);

        // 听录音权限
        if (data.detail != null) {
            // Tells the adapter whether this caller's recordings may be played.
            mAdapter.setListenPermission(data.detail.listenPermission);

        }
    }

    /**
     * Rows have no click action; all actions are in the bottom bar.
     */
    @Override
    protected void onItemClick(View view, int position, CallInfoVo data) {
    }

    private void init() {
        mHandleNamesArray = Arrays.asList(getResources().getStringArray(R.array.cu_call_type_transform));
        mHandleClickListener = new HandlerClickListener();
        mHeadLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.cu_calls_detail_head, null);
        mName = mHeadLayout.findViewById(R.id.cu_tv_call_detail_name);
        mException = mHeadLayout.findViewById(R.id.cu_tv_call_detail_exception);
        mExceptionLayout = mHeadLayout.findViewById(R.id.ll_exception);
        mSource = mHeadLayout.findViewById(R.id.cu_tv_call_detail_source);
    }

    private void initBottomBar(int type) {
        // The dial button is shown for every type; only the left button changes.
        mRight.setVisibility(View.VISIBLE);
        switch (type) {
            // Type 0 opens the handle menu from HandlerClickListener.
            case 0:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_handle_call);
                mLeft.setOnClickListener(mHandleClickListener);
                break;
            case 1:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_view_details);
                mLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Opens the buy or rent customer detail, asking which one when both ids
                        // exist.
                        goToCustomInfo();
                    }
                });
                break;
            case 2:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_view_house_detail);
                mLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Opens the house detail for the current detail's houseCode.
                        CustomerBusUtil.startHouseDetailActivity(CustomerCallsDetailActivity.this, mDetail.houseCode);
                    }
                });
                break;
            case 3:
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(R.string.cu_view_details);
                mLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Opens the platform clue detail for potentialCustomerId.
                        PlatformClueDetailActivity.startActivity(CustomerCallsDetailActivity.this, mDetail.potentialCustomerId);
                    }
                });
                break;
            case 4:
            case 5:
            case 6:
                // 这些类型不显示左侧按钮
                mLeft.setVisibility(View.GONE);
                break;
            // Any other type leaves the left button with the text, visibility and listener it
            // already had.
            default:
                break;
        }
    }

    private void goToCustomInfo() {
        // With neither id set there is nothing to open, so the tap does nothing.
        if (TextUtils.isEmpty(mDetail.buyCustomerId) && TextUtils.isEmpty(mDetail.rentCustomerId)) {
            return;
        }
        if (!TextUtils.isEmpty(mDetail.buyCustomerId) && !TextUtils.isEmpty(mDetail.rentCustomerId)) {
            // When both ids are set the user chooses: index 0 opens buy, index 1 opens rent, and
            // index 2 (cancel) falls to default and only closes the dialog.
            CharSequence[] choices = {UIUtils.getString(R.string.cu_call_goto_bug),
                    UIUtils.getString(R.string.cu_call_goto_rent),
                    UIUtils.getString(R.string.cancel)};
            new MyAlertDialog(this).setMessage(UIUtils.getString(R.string.cu_callback_choice))
                    .setItems(choices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            switch (which) {
                                case 0:
                                    NewCustomerDetailActivity.startActivity(
                                            CustomerCallsDetailActivity.this,mDetail.buyCustomerId);
                                    break;
                                case 1:
                                    NewCustomerDetailActivity.startActivity(
                                            CustomerCallsDetailActivity.this,mDetail.rentCustomerId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();

        } else if (!TextUtils.isEmpty(mDetail.buyCustomerId)) {
            NewCustomerDetailActivity.startActivity(CustomerCallsDetailActivity.this,
                    mDetail.buyCustomerId);
        } else {
            // Reached only when rentCustomerId is the single non-empty id.
            NewCustomerDetailActivity.startActivity(CustomerCallsDetailActivity.this,
                    mDetail.rentCustomerId);
        }
    }

    /**
     * 拨打电话
     */
    public void onCallClick() {
        // There is nothing to dial before a detail has loaded.
        if (mDetail == null) {
            return;
        }
        if (isInSharePool()) {
            return;
        }
        // uninType holds the last four characters for the hint texts. For example, "13812345678"
        // (11 characters) gives substring(7, 11) = "5678". A phone of four or fewer characters is
        // used whole, because the start index is clamped to 0.
        String uninType = mDetail.phone.substring(mDetail.phone.length() - 4 > 0 ? mDetail.phone.length() - 4 : 0, mDetail.phone.length());
        //白名单状态（0:禁止拨打 2:弹窗提示后再拨打 其他:正常拨打）
        switch (mDetail.canCallStatus) {
            // A forbidden number only gets a toast showing its last four digits, and nothing is
            // dialled.
            case CallDetailListVo.Detail.CALL_STATUS_FORBID:
                ToastUtilWrapper.toast(getString(R.string.cu_call_white_forbid_hint, uninType));
                break;
            // Any status other than CALL_STATUS_FORBID and CALL_STATUS_HINT dials at once; default
            // placed before the CALL_STATUS_HINT case does not change matching.
            default:
                doCallClick();
                break;
            case CallDetailListVo.Detail.CALL_STATUS_HINT:
                // With the hint status, dialling happens only from the confirm dialog's button
                // callback.
                DialogUtils.showComfirmDialog(this, getString(R.string.cu_call_white_list_hint, uninType), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        doCallClick();
                    }
                });
                break;
        }


    }

    private void doCallClick() {
        // 这些类型需要先调用脱敏电话接口获取号码再拨打
        if (mType == 0 ||
                mType == 4 ||
                mType == 5) {
            // For types 0, 4 and 5 the number comes from getCallDetaiPhone by call record id; a
            // progress bar covers the lookup.
            MyProgressBar progressBar = new MyProgressBar(this);
            progressBar.show();
            lifeCycle(ServiceGenerator.createService(CustomerApi.class).getCallDetaiPhone(mDetail.id)).enqueue(new LinkCallbackAdapter<Result<PhoneForm>>(this) {
                @Override
                public void onResponse(Result<PhoneForm> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // If the activity was destroyed in the meantime, the callback stops before
                    // touching the progress bar or starting a call.
                    if (CustomerCallsDetailActivity.this.isDestroyed()) {
                        return;
                    }
                    progressBar.dismiss();
                    // It dials only when the callback's dataCorrect flag is set and a phone form
                    // came back; otherwise the bar simply closes.
                    if (dataCorrect && result.data != null) {
                        String phone = result.data.phone;
                        ContactUtil.goToCall(CustomerCallsDetailActivity.this, phone);
                    }
                }
            });
        } else {
            // All other types dial the detail's phone directly.
            ContactUtil.goToCall(CustomerCallsDetailActivity.this, mDetail.phone);
        }
    }


    /**
     * Opens the add-customer screen prefilled from the caller, with the phone fixed and marked as
     * covered.
     */
    private void goToAddCustomer() {
        if (mDetail == null) {
            return;
        }
        // 新增客户的参数
        CustomerInputReqVo vo = new CustomerInputReqVo();
        vo.name = mDetail.name;
        vo.phone = mDetail.phone;
        // phoneType is an int on the detail and a string on the request; for example, 1 becomes
        // "1".
        vo.phoneType = String.valueOf(mDetail.phoneType);
        // convertType is the string "2" here, while goToAddPotential and goToAddHouse use the ints
        // 20 and 30.
        vo.convertType = "2";
        vo.callingNumber = mDetail.phone;
        //来源二级联动
        vo.delSourceFirst = mDetail.delSourceFirst;
        vo.delSourceFirstValue = mDetail.delSourceFirstValue;
        vo.delSourceSecond = mDetail.delSourceSecond;
        vo.delSourceSecondValue = mDetail.delSourceSecondValue;
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", vo);
        CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(this,vo, IsFixedPhone.PHONE_FIXED, IsCoverPhone.PHONE_COVER, REQUEST_TRANSFER_CUSTOMER);
    }


    /**
     * Builds a potential-customer form with convertType 20, the caller's phone as convertValue and
     * a one-entry phone list marked cover, then opens the add-potential screen.
     */
    private void goToAddPotential() {
        AddPotentialVo vo = new AddPotentialVo();
        vo.convertType = 20;
        vo.convertValue = mDetail.phone;
        vo.phoneList = new ArrayList<>();
        PhoneForm form = new PhoneForm(mDetail.phoneType, mDetail.phone);
        form.cover = true;
        vo.phoneList.add(form);
        //来源二级联动
        vo.delSourceFirst = mDetail.delSourceFirst;
        vo.delSourceSecond = mDetail.delSourceSecond;
        vo.delSourceFirstText = mDetail.delSourceFirstValue;
        vo.delSourceSecondText = mDetail.delSourceSecondValue;
        AddPotentialCustomerActivity.startActivityForResult(this, vo);
    }

    /**
     * Prefills the owner name and one phone field; the result comes back under REQUEST_CODE.
     */
    private void goToAddHouse() {
        HouseDelAddForm form = new HouseDelAddForm();
        form.ownerName = mDetail.name;
        form.convertType = 30;
        form.convertValue = mDetail.phone;
        //1手机，其余为其他电话
        if (mDetail.phoneType == CallDetailListVo.Detail.PHONE_MOBILE) {
            form.ownerMobilePhone1 = mDetail.phone;
        } else {
            form.ownerHomePhone = mDetail.phone;
        }
        CustomerBusUtil.startAddNewHouseActivityForResult(this,form, REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request, reloads the list and sets this screen's result to
        // OK so its caller can refresh too.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
            setResult(Activity.RESULT_OK);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared player so a recording does not keep playing after the screen is hidden.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Releases the player that createAdapter bound to the adapter.
            mAdapter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Only the right bottom button is routed here, as wired in initSelfView.
        if (id == R.id.cu_tv_call_detail_bottom_right) {//拨打电话
            onCallClick();
        }
    }


    private void initSelfView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mLeft = (TextView) findViewById(R.id.cu_tv_call_detail_bottom_left);
        mRight = (TextView) findViewById(R.id.cu_tv_call_detail_bottom_right);
        mLlBottomBtn = (LinearLayout) findViewById(R.id.ll_calls_bottom);
        mRight.setOnClickListener(this);
    }


    /**
     * Returns false, so the share-pool checks in onCallClick and HandlerClickListener never end
     * early.
     */
    private boolean isInSharePool() {
        return false;
    }

    /**
     * Left-button handler for type 0: it lists mHandleNamesArray and runs the action at the chosen
     * position.
     */
    private class HandlerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (isInSharePool()) {
                return;
            }
            DialogUtils.showListDialog(CustomerCallsDetailActivity.this, mHandleNamesArray, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    // Position 0 adds a customer, 1 adds a house, 2 opens user-type marking for
                    // the phone, and 3 marks the phone as other after confirmation; other
                    // positions do nothing.
                    switch (position) {
                        case 0:
                            goToAddCustomer();
                            break;
                        case 1:
                            goToAddHouse();
                            break;
                        case 2:
                            CustomerBusUtil.startMarkUserTypeActivity(CustomerCallsDetailActivity.this,0, mDetail.phone);
                            break;
                        case 3:
                            DialogUtils.showComfirmDialog(CustomerCallsDetailActivity.this, getString(R.string.cu_call_mark_other_hint), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    // Sends an empty phone if mDetail is null. On success it shows
                                    // a toast, reloads the list and sets RESULT_OK, as
                                    // onActivityResult does.
                                    lifeCycle(ServiceGenerator.createService(CustomerApi.class).markCallOther(mDetail != null ? mDetail.phone : "")).enqueue(new LinkCallbackAdapter<Result>(CustomerCallsDetailActivity.this) {
                                        @Override
                                        public void onSuccess(Result data, HttpCall<?> call) {
                                            super.onSuccess(data, call);
                                            ToastUtilWrapper.toast(R.string.cu_vocation_save_success);
                                            CustomerCallsDetailActivity.this.onRefresh();
                                            CustomerCallsDetailActivity.this.setResult(Activity.RESULT_OK);
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
