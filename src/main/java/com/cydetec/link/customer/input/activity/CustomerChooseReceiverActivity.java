/*
 * Shows receivers recommended for a customer and submits the one the user picks. The caller passes
 * a FetchRecommendBrokerVo through startForResult; initView reads it, and the base list class
 * fetches rows through getLinkCall, which posts that object as JSON. A receiver is chosen either
 * by tapping a row and confirming, or on the search screen opened from the title bar's right
 * button, whose pick returns in onActivityResult. Both paths end in commitSysBroke, which posts
 * the recommendation and, on success, sets BACK_FOR_RESULT and finishes one second later.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.adapter.CustomerReceiverListAdapter;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.input.model.SaveAndRecommendVo;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerChooseReceiverActivity extends BaseHttpCallListActivity<SysBrokerInfoVo, ListVo<SysBrokerInfoVo>> {

    /**
     * Result code given to the caller; setResult is called only after a recommendation is saved.
     */
    public static final int BACK_FOR_RESULT = 100;

    /**
     * Request code used by startForResult, so the caller can match the result in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 8912;

    /**
     * Request read from the "data" extra; it feeds the list query, the search screen and the
     * customer and code sent with the recommendation.
     */
    private FetchRecommendBrokerVo mFetchBrokerVo;

    /**
     * Does nothing when either argument is null, so no screen opens without a request.
     */
    public static void startForResult(Activity activity, FetchRecommendBrokerVo brokerVo) {
        if (activity != null && brokerVo != null) {
            Intent intent = new Intent(activity, CustomerChooseReceiverActivity.class);
            intent.putExtra("data", brokerVo);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_customer_recevier_list;
    }

    @Override
    protected void initView(View contentView) {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        ProgressLayout mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        // Read before super.initView so mFetchBrokerVo is already set if the base class starts
        // loading through getLinkCall there.
        initIntentData(getIntent());
        super.initView(contentView);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click without opening the
                // search screen.
                if (AnalyticsEventsBridge.onViewClick(v,this)==1){
                    return;
                }
                CustomerReceiverSearchActivity.startForResult(CustomerChooseReceiverActivity.this, mFetchBrokerVo);
            }
        });
        mProgressLayout.setNoContentInfo(getString(R.string.cu_choose_receiver_none_hint));
        TextView hintView = new TextView(this);
        hintView.setText("以下是系统给您推荐的接收人");
        hintView.setTextColor(getResources().getColor(R.color.main_text_sub));
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_20);
        int padding1 = getResources().getDimensionPixelSize(R.dimen.padding_10);
        hintView.setPadding(padding, padding1, padding, padding1);
        // Added as a list header so the hint sits above the recommended receivers.
        mListView.addHeaderView(hintView);
    }

    private void initIntentData(Intent intent) {
        mFetchBrokerVo = (FetchRecommendBrokerVo) intent.getSerializableExtra("data");
    }

    @Override
    protected HttpCall<Result<ListVo<SysBrokerInfoVo>>> getLinkCall(int page, int count) {
        // The request body is mFetchBrokerVo as JSON, passed through correctHoder before it is
        // sent.
        String sendBody = CustomerInputUtil.correctHoder(GsonUtils.toJson(mFetchBrokerVo));
        return ServiceGenerator.createService(CustomerApi.class).getRecommendBroker(sendBody);
    }

    @Override
    protected BaseDataAdapter<SysBrokerInfoVo> createAdapter() {
        return new CustomerReceiverListAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, final SysBrokerInfoVo data) {
        DialogUtils.showComfirmDialog(this, getString(R.string.cu_is_sure_to_recommend), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same analytics check as the title bar: a return of 1 skips the recommendation.
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog,which)==1){
                    return;
                }
                if (data != null) {
                    commitSysBroke(data.id);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // receiver picked on the search screen
        if (requestCode == 5276 && resultCode == RESULT_OK) {
            commitSysBroke(data.getStringExtra("id"));
        }
    }


    private void commitSysBroke(String brokeUid) {
        // A null or empty id sends nothing and shows no progress bar.
        if (TextUtils.isEmpty(brokeUid)) {
            return;
        }
        MyProgressBar progressBar = new MyProgressBar(this);
        SaveAndRecommendVo vo = new SaveAndRecommendVo();
        vo.customerVO = mFetchBrokerVo.customerVO;
        // The request's resultCode is sent as returnCode, next to the customer taken from the same
        // request.
        vo.returnCode = mFetchBrokerVo.resultCode;
        vo.targetBrokerUid = brokeUid;

        progressBar.show();
        String sendBody = CustomerInputUtil.correctHoder(GsonUtils.toJson(vo));
        lifeCycle(ServiceGenerator.createService(CustomerApi.class).saveAndRecommendBroker(sendBody))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                // super.onResponse runs before dataCorrect is checked below.
                super.onResponse(result, response, t);
                // Dismissed before the success check, so the bar also closes on responses that are
                // not correct.
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(R.string.cu_recommend_success);
                    setResult(BACK_FOR_RESULT);
                    // finish is posted under getTaskTag so onDestroy can cancel it; for example,
                    // leaving the screen 500 ms after success drops the pending finish.
                    MainThreadHandler.postDelayed(getTaskTag(),new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed finish and any other runnable posted under this tag, so none runs
        // after the activity is destroyed.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }
}
