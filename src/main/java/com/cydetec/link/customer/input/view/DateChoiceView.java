/*
 * Shows a form row that opens a date picker and stores the chosen day in the item's dateChoice
 * block as epoch milliseconds in a string. initData fills the title and the current text or hint,
 * and wires the row to showDialog. The picker callback updates the displayed text, notifies the
 * value listener and writes the new value. checkInput then reads that same value to validate the
 * field.
 */
package com.cydetec.link.customer.input.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;

public class DateChoiceView extends AbsItemView {
    private RelativeLayout mRlLayout;
    private TextView mTvOption;
    private StarTextView mTvTitle;
    private CustomerInputItemInfo.DateChoice mChoice;

    public DateChoiceView(Context context) {
        super(context);
    }

    public DateChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View view) {
        mRlLayout = (RelativeLayout) view.findViewById(R.id.select_options_layout);
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_select_desc);
        mTvOption = (TextView) view.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        // Without a dateChoice block, nothing is bound and mChoice stays null, which checkInput
        // reports as a data error.
        if (mData != null && mData.dateChoice != null) {
            mChoice = mData.dateChoice;
            mTvTitle.setSpecialText(mData.desc, mData.required, mData.conditionRequired);
            if (TextUtils.isEmpty(mChoice.defaultText)) {
                mTvOption.setHint(mChoice.hint);
            } else {
                mTvOption.setText(mChoice.defaultText);
            }
            mRlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    mTvOption.setFocusable(true);
                    mTvOption.setFocusableInTouchMode(true);
                    mTvOption.requestFocus();
                    showDialog();
                }
            });
        }
    }

    @Override
    public String checkInput() {
        if (mData == null || mChoice == null) {
            return (mData == null || mData.desc == null ? "" : mData.desc) + "的后台数据异常，无法提交";
        }
        if (mData.required) {
            // Validity depends on the stored millis string, not on the displayed text, so a
            // defaultText alone does not satisfy a required field.
            if (TextUtils.isEmpty(mChoice.value)) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        }
        return null;
    }

    private void showDialog() {
        // The picker opens on the stored date when value parses as a long. An empty or non-numeric
        // value leaves the calendar at the current time.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mChoice.value)) {
            try {
                calendar.setTimeInMillis(Long.valueOf(mChoice.value));
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        int theme;
        // The Material alert dialog theme is only available from Lollipop onwards, so older
        // devices get the Holo light theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            theme = android.R.style.Theme_Material_Light_Dialog_Alert;
        } else {
            theme = AlertDialog.THEME_HOLO_LIGHT;
        }
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months are 0-based, so monthOfYear 11 is displayed as 12.
                String dateStr = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                // The listener is told only when the new text differs from what is shown. That
                // check must run before setText, or it would always see equal text.
                if (mValueChangeListener != null && !TextUtils.equals(mTvOption.getText(), dateStr)) {
                    mValueChangeListener.onValueChange(mData.desc + ":" + dateStr + "。");
                }
                mTvOption.setText(dateStr);
                // Only the year, month and day change, so the stored millis keep the time of day
                // already in the calendar: the current time, or that of the parsed value.
                calendar.set(year, monthOfYear, dayOfMonth);
                mChoice.value = String.valueOf(calendar.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        DatePicker picker = datePicker.getDatePicker();
        // Setting the minimum to one second before now leaves today selectable and blocks earlier
        // days.
        picker.setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }
}
