/*
 * Lets the user mark one customer as not to be followed up for 1 to 30 days, with a written
 * reason. The customer arrives as JSON in the "data" extra and, when it parses, is shown as a card
 * above the form. Tapping the reason field opens a text dialog, and tapping the days field opens a
 * picker; a counter tracks the reason's length. The title bar's right action checks that both
 * values are set and sends them through save. On a successful reply, save sets RESULT_OK and
 * closes the screen.
 */
package com.cydetec.link.customer.detail.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 客户暂不跟进
 */

public class UnFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public request-code constant that callers can pair with the RESULT_OK that save sets on
     * success.
     */
    public static final int NOMAINTAIN_REQUEST_CODE = 2351;
    private LinkTitleBar mLinkTitleBar;
    private TextView mInputEditText;
    private TextView mBtnChooseDays;
    /**
     * Zero-based position in mDate, or -1 until the user confirms a choice; -1 blocks submission,
     * and the value sent is the index plus one.
     */
    private int mUnFollowDaysIndex = -1;
    /**
     * Labels "1天" to "30天", built at the end of onCreate, so position p stands for p + 1 days.
     */
    private ArrayList<String> mDate;
    private TextView mTVInputLimit;
    /**
     * Stays null when the intent is missing; in that case no header card is added and submit
     * silently does nothing.
     */
    private CustomerVo mCustomerVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_unfollow);
        // Must run first, because every listener attached below reads the view fields it fills in.
        initSelfView();
        if (getIntent() != null) {
            mCustomerVo = GsonUtils.getInstance().fromJson(getIntent().getStringExtra("data"), CustomerVo.class);
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            list.add((i + 1) + "");
        }

        // The right title-bar action acts as submit: the reason is checked first, then the days,
        // and only then is the request sent.
        mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed, so no
                // validation or request happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (TextUtils.isEmpty(mInputEditText.getText())) {
                    ToastUtilWrapper.toast(R.string.cu_please_set_unfollow_reason);
                    return;
                }
                if (mUnFollowDaysIndex < 0) {
                    ToastUtilWrapper.toast(R.string.cu_please_set_unfollow_time);
                    return;
                }
                if (null != mCustomerVo) {
                    // The days are converted from index to count, e.g. picker position 6 ("7天")
                    // sends 7.
                    save(mCustomerVo.id, mUnFollowDaysIndex + 1, mInputEditText.getText().toString());
                }
            }
        });

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Newlines are stripped before counting, so "ab\ncd" counts as 4 and shows
                // "4/200", matching the 200 limit set in the reason dialog.
                number = s.toString().replaceAll("\n", "").length();
                mTVInputLimit.setText(number + "/200");
            }
        });

        // Insert at index 0 so the customer card sits above the form's existing children.
        if (mCustomerVo != null) {
            final CustomerViewHolder holder = new CustomerViewHolder(this, mCustomerVo);
            ViewGroup llContainer = (ViewGroup) findViewById(R.id.ll_container);
            llContainer.addView(holder.getRootView(), 0);
        }
        // Built after the listeners, but the picker only reads it on a later click, so it is
        // always filled by then.
        mDate = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            mDate.add(i + "天");
        }
    }

    /**
     * Latest reason length from the TextWatcher; it is used only to build the counter text.
     */
    private int number;

    /**
     * The picker opens on the current choice, or on the first entry ("1天") when nothing has been
     * chosen yet.
     */
    public void onChooseDayClick() {
        new ListPickerDialogBuilder(this)
                .setData(mDate)
                .setInitSelected(mUnFollowDaysIndex < 0 ? 0 : mUnFollowDaysIndex)
                .setTitle(getString(R.string.cu_notfollow_time))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String text, int position) {
                        mBtnChooseDays.setText(text);
                        // Store the position, not the label; the submit handler turns it into a
                        // day count.
                        mUnFollowDaysIndex = position;
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * The dialog is seeded with the current reason and capped at 200 characters. On confirm, the
     * text view is overwritten, which fires the TextWatcher and refreshes the counter.
     */
    public void onReasonClick() {
        new EnterTextDialogBuilder(this)
                .setTextMaxLength(200)
                .setTitle(getString(R.string.cu_reason))
                .setHint(getString(R.string.cu_unfollow_reason))
                .setDefaultText(mInputEditText.getText().toString())
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        mInputEditText.setText(text);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }


    /**
     * Shows a progress bar, then queues the request through the base class's lifeCycle wrapper.
     * The adapter's dataCorrect flag decides success; only on success does the screen toast, set
     * RESULT_OK and finish. On failure it stays open with its input intact.
     */
    private void save(String customerId, int index, String reason) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        CustomerApi service = ServiceGenerator.createService(CustomerApi.class);
        lifeCycle(service.setCustomerNomaintain(customerId, index, reason)).enqueue(new LinkCallbackAdapter<Result>(this, false) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // Called first so the adapter can do its own handling and set dataCorrect before
                // it is read below.
                super.onResponse(result, response, throwable);
                // Skips the dialog dismissal and finishing when the reply arrives after the
                // activity has been destroyed.
                if (!isDestroyed()) {
                    progressBar.dismiss();
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(getString(R.string.cu_unfollow_success_hint));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Dispatch by view id; only the days field and the reason field are registered to this
        // listener, in initSelfView.
        if (v.getId() == R.id.tv_choose_days) {//选择日期
            onChooseDayClick();
        } else if (v.getId() == R.id.et_reason) {//不跟进原因
            onReasonClick();
        }
    }

    /**
     * Looks up the form views and routes taps on the days and reason fields to onClick; the reason
     * view is typed as a TextView and is edited only through the dialog.
     */
    private void initSelfView() {
        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mInputEditText = (TextView) findViewById(R.id.et_reason);
        mBtnChooseDays = (TextView) findViewById(R.id.tv_choose_days);
        mTVInputLimit = (TextView) findViewById(R.id.tv_input_limit);
        mBtnChooseDays.setOnClickListener(this);
        mInputEditText.setOnClickListener(this);
    }
}
