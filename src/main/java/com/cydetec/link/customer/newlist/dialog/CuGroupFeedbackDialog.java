/*
 * Shows a dialog where the user rates system grouping on a three-level scale and may add up to 100
 * characters of text. Touching one of three layouts sets mSelectedEvaluation and highlights only
 * that layout. The submit button sends the rating and any text as JSON. On a good response it
 * toasts, dismisses the dialog and asks the listener to refresh. Close, submit, rating and focus
 * interactions each post a statistics event through CustomerDigStaticsManager.
 */
package com.cydetec.link.customer.newlist.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Description: 系统分组评价反馈弹框
 */
public class CuGroupFeedbackDialog extends SafeDialog {
    /**
     * Caps input through a LengthFilter and is the denominator of the "n/100" counter.
     */
    public static final int MAX_LENGTH = 100;

    private ImageView mCloseView;
    private LinearLayout mLayoutUseless;
    private LinearLayout mLayoutUseful;
    private LinearLayout mLayoutVeryUseful;
    private EditText mEditText;// 输入框
    private TextView mEditTextNum;// 输入框字数

    private Activity mActivity;
    private Context mContext;
    private BaseHttpCallFragment mFragment;

    /**
     * -1 means no rating yet; touches set 1, 2 or 3, and submit will not send a request while the
     * value is -1.
     */
    private int mSelectedEvaluation = -1;

    /**
     * May be null, so it is checked before onRefreshView is called after a successful submit.
     */
    private IConfirmDialog mDialogListener;

    /**
     * Called only after the evaluation request succeeds and the dialog has been dismissed.
     */
    public interface IConfirmDialog {
        /**
         * 回调函数，刷新View
         */
        void onRefreshView();
    }

    /**
     * Wraps activity and context in a PluginDialogContext for the dialog's own context; fragment
     * must be non-null, since submit calls its lifeCycle.
     */
    public CuGroupFeedbackDialog(Activity activity, Context context, BaseHttpCallFragment fragment, IConfirmDialog dialogListener) {
        super(new PluginDialogContext(activity, context), R.style.dialog);
        mActivity = activity;
        mContext = context;
        mFragment = fragment;
        mDialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_group_feedback_dialog);
        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false);

        mCloseView = (ImageView) this.findViewById(R.id.iv_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the handler before it dismisses the
                // dialog or posts the close event.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                CuGroupFeedbackDialog.this.dismiss();
                CustomerDigStaticsManager.postSysGroupDialogCloseClick();
            }
        });
        mLayoutUseless = (LinearLayout) this.findViewById(R.id.layout_appraise_useless);
        // All three layouts share one touch listener, which tells them apart by view id.
        mLayoutUseless.setOnTouchListener(mOnTouchListener);

        mLayoutUseful = (LinearLayout) this.findViewById(R.id.layout_appraise_useful);
        mLayoutUseful.setOnTouchListener(mOnTouchListener);

        mLayoutVeryUseful = (LinearLayout) this.findViewById(R.id.layout_appraise_very_useful);
        mLayoutVeryUseful.setOnTouchListener(mOnTouchListener);
        mEditText = (EditText) this.findViewById(R.id.et_write_appraise);
        mEditTextNum = (TextView) this.findViewById(R.id.tv_write_appraise_number);
        // Must run after both views are found, because it reads the text field and writes the
        // counter.
        initEditText();

        TextView mSubmitView = (TextView) this.findViewById(R.id.tv_submit);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same early exit as the close button.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Without a rating, only a toast appears and no request is sent.
                if (mSelectedEvaluation == -1) {
                    ToastUtilWrapper.toast("请对系统分组进行评价");
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("starLevel", mSelectedEvaluation);
                    // Empty text leaves out the content key, so the body then holds only the
                    // rating, for example {"starLevel":2}.
                    if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                        params.put("content", mEditText.getText().toString());
                    }
                    // Serialises the map to a JSON string and passes it to addEvaluation.
                    final HttpCall<Result> call = ServiceGenerator.createService(CustomerApi.class).addEvaluation(GsonUtils.toJson(params));
                    call.enqueue(new LinkCallbackAdapter<Result>(LibConfig.getContext()) {

                        @Override
                        public void onResponse(Result model, Response<?> response, Throwable t) {
                            super.onResponse(model, response, t);
                            // dataCorrect is read after super.onResponse has run; when it is false
                            // nothing happens here and the dialog stays open.
                            if (dataCorrect) {
                                ToastUtilWrapper.toast("评价成功");
                                CuGroupFeedbackDialog.this.dismiss();
                                if (mDialogListener != null) {
                                    mDialogListener.onRefreshView();
                                }
                            }
                        }
                    });
                    // Hands the enqueued call to the fragment's lifeCycle.
                    mFragment.lifeCycle(call);
                }
                // Posts the submit statistic on every click that passes the analytics check,
                // whether or not a rating was chosen.
                CustomerDigStaticsManager.postSysGroupDialogSubmitClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Width is set after super.show, once the dialog has been shown.
        DialogUtils.layoutDialogWidthMatchParent(this);
    }

    /**
     * Acts on ACTION_DOWN only, so a rating is chosen as soon as the finger lands; it returns true
     * for every event, which consumes the whole gesture.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each branch selects one layout and clears the other two, so at most one is
                // highlighted.
                if (v.getId() == R.id.layout_appraise_useless) {
                    mSelectedEvaluation = 1;
                    mLayoutUseless.setSelected(true);
                    mLayoutUseful.setSelected(false);
                    mLayoutVeryUseful.setSelected(false);
                } else if (v.getId() == R.id.layout_appraise_useful) {
                    mSelectedEvaluation = 2;
                    mLayoutUseless.setSelected(false);
                    mLayoutUseful.setSelected(true);
                    mLayoutVeryUseful.setSelected(false);
                } else if (v.getId() == R.id.layout_appraise_very_useful) {
                    mSelectedEvaluation = 3;
                    mLayoutUseless.setSelected(false);
                    mLayoutUseful.setSelected(false);
                    mLayoutVeryUseful.setSelected(true);
                }
                // Posts the emoji statistic on every press, including a repeat press on the layout
                // already selected.
                CustomerDigStaticsManager.postSysGroupDialogEmojiClick();
            }
            return true;
        }
    };

    private void initEditText() {
        // Seeds the counter from any text already present, for example "0/100" for an empty field.
        String countText = mEditText.getText().length() + "/" + MAX_LENGTH;
        SensitiveDataMonitor.monitor(countText);
        mEditTextNum.setText(countText);
        // The filter blocks input past 100 characters, so the counter never reads above "100/100".
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEditText.addTextChangedListener(new TextWatcher() {// 输入框文字监听实现字数限制
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every change, deletions included.
                String countText = s.length() + "/" + MAX_LENGTH;
                SensitiveDataMonitor.monitor(countText);
                mEditTextNum.setText(countText);
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posts the edit-text statistic when the field gains focus, not when it loses it.
                if (hasFocus) {
                    CustomerDigStaticsManager.postSysGroupDialogEditTextClick();
                }
            }
        });
    }
}
