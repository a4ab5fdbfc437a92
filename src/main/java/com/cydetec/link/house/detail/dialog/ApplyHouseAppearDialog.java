/*
 * Shows a full-screen dialog where the user types a reason for an application and sends it to the
 * sendMsgCode endpoint. The title depends on mData.applyType. The prompt text and the request's
 * target value depend on mData.channel. A counter under the input follows the text length as the
 * user types. Confirm hides the keyboard, locks the input and starts the request. A successful
 * result closes this dialog and opens SendMsgCodeDialog with the same data, while a failed result
 * shows the server's tips as a toast. Cancel and close hide the keyboard and dismiss the dialog.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.bean.newdetail.ApplyAppearVo;
import com.cydetec.link.house.detail.bean.newdetail.SendMsgCodeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 申述/申诉
 */
public class ApplyHouseAppearDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Appears only as the upper figure of the counter text, such as "7/20"; no code in this class
     * truncates or blocks longer input.
     */
    static final int MAX_LENGTH = 20;

    EditText mEtReason;
    private TextView mTvTitle;
    TextView mTvLimit;
    private TextView mTvPrompt;
    Button mBtnConfirm;
    Button mBtnCancel;
    private ImageView mIvClose;

    /**
     * Must be non-null: initView and requestSendMsg read its fields without checks.
     */
    ApplyAppearVo mData;
    Context mContext;

    /**
     * Created in initView, so requestSendMsg depends on onCreate having run first.
     */
    private HouseSourceApi mHouseSourceApi;

    public ApplyHouseAppearDialog(Context context, ApplyAppearVo data) {
        super(context, R.style.dialog_at_bottom_ShowSoftInput);
        mContext = context;
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_apply_appear_dialog_layout);
        // The window attributes are copied before width and height are set to MATCH_PARENT, so the
        // theme's other attributes are kept and the dialog fills the screen.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
        initView();
    }

    private void initView() {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mTvTitle = findViewById(R.id.title);
        // applyType 0 selects apply_no_appear; any other value, such as 1, selects apply_appear.
        String title = UIUtils.getString(mData.applyType == 0 ? R.string.apply_no_appear : R.string.apply_appear);
        SensitiveDataMonitor.monitor(title);
        mTvTitle.setText(title);
        mEtReason = findViewById(R.id.reason_input);
        mTvLimit = findViewById(R.id.text_limit);
        // Shows "0/20" before the watcher has seen any text.
        String limit = "0/" + MAX_LENGTH;
        SensitiveDataMonitor.monitor(limit);
        mTvLimit.setText(limit);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mIvClose = findViewById(R.id.close);
        mIvClose.setOnClickListener(this);
        mTvPrompt = findViewById(R.id.prompt);
        // Channels 1 and 2 get one prompt and 3 and 4 another; any other channel keeps whatever
        // text the layout gives the prompt view.
        if (mData.channel == 1 || mData.channel == 2) {
            String text = UIUtils.getString(R.string.apply_appear_reason_top_tips);
            SensitiveDataMonitor.monitor(text);
            mTvPrompt.setText(text);
        } else if (mData.channel == 3 || mData.channel == 4){
            String tips = UIUtils.getString(R.string.apply_appear_reason_top_tips_on_deal_state);//交易状态下的文案不同
            SensitiveDataMonitor.monitor(tips);
            mTvPrompt.setText(tips);
        }
        mEtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters in the whole field, so typing "abc" shows "3/20" and 25
                // characters show "25/20".
                String text = s.length() + "/" + MAX_LENGTH;
                SensitiveDataMonitor.monitor(text);
                mTvLimit.setText(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click; any other value lets
        // normal handling continue.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            //点击申诉
            hideSoftInput();
            // Sent as typed, including an empty string; no length or content check happens before
            // the request.
            String reason = mEtReason.getText().toString();
            requestSendMsg(reason);
            // Keeps the input from taking focus while the request is in flight; the response
            // handler calls setFocusableInTouchMode(true), which makes it focusable again.
            mEtReason.setFocusable(false);
        } else if (i == R.id.close || i == R.id.btn_cancel) {
            //点击取消
            hideSoftInput();
            dismiss();
        }
    }

    private void hideSoftInput() {
        // The instanceof test also rules out null, so the keyboard is hidden only when the dialog
        // was built with an Activity context.
        if (mContext != null && mContext instanceof Activity) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }

    private void requestSendMsg(String reason) {
        // Stays on screen until onResponse dismisses it.
        final MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();
        Map<String, String> map = new HashMap<>();
        map.put("housedelCode", mData.housedelCode);
        map.put("applyType", String.valueOf(mData.applyType));
        map.put("ucid", HouseUtil.getUserId());
        map.put("reason", reason);
        // Channels 1 and 2 send target "2"; every other channel, including 3, 4 and unknown
        // values, sends "1".
        map.put("target", mData.channel == 1 || mData.channel == 2 ? "2" : "1");
        mHouseSourceApi.sendMsgCode(map).enqueue(new LinkCallbackAdapter<Result<SendMsgCodeVo>>(mContext) {
            @Override
            public void onResponse(Result<SendMsgCodeVo> data, Response<?> response, Throwable throwable) {
                // If the Activity is finishing, the handler returns before touching any views.
                if (ApplyHouseAppearDialog.this.mContext instanceof Activity
                        && ((Activity) ApplyHouseAppearDialog.this.mContext).isFinishing()) {
                    return;
                }
                // super.onResponse runs before the inherited dataCorrect flag is read below.
                super.onResponse(data, response, throwable);
                progressBar.dismiss();
                mEtReason.setFocusableInTouchMode(true);
                // When dataCorrect is false or the payload is null, only the progress bar and
                // input focus are restored and this dialog stays open.
                if (dataCorrect && data.data != null) {
                    if (data.data.result) {
                        // This dialog is dismissed before the code dialog is shown, so only the
                        // new one remains on screen.
                        ApplyHouseAppearDialog.this.dismiss();
                        showMsgCodeDialog();
                    } else {
                        ToastUtilWrapper.toast(data.data.tips);
                    }
                }
            }
        });
    }

    private void showMsgCodeDialog() {
        // Checks again because the response may arrive after the Activity began finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        SendMsgCodeDialog dialog = new SendMsgCodeDialog(mContext, mData);
        dialog.show();
    }
}
