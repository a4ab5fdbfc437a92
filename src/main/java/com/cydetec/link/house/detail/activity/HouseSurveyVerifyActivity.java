/*
 * Drives SMS-code verification for re-ordering a house survey on top of BaseVerifyActivity,
 * supplying the page-specific hooks. onIntentData loads the house code, delete type and web URL
 * from the launch extras. The call factories build the verify and resend requests for that house
 * and the current user. A successful check opens the stored URL in a web view and closes the page
 * with RESULT_OK. A link for giving a reason to change the survey booking opens a Flutter page,
 * and it is hidden once the day's code limit is reached.
 */
package com.cydetec.link.house.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 房源预约勘察验证页面
 */
@PageId("ershoufang/xiangqing/HouseDicReProspectingMessage")
public class HouseSurveyVerifyActivity extends BaseVerifyActivity {
    private static final String RUSHI_URL = "rushi_url";
    private String mHouseCode;
    private TextView mTvModifyBookSurvey;
    private String mDelType;
    private String mUrl;

    /**
     * These extra keys must match the ones read in onIntentData and by
     * HouseSurveyVerifyActivity$$Router$$ParamInjector.
     */
    public static void start(Context context, String houseId, String delType,String url) {
        Intent intent = new Intent(context, HouseSurveyVerifyActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("del_type", delType);
        intent.putExtra(RUSHI_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onIntentData() {
        super.onIntentData();
        // With no Intent, the three fields keep their previous values.
        if (getIntent() == null) {
            return;
        }
        mHouseCode = getIntent().getStringExtra("house_id");
        mDelType = getIntent().getStringExtra("del_type");
        mUrl = getIntent().getStringExtra(RUSHI_URL);
    }

    @Override
    protected void onInitView() {

        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(UIUtils.getString(R.string.house_survey_verify_title));
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Leaving through the title bar's left button also reports RESULT_OK, the same
                // code used after a successful verification.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        TextView tvSmsInputTitle = findViewById(R.id.tv_sms_input_title);
        tvSmsInputTitle.setText(UIUtils.getString(R.string.house_survey_verify_input));
        TextView tvSmsTip = findViewById(R.id.tv_verify_sms_tip);
        tvSmsTip.setText(Html.fromHtml(UIUtils.getString(R.string.house_survey_verify_sms_tip)));
        TextView tvSmsNotReceive = findViewById(R.id.tv_verify_sms_not_receive);
        tvSmsNotReceive.setText(UIUtils.getString(R.string.house_survey_get_sms_code_tip));
        mTvModifyBookSurvey  = findViewById(R.id.tv_modify_book_survey_reason);
        // Visible by default; onVerifyCodeRetryResponse toggles it after each resend.
        mTvModifyBookSurvey.setVisibility(View.VISIBLE);
        mTvModifyBookSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                final Bundle extras = new Bundle();
                // The Flutter route receives the house code and the current user id as string
                // extras.
                extras.putString("house_id", mHouseCode);
                extras.putString("userId", HouseUtil.getUserId());
                FlutterBusUtil.startFlutterActivity(HouseSurveyVerifyActivity.this,
                        "alliance/house/detail/survey/re_order_reason_list", extras);
                // Each tracked click sends the house code and delete type along with its own event
                // code: 20866 here and 20865 for a resend.
                HouseDigStaticsManager.postSurveyClick("20866", mHouseCode, mDelType);
            }
        });

    }


    @Override
    protected HttpCall<Result<HouseVerifyResultVo>> getPostVerifyCodeCall(String smsCode) {
        // A new service is created for each request, and the call pairs the entered code with this
        // house and the current user.
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        return api.postSurveyVerifyCode(mHouseCode, HouseUtil.getUserId(), smsCode);
    }

    @Override
    public String getVerifyCodeErrorTip() {
        return UIUtils.getString(R.string.house_survey_verify_sms_input_error);
    }

    @Override
    protected void onVerifySuccess(HouseVerifyResultVo resultVo) {
        // The web view opens with the URL from the launch extras before this page finishes with
        // RESULT_OK.
        NewCommonBusUtil.startCommonWebView(this,mUrl,null);
        setResult(Activity.RESULT_OK);
        finish();


    }

    @Override
    protected void onVerifyCodeRetryResponse(HouseVerifySmsCodeVo data) {
        // A resend clears any earlier wrong-code message and shows the server's detail text as a
        // toast.
        mTvVerifyErrorResult.setVisibility(View.GONE);
        ToastUtilWrapper.toast(data.detail);
        // Once the daily code limit is reported, the booking-change link is hidden; otherwise it
        // is shown again.
        if (data.isTodayVerifyCodeMax()) {
            mTvModifyBookSurvey.setVisibility(View.GONE);
        } else {
            mTvModifyBookSurvey.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected HttpCall<Result<HouseVerifySmsCodeVo>> getSmsCodeRetryCall(String type) {
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        return api.sendSurveyVerifyCodeRetry(mHouseCode, HouseUtil.getUserId(), type);
    }

    @Override
    public void sendSmsCodeRetry() {
        // The base resend runs first, and then the click is tracked.
        super.sendSmsCodeRetry();
        HouseDigStaticsManager.postSurveyClick("20865", mHouseCode, mDelType);
    }
}
