/*
 * Lists a customer's follow-up records and lets the user add one. The base activity loads a ListVo
 * of CustomerFollowUpVo through getLinkCall, using the mCustomerId that initView reads from the
 * intent. fillView flattens the two-level tree into one row list for a single OrdinaryAdapter.
 * Tapping the write button first asks the server for a gray switch. If the switch is on, it opens
 * CustomerWriteFollowUpActivity for REQUEST_CODE, and a RESULT_OK from that screen reloads the
 * list. Otherwise it falls back to a text remark dialog. Back and the left view both set RESULT_OK
 * before finishing.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.base.BaseTitleModel;
import com.cydetec.link.customer.detail.item.ItemFollowUpSingleLineModel;
import com.cydetec.link.customer.detail.model.CustomerFollowUpVo;
import com.cydetec.link.customer.input.model.InputGraySwitchVo;
import com.cydetec.link.customer.newdetail.model.DemandCardLineModel;
import com.cydetec.link.customer.newdetail.model.SpiltModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CustomerFollowUpListActivity extends BaseHttpCallActivity<ListVo<CustomerFollowUpVo>> implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mWriteFollowUp;
    private OrdinaryAdapter mAdapter;
    private String mCustomerId;
    /**
     * Holds the latest gray-switch request, so a newer tap or onDestroy can cancel it.
     */
    private HttpCall<Result<InputGraySwitchVo>> mGraySwitchCall;
    /**
     * The request code used for CustomerWriteFollowUpActivity. onActivityResult reloads the list
     * only for this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;

    public static void startActivity(Activity activity, String customerId) {
        Intent intent = new Intent(activity, CustomerFollowUpListActivity.class);
        intent.putExtra("customerId", customerId);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, String customerId, int requestCode) {
        Intent intent = new Intent(activity, CustomerFollowUpListActivity.class);
        intent.putExtra("customerId", customerId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_follow_up_list;
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerFollowUpVo>>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getFollowUpList(mCustomerId);
    }

    @Override
    protected void initView(View rootView) {
        if (getIntent() != null) {
            mCustomerId = getIntent().getStringExtra("customerId");
        }
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mWriteFollowUp = rootView.findViewById(R.id.cu_write_follow_up);
        mWriteFollowUp.setOnClickListener(this);
        mAdapter = new OrdinaryAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(ListVo<CustomerFollowUpVo> customerFollowUpVoListVo) {
        // An empty group list shows the progress layout's empty state and returns before the
        // adapter is touched.
        if (CollectionUtil.isEmpty(customerFollowUpVoListVo.voList)) {
            if (mProgressLayout != null) {
                mProgressLayout.showNone();
            }
            return;
        }
        // Rows are built in display order. Each non-null group gets a 10-unit separator (skipped
        // at index 0), a first-level title and a line. Each non-null detail then gets a
        // second-level title and one row per entry. Example: group G0 with details D0 [a] and D1
        // [b, c], and group G1 with D2 [d], give G0 title, line, D0 title, a(0), D1 title, b(0),
        // c(22), separator, G1 title, line, D2 title, d(22).
        List testList = new ArrayList<>();
        for (int i = 0; i < customerFollowUpVoListVo.voList.size(); i++) {
            CustomerFollowUpVo customerFollowUpVo = customerFollowUpVoListVo.voList.get(i);
            if (customerFollowUpVo != null) {
                if (i != 0) {
                    testList.add(new SpiltModel(10, UIUtils.getColor(R.color.color_f5f5f5)));
                }
                testList.add(new BaseTitleModel(customerFollowUpVoListVo.voList.get(i).firstLevelTitle, R.style.cu_follow_up_list_first_title, 15, 15));
                testList.add(new DemandCardLineModel(0, true));

                if (CollectionUtil.isNotEmpty(customerFollowUpVoListVo.voList.get(i).firstLevelList)) {
                    for (int j = 0; j < customerFollowUpVoListVo.voList.get(i).firstLevelList.size(); j++) {
                        CustomerFollowUpVo.FollowUpDetailVo followUpDetailVo = customerFollowUpVoListVo.voList.get(i).firstLevelList.get(j);
                        if (followUpDetailVo != null) {
                            // 添加二级标题
                            testList.add(new BaseTitleModel(followUpDetailVo.secondLevelTitle, R.style.cu_follow_up_list_second_title, 15, 6));
                            if (CollectionUtil.isNotEmpty(followUpDetailVo.secondLevelList)) {
                                for (int k = 0; k < followUpDetailVo.secondLevelList.size(); k++) {
                                    // The last argument is 22 only for the final entry of the
                                    // final detail in its group, and 0 for every other entry. If
                                    // that final detail is null or has no entries, no row in the
                                    // group gets 22.
                                    testList.add(new ItemFollowUpSingleLineModel(followUpDetailVo.secondLevelList.get(k),
                                            (j == (customerFollowUpVoListVo.voList.get(i).firstLevelList.size() - 1)
                                                    && k == (followUpDetailVo.secondLevelList.size() - 1)) ? 22 : 0));
                                }
                            }
                        }
                    }
                }
            }
        }
        mAdapter.replace(testList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the write-follow-up screen reloads the list. Other request
        // codes and results are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is handled no further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.cu_write_follow_up) {
            onClickWriteFollowUp();
        } else if (v.getId() == R.id.left) {
            // Sets RESULT_OK before finishing, as onBackPressed does, so the caller sees the same
            // result on either path.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 点击“写跟进”添加跟进
     */
    private void onClickWriteFollowUp() {
        CustomerDigStaticsManager.postWriteFollowUpClick("genjin/liebiao");
        // Cancels an unfinished check from an earlier tap, so only the newest response can open an
        // editor.
        if (mGraySwitchCall != null && !mGraySwitchCall.isCanceled()) {
            mGraySwitchCall.cancel();
        }
        mGraySwitchCall = ServiceGenerator.createService(CustomerApi.class).checkFollowUpGraySwitch();
        mGraySwitchCall.enqueue(new LinkCallbackAdapter<Result<InputGraySwitchVo>>(this) {
            @Override
            public void onResponse(Result<InputGraySwitchVo> followUpGraySwitchResult, retrofit2.Response<?> response, Throwable throwable) {
                super.onResponse(followUpGraySwitchResult, response, throwable);
                // dataCorrect is read after super.onResponse has run. A failed call, missing data
                // or a switch that is off all lead to the remark dialog, so the user can still
                // write something when the check fails.
                if (dataCorrect && followUpGraySwitchResult.data != null && followUpGraySwitchResult.data.graySwitch) {
                    CustomerWriteFollowUpActivity.startActivityForResult(CustomerFollowUpListActivity.this, mCustomerId, REQUEST_CODE);
                } else {
                    writeRemark();
                }
            }
        });
    }

    /**
     * Shows a text dialog. Confirming posts the text as a remark for mCustomerId through
     * lifeCycle. On success it shows result.error as a toast, reloads the list and sets RESULT_OK
     * so the caller learns of the change. Cancel does nothing.
     */
    public void writeRemark() {
        new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String value) {
                lifeCycle(ServiceGenerator.createService(CustomerApi.class).addCustomerRemark(mCustomerId, value))
                        .enqueue(new LinkCallbackAdapter<Result>(CustomerFollowUpListActivity.this) {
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
        }).setTitle(getResources().getString(R.string.cu_write_remark))
                .setHint(getResources().getString(R.string.cu_remark_hint))
                .setEmptyAlertText(getResources().getString(R.string.cu_remark_null))
                .show();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK on every back press, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The gray-switch check is the one request here that is not passed through lifeCycle, so
        // it is cancelled by hand.
        if (mGraySwitchCall != null) {
            mGraySwitchCall.cancel();
        }
    }
}
