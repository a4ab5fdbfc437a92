/*
 * Presents a full-width sheet at the bottom of the screen that offers to call a number, send it a
 * text message, or cancel. It closes itself after each choice. As in the company dialog, the
 * number comes from the two-argument constructor or, after recreation through the empty
 * constructor, from the "mobile" argument in the bundle. onViewCreated settles which source
 * applies before the three text views get their click listener. Calls use the stored number as
 * given, while messages use a trimmed copy.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CallPersonalDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private TextView mTvCallMobile;
    private TextView mTvSendMessage;
    private TextView mTvCancel;
    private Activity mActivity;
    private String mMobile;

    /**
     * Used by the system to recreate the dialog; the number comes back from the arguments.
     */
    public CallPersonalDialog() {
    }

    /**
     * Writes the number into the arguments as well as the field, so a recreated instance can read
     * it back in onViewCreated.
     */
    public CallPersonalDialog(Activity activity, String telephone) {
        this.mActivity = activity;
        this.mMobile = telephone;
        Bundle arguments = new Bundle();
        arguments.putString("mobile", telephone);
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the window to the bottom edge and stretches it across the screen width, with the
        // height following the layout.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
        View view = inflater.inflate(R.layout.view_calldialog_personal, container);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the empty-constructor path leaves the activity null. In that case both fields are
        // refilled from the host activity and the "mobile" argument.
        if (mActivity == null) {
            mActivity = getActivity();
            mMobile = getArguments().getString("mobile");
        }
        mTvCallMobile = (TextView) view.findViewById(R.id.tv_call_mobile);
        mTvSendMessage = (TextView) view.findViewById(R.id.tv_send_message);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel_personal);
        mTvCallMobile.setOnClickListener(this);
        mTvSendMessage.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling here, so no call, message or
        // dismissal happens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_cancel_personal) {
            dismiss();

        } else if (v.getId() == R.id.tv_call_mobile) {
            // 呼叫个人电话
            ContactUtil.goToCall(mActivity, mMobile);
            // Each action closes the sheet immediately after handing off its request.
            dismiss();

        } else if (v.getId() == R.id.tv_send_message) {
            // 发送短信
            IntentUtils.gotoSendMessage(mActivity, "", StringUtil.trim(mMobile));
            // The message goes to the trimmed number, with an empty string as the second argument,
            // and the sheet then closes.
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
