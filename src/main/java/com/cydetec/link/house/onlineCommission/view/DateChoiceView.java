/*
 * Date-picking form field: initData shows the item's title with its required marker and either the
 * preset text or a hint, and makes the row open a DatePickerDialog. The dialog starts at the
 * choice's timestamp in milliseconds when that parses, and at the current date otherwise. The
 * picked date is formatted into the choice's value and shown. checkInput and getRequestParams read
 * that same value.
 */
package com.cydetec.link.house.onlineCommission.view;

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

import com.cydetec.alliance.common.util.DateUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateChoiceView extends AbsItemView<CommonInputItemVo> {

    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;
    private CommonInputItemVo.DateChoice mChoice;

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
        return R.layout.common_layout_choice;

    }

    @Override
    protected void initView(View view) {
        mRlLayout = (RelativeLayout) view.findViewById(R.id.select_options_layout);
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_select_desc);
        mTvOption = (TextView) view.findViewById(R.id.option_name);

    }

    @Override
    protected void initData() {
        // Without a date-choice block mChoice stays null, so the row gets no click listener and
        // checkInput reports a data error instead of validating.
        if (mData == null || mData.dateChoice == null) {
            return;
        }
        mChoice = mData.dateChoice;
        mTvTitle.setSpecialText(mData.desTitle, mData.required);
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
        }
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed here and no dialog
                // opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                showDialog();
            }
        });
    }

    @Override
    protected String checkInput() {
        // A required field with an empty value yields the formatted incomplete message. A filled
        // or optional field yields null, meaning valid. Missing data yields the title, or an empty
        // string, followed by the fixed data-error suffix.
        if (mData != null && mChoice != null) {
            if (mData.required && TextUtils.isEmpty(mChoice.value)) {
                return String.format(UIUtils.getString(R.string.house_input_check_incomplete), mData.desTitle);
            }
            return null;
        }
        return (mData == null || mData.desTitle == null ? "" : mData.desTitle) + "的后台数据异常，无法提交";
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (mChoice != null) {
            // The value is posted under the choice's key even when nothing was picked.
            params.put(mChoice.key, mChoice.value);
        }
        return params;
    }

    private void showDialog() {
        // The listener below captures this calendar, so the picked date keeps the time-of-day
        // fields from the timestamp or from now.
        final Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mChoice.timestamp)) {
            try {
                // A timestamp that is not a valid long is ignored and the dialog opens on the
                // current date.
                calendar.setTimeInMillis(Long.valueOf(mChoice.timestamp));
            } catch (NumberFormatException e) {
            }
        }
      // Material alert-dialog theme on API 21 and later, Holo light before that.
      int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Light_Dialog_Alert : AlertDialog.THEME_HOLO_LIGHT;
        DatePickerDialog dialog = new DatePickerDialog(getContext(), theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker passes zero-based months, as Calendar expects, so no adjustment is
                // needed.
                calendar.set(year, month, dayOfMonth);
                mChoice.value = (DateUtils.getyyyyHHddStirng(new Date(calendar.getTimeInMillis())));
                mTvOption.setText(mChoice.value);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
