/*
 * Lists the call records of one calling number in a share pool, under a header that shows the
 * caller, the source and any exception note, and lets the user turn the number into their own
 * prospect. The three extras are read in initView, and getLinkCall fetches by calling number and
 * pool id. fillView fills the header and the title count and wires the transfer button. That
 * button first asks the server whether the call record is valid; if it is, it opens a prefilled
 * add-customer form, otherwise it shows the server's message. A RESULT_OK from any child screen
 * makes this screen return RESULT_OK and close.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.adapter.OpportunityCallsAdapter;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.business.model.OpportunityCallsDetailVo;
import com.cydetec.link.customer.business.model.ShareCallVo;
import com.cydetec.link.customer.business.model.ShareDetailVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.input.model.IsCoverPhone;
import com.cydetec.link.customer.input.model.IsFixedPhone;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 意向公共池-通话记录详情页
 */
public class OpportunityCallsDetailActivity extends BaseHttpCallListActivity<ShareCallVo, OpportunityCallsDetailVo> {

    /**
     * Request code for the add-customer form; onActivityResult checks only the result code, not
     * this value.
     */
    public static final int REQUEST_TRANSFER_CUSTOMER = 1021;

    private String mDataCallingNumber;
    private String mDataSharedPoolId;

    private LinkTitleBar mTitleBar;

    private TextView mTvHeaderName; // 顶部通话的客户姓名
    private TextView mTvSource; // 公客池名称
    private TextView mTvException; // 异常说明
    /**
     * Call record id, used only by the validity check before transfer.
     */
    private String mDataCallRecordId;

    /**
     * Extras: "data" holds the calling number, "id" the pool id and "userId" the call record id;
     * initView reads back the same keys. The result is requested with code 1.
     */
    public static void startActivityforResult(Fragment fragment, String callingNumber, String sharedPoolId, String callRecordId) {
        Intent intent = new Intent(fragment.getContext(), OpportunityCallsDetailActivity.class);
        intent.putExtra("data", callingNumber);
        intent.putExtra("id", sharedPoolId);
        intent.putExtra("userId", callRecordId);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected void initView(View rootView) {
        // super.initView runs first; initHeaderView below adds its header to the base class's
        // mListView.
        super.initView(rootView);

        mDataCallingNumber = getIntent().getStringExtra("data");
        mDataSharedPoolId = getIntent().getStringExtra("id");
        mDataCallRecordId = getIntent().getStringExtra("userId");

        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);

        initHeaderView();
    }

    private void initHeaderView() {
        // Added to the list as a header view, so it scrolls together with the call items.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.cu_calls_detail_head, null);
        mTvHeaderName = headerView.findViewById(R.id.cu_tv_call_detail_name);
        mTvSource = headerView.findViewById(R.id.cu_tv_call_detail_source);
        mTvException = headerView.findViewById(R.id.cu_tv_call_detail_exception);
        headerView.setVisibility(View.VISIBLE);
        mListView.addHeaderView(headerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_opportunity_calls_detail;
    }

    @Override
    protected HttpCall<Result<OpportunityCallsDetailVo>> getLinkCall(int pageIndex, int pageSize) {
        // pageIndex and pageSize are not passed on, so every page load makes the same request.
        return ServiceGenerator.createService(CustomerApi.class).getOpportunityCallsDetail(mDataCallingNumber, mDataSharedPoolId);
    }

    @Override
    protected void onItemClick(View view, int position, ShareCallVo data) {

    }

    @Override
    protected void fillView(final OpportunityCallsDetailVo data) {
        super.fillView(data);

        // The header and button are filled only when both data and data.detail exist; otherwise
        // the header keeps its earlier text and the button gets no listener.
        if (null != data && null != data.detail) {
            mTvHeaderName.setText(data.detail.callingNumberMsg);

            // The colored range 0 to 3 is fixed, so it covers the first three characters of the
            // formatted label whatever the source text is.
            mTvSource.setText(StringUtil.getColorString(
                    getString(R.string.cu_source_from2, data.detail.sourceMsg),
                    getResources().getColor(R.color.main_text_sub),
                    0, 3));

            // A null or empty message hides the line; any other message shows it. Visibility is
            // set in both branches, so a later fill without a message hides it again.
            if (!TextUtils.isEmpty(data.detail.exceptionMessage)) {
                mTvException.setVisibility(View.VISIBLE);
                mTvException.setText(data.detail.exceptionMessage);
            } else {
                mTvException.setVisibility(View.GONE);
            }
            // The count comes from data.total, the server's figure, not from the number of rows
            // shown.
            mTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, data.total));

            // Each fill replaces the listener, and the handler captures this call's final data, so
            // the form is built from the latest detail.
            findViewById(R.id.cu_trans_my_potential_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                    // A new progress bar is made for each click and is dismissed first thing in
                    // onResponse.
                    final MyProgressBar progressBar = new MyProgressBar(OpportunityCallsDetailActivity.this);
                    progressBar.show();
                    lifeCycle(ServiceGenerator.createService(CustomerApi.class).isOpportunityCallValid(mDataCallRecordId, mDataSharedPoolId))
                            .enqueue(new LinkCallbackAdapter<Result<OperationResult>>(OpportunityCallsDetailActivity.this, true) {
                                @Override
                                public void onResponse(Result<OperationResult> result, Response<?> response, Throwable throwable) {
                                    progressBar.dismiss();
                                    super.onResponse(result, response, throwable);

                                    // Nothing happens unless the base handler marked the data
                                    // correct and result.data is non-null.
                                    if (dataCorrect) {
                                        if (null != result.data) {
                                            // If the record is valid, the add form is built from
                                            // the detail plus the pool id, flagged as a fixed and
                                            // cover phone, under REQUEST_TRANSFER_CUSTOMER. If
                                            // not, the server's message is shown in a prompt
                                            // dialog with no click handler.
                                            if (result.data.result) {
                                                // 转为我的意向
                                                CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(OpportunityCallsDetailActivity.this
                                                        , ShareDetailVo.convertCustomerAddForm(data.detail, mDataSharedPoolId)
                                                        , IsFixedPhone.PHONE_FIXED, IsCoverPhone.PHONE_COVER, REQUEST_TRANSFER_CUSTOMER);
                                            } else {
                                                DialogUtils.showDialog(OpportunityCallsDetailActivity.this,
                                                        result.data.message, R.drawable.icon_alert_prompt, null);
                                            }
                                        }
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    protected BaseDataAdapter<ShareCallVo> createAdapter() {
        return new OpportunityCallsAdapter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child returning RESULT_OK, whatever its request code, closes this screen with
        // RESULT_OK. For example, after the add form saves, the fragment that started this screen
        // with code 1 receives RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
