/*
 * Builds a row from the shared select layout, fills it from the item's saved value and opens a
 * date picker on tap. The picked day lives in mCalendar, and getValue, validate and the shown text
 * all follow from it. setEditable turns the tap handler and arrow icon on or off.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date form field (no time). The value is the epoch milliseconds as a string, and an empty string
 * means nothing has been picked yet.
 */
public class DateInputContainer extends BaseInputContainer implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;
    /**
     * Null means no date yet; getValue then returns an empty string and a required field fails
     * validate.
     */
    private Calendar mCalendar;

    public DateInputContainer(Context context, TemplateInputItemVo data, ViewGroup root) {
        super(context, data, root);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup root) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_select_item, root, false);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvRequire = (TextView) rootView.findViewById(R.id.tv_require);
        mTvSelect = (TextView) rootView.findViewById(R.id.tv_select);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo data) {
        mTvName.setText(data.name);
        mTvRequire.setVisibility(data.limit.required ? View.VISIBLE : View.GONE);
        // A saved value is parsed as epoch milliseconds, but the text shown is the item's
        // displayValue rather than a format of that time.
        if (!TextUtils.isEmpty(data.value)) {
            mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(Long.valueOf(data.value));
            mTvSelect.setText(data.displayValue);
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
        }
        // The listener is always set here; setEditable(false) clears it again.
        mTvSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.tv_select) {
            // Same picker range as the date-time field: five years either side of today.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // The same calendar is reused, so maxDate is read after the second set. If today's
            // year is Y, minDate falls on this day and time in Y-5 and maxDate in Y+5.
            calendar.set(Calendar.YEAR, year - 5);
            long minDate = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, year + 5);
            long maxDate = calendar.getTimeInMillis();
            DialogUtils.showDatePicker(mContext, mPaperItem.name, minDate, maxDate, new DialogUtils.DatePickerCallback() {
                @Override
                public void onConfirm(int year, int month, int dayOfMonth, int hour, int minute) {
                    // The calendar is made only on the first pick, so a day loaded by fillView is
                    // overwritten in place.
                    if (mCalendar == null) {
                        mCalendar = Calendar.getInstance();
                    }
                    // month goes straight to Calendar.set, which counts January as 0. Hour and
                    // minute from the callback are ignored, and the time is set to 00:00:00.
                    mCalendar.set(year, month, dayOfMonth, 0, 0, 0);
                    // A picked day is shown as yyyy/MM/dd, which may differ from the displayValue
                    // shown for a loaded one.
                    mTvSelect.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(mCalendar.getTime()));
                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public Pair<String, String> getValue() {
        if (mCalendar != null) {
            return new Pair<String, String>(mPaperItem.key, String.valueOf(mCalendar.getTimeInMillis()));
        }
        return new Pair<String, String>(mPaperItem.key, "");
    }

    @Override
    public String getDisplayValue() {
        return mTvSelect.getText().toString();
    }

    @Override
    public boolean validate() {
        // Only a required field with no date fails, and the toast names the field.
        if (mPaperItem.limit.required && mCalendar == null) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter, mPaperItem.name));
            return false;
        }
        return true;
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Editable fields get the tap handler and a down arrow; read-only ones lose both, so the
        // picker cannot open.
        if (isEditable) {
            mTvSelect.setOnClickListener(this);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        } else {
            mTvSelect.setOnClickListener(null);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
