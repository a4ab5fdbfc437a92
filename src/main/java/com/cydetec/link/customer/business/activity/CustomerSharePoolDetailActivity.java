/*
 * Shows one customer's details from the share pool and lets the user transfer that customer to
 * their own list. The overrides supply the layout, a detail request built from mCustomerId, and
 * rendering of the CustomerInfoVo through CustomerDetailPresenter. initView reads both ids from
 * the intent, puts a chat button in the title bar and adds a bottom bar with one transfer button.
 * Transfer sends the share-pool id. On success, a dialog's button sets RESULT_OK, opens the new
 * customer's detail page and closes this one; a refused result shows the server's message instead.
 */
package com.cydetec.link.customer.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.presenter.CustomerDetailPresenter;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 意向公共池详情页
 */
@PageId("sharepool/Detail")
public class CustomerSharePoolDetailActivity extends BaseHttpCallActivity<CustomerInfoVo> {

    /**
     * Callers started through startActivityForResult can match this code in their
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 0x12E2;

    private CustomerDetailPresenter mCustomerDetailPresenter;
    private String mCustomerId;
    private MyProgressBar mProgressBar;
    private String mSharePoolId;

    /**
     * Two extras: "id" carries the customer id used to load the details, and "data" carries the
     * share-pool id used by the transfer.
     */
    public static void startActivityForResult(Fragment fragment, String customerId, String sharePoolId) {
        Intent intent = new Intent(fragment.getActivity(), CustomerSharePoolDetailActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("data", sharePoolId);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_detail_activity;
    }

    @Override
    protected HttpCall<Result<CustomerInfoVo>> getLinkCall() {
        // mCustomerId is set only in initView, so this request relies on initView having read the
        // intent first.
        return ServiceGenerator.createService(CustomerApi.class).getCustomerSharePoolDetail(mCustomerId);
    }

    @Override
    protected void initView(View rootView) {
        // The keys match startActivityForResult: "id" is the customer, "data" is the share-pool
        // entry.
        mCustomerId = getIntent().getStringExtra("id");
        mSharePoolId = getIntent().getStringExtra("data");
        mCustomerDetailPresenter = new CustomerDetailPresenter(this, rootView);

        // 把聊天按钮放到toolbar的右上角
        mProgressBar = new MyProgressBar(this);
        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        LinkTitleBar linkTitleBar = findViewById(R.id.title_bar);
        linkTitleBar.getRightRootView().addView(chatBtnPresenter.getViewBtn());

        // The bottom bar holds a single right-hand button that transfers the customer.
        FrameLayout flBottomContainer = findViewById(R.id.fl_bottom_container);
        BottomBtnsLayout bottomBtnsLayout = new BottomBtnsLayout(this);
        bottomBtnsLayout.addRightBtn(R.string.cu_transform_delegate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and no request is sent.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The progress bar is dismissed as the first step of onResponse, which also
                // receives failures through its throwable argument.
                mProgressBar.show();
                // The transfer uses the share-pool id, not the customer id that loaded the page.
                lifeCycle(ServiceGenerator.createService(CustomerApi.class).transToMyCustomer(mSharePoolId))
                        .enqueue(new LinkCallbackAdapter<Result<OperationResult>>(CustomerSharePoolDetailActivity.this) {
                            @Override
                            public void onResponse(Result<OperationResult> result, Response<?> response, Throwable throwable) {
                                mProgressBar.dismiss();
                                super.onResponse(result, response, throwable);
                                // dataCorrect is tested only after super.onResponse has handled
                                // the response.
                                if (dataCorrect) {
                                    final OperationResult operationResult = result.data;
                                    // Three outcomes: a true result shows the success dialog, a
                                    // false result shows the server's message, and null data shows
                                    // nothing.
                                    if (operationResult != null && operationResult.result) {
                                        DialogUtils.showDialog(CustomerSharePoolDetailActivity.this, UIUtils.getString(R.string.cu_trans_to_own_customer_success)
                                                , com.cydetec.alliance.common.R.drawable.icon_alert_happy, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;

                                                        // RESULT_OK is set before finish, so the caller that
                                                        // used REQUEST_CODE receives it. The new customer's
                                                        // detail page is then opened with
                                                        // operationResult.data.id.
                                                        setResult(RESULT_OK);
                                                        NewCustomerDetailActivity.startActivity(CustomerSharePoolDetailActivity.this, operationResult.data.id);
                                                        finish();
                                                    }
                                                });
                                    } else if (operationResult != null) {
                                        // On refusal, the server's message is shown with a single
                                        // button that only closes the dialog.
                                        new MyAlertDialog(CustomerSharePoolDetailActivity.this)
                                                .setMessage(operationResult.message)
                                                .setPositiveButton(R.string.i_know, null)
                                                .show();
                                    }

                                }
                            }
                        });
            }
        });
        flBottomContainer.addView(bottomBtnsLayout);

    }

    @Override
    protected void fillView(CustomerInfoVo data) {
        mCustomerDetailPresenter.fillView(data);
        // This runs after the presenter's fillView, so hiding the customer id row is the last
        // change made to that row.
        mCustomerDetailPresenter.setCustomerIdVisible(View.GONE);
    }

}
