/*
 * Loads the follow-up options through the base activity's single request, then lets
 * CustomerWriteFollowUpPresenter build the form from them. The presenter is made in initView with
 * the id from the intent. fillView gives it the options and only then requests the customer's
 * editable demands, whose answer is passed on with its correctness flag. Results of screens the
 * presenter opens are forwarded back to it.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.CustomerFollowUpOptionVo;
import com.cydetec.link.customer.detail.presenter.CustomerWriteFollowUpPresenter;
import com.cydetec.link.customer.input.model.DemandEditReqVo;
import com.cydetec.link.customer.input.model.DemandEditResVo;

import retrofit2.Response;

/**
 * 写跟进: the follow-up form of one customer ("customerId" extra). The server's follow-up options
 * (types, modes, tags, next-plan prompt) shape the form, the customer's demands are shown as
 * editable tabs, and the presenter submits it; a saved follow-up closes the screen with OK.
 */
public class CustomerWriteFollowUpActivity extends BaseHttpCallActivity<CustomerFollowUpOptionVo> {

    private String mCustomerId;
    private CustomerWriteFollowUpPresenter mPresenter;

    public static void startActivityForResult(Activity activity, String customerId, int requestCode) {
        Intent intent = new Intent(activity, CustomerWriteFollowUpActivity.class);
        intent.putExtra("customerId", customerId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        // The presenter receives this id when it is built in initView, so it has to be read before
        // then.
        mCustomerId = getIntent().getStringExtra("customerId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_write_follow_up;
    }

    @Override
    protected HttpCall<Result<CustomerFollowUpOptionVo>> getLinkCall() {
        return ServiceGenerator.createService(CustomerApi.class).getFollowUpOptions();
    }

    @Override
    protected void initView(View rootView) {
        // The single presenter used later by fillView, the demand callback and onActivityResult.
        mPresenter = new CustomerWriteFollowUpPresenter(this, getSupportFragmentManager(), rootView, mCustomerId);
    }

    @Override
    protected void fillView(CustomerFollowUpOptionVo data) {
        mPresenter.fillView(data);
        // The demand request starts only after the options are applied, so demand tabs go into a
        // form that already exists.
        loadDemands();
    }

    private void loadDemands() {
        DemandEditReqVo reqVo = new DemandEditReqVo();
        // The request body is the JSON of a DemandEditReqVo with only customerId set.
        reqVo.customerId = mCustomerId;
        lifeCycle(ServiceGenerator.createService(CustomerApi.class).getEditDemands(GsonUtils.toJson(reqVo)))
                .enqueue(new LinkCallbackAdapter<Result<DemandEditResVo>>(this) {
                    @Override
                    public void onResponse(Result<DemandEditResVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Called on failure too, with the flag, so the presenter handles both
                        // outcomes itself.
                        mPresenter.fillDemandView(dataCorrect, result);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips forwarding when no presenter has been built yet.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
