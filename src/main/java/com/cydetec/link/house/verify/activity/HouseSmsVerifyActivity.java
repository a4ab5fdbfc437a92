/*
 * Runs the SMS-code step of a house verification on top of BaseVerifyActivity, which calls into
 * this class for the screen texts, the network calls and the reactions to their results. The house
 * code, user id and task id are read from the intent in onIntentData and used to build both calls.
 * One call checks the entered code and the other asks for a new SMS. A successful check opens
 * HouseVerifyCompletedActivity for the same house and task and closes this screen.
 */
package com.cydetec.link.house.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.BaseVerifyActivity;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HouseVerifyResultVo;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;

public class HouseSmsVerifyActivity extends BaseVerifyActivity {

    private static final String EXTRA_TASK_ID = "TASK_ID";

    private String mHouseCode;
    private String mUserId;
    private String mTaskId;

    /**
     * The extra keys "house_id" and "userId" are written as literals here and must stay identical
     * to those read in onIntentData, or the fields stay null.
     */
    public static void start(Activity activity, String houseCode, String userId, String taskId) {
        Intent intent = new Intent(activity, HouseSmsVerifyActivity.class);
        intent.putExtra("house_id", houseCode);
        intent.putExtra("userId", userId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        activity.startActivity(intent);
    }

    @Override
    protected void onIntentData() {
        mHouseCode = getIntent().getStringExtra("house_id");
        mUserId = getIntent().getStringExtra("userId");
        mTaskId = getIntent().getStringExtra(EXTRA_TASK_ID);
    }

    @Override
    protected void onInitView() {
        ((LinkTitleBar) findViewById(R.id.title_bar)).setTitleText(UIUtils.getString(R.string.house_verify_sms_title));
        ((TextView) findViewById(R.id.tv_sms_input_title)).setText(UIUtils.getString(R.string.house_verify_sms_input));
        ((TextView) findViewById(R.id.tv_verify_sms_tip)).setText(Html.fromHtml
                (UIUtils.getString(R.string.house_verify_sms_tip)));
        ((TextView) findViewById(R.id.tv_verify_sms_not_receive)).setText(UIUtils.getString(R.string.hs_verify_get_sms_code_tip));
        ((TextView) findViewById(R.id.tv_modify_book_survey_reason)).setVisibility(View.GONE);
    }

    /**
     * Sends the current text of mInputEditText as the code, together with the user id, house code
     * and task id taken from the intent.
     */
    @Override
    protected HttpCall<Result<HouseVerifyResultVo>> getPostVerifyCodeCall(String verifyCode) {
        VerifyTruthApi verifyApi = ServiceGenerator.createService(VerifyTruthApi.class);
        return verifyApi.checkVerificationCode(mUserId, mHouseCode, mTaskId, mInputEditText.getText().toString());
    }

    @Override
    public String getVerifyCodeErrorTip() {
        return UIUtils.getString(R.string.house_verify_sms_input_error);
    }

    @Override
    protected void onVerifySuccess(HouseVerifyResultVo resultVo) {
        // Starting the result screen before finish() means Back from it does not return to code
        // entry, since this activity is gone.
        HouseVerifyCompletedActivity.start(this, mHouseCode, mTaskId);
        finish();
    }

    @Override
    protected void onVerifyCodeRetryResponse(HouseVerifySmsCodeVo verifyCodeVo) {
        // Hides any error text left by an earlier failed check before showing the server's detail
        // message for the resend.
        mTvVerifyErrorResult.setVisibility(View.GONE);
        ToastUtilWrapper.toast(verifyCodeVo.detail);
    }

    @Override
    protected HttpCall<Result<HouseVerifySmsCodeVo>> getSmsCodeRetryCall(String verifyCode) {
        VerifyTruthApi verifyApi = ServiceGenerator.createService(VerifyTruthApi.class);
        // A resend needs only the house code and the task id; the user id is not sent.
        return verifyApi.getHouseVerifySendSMSRetry(mHouseCode, mTaskId);
    }

}
