/*
 * Shows a centred confirmation dialog with a phone number and two buttons. Confirming places a
 * call through ContactUtil, and cancelling only closes the dialog. The number arrives through the
 * two-argument constructor or, after the system recreates the fragment with the empty constructor,
 * from the "mobile" argument that this constructor also saves. onViewCreated settles those fields
 * before it wires the buttons, so onClick depends on it having run.
 */
package com.cydetec.link.platform.self.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CallCompanyDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private TextView mTvTelephone;
    private Button mBtnCallEnsure;
    private Button mBtnCallCancel;
    private Activity mActivity;
    private String mMobile;

    /**
     * Used by the system to recreate the dialog; the number comes back from the arguments.
     */
    public CallCompanyDialog() {
    }

    /**
     * Keeps the activity and number in fields and also saves the number under "mobile" in the
     * arguments bundle. Fields are lost when the fragment is recreated, but arguments survive.
     */
    public CallCompanyDialog(Activity mActivity, String cydetecPhone) {
        this.mActivity = mActivity;
        this.mMobile = cydetecPhone;
        Bundle arguments = new Bundle();
        arguments.putString("mobile", cydetecPhone);
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is read here, once the dialog exists, to centre its window and size it to
        // the layout's wrapped content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_contract;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_calldialog_company, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null activity means the empty constructor was used. In that case the activity comes
        // from the host and the number comes from the saved arguments.
        if (mActivity == null) {
            mActivity = getActivity();
            mMobile = getArguments().getString("mobile");
        }
        mTvTelephone = (TextView) view.findViewById(R.id.tv_telephone_company);
        // The shown number is trimmed and passed to SensitiveDataMonitor before display. The call
        // further down still uses the untrimmed field.
        String mobile = StringUtil.trim(mMobile);
        SensitiveDataMonitor.monitor(mobile);
        mTvTelephone.setText(mobile);
        mBtnCallEnsure = (Button) view.findViewById(R.id.btn_call_ensure);
        mBtnCallCancel = (Button) view.findViewById(R.id.btn_call_cancel);
        mBtnCallEnsure.setOnClickListener(this);
        mBtnCallCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as consumed and neither button
        // acts.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.btn_call_cancel) {
            dismiss();

        } else if (v.getId() == R.id.btn_call_ensure) {
            // 打给公司
            ContactUtil.goToCall(mActivity, mMobile);
            // Closes the dialog in the same click, right after the number is handed to
            // ContactUtil.
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
