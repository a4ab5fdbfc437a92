/*
 * Lets the user enter a real name in a centred dialog. The name goes to a registered listener only
 * after a check that every character lies in the U+4E00 to U+9FA5 ideograph range. A rejected name
 * shows a toast and keeps the dialog open. Through the TextWatcher callbacks, the confirm button
 * turns grey while the field is empty and orange otherwise. Confirming does not dismiss the
 * dialog, and showProgress and hideProgress are public so callers can toggle the overlay. Any
 * dismissal also finishes the hosting activity.
 */
package com.cydetec.link.platform.self.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditAgentNameDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private EditText mEdtInputName;
    private ProgressLayout mProgressLayout;
    private Button mBtnEditNameCancel;
    private Button mBtnEditNameConfirm;

    /**
     * Receives the name text exactly as typed, untrimmed, once it has passed the character check.
     */
    public interface OnConfirmListener {
        void onConfirm(String name);
    }

    private OnConfirmListener mOnConfirmListener;

    /**
     * Must be set before confirm is pressed; without a listener, a valid name is silently dropped.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    public static EditAgentNameDialog newInstance() {
        EditAgentNameDialog fragment = new EditAgentNameDialog();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Finishing the host here means cancelling, or any other dismissal, also closes the
        // activity that showed the dialog.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_editname_layout, container);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvDes = (TextView) view.findViewById(R.id.tv_edit_des);
        // The span bounds index into this 36-character string. Characters 1 to 22 turn grey, 23 to
        // 35 turn red, and the first character keeps the view's default colour. Changing the text
        // means recomputing these indices.
        SpannableString spannableString = new SpannableString("请输入真实姓名，并与认证的身份证姓名保持一致，每个用户仅有一次修改机会。");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 1, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA3F3F")), 23, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SensitiveDataMonitor.monitor(spannableString);
        tvDes.setText(spannableString);

        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mEdtInputName = (EditText) view.findViewById(R.id.edt_input_name);
        // Registering this dialog as the watcher is what drives the confirm button colour in
        // afterTextChanged.
        mEdtInputName.addTextChangedListener(this);
        mBtnEditNameCancel = (Button) view.findViewById(R.id.btn_edit_name_cancel);
        mBtnEditNameConfirm = (Button) view.findViewById(R.id.btn_edit_name_confirm);
        mBtnEditNameCancel.setOnClickListener(this);
        mBtnEditNameConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.btn_edit_name_cancel) {
            dismiss();

        } else if (v.getId() == R.id.btn_edit_name_confirm) {
            // Rejects the name with a toast and leaves the dialog open. An empty field passes,
            // because the check returns true when there are no characters.
            if (!isChineseStr(mEdtInputName.getText().toString())) {
                ToastUtilWrapper.toast("修改失败，包含非汉字字符，请修改！");
                return;
            }

            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(mEdtInputName.getText().toString());
            }
        }
    }

    /**
     * Matches a single character in the range U+4E00 to U+9FA5; the pattern is compiled once and
     * shared.
     */
    private static Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * Tests each char on its own and stops at the first miss. For example, "张三" gives true, while
     * "张 三" fails on the space. Characters outside the basic plane arrive as surrogate pairs and
     * never match.
     */
    public boolean isChineseStr(String str) {
        Pattern p = CHINESE_PATTERN;
        char[] chars = str.toCharArray();
        boolean isChinese = true;
        for (int i = 0; i < chars.length; i++) {
            Matcher m = p.matcher(String.valueOf(chars[i]));
            if (!m.matches()) {
                isChinese = false;
                break;
            }
        }
        return isChinese;
    }

    /**
     * Shows the overlay only if the view has been created and the layout was found.
     */
    public void showProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showLoading();
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showContent();
            mProgressLayout.setVisibility(View.GONE);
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
        // Only changes the text colour, grey for an empty field and orange otherwise; the button
        // stays clickable either way.
        if (s.length() == 0) {
            mBtnEditNameConfirm.setTextColor(Color.parseColor("#cccccc"));
        } else {
            mBtnEditNameConfirm.setTextColor(Color.parseColor("#ff7110"));
        }
    }


}
